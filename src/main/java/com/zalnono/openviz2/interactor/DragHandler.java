package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat2;

/**
 * Base drag handler
 * 
 * 
 */
@SuppressWarnings({"unchecked"})
public class DragHandler extends PointerInputHandler {

    //##################################################################
    // Public methods
    //##################################################################

    /**
     * Set the drag threshold (in screen pixels) which is the distance that the pointer must move between a pointer press and a pointer
     * drag event before the drag will begin.  The default drag threshold is 3.
     *
     * @param threshold the drag threshold.
     */
    public void setDragThreshold(int threshold) {
        // No range check is made. A negative threshold starts the drag on the first drag event
        // after a press, and zero needs only some nonzero movement, since the comparison is
        // strict.
        _dragThreshold = threshold;
    }


    /**
     * Get the drag threshold.
     * @return threshold the drag threshold.
     */
    public int getDragThreshold() {
        return _dragThreshold;
    }

    /**
     * Handle pointer press events.
     * <p>
     * This default implementation records the start position unless a drag is already in progress.
     *
     * @param event The event which triggered this handler.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean pointerPress(PointerInputEvent event,
                                Object            param) {

        // check for being a drag
        if (_dragging) {
            // A press during a drag is ignored, so the recorded start stays with the press that
            // began the drag.
            return false;
        }

        // start a press
        _start = new PointFloat2(event.getX(),event.getY());
        _started = true;

        return false;
    }

    /**
     * Handle pointer release events.
     * <p>
     * This default implementation ends the press and, if a drag is in progress, resets the dragging flag
     * and calls handlerEndDrag.
     *
     * @param event The event which triggered this handler.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean pointerRelease(PointerInputEvent event,
                                  Object            param) {

        // end the press
        _started = false;

        // on end drag
        if (!_dragging) {
            // _started is cleared before this check, so a release always ends the press.
            // handlerEndDrag runs only when a drag actually began.
            return false;
        }

        _dragging = false;
        return handlerEndDrag(event.getX(),event.getY(),param);
    }

    /**
     * Handle pointer drag events by dispatching suitably modified events to virtual drag handler
     * methods as follows:
     * <ul>
     * <li> The distance that the pointer must move between a pointer press and the first pointer drag event
     * is the drag threshold.
     * <li>When the pointer moves more than the drag threshold distance, the drag is started and extended
     * as follows:
     * <br/>handlerStartDrag  - called with the press position.
     * <br/>handlerExtendDrag - called with the current position, if handlerStartDrag returned true.
     * <li>On all other pointerDrag events, a pointerDrag will be dispatched as follows:
     * <br/> handlerExtendDrag is called with the pointerDrag event.
     * <li>A pointerRelease event will be handled as follows:
     * <br/> handlerEndDrag is called with the pointerRelease event.
     * </ul>
     * This default implementation provides no behavior. The InputHandler subclasses override the virtual drag
     * handlers as needed.
     *
     * @param event The event which triggered this handler.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean pointerDrag(PointerInputEvent event,
                               Object            param) {

        // do not allow drag without press
        if (!_started) {
            // Drag events without a preceding press also clear any dragging state, so a later
            // release will not call handlerEndDrag.
            _dragging = false;
            return false;
        }

        // check for drag start
        if (!_dragging) { // -----------------------------------
            // not dragging yet: are we beyond the drag threshold?
            PointFloat2 now = new PointFloat2(event.getX(),event.getY());
            PointFloat2 delta = new PointFloat2(_start);
            delta.subtract(now);
            // The distance is Euclidean and the test is strict. With the default threshold of 3, a
            // move of (3,0) from the press does not start a drag, but (3,1), about 3.16 pixels,
            // does.
            if (delta.length() > _dragThreshold) {
                // The flag is set before handlerStartDrag is consulted. If the start is
                // refused, the flag and the press are cleared, so later drag events and the
                // release for the same press do not reach the drag handlers.
                _dragging = true;
                // start the drag at the press location
                // if the start is approved, then extend to the current location
                if (handlerStartDrag(_start.getValue(0),_start.getValue(1),param)) {
                    // The start used the press position and this first extend uses the current
                    // one, so subclasses see the movement that crossed the threshold.
                    return handlerExtendDrag(now.getValue(0),now.getValue(1),param);
                }
                else {
                    _dragging = false;
                    _started = false;
                    return false;
                }
            }
            else {
                return false;
            }

        } // already dragging (_dragging is true)
        else { // -----------------------------------
            return handlerExtendDrag(event.getX(),event.getY(),param);
        }

    }

    //##################################################################
    // Virtual drag handler methods
    //##################################################################

    /**
     * Handle pointer initial pointer drag.
     * <p>
     * This default implementation provides no behavior and can be overriden by subclasses.
	 * <p>
     * This is provided so that the application programmer can implement logic only to start the drag if
     * it meets some application specific criteria, like dragging in a particular direction or over the basemodel,etc.
     *
     * @param x the x position of the event.
     * @param y the y position of the event.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean handlerStartDrag(double x,
                                    double y,
                                    Object param) {
        // Because this returns false, the default handler never issues the first extend of a drag.
        return false;
    }

    /**
     * Handle pointer extend pointer drags.
     * <p>
     * This default implementation provides no behavior and can be overriden by subclasses.
     *
     * @param x the x position of the event.
     * @param y the y position of the event.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean handlerExtendDrag(double x,
                                     double y,
                                     Object param) {
        return false;
    }

    /**
     * Handle end pointer drags.
     * <p>
     * This default implementation provides no behavior and can be overriden by subclasses.
     *
     * @param x the x position of the event.
     * @param y the y position of the event.
     * @param param A generic parameter object associated with the current trigger.
     * @return true if the event was consumed, false if it was not consumed.
     */
    public boolean handlerEndDrag(double x,
                                  double y,
                                  Object param) {
        return false;
    }

    //##################################################################
    // Data members
    //##################################################################

    /**
     * The drag threshold.
     */
    private int _dragThreshold = 3;

    /**
     * True if a press event has occurred.
     */
    protected boolean _started = false;

    /**
     * The position of the press event.
     */
    protected PointFloat2 _start;

    /**
     * True if the pointer is being dragged.
     */
    protected boolean _dragging = false;

}
