/*
 * Defines a fixed set of named constants, each pairing a label with an integer from 1 to 8, and
 * registers an enum editor class for this type with java.beans.PropertyEditorManager when the
 * class initializes. Both class handles are looked up by name through classForName and kept in
 * static fields. Static initializers run in textual order, so the editor registration happens
 * before any constant is constructed.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

public class CropSpatialPropertyEnum
    extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // for register editor support
    static Class spatialPropertyEnumClass;
    static Class enumEditorClass;
    static {
        // The class handle is looked up only when the static field is unset, so a value already
        // stored there is reused.
        if (spatialPropertyEnumClass == null)
            spatialPropertyEnumClass = classForName("com.zalnono.openviz2.viz.CropSpatialPropertyEnum");
        Class editorClass;
        if (enumEditorClass == null)
            editorClass = enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
        else
            editorClass = enumEditorClass;
        // Lets bean tools use the enum editor for properties of this type.
        PropertyEditorManager.registerEditor(spatialPropertyEnumClass,
                                             editorClass);

    }

    public static final CropSpatialPropertyEnum ALL = new CropSpatialPropertyEnum("ALL", 1);
    public static final CropSpatialPropertyEnum INPUT_FIELD = new CropSpatialPropertyEnum("INPUT_FIELD", 2);
    public static final CropSpatialPropertyEnum X_MIN = new CropSpatialPropertyEnum("X_MIN", 3);
    public static final CropSpatialPropertyEnum X_MAX = new CropSpatialPropertyEnum("X_MAX", 4);
    public static final CropSpatialPropertyEnum Y_MIN = new CropSpatialPropertyEnum("Y_MIN", 5);
    public static final CropSpatialPropertyEnum Y_MAX = new CropSpatialPropertyEnum("Y_MAX", 6);
    public static final CropSpatialPropertyEnum Z_MIN = new CropSpatialPropertyEnum("Z_MIN", 7);
    public static final CropSpatialPropertyEnum Z_MAX = new CropSpatialPropertyEnum("Z_MAX", 8);

    // private constructor. instances of this enum are maintained by the class
    private CropSpatialPropertyEnum(String name, int value)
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
            // Turning the checked ClassNotFoundException into an Error lets the static initializer
            // call this method, because a static initializer cannot throw a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
