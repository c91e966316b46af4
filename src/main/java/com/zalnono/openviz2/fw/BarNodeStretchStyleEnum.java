package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * The type of scaling to apply to bar node fields.
 *
 * <PRE>
 * "Single":  Data dependent information for a single node is repeated for all nodes in a bar group.
 *
 * "Multiple":  Data dependent information for a single node is repeated for all nodes in a bar.
 *
 * "End":  Data dependent information for a single node is repeated once in the group for each of
 * its ends.
 * </PRE>
 */
public class BarNodeStretchStyleEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * Must stay above the static block: static initializers run in textual order, so registering
	 * earlier would see these fields still null.
	 */
	static Class enumClass = classForName("com.zalnono.openviz2.fw.BarNodeStretchStyleEnum");
	static Class editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");

	static {
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Numbers follow declaration order, so End is 2 and Multiple 3.
	 */
	public static final BarNodeStretchStyleEnum Single   = new BarNodeStretchStyleEnum("Single",  1);
	public static final BarNodeStretchStyleEnum End      = new BarNodeStretchStyleEnum("End",     2);
	public static final BarNodeStretchStyleEnum Multiple = new BarNodeStretchStyleEnum("Multiple",3);

private BarNodeStretchStyleEnum(String s, int i)
{
    super(s, i);
}
	/**
	 * Turns the checked exception into an Error so field initializers can call it; a missing class
	 * makes loading this class fail.
	 */
	static Class classForName( String class_name ) {
	try {
		return Class.forName( class_name );
	} catch ( java.lang.ClassNotFoundException x ) {
		throw new NoClassDefFoundError( x.getMessage() );
	}
	}


}
