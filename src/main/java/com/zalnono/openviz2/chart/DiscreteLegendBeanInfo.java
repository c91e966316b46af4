/*
 * Describes the bean properties and icons of DiscreteLegend to introspection tools. The
 * DiscreteLegend class is resolved by name once, during static initialization, and every
 * PropertyDescriptor built in getPropertyDescriptors binds to that class. A property name that
 * does not match accessor methods makes the whole method fail with an Error rather than return a
 * partial list. getIcon maps the four standard BeanInfo icon kinds to image files loaded through
 * SimpleBeanInfo.loadImage.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DiscreteLegendBeanInfo extends SimpleBeanInfo 
{
    private static final String copyright = 
        "Copyright 1997-2000 Example Vendor"; 

    // The getClass() method is illegal on static members so we get around
    // this by loading the bean class into a static variable at
    // initialization time.
    static Class discreteLegendClassRef;
    /**
     * discreteLegendClassRef has no initializer and is still null here, so the conditional
     * resolves the class through classForName and stores it in that package-visible field as well
     * as in this one.
     */
    private static final Class discreteLegendClass =
        (discreteLegendClassRef == null) 
        ? (discreteLegendClassRef = classForName("com.zalnono.openviz2.chart.DiscreteLegend")) 
        : discreteLegendClassRef; 

    /**
     * Builds new descriptors on each call, so a caller that changes one does not affect later
     * calls.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try 
        {
            // The two-argument constructor needs a readable and writable property on the class,
            // found as getX or isX for a boolean plus setX; if either is missing it throws
            // IntrospectionException.
            PropertyDescriptor x =
                new PropertyDescriptor("x", 
                                       discreteLegendClass);
            PropertyDescriptor y =
                new PropertyDescriptor("y", 
                                       discreteLegendClass);
            PropertyDescriptor width =
                new PropertyDescriptor("width", 
                                       discreteLegendClass);
            PropertyDescriptor height =
                new PropertyDescriptor("height", 
                                       discreteLegendClass);
            PropertyDescriptor justification =
                new PropertyDescriptor("justification", 
                                       discreteLegendClass);
            PropertyDescriptor layout =
                new PropertyDescriptor("layout", 
                                       discreteLegendClass);
            PropertyDescriptor maxEntries =
                new PropertyDescriptor("maxEntries", 
                                       discreteLegendClass);
            PropertyDescriptor showBackground =
                new PropertyDescriptor("showBackground", 
                                       discreteLegendClass);
            PropertyDescriptor showBackgroundBorder =
                new PropertyDescriptor("showBackgroundBorder", 
                                       discreteLegendClass);
            PropertyDescriptor showEntryBorder =
                new PropertyDescriptor("showEntryBorder", 
                                       discreteLegendClass);
            PropertyDescriptor entryWidth =
                new PropertyDescriptor("entryWidth", 
                                       discreteLegendClass);
            PropertyDescriptor entryWidthClearance =
                new PropertyDescriptor("entryWidthClearance", 
                                       discreteLegendClass);
            PropertyDescriptor entryHeightClearance =
                new PropertyDescriptor("entryHeightClearance", 
                                       discreteLegendClass);
            // Passing null as the write method name makes numEntries read-only, so only
            // getNumEntries must exist; the five scene node descriptors below use the same form.
            PropertyDescriptor numEntries =
                new PropertyDescriptor("numEntries", 
                                       discreteLegendClass, "getNumEntries", null);
            PropertyDescriptor showEntryBackground =
                new PropertyDescriptor("showEntryBackground", 
                                       discreteLegendClass);
            PropertyDescriptor showEntryLines =
                new PropertyDescriptor("showEntryLines", 
                                       discreteLegendClass);
            PropertyDescriptor showEntryPoints =
                new PropertyDescriptor("showEntryPoints", 
                                       discreteLegendClass);
            PropertyDescriptor backSceneNode =
                new PropertyDescriptor("backSceneNode", 
                                       discreteLegendClass, "getBackSceneNode", null);
            PropertyDescriptor backBorderSceneNode =
                new PropertyDescriptor("backBorderSceneNode", 
                                       discreteLegendClass, "getBackBorderSceneNode", null);
            PropertyDescriptor entrySceneNode =
                new PropertyDescriptor("entrySceneNode", 
                                       discreteLegendClass, "getEntrySceneNode", null);
            PropertyDescriptor entryBorderSceneNode =
                new PropertyDescriptor("entryBorderSceneNode", 
                                       discreteLegendClass, "getEntryBorderSceneNode", null);
            PropertyDescriptor entryTextSceneNode =
                new PropertyDescriptor("entryTextSceneNode", 
                                       discreteLegendClass, "getEntryTextSceneNode", null);

            // Lists all twenty-two descriptors built above; one built but left out of this array
            // would not be shown to tools.
            return new PropertyDescriptor[] {
             x,y,width,height,justification,layout,maxEntries,showBackground,
             showBackgroundBorder,showEntryBorder,entryWidth,entryWidthClearance,entryHeightClearance,numEntries,
             showEntryBackground,showEntryLines,showEntryPoints,backSceneNode,backBorderSceneNode,entrySceneNode,
             entryBorderSceneNode,entryTextSceneNode
            };
        }
        catch (Exception e) 
        {
            // The class name is printed first so the mismatched bean can be found, because the
            // Error below keeps only the text of the caught exception and not its stack trace.
            System.err.println("BeanInfo property mismatch for "+ discreteLegendClass.getName() );
            throw new Error(e.toString());
        }
    }

    /**
     * Any icon kind other than the four listed constants falls through to null, which tells
     * introspectors no icon exists; loadImage resolves each file name relative to this class and
     * also yields null when the file is missing.
     */
    public Image getIcon(int iconKind) 
    {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("DiscreteLegendColor16x16.gif");

        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("DiscreteLegendColor32x32.gif");

        case BeanInfo.ICON_MONO_16x16:
            return loadImage("DiscreteLegendMono16x16.gif");

        case BeanInfo.ICON_MONO_32x32:
            return loadImage("DiscreteLegendMono32x32.gif");
        }
        return null;
    }
    
    // Converts the ClassNotFoundException into an unchecked
    // NoClassDefFoundError.
    static Class classForName(String className)
    {
        try
        {
            // Runs during static initialization of this class, so if DiscreteLegend cannot be
            // found, loading this BeanInfo itself fails with NoClassDefFoundError.
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            // Convert to an error carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
