package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
* An enumeration of the properties in the RectangleManipulator classes.
*/
public class RectangleManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
private static final String copyright =
    "Copyright 1997-2000 Example Vendor";

/**
 * Class objects cached so the static block below loads each class by name only once.
 */
static Class ownClass;
static Class enumEditorClass;

static {
    // Registers EnumEditor as the JavaBeans property editor for this type when the class
    // initializes, so bean tools edit these properties through it. If either class cannot be
    // loaded, classForName throws NoClassDefFoundError and initialization of this class fails.
    PropertyEditorManager.registerEditor((ownClass == null) ? (ownClass = classForName("com.zalnono.openviz2.interactor.RectangleManipulatorPropertyEnum")) : ownClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}

/**
* Constant representing all properties.
*/
public static final RectangleManipulatorPropertyEnum ALL = new RectangleManipulatorPropertyEnum("ALL", 1);

/**
* Constant representing the property controlling the full extents of the manipulator.
*/
public static final RectangleManipulatorPropertyEnum EXTENTS = new RectangleManipulatorPropertyEnum("EXTENTS", 2);

/**
* Constant representing the property controlling the extents of the initial manipulator.
*/
public static final RectangleManipulatorPropertyEnum VALUE_EXTENTS = new RectangleManipulatorPropertyEnum("VALUE_EXTENTS", 3);

/**
* Constant representing the property controlling the extents of the overall manipulator range.
*/
public static final RectangleManipulatorPropertyEnum RANGE_EXTENTS = new RectangleManipulatorPropertyEnum("RANGE_EXTENTS", 4);

/**
* Constant representing the property controlling which primary plane the expansion will occur in.
*/
public static final RectangleManipulatorPropertyEnum PLANE = new RectangleManipulatorPropertyEnum("PLANE", 5);

/**
* Constant representing the property controlling the color of the active parts of the manipulator.
*/
public static final RectangleManipulatorPropertyEnum ACTIVE_COLOR = new RectangleManipulatorPropertyEnum("ACTIVE_COLOR", 6);

/**
* Constant representing the property controlling the color of the line.
*/
public static final RectangleManipulatorPropertyEnum COLOR = new RectangleManipulatorPropertyEnum("COLOR", 7);

/**
* Constant representing the property controlling the widths of the lines.
*/
public static final RectangleManipulatorPropertyEnum LINE_WIDTH = new RectangleManipulatorPropertyEnum("LINE_WIDTH", 8);

/**
* Constant representing the property controlling the pattern of the lines.
*/
public static final RectangleManipulatorPropertyEnum LINE_PATTERN_INDEX = new RectangleManipulatorPropertyEnum("LINE_PATTERN_INDEX", 9);

/**
* Constant representing the property controlling the fill color of the manipulator when it is active.
*/
public static final RectangleManipulatorPropertyEnum ACTIVE_FILL_COLOR = new RectangleManipulatorPropertyEnum("ACTIVE_FILL_COLOR", 10);

/**
* Constant representing the property controlling the fill color of the manipulator.
*/
public static final RectangleManipulatorPropertyEnum FILL_COLOR = new RectangleManipulatorPropertyEnum("FILL_COLOR", 11);

/**
* Constant representing the property controlling the opacity of the fill color.
*/
public static final RectangleManipulatorPropertyEnum FILL_OPACITY = new RectangleManipulatorPropertyEnum("FILL_OPACITY", 12);

/**
* Constant representing the property controlling whether this manipulator should always send an
* event.
*/
public static final RectangleManipulatorPropertyEnum ALWAYS_SEND_EVENT = new RectangleManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 13);

/**
* Constant representing the property controlling whether this manipulator should restrict
* its motion to its primary plane.
*/
public static final RectangleManipulatorPropertyEnum RESTRICTED = new RectangleManipulatorPropertyEnum("RESTRICTED", 14);

/**
* Constant representing the property controlling which appearance style the manipulator should have.
*/
public static final RectangleManipulatorPropertyEnum APPEARANCE = new RectangleManipulatorPropertyEnum("APPEARANCE", 15);

/**
 * Private, so the constants above are the only instances. Ordinals run from 1 (ALL) to 15
 * (APPEARANCE); a new constant needs the next unused number.
 */
private RectangleManipulatorPropertyEnum (String name, int ord)
{
    super (name, ord);
}

/**
 * Turns the checked ClassNotFoundException into an Error, so the method can be called from the
 * static initializer, which cannot throw checked exceptions. Only the message is kept, not the
 * original exception.
 */
static Class classForName (String className)
{
    try {
        return Class.forName(className);
    } catch(ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}

} // End of Class
