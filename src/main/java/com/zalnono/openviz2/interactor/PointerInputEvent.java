package com.zalnono.openviz2.interactor;

/******************************************************************************
 * The PointerInputEvent class contains information about a pointer input event.
 *****************************************************************************/
public class PointerInputEvent extends InputEventBase {
    //***********************************************************************
    // Public Static Constants
    //***********************************************************************

    public static final int PRESS_EVENT = 0x0001;
    /**
     * Each event type, PRESS_EVENT included, is a distinct bit, so a trigger can OR several
     * together. For example, PRESS_EVENT | DRAG_EVENT is 0x0041.
     */
    public static final int RELEASE_EVENT = 0x0002;
    public static final int CLICK_EVENT = 0x0004;
    public static final int ENTER_EVENT = 0x0008;
    public static final int EXIT_EVENT = 0x0010;
    public static final int MOVE_EVENT = 0x0020;
    public static final int DRAG_EVENT = 0x0040;
    public static final int DOUBLECLICK_EVENT = 0x0080;

    /**
     * -1 has every bit set, so masking it against any event type is nonzero and it matches all
     * types.
     */
    public static final int ANY_EVENT = -1;

    //*******************************************************************
    // Data members
    //*******************************************************************

    private  int x;
    private  int y;
    private  int eventType;
    private  int clickCount;
    private  long timestamp;

    //***********************************************************************
    // Public Constructors
    //***********************************************************************

    /**************************************************************************
     * Constructor for the PointerInputEvent class.
     * 	 
     * @param	source Object from which the event originated.
     * @param	timestamp Time stamp from the original event.
     * @param	eventType Event type enumeration.
     * @param	x X Coordinate from the original event.
     * @param	y Y value from the original event.
     * @param	clickCount Click count from the original event.
     *************************************************************************/
    public PointerInputEvent(Object source, long timestamp, int eventType, int x, int y, int clickCount) {
        // Modifiers are not passed here; callers set them afterwards with setModifiers, before the
        // event is dispatched.
        super(source);

        this.timestamp = timestamp;
        this.eventType = eventType;
        this.x = x;
        this.y = y;
        this.clickCount = clickCount;
    }

    //***********************************************************************
    // Public Methods
    //***********************************************************************

    /**************************************************************************************************
     * Returns the time that the event actually took place. (From InputEvent.getWhen())
     *	
     * @return Event time
     ************************************************************************************************/
    long getTimestamp() {
        // These accessors are package-private, so code outside this package cannot read the
        // event's fields.
        return this.timestamp;
    }

    /**************************************************************************************************
     * Returns the event type
     *	
     * @return Event type
     ************************************************************************************************/
    int getEventType() {
        return this.eventType;
    }

    /**************************************************************************************************
     * Returns the x coordinate.
     *	
     * @return x coordinate
     ************************************************************************************************/
    int getX() {
        return x;
    }

    /**************************************************************************************************
     * Returns the y coordinate.
     * 	 
     * @return y coordinate
     ************************************************************************************************/
    int getY() {
        return y;
    }

    /**************************************************************************************************
     * Returns the click count. This value indicates the number of times the mouse button was
     * pressed and released within the same spot within the system defined timeout.
     * 	 
     * @return click count
     ************************************************************************************************/
    int getClickCount() {
        // The mapper also sends a DOUBLECLICK_EVENT when this value is exactly 2.
        return clickCount;
    }
}
