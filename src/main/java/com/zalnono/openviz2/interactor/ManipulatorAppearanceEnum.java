/*
 * Defines a closed set of manipulator appearance values and, when the class is first initialized,
 * registers the enum editor class as this type's JavaBeans property editor.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * This class is a typesafe enumeration class used to identify the appearance of
 * a manipulator.
 */
public final class ManipulatorAppearanceEnum extends com.zalnono.openviz2.fw.util.Enum {
    static Class manipulatorAppearanceEnumClass;
    static Class enumEditorClass;
    static {
        // Each Class field is filled through loadClass only while it is still null.
        PropertyEditorManager.registerEditor( manipulatorAppearanceEnumClass == null ? ( manipulatorAppearanceEnumClass = loadClass( "com.zalnono.openviz2.interactor.ManipulatorAppearanceEnum" ) ) : manipulatorAppearanceEnumClass,                 enumEditorClass                    == null ? ( enumEditorClass                    = loadClass( "com.zalnono.openviz2.fw.editor.EnumEditor"                     ) ) : enumEditorClass                    );
    }
    /**
     * The constructor is private, so the four constants below are the only instances.
     */
    private ManipulatorAppearanceEnum( String name, int value ) {
        super ( name, value );
    }
    
    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so a
     * missing class fails class initialization.
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

public static final ManipulatorAppearanceEnum
        PLAIN = new ManipulatorAppearanceEnum( "PLAIN", 1 );

public static final ManipulatorAppearanceEnum
        SIMPLE = new ManipulatorAppearanceEnum( "SIMPLE", 2 );

public static final ManipulatorAppearanceEnum
        FANCY = new ManipulatorAppearanceEnum( "FANCY", 3 );

/**
 * The name is "2D" rather than the field name because a Java identifier cannot start with a digit.
 */
public static final ManipulatorAppearanceEnum
        TWO_D = new ManipulatorAppearanceEnum( "2D", 4 );
	private static final String copyright = "Copyright 1997-2000 Example Corp";    
}
