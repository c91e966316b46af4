package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * The RangeScrollBarManipulatorPropertyEnum class defines the choices for setting the property access method.
 */
public class RangeScrollBarManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    //*======================================================================
    //* Constant Fields
    //*======================================================================
    //* copyright
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * These cache the enum class and the EnumEditor class. The static initializer loads both by
     * name and registers the editor for this type with PropertyEditorManager.
     */
    static Class enumClass;
    /**
     * If either class is missing, NoClassDefFoundError is thrown while this class initializes and
     * the enum cannot be used.
     */
    static Class enumEditorClass;

    //*======================================================================
    //* Initializer
    //*======================================================================
    static {
        // register the property editor
        PropertyEditorManager.registerEditor((enumClass == null) ? (enumClass = loadClass("com.zalnono.openviz2.interactor.RangeScrollBarManipulatorPropertyEnum")) : enumClass, (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

    }

    //*======================================================================
    //* Public Fields
    //*======================================================================

    /**
     * This is for  accessing all the properties
     */
    public static final RangeScrollBarManipulatorPropertyEnum ALL = new RangeScrollBarManipulatorPropertyEnum("ALL", 1);

    /**
     * This is for  accessing  the range property
     */
    public static final RangeScrollBarManipulatorPropertyEnum RANGE = new RangeScrollBarManipulatorPropertyEnum("RANGE", 2);

    /**
     * This is for  accessing  the position property
     */
    public static final RangeScrollBarManipulatorPropertyEnum POSITION = new RangeScrollBarManipulatorPropertyEnum("POSITION", 3);

    /**
     * This is for  accessing  the size property
     */
    public static final RangeScrollBarManipulatorPropertyEnum SIZE = new RangeScrollBarManipulatorPropertyEnum("SIZE", 4);

    /**
     * This is for  accessing  the axis property
     */
    public static final RangeScrollBarManipulatorPropertyEnum AXIS = new RangeScrollBarManipulatorPropertyEnum("AXIS", 5);

    /**
     * This is for  accessing  the plane property
     */
    public static final RangeScrollBarManipulatorPropertyEnum PLANE = new RangeScrollBarManipulatorPropertyEnum("PLANE", 6);

    /**
     * This is for  accessing  the values property
     */
    public static final RangeScrollBarManipulatorPropertyEnum VALUES = new RangeScrollBarManipulatorPropertyEnum("VALUES", 7);

    /**
     * This is for  accessing  the small change property
     */
    public static final RangeScrollBarManipulatorPropertyEnum SMALL_CHANGE = new RangeScrollBarManipulatorPropertyEnum("SMALL_CHANGE", 8);

    /**
     * This is for  accessing  the large change property
     */
    public static final RangeScrollBarManipulatorPropertyEnum LARGE_CHANGE = new RangeScrollBarManipulatorPropertyEnum("LARGE_CHANGE", 9);

    /**
	 * This is for  accessing  the appearance mode
	 */
    public static final RangeScrollBarManipulatorPropertyEnum APPEARANCE = new RangeScrollBarManipulatorPropertyEnum("APPEARANCE", 10);

    /**
	 * This is for  accessing  the active color
	 */

    public static final RangeScrollBarManipulatorPropertyEnum ACTIVE_COLOR = new RangeScrollBarManipulatorPropertyEnum("ACTIVE_COLOR", 11);

    /**
     * This is for  accessing  the always send event property
     */
    public static final RangeScrollBarManipulatorPropertyEnum ALWAYS_SEND_EVENT = new RangeScrollBarManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 12);

    /**
     * This is for  accessing  the split bar property
     */
    public static final RangeScrollBarManipulatorPropertyEnum SPLIT_BAR = new RangeScrollBarManipulatorPropertyEnum("SPLIT_BAR", 13);

    /**
     * This is for  accessing  the prominent orientation property
     */
    public static final RangeScrollBarManipulatorPropertyEnum PROMINENT_ORIENTATION = new RangeScrollBarManipulatorPropertyEnum("PROMINENT_ORIENTATION", 14);

    /**
     * This is for  accessing  the parallel offset property
     */
    public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET = new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET", 15);

    /**
     * This is for  accessing  the perpendicular offset property
     */
    public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET = new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET", 16);

    /**
     * This is for  accessing  the paralellel modifier 
     */
    public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_MODIFIER = new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_MODIFIER", 17);

    /**
     * This is for  accessing  the perpendicular modifier 
     */
    public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_MODIFIER = new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_MODIFIER", 18);
    
    /**
     * The internal values run 1 through 20 without gaps. The two units constants take 19 and 20,
     * after the modifier constants, so a new constant should take 21.
     */
    public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_UNITS  = new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_UNITS", 19 );
    /**
     * The declaration order of these constants differs from the order of the descriptors in
     * RangeScrollBarManipulatorBeanInfo; only the internal values tie each constant to its number.
     */
    public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_UNITS  = new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_UNITS", 20 );
    
    //*======================================================================
    //* Constructors
    //*======================================================================

    /**
     * The constuctor for an internal value constant.
     *
     * @param	name Internal name
     * @param	internalValue Constant value
     */
    private RangeScrollBarManipulatorPropertyEnum(String name, int internalValue) {
        // The constructor is private, so the declared constants are the only instances and no
        // subclass or outside code can add more.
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
