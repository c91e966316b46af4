/*
 * Supplies JavaBeans metadata for the range scroll bar manipulator. The bean class is loaded by
 * name during class initialization, and getPropertyDescriptors builds a fixed list of fifteen
 * descriptors against it. getIcon maps the four standard icon kinds to GIF resources, which
 * loadImage resolves relative to this class. If any listed property has no matching accessors,
 * introspection fails with an Error rather than returning a partial list.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RangeScrollBarManipulatorBeanInfo extends SimpleBeanInfo {

    /**
     * beanClassCache is declared later and so still holds its default null here; loadClass
     * therefore always runs, and its result is stored in both fields.
     */
    private static final Class beanClass = (RangeScrollBarManipulatorBeanInfo.beanClassCache == null) ? (RangeScrollBarManipulatorBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.interactor.RangeScrollBarManipulator")) : RangeScrollBarManipulatorBeanInfo.beanClassCache;
    static Class beanClassCache;

    public RangeScrollBarManipulatorBeanInfo() {
        super();
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each constructor looks up an is/get reader and a set writer on beanClass for the
            // given name. If either is missing, it throws IntrospectionException, which is handled
            // below.
            PropertyDescriptor _appearance = new PropertyDescriptor("appearance", beanClass);
            PropertyDescriptor _axis = new PropertyDescriptor("axis", beanClass);
            PropertyDescriptor _plane = new PropertyDescriptor("plane", beanClass);
            PropertyDescriptor _smallChange = new PropertyDescriptor("smallChange", beanClass);
            PropertyDescriptor _largeChange = new PropertyDescriptor("largeChange", beanClass);
            PropertyDescriptor _activeColor = new PropertyDescriptor("activeColor", beanClass);
            PropertyDescriptor _alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", beanClass);
            PropertyDescriptor _splitBar = new PropertyDescriptor("splitBar", beanClass);
            PropertyDescriptor _prominentOrientation = new PropertyDescriptor("prominentOrientation", beanClass);
            PropertyDescriptor _parallelOffset = new PropertyDescriptor("parallelOffset", beanClass);
            PropertyDescriptor _perpendicularOffset = new PropertyDescriptor("perpendicularOffset", beanClass);
            PropertyDescriptor _parallelOffsetUnits = new PropertyDescriptor("parallelOffsetUnits", beanClass);
            PropertyDescriptor _perpendicularOffsetUnits = new PropertyDescriptor("perpendicularOffsetUnits", beanClass);
            PropertyDescriptor _parallelOffsetModifier = new PropertyDescriptor("parallelOffsetModifier", beanClass);
            PropertyDescriptor _perpendicularOffsetModifier = new PropertyDescriptor("perpendicularOffsetModifier", beanClass);
            
            // Only descriptors placed in this array are reported, so a new property needs both a
            // constructor call above and an entry here. Java permits the trailing comma after the
            // last element.
            PropertyDescriptor[] pds = {
                _appearance, 
                _axis, 
                _plane, 
                _smallChange, 
                _largeChange, 
                _activeColor,
                _alwaysSendEvent, 
                _splitBar, 
                _prominentOrientation,
                _parallelOffset,
                _perpendicularOffset,
                _parallelOffsetUnits,
                _perpendicularOffsetUnits,
                _parallelOffsetModifier,
                _perpendicularOffsetModifier,
            };

            return pds;

        } catch(IntrospectionException ex) {
            // Logs which bean failed, then wraps the exception in an unchecked Error, because an
            // override of getPropertyDescriptors cannot declare the checked
            // IntrospectionException.
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    public Image getIcon(int iconKind) {
        switch(iconKind) {
        case ICON_COLOR_16x16:
            return(loadImage("RangeScrollBarManipulatorColor16x16.gif"));

        case ICON_COLOR_32x32:
            return(loadImage("RangeScrollBarManipulatorColor32x32.gif"));

        case ICON_MONO_16x16:
            return(loadImage("RangeScrollBarManipulatorMono16x16.gif"));

        case ICON_MONO_32x32:
            return(loadImage("RangeScrollBarManipulatorMono32x32.gif"));
        }
        // Any other icon kind gets null, meaning no icon is offered.
        return null;
    }

    static Class loadClass(String className) {
        try {
            return(Class.forName(className));

        } catch (ClassNotFoundException e) {
            // Converts the checked ClassNotFoundException so the static initializer above can call
            // this method.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
