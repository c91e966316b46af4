package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
An Enum class used for selecting individual (or all) properties
to be reset by the resetProperty method. If ALL is specified, then
all properties are reset.
*/
public class CombineAxisMapsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	// ****************** Copyright ******************
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	
	/** Specifies all properties of this class */
	public static final CombineAxisMapsPropertyEnum ALL = 
			new CombineAxisMapsPropertyEnum("ALL", 1);
	/** Specifies the min property */
	public static final CombineAxisMapsPropertyEnum MIN = 
			new CombineAxisMapsPropertyEnum("MIN", 2);
	/** Specifies the max property */
	public static final CombineAxisMapsPropertyEnum MAX = 
			new CombineAxisMapsPropertyEnum("MAX", 3);
	
	// private so that only the predefined constants exist
	private CombineAxisMapsPropertyEnum (String name, int value) {
		// The values 1, 2 and 3 are relied on by resetProperty: MIN and MAX must stay consecutive,
		// with MIN lower.
		super(name, value);
	}

/**
 * The editor class is cached after its first lookup by name.
 */
static Class editorClassHolder;
static Class editorClass() {
   if (editorClassHolder==null) {
      editorClassHolder = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"); 
   } return editorClassHolder;
} 
static Class enumClassHolder;
/**
 * This resolves this class itself by name for registering the editor.
 */
static Class enumClass() {
   if (enumClassHolder==null) {
      enumClassHolder = classForName("com.zalnono.openviz2.layout.CombineAxisMapsPropertyEnum"); 
   } return enumClassHolder;
} 
	static {
		// Register the generic enum editor for this class
		PropertyEditorManager.registerEditor(enumClass(), editorClass());
	}
	
	
/**
 * A missing class becomes NoClassDefFoundError, so the static registration block needs no try
 * block.
 */
static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
  }
}

}
