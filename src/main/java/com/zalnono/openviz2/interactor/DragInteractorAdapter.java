package com.zalnono.openviz2.interactor;

/**
	The DragInteractorAdapter class is an adapter class for receiving drag events.
	The methods in this class are empty. This class exists as a convenience for
	receiving drag events.  The class is used most commonly by instantiating an
	anonymous inner class.  However, non-anonymous inner classes can be subclassed
	from this class.
	*/

public class DragInteractorAdapter implements DragInteractorListener
    {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

   /**
	Define a response to the event indicating that a new drag operation has started.
	In the case of a drag Interactor,
	the drag operation starts when the pointer has moved beyond the drag threshold while pressed.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
    public void onStartDrag(DragInteractorEvent dragInteractorEvent) {}

   /**
	Define the response to a dragInteractorEvent indicating that the drag operation has been extended.
	This occurs when the pointer moves during the drag.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
    public void onExtendDrag(DragInteractorEvent dragInteractorEvent) {}

   /**
	Define the response to a dragInteractorEvent indicating that the encompassing drag operation has ended.
	This occurs when the mouse button is released.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
    public void onEndDrag(DragInteractorEvent dragInteractorEvent) {}

   /**
	Define the response to a dragInteractorEvent indicating that the drag operation has been canceled.
	This is initiated by pushing the drag cancel key, which defaults to the escape key.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
    public void onCancelDrag(DragInteractorEvent dragInteractorEvent) {}

   /**
	Define the response to a dragInteractorEvent indicating that tracking has stopped.
	This is initiated by pressing the pointer while the Interactor is tracking.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
   public void onStopTracking(DragInteractorEvent dragInteractorEvent) {}

   /**
	Define the response to a dragInteractorEvent indicating that a tracking frame has been performed.

	@param dragInteractorEvent the corresponding DragInteractorEvent instance
	*/
   public void onTrack(DragInteractorEvent dragInteractorEvent) {}
    }
