package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Strongly typed enumeration for material properties.  These map to the attributes handled
 * by MaterialAttributes.
 */
public class MaterialAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Copyright notice
	 */
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	
    /**
     * Register appropriate PropertyEditor
     */
    static
    {
        // Lets bean tools edit properties of this type through EnumEditor.
        PropertyEditorManager.registerEditor(MaterialAttributesPropertyEnum.class, 
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

	/**
	 * <tt>ALL</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum ALL = new MaterialAttributesPropertyEnum("ALL", 1);
	/**
	 * <tt>ColorMap</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum COLOR_MAP = new MaterialAttributesPropertyEnum("COLOR_MAP", 2);
	/**
	 * <tt>SpecularColor</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum SPECULAR_COLOR = new MaterialAttributesPropertyEnum("SPECULAR_COLOR", 3);
	/**
	 * <tt>MaterialAmbient</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum MATERIAL_AMBIENT = new MaterialAttributesPropertyEnum("MATERIAL_AMBIENT", 4);
	/**
	 * <tt>MaterialDiffuse</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum MATERIAL_DIFFUSE = new MaterialAttributesPropertyEnum("MATERIAL_DIFFUSE", 5);
	/**
	 * <tt>MaterialSpecular</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum MATERIAL_SPECULAR = new MaterialAttributesPropertyEnum("MATERIAL_SPECULAR", 6);
	/**
	 * <tt>MaterialRoughness</tt> property value
	 */
	public static final MaterialAttributesPropertyEnum MATERIAL_ROUGHNESS = new MaterialAttributesPropertyEnum("MATERIAL_ROUGHNESS", 7);
	
   /**
	* Constructor
	*
	* @param label  string value representing this enum instance
	* @param val    int value for this enum instance
	*/
	private MaterialAttributesPropertyEnum(String label, int val)
    {
        // The constructor is private, so these constants are the only instances and == comparison
        // works. MaterialAttributes.resetProperty subtracts 2 to index its name array, so values
        // must stay contiguous from 2 to 7 in the same order as that array.
        super(label, val);
    }
}
