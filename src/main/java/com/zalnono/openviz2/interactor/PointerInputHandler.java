package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.util.Enumeration;
import java.util.Vector;

/****************************************************************************************************
 * The PointerInputHandler class handles pointer events. It excludes press and click events
 * outside of the viewport. It also processes PointerTriggers from registered input devices.
 ****************************************************************************************************/
public class PointerInputHandler extends InputHandlerBase {
    //***********************************************************************
    // Data Members
    //***********************************************************************

    // Process triggers flag. This determines if the handler is checking for
    // and filtering triggers for an event.
    private boolean processTriggers;

    // The registered triggers
    private  Vector triggers = new Vector();

    //***********************************************************************
    // Private Classes
    //***********************************************************************

    /**********************************************************************************************
     * The trigger definition
     **********************************************************************************************/
    protected class PointerTrigger {
        /**
         * buttons is a button bitmask and modifiers a key bitmask, or -1 for any keys. event is an
         * OR of *_EVENT bits, and param is handed to the pointer methods. count records how many
         * times the same trigger was added.
         */
        public int buttons;
        public int modifiers;
        public int event;
        public Object param;
        public int count;

        /**
         * count starts at 0; addTrigger sets it to 1 before the trigger is stored.
         */
        protected PointerTrigger() {
            count = 0;
        }
    }

    //***********************************************************************
    // Constructors
    //***********************************************************************

    /**********************************************************************************************
     * This is the zero parameter constructor.
     **********************************************************************************************/
    public PointerInputHandler() {
        // Trigger checking is on by default, so a new handler passes no pointer events until a
        // trigger is added or checking is turned off.
        processTriggers = true;
    }

    //***********************************************************************
    // Public methods
    //***********************************************************************

    /**********************************************************************************************
     * This method sets the process triggers flag, which determines if the handler is
     * checking for the triggers.
     * 
     * @param	processTriggers This is the new value of the process triggers flag.
     **********************************************************************************************/
    public void setProcessTriggers(boolean processTriggers) {
        // With checking off, every pointer event reaches its handler method with a null param.
        this.processTriggers = processTriggers;
    }

    /**********************************************************************************************
     * This method gets the process triggers flag.
     * 
     * @return	This method returns the state of the process triggers flag.
     **********************************************************************************************/
    public boolean getProcessTriggers() {
        return processTriggers;
    }

    /**********************************************************************************************
     * This method processes events and calls the appropriate event processing
     * routine for the type of event.
     * 
     * @param	inputEvent This is the event to be processed.
     * 	 
     * @return	This method returns true if the event caused an action to be performed.
     **********************************************************************************************/
    public boolean processInputEvent(InputEventBase inputEvent) {
        // A disabled handler reports that no action was performed for any event.
        if(getEnabled() == false) {
            return false;
        }

        // Events that are not pointer events fall through and return false.
        if(inputEvent instanceof PointerInputEvent) {
            PointerInputEvent event = (PointerInputEvent)inputEvent;

            // Only press and click events are checked against the viewport,
            // all other events always go through.
            if((event.getEventType() == PointerInputEvent.PRESS_EVENT) || (event.getEventType() == PointerInputEvent.CLICK_EVENT)) {
                // With no viewport node, press and click events are not bounds-checked at all.
                IManageableComponentSceneNode viewportNode = getViewport();
                // Ignore the event if we're not inside the viewport
                if(viewportNode != null) {
                        
                    // A viewport that is unmanaged or has no bounds rejects every press and click.
                    if(viewportNode.isManaged() == false)
                    	return false;
                    
                    ViewportBounds vb = viewportNode.getBounds();
                    if(vb == null)
                    	return false;
                                        
                    int x = event.getX();
                    int y = event.getY();
                    double resolution = getScreenResolution();
                    // The bounds are converted with the screen resolution so they can be compared
                    // with the event's coordinates.
                    Viewport vp = new Viewport(vb, (float)resolution);
                    // Edges are inclusive. With originX 10 and width 100, x from 10 through 110 is
                    // accepted and 111 is rejected; the same holds vertically.
                    if((x < vp.getOriginX()) || (x > (vp.getOriginX() + vp.getWidth()))) {
                        return false;
                    }
                    if((y < vp.getOriginY()) || (y > (vp.getOriginY() + vp.getHeight()))) {
                        return false;
                    }
                }
            } 

            // Determine if the event is associated with one of the registered triggers.
            // If not, ignore it, if so remember the parameter associated with the trigger that will
            // be passed to the event processing method.
            Object param = null;
            // When checking is on, an event that matches no trigger is dropped before dispatch,
            // and the matching trigger supplies param.
            if(processTriggers == true) {
                PointerTrigger trig = _findTriggerForEvent(event);

                if(trig != null) {
                    param = trig.param;
                } else {
                    return false;
                }
            }

            // Call the sub-methods to handle the events
            switch(event.getEventType()) {
            case PointerInputEvent.PRESS_EVENT:
                return pointerPress(event, param);
            case PointerInputEvent.RELEASE_EVENT:
                return pointerRelease(event, param);
            case PointerInputEvent.MOVE_EVENT:
                return pointerMove(event, param);
            case PointerInputEvent.CLICK_EVENT:
                return pointerClick(event, param);
            case PointerInputEvent.ENTER_EVENT:
                return pointerEnter(event, param);
            case PointerInputEvent.EXIT_EVENT:
                return pointerExit(event, param);
            case PointerInputEvent.DRAG_EVENT:
                return pointerDrag(event, param);
            }
        }
        return false;
    }

    /**************************************************************************************************
     * This method is called when a pointer button is pressed.
     * 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerPress(PointerInputEvent event, Object param) {
        // The pointer methods are hooks. These base versions do nothing and return false, so
        // subclasses override only the ones they need.
        return false;
    }

    /***************************************************************************************************
     * This method is called when a pointer button is released.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     * 	 
     * @return This method returns true if the event caused an action to be performed.
     ***************************************************************************************************/
    public boolean pointerRelease(PointerInputEvent event, Object param) {
        return false;
    }

    /***************************************************************************************************
     * This method is called when a pointer is pressed and released.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     ***************************************************************************************************/
    public boolean pointerClick(PointerInputEvent event, Object param) {
        return false;
    }

    /***************************************************************************************************
     * This method is called when a pointer enters the window.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerEnter(PointerInputEvent event, Object param) {
        return false;
    }

    /***************************************************************************************************
     * This method is called when a pointer exits the window.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerExit(PointerInputEvent event, Object param) {
        return false;
    }

    /**************************************************************************************************
     * This method is called when a pointer is dragged while a button is pressed.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerDrag(PointerInputEvent event, Object param) {
        return false;
    }

    /**************************************************************************************************
     * This method is called when a pointer is moved with no buttons pressed.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerMove(PointerInputEvent event, Object param) {
        return false;
    }

    /**************************************************************************************************
     * This method is called when a button is pressed twice within the same location.
     * 		 
     * @param	event Event for this call.
     * @param	param Trigger parameter associated with the event.
     *	 
     * @return This method returns true if the event caused an action to be performed.
     **************************************************************************************************/
    public boolean pointerDoubleClick(PointerInputEvent event, Object param) {
        return false;
    }

    /**************************************************************************************************
     * This method adds a new trigger to this base class. If it isn't already 
     * registered, it is added, otherwise  the create count is incremented.
     * 	 
     * @param	buttons Buttons
     * 		Bitmask for button 0 (BUTTON1) = 0x01, button 1 (BUTTON2) = 0x02, 
     * 		and button 2 (BUTTON3) = 0x04. Can be bitwise added together to represent
     * 		multiple buttons.
     * @param	modifiers Keyboard modifiers
     *  	Bitmask of the key modifier flags 0x01, 0x02 and 0x04. You pass
     * 		-1 as a value to represent all modifiers
     * @param	event Event types
     * 		Combination of the PointerInputEvent *_EVENT constants
     * @param	param optional user data
     **************************************************************************************************/
    public void addTrigger(int buttons, int modifiers, int event, Object param) {
        PointerTrigger p = this.lookupTrigger(buttons, modifiers, event, param);
        if(p == null) {
            PointerTrigger trig = new PointerTrigger();
            trig.buttons = buttons;
            trig.modifiers = modifiers;
            trig.event = event;
            trig.param = param;
            trig.count = 1;

            triggers.addElement(trig);
        } else {
            // Re-adding an existing trigger only raises its count. removeTrigger must then be
            // called the same number of times before the entry goes away.
            p.count++;
        }
    }

    /***************************************************************************************************
     * This method removes all triggers from this base class.
     **************************************************************************************************/
    public void removeAllTriggers() {
        // This clears every trigger regardless of its count.
        triggers.removeAllElements();
    }

    /**************************************************************************************************
     * This method removes a trigger from this base class.
     * 	 
     * @param	buttons Buttons
     * 		Bitmask for button 0 (BUTTON1) = 0x01, button 1 (BUTTON2) = 0x02, 
     * 		and button 2 (BUTTON3) = 0x04. Can be bitwise added together to represent
     *  	multiple buttons.
     * @param	modifiers Keyboard modifiers
     * 		Bitmask of the key modifier flags 0x01, 0x02 and 0x04. You pass
     * 		-1 as a value to represent all modifiers
     * @param	event Event types
     * 		Combination of the PointerInputEvent *_EVENT constants
     * @param	param optional user data
     **************************************************************************************************/
    public void removeTrigger(int buttons, int modifiers, int event, Object param) {
        // Each call lowers the count by one and removes the entry at zero. A trigger that is not
        // registered is ignored.
        PointerTrigger p = lookupTrigger(buttons, modifiers, event, param);
        if(p != null) {
            p.count--;
            if(p.count <= 0) {
                triggers.removeElement(p);
            }
        }
    }

    /*************************************************************************************************
     * This method looks up a trigger.
     * 	 
     * @param	buttons Bitmask for button 0 (BUTTON1) = 0x01, button 1 (BUTTON2) = 0x02, 
     * 		and button 2 (BUTTON3) = 0x04. Can be bitwise added together to represent
     * 		multiple buttons.
     * @param	modifiers Keyboard modifiers, bitmask of the key modifier flags
     * 		0x01, 0x02 and 0x04. You pass -1 as a value to represent all
     *  	modifiers.
     * @param	event Combination of the PointerInputEvent *_EVENT constants
     * @param	param Trigger parameter
     * 	 
     * @return This method returns a trigger.
     ***************************************************************************************************/
    protected PointerTrigger lookupTrigger(int buttons, int modifiers, int event, Object param) {
        // The first entry in registration order that matches wins.
        for(Enumeration e = triggers.elements() ; e.hasMoreElements() ;) {
            PointerTrigger t = (PointerTrigger)e.nextElement();
            // param is compared by identity, not equals, so an equal but distinct object does not
            // match.
            if((t.buttons == buttons) && (t.modifiers == modifiers) && (t.event == event) && (t.param == param)) 
            {
                return t;
            }
        }

        return null;
    }

    /*************************************************************************************************
     * This method handles finding matching triggers for the given event.
     * 	 	 
     * @param	event Event to process
     * 	 
     * @return This method returns PointTrigger that was associated with the event (NULL if none).
     **************************************************************************************************/
    protected PointerTrigger _findTriggerForEvent(PointerInputEvent event) {
        // Build the components for the mask
        int buttons = 0;
        // The event's modifiers carry button bits 0x01, 0x02 and 0x04, and key bits 0x08, 0x10 and
        // 0x20.
        int modifiers = event.getModifiers();
        // Conver the button masks
        if((modifiers & InputEventBase.BUTTON1_MASK) != 0) {
            buttons |= 0x01;
        }
        if((modifiers & InputEventBase.BUTTON2_MASK) != 0) {
            buttons |= 0x02;
        }
        if((modifiers & InputEventBase.BUTTON3_MASK) != 0) {
            buttons |= 0x04;
        }
        // Convert button mask, default to left button if none are defined
        if(buttons == 0) {
            buttons |= 0x01;
        }

        // Build the key modifiers mask
        int keys = 0;
        if((modifiers & InputEventBase.SHIFT_MASK) != 0) {
            keys |= 0x01;
        }
        if((modifiers & InputEventBase.CTRL_MASK) != 0) {
            keys |= 0x02;
        }
        if((modifiers & InputEventBase.ALT_MASK) != 0) {
            keys |= 0x04;
        }

        // Find is one of our triggers matches this event
        for(Enumeration e = triggers.elements() ; e.hasMoreElements() ;) {
            PointerTrigger t = (PointerTrigger)e.nextElement();
            // Event types and buttons match when any bit is shared. Trigger buttons 0x03, for
            // instance, accept an event on button 0x02 alone.
            if(((t.event & event.getEventType()) != 0) && ((buttons & t.buttons) != 0))
            {
            	// Keys must match exactly unless the trigger's modifiers are -1. Trigger keys 0x01
            	// therefore do not match keys 0x03.
            	if((keys == t.modifiers) || (t.modifiers == -1))
            				return t;
            }
        }

        return null;
    }
}
