/*
 * Describes ReadImage to JavaBeans introspection: a bean descriptor with FileReaderBaseCustomizer,
 * one filename property edited by ReadImageFilenameEditor, the inherited FileReaderBase
 * descriptors and four icons. Classes are resolved by name and kept in static cache fields for
 * reuse.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ReadImageBeanInfo
    extends SimpleBeanInfo
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Runs during class initialization while readImageClassCache is still null, so ReadImage is
     * loaded here; failure raises NoClassDefFoundError.
     */
    private static final Class beanClass =
        (ReadImageBeanInfo.readImageClassCache == null)
        ? (ReadImageBeanInfo.readImageClassCache = classForName("com.zalnono.openviz2.interim.ReadImage"))
        : ReadImageBeanInfo.readImageClassCache;

    private static final BeanInfo[] additionalBeanInfos = {
        new FileReaderBaseBeanInfo(),
    };

    public ReadImageBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = new BeanDescriptor(beanClass,
            (customizerClassCache == null)
            ? (customizerClassCache =
               classForName("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer"))
            : customizerClassCache);
        descriptor.setDisplayName("ReadImage");
        return descriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            PropertyDescriptor filenameDesc;
            // Requires ReadImage to have filename getter and setter methods under the bean naming
            // rules.
            filenameDesc = new PropertyDescriptor("filename", beanClass);
            filenameDesc.setPropertyEditorClass(
                (editorClassCache == null)
                ? (editorClassCache =
                   classForName("com.zalnono.openviz2.interim.ReadImageFilenameEditor"))
                : editorClassCache);

            return new PropertyDescriptor[] {
                filenameDesc,
            };
        }

        // report the mismatch and propagate it as an Error
        catch (Exception exc) {
            System.err.println("BeanInfo property mismatch for " + beanClass.getName());
            // Any exception thrown while building the descriptor, not only IntrospectionException,
            // ends up here and is rethrown as an Error holding only its text.
            throw new Error(exc.toString());
        }
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        return additionalBeanInfos;
    }

    public Image getIcon(int type)
    {
        // Unknown icon types return null, as does loadImage when the named image is not found
        // beside this class.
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
    static Class readImageClassCache;
    static Class customizerClassCache;
    static Class editorClassCache;

    /**
     * Wraps ClassNotFoundException in an unchecked error so lookups fit inside static initializers
     * and conditional expressions.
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
