package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Defines Enumerated values used to specify the behavior when  
 * an index value is outside the valid range.
 * 
 */
public class OutOfRangeBehaviorEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Northwind Graphics";

    // the enumerated values

	/**
	 * Indicates that an out of range index will be replaced with the nearest in-range index.
	 */
    public final static OutOfRangeBehaviorEnum CLAMP;
	
	/**
	 * Indicates that an out of range index will be replaced with the default value.
	 */
    public final static OutOfRangeBehaviorEnum USE_DEFAULT;
	
	/**
	 * Indicates that a result for an out of range index will be null.
	 */
    public final static OutOfRangeBehaviorEnum USE_NULL;
	
	/**
	 * Indicates that an out of range index will be wrapped into the correct range.
	 */
    public final static OutOfRangeBehaviorEnum WRAP;


		// Java beans enum editor
	static private Class enumClass = null;
	static private Class enumEditorClass = null;
	
	static 
	{
		// Registers EnumEditor for this type; both cache fields are still null here, so each
		// ternary loads its class.
		PropertyEditorManager.registerEditor(
			(enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.filter.OutOfRangeBehaviorEnum") : enumClass),
			(enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));

		// Only names are passed, and the private constructor makes these four constants the only
		// instances.
		CLAMP = new OutOfRangeBehaviorEnum("CLAMP");
		USE_DEFAULT	= new OutOfRangeBehaviorEnum("USE_DEFAULT");
		USE_NULL = new OutOfRangeBehaviorEnum("USE_NULL");
        WRAP = new OutOfRangeBehaviorEnum("WRAP");
	}

    // constructor
    private OutOfRangeBehaviorEnum(String name)
    {
	    super(name); 
     }
	
	/**
	 * A helper method to load a class
	 */
	static private Class loadClass(String className)
	{
		try 
		{
	   		return Class.forName(className);
		} 
		catch (ClassNotFoundException ex) 
		{
	   		// A missing editor class fails initialization of this enum with an Error.
	   		throw new NoClassDefFoundError (ex.getMessage());
		}
	}
}
