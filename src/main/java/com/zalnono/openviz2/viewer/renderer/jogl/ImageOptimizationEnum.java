/*
 * Defines three image optimization values, NONE, FULL and TEXTURE, as fixed instances of the
 * framework Enum type, each with a print name and an integer value from 0 to 2.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import com.zalnono.openviz2.fw.util.Enum;

/**
 * A class defining the Image Optimization enum.
 * 
 */
public final class ImageOptimizationEnum extends Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * No Optimization.
     */
    public static final ImageOptimizationEnum NONE;
    
    /**
     * Full Optimization.
     */
    public static final ImageOptimizationEnum FULL;
    
    /**
     * Texture Optimization.
     */
    public static final ImageOptimizationEnum TEXTURE;
    
    static
    {
        // Registers EnumEditor as the JavaBeans property editor for this type when the class
        // loads, before the constants are built.
        java.beans.PropertyEditorManager.registerEditor(ImageOptimizationEnum.class, EnumEditor.class);
        NONE = new ImageOptimizationEnum("NONE", 0);
        FULL = new ImageOptimizationEnum("FULL", 1);
        TEXTURE = new ImageOptimizationEnum("TEXTURE", 2);
          
    }

    
    /**
     * Private, so the three static instances are the only values that can exist.
     */
    private ImageOptimizationEnum(String sPrintName, int iValue)
    {
        super(sPrintName, iValue);
    }

}
