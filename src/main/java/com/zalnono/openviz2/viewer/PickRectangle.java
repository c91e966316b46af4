package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Debug;

import java.awt.Rectangle;

/**
 * <code>PickRectangle</code> describes a rectangle for a Rectangle pick. 
 * 
 * @see PickResult
 */
public class PickRectangle {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
/**
 * Creates an empty <code>PickRectangle</code>.
 * The rectangle has a width and height of zero and is centered at (0,0).
 */
public PickRectangle () {
	// An empty rectangle has zero size and is centered on the origin.
	height = width = centerX = centerY = 0;
}
/**
 * Creates a <code>PickRectangle</code> from its center and size.
 * @param centerX the x coordinate of the center of the rectangle.
 * @param centerY the y coordinate of the center of the rectangle.
 * @param width the width of the rectangle.
 * @param height the height of the rectangle.
 */
public PickRectangle (double centerX, double centerY, double width, double height) {
	Debug.assert_ (centerX >= 0);
	Debug.assert_ (centerY >= 0);
	Debug.assert_ (width >= 0);
	Debug.assert_ (height >= 0);
	this.centerX = centerX;
	this.centerY = centerY;
	this.width = width;
	this.height = height;
}
/**
 * Creates a <code>PickRectangle</code> specified as an integer 
 * <code>Rectangle</code>.
 * @param pickRectangle an integer <code>Rectangle</code> representing the 
 * dimensions of the rectangle in pixels.
 */
public PickRectangle (Rectangle pickRectangle) {
	Debug.assert_ (pickRectangle.height >= 0);
	Debug.assert_ (pickRectangle.width >= 0);
	// Width and height are taken as they are; only the corner position is converted to a center.
	width = pickRectangle.width;
	height = pickRectangle.height;
	// Dividing by 2.0 keeps odd sizes exact: x=10 with width 5 gives centerX 12.5, not 12.
	centerX = pickRectangle.x + pickRectangle.width / 2.0;
	centerY = pickRectangle.y + pickRectangle.height / 2.0;
}
/**
 * Gets the height of the rectangle.
 * @return the height.
 */
public double getHeight () {
	return (height);
}
/**
 * Gets the x coordinate of the center of the rectangle.
 * @return the x coordinate of the center.
 */
public double getCenterX () {
	return (centerX);
}
/**
 * Gets the y coordinate of the center of the rectangle.
 * @return the y coordinate of the center.
 */
public double getCenterY () {
	return (centerY);
}
/**
 * Gets the width of the rectangle.
 * @return the width.
 */
public double getWidth () {
	return (width);
}

/**
 * Center and size are fixed at construction because there are no setters.
 */
private double height, width, centerY, centerX;
}
