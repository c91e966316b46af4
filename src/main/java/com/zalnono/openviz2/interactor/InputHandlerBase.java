package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;

/** Base class for handlers of input events.
*/
public abstract class InputHandlerBase {

	/** Enable/disable handler. */
	private boolean enabled = true;
	
	/** Screen resolution. */
  	private double screenResolution;
	
	/** Viewport for interactor. */
  	private IManageableComponentSceneNode viewport = null;

	
	/** Enable/disable interactor. */
	public void setEnabled(boolean b)
	{ enabled = b; }

	/** Gets enable/disable status of interactor. */
	public boolean getEnabled()
	{ return enabled; }

	/** Sets the screen resolution. */
	public void setScreenResolution(double r)
	{ screenResolution = r; }

	/** Gets the screen resolution. */
	public double getScreenResolution()
	{ return screenResolution; }

	/** Sets the viewport. */
	public void setViewport(IManageableComponentSceneNode viewport)
	{ this.viewport = viewport; }

	/** Gets the viewport for the event. */
	public IManageableComponentSceneNode getViewport()
	{ return viewport; }

	/** Processes an input event. */
  	public abstract boolean processInputEvent(InputEventBase e);


}
