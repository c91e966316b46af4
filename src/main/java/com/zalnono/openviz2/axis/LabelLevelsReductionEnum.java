/*
 * A type-safe enumeration with exactly two constants, for reducing label levels to either the
 * smallest or the largest time element. When the class is loaded, it registers an enum editor
 * class as the JavaBeans property editor for this type, so bean tools edit it through that editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class LabelLevelsReductionEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    static Class labelLevelsReductionEnumClass;
    static Class enumEditorClass;

    static
    {
          // Both cache fields are still null the first time this block runs, so each ternary loads
          // its class by name and stores it in the field.
          Class cls = labelLevelsReductionEnumClass == null ? (labelLevelsReductionEnumClass = classForName ("com.zalnono.openviz2.axis.LabelLevelsReductionEnum")) : labelLevelsReductionEnumClass;
          Class editorCls = enumEditorClass == null ? (enumEditorClass = classForName ("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass;
    
        // This block sits above the constants, so the editor is registered before either constant
        // is constructed.
        PropertyEditorManager.registerEditor (cls, editorCls);
    
    }

    public static final LabelLevelsReductionEnum SMALLEST_TIME_ELEMENT     = new LabelLevelsReductionEnum ("SMALLEST_TIME_ELEMENT");
    public static final LabelLevelsReductionEnum LARGEST_TIME_ELEMENT      = new LabelLevelsReductionEnum ("LARGEST_TIME_ELEMENT");

    /**
     * The constructor is private, so the two constants are the only instances.
     */
    private LabelLevelsReductionEnum (String value)
    {
        super(value);
    }

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError, so a static initializer can call it without a try block.
     */
    static Class classForName (String name)
    { 
        try 
        {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }


}
