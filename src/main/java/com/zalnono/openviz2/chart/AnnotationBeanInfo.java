/*
 * Describes the Annotation class's bean properties and icons for JavaBeans introspection by
 * extending SimpleBeanInfo. The Annotation class is resolved by name once, when this class
 * initializes, and getPropertyDescriptors and its error report both reuse it.
 * getPropertyDescriptors builds new descriptors on every call, and getIcon maps the four standard
 * icon kinds to image resource names.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for an <code>Annotation</code> object.  This defines the
 * exposed external properties for this object.
 */
public class AnnotationBeanInfo extends SimpleBeanInfo {
   /**
    * annotationClassCache has no initializer of its own, so it is still null when this runs and
    * the lookup always happens. Afterwards the cache keeps the resolved class, because nothing at
    * its declaration resets it.
    */
   private static final Class annotationClass = ( AnnotationBeanInfo.annotationClassCache == null)
                        ? ( AnnotationBeanInfo.annotationClassCache = classForName("com.zalnono.openviz2.chart.Annotation")) : AnnotationBeanInfo.annotationClassCache;

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The two-argument PropertyDescriptor constructor derives accessor names from the property
        // name by JavaBeans convention, for example "showBorder" gives isShowBorder or
        // getShowBorder and setShowBorder. It throws IntrospectionException if Annotation lacks
        // them.
        try {

            PropertyDescriptor dataCollectionDesc = new PropertyDescriptor("dataCollection", annotationClass);
            PropertyDescriptor cellSetIndexDesc = new PropertyDescriptor("cellSetIndex", annotationClass);
            PropertyDescriptor arrayIndexDesc = new PropertyDescriptor("arrayIndex", annotationClass);

            PropertyDescriptor showBackgroundDesc = new PropertyDescriptor("showBackground", annotationClass);
            PropertyDescriptor showBorderDesc = new PropertyDescriptor("showBorder", annotationClass);
            PropertyDescriptor horizontalClearanceDesc = new PropertyDescriptor("horizontalClearance", annotationClass);
            PropertyDescriptor verticalClearanceDesc = new PropertyDescriptor("verticalClearance", annotationClass);
            PropertyDescriptor leaderStyleDesc = new PropertyDescriptor("leaderStyle", annotationClass);
            PropertyDescriptor leaderLengthDesc = new PropertyDescriptor("leaderLength", annotationClass);
            PropertyDescriptor leadersUseCentroidDesc = new PropertyDescriptor("leadersUseCentroid", annotationClass);
            PropertyDescriptor autoLayoutDesc = new PropertyDescriptor("autoLayout", annotationClass);
            PropertyDescriptor labelFilteringDesc = new PropertyDescriptor("labelFiltering", annotationClass);
            // Passing null as the write method makes this property read-only.
            PropertyDescriptor backgroundBorderSceneNodeDesc = new PropertyDescriptor("backgroundBorderSceneNode", annotationClass,
                "getBackgroundBorderSceneNode", null);

            // writeonly
            PropertyDescriptor inputFieldDesc = new PropertyDescriptor("inputField", annotationClass, null, "setInputField");
            // Builder tools show this text as the property's tooltip or description.
            inputFieldDesc.setShortDescription("The input field");

            // This array sets the order in which tools list the properties, so arrayIndex comes
            // before cellSetIndex even though the descriptors are created the other way round.
            return new PropertyDescriptor[] { 
                dataCollectionDesc,
                arrayIndexDesc,
                cellSetIndexDesc,
                showBackgroundDesc,
                showBorderDesc,
                horizontalClearanceDesc,
                verticalClearanceDesc,
                leaderStyleDesc,
                leaderLengthDesc,
                leadersUseCentroidDesc,
                autoLayoutDesc,
                labelFilteringDesc,
                backgroundBorderSceneNodeDesc,
                inputFieldDesc
                };
        } catch (Exception e) {
            // Any failed descriptor, such as a renamed accessor on Annotation, is reported on
            // stderr and rethrown as an Error. Introspection therefore stops instead of returning
            // a partial list.
            System.err.println("BeanInfo property mismatch for " +
                annotationClass.getName());
            throw new Error(e.toString());
        }
    }

/*
 * Get an image for this object of a specific color type and size.
 *
 * @param type Specific kind of icon.  Supported values are:
 *                  ICON_COLOR_16x16  -  16x16 color image
 *                  ICON_COLOR_32x32  -  32x32 color image
 *                  ICON_MONO_16x16   -  16x16 monochrome image
 *                  ICON_MONO_32x32   -  32x32 monochrome image
 *
 * @return image or null to indicate that we don't support this icon type.
 */
    public final synchronized Image getIcon(int type) {
        // SimpleBeanInfo.loadImage resolves each file name as a resource relative to this class.
        // Any type other than the four constants returns null, meaning no icon.
        switch( type) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("AnnotationColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("AnnotationColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("AnnotationMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("AnnotationMono32x32.gif");
        default:
            return null;
        }
    }

    /**
     * Holds the resolved Annotation class. It is set during static initialization of
     * annotationClass.
     */
    static Class annotationClassCache;

// resolves a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
