package com.zalnono.openviz2.interactor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for implementing a keyboard event handler.
 */
public class KeyInputHandler extends InputHandlerBase {
	//-------------------------------------------------------------------------
	//						Public Methods
	//-------------------------------------------------------------------------
	/**
	 * Default constructor
	 */
	public KeyInputHandler() {
		// Triggers are on by default, so until a trigger is added every key event goes unhandled.
		processTriggers = true;
	}
	/**
	 * Set whether triggers are handled by the interactor.
	 * 
	 * @param process
	 *            true if triggers are processed by this interactor
	 */
	public void setProcessTriggers( boolean process ) {
		processTriggers = process;
	}
	/**
	 * Return whether triggers are handled by the interactor.
	 * 
	 * @return true if triggers are processed by this interactor
	 */
	public boolean getProcessTriggers() {
		return processTriggers;
	}
	/**
	 * Process key input events.
	 */
	public boolean processInputEvent( InputEventBase event ) {
		// A disabled handler returns false, so the event can reach the next handler.
		if ( getEnabled() == false )
			return false;

		if ( event instanceof KeyInputEvent ) {
			boolean handled = false;
			KeyInputEvent kEvent = (KeyInputEvent)event;
			Object param = null;
			// With triggers on, only events that match a trigger reach the key methods, and they
			// carry that trigger's param. With triggers off, every key event reaches them with a
			// null param.
			if ( processTriggers ) {
				KeyTrigger trigger = _findTriggerForEvent( kEvent );
				if ( trigger != null ) {
					param = trigger.param;
					// An event type other than the three constants leaves handled false.
					switch ( kEvent.getType() ) {
						case KeyInputEvent.PRESS_EVENT :
							handled = keyPress( kEvent, param );
							break;
						case KeyInputEvent.RELEASE_EVENT :
							handled = keyRelease( kEvent, param );
							break;
						case KeyInputEvent.TYPED_EVENT :
							handled = keyTyped( kEvent, param );
							break;
					}
				}
			} else {
				switch ( kEvent.getType() ) {
					case KeyInputEvent.PRESS_EVENT :
						handled = keyPress( kEvent, param );
						break;
					case KeyInputEvent.RELEASE_EVENT :
						handled = keyRelease( kEvent, param );
						break;
					case KeyInputEvent.TYPED_EVENT :
						handled = keyTyped( kEvent, param );
						break;
				}
			}
			return handled;
		}
		return false;
	}
	/**
	 * This method is called any time the interactor detects that the given key
	 * trigger has been pressed.
	 * 
	 * @param event
	 *            the key input event
	 * @param param
	 *            A user supplied parameter which was specified when this event
	 *            was associated with the trigger.
	 * @return true if the event was handled, false otherwise.
	 */
	public boolean keyPress( KeyInputEvent event, Object param ) {
		return false;
	}
	/**
	 * This method is called any time the interactor detects that the given key
	 * trigger has been released.
	 * 
	 * @param event
	 *            the key input event
	 * @param param
	 *            A user supplied parameter which was specified when this event
	 *            was associated with the trigger.
	 */
	public boolean keyRelease( KeyInputEvent event, Object param ) {
		return false;
	}
	/**
	 * This method is called any time the interactor detects that the given key
	 * trigger has been pressed and released.
	 * 
	 * @param event
	 *            the key input event
	 * @param param
	 *            A user supplied parameter which was specified when this event
	 *            was associated with the trigger.
	 */
	public boolean keyTyped( KeyInputEvent event, Object param ) {
		return false;
	}
	/**
	 * Add a trigger that causes this interactor to generate a KeyTrigger event.
	 * 
	 * @param keyCode
	 *            The key code that triggers the event.
	 * @param modifiers
	 *            A bitmask of the modifiers (shift,ctrl,etc) required for this
	 *            to occur. If -1 is specified, any modifiers will cause the
	 *            event.
	 * @param triggerEvent
	 *            One of the key events described in KeyInputEvent.
	 * @param param
	 *            A user supplied object that is passed to the key methods when
	 *            this event occurs.
	 */
	public void addTrigger( int keyCode, int modifiers, int triggerEvent,
			Object param ) {
		// Duplicate triggers are allowed, and _findTriggerForEvent returns the first match in the
		// order triggers were added.
		KeyTrigger trigger = new KeyTrigger();
		trigger.code = keyCode;
		trigger.modifiers = modifiers;
		trigger.event = triggerEvent;
		trigger.param = param;
		triggers.addElement( trigger );
	}
	/**
	 * Remove all triggers that cause this interactor to generate a KeyTrigger
	 * event.
	 */
	public void removeAllTriggers() {
		triggers.removeAllElements();
	}
	/**
	 * Remove the trigger that matches the specified values.
	 * 
	 * @param keyCode
	 *            The key code of the trigger.
	 * @param modifiers
	 *            The modifiers bitmask of the trigger.
	 * @param triggerEvent
	 *            One of the key events described in KeyInputEvent.
	 * @param param
	 *            The user supplied object of the trigger.
	 */
	public void removeTrigger( int keyCode, int modifiers, int triggerEvent,
			Object param ) {
		Enumeration e = triggers.elements();
		while ( e.hasMoreElements() ) {
			KeyTrigger key = (KeyTrigger)e.nextElement();
			// param is compared by reference, and modifiers must match exactly, including -1. Only
			// the first match is removed, and the break stops the enumeration right after the
			// Vector has changed.
			if ( ( key.code == keyCode )
					&& ( key.modifiers == modifiers )
					&& ( key.event == triggerEvent )
					&& ( key.param == param ) ) {
				triggers.removeElement( key );
				break;
			}
		}
	}
	//-------------------------------------------------------------------------
	//						Protected Methods and Data
	//-------------------------------------------------------------------------
	/**
	 * Find the trigger associated with this event.
	 * 
	 * @param event
	 *            a key input event
	 * @return the trigger matching the event, or null if none found
	 */
	protected KeyTrigger _findTriggerForEvent( KeyInputEvent event ) {
		// Reduce the event modifiers to the bits used by key triggers.
		int modfs = 0;
		// Only shift 0x8, ctrl 0x10 and alt 0x20 are kept, as 0x1, 0x2 and 0x4. Button and meta
		// bits are dropped. For example, ctrl+shift (0x18) becomes 3, so trigger modifiers must
		// use the 1/2/4 values.
		int mf = event.getModifiers();
		if ( ( mf & InputEventBase.SHIFT_MASK ) != 0 )
			modfs |= 0x1;
		if ( ( mf & InputEventBase.CTRL_MASK ) != 0 )
			modfs |= 0x2;
		if ( ( mf & InputEventBase.ALT_MASK ) != 0 )
			modfs |= 0x4;

		Enumeration e = triggers.elements();
		while ( e.hasMoreElements() ) {
			KeyTrigger trig = (KeyTrigger)e.nextElement();
			// trig.event is a mask, so it may combine event types. Modifiers must match exactly
			// unless the trigger's modifiers are -1. The first matching trigger wins.
			if ( ( event.getKeyCode() == trig.code )
					&& ( ( trig.event & event.getType() ) != 0 )
					&& ( ( modfs == trig.modifiers )
							|| ( trig.modifiers == -1 ) ) )
				return trig;
		}
		return null;
	}

	private class KeyTrigger {
		public int code;
		public int modifiers;
		public int event;
		public Object param;
	}
	//-------------------------------------------------------------------------
	//						Private Data
	//-------------------------------------------------------------------------
	private boolean processTriggers;
	private Vector triggers = new Vector();

};
