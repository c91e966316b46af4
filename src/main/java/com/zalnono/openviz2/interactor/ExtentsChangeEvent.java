package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;

import java.util.EventObject;

/**
 * The ExtentsChangeEvent represents a change to a box of extents and a flag indicating whether
 * it is an intermediate or the final step of the change.
 */
public class ExtentsChangeEvent extends EventObject
{
    //**********************************************************************
    //* Constant Fields
    //**********************************************************************

    /** Copyright notice */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    //**********************************************************************
    //* Private Fields
    //**********************************************************************

    /** Minimum corner of the extents */
    private float minX, minY, minZ;

    /** Maximum corner of the extents */
    private float maxX, maxY, maxZ;

    /** True if these are the final extents of the change, false for an intermediate step */
    private boolean completed;

    //**********************************************************************
    //* Public Constructor
    //**********************************************************************

    /**
     * This constructor constructs an instance of the ExtentsChangeEvent class.
     *
     * @param source    Source object for the event
     * @param minX      Minimum x of the extents
     * @param minY      Minimum y of the extents
     * @param minZ      Minimum z of the extents
     * @param maxX      Maximum x of the extents
     * @param maxY      Maximum y of the extents
     * @param maxZ      Maximum z of the extents
     * @param completed True if these are the final extents of the change
     */
    public ExtentsChangeEvent(Object source, float minX, float minY, float minZ,
                              float maxX, float maxY, float maxZ, boolean completed)
    {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.completed = completed;
    }

    //**********************************************************************
    //* Public Methods
    //**********************************************************************

    /**
     * This method returns the extents as two points, the minimum corner and the maximum corner.
     *
     * @return	This method returns the extents.
     */
    public PointFloat3[] getExtents()
    {
        // New points are built on each call, so callers can modify them without affecting the
        // event.
        PointFloat3 extents[] = new PointFloat3[2];
        extents[0] = new PointFloat3(minX, minY, minZ);
        extents[1] = new PointFloat3(maxX, maxY, maxZ);
        return extents;
    }

    /**
     * This method returns the state of the completed flag.
     *
     * @return Returns true if these are the final extents of the change, false for intermediate
     * steps
     */
    public boolean getCompleted()
    {
        return completed;
    }
}
