package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**  TransformFlagEnum is an enum containing the value of
 *	flags that may be enabled on a transform-type object.
 *
 * @see ITransform
 */
public class TransformFlagEnum extends com.zalnono.openviz2.fw.util.Enum
	{
   static private final String copyright = "Copyright 1997-2000 AVS";

	static Class enumClass;
	static Class editorClass;
	/**
	 * Runs when the class is first loaded. A missing editor class makes loadClass throw
	 * NoClassDefFoundError, which fails class initialisation.
	 */
	static
		{
		PropertyEditorManager.registerEditor(
			enumClass != null ? enumClass : ( enumClass = loadClass("com.zalnono.openviz2.fw.field.TransformFlagEnum")),
			editorClass != null ? editorClass : ( editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
		}

	private TransformFlagEnum( String debugLabel, int enumValue )
		{
		super( debugLabel, enumValue );
		}

	/**
	 * The values are distinct bits, so TransformFlags can hold both at once in one int.
	 */
	public static final TransformFlagEnum LINEAR = new TransformFlagEnum( "linear", 1);
	public static final TransformFlagEnum IDENTITY = new TransformFlagEnum( "identity", 1<<1);

	// Loads a class by name, turning a missing class into a NoClassDefFoundError
	static Class loadClass( String className )
		{
		try
			{
			return Class.forName( className );
			}
		catch ( ClassNotFoundException e )
			{
			throw new NoClassDefFoundError( e.getMessage() );
			}
		}
	}
