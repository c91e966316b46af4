package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumerated properties of MeshToUniform.
 */
public class MeshToUniformPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyright = "Copyright 1997-2000 Northwind Graphics";

    /**
     * Causes all properties to be reset.
     */	
    public static final MeshToUniformPropertyEnum ALL;

    /**
     * Refer to MeshToUniform.INPUT_FIELD value in the interface 
	 * documentation for the description of this property.
     */
    public static final MeshToUniformPropertyEnum INPUT_FIELD;

    /**
     * Refer to MeshToUniform.DATA_COLLECTION value in the interface 
	 * documentation for the description of this property.
     */
    public static final MeshToUniformPropertyEnum DATA_COLLECTION;
	
    /**
     * Refer to MeshToUniform.CELL_SET_INDEX value in the interface 
	 * documentation for the description of this property.
     */
    public static final MeshToUniformPropertyEnum CELL_SET_INDEX;
	
    /**
     * Refer to MeshToUniform.ARRAY_INDEX value in the interface 
	 * documentation for the description of this property.
     */
    public static final MeshToUniformPropertyEnum ARRAY_INDEX;

	/**
     * Refer to MeshToUniform.PROCESS_ALL_ARRAYS value in the interface 
	 * documentation for the description of this property.
     */
    public static final MeshToUniformPropertyEnum PROCESS_ALL_ARRAYS;

	static private Class enumClass = null;
	static private Class enumEditorClass = null;
	
	/**
	 * The editor is registered before the constants exist; forName on this class's own name
	 * returns it even while its static initialization is still running.
	 */
	static 
	{
		PropertyEditorManager.registerEditor(
			(enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.filter.MeshToUniformPropertyEnum") : enumClass),
			(enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));

		// ALL holds 1 and the properties hold the contiguous values 2 through 6, so the properties
		// can be walked as a range of values.
		ALL				= new MeshToUniformPropertyEnum("ALL", 1);
		INPUT_FIELD		= new MeshToUniformPropertyEnum("INPUT_FIELD", 2);
		DATA_COLLECTION = new MeshToUniformPropertyEnum("DATA_COLLECTION", 3);
		CELL_SET_INDEX  = new MeshToUniformPropertyEnum("CELL_SET_INDEX", 4);
		ARRAY_INDEX		= new MeshToUniformPropertyEnum("ARRAY_INDEX", 5);
		PROCESS_ALL_ARRAYS = new MeshToUniformPropertyEnum("PROCESS_ALL_ARRAYS", 6);
	}
		
    /**
     * Private, so the constants above are the only instances and can be compared by identity.
     */
    private MeshToUniformPropertyEnum(String name, int value)
    {
     super(name,value);
    }

   /**
     * A helper method to load a class.
     */
    static private Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an Error, which fails initialization of this enum and every
            // later use of it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
