package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.viewer.SelectionEvent;
import com.zalnono.openviz2.viewer.SelectionListener;

import java.awt.Point;
import java.util.Vector;

/**
 * <p>A PickInteractor selects objects in a viewer.</p><p>The following 
 * callbacks are defined:</p>
<table BORDER COLS=1 WIDTH="100%" >
    <tr>
      <td WIDTH="10%"><strong>PickActionEnum</strong></td>
      <td WIDTH="90%"> </td>
    </tr>
    <tr>
      <td WIDTH="10%">SELECT</td>
      <td WIDTH="90%">The Interactor calls pick() 
        on the Viewer to make a selection and sends the SelectionListener a SelectionEvent.</td>
    </tr>
</table>

<p>
Each PickTrigger has an associated PickActionEnum
 */

public class PickInteractor extends PointInteractorBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Vector keeps listeners in registration order and does not filter duplicates. A listener
	 * added twice is notified twice.
	 */
	protected Vector _selectionListeners = new Vector();

	/**
	 * Constructs a PickInteractor.  The default constructor sets up the primary picking
	 * trigger as a click of mouse button 1.
	 */
	public PickInteractor()
	{
		super("PickInteractor");
		// Default trigger with modifiers 1 and mask 0. Its param is SELECT, which _doSelect checks
		// before picking.
		addPickTrigger(1, 0, PointEventTypeEnum.CLICK, PickActionEnum.SELECT);
	}

	/**
	 * Adds a trigger to the PickInteractor.
	 * When the given combination is between mouse down and up, the selection is made.
	 * @param modifiers a bit mask of the modifiers for this Trigger.
	 * @param modifiersMask a bit mask indicating the modifiers which are used to determine a match.
	 * @param eventType the type of event.
	 * @param action the action to be performed when the specified event occurs.
	 */
	public void addPickTrigger(int modifiers, int modifiersMask, PointEventTypeEnum eventType, PickActionEnum action)
	{
		super.addTrigger(modifiers, modifiersMask, eventType, PickActionEnum.SELECT);
	}

	/**
	 * Selects the scene node at x and y.
	 * @param x X position of mouse.
	 * @param y Y position of mouse.
	 * Calls viewer->pick() with a Ray through the viewer corresponding to x and y.
	 */
	public void select(int x, int y)
	{
		// sanity check
		if (_viewer == null)
		{
			// With no viewer no pick is made. _doSelect still fires a SelectionEvent afterwards.
			return;
		}

		// set pick ray on viewer
		_viewer.setPickRay(new Point(x, y));

		// ask the viewer to pick
		_viewer.pick();
	}



	/**
	 * A mouse button was pressed at (x,y)
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param object specified as the modifier for the PickTrigger.
	 */
	public boolean mouseDown(double x, double y, Object param)
	{
		_doSelect((int) x, (int) y, param);
		// PointInteractorBase.mousePressed discards this return value.
		return true;
	}

	/**
	 * A mouse button was released and clicking is not enabled.
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param object specified as the modifier for the PickTrigger.
	 */
	public boolean mouseUp(double x, double y, Object param)
	{
		// no select on mouse up 
		return false;
	}
	
	/**
	 * A mouse button click occurred.
	 * Mouse-click handling is enabled.
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param object specified as the modifier for the PickTrigger.
	 */
	public boolean click(double x, double y, Object param) 
	{
		_doSelect((int) x, (int) y, param);
		return true;
	}

	/**
	 * A mouse button double-click occurred.
	 * @param x x-coordinate of cursor
	 * @param y y-coordinate of cursor
	 * @param param object specified as the modifier for the PickTrigger.
	 */
	public boolean doubleClick(double x, double y, Object param)
	{
		_doSelect((int) x, (int) y, param);
		return true;
	}
	
	/**
	 * Adds the specified listener to receive Selection events.
	 * @param listener the specified listener.
	 */
	public synchronized void addSelectionListener(SelectionListener listener)
	{
		_selectionListeners.addElement(listener);

	}

	/**
	 * Removes the specified listener from receiving Selection events.
	 * @param listener the specified listener.
	 */
	public synchronized void removeSelectionListener(SelectionListener listener)
	{
		_selectionListeners.removeElement(listener);
	}

	/**
	 * Fires off a select event to all listeners.
	 * @param event The select event to fire. 
	 */
	public void fireSelectionEvent(SelectionEvent event)
	{
		Vector listeners;

		synchronized (this)
		{
			// Copies the list under the lock, so callbacks run outside it. A listener can then add
			// or remove listeners without disturbing this loop.
			listeners = (Vector) _selectionListeners.clone();
		}

		for (int i = 0; i < listeners.size(); i++)
		{
			SelectionListener listener = (SelectionListener) listeners.elementAt(i);
			listener.pickListChanged(event);
		}
	}

	//======================================================================
	//======================================================================
	// protected functions
	//======================================================================
	//======================================================================

	/**
	 * Select the given point
	 * 
	 * @param x x position of mouse.
	 * @param y y position of mouse.
	 * @param param object specified as the modifier for the PickTrigger.
	 */
	protected void _doSelect(int x, int y, Object param)
	{
		// Only a SELECT param performs a pick. Listeners are notified in every case, including
		// when no pick was made.
		if (param == PickActionEnum.SELECT)
		{
			select(x, y);
		}
		
		fireSelectionEvent(new SelectionEvent(this));
	}
}
