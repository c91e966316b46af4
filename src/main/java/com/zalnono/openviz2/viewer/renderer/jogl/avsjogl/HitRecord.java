package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

/**
 * Record of a single hit.
 */
public final class HitRecord
{
/* Members */
long zMin;
long zMax;
long[] names;

/* Methods */

/**
 * Creates a new HitRecord with the given values.
 */
HitRecord(long zMin, long zMax, long[] names)
{	
	// The names array is stored as given, not copied, so later changes to it by the caller show
	// through getName.
	this.zMin = zMin;
	this.zMax = zMax;
	this.names = names;
}
		
/**
 * Get the minimum hit depth for this record.
 */
public long getZMin()
{
    return this.zMin;

}

/**
 * Get the maximum hit depth for this record.
 */
public long getZMax()
{
    return this.zMax;
}


/**
 * Get Number of names for this record
 */
public int getNumNames()
{
    // Throws NullPointerException if the record was built with null names.
    return this.names.length;
}

/**
 * Get a name for this record
 * @param index 0 <= index < getNumNames()
 */
public long getName(int index)
{
    // An index out of range throws ArrayIndexOutOfBoundsException.
    return this.names[index];
}

}
