/*
 * Fills shapes with a hatch pattern of opaque lines in one colour over fully transparent pixels.
 * createContext reduces the current transform to a single scale factor, so the line spacing
 * follows zoom, and hands style, colour and scale to a new HatchPaintContext. getRaster then tests
 * each device pixel of the requested tile against the pattern for the style: lines are laid every
 * 8 pattern units, horizontally, vertically, on either diagonal, or crossed. The pattern is
 * anchored to device coordinates, so adjacent tiles line up.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

// A custom implementation of the Paint interface defines how colors should 
// be generated for shape rendering. This is a wrapper for the HatchPaintContext.
public class HatchPaint implements Paint {
    /**
     * Selects the pattern by number: 1 and 4 are the two diagonals, 2 is a square grid, 3 is
     * crossed diagonals, 5 is horizontal and 6 is vertical. Any other value leaves every pixel
     * transparent.
     */
    int style;
    Color color;

    // Construct a HatchPaint object
    public HatchPaint(int style, Color color) {
        // A null colour is allowed here, and createContext draws white in that case.
        this.style = style;
        this.color = color;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
            Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        Color myColor = Color.white;
        if (color != null)
            myColor = color;

        // Averages the absolute x and y scale terms. For example, scaleX 2 and scaleY -2 give 2,
        // so each pattern unit covers two device pixels and lines repeat every 16 pixels. A 90
        // degree rotation gives 0 here.
        double scale = 0.5 * (Math.abs(xform.getScaleX()) + Math.abs(xform.getScaleY()));
        return new HatchPaintContext(style, myColor, scale);
    } // createContext
    
    public int getTransparency() {
        // The gaps between lines have alpha 0, so the paint is not opaque.
        return Transparency.TRANSLUCENT;
    } // getTransparency

    public class HatchPaintContext implements PaintContext {
        int style;
        Color color;
        double scale;
    
        public HatchPaintContext(int style, Color color, double scale)
        {
            this.style = style;
            this.color = color;
            // A scale of zero is replaced by 1 to avoid dividing by zero when mapping pixels to
            // pattern units.
            this.scale = (scale == 0) ? 1.0 : scale;
        }
    
        public void dispose() {}
    
        public ColorModel getColorModel()
        {
            // The default RGB model stores red, green, blue and alpha as four bands, which matches
            // the four ints written per pixel below.
            return ColorModel.getRGBdefault();
        }

        public Raster getRaster(int x, int y, int w, int h)
        {
            WritableRaster raster = getColorModel().createCompatibleWritableRaster(w,h);
            // Holds four samples per pixel in row-major order, so pixel (ix, i) starts at 4*(i*w +
            // ix).
            int[] data = new int[w * h * 4];
            int i, ix;
            int cr = color.getRed();
            int cg = color.getGreen();
            int cb = color.getBlue();
            
            switch (style)
            {
                case 2: // +
                    for (i=0; i < h; i++)
                    {
                        // Converts the device row to pattern units by truncation. With scale 2,
                        // rows 16 and 17 both map to 8 and fall on a line.
                        int iy = (int) ((y+i) / scale);
                        for (ix=0; ix < w; ix++)
                        {
                            int xx = (int) ((x+ix) / scale);
                            // Forms a grid: a pixel is coloured if either its column or its row is
                            // a multiple of 8.
                            if (xx % 8 == 0 || iy % 8 == 0)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                            else
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
                case 3: // x
                    for (i=0; i < h; i++)
                    {
                        int iy = (int) ((y+i) / scale);
                        for (ix=0; ix < w; ix++)
                        {
                            int xx = (int) ((x+ix) / scale);

                            // Draws both diagonal families, where the sum or the difference of
                            // column and row is a multiple of 8. Negative values still match
                            // because Java's % returns 0 for multiples of 8.
                            if ((xx+iy) % 8 == 0 || (xx-iy) % 8 == 0)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                            else
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
                case 5: // Horizontal
                    for (i=0; i < h; i++)
                    {
                        int iy = (int) ((y+i) / scale);
                        // Horizontal lines depend only on the row, so whole rows are filled at
                        // once.
                        if (iy % 8 == 0)
                        {
                            for (ix=0; ix < w; ix++)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                        }
                        else
                        {
                            for (ix=0; ix < w; ix++)
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
                case 6: // Vertical
                    for (i=0; i < h; i++)
                    {
                        int iy = (int) ((y+i) / scale);
                        for (ix=0; ix < w; ix++)
                        {
                            int xx = (int) ((x+ix) / scale);
                            // Vertical lines depend only on the column.
                            if (xx % 8 == 0)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                            else
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
                case 4: // slant left
                    for (i=0; i < h; i++)
                    {
                        int iy = (int) ((y+i) / scale);
                        for (ix=0; ix < w; ix++)
                        {
                            int xx = (int) ((x+ix) / scale);
                            // Coloured where the difference is a multiple of 8, which gives lines
                            // that run down and to the right on screen.
                            if ((xx-iy) % 8 == 0)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                            else
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
                case 1: // slant right
                    for (i=0; i < h; i++)
                    {
                        int iy = (int) ((y+i) / scale);
                        for (ix=0; ix < w; ix++)
                        {
                            int xx = (int) ((x+ix) / scale);
                            // Coloured where the sum is a multiple of 8, which gives lines that
                            // run down and to the left on screen.
                            if ((xx+iy) % 8 == 0)
                            {
                                data[4*(i*w + ix) + 0] = cr;
                                data[4*(i*w + ix) + 1] = cg;
                                data[4*(i*w + ix) + 2] = cb;
                                data[4*(i*w + ix) + 3] = 255;
                            }
                            else
                            {
                                data[4*(i*w + ix) + 0] = 0;
                                data[4*(i*w + ix) + 1] = 0;
                                data[4*(i*w + ix) + 2] = 0;
                                data[4*(i*w + ix) + 3] = 0;
                            }
                        }
                    }
                    break;
            }
            
            // Writes every sample at once, so the raster's origin is (0,0) whatever the device x
            // and y of the tile.
            raster.setPixels(0, 0, w, h, data);
            return raster;
        }
    } // HatchPaintContext
}
