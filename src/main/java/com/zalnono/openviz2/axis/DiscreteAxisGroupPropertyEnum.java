package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class defines enumerator used to identify properties for a DiscreteAxisGroup object.
 */
public class DiscreteAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private constructor, so the constants below are the only instances.
     * DiscreteAxisGroup.resetProperty needs COLOR_MAP_VALUE..BILLBOARD_TEXT_SIZE_MODE to stay
     * consecutive (2..8), in the order of its eaEnums table, with ALL outside that range.
     */
    private DiscreteAxisGroupPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * All properties
     */
    public static final DiscreteAxisGroupPropertyEnum ALL =
        new DiscreteAxisGroupPropertyEnum("ALL",1);

    /**
     * Sets the color map value for all axes in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum COLOR_MAP_VALUE =
        new DiscreteAxisGroupPropertyEnum("COLOR_MAP_VALUE",2);

    /**
     * Sets the justification for all axes in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum JUSTIFICATION =
        new DiscreteAxisGroupPropertyEnum("JUSTIFICATION",3);

    /**
     * Sets the scale resolution for all axes in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum SCALE_RESOLUTION =
        new DiscreteAxisGroupPropertyEnum("SCALE_RESOLUTION",4);

    /**
     * Sets text mode for all text in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum TEXT_MODE =
        new DiscreteAxisGroupPropertyEnum("TEXT_MODE",5);

    /**
     * Sets the orientation for all axes in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum ORIENTATION =
        new DiscreteAxisGroupPropertyEnum("ORIENTATION",6);

    /**
     * Sets the minimum font size for all axes in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum MINIMUM_FONT_SIZE =
        new DiscreteAxisGroupPropertyEnum("MINIMUM_FONT_SIZE",7);

    /**
     * Sets the billboarding size mode for text in the group.
     */
    public static final DiscreteAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE =
        new DiscreteAxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE",8);

        static Class enumClass;
        static Class editorClass;
        static {
            // Runs after the constants above are created. It registers EnumEditor as the JavaBeans
            // property editor for this class, and each Class is looked up only while its cache is
            // null.
            PropertyEditorManager.registerEditor(DiscreteAxisGroupPropertyEnum.enumClass == null ? (DiscreteAxisGroupPropertyEnum.enumClass = DiscreteAxisGroupPropertyEnum.classForName("com.zalnono.openviz2.axis.DiscreteAxisGroupPropertyEnum")) : DiscreteAxisGroupPropertyEnum.enumClass, DiscreteAxisGroupPropertyEnum.editorClass == null ? (DiscreteAxisGroupPropertyEnum.editorClass = DiscreteAxisGroupPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : DiscreteAxisGroupPropertyEnum.editorClass);
        }
        /**
         * NoClassDefFoundError is an Error, so a failed lookup during static initialization
         * propagates as is instead of being wrapped in ExceptionInInitializerError.
         */
        static Class classForName(String className) {
           try { return Class.forName(className);
          } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        }
}
