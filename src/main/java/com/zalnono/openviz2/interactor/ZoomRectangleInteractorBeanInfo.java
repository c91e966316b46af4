/*
 * Describes ZoomRectangleInteractor to JavaBeans introspection by exposing only its sceneNode and
 * viewport properties and by supplying an icon image for each standard icon kind.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

// Bean information for ZoomRectangleInteractor
public class ZoomRectangleInteractorBeanInfo extends SimpleBeanInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    // Members
    private static final Class interactorClass = ZoomRectangleInteractor.class;

    // Returns property descriptor array
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Return property descriptor array
        try
        {
            // Each PropertyDescriptor looks up a getter and a setter named after the property on
            // the interactor class, and throws IntrospectionException if either is missing.
            return (new PropertyDescriptor[]
            {
                // Target properties
                new PropertyDescriptor ("sceneNode", interactorClass),
                new PropertyDescriptor ("viewport", interactorClass),
            });
        }
        catch (IntrospectionException e)
        {
            System.err.println("BeanInfo property mismatch for " + interactorClass.getName());
            // Rethrowing as an unchecked Error means callers never receive a partial descriptor
            // list.
            throw new Error(e.toString());
        }
    }

    // Returns icon
    public Image getIcon(int iconKind)
    {
        // SimpleBeanInfo.loadImage resolves each name as a resource next to this class, and any
        // other icon kind falls through to null, meaning no icon.
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("AVS32x32.gif");
        }
        return (null);
    }
}
