package com.zalnono.openviz2.interactor;

/**
 * An event that a PointProbeInteractor sends.
 * @see PointProbeInteractor.
 */
public class PointProbeEvent extends ProbeEvent
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	* Constructs a <code>PointProbeEvent</code> object.
	* <p>Note that source is specified in the superclass method <code>EventObject</code>
    * @param      source The object on which the Event initially occurred.
	* @param      x the X value.
	* @param      y the Y value.
	* @param      param the object associated with the trigger.
    */
	public PointProbeEvent(Object source, float x, float y, Object param)
	{
		// For PointProbeInteractor, x and y are local coordinates computed in _handleEvent, not
		// pixels.
		super(source, x, y, param);
	}
}
