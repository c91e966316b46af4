/*
 * Enumerates the GridContainer properties that resetProperty can restore, each with a number that
 * resetProperty uses both as a range bound and as an array index. ALL (1) selects the whole range
 * from NUM_ROWS (2) through GRID_ORDER (8), while any other constant is a range of one.
 * resetProperty subtracts the NUM_ROWS value to index an attribute array laid out in this same
 * order. The numbers must therefore stay contiguous and match that array; for example, CELL_OFFSET
 * maps to 7 - 2 = slot 5. On load, the class also registers EnumEditor as its property editor.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Style property enumerator for GridContainer's resetProperty() method.
 */
public class GridContainerPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright =
        "Copyright 1997-2000 AVS";

    static Class propertyEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor(
            propertyEnumClass ==
                null ? ( propertyEnumClass = classForName(
                    "com.zalnono.openviz2.layout.GridContainerPropertyEnum")) : propertyEnumClass,

            enumEditorClass ==
                null ? ( enumEditorClass = classForName(
                    "com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    //--------------------------------------------------------------------------

    public static final GridContainerPropertyEnum ALL = 
        new GridContainerPropertyEnum("ALL", 1);

    //--------------------------------------------------------------------------

    public static final GridContainerPropertyEnum NUM_ROWS = 
        new GridContainerPropertyEnum("NUM_ROWS", 2);
    public static final GridContainerPropertyEnum NUM_COLUMNS = 
        new GridContainerPropertyEnum("NUM_COLUMNS", 3);
    public static final GridContainerPropertyEnum ALGORITHM = 
        new GridContainerPropertyEnum("ALGORITHM", 4);
    /**
     * ROW_WEIGHTS and COLUMN_WEIGHTS fall on null slots in resetProperty's attribute array. For
     * these two, that method sets the weight arrays to null directly instead of resetting an
     * attribute.
     */
    public static final GridContainerPropertyEnum ROW_WEIGHTS = 
        new GridContainerPropertyEnum("ROW_WEIGHTS", 5);
    public static final GridContainerPropertyEnum COLUMN_WEIGHTS = 
        new GridContainerPropertyEnum("COLUMN_WEIGHTS", 6);
    public static final GridContainerPropertyEnum CELL_OFFSET = 
        new GridContainerPropertyEnum("CELL_OFFSET", 7);
    public static final GridContainerPropertyEnum GRID_ORDER = 
        new GridContainerPropertyEnum("GRID_ORDER", 8);

    /**
     * Construction
     */
    private GridContainerPropertyEnum(String name_, int v)
    {
        super(name_, v);
    }

    /*----------------------------------------------------------------*/

    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
