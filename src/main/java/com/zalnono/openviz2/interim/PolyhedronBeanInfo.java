/*
 * Describes Polyhedron to JavaBeans introspection as two properties and supplies its icons in four
 * kinds.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PolyhedronBeanInfo extends SimpleBeanInfo
{
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    /**
     * Kept as a constant so both descriptors and the error message refer to the same class.
     */
    static final private Class polyhedronClass = Polyhedron.class;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The plain constructor looks up getPolyhedron and setPolyhedron by bean naming, so
            // the property is read-write.
            PropertyDescriptor polyhedron = new PropertyDescriptor("polyhedron",
                                                                 polyhedronClass);
            // Passing null as the write method makes outputField read-only, matching the
            // getter-only Polyhedron API.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField",
                                                                     polyhedronClass,
                                                                     "getOutputField",
                                                                     null);

            PropertyDescriptor[] pd = new PropertyDescriptor[2];
            pd[0] = polyhedron;
            pd[1] = outputField;
            return pd;
        }
        catch (IntrospectionException ex)
        {
            System.err.println("BeanInfo property mismatch for " + polyhedronClass.getName());
            // Turning the checked exception into an Error stops introspection outright, so the
            // mismatch cannot go unnoticed.
            throw new Error(ex.toString());
        }
    }

    public java.awt.Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                // loadImage resolves the name as a resource relative to this class.
                return loadImage("AVSColor16x16.gif");
            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case java.beans.BeanInfo.ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case java.beans.BeanInfo.ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
            default:
                // Other icon kinds have no image.
                return null;
        }
    }
}
