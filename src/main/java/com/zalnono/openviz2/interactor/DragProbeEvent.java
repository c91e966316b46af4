package com.zalnono.openviz2.interactor;

/**
 * <p>
 * The DragProbeEvent class represents a state change in a DragProbe.
 */
public class DragProbeEvent extends ProbeEvent
{

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

    //##################################################################
    // Constructors
    //##################################################################

    /**
    Constructs and initializes a DragProbeEvent object.

    @param source the Object on which the Event initially occurred.
    @param probeX the horizontal location.
    @param probeY the vertical location.
     * @param param the parameter object supplied to the interactor
    */
    public DragProbeEvent(Object source, float probeX, float probeY, Object param)
        {
        // All four arguments pass unchanged to ProbeEvent. This class adds no state of its own,
        // only a distinct type for drag probe listeners.
        super(source, probeX, probeY, param);
        }

}
