package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * The ProbeEvent represents a request to probe at an X and Y point  
 */
public class ProbeEvent extends EventObject
{
	//**********************************************************************
	//* Constant Fields
	//**********************************************************************

	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	//**********************************************************************
	//* Private Fields
	//**********************************************************************

	/** X value of the probe */
	private float probeX;
	
	/** Y value of the probe */
	private float probeY;
	
	/** Optional parameter of the probe */
	private Object param;

	
	//**********************************************************************
	//* Public Constructor
	//**********************************************************************

	/**
	 * This constructor constructs an instance of the ProbeEvent class.
	 * 
	 * @param source    Source object.
	 * @param probeX	X value of the probe.
	 * @param probeY	Y value of the probe.
	 * @param param		Optional parameter associated with the probe.
	 */
	public ProbeEvent(Object source, float probeX, float probeY, Object param)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.probeX = probeX;
		this.probeY = probeY;
		// The param reference is kept as given and may be null. A caller that later changes a
		// mutable param will see the change through getParam.
		this.param = param;
	}
	
	
	//**********************************************************************
	//* Public Methods
	//**********************************************************************
	
	/**
	 * This method returns the X value of the probe.
	 * 
	 * @return	This method returns the X value of the probe.
	 */
	public float getProbeX()
	{
		// The probe coordinates are returned exactly as passed to the constructor, with no range
		// or unit checks.
		return (probeX);
	}
	
	
	/**
	 * This method returns the Y value of the probe.
	 * 
	 * @return	This method returns the Y value of the probe.
	 */
	public float getProbeY()
	{
		return (probeY);
	}
	
	
	/**
	 * This method returns the optional parameter associated with the probe.
	 * 
	 * @return	This method returns the optional parameter associated with the probe.
	 */
	public Object getParam()
	{
		return (param);
	}
}
