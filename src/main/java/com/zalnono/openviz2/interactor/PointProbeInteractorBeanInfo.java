/*
 * Describes the point-probe interactor bean to JavaBeans tools. It resolves the bean class by name
 * during class initialization, exposes no properties, and maps each of the four standard icon
 * kinds to a GIF resource.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PointProbeInteractorBeanInfo extends SimpleBeanInfo {

    /**
     * Static fields initialize in textual order, so beanClassCache is still null here and
     * loadClass always runs.
     */
    private static final Class beanClass = (PointProbeInteractorBeanInfo.beanClassCache == null) ? (PointProbeInteractorBeanInfo.beanClassCache = loadClass("com.zalnono.openviz2.interactor.PointProbeInteractor")) : PointProbeInteractorBeanInfo.beanClassCache;
    static Class beanClassCache;

    public PointProbeInteractorBeanInfo() {
        super();
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Unlike SimpleBeanInfo's null default, an empty array hides every property instead of
        // falling back to reflection.
        return new PropertyDescriptor[0];
    }

    public Image getIcon(int iconKind) {
        switch(iconKind) {
        case ICON_COLOR_16x16:
            return(loadImage("PointProbeInteractorColor16x16.gif"));

        case ICON_COLOR_32x32:
            return(loadImage("PointProbeInteractorColor32x32.gif"));

        case ICON_MONO_16x16:
            return(loadImage("PointProbeInteractorMono16x16.gif"));

        case ICON_MONO_32x32:
            return(loadImage("PointProbeInteractorMono32x32.gif"));
        }
        return null;
    }

    static Class loadClass(String className) {
        try {
            return(Class.forName(className));

        } catch (ClassNotFoundException e) {
            // Rethrowing as an unchecked Error lets the static field initializer call this method
            // without a try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
