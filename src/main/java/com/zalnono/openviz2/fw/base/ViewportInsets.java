package com.zalnono.openviz2.fw.base;

/**
 * Holds four independent values with no range check. The setters change the object in place, so
 * every holder of a shared instance sees the change.
 */
public class ViewportInsets {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private double top;

    private double bottom;

    private double left;

    private double right;

    /**
     * Constructs a ViewportInsets object with the specified inset values of zero for all parameters
     */
    public ViewportInsets() {
        this.top = 0.0;
        this.bottom = 0.0;
        this.left = 0.0;
        this.right = 0.0;
    }

    /**
     * Constructs a ViewportInsets object with all inset values set to the same value
     */
    public ViewportInsets(double inset) {
        this.top = inset;
        this.bottom = inset;
        this.left = inset;
        this.right = inset;
    }

    /**
     * Constructs a ViewportInsets object with the specified inset values
     */
    public ViewportInsets(double top, double bottom, double left, double right)
    {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    /**
     * Constructs a ViewportInsets object based on another viewport inset
     */
    public ViewportInsets(ViewportInsets insets) {
        // A null source throws NullPointerException.
        this.top = insets.getTop();
        this.bottom = insets.getBottom();
        this.left = insets.getLeft();
        this.right = insets.getRight();
    }

    /**
     * Returns the top inset value
     * 
     * @return top inset value
     */
    public double getTop() {
        return top;
    }

    public void setTop(double top)  {
        this.top = top;
    }

    /**
     * Returns the bottom inset value.
     * 
     * @return bottom inset value
     */
    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    /**
     * Returns the left inset value.
     * 
     * @return left inset value
     */
    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    /**
     * Returns the right inset value.
     * 
     * @return right inset value
     */
    public double getRight() {
        return right;
    }

    public void setRight(double right)  {
        this.right = right;
    }

    /**
     * Returns a string representation of the values in this object.
     */
    public String toString() {
        // Prints "top,bottom:left,right". For example, top 1, bottom 2, left 3 and right 4 print
        // as "1.0,2.0:3.0,4.0".
        return (Double.toString(top) + "," + Double.toString(bottom) + ":"
                + Double.toString(left) + "," + Double.toString(right));
    }

}
