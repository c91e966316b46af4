/*
 * Describes the ReadShapefile component to JavaBeans tools: its display name and customizer, five
 * properties with a filename editor for sourceFile, the inherited FileReaderBase bean info, and
 * four icons. Classes are looked up by name through loadClass and kept in static fields, so each
 * is resolved once.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * @exclude
 * BeanInfo class for the ReadShapefile component.
 */

public class ReadShapefileBeanInfo extends SimpleBeanInfo
{

// Class constants

static Class cachedReadShapefileClass;
/**
 * Lazily filled caches for classes loaded by name; each stays null until first use.
 */
static Class cachedCustomizerClass;
static Class cachedFilenameEditorClass;

private static final String copyright = "Copyright 1997-2000 Example Vendor";
/**
 * Resolved when this class initialises; if the class is missing, loadClass raises
 * NoClassDefFoundError.
 */
private static final Class beanClass = cachedReadShapefileClass == null ? (cachedReadShapefileClass = loadClass("com.zalnono.openviz2.io.ReadShapefile")) : cachedReadShapefileClass;

/**
 * Lets introspection merge in the properties described for FileReaderBase.
 */
private static final BeanInfo[] additionalBeanInfos =
{
    new FileReaderBaseBeanInfo()
};

public BeanDescriptor getBeanDescriptor()
{
    // The component is edited with the generic FileReaderBaseCustomizer.
    BeanDescriptor bd = new BeanDescriptor(beanClass, cachedCustomizerClass == null ? (cachedCustomizerClass = loadClass("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer")) : cachedCustomizerClass);
    bd.setDisplayName("ReadShapefile");
    return bd;
}


/**
 * @exclude Get descriptors method.
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
    try {
        PropertyDescriptor attributeMode = null; 
        PropertyDescriptor cellSetMode = null; 
        PropertyDescriptor generatePolygons = null; 
        PropertyDescriptor generateBorders = null; 
        PropertyDescriptor sourceFile = null; 
    
        // Each descriptor finds its getter and setter on ReadShapefile by property name; a missing
        // accessor makes the constructor throw IntrospectionException, which is caught below.
        attributeMode = new PropertyDescriptor("attributeMode", beanClass);
        // attributeMode defaults:
        //   PROPERTY_DISPLAY_NAME=attributeMode
        cellSetMode = new PropertyDescriptor("cellSetMode", beanClass);
        // cellSetMode defaults:
        //   PROPERTY_DISPLAY_NAME=cellSetMode
        generatePolygons = new PropertyDescriptor("generatePolygons", beanClass);
        // generatePolygons defaults:
        //   PROPERTY_DISPLAY_NAME=generatePolygons
        generateBorders = new PropertyDescriptor("generateBorders", beanClass);
        // generateBorders defaults:
        //   PROPERTY_DISPLAY_NAME=generateBorders
        sourceFile = new PropertyDescriptor("sourceFile", beanClass);
        // sourceFile gets the editor whose file chooser pattern is ReadShapefile.WILDCARD.
        sourceFile.setPropertyEditorClass(cachedFilenameEditorClass == null ? (cachedFilenameEditorClass = loadClass("com.zalnono.openviz2.io.ReadShapefileFilenameEditor")) : cachedFilenameEditorClass);
        // sourceFile defaults:
        //   PROPERTY_DISPLAY_NAME=sourceFile
        return new PropertyDescriptor[] {
            sourceFile,
            attributeMode,
            cellSetMode,
            generatePolygons,
            generateBorders,
         };
    } catch (Exception e) {
        System.err.println("BeanInfo property mismatch for " +
            beanClass.getName());
        // A descriptor that cannot be built is treated as fatal and rethrown as an Error.
        throw new Error(e.toString());
    }
}

public BeanInfo[] getAdditionalBeanInfo() {
      return additionalBeanInfos;
}


/**
 * @exclude Get icon method.
 */
public Image getIcon(int iconType)
{
    // Each of the four standard icon kinds maps to its own GIF; any other kind returns null.
    switch (iconType) {
    case BeanInfo.ICON_COLOR_16x16:
        return loadImage("AVSColor16x16.gif");
    case BeanInfo.ICON_COLOR_32x32:
        return loadImage("AVSColor32x32.gif");
    case BeanInfo.ICON_MONO_16x16:
        return loadImage("AVSMono16x16.gif");
    case BeanInfo.ICON_MONO_32x32:
        return loadImage("AVSMono32x32.gif");
    }
    return null;
}

static Class loadClass(String className) {
  try {
    return Class.forName(className);
  }
  catch (ClassNotFoundException e) {
    // A class that cannot be found becomes NoClassDefFoundError, so static initialisers can call
    // this without handling a checked exception.
    throw new NoClassDefFoundError(e.getMessage());
  }
}
}
