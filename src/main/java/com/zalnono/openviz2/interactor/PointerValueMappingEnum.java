package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * The PointerValueMappingEnum class defines the pointer value mapping choices.
 */
public class PointerValueMappingEnum extends com.zalnono.openviz2.fw.util.Enum {
    //*======================================================================
    //* Constant Fields
    //*======================================================================
    //* copyright
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * These cache the enum class and the EnumEditor class. The static initializer loads both by
     * name and registers the editor, so bean tools can edit properties of this type.
     */
    static Class enumClass;
    /**
     * A missing class surfaces as NoClassDefFoundError while this class initializes.
     */
    static Class enumEditorClass;

    //*======================================================================
    //* Initializer
    //*======================================================================
    static {
        // register the property editor
        PropertyEditorManager.registerEditor((enumClass == null) ? (enumClass = loadClass("com.zalnono.openviz2.interactor.PointerValueMappingEnum")) : enumClass, (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    //*======================================================================
    //* Public Fields
    //*======================================================================

    /**
     * Map the value of the axis to the range of the maximum coordinate.
     */
    public static final PointerValueMappingEnum MAX = new PointerValueMappingEnum("MAX", 1);

    /**
     * Map the value of the axis to the range of the maximum coordinate in the reversed direction.
     */
    public static final PointerValueMappingEnum MAX_REVERSED = new PointerValueMappingEnum("MAX_REVERSED", 2);

    /**
     * Map the value of the axis to horizontal pointer movement.
     */
    public static final PointerValueMappingEnum HORIZONTAL = new PointerValueMappingEnum("HORIZONTAL", 3);

    /**
     * Map the value of the axis to horizontal pointer movement in the right to left direction.
     */
    public static final PointerValueMappingEnum HORIZONTAL_REVERSED = new PointerValueMappingEnum("HORIZONTAL_REVERSED", 4);

    /**
     * Map the value of the axis to vertical pointer movement.
     */
    public static final PointerValueMappingEnum VERTICAL = new PointerValueMappingEnum("VERTICAL", 5);

    /**
     * Map the value of the axis to vertical pointer movement in the down to up direction.
     */
    public static final PointerValueMappingEnum VERTICAL_REVERSED = new PointerValueMappingEnum("VERTICAL_REVERSED", 6);


    //*======================================================================
    //* Constructors
    //*======================================================================

    /**
     * The constuctor for an internal value constant.
     *
     * @param	name Internal name
     * @param	internalValue Constant value
     */
    protected PointerValueMappingEnum(String name, int internalValue) {
        // The constructor is protected, so new values can only come from this class, its
        // subclasses or this package. The values here use 1 through 6.
        super(name, internalValue);
    }

    /**
     * This converts the checked ClassNotFoundException into NoClassDefFoundError, which is needed
     * because a static initializer cannot throw checked exceptions.
     */
    static Class loadClass(String className) {
        try {
            return(Class.forName(className));

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
