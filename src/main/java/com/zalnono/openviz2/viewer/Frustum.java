package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * <p>
 * Frustum is a perspective camera view volume, symmetric around the line of sight.
 * </p>
 * <p>
 * Refer to the <a href="com.zalnono.openviz2.viewer.Camera.html">
 * Camera</a> class for information on how to use a Frustum.
 * </p>
 */

public final class Frustum extends ViewVolumeBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor. Creates a perspective view volume with a fovy of 45 degrees,
	 * an aspect ratio of 1, a zNear of 1.0 and a zFar of 7.0.
	 */
	public Frustum()
	{
		this(45.0, 1.0, 1.0, 7.0);
	}

	/**
	 * Copy constructor. Creates a perspective view volume with the same characteristics as the argument.
	 * 
	 * @param frustum the <a href="com.zalnono.openviz2.viewer.Frustum.html">
	 * Frustum</a>
	 * to be copied.
	 */
	public Frustum(Frustum frustum)
	{
		super(frustum);
		// Only a PERSPECTIVE view volume is accepted; any other type throws Error after the base
		// class has already copied it.
		if (_type != ViewVolumeTypeEnum.PERSPECTIVE)
		{
			throw new Error("Orthographic view volume passed");
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param fovy field of view along y, in degrees
	 * @param aspect
	 * @param zNear
	 * @param zFar
	 */
	public Frustum(double fovy, double aspect, double zNear, double zFar)
	{
		// fovy is given in degrees and converted to radians before setPerspective.
		this.setPerspective(Common.degreesToRadians(fovy), aspect, zNear, zFar);
	}

	/**
	 * Constructor.
	 * 
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param zMin
	 * @param zMax
	 */
	public Frustum(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax)
	{
		super(xMin, xMax, yMin, yMax, zMin, zMax, ViewVolumeTypeEnum.PERSPECTIVE);
	}

	/**
	 * Returns the <a href="com.zalnono.openviz2.viewer.Frustum.html">
	 * Frustum</a>'s
	 * field of view in degrees along the y-axis.
	 * 
	 * @return double
	 */
	public double getFOVY()
	{
		return Common.radiansToDegrees(computeFOVYRadians());
	}

	/**
	 * Clone method
	 */
	@Override
	protected Object clone()
	{
		// Built through the copy constructor, so the clone passes the same perspective type check.
		return new Frustum(this);
	}

	private double computeFOVYRadians()
	{
		// the field of view along y is determined by dividing the y max
		// by the z near (distance of the viewer from the origin) and
		// computing the arctangent of the result to yield an angle
		double distance = -_zMin;
		// zMin holds the near plane as zero or a negative value; negating it gives the viewer
		// distance.
		Debug.assert_(distance >= 0);
		Debug.assert_(Common.isEqual(-_yMin, _yMax));

		// fovy = 2·atan(yMax / distance). Example: yMax 1 and zMin −1 give 2·atan(1), which is 90
		// degrees.
		return 2.0 * Math.atan(_yMax / distance);
	}
}
