package com.zalnono.openviz2.interactor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/******************************************************************************
 * The KeyInputMapper class is an input mapper for keyboard input.
 *****************************************************************************/
public class KeyInputMapper extends InputMapperBase implements KeyListener {
    //***********************************************************************
    // Public Constructors
    //***********************************************************************

    /**************************************************************************
     * Constructor for the KeyInputMapper class.
     *************************************************************************/
    public KeyInputMapper() {
        // This mapper turns AWT key callbacks into KeyInputEvents. Each one uses the mapper as
        // its source and carries the AWT time and the key.
        super();

        setName("KeyInputDevice");
    }

    //***********************************************************************
    // KeyListener Interface Methods
    //***********************************************************************

    /**************************************************************************
     * This method handles key pressed events.
     * 		 
     * @param	event Key event
     *************************************************************************/
    public void keyPressed(KeyEvent event) {
        // Pressed and released events carry the virtual key code (VK_*), which key triggers
        // compare against.
        InputEventBase inputEvent = new KeyInputEvent(this, event.getWhen(), KeyInputEvent.PRESS_EVENT, event.getKeyCode());
        // Modifiers are set before dispatch because handlers read them when matching triggers.
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }

    /**************************************************************************
     * This method handles key released events.
     * 		 
     * @param	event Key event
     *************************************************************************/
    public void keyReleased(KeyEvent event) {
        InputEventBase inputEvent = new KeyInputEvent(this, event.getWhen(), KeyInputEvent.RELEASE_EVENT, event.getKeyCode());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }

    /**************************************************************************
     * This method handles key typed events.
     * 		 
     * @param	event Key event
     *************************************************************************/
    public void keyTyped(KeyEvent event) {
        // AWT gives typed events no key code (VK_UNDEFINED), so the typed character is carried
        // as the code; KeyInputEvent.getKeyChar returns it.
        InputEventBase inputEvent = new KeyInputEvent(this, event.getWhen(), KeyInputEvent.TYPED_EVENT, event.getKeyChar());
        inputEvent.setModifiers(_mapModifiers(event));
        _generateInputEvent(inputEvent);
    }
}
