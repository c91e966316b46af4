/*
 * Integer pixel rectangle with a dirty flag, fixed after construction. It maps points between
 * window coordinates and normalized device coordinates, where the rectangle spans -1 to 1 on each
 * axis, tests whether another rectangle fits inside, and clips one to its edges. It can also be
 * built from ViewportBounds scaled by a factor.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

public final class Viewport {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    private int originX = 0;

    private int originY = 0;

    private int width = 0;

    private int height = 0;

    private boolean dirty = false;

    public Viewport(int x, int y, int width, int height) {
        this(x, y, width, height, false);
    }

    public Viewport(int x, int y, int width, int height, boolean dirty) {
        originX = x;
        originY = y;
        this.width = width;
        this.height = height;
        this.dirty = dirty;
    }

    public Viewport(Viewport viewport) {
        if (viewport != null) {
            this.originX = viewport.originX;
            this.originY = viewport.originY;
            this.width = viewport.width;
            this.height = viewport.height;
            this.dirty = viewport.dirty;
        } else {
            this.originX = 0;
            this.originY = 0;
            this.width = 0;
            this.height = 0;
            this.dirty = true;
        }
    }

    public Viewport(ViewportBounds vpBounds, float scale) {
        this(vpBounds, scale, false);
    }

    public Viewport(ViewportBounds vpBounds, float scale, boolean dirty) {

        if (vpBounds != null) {
            // The origin is truncated while the size gets +.5 before truncation; e.g. x 0.33 and
            // width 0.47 at scale 10 give originX 3 and width (int)5.2 = 5.
            originX = (int) (vpBounds.getX()*scale);
            originY = (int) (vpBounds.getY()*scale);
            width   = (int)((vpBounds.getWidth ()*scale) +.5);
            height  = (int)((vpBounds.getHeight()*scale)+.5);
        } else {
            originX = 0;
            originY = 0;
            width = 0;
            height = 0;
        }

        this.dirty = dirty;
    }

    public boolean getDirty() {
        return dirty;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getAspectRatio() {
        // Division is in double, so a zero height gives infinity or NaN rather than an exception.
        return (width / (double) height);
    }

    public PointFloat3 windowToNormalizedDevice(PointFloat3 point) {
        float xOut, yOut, zOut;

        // Maps originX to -1 and originX+width to 1, e.g. origin 100, width 200: x 200 gives
        // 100/100-1 = 0. Zero width or height yields infinity or NaN; z is copied through.
        xOut = ((point.getX() - originX) / (width / 2f)) - 1f;
        yOut = ((point.getY() - originY) / (height / 2f)) - 1f;
        zOut = point.getZ();

        return new PointFloat3(xOut, yOut, zOut);
    }

    public PointFloat2 windowToNormalizedDevice(PointFloat2 point) {
        float xOut, yOut;

        xOut = ((point.getX() - originX) / (width / 2f)) - 1f;
        yOut = ((point.getY() - originY) / (height / 2f)) - 1f;

        return new PointFloat2(xOut, yOut);
    }

    public PointFloat3 normalizedDeviceToWindow(PointFloat3 point) {
        float xOut, yOut, zOut;

        // Inverse of windowToNormalizedDevice: with origin 100 and width 200, x 0 gives
        // (1*200/2)+100 = 200.
        xOut = ((point.getX() + 1) * width / 2f) + originX;
        yOut = ((point.getY() + 1) * height / 2f) + originY;
        zOut = point.getZ();

        return new PointFloat3(xOut, yOut, zOut);
    }

    public PointFloat2 normalizedDeviceToWindow(PointFloat2 point) {
        float xOut, yOut;

        xOut = ((point.getX() + 1) * width / 2f) + originX;
        yOut = ((point.getY() + 1) * height / 2f) + originY;

        return new PointFloat2(xOut, yOut);
    }

    /**
     * Return a copy of this viewport as an array of origin x, origin y,
     * width and height
     */
    public int[] getArray() {
        return new int[] {
            originX, originY, width, height
        };
    }

    public String toString() {
        return Integer.toString(originX) + ":" + Integer.toString(originY)
                + ":" + Integer.toString(width) + ":"
                + Integer.toString(height);
    }

    public boolean contains(Viewport viewport)
    {
        // does this viewport contain the given viewport?
        if (viewport.originX < originX) return false;
        if (viewport.originY < originY) return false;
        // Far edges are compared as origin plus size, so an identical viewport, or one touching
        // the right or bottom edge, still counts as contained.
        if (viewport.originX + viewport.width  > originX + width ) return false;
        if (viewport.originY + viewport.height > originY + height) return false;
        return true;
    }

    public Viewport clip(Viewport viewport)
    {
        int x1 = viewport.originX;
        int y1 = viewport.originY;
        int x2 = x1 + viewport.width;
        int y2 = y1 + viewport.height;

        // Each edge is clamped to this viewport; e.g. this 0,0,100,100 and argument 80,-10,50,50
        // give 80,0,20,40. With no overlap, width or height comes out negative. The argument's
        // dirty flag is kept.
        if (x1 < originX          ) x1 = originX          ;
        if (y1 < originY          ) y1 = originY          ;
        if (x2 > originX + width ) x2 = originX + width ;
        if (y2 > originY + height) y2 = originY + height;

        return new Viewport(x1, y1, x2 - x1, y2 - y1, viewport.dirty);
    }

}
