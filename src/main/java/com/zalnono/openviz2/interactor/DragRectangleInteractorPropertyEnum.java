/*
 * Enumerates the reset targets of DragRectangleInteractor.resetProperty: ALL (1), PLANE (2) and
 * ALWAYS_SEND_EVENT (3). resetProperty walks the values as a contiguous range, so ALL covers 2
 * through 3. Class initialization also registers an editor class for this type with
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class DragRectangleInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	
	private static final String copyright = "Copyright 1997-2000 Example Corp";

    	static Class propertyEnumClass;
    	static Class enumEditorClass;

    	// Register the enum property editor for this class
    	static {
      		// Runs at class initialization, before the constants below; a missing class surfaces
      		// as NoClassDefFoundError from loadClass.
      		String editorClassName = "com.zalnono.openviz2.fw.editor.EnumEditor";
      		String enumClassName   = "com.zalnono.openviz2.interactor.DragRectangleInteractorPropertyEnum";

      		Class enumClass   = propertyEnumClass == null ? (propertyEnumClass = loadClass(enumClassName)) : propertyEnumClass;
      		Class editorClass = enumEditorClass == null ? (enumEditorClass = loadClass(editorClassName)) : enumEditorClass;

      		PropertyEditorManager.registerEditor(enumClass, editorClass);
    	}
	
	/**
	 * resetProperty loops from PLANE to ALWAYS_SEND_EVENT, so these values must stay consecutive
	 * for ALL to reach each property.
	 */
	public final static DragRectangleInteractorPropertyEnum ALL  = new DragRectangleInteractorPropertyEnum("ALL",1);
	public final static DragRectangleInteractorPropertyEnum PLANE  = new DragRectangleInteractorPropertyEnum("PLANE",2);
	public final static DragRectangleInteractorPropertyEnum ALWAYS_SEND_EVENT = new DragRectangleInteractorPropertyEnum("ALWAYS_SEND_EVENT",3);	

	  
	/**
	 * The private constructor limits instances to the three constants.
	 */
	private DragRectangleInteractorPropertyEnum(String label, int value) { super(label, value); }

	// Helper method to load a class by name
	static Class loadClass(String className) { 
		try {	
			return Class.forName(className); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}
}
