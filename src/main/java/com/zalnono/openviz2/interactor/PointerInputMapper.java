package com.zalnono.openviz2.interactor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/******************************************************************************
 * The PointerInputMapper class is an input mapper for pointer input.
 *****************************************************************************/
public class PointerInputMapper extends InputMapperBase implements MouseListener, MouseMotionListener {
    //***********************************************************************
    // Data Members
    //***********************************************************************

    // Enable move events
    private boolean moveEnabled;

    // Enable drag events
    private  boolean dragEnabled;

    //***********************************************************************
    // Public Constructors
    //***********************************************************************

    /**************************************************************************
     * Constructor for the PointerInputMapper class.
     *************************************************************************/
    public PointerInputMapper() {
        // This mapper turns AWT mouse callbacks into PointerInputEvents. Each one uses the mapper
        // as its source and carries the AWT time, position and click count.
        super();

        // Drag events are forwarded by default. Move events are not forwarded until
        // setEnableMoveEvents(true) is called.
        this.dragEnabled = true;
        this.moveEnabled = false;

        setName("PointInputDevice");
    }

    //***********************************************************************
    // Public Methods
    //***********************************************************************

    /**************************************************************************
     * This method sets whether or not move events are enabled.
     * 		 
     * @param	moveEnabled This is the new move enabled flag.
     *************************************************************************/
    public void setEnableMoveEvents(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    /**************************************************************************
     * This method gets the enable move events flag.
     * 	 
     * @return This method returns the flag indicating whether move events are enabled.
     *************************************************************************/
    public boolean getEnableMoveEvents() {
        return moveEnabled;
    }

    /**************************************************************************
     * This method sets whether or not drag events are enabled.
     * 		 
     * @param	dragEnabled This is the new drag enabled flag.
     *************************************************************************/
    public void setEnableDragEvents(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**************************************************************************
     * This method gets the enable drag events flag.
     * 	 
     * @return This method returns the flag indicating whether drag events are enabled.
     *************************************************************************/
    public boolean getEnableDragEvents() {
        return dragEnabled;
    }

    //***********************************************************************
    // MouseListener Interface Methods
    //***********************************************************************

    /**************************************************************************
     * This method handles pointer clicked events.
     * 		 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseClicked(MouseEvent event) {
        PointerInputEvent inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.CLICK_EVENT, event.getX(), event.getY(), event.getClickCount());
        // Modifiers are set before dispatch because handlers read them when matching triggers.
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);



        // A click with count exactly 2 sends a CLICK_EVENT followed by a DOUBLECLICK_EVENT. A
        // count of 3 sends only the CLICK_EVENT.
        if(inputEvent.getClickCount() == 2) {
            inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.DOUBLECLICK_EVENT, event.getX(), event.getY(), event.getClickCount());
            inputEvent.setModifiers(_mapModifiers(event));
            _generateInputEvent(inputEvent);
        }
    }

    /**************************************************************************
     * This method handles pointer dragged events.
     * 	 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseDragged(MouseEvent event) {
        // While drag events are disabled, drags are dropped here and never reach a handler.
        if(dragEnabled) {
            InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.DRAG_EVENT, event.getX(), event.getY(), event.getClickCount());
            inputEvent.setModifiers(_mapModifiers(event));
            _generateInputEvent(inputEvent);
        }
    }

    /**************************************************************************
     * This method handles pointer entered events.
     * 		 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseEntered(MouseEvent event) {
        InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.ENTER_EVENT, event.getX(), event.getY(), event.getClickCount());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }

    /**************************************************************************
     * This method handles pointer exited events.
     * 		 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseExited(MouseEvent event) {
        InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.EXIT_EVENT, event.getX(), event.getY(), event.getClickCount());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }

    /**************************************************************************
     * This method handles pointer moved events.
     * 	 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseMoved(MouseEvent event) {
        // While move events are disabled, which is the default, moves are dropped here.
        if(moveEnabled) {
            InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.MOVE_EVENT, event.getX(), event.getY(), event.getClickCount());
            inputEvent.setModifiers(_mapModifiers(event));
            _generateInputEvent(inputEvent);
        }
    }

    /**************************************************************************
     * This method handles pointer pressed events.
     * 		 
     * @param	event Mouse event
     *************************************************************************/
    public void mousePressed(MouseEvent event) {
        InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.PRESS_EVENT, event.getX(), event.getY(), event.getClickCount());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }

    /**************************************************************************
     * This method handles pointer released events.
     * 		 
     * @param	event Mouse event
     *************************************************************************/
    public void mouseReleased(MouseEvent event) {
        InputEventBase inputEvent = new PointerInputEvent(this, event.getWhen(), PointerInputEvent.RELEASE_EVENT, event.getX(), event.getY(), event.getClickCount());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }
}
