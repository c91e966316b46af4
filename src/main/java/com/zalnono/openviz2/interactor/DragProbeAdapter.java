package com.zalnono.openviz2.interactor;

/**
	The DragProbeAdapter class is an adapter class for receiving Drag probe events.
	The methods in this class are empty. This class exists as a convenience for creating
	listener objects. The class is used most commonly by instantiating an
	anonymous inner class.  However, non-anonymous inner classes can be subclassed
	from this class.
	*/

public class DragProbeAdapter implements DragProbeListener
    {
    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    /**
     * Define the response to a dragProbeEvent indicating that a probe drag has been started.
     *
     * @param pie the corresponding DragProbeEvent instance
     */
    public void onStartDrag(DragProbeEvent pie) {}

    /**
     * Define the response to a dragProbeEvent indicating that a probe drag has been extended.
     *
     * @param pie the corresponding DragProbeEvent instance
     */
    public void onExtendDrag(DragProbeEvent pie) {}

    /**
     * Define the response to a dragProbeEvent indicating that a probe drag has ended.
     *
     * @param pie the corresponding DragProbeEvent instance
     */
    public void onEndDrag(DragProbeEvent pie) {}

    /**
     * Define the response to a dragProbeEvent indicating that a probe drag has been canceled.
     *
     * @param pie the corresponding DragProbeEvent instance
     */
    public void onCancelDrag(DragProbeEvent pie) {}
    }
