package com.zalnono.openviz2.fw.base;

/**
 * This class is the base class for all algorithms.
 */
public abstract class
Algorithm
{
    /**
     * A constant string that nothing in this class reads.
     */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Sets the component this Algorithm works for.
     */
    public abstract void
    setComponent(com.zalnono.openviz2.fw.base.IComponent component);

    /**
     * Updates the Algorithm.
     */
    public abstract void
    update();
}
