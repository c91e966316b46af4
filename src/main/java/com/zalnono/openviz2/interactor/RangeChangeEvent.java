package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * The RangeChangeEvent represents a change to a range and a flag indicating if it
 * an intermediate or final step in the change.  */
public class RangeChangeEvent extends EventObject
{
    //**********************************************************************
    //* Constant Fields
    //**********************************************************************

    /** Copyright notice */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    //**********************************************************************
    //* Private Fields
    //**********************************************************************

    /** Start value of the range */
    private float rangeStart;

    /** End value of the range */
    private float rangeEnd;

    /** Boolean indicating whether this range is the last one (true) or an intermediate step (false) */
    private boolean last;

    //**********************************************************************
    //* Public Constructor
    //**********************************************************************

    /**
     * This constructor constructs an instance of the RangeChangeEvent class.
     *
     * @param source	  Source object for the event
     * @param rangeStart Starting range
     * @param rangeEnd	 Ending range
     * @param last		 True if the this is the final range of the change
     */
    public RangeChangeEvent(Object source, float rangeStart, float rangeEnd, boolean last)
    {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        // No ordering is enforced here. A start of 5 and an end of 2 come back from getRange as
        // {5, 2}.
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.last = last;
    }


    //**********************************************************************
    //* Public Methods
    //**********************************************************************

    /**
     * This method returns the range range as a float array of two values - the minimum
     * and maximum range that has been selected.
     *
     * @return	This method returns the selected range.
     */
    public float[] getRange()
    {
        // A new array is built on each call, so callers can modify it without affecting the event.
        return (new float[] {rangeStart, rangeEnd});
    }

    /**
     * This method returns the state of the last flag.
     *
     * @return Returns true if this the last range change of the complete range change, otherwise False (for intermediate steps)
     */
    public boolean getLast()
    {
        // This is false for intermediate steps, so listeners can defer expensive work until the
        // final event.
        return (last);
    }
    
}
