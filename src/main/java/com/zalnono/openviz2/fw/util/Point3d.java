package com.zalnono.openviz2.fw.util;

/**
 *	Point3d represents a 3D point with position and direction
 */
public class Point3d extends com.zalnono.openviz2.fw.util.Vector3d {
	// Point3d members
	private Vector3d normal;

	/**
	 *	Default constructor
	 */
	public Point3d() {
		normal = new Vector3d();
	}

	/**
	 *	Copy constructor
	 *	@param other	Point3d to copy
	 */
	public Point3d(Point3d other) {
		super(other);

		// A new Vector3d is built, so the copy never shares its normal object with other.
		normal = new Vector3d(other.normal);
	}

	/**
	 *	Constructor
	 *	@param position		Position vector
	 *	@param direction	Normal vector
	 */
	public Point3d(Vector3d position, Vector3d direction) {
		super(position);
		normal = new Vector3d(direction);
	}

	/**
	 *	Creates and returns a copy of this <code>Point3d</code> instance.
	 *	@return a clone of this <code>Point3d</code> instance.
	 */
	public Point3d clonePoint3d() {
		return new Point3d(this);
	}

	/**
	 *	Sets direction
	 *	@param newNormal	Direction vector
	 */
	public void setNormal(Vector3d newNormal) {
		// Writes into the existing normal instead of replacing the reference, so a reference
		// obtained from getNormal stays attached to this point.
		this.normal.set(newNormal);
	}

	/**
	 *	Returns direction
	 *	@return The direction
	 */
	public Vector3d getNormal() {
		// Returns the internal instance; changing it changes this point's normal.
		return normal;
	}

	/**
	 *	Returns string representation of this object
	 *	@return The string
	 */
	public String toString() {
		return super.toString() + " " + normal.toString();
	}

	/**
	 *	Sets point equal to another point
	 *	@param other	New position and normal information.
	 */
	public void set(Point3d other) {
		super.set(other);
		this.normal.set(other.normal);
	}
}
