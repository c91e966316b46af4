/*
 * Defines TOP, BASELINE, BOTTOM and MIDDLE as the vertical alignment values held by TextProperty,
 * which defaults to BASELINE, and registers the enum editor for the type when the class
 * initializes.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

public class TextVerticalAlignmentEnum
extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class ownClass;
    static Class editorClass;

    static {
        // Runs before the four constants are created; the cached class fields start null, so each
        // lookup by name happens once.
        PropertyEditorManager.registerEditor
        ( ( ownClass == null ?
            ( ownClass = class$( "com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum" ) ) :
            ownClass ),
          ( editorClass == null ?
            ( editorClass = class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) :
            editorClass ) );
    }

    public static final TextVerticalAlignmentEnum TOP = new TextVerticalAlignmentEnum( "TOP", 1 );
    public static final TextVerticalAlignmentEnum BASELINE = new TextVerticalAlignmentEnum( "BASELINE", 2 );
    public static final TextVerticalAlignmentEnum BOTTOM = new TextVerticalAlignmentEnum( "BOTTOM", 3 );
    public static final TextVerticalAlignmentEnum MIDDLE = new TextVerticalAlignmentEnum( "MIDDLE", 4 );

    private TextVerticalAlignmentEnum( String name, int value )
    {
        super( name, value );
    }

    /**
     * A class that cannot be found is rethrown as NoClassDefFoundError, which makes initializing
     * this enum fail.
     */
    static Class class$(String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException ee) {
            throw new NoClassDefFoundError(ee.getMessage());
        }
    }
}
