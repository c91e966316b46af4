package com.zalnono.openviz2.viewer;

/**
 * A FrameCompleteEvent signals that a frame has been completed.
 */
public class FrameCompleteEvent extends java.util.EventObject
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Constructs a FrameCompleteEvent.
	 * 
	 * @param source The object that generated this event.
	 */
	public FrameCompleteEvent(Object source)
	{
		// EventObject throws IllegalArgumentException when source is null.
		super(source);
	}
}
