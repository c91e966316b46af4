package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;

/**
 * Provides base behavior for Drag Manipulators.
 * <p>
 * This provides suitable constructors.
 * <p>
 * The base class grabs the drag and passes it to a method that is compatible with the types of manipulators that are used.
 *
 * 
 */

public abstract class DragManipulatorBase extends ManipulatorBase {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    /**
     * Constructs and initializes a DragManipulatorBase with the specified name.
     *
     * @param name the <code>String</code> name of the DragManipulatorBase.
     */
    public DragManipulatorBase(String name
    ) { // ---------------------------------------------------------------------
        // create base
        super(name, new ManipulatorGroupSceneNode());

        // add drag handler
        _dragHandler = new DragManipulatorHandler();
        // The handler is registered at construction, so every subclass receives pointer events
        // through DragManipulatorHandler.
        addInputHandler(_dragHandler);
    }

    //~ Methods ------------------------------------------------------------------------------------------------------

    /**
     * Called after regular processing of a pointer press. For example, map panning needs
     * its own start point moved to match what the manipulator uses.
     *
     * @param event The pointer event which initiated this action.
     * @param param A generic parameter object associated with the current trigger.
     *
     * @return true
     */
    public boolean dragManipPointerPress(
            com.zalnono.openviz2.interactor.PointerInputEvent event,
            Object param) { // ---------------------------------------------------------------
        // This default returns true, so the handler reports every press as consumed unless a
        // subclass overrides it.
        return true;
    }

    /**
     * Called after regular processing of a pointer release.
     *
     * @param event The pointer event which initiated this action.
     * @param param A generic parameter object associated with the current trigger.
     * @return true
     */
    public boolean dragManipPointerRelease(
            com.zalnono.openviz2.interactor.PointerInputEvent event,
            Object param) { // ---------------------------------------------------------------
        // This default returns true, so the handler reports every release as consumed unless a
        // subclass overrides it.
        return true;
    }

    /**
     * Starts the manipulator. This default implementation does nothing.
     *
     * @return true
     */
    public boolean startManipulator(
            double x,
            double y,
            Object param
    ) { // ---------------------------------------------------------------
        return true;
    }

    /**
     * Sets the starting NDC x,y position from the given screen position.
     * @param x int
     * @param y int
     */
    protected void initializeNDC(int x, int y) { // ---------------------------------------------------------------
        // Stores the press position in viewport NDC. handlerStartDrag uses these stored values,
        // not its own arguments, so the drag begins at the press point.
        PointFloat3 ndcLoc = _convertToViewportNDC(_sceneNodeBase.getManagedViewport(), x, y);
        _ndcX = ndcLoc.getValue(0);
        _ndcY = ndcLoc.getValue(1);
    }

    /**
     * Subclasses will take the incoming point and do whatever they need to react to it.
     *
     * @param x NDC x value
     * @param y NDC y value
     * @return true if something happened
     */
    protected abstract boolean _startDrag(
            float x,
            float y
    ); // ---------------------------------------------------------------

    /**
     * Receives the new NDC position. Returning true marks the move as applied, which fires an
     * interactor event and makes it the stored position.
     */
    protected abstract boolean _extendDrag(
            float x,
            float y
    ); // ---------------------------------------------------------------

    /**
     * Receives the release position in NDC. The handler does not use its result.
     */
    protected abstract boolean _endDrag(
            float x,
            float y
    ); // ---------------------------------------------------------------

    protected DragManipulatorHandler _dragHandler;


    /**
     * Drag manipulator drag handler.
     * @see com.zalnono.openviz2.interactor.InputHandler
     */
    protected class DragManipulatorHandler extends DragHandler {
        private final DragManipulatorBase _owner;

        /**
         * Constructs a handler for the containing manipulator.
         */
        protected DragManipulatorHandler() {
            _owner = DragManipulatorBase.this;
        }

        /**
         * Handles button press events.
         * @param event The event which triggered this handler.
         * @param param A generic parameter object associated with the current trigger.
         * @return true if the event was consumed, false if it was not consumed.
         */
        public boolean pointerPress(
                com.zalnono.openviz2.interactor.PointerInputEvent event,
                Object param
        ) { // -----------------------------------------------------------------
            // NDC is recorded before the base handler and the press hook run, so
            // dragManipPointerPress sees the new start values and can adjust them.
            _owner.initializeNDC(event.getX(), event.getY());
            boolean result1 = super.pointerPress(event, param);
            boolean result2 = dragManipPointerPress(event, param);
            // Both calls always run, and the press counts as consumed if either reports it.
            return (result1 || result2);
        } // pointerPress

        /**
         * Handles button release events.
         * @param event The event which triggered this handler.
         * @param param A generic parameter object associated with the current trigger.
         * @return true if the event was consumed, false if it was not consumed.
         */
        public boolean pointerRelease(
                com.zalnono.openviz2.interactor.PointerInputEvent event,
                Object param
        ) { // -----------------------------------------------------------------
            boolean result1 = super.pointerRelease(event, param);
            boolean result2 = dragManipPointerRelease(event, param);
            return (result1 || result2);
        } // pointerRelease

        /**
         * Handle pointer start drag events and start the manipulator drag operation.
         *
         * @param x the horizontal position of the event for this drag event
         * @param y the vertical position of the event for this drag event
         * @param param a generic parameter associated with the current trigger/pointer event.
         * @return true
         */
        public boolean handlerStartDrag(
                double x,
                double y,
                Object param
        ){
            // The drag starts at the NDC stored at press time. The x and y arguments carry the
            // same press position in screen units.
            _owner._startDrag(_owner._ndcX,_owner._ndcY);
            return true;
        }

        /**
         * Handle pointer extend drag events and update data based on the drag operation.
         *
         * @param x the horizontal position of the event for this drag event
         * @param y the vertical position of the event for this drag event
         * @param param a generic parameter associated with the current trigger/pointer event.
         * @return true (continue the drag normally)
         */
        public boolean handlerExtendDrag(
                double x,
                double y,
                Object param
        ) { // --------------------------------------------------------------------------
            // check for no viewer
            if (_owner._viewer == null) {
                // Without a viewer the move is skipped, but the drag continues.
                return true;
            }
            
            // check for new values
            IManageableComponentSceneNode moved = _owner._sceneNodeBase.getManagedViewport();
            PointFloat3 newValues = _owner._convertToViewportNDC(moved, (int)x, (int)y);
            float ndcX = newValues.getValue(0);
            float ndcY = newValues.getValue(1);

            // check for new value
            if (_owner._extendDrag(ndcX,ndcY)) { //--- extend - assume it will occur
                // fire an interactor event if extend applied
                _owner.fireInteractorEvent();
                // Listeners are notified before the stored position changes. The stored NDC
                // advances only for applied moves, so it always holds the last accepted position.
                _owner._ndcX = ndcX;
                _owner._ndcY = ndcY;
            } // post-manip processing

            return true;
        }

        /**
         * Handle pointer end drag events and finish a drag operation.
         *
         * @param x the horizontal position of the event for this drag event
         * @param y the vertical position of the event for this drag event
         * @param param a generic parameter associated with the current trigger/pointer event.
         * @return true (end the drag normally)
         */
        public boolean handlerEndDrag(
                double x,
                double y,
                Object param
        ) { // --------------------------------------------------------------------------

            IManageableComponentSceneNode moved = _owner._sceneNodeBase.getManagedViewport();
            PointFloat3 newValues = _owner._convertToViewportNDC(moved, (int)x, (int)y);
            float ndcX = newValues.getValue(0);
            float ndcY = newValues.getValue(1);
            
            // The release is always passed to _endDrag, and an interactor event fires whatever
            // _endDrag returns.
            _owner._endDrag(ndcX,ndcY);
            _owner.fireInteractorEvent();

            return true;
        } // endDrag
    } // DragManipulatorHandler

} // DragManipulatorBase
