/*
 * Describes the TruncatePolyhedron bean to JavaBeans introspection. The target class is resolved
 * once, when this class is initialized, and each property descriptor is built from it. A
 * write-only input field, a read-only output field and a read-write ratio are exposed, along with
 * icons for the four standard kinds.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TruncatePolyhedronBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The cache field has no initializer, so it is still null when this line runs. The class is
     * therefore looked up by name and stored in both fields.
     */
    private static final Class truncatePolyhedronClass = 
        TruncatePolyhedronBeanInfo.truncatePolyhedronClassCache != null ? TruncatePolyhedronBeanInfo.truncatePolyhedronClassCache 
                                             : (TruncatePolyhedronBeanInfo.truncatePolyhedronClassCache = 
                                                    classForName("com.zalnono.openviz2.interim.TruncatePolyhedron"));

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        
        try 
        {
            // A null getter name makes this property write-only.
            PropertyDescriptor inputField = 
            new PropertyDescriptor("inputField", truncatePolyhedronClass,
                null, "setInputField");
            inputField.setShortDescription("The input field source");

            // A null setter name makes this property read-only.
            PropertyDescriptor outputField = 
              new PropertyDescriptor("outputField", truncatePolyhedronClass,
              "getOutputField", null);
            outputField.setShortDescription("The output field source");

            // The two-argument form expects the default accessor names, getRatio and setRatio, and
            // throws if either is missing.
            PropertyDescriptor ratio = 
            new PropertyDescriptor("ratio", truncatePolyhedronClass);
            
            return new PropertyDescriptor[] { inputField, outputField, ratio };
            
        } catch (IntrospectionException e) {
            // A descriptor that does not match the class becomes an Error, so introspection fails
            // rather than silently dropping properties.
            System.err.println("BeanInfo property mismatch for " + 
                               truncatePolyhedronClass.getName());
            throw new Error(e.toString());
        }
        
    }
    
    static Class truncatePolyhedronClassCache;

    public Image getIcon(int iconKind) 
    {
        switch (iconKind) 
        {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("AVSColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("AVSMono32x32.gif");
        }

        // Any other icon kind has no image.
        return null;
    }
    
    // ================================================
    // BeanInfo utilities
    // ================================================

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A static field initializer cannot throw a checked exception, so the lookup failure
            // is rethrown as an Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
