/*
 * Names the kinds of ComponentException as a fixed set of instances of the framework's Enum base
 * class.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * The type of a ComponentException.
 */
public class ExceptionTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * Registers EnumEditor with the JavaBeans PropertyEditorManager, so bean tools edit properties
	 * of this type with it.
	 */
	static
	{
		PropertyEditorManager.registerEditor( ExceptionTypeEnum.class,
			com.zalnono.openviz2.fw.editor.EnumEditor.class );
	}

	/**
	 * Private, so the four constants below are the only instances.
	 */
	private ExceptionTypeEnum ( String name )
	{
		super( name );
	}

	public static final ExceptionTypeEnum COMPONENT     = new ExceptionTypeEnum( "COMPONENT" );
	public static final ExceptionTypeEnum WARNING       = new ExceptionTypeEnum( "WARNING" );
	public static final ExceptionTypeEnum INTERNAL      = new ExceptionTypeEnum( "INTERNAL" );
	public static final ExceptionTypeEnum INFORMATION   = new ExceptionTypeEnum( "INFORMATION" );
}
