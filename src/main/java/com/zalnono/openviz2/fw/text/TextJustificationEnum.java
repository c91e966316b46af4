/*
 * Defines START, MIDDLE and END as the justification values that SVGTextVisitor turns into each
 * line's x position, and registers the enum editor for the type when the class initializes.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/** Enum for justification property.
 *
 * @see  com.zalnono.openviz2.fw.text.TextProperty
 */
public class TextJustificationEnum
extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static Class ownClass;
    static Class editorClass;

    static {
        PropertyEditorManager.registerEditor
        ( ( ownClass == null ?
            ( ownClass = class$( "com.zalnono.openviz2.fw.text.TextJustificationEnum" ) ) :
            ownClass ),
          ( editorClass == null ?
            ( editorClass = class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) :
            editorClass ) );
    }

    /**
     * With originX 10 and a widest line of 100, SVGTextVisitor puts lines at x 10 for START, 60
     * for MIDDLE and 110 for END.
     */
    public static final TextJustificationEnum START = new TextJustificationEnum( "START", 1 );
    public static final TextJustificationEnum MIDDLE = new TextJustificationEnum( "MIDDLE", 2 );
    public static final TextJustificationEnum END = new TextJustificationEnum( "END", 3 );

    /**
     * Private, so these three constants are the only instances, which lets TextProperty.equals
     * compare them by reference.
     */
    private TextJustificationEnum( String name, int value )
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
