/*
 * Defines a closed set of named, numbered constants: ALL plus one for each property of the
 * threshold data array. When the class loads, the static block runs before the constants are
 * built; it registers a shared enum editor as this class's property editor. Both Class objects are
 * looked up through classForName and cached in the package-level fields below.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class implements an enumeration of the property constants for the 
 * ThresholdDataArray class.
 */
public class ThresholdDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

private static final String copyright = "Copyright 1997-2000 Example Vendor";

static { PropertyEditorManager.registerEditor((ThresholdDataArrayPropertyEnum.enumClass != null ? ThresholdDataArrayPropertyEnum.enumClass : (ThresholdDataArrayPropertyEnum.enumClass = classForName("com.zalnono.openviz2.filter.ThresholdDataArrayPropertyEnum"))), (ThresholdDataArrayPropertyEnum.enumEditorClass != null ? ThresholdDataArrayPropertyEnum.enumEditorClass : (ThresholdDataArrayPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")))); }  

/**
 * Ordinals are passed in explicitly rather than counted, running 1 for ALL through 10 for
 * MAX_VALUE, so a new constant must be given its number by hand.
 */
static public final ThresholdDataArrayPropertyEnum ALL = new ThresholdDataArrayPropertyEnum("ALL", 1);
static public final ThresholdDataArrayPropertyEnum INPUT_FIELD = new ThresholdDataArrayPropertyEnum("INPUT_FIELD", 2);
static public final ThresholdDataArrayPropertyEnum DATA_COLLECTION = new ThresholdDataArrayPropertyEnum("DATA_COLLECTION", 3);
static public final ThresholdDataArrayPropertyEnum ARRAY_INDEX = new ThresholdDataArrayPropertyEnum("ARRAY_INDEX", 4);
static public final ThresholdDataArrayPropertyEnum CHECK_ARRAY_INDEX = new ThresholdDataArrayPropertyEnum("CHECK_ARRAY_INDEX", 5);
static public final ThresholdDataArrayPropertyEnum CELL_SET_INDEX = new ThresholdDataArrayPropertyEnum("CELL_SET_INDEX", 6);
static public final ThresholdDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new ThresholdDataArrayPropertyEnum("PROCESS_ALL_ARRAYS", 7);
static public final ThresholdDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new ThresholdDataArrayPropertyEnum("PROCESS_ALL_CELL_SETS", 8);
static public final ThresholdDataArrayPropertyEnum MIN_VALUE = new ThresholdDataArrayPropertyEnum("MIN_VALUE", 9);
static public final ThresholdDataArrayPropertyEnum MAX_VALUE = new ThresholdDataArrayPropertyEnum("MAX_VALUE", 10);


/**
 * Private, so the ten constants above are the only instances that can exist.
 */
private ThresholdDataArrayPropertyEnum(String name, int ordinal)
	{
	super(name, ordinal);
	}
/**
 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError so the lookup can run inside
 * a static initializer expression.
 */
static private Class classForName(String name) {
	try {
		return Class.forName(name);
		} 
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
/**
 * Filled by the static block on first class load and reused afterwards, so each class is looked up
 * at most once.
 */
static Class enumClass;
static Class enumEditorClass;

}
