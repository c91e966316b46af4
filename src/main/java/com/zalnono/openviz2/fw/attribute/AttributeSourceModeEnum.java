package com.zalnono.openviz2.fw.attribute;

import java.beans.PropertyEditorManager;

  /**
  	 * <code>AttributeSourceModeEnum</code> describes the source of
  	 * <code>IAttribute</code> values.
  	 *
  	 */
  	public class AttributeSourceModeEnum extends com.zalnono.openviz2.fw.util.Enum {	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

	static {
		// Registers the generic enum editor so bean property sheets can show and pick these
		// constants.
		PropertyEditorManager.registerEditor(AttributeSourceModeEnum.class,
			com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}



  	/**
  	 * The Attribute holds its initial value.
  	 */
  	public final static AttributeSourceModeEnum INITIALIZED =
  		new AttributeSourceModeEnum("initialized", 1);


  	/**
  	 * The value was set by the user.
  	 */
  	public final static AttributeSourceModeEnum SET_BY_USER =
  		new AttributeSourceModeEnum("set by user", 2);

    /**
    * The value was calculated.
    */
  	public final static AttributeSourceModeEnum CALCULATED =
  		new AttributeSourceModeEnum("calculated", 3);


    /**
    * The value is unset.
    */
  	public final static AttributeSourceModeEnum UNSET =
  		new AttributeSourceModeEnum("unset", 4);


	  /**
	   * Private constructor. Standard usage only allowed of static constants values.
	   *
	   * @param name the name for this AttributeSourceMode.
	  */
	  private AttributeSourceModeEnum( String name, int ordinal ) {
		// The constructor is private, so only the four constants exist. The attribute classes
		// compare modes with ==, which depends on that.
		super(name, ordinal);
	  } // Constructor(String, int)

} // AttributeSourceModeEnum()
