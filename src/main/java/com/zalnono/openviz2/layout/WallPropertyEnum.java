/*
 * Defines a closed set of named integer constants that pick which Wall property to reset, with ALL
 * meaning every one. It registers an enum property editor for this type when the class loads.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class WallPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
    public final static WallPropertyEnum ALL;
    public final static WallPropertyEnum ORIENTATION;
    public final static WallPropertyEnum X;
    public final static WallPropertyEnum Y;
    public final static WallPropertyEnum Z;

	static Class ownClass;
	static Class enumEditorClass;

	static {
		// Both classes are resolved by name; if either is missing, class initialization fails with
		// NoClassDefFoundError.
		ownClass = (ownClass == null) ?
			(ownClass = forClassName("com.zalnono.openviz2.layout.WallPropertyEnum")) : ownClass;
		enumEditorClass = (enumEditorClass == null) ?
			(enumEditorClass = forClassName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass;
		PropertyEditorManager.registerEditor(ownClass, enumEditorClass);
        // ORIENTATION through Z must stay consecutive (2..5), because Wall.resetProperty indexes
        // its attribute array by value minus ORIENTATION and maps ALL to that full range.
        ALL = new WallPropertyEnum("ALL", 1);
        ORIENTATION = new WallPropertyEnum("ORIENTATION", 2);
        X = new WallPropertyEnum("X", 3);
        Y = new WallPropertyEnum("Y", 4);
        Z = new WallPropertyEnum("Z", 5);
	}

    /**
     * The private constructor limits instances to these five constants, so comparison by identity
     * works.
     */
    private WallPropertyEnum(String name, int value)
    {
		super(name, value);
    }

 	static Class forClassName(String className)
    {
		try
		{
			return(Class.forName(className));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
}
