package com.zalnono.openviz2.fw.base;

/**
 * Holds a mutable width and height with no range check; the default is 1 by 1, as in
 * ViewportBounds.
 */
public class ViewportSize {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private double width;

    private double height;

    /**
     * Constructs a ViewportSize object with width and height of 1
     */
    public ViewportSize() {
        this.width = 1.0;
        this.height = 1.0;
    }

    /**
     * Constructs a ViewportSize object with the specified width and height
     */
    public ViewportSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param size -
     *            the ViewportSize to copy
     */
    public ViewportSize(ViewportSize size) {
        // A null source throws NullPointerException.
        width = size.getWidth();
        height = size.getHeight();
    }

    /**
     * Returns the width of the bounds.
     * 
     * @return The width of the bounds
     */
    public double getWidth() {
        return width;
    }

    public void setWidth(double v) {
        width = v;
    }

    /**
     * Returns the height of the bounds.
     * 
     * @return The height of the bounds
     */
    public double getHeight() {
        return height;
    }

    public void setHeight(double v) {
        height = v;
    }

    /**
     * Returns a string representation of the values in this object.
     */
    public String toString() {
        // Prints "width,height", so the default prints as "1.0,1.0".
        return (Double.toString(width) + "," + Double.toString(height));
    }

}
