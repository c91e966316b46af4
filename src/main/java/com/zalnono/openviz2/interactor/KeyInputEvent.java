package com.zalnono.openviz2.interactor;

/**
 * Key input event that also contains a timestamp.
 * 
 */
public class KeyInputEvent extends InputEventBase {
	//-------------------------------------------------------------------------
	//						Public Methods
	//-------------------------------------------------------------------------
	/**
	 * Create a new event with the specified type and source.
	 * 
	 * @param source
	 *            event source
	 * @param timestamp
	 *            event timestamp
	 * @param type
	 *            event type
	 * @param keyCode
	 *            key code
	 */
	public KeyInputEvent( Object source, long timestamp, int type, int keyCode ) {
		super( source );
		this.timestamp = timestamp;
		this.type = type;
		this.keyCode = keyCode;
	}
	/**
	 * Return the type of this event.
	 * 
	 * @return the event type
	 */
	public int getType() {
		return type;
	}
	/**
	 * Return the timestamp of the event.
	 * 
	 * @return the timestamp
	 */
	long getTimestamp() {
		// This getter is package-private, unlike the other getters.
		return timestamp;
	}
	/**
	 * Return the key code for this object.
	 */
	public int getKeyCode() {
		return keyCode;
	}
	/**
	 * Return the character value associated with this key event.
	 */
	public char getKeyChar() {
		// The cast keeps only the low 16 bits, so the result is meaningful only when keyCode holds
		// a character value.
		return (char)keyCode;
	}

	//-------------------------------------------------------------------------
	//						Public Data
	//-------------------------------------------------------------------------
	/**
	 * The key has been pressed event.
	 */
	public static final int PRESS_EVENT = 1;
	/**
	 * The key has been released event.
	 */
	public static final int RELEASE_EVENT = 1 << 1;
	/**
	 * The key has been typed event.
	 */
	public static final int TYPED_EVENT = 1 << 2;
	/**
	 * Monitor events of any type.
	 */
	public static final int ANY_EVENT = -1;
	//-------------------------------------------------------------------------
	//						Private Data
	//-------------------------------------------------------------------------
	private long timestamp;
	/**
	 * type holds one of the single-bit event constants. Triggers test it with a bitwise AND, which
	 * is why ANY_EVENT, being -1, matches all three types.
	 */
	private int type;
	private int keyCode;
}
