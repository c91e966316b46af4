package com.zalnono.openviz2.viewer;

/** 
 * A class to represent an orthographic viewing volume.  This orthographic viewing volume is 
 * represented by a left, right, top and bottom and a near and far cliping plane.  
 * 
 */

final public class ViewVolume extends ViewVolumeBase

{
    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /**
     * Constructor - instantiates a new ViewVolume object using the following default values:
     * 
     * <ul>
     * <li>left = -1
     * <li>right = 1
     * <li>bottom = -1
     * <li>top = 1
     * <li>near = 1
     * <li>far = 7
     * </ul>
     */
    public ViewVolume()
    {
	// Gives a 2 by 2 square centred on the view axis, clipped from depth 1 to 7.
	this( -1.0, 1.0, -1.0, 1.0, 1.0, 7.0 );
    }

    /**
     * Constructor - instantiates a new ViewVolume object.
     * 
     * @param left specifies the coordinate for the left vertical clipping planes
     * @param right specifies the coordinate for the right vertical clipping planes
     * @param bottom specifies the coordinate for the bottom horizontal clipping plane
     * @param top specifies the coordinate for the top horizontal clipping plane
     * @param near specifies the distance to the nearer depth clipping plane; must be positive
     * @param far specifies the distance to the farther depth clipping plane; must be positive
     */
    public ViewVolume( double left, double right, double bottom, 
	    double top, double near, double far )
    {
	// Use the base class
    	setOrtho(left, right, bottom, top, near, far);
    }

    /**
     * Copy constructor for a orthographic view volume.
     * 
     * @exception Error when given a perspective view volume
     * @param v view volume to copy
     */
    public ViewVolume( ViewVolume v )
    {
    	super(v);
		// super(v) copies the type along with the limits, so a non-orthographic source is rejected
		// only after copying.
		if (_type != ViewVolumeTypeEnum.ORTHOGRAPHIC)
			throw new Error("Perspective view volume passed");
    }

    public double getLeft()
    {
    	return _xMin;
    }
    public double getRight()
    {
    	return _xMax;
    }
    public double getTop()
    {
    	// Top and bottom read the y limits, while left and right read the x limits.
    	return _yMax;
    }
    public double getBottom()
    {
    	return _yMin;
    }

    protected Object clone()
    {
    	// Goes through the copy constructor, so a clone is orthographic or the call throws.
    	return new ViewVolume(this);
    }
}
