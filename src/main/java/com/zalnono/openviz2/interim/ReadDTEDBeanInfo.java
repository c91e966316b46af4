/*
 * Describes ReadDTED to JavaBeans introspection: a bean descriptor tied to
 * FileReaderBaseCustomizer, a filename property plus two read-only axis-map properties, the
 * inherited FileReaderBase descriptors and four icons. Classes are resolved by name through
 * classForName and kept in static cache fields, so repeated calls reuse them.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ReadDTEDBeanInfo
    extends SimpleBeanInfo
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The cache field has no initializer, so it is still null here and ReadDTED is loaded during
     * class initialization; if that class is absent, loading this BeanInfo fails with
     * NoClassDefFoundError.
     */
    private static final Class beanClass =
        (ReadDTEDBeanInfo.readDTEDClassCache == null)
        ? (ReadDTEDBeanInfo.readDTEDClassCache = classForName("com.zalnono.openviz2.interim.ReadDTED"))
        : ReadDTEDBeanInfo.readDTEDClassCache;

    /**
     * Introspector merges these FileReaderBase descriptors in, and the descriptors this class
     * returns take precedence over them.
     */
    private static final BeanInfo[] additionalBeanInfos = {
        new FileReaderBaseBeanInfo(),
    };

    public ReadDTEDBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = new BeanDescriptor(beanClass,
            (customizerClassCache == null)
            ? (customizerClassCache =
               classForName("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer"))
            : customizerClassCache);
        descriptor.setDisplayName("ReadDTED");
        return descriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            PropertyDescriptor filenameDesc;
            // Needs filename getter and setter methods on ReadDTED under the bean naming rules;
            // otherwise IntrospectionException reaches the catch below.
            filenameDesc = new PropertyDescriptor("filename", beanClass);
            filenameDesc.setPropertyEditorClass(
                (editorClassCache == null)
                ? (editorClassCache =
                   classForName("com.zalnono.openviz2.interim.ReadDTEDFilenameEditor"))
                : editorClassCache);

            // A null write method makes the property read-only, so only getLatitudeAxisMap has to
            // exist on ReadDTED.
            PropertyDescriptor latImapDesc = new PropertyDescriptor(
                "latitudeAxisMap", beanClass, "getLatitudeAxisMap", null);
            latImapDesc.setShortDescription("An output axis map to defines the " +
                                            "latitude mapping");

            PropertyDescriptor lonImapDesc = new PropertyDescriptor(
                "longitudeAxisMap", beanClass, "getLongitudeAxisMap", null);
            lonImapDesc.setShortDescription("An output axis map to defines the " +
                                            "longitude mapping");

            return new PropertyDescriptor[] {
                filenameDesc,
                latImapDesc,
                lonImapDesc
            };
        }

        // report the mismatch and propagate it as an Error
        catch (IntrospectionException exc) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Only the exception's text is carried into the Error, which introspection callers
            // receive as an unchecked failure.
            throw new Error(exc.toString());
        }
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        return additionalBeanInfos;
    }

    public Image getIcon(int type)
    {
        // loadImage resolves each name relative to this class; an unknown icon type or a missing
        // image gives null.
        switch (type) {
        case BeanInfo.ICON_COLOR_16x16:
            return this.loadImage("AVSColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return this.loadImage("AVSColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return this.loadImage("AVSMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return this.loadImage("AVSMono32x32.gif");
        }

        return null;
    }

    // cached class lookups
    static Class readDTEDClassCache;
    static Class customizerClassCache;
    static Class editorClassCache;

    /**
     * Converts the checked ClassNotFoundException into an unchecked error so lookups can sit
     * inside field initializers and conditional expressions.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
