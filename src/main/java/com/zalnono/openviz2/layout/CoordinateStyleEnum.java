package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
An enum class listing the styles by which axis map coordinate values
are calculated.
*/
public class CoordinateStyleEnum extends com.zalnono.openviz2.fw.util.Enum {

	// ****************** Copyright ******************
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	
	/**
	 * These constants are created with a name only, with no explicit numeric value.
	 */
	public static final CoordinateStyleEnum BIN_NUMBER = new CoordinateStyleEnum("BIN_NUMBER");
	public static final CoordinateStyleEnum MEAN_VALUE = new CoordinateStyleEnum("MEAN_VALUE");
	public static final CoordinateStyleEnum INPUT_FIELD = new CoordinateStyleEnum("INPUT_FIELD");
	public static final CoordinateStyleEnum USER_SUPPLIED = new CoordinateStyleEnum("USER_SUPPLIED");
	
	// private so that only the predefined constants exist
	private CoordinateStyleEnum (String name) {
		// The constructor is private, so only these four instances exist and they can be compared
		// by identity.
		super(name);
	}

static Class editorClassHolder;
/**
 * The editor class is looked up once and then cached, for use by the registration in the static
 * block.
 */
static Class editorClass() {
   if (editorClassHolder==null) {
      editorClassHolder = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"); 
   } return editorClassHolder;
} 
static Class enumClassHolder;
static Class enumClass() {
   if (enumClassHolder==null) {
      enumClassHolder = classForName("com.zalnono.openviz2.layout.CoordinateStyleEnum"); 
   } return enumClassHolder;
} 
	static {
		// Register the generic enum editor for this class
		PropertyEditorManager.registerEditor(enumClass(), editorClass());
	}
	

/**
 * A missing class becomes NoClassDefFoundError, so class loading fails when the editor is absent.
 */
static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
  }
}

}
