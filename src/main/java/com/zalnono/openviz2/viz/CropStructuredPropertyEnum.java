/*
 * Defines the named integer constants that select which CropStructured setting resetProperty
 * restores, and registers an enum editor for this type with PropertyEditorManager when the class
 * initializes. resetProperty treats ALL as the range INPUT_FIELD through K_MAX. It looks up each
 * value in an array at the index given by that value minus INPUT_FIELD's value.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class CropStructuredPropertyEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // for register editor support
    static Class propertyEnumClass;
    static Class enumEditorClass;
    static {
        if (propertyEnumClass == null)
            propertyEnumClass = classForName("com.zalnono.openviz2.viz.CropStructuredPropertyEnum");
        Class editorClass;
        if (enumEditorClass == null)
            editorClass = enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
        else
            editorClass = enumEditorClass;
        PropertyEditorManager.registerEditor(propertyEnumClass,
                                             editorClass);

    }

    /**
     * ALL is expanded into a range rather than looked up, so its own value never serves as an
     * array index.
     */
    public static final CropStructuredPropertyEnum ALL = new CropStructuredPropertyEnum("ALL", 1);
    /**
     * These values must stay consecutive from 2 to 8 in this order. For example, J_MIN is 5, and 5
     * - 2 = 3 selects jMinAttribute in resetProperty's array, while INPUT_FIELD maps to index 0,
     * the null entry that clears the input source.
     */
    public static final CropStructuredPropertyEnum INPUT_FIELD = new CropStructuredPropertyEnum("INPUT_FIELD", 2);
    public static final CropStructuredPropertyEnum I_MIN = new CropStructuredPropertyEnum("I_MIN", 3);
    public static final CropStructuredPropertyEnum I_MAX = new CropStructuredPropertyEnum("I_MAX", 4);
    public static final CropStructuredPropertyEnum J_MIN = new CropStructuredPropertyEnum("J_MIN", 5);
    public static final CropStructuredPropertyEnum J_MAX = new CropStructuredPropertyEnum("J_MAX", 6);
    public static final CropStructuredPropertyEnum K_MIN = new CropStructuredPropertyEnum("K_MIN", 7);
    public static final CropStructuredPropertyEnum K_MAX = new CropStructuredPropertyEnum("K_MAX", 8);

    // private constructor. instances of this enum are maintained by the class
    private CropStructuredPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Wrapping the checked exception as an Error lets the static initializer call this
            // method.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
