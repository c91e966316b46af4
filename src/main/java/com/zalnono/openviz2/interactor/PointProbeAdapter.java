package com.zalnono.openviz2.interactor;

/**
 * An adapter class the implements null methods for the PointProbeListener.
 * @see PointProbeInteractor.
 */
public class PointProbeAdapter implements PointProbeListener
{
	/**
	 * Every callback is empty, so subclasses override only the events they need.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The onMouseDown event occurs when a mouse-down event happens.
	 */
	public void onMouseDown(PointProbeEvent event)
	{
	}

	/**
	 * The onClick event occurs when a mouse-click event happens.
	 */
	public void onClick(PointProbeEvent event)
	{
	}

	/**
	 * The onDoubleClick event occurs when a mouse-double-click event happens.
	 */
	public void onDoubleClick(PointProbeEvent event)
	{
	}
}
