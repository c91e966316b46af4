package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/** Base class for input events. */
public class InputEventBase extends EventObject {

	/** Indicates that no modifier is pressed. */
  	public static final int NONE_MASK    = 0x00;
  	/** Indicates that mouse button 1 is pressed. */
	public static final int BUTTON1_MASK = 0x01;
	/** Indicates that mouse button 2 is pressed. */
	public static final int BUTTON2_MASK = 0x02;
	/** Indicates that mouse button 3 is pressed. */
	public static final int BUTTON3_MASK = 0x04;
	/** Indicates that the shift key is pressed. */
	public static final int SHIFT_MASK   = 0x08;
	/** Indicates that the Ctrl key is pressed. */
	public static final int CTRL_MASK    = 0x10;
	/** Indicates that the Alt key is pressed. */
	public static final int ALT_MASK     = 0x20;
	/** Indicates that the Meta key is pressed. */
	public static final int META_MASK    = 0x40;

	/**
	 * Bit set of the *_MASK flags, combined with OR. For example, button 1 with shift is
	 * BUTTON1_MASK | SHIFT_MASK = 0x09. The value stays NONE_MASK until setModifiers is called.
	 */
	private int modifiers = NONE_MASK;


	/** 
	* Creates an input event.
	* @param source interactor triggered event.
	*/
  	public InputEventBase(Object source) 
	{ super(source); }


	/** 
	* Gets flags indicating which mouse buttons and keys are pressed. 
	* @return flags to indicate button status.
	*/
  	public int getModifiers() 
	{ return modifiers; }
	
	/** 
	* Sets flags indicating which mouse buttons and keys are pressed. 
	* @param modifiers determines which mouse buttons and keys are pressed.
	*/
  	public void setModifiers(int modifiers) 
	{ this.modifiers = modifiers; }

}
