package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
*   Enumeration for IBinStyle (Bin axis) properties
*/
public class BinStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Not used anywhere in this class.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	static Class enumClass;
	static Class editorClass;

	// The property editor is registered before the constants are created.
	static { 
		// Both fields start null, so each class object is loaded exactly once, while this enum
		// initializes.
		if (enumClass == null) { 
			enumClass = loadClass("com.zalnono.openviz2.axis.BinStylePropertyEnum");
		}
		if (editorClass == null) { 
			editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
		}
		// Lets JavaBeans tools edit BinStylePropertyEnum values through EnumEditor.
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	};
				

			/**
			*    Selects all BinStyle properties for reset methods
			*/				
			public static final BinStylePropertyEnum ALL= new BinStylePropertyEnum("ALL", 1);
		
			
			/**
			*    Selects Enabled property for reset methods
			*/				
			public static final BinStylePropertyEnum ENABLED= new BinStylePropertyEnum("ENABLED", 2);
		
			
			/**
			*    Selects LabelFitting property for reset methods
			*/				
			public static final BinStylePropertyEnum LABEL_FITTING= new BinStylePropertyEnum("LABEL_FITTING", 3);
		
			
			/**
			*    Selects LabelFormat property for reset methods
			*/				
			public static final BinStylePropertyEnum LABEL_FORMAT= new BinStylePropertyEnum("LABEL_FORMAT", 4);
		
			
			/**
			*    Selects LabelAlignment property for reset methods
			*/				
			public static final BinStylePropertyEnum LABEL_ALIGNMENT= new BinStylePropertyEnum("LABEL_ALIGNMENT", 5);
		
			
			/**
			*    Selects LabelRotation property for reset methods
			*/				
			public static final BinStylePropertyEnum LABEL_ROTATION= new BinStylePropertyEnum("LABEL_ROTATION", 6);
		
			
			/**
			*    Selects MaxLabelLength property for reset methods
			*/				
			public static final BinStylePropertyEnum MAX_LABEL_LENGTH= new BinStylePropertyEnum("MAX_LABEL_LENGTH", 7);

			
			/**
			*    Selects LabelEllipsis property for reset methods
			*/				
			public static final BinStylePropertyEnum LABEL_ELLIPSIS= new BinStylePropertyEnum("LABEL_ELLIPSIS", 8);

									
	
	/**
	 * The constants pass the codes 1 for ALL through 8 for LABEL_ELLIPSIS, one per constant in
	 * declaration order. Being private, these constants are the only instances.
	 */
	private BinStylePropertyEnum(String name, int value) {
		super(name, value);
	}

	/**
	 * Turns ClassNotFoundException into an unchecked Error so it can be thrown from the static
	 * initializer, failing class initialization.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
