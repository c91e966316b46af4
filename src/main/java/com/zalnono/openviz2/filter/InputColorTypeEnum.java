/*
 * Defines the two color representations, RGB and HSV, as named constants. It also registers the
 * shared EnumEditor for this type, so bean tools can edit properties that hold it.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Identifies the color representation.
 **/
public class InputColorTypeEnum extends Enum
{
	private static final String copyright = 
		"Copyright 1997-2000 Example Vendor";

    public static final InputColorTypeEnum RGB = new InputColorTypeEnum("RGB");
    
    public static final InputColorTypeEnum HSV = new InputColorTypeEnum("HSV");

    static Class colorTypeEnumClass;
    static Class enumEditorClass;
    static {
        // Static initializers run in textual order, so this block runs after RGB and HSV exist.
        // Each class is looked up only once and cached in its field.
        PropertyEditorManager.registerEditor((colorTypeEnumClass == null) ?
            colorTypeEnumClass =
                classForName("com.zalnono.openviz2.filter.InputColorTypeEnum"):
            colorTypeEnumClass,
            (enumEditorClass == null) ? enumEditorClass = 
                classForName("com.zalnono.openviz2.fw.editor.EnumEditor"):enumEditorClass);
    }

	/**
	 * Constructor.
     * @param name a string representation of the enum value.
	 **/
    private InputColorTypeEnum(String name)
    {
        super(name);
    }

    /**
     * Wraps the checked lookup failure as an Error, which a static initializer is allowed to
     * throw.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
