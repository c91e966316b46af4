package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Strongly typed enumeration for manageable component scene node properties.
 */
public class ManageableComponentSceneNodePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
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
        PropertyEditorManager.registerEditor(ManageableComponentSceneNodePropertyEnum.class, 
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

	/**
	 * <tt>ALL</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum ALL = new ManageableComponentSceneNodePropertyEnum("ALL", 1);
	/**
	 * <tt>MinimumSize</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum MINIMUM_SIZE = new ManageableComponentSceneNodePropertyEnum("MINIMUM_SIZE", 2);
	/**
	 * <tt>PreferredSize</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum PREFERRED_SIZE = new ManageableComponentSceneNodePropertyEnum("PREFERRED_SIZE", 3);
	/**
	 * <tt>Bounds</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum BOUNDS = new ManageableComponentSceneNodePropertyEnum("BOUNDS", 4);
	/**
	 * <tt>Insets</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum INSETS = new ManageableComponentSceneNodePropertyEnum("INSETS", 5);
	/**
	 * <tt>BackgroundColor</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum BACKGROUND_COLOR = new ManageableComponentSceneNodePropertyEnum("BACKGROUND_COLOR", 6);
	/**
	 * <tt>ClippingEnabled</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum CLIPPING_ENABLED = new ManageableComponentSceneNodePropertyEnum("CLIPPING_ENABLED", 7);
	/**
	 * <tt>IsManaged</tt> property value
	 */
	public static final ManageableComponentSceneNodePropertyEnum IS_MANAGED = new ManageableComponentSceneNodePropertyEnum("IS_MANAGED", 8);
	
   /**
	* Constructor
	*
	* @param label  string value representing this enum instance
	* @param val    int value for this enum instance
	*/
	private ManageableComponentSceneNodePropertyEnum(String label, int val)
		{
		// The constructor is private, so these constants are the only instances and == comparison
		// in resetProperty holds. resetProperty walks values 2 to 8 numerically for ALL, so new
		// constants must keep the range contiguous, ALL must stay outside it, and IS_MANAGED must
		// remain the last value.
		super(label, val);
		}
	}
