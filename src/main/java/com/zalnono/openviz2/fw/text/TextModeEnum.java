/*
 * Defines BILLBOARD and THREE_D as the two text mode values on the shared Enum base, and registers
 * the enum editor for this type when the class initializes.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

public class TextModeEnum
extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class ownClass;
    static Class editorClass;

    static {
        // Each class is looked up by name once and cached.
        PropertyEditorManager.registerEditor
        ( ( ownClass == null ?
            ( ownClass = class$( "com.zalnono.openviz2.fw.text.TextModeEnum" ) ) :
            ownClass ),
          ( editorClass == null ?
            ( editorClass = class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) :
            editorClass ) );
    }

    public static final TextModeEnum BILLBOARD = new TextModeEnum( "BILLBOARD", 1 );
    public static final TextModeEnum THREE_D = new TextModeEnum( "THREE_D", 2 );

    /**
     * Private, so the two constants are the only instances and can be compared by reference.
     */
    private TextModeEnum( String name, int value )
    {
        super( name, value );
    }

    static Class class$(String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException ee) {
            throw new NoClassDefFoundError(ee.getMessage());
        }
    }
}
