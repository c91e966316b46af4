package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * ALL is 1 and the single properties are 2 to 4 in a row. resetProperty's ALL branch resets every
 * value from GENERATE_BACKGROUND to SVG_TEMPLATE, so a new property belongs inside that range.
 */
public class SVGRendererPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private final static String copyright = "Copyright 1997-2000 Example Corp";
    
    /**
     * Register property editor for this enum class.
     */
    static
    {
        Class enumClass;
        Class editorType;
        
        // Same static-order rule as elsewhere: propertyEnumClass and editorClass are declared
        // after this block and must keep no initializer.
        enumClass = (SVGRendererPropertyEnum.propertyEnumClass == null) ? (SVGRendererPropertyEnum.propertyEnumClass = classForName("com.zalnono.openviz2.viewer.SVGRendererPropertyEnum")) : SVGRendererPropertyEnum.propertyEnumClass;
        editorType = (SVGRendererPropertyEnum.editorClass == null ) ? ( SVGRendererPropertyEnum.editorClass = classForName( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : SVGRendererPropertyEnum.editorClass;
        
        // Registers EnumEditor for this type with the JavaBeans property editor manager. A missing
        // class fails initialization with NoClassDefFoundError.
        PropertyEditorManager.registerEditor(enumClass, editorType);
    }
    
    /**
     * Represents all properties
     */
    public static final SVGRendererPropertyEnum ALL                              = new SVGRendererPropertyEnum("ALL",1);
    
    /**
     * Represents the generate background property
     */
    public static final SVGRendererPropertyEnum GENERATE_BACKGROUND              = new SVGRendererPropertyEnum("GENERATE_BACKGROUND",2);
    
    /**
     * Represents the header string property
     */
    public static final SVGRendererPropertyEnum HEADER_STRING                    = new SVGRendererPropertyEnum("HEADER_STRING",3);
    
    /**
     * Represents the SVG template property
     */
    public static final SVGRendererPropertyEnum SVG_TEMPLATE              = new SVGRendererPropertyEnum("SVG_TEMPLATE",4);
    
    /**
     * This constructor is private since no one should create a new enums.
     */
    private SVGRendererPropertyEnum(String enumString, int enumVal)
    {
        super(enumString, enumVal);
    }
    
    // Helpers for setting up the property editor.
    static Class propertyEnumClass;
    static Class editorClass;
    
    static Class classForName(String className)
    {
        try
        {
            return Class.forName (className);
        } catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError (cnfe.getMessage ());
        }
    }
}
