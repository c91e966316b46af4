package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * This class defines the enumerator used to identify properties in a DiscreteAxis object.
 */
public class DiscreteAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Private constructor, so the constants below are the only instances, numbered 1..16.
     * DiscreteAxisGroup.resetProperty picks seven of them by constant through its own table, so
     * these values need not line up with DiscreteAxisGroupPropertyEnum (COLOR_MAP_VALUE is 10 here
     * and 2 there).
     */
    private DiscreteAxisPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Sets all properties.
     */
    public static final DiscreteAxisPropertyEnum ALL =
        new DiscreteAxisPropertyEnum("ALL",1);

    /**
     * Sets the axis map.
     */
    public static final DiscreteAxisPropertyEnum AXIS_MAP =
        new DiscreteAxisPropertyEnum("AXIS_MAP",2);

    /**
     * Sets the axis dimension.
     */
    public static final DiscreteAxisPropertyEnum AXIS_DIMENSION =
        new DiscreteAxisPropertyEnum("AXIS_DIMENSION",3);

    /**
     * Sets the axis.
     */
    public static final DiscreteAxisPropertyEnum AXIS =
        new DiscreteAxisPropertyEnum("AXIS",4);

    /**
     * Sets the scope of the axis.
     */
    public static final DiscreteAxisPropertyEnum AXIS_SCOPE =
        new DiscreteAxisPropertyEnum("AXIS_SCOPE",5);

    /**
     * Sets the justification of the axis.
     */
    public static final DiscreteAxisPropertyEnum JUSTIFICATION =
        new DiscreteAxisPropertyEnum("JUSTIFICATION",6);

    /**
     * Sets the scale resolution of the axis.
     */
    public static final DiscreteAxisPropertyEnum SCALE_RESOLUTION =
        new DiscreteAxisPropertyEnum("SCALE_RESOLUTION",7);

    /**
     * Sets the text mode of the axis.
     */
    public static final DiscreteAxisPropertyEnum TEXT_MODE =
        new DiscreteAxisPropertyEnum("TEXT_MODE",8);

    /**
     * Sets the color map of the axis.
     */
    public static final DiscreteAxisPropertyEnum COLOR_MAP =
        new DiscreteAxisPropertyEnum("COLOR_MAP",9);

    /**
     * Sets the color map value of the axis.
     */
    public static final DiscreteAxisPropertyEnum COLOR_MAP_VALUE =
        new DiscreteAxisPropertyEnum("COLOR_MAP_VALUE",10);

    /**
     * Sets the plane of the axis.
     */
    public static final DiscreteAxisPropertyEnum PLANE =
        new DiscreteAxisPropertyEnum("PLANE",11);

    /**
     * Sets the plane of the tick lines.
     */
    public static final DiscreteAxisPropertyEnum TICK_LINE_PLANE =
        new DiscreteAxisPropertyEnum("TICK_LINE_PLANE",12);

    /**
     * Sets the orientation of the axis.
     */
    public static final DiscreteAxisPropertyEnum ORIENTATION =
        new DiscreteAxisPropertyEnum("ORIENTATION",13);

    /**
     * Sets the auto layout of the axis.
     */
    public static final DiscreteAxisPropertyEnum AUTO_LAYOUT =
        new DiscreteAxisPropertyEnum("AUTO_LAYOUT",14);

    /**
     * Sets the minimum font size of the axis.
     */
    public static final DiscreteAxisPropertyEnum MINIMUM_FONT_SIZE =
        new DiscreteAxisPropertyEnum("MINIMUM_FONT_SIZE",15);

    /**
     * Sets the billboarding size mode for text.
     */
    public static final DiscreteAxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE =
        new DiscreteAxisPropertyEnum("BILLBOARD_TEXT_SIZE_MODE",16);

        static Class enumClass;
        static Class editorClass;
        static {
            // Registers EnumEditor as the JavaBeans property editor for this class when the class
            // is initialized. This happens after all constants exist, and each Class is looked up
            // only while its cache is null.
            PropertyEditorManager.registerEditor(DiscreteAxisPropertyEnum.enumClass == null ? (DiscreteAxisPropertyEnum.enumClass = DiscreteAxisPropertyEnum.classForName("com.zalnono.openviz2.axis.DiscreteAxisPropertyEnum")) : DiscreteAxisPropertyEnum.enumClass, DiscreteAxisPropertyEnum.editorClass == null ? (DiscreteAxisPropertyEnum.editorClass = DiscreteAxisPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : DiscreteAxisPropertyEnum.editorClass);
        }
        /**
         * A missing class becomes NoClassDefFoundError, an Error, so it leaves the static block
         * unwrapped and this enum class cannot be initialized.
         */
        static Class classForName(String className) {
           try { return Class.forName(className);
          } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        }
}
