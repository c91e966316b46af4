package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/** This class is a typesafe enumeration class used to identify interactor
 *  properties to reset.
 */
public class InteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static Class interactorPropertyEnumClass;
    static Class enumEditorClass;
    static {
        // Registers EnumEditor as the JavaBeans property editor for this class when the class is
        // initialized.
        PropertyEditorManager.registerEditor( interactorPropertyEnumClass == null ? ( interactorPropertyEnumClass = loadClass( "com.zalnono.openviz2.interactor.InteractorPropertyEnum" ) ) : interactorPropertyEnumClass,                 enumEditorClass          == null ? ( enumEditorClass          = loadClass( "com.zalnono.openviz2.fw.editor.EnumEditor"           ) ) : enumEditorClass          );
    }
    /**
     * The constructor is private, so only the constants below exist. resetProperty walks the codes
     * from ENABLED to VIEWPORT, so those codes must stay consecutive, and any new resettable
     * property must fall in that range.
     */
    private InteractorPropertyEnum( String name, int value ) {
        super ( name, value );
    }
    
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e ) {
            // A missing class surfaces as NoClassDefFoundError, which propagates unchanged and
            // fails class initialization.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }


    /**
     * All properties of a controller/navigator
     */
    public static final InteractorPropertyEnum
            ALL = new InteractorPropertyEnum( "ALL", 1 );

    /**
     * Allow an interactor to be enabled/disabled
     */
    public static final InteractorPropertyEnum
        ENABLED = new InteractorPropertyEnum( "ENABLED", 2 );

    /**
     * The viewer an interactor is attached too
     */
    public static final InteractorPropertyEnum
            VIEWER = new InteractorPropertyEnum( "VIEWER", 3 );

    /**
     * The viewport in which the interactor is working.
     */
        public static final InteractorPropertyEnum
            VIEWPORT = new InteractorPropertyEnum( "VIEWPORT", 4 );
	private static final String copyright = "Copyright 1997-2000 Example Corp";    
}
