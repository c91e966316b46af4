/*
 * Defines LEFT, CENTER and RIGHT as the only instances of a horizontal alignment type built on the
 * shared Enum base, and registers an editor for the type when the class initializes; TextProperty
 * defaults to CENTER.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/** Horizontal alignment of text.
* @see com.zalnono.openviz2.fw.text.TextProperty
*/
public class TextHorizontalAlignmentEnum
extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class ownClass;
    static Class editorClass;

    static {
        // Runs once, before the constants below are built; each class is loaded by name on first
        // use and then cached in its field.
        PropertyEditorManager.registerEditor
        ( ( ownClass == null ?
            ( ownClass = class$( "com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum" ) ) :
            ownClass ),
          ( editorClass == null ?
            ( editorClass = class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) :
            editorClass ) );
    }

    public static final TextHorizontalAlignmentEnum LEFT = new TextHorizontalAlignmentEnum( "LEFT", 1 );
    public static final TextHorizontalAlignmentEnum CENTER = new TextHorizontalAlignmentEnum( "CENTER", 2 );
    public static final TextHorizontalAlignmentEnum RIGHT = new TextHorizontalAlignmentEnum( "RIGHT", 3 );

    private TextHorizontalAlignmentEnum( String name, int value )
    {
        super( name, value );
    }

    /**
     * A class that cannot be found becomes an error here, so initializing this enum fails.
     */
    static Class class$(String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException ee) {
            throw new NoClassDefFoundError(ee.getMessage());
        }
    }
}
