package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;

/**
* The base class for Manipulators that are manipulated at a point.
*/
public abstract class PointManipulatorBase extends ManipulatorBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private PointHandler pointHandler = new PointHandler();
	private PointKeyHandler keyHandler;

	/**
	* Constructor.
	* @param name Name for the manipulator.
	*/
	public PointManipulatorBase(String name)
  {
		// Each manipulator gets its own new GroupSceneNode.
		super(name, new GroupSceneNode());
		
		// set up pointHandler: mouse down (1) and mouse up (2) with button 1
		pointHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
		pointHandler.addTrigger(1, 0, PointerInputEvent.RELEASE_EVENT, null);
		// Only press and release are registered, and pointerDrag is not overridden, so pointer
		// motion never reaches _press or _release.
		addInputHandler(pointHandler);
		
		// create keyHandler
		keyHandler = new PointKeyHandler();
		keyHandler.setProcessTriggers(false);
		addInputHandler(keyHandler);
	}

	/**
	 * Starts manipulation at the given point.
	 * This allows a Manipulator with mouse selection 
	 * to begin dragging when a pick occurs on a different location.
	 * 
	 * This method is intended to be called by derived classes rather
	 * than application code.
	 * 
	 * @param x x point 
	 * @param y y point
	 * @param param object to make the Manipulator active (begin may ignore)
	 * @return true if manipulator responds to this input, otherwise false
	 */
	public boolean startManipulator(double x, double y, Object param)
  {
		// The base implementation accepts every request and does nothing else.
		return true;
	}

	abstract protected boolean _press(float x, float y);
	abstract protected boolean _release(float x, float y);

	//===============================================================================
	// Private Key handler
	//===============================================================================
	private class PointKeyHandler extends KeyInputHandler
	{
		private final PointManipulatorBase owner = PointManipulatorBase.this;
		
		public boolean keyPress(KeyInputEvent e, Object param)
		{
			// Keys act only while _bActive is set. They call _press and _release at (0,0), so
			// overrides cannot treat that as a pointer position.
			if(owner._bActive)
			{
				owner._press(0.0f, 0.0f);
				return true;
			}
			else
				return false;
		}

		public boolean keyRelease(KeyInputEvent e, Object param)
		{
			if(owner._bActive)
			{
				owner._release(0.0f, 0.0f);
				return true;
			}
			else
				return false;
		}
	};


	//===============================================================================
	// Private Point Handler
	//===============================================================================
	private class PointHandler  extends PointerInputHandler
	{
		private final PointManipulatorBase owner = PointManipulatorBase.this;

		public boolean pointerPress(PointerInputEvent e, Object param)
		{
			// Int pixel coordinates widen to float. The subclass result is returned unchanged.
			return owner._press(e.getX(), e.getY());
		}
		
		public boolean pointerRelease(PointerInputEvent e, Object param)
		{
  		return owner._release(e.getX(), e.getY());
		}
	}}
