package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
	The DragInteractorEvent class indicates the occurrence of an event for a DragInteractor.
    <p>
	The event carries the screen position of the drag and the parameter object
	bound to the drag trigger.

	@see DragInteractorAdapter
	*/

public class DragInteractorEvent extends EventObject
    {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    //##################################################################
    // Constructor
    //##################################################################

    /**
    Constructs and initializes a DragInteractorEvent object.
	This constructor provides location in screen units.

    @param source the Object on which the Event initially occurred.
    @param dragX the horizontal position in screen units
    @param dragY the vertical position in screen units
    @param param the parameter object supplied to the interactor
    */
    public DragInteractorEvent(Object source, int dragX, int dragY, Object param)
        {
        // EventObject rejects a null source, so the originating interactor must be passed.
        super(source);

        // Positions are stored as ints and the getters widen them to float, so they are always
        // whole numbers.
        _dragX = dragX;
        _dragY = dragY;
        _param = param;
        }

    //##################################################################
    // Public methods
    //##################################################################

    /**
	Return the x location of a drag in screen coordinates.

	@return the x location of drag in screen coordinates.
	*/
    public float getDragX()
        {
        return _dragX;
        }

    /**
	Return the y location of a drag in screen coordinates.

	@return the y location of drag in screen coordinates.
	*/
    public float getDragY()
        {
        return _dragY;
        }

    /**
	Return the generic parameter associated with the drag interactor.

	@return the parameter object supplied to the interactor.
	*/
    public Object getParam()
        {
        return _param;
        }

    /**
    Returns a String that represents the value of this DragInteractorEvent.
    @return a String representation of this DragInteractorEvent.
    */
    public String toString()
        {
        // A null parameter prints as (null) instead of failing.
        String paramText = _param != null ? _param.toString() : "(null)";
        return super.toString() + " dragX=" + _dragX + " dragY=" + _dragY + " param=" + paramText;
        }

    //##################################################################
    // Private data members
    //##################################################################

    // location of drag in screen coordinates
    private int _dragX;
    private int _dragY;

    // A generic parameter object supplied to the interactor.
    private Object _param;
    }
