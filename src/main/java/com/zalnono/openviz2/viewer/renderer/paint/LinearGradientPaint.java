/*
 * Fills shapes with a colour that varies linearly across the plane, fixed by three control points
 * and their colours, so each corner gets its own colour and points between them blend all three.
 * The paint keeps user-space points and colours. createContext maps the points into device space
 * and builds a context. The context solves once for a per-channel plane, colour = base +
 * gradientX*x + gradientY*y. getRaster then evaluates that plane per device pixel, stepping along
 * each row by adding gradientX.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class LinearGradientPaint
        implements Paint {

    // Creates a linear gradient over a triangle such that each point
    // has value =k0*v0+k1*v1+k2*v2 where v0,v1,v2 are vertex colours.
    public LinearGradientPaint(Point2D[] controlPoints, Color[] values) {
        // The paint needs exactly three points and three colours; any other length throws an
        // Error.
        if (controlPoints.length != 3 || values.length  != 3)
            throw new Error("Invalid parameters");
        this.controlPoints = new Point2D[3];
        // The points are cloned, so later changes to the caller's Point2D objects do not move the
        // gradient.
        this.controlPoints[0] = (Point2D) controlPoints[0].clone();
        this.controlPoints[1] = (Point2D) controlPoints[1].clone();
        this.controlPoints[2] = (Point2D) controlPoints[2].clone();
        gradientColors = new Color[3];
        gradientColors[0] = values[0];
        gradientColors[1] = values[1];
        gradientColors[2] = values[2];
    }

    /**
     * The context is built from the same stored colours on every call; only the points depend on
     * the transform.
     */
    public PaintContext createContext(ColorModel cm,
                                      Rectangle deviceBounds,
                                      Rectangle2D userBounds,
                                      AffineTransform xform,
                                      RenderingHints hints) {
        Point2D[] points = new Point2D[3];
        // The points are mapped into device space because getRaster receives device pixel
        // coordinates.
        points[0] = xform.transform(controlPoints[0],null);
        points[1] = xform.transform(controlPoints[1],null);
        points[2] = xform.transform(controlPoints[2],null);
        return new LinearGradientPaintContext(points,gradientColors);
    }     

    /**
     * Every pixel is written with alpha 255, so the paint reports itself opaque.
     */
    public int getTransparency() {
        return Transparency.OPAQUE;
    }   


    public class LinearGradientPaintContext
           implements PaintContext {

        /**
         * Each channel is a plane c = base + gx*x + gy*y through the three points. gx and gy are
         * solved by Cramer's rule from the colour differences against point 0. Example: points
         * (0,0), (10,0), (0,10) with reds 0, 255, 0 give denominator 100, redGradientX 0.1,
         * redGradientY 0 and baseRed 0, so x=10 yields 1.0, or 255.
         */
        public LinearGradientPaintContext(Point2D[] controlPoints,Color[] gradientColors) {
            // calculate scale factors for finding u,v from x,y
            double y10 = controlPoints[1].getY() - controlPoints[0].getY();
            double y20 = controlPoints[2].getY() - controlPoints[0].getY();
            double x10 = controlPoints[1].getX() - controlPoints[0].getX();
            double x20 = controlPoints[2].getX() - controlPoints[0].getX();
            // This is twice the signed triangle area; zero means the points lie on one line and no
            // unique plane exists.
            double denominator = x10 * y20 - x20 * y10;
            if (denominator == 0.0) {          // colinear
                // A degenerate triangle falls back to a flat fill with the first colour.
                baseRed   = gradientColors[0].getRed()   / 255.0;
                baseGreen = gradientColors[0].getGreen() / 255.0;
                baseBlue  = gradientColors[0].getBlue()  / 255.0;
                redGradientX     = 0.0;
                redGradientY     = 0.0;
                greenGradientX   = 0.0;
                greenGradientY   = 0.0;
                blueGradientX    = 0.0;
                blueGradientY    = 0.0;
            } else {
                // The reciprocal is taken once and then multiplied into all six gradient terms.
                denominator = 1.0 / denominator;
                double drgb1 = (gradientColors[1].getRed()   - gradientColors[0].getRed())    / 255.0;
                double drgb2 = (gradientColors[2].getRed()   - gradientColors[0].getRed())    / 255.0;
                redGradientX = (drgb1 * y20 - drgb2 * y10) * denominator;
                redGradientY = -(drgb1 * x20 - drgb2 * x10) * denominator;
                drgb1        = (gradientColors[1].getGreen() - gradientColors[0].getGreen())  / 255.0;
                drgb2        = (gradientColors[2].getGreen() - gradientColors[0].getGreen())  / 255.0;
                greenGradientX = (drgb1 * y20 - drgb2 * y10) * denominator;
                greenGradientY = -(drgb1 * x20 - drgb2 * x10) * denominator;
                drgb1        = (gradientColors[1].getBlue()  - gradientColors[0].getBlue())   / 255.0;
                drgb2        = (gradientColors[2].getBlue()  - gradientColors[0].getBlue())   / 255.0;
                blueGradientX = (drgb1 * y20 - drgb2 * y10) * denominator;
                blueGradientY = -(drgb1 * x20 - drgb2 * x10) * denominator;
                double knownX = controlPoints[0].getX();
                double knownY = controlPoints[0].getY();
                double knownRed   = gradientColors[0].getRed()   / 255.0;
                double knownGreen = gradientColors[0].getGreen() / 255.0;
                double knownBlue  = gradientColors[0].getBlue()  / 255.0;
                // The base is chosen so that the plane gives point 0 exactly its own colour.
                baseRed   = knownRed   - knownX * redGradientX   - knownY * redGradientY;
                baseGreen = knownGreen - knownX * greenGradientX - knownY * greenGradientY;
                baseBlue  = knownBlue  - knownX * blueGradientX  - knownY * blueGradientY;
            }
        }

        // return color model (RGBA)
        public ColorModel getColorModel() {
            return ColorModel.getRGBdefault();
        }

        // cleanup
        public void dispose() {}

        // fill in pixels
        public Raster getRaster(int x,int y,
                                int w, int h) {
            // The raster origin is 0,0 here, so pixel (i,j) stands for device pixel (x+i, y+j).
            WritableRaster raster = getColorModel().createCompatibleWritableRaster(w,h);
            // Each pixel takes four ints, ordered red, green, blue, alpha as in the default RGB
            // model.
            int pixel[] = new int[w*h*4];
            for (int j=0; j<h; j++) {
                double yv = y + j;
                double xv = x;
                // The plane is evaluated once at the row start; the inner loop then only adds
                // gradientX per column.
                double redP   = xv * redGradientX   + yv * redGradientY   + baseRed;
                double greenP = xv * greenGradientX + yv * greenGradientY + baseGreen;
                double blueP  = xv * blueGradientX  + yv * blueGradientY  + baseBlue;
                for (int i=0; i<w; i++) {
                    double xx = (x + i);
                    // Outside the triangle the plane extrapolates, so values are clamped to 0..255
                    // after truncation toward zero.
                    pixel[4*(j*w+i)+0] = Math.max(0, Math.min(255, (int)(redP   * 255)));
                    pixel[4*(j*w+i)+1] = Math.max(0, Math.min(255, (int)(greenP * 255)));
                    pixel[4*(j*w+i)+2] = Math.max(0, Math.min(255, (int)(blueP  * 255)));
                    pixel[4*(j*w+i)+3] = 255;
                    redP   += redGradientX;
                    greenP += greenGradientX;
                    blueP  += blueGradientX;
                }
            }
            raster.setPixels(0,0,w,h,pixel);
            return raster;
        }

        private double baseRed;
        private double baseGreen;
        private double baseBlue;
        private double redGradientX;
        private double redGradientY;
        private double greenGradientX;
        private double greenGradientY;
        private double blueGradientX;
        private double blueGradientY;
    }


    Point2D[] controlPoints; // corners of the gradient triangle
    Color[] gradientColors;  // colours at the control points

}
