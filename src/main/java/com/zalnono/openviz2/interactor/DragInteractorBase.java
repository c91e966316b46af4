package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.viewer.ViewerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
	The DragInteractorBase class is provides the base for interactors which use
	mouse drags to generate viewer interactions. Specific drag interactors anticipate the mouse actions to a specific task.
*/

@SuppressWarnings({"unchecked"})
public abstract class DragInteractorBase extends MouseInteractorBase implements ActionListener
    {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    //##################################################################
    // Constructor
    //##################################################################

    /** Constructs and initializes a DragInteractorBase.
    @param name the name of the interactor
	*/
    public DragInteractorBase(String name)
        {
        super(name);

        // construct timer based on local method
        try
            {
            // Throwable is caught, so any failure to build the Swing-based timer, including
            // linkage errors, falls back to the other Timer with the same interval and listener.
            _timer = new SwingTimer(_trackingInterval,this);
            }
        catch (Throwable e)
            {
            _timer = new Timer(_trackingInterval,this);
            }

        // add drag handler to do drag processing
        _dragHandler = new DragInteractorHandler();
        addInputHandler(_dragHandler);

        // add drag cancel key handler to do drag key processing
        _cancelKeyHandler = new DragCancelKeyHandler();
        addInputHandler(_cancelKeyHandler);
        // The trigger takes the cancel key value held at construction. setDragCancelKey rebinds
        // the trigger and changes the key compared in _onKeyPressed.
        _cancelKeyHandler.addTrigger(_dragCancelKey,0,KeyInputEvent.PRESS_EVENT,null);
        }

    /**
     * Add  trigger. See {@link com.zalnono.openviz2.interactor.InputHandler#addTrigger(int, int, int, Object)}
     * @param key 
     * @param modifiers 
     * @param eventType 
     * @param param 
     */
    public void addTrigger(int key, int modifiers, com.zalnono.openviz2.fw.util.Enum eventType, Object param)
    {
        _dragHandler.addTrigger(key, modifiers, PointerInputEvent.ANY_EVENT, param);
    }

    /**
     * Removes all triggers. See {@link com.zalnono.openviz2.interactor.InputHandler#removeAllTriggers()}
     */
    public void removeAllTriggers()
    {
        _dragHandler.removeAllTriggers();
    }

    /**
     * Remove trigger. See {@link com.zalnono.openviz2.interactor.InputHandler#removeTrigger(int, int, int, Object)}
     * @param key 
     * @param modifiers 
     * @param eventType 
     * @param param 
     */
    public void removeTrigger(int key, int modifiers, com.zalnono.openviz2.fw.util.Enum eventType, Object param)
    {
        _dragHandler.removeTrigger(key, modifiers, PointerInputEvent.ANY_EVENT, param);
    }

    // 50 ms allows at most 20 tracking frames per second. It is also the initial tracking
    // interval.
    protected static final int _MIN_DELAY = 50; // milliseconds 20 times per second
    // Event type codes read only by _generateDragInteractorEvent. A value outside 0 to 5
    // dispatches nothing.
    private static final int START_DRAG = 0;
    private static final int EXTEND_DRAG = 1;
    private static final int END_DRAG = 2;
    private static final int CANCEL_DRAG = 3;
    private static final int STOP_TRACKING = 4;
    private static final int TRACK = 5;

    //##################################################################
    // Data members
    //##################################################################

    protected ITimer _timer;
    // time at which tracking started
    protected long _trackingStartTime;
    // Counted by actionPerformed from the start of a tracking run. _stopTimer reads it to compute
    // frames per second.
    protected int _numFrames;

    //interactor specific members
    //most are protected: they are accessed/set by subclass methods, or protected methods
    protected int  _dragCancelKey = java.awt.event.KeyEvent.VK_ESCAPE;
    // Set by subclasses during a drag to request tracking. handlerEndDrag starts the timer only
    // when this is true, and actionPerformed stops the timer once it becomes false.
    protected boolean _tracking;
    protected int  _trackingInterval = _MIN_DELAY; // milliseconds
    protected boolean _trackingEnabled = true; // is tracking enabled?
    protected boolean _xDragEnabled = true;
    protected boolean _yDragEnabled = true;
    protected DragInteractorHandler _dragHandler;
    protected DragCancelKeyHandler  _cancelKeyHandler;
    protected Vector _dragInteractorListeners = new Vector();
    private int _lastX = 0;
    private int _lastY = 0;
    private boolean _active = false;

    //##################################################################
    // Abstract methods
    //##################################################################

    /**
	This Interactor method is called when dragging starts.
	The screen position and optional parameter tied to the input trigger are passed in.
	This method differs from {@link #extendDrag extendDrag} only in that that it is not called until the drag is started
	(i.e. the user has dragged beyond the drag threshold).
	This method must perform any drag setup (e.g. storing screen start positions), establish the input
	mapping from mouse movement to scene graph alteration, and set the status of the drag trigger.
	This method returns the status of the drag trigger due to initialization failure. This
	can occur if the drag begins in a place that prevents it from being handled correctly
	(e.g. on the edge of a window).
	@return the result of trying to initialize the drag
	@param screenX the x screen position
	@param screenY the y screen position
	@param param an optional parameter that was bound to the drag trigger
	*/
    public abstract boolean startDrag(int screenX, int screenY, Object param);

    /**
	This Interactor method is called when dragging continues. This is called for every change
	of position during the drag. This process corresponds to
	extending the drag until the drag is completed or canceled through the endDrag or cancelDrag methods.
	The screen position and optional parameter tied to the input trigger are passed in.

	@return the result of trying to extend the drag
	@param screenX the x screen position
	@param screenY the y screen position
	@param param an optional parameter that was bound to the drag trigger
	*/
    public abstract boolean extendDrag(int screenX, int screenY, Object param);

    /**
	This Interactor method is called when dragging stops.
	The screen position and optional parameter tied to the input trigger are passed in.
	The prime purpose here is to disable the drag trigger if it is only active during the drag.

	@return the result of trying to finish the drag
	@param screenX the x screen position
	@param screenY the y screen position
	@param param an optional parameter that was bound to the drag trigger
	*/
    public abstract boolean endDrag(int screenX, int screenY, Object param);

    /**
	This Interactor method is called when dragging has been canceled by the user pressing the
	drag cancel key while dragging.
	This key usually performs some task associated with the specific drag functionality.
	At the very least, this key normally undoes the drag operation when it is processed.
	This method must undo the screen operation associated with the drag.

	@return the result of trying to cancel the drag
	*/
    public abstract boolean cancelDrag();

    /**
	This Interactor method performs one frame of tracking.
	It is called on each timer tick while tracking is active.
	*/
    public abstract void track();

    /**
	This Interactor method shuts down tracking.
	This is where the tracker will perform all necessary cleanup (eg: return to the
	default cursor, or disable a hidden trigger).
	*/
    public abstract void stopTracking();

    /**
     * Get the drag cancel key (escape by default)
     * @return drag cancel key (escape by default)
     */
    public int getDragCancelKey()
        {
        return _dragCancelKey;
        }

    /**
     * Set the drag cancel key (escape by default)
     * @param key drag cancel key (escape by default)
     */
    public void setDragCancelKey(int key)
        {
        _cancelKeyHandler.removeTrigger(_dragCancelKey,0,KeyInputEvent.PRESS_EVENT,null);
        _dragCancelKey = key;
        _cancelKeyHandler.addTrigger(_dragCancelKey,0,KeyInputEvent.PRESS_EVENT,null);
        }

    /**
     * Get flag indicating if interactor is tracking.
     * @return true if operation is tracking.
     */
    public boolean getTracking()
        {
        return _tracking;
        }

    /**
     * Set flag indicating if interactor is tracking.
     * This property marks the beginning of tracking an action initiated by a drag activity (e.g. rotate or translate).
     * @param tracking flag indicating if interactor is tracking.
     */
    public void setTracking(boolean tracking)
        {
        _tracking = tracking;
        }

    /**
     * Get the interval between tracking frames.
     * @return the interval between tracking frames.
     */
    public int getTrackingInterval()
        {
        return _trackingInterval;
        }

    /**
     * Set the interval between tracking frames.
     * @param interval the interval between tracking frames.
     */
    public void setTrackingInterval(int interval)
        {
        _trackingInterval = interval;
        // No range check is made on the interval. The timer always exists here, since the
        // constructor creates one on either path.
        _timer.setDelay(interval);
        }

    /**
     * Get flag set to enable drag tracking.
     * @return true if drag tracking is enabled.
     */
    public boolean getTrackingEnabled()
        {
        return _trackingEnabled;
        }

    /**
     * Set flag to enable drag tracking.
     * @param enabled true to enable drag tracking.
     */
    public void setTrackingEnabled(boolean enabled)
        {
        // This only affects the next drag end, where handlerEndDrag clears _tracking instead of
        // starting the timer. A tracking run already under way continues, because actionPerformed
        // checks only _tracking.
        _trackingEnabled = enabled;
        }

    /**
     * Get flag set to enable drag interactions corresponding to horizontal mouse motion.
     * @return true if horizontal drag interactions are enabled.
     */
    public boolean getXDragEnabled()
        {
        return _xDragEnabled;
        }

    /**
     * Set flag to enable drag interactions corresponding to horizontal mouse motion.
     * @param enabled true if horizontal drag interactions are enabled.
     */
    public void setXDragEnabled(boolean enabled)
        {
        _xDragEnabled = enabled;
        }

    /**
     * Get flag set to enable drag interactions corresponding to vertical mouse motion.
     * @return true if vertical drag interactions are enabled.
     */
    public boolean getYDragEnabled()
        {
        return _yDragEnabled;
        }

    /**
     * Set flag to enable drag interactions corresponding to vertical mouse motion.
     * @param enabled true if vertical drag interactions are enabled.
     */
    public void setYDragEnabled(boolean enabled)
        {
        _yDragEnabled = enabled;
        }

    /**
     * Add a drag interactor listener.
     * This method is synchronized.
     *
     * @param newListener the dragInteractor listener.
     */
    public synchronized void addDragInteractorListener(DragInteractorListener newListener)
        {
        // Duplicates are ignored, so each listener receives each event once.
        if (_dragInteractorListeners.contains(newListener) == false)
            _dragInteractorListeners.addElement(newListener);
        }

    /**
     * Remove a drag interactor listener.
     * This method is synchronized.
     *
     * @param killListener the dragInteractor listener.
     */
    public synchronized void removeDragInteractorListener(DragInteractorListener killListener)
        {
        // Removing a listener that was never added does nothing.
        if (_dragInteractorListeners.contains(killListener))
            _dragInteractorListeners.removeElement(killListener);
        }

    /**
     * Set the drag threshold (in screen pixels) which is the distance that the pointer must move between a pointer press and a pointer
     * drag event before the drag will begin.  The default drag threshold is 3.
     *
     * @param threshold the drag threshold.
     */
    public void setDragThreshold(int threshold)
        {
       _dragHandler.setDragThreshold(threshold);
        }

    /**
     * Get the drag threshold.
     * @return threshold the drag threshold.
     */
    public int getDragThreshold()
        {
        return _dragHandler.getDragThreshold();
        }

    //##################################################################
    // Protected methods
    //##################################################################

    /**
	Respond to a key being pressed. This method is called from the drag cancel key handler;
	if the key is the drag cancel key, the drag is canceled.
	@param keyCode the keyCode of the key that was pressed
	@return true if the key is not the drag cancel key, else the result of cancelDrag
	*/
    protected boolean _onKeyPressed(int keyCode)
        {
        // Any other key returns true without calling cancelDrag or notifying listeners.
        if (keyCode != _dragCancelKey)
            return true;
        // cancelDrag runs only when the cancel key is pressed while a drag is in
        // progress. Listeners then get CANCEL_DRAG at 0,0 with no parameter.
        if (!_dragHandler._dragging)
            return true;
        boolean result = cancelDrag();
        _dragHandler._dragging = _dragHandler._started = false;

        // generate a dragInteractor event indicating that the new status for this
        // trigger has changed
        _generateDragInteractorEvent(CANCEL_DRAG,0,0,null);

        return result;
        }

    /**
	Method used to stop the timer and record the frames per second
	*/
    protected void _stopTimer()
        {
        _timer.stop();
        // Elapsed time is clamped to at least 1 ms to avoid division by zero. For example, 40
        // frames over 2000 ms gives 1000 * 40 / 2000 = 20 fps.
        long interval = System.currentTimeMillis() - _trackingStartTime;
        interval = Math.max(1,interval);
        double fps = 1000.0 * _numFrames / interval;
        // The rate is stored only when the viewer is a ViewerImpl. Otherwise it is computed and
        // dropped.
        if (_viewer instanceof ViewerImpl)
            ((ViewerImpl) _viewer).setFPS(fps);
        }

    /**
     * Dispatch a dragInteractorEvent using the enclosed listener list.
     * @param type the specific drag event.
     * @param sx the screen x coordinate.
     * @param sy the screen y coordinate.
     * @param param a generic parameter.
     */
    protected void _generateDragInteractorEvent(int type,int sx,int sy,Object param)
        {
        DragInteractorEvent pie = new DragInteractorEvent(this,sx,sy,param);
        Vector listeners;

        // dispatch to the list of dragInteractor listeners
        // (clone the list to allow listeners to be added or removed during dispatch)
        synchronized(this)
            {
            // The copy is taken under the same lock as add and remove, and dispatch runs outside
            // it. Listeners may therefore add or remove listeners during dispatch without changing
            // this round.
            listeners = (Vector) _dragInteractorListeners.clone();
            }
        int numListeners = listeners.size();
        for (int i = 0;i < numListeners;i++) {
            DragInteractorListener dil = (DragInteractorListener) listeners.elementAt(i);
            switch (type)
                {
                case START_DRAG:
                    dil.onStartDrag(pie);
                    break;
                case EXTEND_DRAG:
                    dil.onExtendDrag(pie);
                    break;
                case END_DRAG:
                    dil.onEndDrag(pie);
                    break;
                case CANCEL_DRAG:
                    dil.onCancelDrag(pie);
                    break;
               case STOP_TRACKING:
                    dil.onStopTracking(pie);
                    break;
                case TRACK:
                    dil.onTrack(pie);
                    break;
                }
            }
        }

    /**
     * This version of extendDrag is added to hide the param argument (needed by subclasses only)
     * @param x the x position of the event.
     * @param y the y position of the event.
     * @return true if the drag is successfully extended.
     */
    public boolean extendDrag(int x,int y)
        {
        // Supplies a null param to the three-argument form.
        return extendDrag(x,y,null);
        }

    /**
     * This version of endDrag is added to hide the param argument (needed by subclasses only)
     * @param x the x position of the event.
     * @param y the y position of the event.
     * @return true if the drag is successfully ended.
     */
    public boolean endDrag(int x,int y)
        {
        return endDrag(x,y,null);
        }

    //##################################################################
    //                    Action methods (per ActionListener interface)
    //##################################################################

    /**
     * Take action on timer events.
     * @param e action event
     */
    public void actionPerformed(ActionEvent e)
        {
        // Only ticks from this interactor's own timer count. Action events from other sources are
        // ignored.
        if (e.getSource() != _timer)
            {
            return;
            }
        // The counter rises before the tracking check, so the final tick that stops the timer is
        // included in the frame count.
        _numFrames++;
        if (_tracking == false) {
            // When _tracking has been cleared, for example by setTracking(false), the timer stops
            // at the next tick. On this path stopTracking is not called and no STOP_TRACKING event
            // is sent.
            _stopTimer();
            return;
            }
        // Listeners receive TRACK only after the subclass has performed the frame.
        track();
        _generateDragInteractorEvent(TRACK,0,0,null);
        }

    //##################################################################
    //                          Classes
    //##################################################################

    /**
     * Drag interactor drag handler.
	 * @see com.zalnono.openviz2.interactor.InputHandler
     */
    protected class DragInteractorHandler extends DragHandler
        {

        /**
         * Construct an input DragInteractorHandler for the containing interactor.
         */
        protected DragInteractorHandler()
            {
            // The enclosing interactor is kept so the handler can reach its protected state and
            // abstract drag methods.
            _owner = DragInteractorBase.this;
            }

        /**
         * Handle pointer press events.
         *
		 * This method is overridden to provide special handling for stopping the tracker by pushing the mouse button
		 * while tracking is continuing.
		 *
         * @param event the event which triggered this handler.
         * @param param a generic parameter object associated with the current trigger.
         * @return true if the event was consumed, false if it was not consumed.
         */
        public boolean pointerPress(PointerInputEvent event, Object param)
            {
            // stop tracking on press
            if (_owner._tracking)
                {
                // A press while tracking ends the run in this order. The flag is cleared, the
                // subclass cleans up, listeners are told, and finally the frame rate is recorded.
                _owner._tracking = false;
                _owner.stopTracking();
                _owner._generateDragInteractorEvent(STOP_TRACKING,0,0,null);
                _owner._stopTimer();
                // The base handler still records the press, so the same press can begin a new
                // drag. Returning true marks the event consumed.
                super.pointerPress(event,param);
                return true;
                }
            // otherwise process via base class method
            super.pointerPress(event,param);
            // A press that does not stop tracking is reported as not consumed.
            return false;
            }

        /**
        * Initiate the drag action for the current mouse event.
        * The focus is first moved to the interactor's window, if any.
        *
        * @param x the horizontal position of the mouse.
        * @param y the vertical position of the mouse.
        * @param param a generic parameter associated with the current trigger/mouse event.
        * @return true if the drag is successful, false if not corresponding to current manipulator functionality
        */
        public boolean handlerStartDrag(double x, double y, Object param)
            {
            // Focus is requested only when the interactor has a window.
            if (_owner._window != null)
                _owner._window.requestFocus();
            boolean result = _owner.startDrag((int) x,(int) y,param);

            // generate a dragInteractor event indicating that the new status for this
            // trigger has changed
            DragInteractorBase.this._generateDragInteractorEvent(START_DRAG,(int) x,(int) y,param);
            // START_DRAG reaches listeners even when startDrag refuses the drag. The result
            // decides whether DragHandler goes on with the drag.
            return result;
            }

        /**
	     * Continue a drag operation corresponding to the current mouse event.
	     * <br>
	     * This helper method is called from the base class for its processing of
	     * the pointer drag event.
	     *
	     * @param x the horizontal position of the mouse.
	     * @param y the vertical position of the mouse.
	     * @param param a generic parameter associated with the current trigger/mouse event.
	     * @return false
	     */
        public boolean handlerExtendDrag(double x, double y,   Object param)
            {
            _owner.extendDrag((int) x,(int) y,param);
            DragInteractorBase.this._generateDragInteractorEvent(EXTEND_DRAG,(int) x,(int) y,param);
            // This is always false, whatever extendDrag returns, so extend events are never
            // reported as consumed.
            return false;
            }

        /**
	     * Complete the drag operation for the current mouse event.
	     * <br>
	     * This helper method is called from the base class for its processing of
	     * the pointer release event.
	     *
	     * @param x the horizontal position of the mouse.
	     * @param y the vertical position of the mouse.
	     * @param param a generic parameter associated with the current trigger/mouse event.
	     * @return the result of endDrag
	     */
        public boolean handlerEndDrag(double x, double y,   Object param)
            {
            boolean result = _owner.endDrag((int) x,(int) y,param);

            // generate a dragInteractor event indicating that the new status for this
            // trigger has changed
            DragInteractorBase.this._generateDragInteractorEvent(END_DRAG,(int) x,(int) y,param);

            // start the tracking timer if tracking was requested and is enabled
            if (_owner._tracking)
                {
                // The timer starts only if the subclass requested tracking during the drag. The
                // counters are reset here so _stopTimer measures this run alone. When tracking is
                // disabled, the request is dropped.
                if (_owner._trackingEnabled) {
                    _owner._trackingStartTime = System.currentTimeMillis();
                    _owner._numFrames = 0;
                    _owner._timer.start();
                    }
                else
                    {
                    _owner._tracking = false;
                    }
                }
            return result;
            }

        //##################################################################
        // Private data members
        //##################################################################

        /** reference to owning object */
        private final DragInteractorBase _owner;
        }

    /**
     * Drag interactor cancel key handler.
	 * @see com.zalnono.openviz2.interactor.InputHandler
     */
    private class DragCancelKeyHandler extends KeyInputHandler
        {

        /**
         * Construct a DragCancelKeyHandler for the containing interactor.
         */
        private DragCancelKeyHandler()
            {
            _owner = DragInteractorBase.this;
            }

        /**
         * Handle key press events.
         * @param event The event which triggered this handler.
         * @param param A generic parameter object associated with the current trigger.
         * @return true if the event was consumed, false if it was not consumed.
         */
        public boolean keyPress(KeyInputEvent event, Object param)
            {
            // The result is true for keys other than the cancel key, and cancelDrag's result for
            // the cancel key.
            return _owner._onKeyPressed(event.getKeyCode());
            }

        //##################################################################
        // Private data members
        //##################################################################

        /** reference to owning object */
        private final DragInteractorBase _owner;
        }
    }
