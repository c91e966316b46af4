package com.zalnono.openviz2.viewer;

/**
 * An FPSEvent carries a frames-per-second value for the object that emitted it.
 */

public class FPSEvent extends java.util.EventObject
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The fps value
	 */
	double fps;

	/**
	 * Constructs an FPSEvent object.
	 * 
	 * @param source The object that generated this event.
	 * @param fps The fps value
	 */
	public FPSEvent(Object source, double fps)
	{
		// EventObject throws IllegalArgumentException when source is null.
		super(source);
		// The field is package-private, so classes in this package can read it without getFPS.
		this.fps = fps;
	}

	/**
	 * Gets the fps value.
	 * 
	 * @return The fps value.
	 */
	public double getFPS()
	{
		return fps;
	}
}
