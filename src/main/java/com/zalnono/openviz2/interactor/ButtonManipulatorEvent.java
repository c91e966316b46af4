package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
	The ButtonManipulatorEvent class represents a state change in the ButtonManipulator class.

	*/
public class ButtonManipulatorEvent extends EventObject {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    //##################################################################
    // Constructors
    //##################################################################

    /**
    Constructs and initializes a ButtonManipulatorEvent object.

    @param source the Object on which the event occurred
    */
    public ButtonManipulatorEvent (Object source)
        {
        // EventObject rejects a null source with IllegalArgumentException, so every event must
        // name the object it came from.
        super (source);
        }
}
