/*
 * Supplies JavaBeans metadata for GridContainer: the seven properties a builder tool should expose
 * and the icons it should show. The container class is resolved by name once into a cached static
 * field, and every descriptor is built against it. Most descriptors rely on the standard getX/setX
 * naming. The two weight properties pass a null read method and name only the setter, because
 * GridContainer has setRowWeights and setColumnWeights but no matching getters, so these
 * properties are write-only.
 */
package com.zalnono.openviz2.layout;

import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class GridContainerBeanInfo extends SimpleBeanInfo
{
    private static final String copyright =
        "Copyright 1997-2000 AVS";

    // BeanInfo for GridContainer.

    static Class gridContainerClassCache;

    private static final Class gridContainerClass =
    gridContainerClassCache == null ? (gridContainerClassCache =
    classForName("com.zalnono.openviz2.layout.GridContainer")) : gridContainerClassCache;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The two-argument PropertyDescriptor constructor finds the getX or isX method and the
            // setX method by introspection, and it throws IntrospectionException if either is
            // absent. For example, numRows needs both getNumRows and setNumRows.
            java.beans.PropertyDescriptor numRows = new java.beans.PropertyDescriptor(
                "numRows", gridContainerClass);
            java.beans.PropertyDescriptor numColumns = new java.beans.PropertyDescriptor(
                "numColumns", gridContainerClass);
            java.beans.PropertyDescriptor algorithm = new java.beans.PropertyDescriptor(
                "algorithm", gridContainerClass);
            java.beans.PropertyDescriptor rowWeights = new java.beans.PropertyDescriptor(
                "rowWeights", gridContainerClass,
                null, "setRowWeights");
            java.beans.PropertyDescriptor columnWeights = new java.beans.PropertyDescriptor(
                "columnWeights", gridContainerClass,
                null, "setColumnWeights");
            java.beans.PropertyDescriptor cellOffset = new java.beans.PropertyDescriptor(
                "cellOffset", gridContainerClass);
            java.beans.PropertyDescriptor gridOrder = new java.beans.PropertyDescriptor(
                "gridOrder", gridContainerClass);

            return new java.beans.PropertyDescriptor[]
                { numRows, numColumns, algorithm, rowWeights, columnWeights,
                    cellOffset, gridOrder };
        }
        catch ( IntrospectionException e )
        {
            // If any property name no longer matches a GridContainer method, the mismatch is
            // reported on stderr and turned into an Error. The tool then fails outright and never
            // receives a partial descriptor list.
            System.err.println("BeanInfo property mismatch for " +
                gridContainerClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Each of the four standard icon kinds maps to its own GIF, which SimpleBeanInfo.loadImage
     * loads as a resource. Any other kind returns null, meaning no icon is available.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch ( iconKind )
        {
        case ICON_COLOR_16x16:
            return loadImage("GridContainerColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("GridContainerColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("GridContainerMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("GridContainerMono32x32.gif");
        default:
            return null;
        }
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
