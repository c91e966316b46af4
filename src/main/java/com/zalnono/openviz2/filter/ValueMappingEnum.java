/*
 * A two-value enumeration, ABSOLUTE and RELATIVE, that registers the shared enum editor at class
 * load in the same way as the property enum.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class is the enumeration used by the ValueMappingAttribute class.
 */

public class ValueMappingEnum extends com.zalnono.openviz2.fw.util.Enum
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";

static { PropertyEditorManager.registerEditor((ValueMappingEnum.enumClass != null ? ValueMappingEnum.enumClass : (ValueMappingEnum.enumClass = classForName("com.zalnono.openviz2.filter.ValueMappingEnum"))), (ValueMappingEnum.enumEditorClass != null ? ValueMappingEnum.enumEditorClass : (ValueMappingEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")))); }  

static public final ValueMappingEnum ABSOLUTE = new ValueMappingEnum("ABSOLUTE");
static public final ValueMappingEnum RELATIVE = new ValueMappingEnum("RELATIVE");


/**
 * Takes only a name, so no ordinal is given here, unlike the property enum's constructor.
 */
private ValueMappingEnum(String name)
	{
	super(name);
	}
/**
 * Converts a missing class into NoClassDefFoundError, which the static registration block needs.
 */
static private Class classForName(String name) {
	try {
		return Class.forName(name);
		} 
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
static Class enumClass;
static Class enumEditorClass;

}
