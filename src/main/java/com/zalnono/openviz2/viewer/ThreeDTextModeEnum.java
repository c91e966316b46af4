package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * This class contains the text mode types that can be assigned to the
 * threeDTextMode property of a text node's text properties.
 */
public class ThreeDTextModeEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

  /*
   * Register the enum editor for this type.
   */
    static {
		// Runs before TEXTURE and GEOMETRY are built, since static initializers run in source
		// order. The two Class fields declared later have no initializer, so the values cached
		// here survive. A missing editor class fails loading of this type with
		// NoClassDefFoundError.
		PropertyEditorManager.registerEditor(
                
                        ThreeDTextModeEnum.threeDTextModeEnumClass == null ? 
                            ThreeDTextModeEnum.threeDTextModeEnumClass = loadClass("com.zalnono.openviz2.viewer.ThreeDTextModeEnum")
                            : ThreeDTextModeEnum.threeDTextModeEnumClass,
			ThreeDTextModeEnum.enumEditorClass == null? ThreeDTextModeEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"): ThreeDTextModeEnum.enumEditorClass);
    }

    /**
     * The different 3D mode types.
     */
    public static final ThreeDTextModeEnum 
	TEXTURE		= new ThreeDTextModeEnum("TEXTURE", 1), 
	GEOMETRY	= new ThreeDTextModeEnum("GEOMETRY", 2);

    static Class threeDTextModeEnumClass;
    static Class enumEditorClass;

    /**
     * Private, so TEXTURE (1) and GEOMETRY (2) are the only instances.
     */
    private ThreeDTextModeEnum(String name, int value) {
        super(name, value);
    }

  /*
   * Loads a class by name.
   */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
