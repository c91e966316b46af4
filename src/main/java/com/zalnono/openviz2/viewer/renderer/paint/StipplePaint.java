package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * An implementation of a Paint object.  This is used to tile the bitmap repeatedly across the region specified.
 * @internal
 */
public class StipplePaint implements Paint {

    Image image;
    Color color;

    /**
     * Create a new StipplePaint with the specified stipple pattern and
     * color.
     *
     * @param image the image holding the stipple pattern
     * @param color the foreground color for the stipple pattern
     */

    public StipplePaint(Image image, Color color) {
	this.image = image;
	this.color = color;
    }

    /**
     * Create a PaintContext for this paint operation.
     *
     * @param cm the ColorModel to use
     * @param rect the device space bounding box of the graphics primitive being
     *             rendered.
     * @param boundingBox the user space bounding box of the graphics primitive being
     *             rendered.
     * @param xform the AffineTransform from user space to device space
     * @param hints
     */
    public PaintContext createContext(ColorModel cm,
				      Rectangle rect,
				      Rectangle2D boundingBox,
				      AffineTransform xform,
				      RenderingHints hints) {
        
        // White is the foreground when no color was given.
        Color c = java.awt.Color.white;
	if (this.color != null) {
	    c = this.color;
	}

        // The pattern scale is the mean of the absolute x and y scale factors; for example, scaleX
        // 2 and scaleY -2 give 2. A 90 degree rotation gives 0, which the context replaces with 1.
        double scale = 0.5*(Math.abs(xform.getScaleX()) + Math.abs(xform.getScaleY()) );

        int width = image.getWidth(null);
        int height = image.getHeight(null);
        
        // The last argument asks for default RGB ints, which lets getRaster read the alpha from
        // the top byte of each pixel.
        PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, true);

	return new StipplePaintContext(pixelGrabber, 
				       width,
				       height,
				       c,
				       scale);
    }

    /**
     * Return the transparency of this Paint object.  This paint object only paints opaque
     * or transparent pixels.
     *
     * @return Transparency.TRANSLUCENT
     */
    public int getTransparency() {
	return Transparency.TRANSLUCENT;
    }

    /**
     * The PaintContext for a stippled pattern.
     */
    public class StipplePaintContext implements PaintContext {

	int[] pixels;
	int width;
	int height;
	Color color;
	double scale;
        
	/**
	 * Create a PaintContext for the specified stipple pattern for the
	 * specified color.
	 *
	 * @param pixelGrabber a pixel grabber to get pixels
         * @param width image width in pixels
         * @param height image height in pixels
	 * @param c the foreground color for the stipple pattern
	 * @param scale scaling factor
	 */
	public StipplePaintContext(PixelGrabber pixelGrabber,
                                   int width, 
                                   int height,
				   Color c,
				   double scale) {
            // grabPixels blocks until the whole image has been read.
            try {
                pixelGrabber.grabPixels();  // Block until image data is grabbed
            } 
            catch (InterruptedException e) { 
                Thread.currentThread().interrupt();
                System.err.println("interrupted waiting for pixels!");
                // A null pixel array makes getRaster return a fully transparent raster; width,
                // height, color and scale stay unset in that case.
                this.pixels = null;
                return;
            }
            this.pixels = (int[])pixelGrabber.getPixels();
            this.width = width;
            this.height = height;
            this.color = c;
            // A scale of zero or less is replaced by 1, because getRaster divides by it.
            if (scale <= 0.0) {
                this.scale = 1.0;
            }
            else {
                this.scale = scale;
            }
	}

	/**
	 * Called when this Paint object is no longer needed.
	 */
	public void dispose() {}

	/**
	 * Return the ColorModel of the output.  This Paint object only
	 * paints either opaque or transparent pixels.
	 */
	public ColorModel getColorModel() {
	    return ColorModel.getRGBdefault();
	}

	/**
	 * Return a Raster containing the pixels for the specified rectangle.
	 *
	 * @param x, y, w, h the rectangle of the pattern to generate
	 */
	public Raster getRaster(int x, int y, int w, int h) {
            // This happens only when the pixel grab was interrupted.
            if (this.pixels == null) {
                return getColorModel().createCompatibleWritableRaster(w, h);
            }
	    WritableRaster rasterobj = getColorModel().createCompatibleWritableRaster(w, h);
	    // Four ints per pixel, in red, green, blue, alpha order, matching the bands of the default
	    // RGB color model's raster.
	    int[] pixels = new int[w * h * 4];
	    int c = 255;
	    int red = color.getRed();
	    int green = color.getGreen();
	    int blue = color.getBlue();

            int width = this.width;
            int height = this.height;

            int index;

	    for (int j = 0; j < h; j++) {
		// Device coordinates are divided by the scale and wrapped onto the pattern. For example,
		// with scale 2 and height 8, y+j = 21 gives row 10 % 8 = 2.
		int yindex = (int)((y+j)/scale) % height;
		for (int i = 0; i < w; i++) {
                    int xindex = (int)((x+i)/scale) % width;
                    index = xindex+yindex*width;
                    // Only fully opaque pattern pixels are drawn, in the foreground color; any
                    // lower alpha becomes fully transparent, so the output holds only opaque and
                    // clear pixels.
                    if ( (this.pixels[index] & 0xff000000) == 0xff000000) {
                        // draw the pixel
                        pixels[(j*w+i)*4 + 0] = red;
                        pixels[(j*w+i)*4 + 1] = green;
                        pixels[(j*w+i)*4 + 2] = blue;
                        pixels[(j*w+i)*4 + 3] = c;
                    }
                    else {
                        // don't draw the pixel
                        pixels[(j*w+i)*4 + 0] = 0;
                        pixels[(j*w+i)*4 + 1] = 0;
                        pixels[(j*w+i)*4 + 2] = 0;
                        pixels[(j*w+i)*4 + 3] = 0;
                    }
		}
	    }

	    rasterobj.setPixels(0, 0, w, h, pixels);

	    return rasterobj;
	}
    }
}
