package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * PointInteractorBase
 * <p>
Defines the base Interactor class for "point-like" interactions
*/
public abstract class PointInteractorBase extends MouseInteractorBase implements ActionListener
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * True from an accepted press until one of three things: the release, a drag past
	 * dragThreshold, or a second press within the double-click time. While it is set, further
	 * presses are ignored.
	 */
	protected boolean _buttonIsDown;
	/**
	 * Set on release while the click timer is still running. actionPerformed then fires the
	 * deferred click when the timer expires.
	 */
	protected boolean _clickOccurred;
	/**
	 * Copy of the last single press as type 1, with the same position, timestamp and modifiers.
	 * Its timestamp decides double-clicks, and its position is what click() reports.
	 */
	protected PointerInputEvent _startEvent;
	protected boolean _timerIsActive;

	// should click be delayed to find out if double-click was performed 
	protected boolean _delayClick;
	/**
	 * Created with the initial 500 ms delay. Only setDoubleClickTime keeps the timer delay and
	 * _doubleClickTime in step.
	 */
	protected Timer _timer;

	// a double-click occurs if the two mouse presses occur in less than this number of ms
	protected int _doubleClickTime = 500;
	/**
	 * Pixel distance allowed on either axis. Example: a press at (10,10) dragged to (14,10) gives
	 * 4 > 3, so _buttonIsDown clears and the release fires no click.
	 */
	private int dragThreshold = 3;

	protected PointHandler _pointHandler;
	private HiddenHandler hiddenHandler;

	public PointInteractorBase(String name)
	{
		super(name);
		// Field initializers have already run, so the timer starts with the 500 ms value.
		_timer = new Timer(_doubleClickTime,this);
		_pointHandler = new PointHandler();
		hiddenHandler = new HiddenHandler();
		// Only the hidden handler is registered for input here. _pointHandler is used for trigger
		// lookups, and its addTrigger mirrors each trigger into the hidden handler so raw presses
		// reach mousePressed.
		addInputHandler(hiddenHandler);
	}

	public void addTrigger(int modifiers, int modifiersMask, com.zalnono.openviz2.fw.util.Enum eventType, Object param)
	{
		int pointerEventType;

		// map the point event type to the pointer event code (-1 for none)
		if (eventType == PointEventTypeEnum.CLICK)
			pointerEventType = PointerInputEvent.CLICK_EVENT;
		else if (eventType == PointEventTypeEnum.DOUBLE_CLICK)
			pointerEventType = PointerInputEvent.DOUBLECLICK_EVENT;
		else if (eventType == PointEventTypeEnum.MOUSE_DOWN)
			pointerEventType = PointerInputEvent.PRESS_EVENT;
		else
			pointerEventType = -1;
				
		// An unknown event type maps to -1. PointHandler.addTrigger ignores that code, so the
		// trigger is dropped without error.
		_pointHandler.addTrigger(modifiers, modifiersMask, pointerEventType, param);
	}

	public void removeAllTriggers()
	{
		_pointHandler.removeAllTriggers(0, 0, -1, null);
	}

	public void removeTrigger(int modifiers, int modifiersMask, com.zalnono.openviz2.fw.util.Enum eventType, Object param)
	{
		int pointerEventType;

		// map the point event type to the pointer event code (-1 for none)
		if (eventType == PointEventTypeEnum.CLICK)
			pointerEventType = PointerInputEvent.CLICK_EVENT;
		else if (eventType == PointEventTypeEnum.DOUBLE_CLICK)
			pointerEventType = PointerInputEvent.DOUBLECLICK_EVENT;
		else if (eventType == PointEventTypeEnum.MOUSE_DOWN)
			pointerEventType = PointerInputEvent.PRESS_EVENT;
		else
			pointerEventType = -1;

		// Pass the same arguments as the matching addTrigger call, so the mapped code and the
		// mirrored hidden triggers match.
		_pointHandler.removeTrigger(modifiers, modifiersMask, pointerEventType, param);
	}


	/**
	* Invoked when an action occurs.
	* 	Used internally for the click timer.
	*/
	public void actionPerformed(ActionEvent e) 
	{
		// Other ActionEvents are ignored; only this interactor's own timer drives the deferred
		// click.
		if (e.getSource() != _timer ) return;

		_timerIsActive = false;

		// A click fires here only if the button was released before expiry and no press has come
		// since. A new press clears _clickOccurred and stops the timer.
		if (_clickOccurred)
		{
			_clickOccurred = false;
			if (!_buttonIsDown)
			{
				PointerInputHandler.PointerTrigger trigger = _pointHandler.findTrigger(_startEvent, PointerInputEvent.CLICK_EVENT);
				if (trigger != null)
					click(_startEvent.getX(),_startEvent.getY(), trigger.param);
			}
		}
		
		// Stopped after each expiry, so it runs again only when a later press starts it.
		_timer.stop();
	}	

	/**
	 * <p>The mousePressed method is called when the user presses the mouse down.
	 * @param e the PointerInputEvent that describes the mouse press.
	 * @return true if the event has been handled.
	 */
	public boolean mousePressed(PointerInputEvent e)
	{
		// don't handle point events if not enabled
		if(!getEnabled())
			return false;

		// ignore right mouse button press if a left mouse press occurred
		if(_buttonIsDown)
			return false;

		int mouseX = e.getX();
		int mouseY = e.getY();
		long time = e.getTimestamp();

		// if mouse down not on viewport - ignore
		if (_viewportSceneNode != null)
		{
			// When a viewport node is set, presses outside its managed viewport are ignored. The
			// bounds are inclusive: x == origin + width still counts. With no viewport node, every
			// position is accepted.
			if(!_viewportSceneNode.isManaged())
				return false;
			ViewportBounds vpBounds = _viewportSceneNode.getBounds();
			if(vpBounds == null)
				return false;
			// Converts the viewport bounds to pixel origin and size at the viewer's resolution, so
			// they can be compared with the pointer.
			Viewport vp = new Viewport(vpBounds, _viewer.getResolution());
			int vpX = vp.getOriginX();
			if((mouseX < vpX) || (mouseX > (vpX + vp.getWidth())))
				return false;
			int vpY = vp.getOriginY();
			if((mouseY < vpY) || (mouseY > (vpY + vp.getHeight())))
				return false;
		} 
		// A new press cancels any deferred click still pending from the previous release.
		_clickOccurred = false;

		// turn off timer
		if (_timerIsActive)
		{
			_timerIsActive = false;
			_timer.stop();
		}

		// if no triggers - quit
		if (_pointHandler.findTrigger(e, PointerInputEvent.ANY_EVENT) == null)
			return false;

		// at this point - the button is down. Determine if the click
		//	was within the given time period
		_buttonIsDown = true;
		boolean releaseNeeded = false;
		// Compared against the previous single press. Example: with 500 ms, presses at t=1000 and
		// t=1400 differ by 400, so the second press fires doubleClick and not mouseDown. It also
		// clears _buttonIsDown, so its release fires no mouseUp or click.
		if ((_startEvent != null) && ((time - _startEvent.getTimestamp()) <= _doubleClickTime))
		{
			// double-click occurred
			_buttonIsDown = false;

			PointerInputHandler.PointerTrigger trigger = _pointHandler.findTrigger(e, PointerInputEvent.DOUBLECLICK_EVENT);
			if (trigger != null)
				doubleClick(mouseX, mouseY, trigger.param);
		}
		else
		{
			// save start location
			_startEvent = new PointerInputEvent(e.getSource(), e.getTimestamp(), PointerInputEvent.PRESS_EVENT, e.getX(),
												e.getY(), e.getClickCount());
			// Modifiers are copied so that the later click lookup against _startEvent matches the
			// same trigger as the press.
			_startEvent.setModifiers(e.getModifiers());

			// start timer if needed
			if (_delayClick)
			{
				// Only with _delayClick set. Otherwise the release fires click immediately.
				_timer.start();
				_timerIsActive = true;
			}

			// tell subclass that a mouse down occurred
			PointerInputHandler.PointerTrigger trigger = _pointHandler.findTrigger(e, PointerInputEvent.PRESS_EVENT);
			if (trigger != null)
				mouseDown(mouseX, mouseY, trigger.param);
		}

		// Always reports the press as unhandled, whatever the callbacks return.
		return false;
	}

	/**
	 * <p>The mouseReleased method is called when the user releases the mouse button.
	 * @param e the PointerInputEvent that describes the mouse release.
	 * @return true if the event has been handled.
	 */
	public boolean mouseReleased(PointerInputEvent e) 
 	{
		// if no button pressed - quit
 		if(!_buttonIsDown) 
			return false;
 		// Cleared before the callbacks, so a repeated release does nothing.
 		_buttonIsDown = false;
		// should have a mouse up event.

		PointerInputHandler.PointerTrigger upTrigger = _pointHandler.findTrigger(e, PointerInputEvent.RELEASE_EVENT);
		if (upTrigger != null)
			mouseUp(e.getX(), e.getY(), upTrigger.param);

		// While the timer is still running, the click is deferred to actionPerformed. Once it has
		// expired, or when delayClick is off, the click fires now, at the press position.
		if (_timerIsActive)
		{
			_clickOccurred = true;
		}
		else
		{
			PointerInputHandler.PointerTrigger trigger = _pointHandler.findTrigger(e, PointerInputEvent.CLICK_EVENT);
			if (trigger != null)
				click(_startEvent.getX(), _startEvent.getY(), trigger.param);
		}

		return false;
	}

	/**
	 * <p>The mouseDragged method is called when the user drags the mouse.
	 * @param e The PointerInputEvent that describes the mouse drag
	 * @return true if the event has been handled.
	 */
	public boolean mouseDragged(PointerInputEvent e) 
	{
		if(!_buttonIsDown)
			return false;

		// process drag if it falls outside drag threshold
		int x = e.getX();
		int y = e.getY();
		// Once this flag is cleared, mouseReleased returns early, so a drag fires neither mouseUp
		// nor click.
		if((Math.abs(x - _startEvent.getX()) > dragThreshold) ||
		   (Math.abs(y - _startEvent.getY()) > dragThreshold)) {
				_buttonIsDown = false;
		}

		return false;
	}

	/**
	 * <p>The mouseMoved method is called as the mouse moves.  The motion is explicitly ignored.
	 * @param e the MouseEvent that describes the mouse motion.
	 * @return true as this motion is always ignored.
	 */
	public boolean mouseMoved(MouseEvent e)
	{
		// ignore all mouse moves
		return true; // event was handled, okay to stop processing
	}

	/**
	 * Sets the drag threshold registered for a drag (a click followed by a mouse move).
	 * The center point is specified at the mouse position in which the drag was started.  The drag
	 * threshold specifies a square area around this position.  If the mouse moves out of this
	 * square before the button is released, then a drag is detected.
	 * @param s the drag threshold, in pixels
	 */
	public void setDragThreshold(int s)
	{
		// No range check. With 0 any movement cancels the click, and with a negative value every
		// drag event does.
		dragThreshold = s;
	}

	/**
	 * Returns the drag threshold.  See {@link #setDragThreshold}.
	 * @return the drag threshold, in pixels.
	 */
	public int getDragThreshold()
	{
		return dragThreshold;
	}

	/**
	 * Gets _delayClick.
	 * @return _delayClick
	 */
	public boolean getDelayClick()
	{
		return _delayClick;
	}

	/**
	 * Sets whether the click callback is delayed until a double-click can be ruled out.
	 * <p><b>Case 1: _delayClick == False</b>
	 * <p>When the mouse button is pressed within the Viewport that has focus, the <B>mouseDown()</B> callback is immediately called.  At mouse button up, a <B>mouseUp()</B> callback is called, followed
	 *  immediately by a <B>click()</B> callback.
	 * <p><b>Case 2: _delayClick == True</b>
	 * <p>When the mouse button is pressed within the Viewport that has focus, a double-click timer is started and the <B>mouseDown()</B> callback is called.  At mouse button up, a <B>mouseUp()</B> callback is called. 
	 * <p>If the timer expires after the button was released, the <B>click()</B> callback will be invoked.
	 * <p>In both cases, a mouse button down within the double-click time of the previous one initiates a <B>doubleClick()</B> callback.
	 * @param delayClick that enables this feature.
	 */
	public void setDelayClick(boolean delayClick)
	{
		_delayClick = delayClick;
	}

	/**
	 * Gets _doubleClickTime.
	 * @return _doubleClicktime
	 */
	public int getDoubleClickTime()
	{
		return _doubleClickTime;
	}

	/**
	 * Sets the double-click time.
	 * <p>This is the elapsed time in milliseconds between clicks of the mouse button that signals a double-click event.
	 * @param doubleClickTime in milliseconds.
	 */
	public void setDoubleClickTime(int doubleClickTime)
	{
		_doubleClickTime = doubleClickTime;
		// Keeps the timer delay equal to the time that mousePressed compares against.
		_timer.setDelay(_doubleClickTime);
	}


	/**
	 * A mouse button was pressed at (x,y)
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param associated with this mouse down event.  This is the object
	 * that was added as a modifier when the addTrigger method was called.
	 */
	abstract public boolean mouseDown(double x, double y, Object param);

	/**
	 * A mouse button was released and clicking is not enabled.
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param associated with this mouse down event.  This is the object
	 * that was added as a modifier when the addTrigger method was called.
	* @return true if the event has been handled.
	 */
	abstract  public boolean mouseUp(double x, double y, Object param);
	
	/**
	 * A mouse button click occurred.
	 * Mouse-click handling is enabled.
	 *
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param associated with this click event.  This is the object
	 * that was added as a modifier when the addTrigger method was called.
	* @return true if the event has been handled.
	 */
	abstract public boolean click(double x, double y, Object param) ;

	/**
	 * A mouse button double-click occurred.
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param associated with this mouse down event.  This is the object
	 * that was added as a modifier when the addTrigger method was called.
	* @return true if the event has been handled.
	 */
	abstract public boolean doubleClick(double x, double y, Object param);


	//===============================================================================
	// A nondocumented PointerInputHandler
	//===============================================================================

	private class HiddenHandler extends PointerInputHandler
	{
			/**
			 * Forwards raw press, drag and release to the owner. The obj argument is ignored.
			 */
			private final PointInteractorBase owner = PointInteractorBase.this;

			public boolean pointerPress(PointerInputEvent e, Object obj)
			{
				return owner.mousePressed(e);
			}
			public boolean pointerDrag(PointerInputEvent e, Object obj)
			{
				return owner.mouseDragged(e);
			}
			public boolean pointerRelease(PointerInputEvent e, Object obj)
			{
				return owner.mouseReleased(e);
			}
	 }
	
	 static HiddenHandler getHiddenHandler(PointInteractorBase interactor)
	 {
			// Static accessor that PointHandler uses to reach its owner's hidden handler.
			return interactor.hiddenHandler;
	 }

	//===============================================================================
	// An override of the PointerInputHandler
	//===============================================================================

	protected class PointHandler extends PointerInputHandler
	{
		private final PointInteractorBase owner = PointInteractorBase.this;

		/**
		 * Only codes 1, 4 and 128 are accepted. Any other code, including -1, adds nothing to
		 * either handler.
		 */
		public void addTrigger(int modifiers, int modifiersMask, int eventType, Object param)
		{
			if ((eventType == PointerInputEvent.DOUBLECLICK_EVENT) ||
				(eventType == PointerInputEvent.CLICK_EVENT) ||
				(eventType == PointerInputEvent.PRESS_EVENT))
			{
				// Add mouse down (1), up (2) and drag (64) triggers to the hidden handler - only after this is done do we add the trigger to the base class.
				getHiddenHandler(owner).addTrigger(modifiers, modifiersMask, PointerInputEvent.PRESS_EVENT, param);
				getHiddenHandler(owner).addTrigger(modifiers, modifiersMask, PointerInputEvent.RELEASE_EVENT, param);
				getHiddenHandler(owner).addTrigger(modifiers, modifiersMask, PointerInputEvent.DRAG_EVENT, param);
				super.addTrigger(modifiers, modifiersMask, eventType, param);
			}
		}
	
		public void removeTrigger(int modifiers, int modifiersMask, int eventType, Object param)
		{
			if ((eventType == PointerInputEvent.DOUBLECLICK_EVENT) ||
				(eventType == PointerInputEvent.CLICK_EVENT) ||
				(eventType == PointerInputEvent.PRESS_EVENT))
			{
				// Remove the mouse down, up and drag triggers from the hidden handler, then the trigger from the base class.
				getHiddenHandler(owner).removeTrigger(modifiers, modifiersMask, PointerInputEvent.PRESS_EVENT, param);
				getHiddenHandler(owner).removeTrigger(modifiers, modifiersMask, PointerInputEvent.RELEASE_EVENT, param);
				getHiddenHandler(owner).removeTrigger(modifiers, modifiersMask, PointerInputEvent.DRAG_EVENT, param);
				super.removeTrigger(modifiers, modifiersMask, eventType, param);
			}
		}
	
		public void removeAllTriggers(int modifiers, int modifiersMask, int eventType, Object param)
		{
			// Remove the triggers from the hidden handler, then from the base class.
			getHiddenHandler(owner).removeAllTriggers();
			super.removeAllTriggers();
		}

		/**
		* Finds a trigger with the specified eventType.
		* @param pointerEvent current input
		* @param eventType type of event
		* @return trigger that matches the input, or null if no match
		*/
		PointerInputHandler.PointerTrigger findTrigger(PointerInputEvent pointerEvent, int eventType)
		{
			// Copies the input with a substituted type code and the same modifiers. This lets one
			// press be tested against several trigger types, e.g. 128 and then 1 in mousePressed.
			PointerInputEvent newEvent = new PointerInputEvent(pointerEvent.getSource(), pointerEvent.getTimestamp(), eventType, pointerEvent.getX(),
												pointerEvent.getY(), pointerEvent.getClickCount());
			newEvent.setModifiers(pointerEvent.getModifiers());
			return  super._findTriggerForEvent(newEvent);
		}
	}
}
