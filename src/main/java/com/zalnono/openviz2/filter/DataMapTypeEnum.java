package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 *
 * An enumeration defining the <code>IDataMap</code> implemenation type. The 
 * valid instances are as follows.
 * <dl>
 * <dt><b><code>UNIFORM</code></b></dt>
 * <dd>Indicates this is an implementation of <code>IUniformDataMapInfo</code>.</dd>
 * <dt><b><code>BINNED</code></b></dt>
 * <dd>Indicates this is an implementation of <code>IBinnedDataMapInfo</code>.</dd>
 * <dt><b><code>DISCRETE</code></b></dt>
 * <dd>Indicates this is an implementation of <code>IDiscreteDataMapInfo</code>.</dd>
 * <dt><b><code>UNKNOWN</code></b></dt>
 * <dd>Indicates none of the above.</dd>
 * </dl>
 *
 */
public class DataMapTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The static block precedes the constants, so the editor is registered before any instance
     * exists. Every DataMapTypeEnum property is then edited with EnumEditor.
     */
    static Class enumClass, editorClass;

    static {
        // Register the enum editor for this type, loading both classes once
        PropertyEditorManager.registerEditor(
            enumClass == null
            ? (enumClass = loadClass("com.zalnono.openviz2.filter.DataMapTypeEnum"))
            : enumClass,
            editorClass == null
            ? (editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
            : editorClass);
    }

    /**
     * These are the only instances, so comparing by identity is sufficient. getDataMapType returns
     * exactly one of them.
     */
    public static final DataMapTypeEnum UNIFORM = new DataMapTypeEnum("UNIFORM");
    public static final DataMapTypeEnum BINNED = new DataMapTypeEnum("BINNED");
    public static final DataMapTypeEnum DISCRETE = new DataMapTypeEnum("DISCRETE");
    public static final DataMapTypeEnum UNKNOWN = new DataMapTypeEnum("UNKNOWN");

    /**
     * The private constructor stops any instances from being added beyond the four constants.
     */
    private DataMapTypeEnum(String name)
    {
        super(name);
    }

    static Class loadClass(String name) {
        // A missing class is rethrown as NoClassDefFoundError, which fails this class's static
        // initialization.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
