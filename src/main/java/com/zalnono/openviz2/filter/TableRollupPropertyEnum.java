package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Used to reset various parts of a TableRollup object
 * <P>
 * 
 */

public class TableRollupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    static private final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    public static final TableRollupPropertyEnum ALL;

    /**
     * INPUT_FIELD through Z_AXIS_MAP must keep contiguous ascending values, because resetProperty
     * loops over that range for ALL.
     */
    public static final TableRollupPropertyEnum INPUT_FIELD;

    public static final TableRollupPropertyEnum X_AXIS_MAP;

    public static final TableRollupPropertyEnum Y_AXIS_MAP;

    public static final TableRollupPropertyEnum Z_AXIS_MAP;

    static Class enumClassRef;
    static Class editorClassRef;

    static {
        Class myClass = (enumClassRef == null) ? (enumClassRef = classForName("com.zalnono.openviz2.filter.TableRollupPropertyEnum"))
                : enumClassRef;
        Class myEditorClass = (editorClassRef == null) ? (editorClassRef = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : editorClassRef;
        // Registers the shared enum editor so bean tools can edit properties of this type.
        PropertyEditorManager.registerEditor(myClass, myEditorClass);

        // Reset all
        ALL = new TableRollupPropertyEnum("ALL", 1);

        // Reset the input field
        INPUT_FIELD = new TableRollupPropertyEnum("INPUT_FIELD", 2);

        // Reset the x axis map
        X_AXIS_MAP = new TableRollupPropertyEnum("X_AXIS_MAP", 3);

        // Reset the y axis map
        Y_AXIS_MAP = new TableRollupPropertyEnum("Y_AXIS_MAP", 4);

        // Reset the z axis map
        Z_AXIS_MAP = new TableRollupPropertyEnum("Z_AXIS_MAP", 5);
    }

    /**
     * Private Constructor to prevent non-controlled instantiation
     * <P>
     * 
     * @param name name of enumerator value
     * @param value value of the enumerator
     */

    private TableRollupPropertyEnum(String name, int value) {
        // Only the constants above exist, so comparing by identity is valid.
        super(name, value);
    }

    static Class classForName(String className) {
        try {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException excpt) {
            throw (new NoClassDefFoundError(excpt.getMessage()));
        }
    }
}
