package com.zalnono.openviz2.fw.base;

/**
 * These are floating bounds that Viewport scales to integer pixels, and nothing here rejects a
 * zero or negative size.
 */
public class ViewportBounds {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private double x;

    private double y;

    private double width;

    private double height;

    /**
     * Constructs a ViewportBounds object at location (0, 0) with width and
     * height of 1
     */
    public ViewportBounds() {
        this.x = 0.0;
        this.y = 0.0;
        this.width = 1.0;
        this.height = 1.0;
    }

    /**
     * Constructs a ViewportBounds object with the specified (x, y) location and
     * width and height
     */
    public ViewportBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * @param vpBounds -
     *            the ViewportBounds to copy
     */
    public ViewportBounds(ViewportBounds vpBounds) {
        // A null source throws NullPointerException; there is no empty fallback as in Viewport's
        // copy constructor.
        x = vpBounds.getX();
        y = vpBounds.getY();
        width = vpBounds.getWidth();
        height = vpBounds.getHeight();
    }

    /**
     * Returns the 'x' origin of the bounds.
     * 
     * @return The 'x' origin of the bounds
     */
    public double getX() {
        return x;
    }

    public void setX(double v) {
        x = v;
    }

    /**
     * Returns the 'y' origin of the bounds.
     * 
     * @return The 'y' origin of the bounds
     */
    public double getY() {
        return y;
    }

    public void setY(double v) {
        y = v;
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
        // The origin and the size are separated by a colon, with the values in each pair separated
        // by commas. The default prints as "0.0,0.0:1.0,1.0".
        return (Double.toString(x) + "," + Double.toString(y) + ":"
                + Double.toString(width) + "," + Double.toString(height));
    }

}
