/*
 * Provides the shared machinery of a software rasterizer that writes packed ARGB ints into an
 * integer pixel buffer and keeps a parallel integer depth buffer, both row-major and sized to the
 * window times _supersample. setWindow allocates the buffers, startScene and setViewport set the
 * NDC-to-device scale and offset, and startViewport turns depth testing on for non-2D viewports
 * and can zero the depth buffer. Vertices go through _convertNDCToDC into packed x, y, z integer
 * triples, which the triangle, line and point rasterizers consume; each depth test keeps the
 * larger value, so zero is the farthest depth. Nested helper classes hold colors, positions and
 * depths in fixed point with 12, 16 and 8 fractional bits.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;

/**
 * Base class for software painters. This class provides some general functionality that may be of use to different subclasses, such as
 * <UL>
 * <LI> Basic pixel manipulation in the window
 * <LI> Computation of change in z as you move in the x and y directions (used for z-buffering
 * triangles)
 * <LI> Simple math for dealing with color values
 * </UL>
 */

public abstract class SoftwarePainterBase extends Painter
{

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";

    /**
     * Color inputs are set together by setColorArrays and cleared, with their source, by
     * _resetImpl; only the references are stored here.
     */
    protected Array _colors;
    protected IDataMap _colormap;
    protected ArrayColor _diffuse;
    protected ArrayColor _specular;
    protected RenderDataSourceEnum _colorSource;
    protected ArrayFloat _transparencies;
    protected RenderDataSourceEnum _transparencySource;
    protected ArrayPointFloat3 _textureIndices;
    /**
     * _resetImpl leaves this pair and _billboardTextSizeMode unchanged, so they keep their last
     * values across resetArrays.
     */
    protected ArrayFloat _textRotations;
    protected RenderDataSourceEnum _textRotationSource;
    protected BillboardTextSizeModeEnum _billboardTextSizeMode;
    protected ArrayFloat _lineWidths;
    protected RenderDataSourceEnum _lineWidthSource;
    protected ArrayByte _linePatterns;
    protected RenderDataSourceEnum _linePatternSource;

    // variables for converting from NDC to DC
    protected float _xScale;
    /**
     * Device-space mapping read by _convertNDCToDC: startScene sets it to the full buffer and
     * setViewport narrows it to one viewport, both in supersampled pixels.
     */
    protected float _yScale;
    protected float _xOffset;
    protected float _yOffset;
    /**
     * Depth range for _convertNDCToDC: NDC z = -1 maps to 2^23 (8388608) and z = 1 maps to 0, so
     * nearer points get larger depth values, which is what the >= depth tests keep.
     */
    protected float _zScale = (1 << 23);
    protected Viewport _window;
    /**
     * Supersampled buffer dimensions set by setWindow; with the default of 1, a startScene before
     * any setWindow allocates one-element buffers.
     */
    protected int _windowWidth = 1;
    protected int _windowHeight = 1;
    /**
     * Copy of the last viewport passed to setViewport; the code here only stores it.
     */
    protected Viewport _currViewport;

    // variables for z-buffering
    protected boolean _zBuffer;

    // variables that track attributes
    protected PointAttribute _pointAttribute;
    protected LineAttribute _lineAttribute;
    protected SurfaceAttribute _surfaceAttribute;
    protected TextAttribute _textAttribute;

    // pixel buffer
    protected int _pixelBuffer[];
    /**
     * Both buffers hold _windowWidth * _windowHeight entries indexed y * _windowWidth + x; when a
     * depth test passes, the rasterizers write the pixel and depth entries together.
     */
    protected int _depthBuffer[];

    // supersampling information
    protected int _supersample = 1;

    public SoftwarePainterBase()
    {
    }

    /**
     * Resets the mapping to cover the whole buffer with no offset; buffers are allocated only if
     * setWindow has not already done so, and their previous contents are left as they were.
     */
    public void startScene ()
    {
        int winWidth = _windowWidth;
        int winHeight = _windowHeight;

        // Keep down at minus .1 to ensure we don't overrun the viewport
        _xScale = winWidth - .1f;
        _yScale = winHeight - .1f;
        _xOffset = 0f;
        _yOffset = 0f;

        if (_pixelBuffer == null)
        {
            _pixelBuffer = new int[winWidth * winHeight];
        }

        if (_depthBuffer == null)
        {
            _depthBuffer = new int[winWidth * winHeight];
        }
    }

    /**
     * Depth testing is on for every viewport type other than VIEWPORT_2D. Clearing writes 0 to all
     * window entries, not only the viewport's area, and needs _depthBuffer to have been allocated
     * by setWindow or startScene.
     */
    public void startViewport (ViewportTypeEnum type, boolean clearDepth)
    {
        if (type == ViewportTypeEnum.VIEWPORT_2D)
        {
            _zBuffer = false;
        }
        else
        {
            _zBuffer = true;

            if (clearDepth)
            {
                int depth = _windowWidth * _windowHeight;

                // Clear the whole depth buffer for this viewport
                for (int i = 0; i < depth; i++)
                {
                    _depthBuffer[i] = 0;
                }
            }
        }
    }

    /**
     * Buffers are dropped and reallocated only when the unsupersampled width or height differs
     * from the stored window. A 320 by 200 window with _supersample 2 gives 640 * 400 = 256000
     * ints per buffer.
     */
    public void setWindow (Viewport window)
    {
        // Recreate our buffers if the window size changed
        if (_window == null || 
            window.getWidth() != _window.getWidth() || 
            window.getHeight() != _window.getHeight())
        {
            _pixelBuffer = null;
            _depthBuffer = null;
        }

        _window = new Viewport(window);
        _windowWidth = _window.getWidth() * _supersample;
        _windowHeight = _window.getHeight() * _supersample;

        if (_pixelBuffer == null)
            _pixelBuffer = new int[_windowWidth * _windowHeight];

        if (_depthBuffer == null)
            _depthBuffer = new int[_windowWidth * _windowHeight];
    }

    /**
     * Offsets and scales are in supersampled pixels for the viewport's area. With origin (10, 20),
     * size 100 by 50 and _supersample 2, the offsets become 20 and 40 and the scales 199.9 and
     * 99.9.
     */
    public void setViewport (Viewport origin, Color backgroundColor)
    {
        _currViewport = new Viewport (origin);

        _xOffset = _supersample * origin.getOriginX();
        _yOffset = _supersample * origin.getOriginY();
        _xScale = _supersample * origin.getWidth() - .1f;
        _yScale = _supersample * origin.getHeight() - .1f;
    }


    /**
     * Clears the color, transparency, texture index, line width and line pattern inputs and sets
     * their sources to NONE; text rotation, billboard mode and the attribute objects are kept.
     */
    protected void _resetImpl ()
    {
        _colors = null;
        _colormap = null;
        _diffuse = null;
        _specular = null;
        _colorSource = RenderDataSourceEnum.NONE;
        _transparencies = null;
        _transparencySource = RenderDataSourceEnum.NONE;
        _textureIndices = null;
        _lineWidthSource = RenderDataSourceEnum.NONE;
        _lineWidths = null;
        _linePatternSource = RenderDataSourceEnum.NONE;
        _linePatterns = null;
    }

    /**
     * Delegates to _resetImpl, so a subclass override of _resetImpl changes what this clears.
     */
    public void resetArrays ()
    {
        _resetImpl();
    }

    /**
     * Replaces all five color fields at once, so any argument passed as null clears that field.
     */
    public void setColorArrays (
        Array colors,
        IDataMap colormap,
        ArrayColor diffuse,
        ArrayColor specular,
        RenderDataSourceEnum source)
    {
        _colors = colors;
        _colormap = colormap;
        _diffuse = diffuse;
        _specular = specular;
        _colorSource = source;
    }

    public void setTransparencyArrays (
        ArrayFloat transparencies,
        RenderDataSourceEnum source)
    {
        _transparencies = transparencies;
        _transparencySource = source;
    }

    public void setTextureIndexArray (ArrayPointFloat3 textureIndices)
    {
        _textureIndices = textureIndices;
    }

    public void setTextRotationArray (
        ArrayFloat textRotations,
        RenderDataSourceEnum source)
    {
        _textRotations = textRotations;
        _textRotationSource = source;
    }

    public void setLineWidthArray (ArrayFloat lineWidths, RenderDataSourceEnum source)
    {
        _lineWidths = lineWidths;
        _lineWidthSource = source;
    }

    public void setLinePatternArray (
        ArrayByte linePatterns,
        RenderDataSourceEnum source)
    {
        _linePatterns = linePatterns;
        _linePatternSource = source;
    }

    public void setPointAttributes (PointAttribute attribute)
    {
        _pointAttribute = attribute;
    }

    public void setLineAttributes (LineAttribute attribute)
    {
        _lineAttribute = attribute;
    }

    public void setSurfaceAttributes (SurfaceAttribute attribute)
    {
        _surfaceAttribute = attribute;
    }

    public void setTextAttributes (TextAttribute attribute)
    {
        _textAttribute = attribute;
    }

    /**
     * Per-channel color in fixed point with 12 fractional bits, stepped by ColorIncrement. The
     * float forms take channels on a 0 to 255 scale, the same as the Color form, since both store
     * 255 << 12 for full intensity.
     */
    protected class ColorValue
    {
        public int _r;
        public int _g;
        public int _b;

        // Converts floating-point colors into fixed point
        // with 12 fractional bits
        public ColorValue (float red, float green, float blue)
        {
            // Adding 0.5 before the cast rounds half up for non-negative input; the cast truncates
            // toward zero, so negative channels round differently.
            _r = (int) (red * 4096.0f + 0.5f);
            _g = (int) (green * 4096.0f + 0.5f);
            _b = (int) (blue * 4096.0f + 0.5f);
        }

        public ColorValue (Color c)
        {
            _r = c.getRed() << 12;
            _g = c.getGreen() << 12;
            _b = c.getBlue() << 12;
        }

        public void set (float red, float green, float blue)
        {
            _r = (int) (red * 4096.0f + 0.5f);
            _g = (int) (green * 4096.0f + 0.5f);
            _b = (int) (blue * 4096.0f + 0.5f);
        }

        public void set (Color c)
        {
            _r = c.getRed() << 12;
            _g = c.getGreen() << 12;
            _b = c.getBlue() << 12;
        }

        /**
         * Adds one step of each channel's delta in fixed point; repeated calls accumulate without
         * rounding.
         */
        public void add (ColorIncrement d)
        {
            _r += d._dr;
            _g += d._dg;
            _b += d._db;
        }

        /**
         * Adds t steps at once and truncates toward zero: with _r 4096 and _dr 1000, t = 2.5 gives
         * 6596.
         */
        public void addTimes (ColorIncrement d, float t)
        {
            _r = (int) (_r + d._dr * t);
            _g = (int) (_g + d._dg * t);
            _b = (int) (_b + d._db * t);
        }

        /**
         * Rounds each channel to the nearest integer by adding 0x800 (half of 4096) before
         * shifting, keeps only the low 8 bits without clamping, and sets alpha to 255. _r = 2048
         * (0.5) gives (2048 + 2048) >> 12 = 1.
         */
        public int toPixel ()
        {
            return 0xFF000000 |
                ((_r + 0x800) >> 12 & 0xFF) << 16 |
                ((_g + 0x800) >> 12 & 0xFF) << 8 |
                ((_b + 0x800) >> 12 & 0xFF);
        }
    }

    /**
     * Per-step change of a ColorValue, in the same 12-bit fixed point.
     */
    protected class ColorIncrement
    {
        public int _dr;
        public int _dg;
        public int _db;

        public ColorIncrement (float r, float g, float b)
        {
            _dr = (int) (r * 4096.0f + 0.5f);
            _dg = (int) (g * 4096.0f + 0.5f);
            _db = (int) (b * 4096.0f + 0.5f);
        }

        /**
         * Change per step for going from c2 to c1 over scale steps: red 200 and 100 over 50 steps
         * gives 2.0 per step, stored as 8192.
         */
        public ColorIncrement (Color c1, Color c2, float scale)
        {
            // A zero scale makes tmp infinite: nonzero differences then cast to Integer.MAX_VALUE
            // or MIN_VALUE, and zero differences become NaN, which casts to 0.
            float tmp = 1.0f / scale;

            float fdr = (c1.getRed() - c2.getRed()) * tmp;
            float fdg = (c1.getGreen() - c2.getGreen()) * tmp;
            float fdb = (c1.getBlue() - c2.getBlue()) * tmp;

            _dr = (int) (fdr * 4096.0f + 0.5f);
            _dg = (int) (fdg * 4096.0f + 0.5f);
            _db = (int) (fdb * 4096.0f + 0.5f);
        }

        public ColorIncrement ()
        {
            _dr = 0;
            _dg = 0;
            _db = 0;
        }

        public void set (float r, float g, float b)
        {
            _dr = (int) (r * 4096.0f + 0.5f);
            _dg = (int) (g * 4096.0f + 0.5f);
            _db = (int) (b * 4096.0f + 0.5f);
        }
    }

    /**
     * Screen position in 16.16 fixed point, advanced by PositionIncrement steps.
     */
    protected class PositionValue
    {
        public int _x;
        public int _y;

        public PositionValue (float x, float y)
        {
            _x = (int) (x * 65536.0f + 0.5f);
            _y = (int) (y * 65536.0f + 0.5f);
        }

        public void add (PositionIncrement p)
        {
            _x += p._dx;
            _y += p._dy;
        }

        /**
         * Rounds both coordinates to the nearest pixel and returns a row-major index: (3.25, 2.75)
         * with width 10 gives x 3, y 3 and index 33.
         */
        public int toIndex (int width)
        {
            int ix = (_x + 0x8000) >> 16;
            int iy = (_y + 0x8000) >> 16;
            return iy * width + ix;
        }
    }

    protected class PositionIncrement
    {
        public int _dx;
        public int _dy;

        public PositionIncrement (float dx, float dy)
        {
            _dx = (int) (dx * 65536.0f + 0.5f);
            _dy = (int) (dy * 65536.0f + 0.5f);
        }
    }

    /**
     * Depth in fixed point with 8 fractional bits, the same format as _depthToFixed, advanced by
     * DepthIncrement steps.
     */
    protected class DepthValue
    {
        public int _z;

        public DepthValue (float z)
        {
            _z = (int) (z * 256.0f + 0.5f);
        }

        public void set (float z)
        {
            _z = (int) (z * 256.0f + 0.5f);
        }

        public void add (DepthIncrement d)
        {
            _z += d._dz;
        }

        public void addTimes (DepthIncrement d, float t)
        {
            _z = (int) (_z + d._dz * t);
        }

        /**
         * Rounds to the nearest integer depth, as _roundFixedToDepth does: 640 (2.5) gives (640 +
         * 128) >> 8 = 3.
         */
        public int toInt ()
        {
            return (_z + 0x80) >> 8;
        }
    }

    protected class DepthIncrement
    {
        public int _dz;

        public DepthIncrement (float z)
        {
            _dz = (int) (z * 256.0f + 0.5f);
        }

        /**
         * Per-step depth for moving from z2 to z1 over scale steps. _rasterizeBasicLine passes end
         * z, start z and the major-axis length: start 1000 and end 2000 over 100 steps gives 10
         * per step (2560 in fixed point), so after 100 add calls toInt returns 2000.
         */
        public DepthIncrement (float z1, float z2, float scale)
        {
            _dz = (int) ((z1 - z2) / scale * 256.0f + 0.5f);
        }

        public DepthIncrement ()
        {
            _dz = 0;
        }

        public void set (float z)
        {
            _dz = (int) (z * 256.0f + 0.5f);
        }
    }

    /**
     * Screen-space derivatives in fixed point; _computePartials fills only the z pair and leaves
     * the color pairs at 0.
     */
    protected class Partials
    {
        public int _dzdx;
        public int _dzdy;

        public int _drdx;
        public int _drdy;

        public int _dgdx;
        public int _dgdy;

        public int _dbdx;
        public int _dbdy;

        public Partials (int dzdx, int dzdy)
        {
            _dzdx = dzdx;
            _dzdy = dzdy;
        }

        public Partials (
            int dzdx,
            int dzdy,
            int drdx,
            int drdy,
            int dgdx,
            int dgdy,
            int dbdx,
            int dbdy)
        {
            _dzdx = dzdx;
            _dzdy = dzdy;

            _drdx = drdx;
            _drdy = drdy;

            _dgdx = dgdx;
            _dgdy = dgdy;

            _dbdx = dbdx;
            _dbdy = dbdy;
        }
    }


    // RASTERIZATION UTILITIES
    // ***********************

    /**
     * Computes the value of dz/dx and dz/dy for the triangle described by the three points coords, taken in the
     * vertex order given by order.  Returns null for a zero-area triangle.
     */
    protected Partials _computePartials (int[] coords, int order[])
    {
        // Compute edge vectors projected into 2D
        int x1 = coords[3 * order[0] + 0];
        int y1 = coords[3 * order[0] + 1];

        int x2 = coords[3 * order[1] + 0];
        int y2 = coords[3 * order[1] + 1];

        int x3 = coords[3 * order[2] + 0];
        int y3 = coords[3 * order[2] + 1];

        // Edge vectors from the first vertex to the other two; their cross product d is twice the
        // signed area, with its sign set by the winding.
        int x2mx1 = x2 - x1;
        int y2my1 = y2 - y1;
        int x3mx1 = x3 - x1;
        int y3my1 = y3 - y1;

        // Compute determinant of a matrix composed of the edge vectors
        // above
        int d = (x2mx1 * y3my1 - x3mx1 * y2my1);

        // Check for degenerate case (zero-area triangle)
        if (d == 0)
            return null;

        float df = 1.0f / (float) d;

        // Compute the derivative of z as we increase x and y, and convert
        // it to fixed point with 8 fractional bits.
        int z1 = coords[3 * order[0] + 2];
        // Depths are taken relative to the first vertex, so only the two edge depth differences
        // enter the gradient.
        int z2 = coords[3 * order[1] + 2] - z1;
        int z3 = coords[3 * order[2] + 2] - z1;

        // Solves for the plane gradient by Cramer's rule; swapping two vertices flips both the
        // numerator and d, so the result does not depend on winding. For (0,0,0), (10,0,100),
        // (0,10,0): d = 100, dz/dx = 1000 / 100 = 10, stored as 2560, and dz/dy = 0.
        return new Partials(
            (int) (256.0f * ((z2 * y3my1 - z3 * y2my1) * df) + 0.5f),
            (int) (256.0f * (-(float) (z2 * x3mx1 - z3 * x2mx1) * df) + 0.5f));
    }

    /**
     * Coordinates and edge positions use 16.16 fixed point; the shift needs the value to fit in 16
     * signed integer bits.
     */
    protected final int _coordToFixed (int val)
    {
        return val << 16;
    }

    /**
     * Rounds to nearest with halves going up: 2.5 (163840) gives 196608 >> 16 = 3, and -1.5
     * (-98304) gives -1.
     */
    protected final int _roundFixedToCoord (int val)
    {
        return (val + 32768) >> 16;
    }

    /**
     * Depth fixed point uses 8 fractional bits, matching DepthValue and the values from
     * _computePartials.
     */
    protected final int _depthToFixed (int val)
    {
        return val << 8;
    }

    protected final int _roundFixedToDepth (int val)
    {
        return (val + 128) >> 8;
    }

    // Converts window coordinates to an index into the pixel buffer
    protected final int _coordsToIndex (int x, int y)
    {
        // No bounds check; x and y must lie inside the supersampled window.
        return y * _windowWidth + x;
    }

    /**
     * Reorders triangle vertices into a standard order so that they're ready for rasterization.  The resulting
     * vertex order is written into the order array.  Returns false for lines and backfacing triangles.
     */
    protected boolean _reorderTri (int[] coords, int[] order)
    {
        // Builds a 3-bit code from y comparisons: bit 0 when vertex 1 has a larger y than vertex
        // 0, bit 1 when vertex 2 exceeds vertex 1, bit 2 when vertex 0 exceeds vertex 2.
        int comp_code = 0;

        // Compare the y coordinates of consecutive vertices
        if (coords[3 * order[1] + 1] > coords[3 * order[0] + 1])
        {
            comp_code++;
        }

        if (coords[3 * order[2] + 1] > coords[3 * order[1] + 1])
            comp_code += 2;

        if (coords[3 * order[0] + 1] > coords[3 * order[2] + 1])
            comp_code += 4;

        // Each case writes absolute indices 0 to 2 in increasing y, so the result assumes order
        // started as {0, 1, 2}, as both triangle fillers pass it. Code 1 means y0 < y1 and y0 <=
        // y2 <= y1, giving order 0, 2, 1.
        switch (comp_code)
        {
            case 1:
                order[0] = 0;
                order[1] = 2;
                order[2] = 1;
                break;

            case 2:
                order[0] = 1;
                order[1] = 0;
                order[2] = 2;
                break;

            case 3:
                order[0] = 0;
                order[1] = 1;
                order[2] = 2;
                break;

            case 4:
                order[0] = 2;
                order[1] = 1;
                order[2] = 0;
                break;

            case 5:
                order[0] = 2;
                order[1] = 0;
                order[2] = 1;
                break;

            case 6:
                order[0] = 1;
                order[1] = 2;
                order[2] = 0;
                break;

            // Code 0 arises only when all three y values are equal; code 7 would need y0 < y1 < y2
            // < y0 and cannot occur.
            case 0:
            case 7:
                // Line or backface -- don't rasterize
                return false;
        }

        // Check to see if the first two vertices share a scanline
        if (coords[3 * order[0] + 1] == coords[3 * order[1] + 1])
        {
            // Make sure that the leading vertex is to the left
            if (coords[3 * order[0] + 0] > coords[3 * order[1] + 0])
            {
                // For vertices (1,0), (5,0), (3,4): code 2 gives order 1, 0, 2, and since x 5 > 1
                // the swap yields 0, 1, 2, with the leftmost top vertex first.
                int tmp = order[0];
                order[0] = order[1];
                order[1] = tmp;
            }
        }

        return true;
    }

    // scan conversion for points (filled circles) and lines (Bresenham)

    // Scan conversion with z-buffering
    protected void _rasterizeZColorScanline (int x1, int x2, int y, int z, int col)
    {
        int origin = _windowWidth * y;

        // Clip y
        if (y < 0 || y >= _windowHeight)
            return;

        // Trivially reject the scanline if it's outside the window
        if (x2 >= 0 && x1 < _windowWidth)
        {
            // Clamps the span after the overlap test: a span from -5 to 3 on a 10-pixel row draws
            // columns 0 to 3.
            if (x1 < 0)
                x1 = 0;
            if (x2 >= _windowWidth)
                x2 = _windowWidth - 1;

            // The span includes both x1 and x2 and uses one constant depth z, already in
            // depth-buffer units; the >= test lets a later span at equal depth overwrite.
            for (int i = x1; i <= x2; i++)
            {
                int idx = origin + i;
                // Do z-buffer check and write pixel if successful.
                if (z >= _depthBuffer[idx])
                {
                    _pixelBuffer[idx] = col;
                    _depthBuffer[idx] = z;
                }
            }
        }
    }

    // Scan conversion without z-buffering
    protected void _rasterizeColorScanline (int x1, int x2, int y, int col)
    {
        // Same clipping as _rasterizeZColorScanline, but every covered pixel is written regardless
        // of depth and _depthBuffer is left untouched.
        int origin = _windowWidth * y;

        // Clip y
        if (y < 0 || y >= _windowHeight)
            return;

        // Trivially reject the scanline if it's outside the window
        if (x2 >= 0 && x1 < _windowWidth)
        {
            if (x1 < 0)
                x1 = 0;
            if (x2 >= _windowWidth)
                x2 = _windowWidth - 1;

            for (int i = x1; i <= x2; i++)
            {
                int idx = origin + i;
                _pixelBuffer[idx] = col;
            }
        }
    }

    /**
     * Bits 2 and 3 of flags select horizontal alignment: 0x4 center, 0x8 right; both clear or both
     * set fall back to left.
     */
    protected TextHorizontalAlignmentEnum _flagToHorizontal (byte flags)
    {
        if ((flags & 0xc) == 0x4)
            return TextHorizontalAlignmentEnum.CENTER;
        
        if ((flags & 0xc) == 0x8)
            return TextHorizontalAlignmentEnum.RIGHT;
        
        return TextHorizontalAlignmentEnum.LEFT;
    }

    /**
     * Bits 0 and 1 select vertical alignment: 0 top, 1 middle, 2 baseline, 3 bottom. Flags 0x6
     * thus mean centered horizontally on the baseline.
     */
    protected TextVerticalAlignmentEnum _flagToVertical (byte flags)
    {
        if ((flags & 0x3) == 0x1)
            return TextVerticalAlignmentEnum.MIDDLE;
        
        if ((flags & 0x3) == 0x2)
            return TextVerticalAlignmentEnum.BASELINE;
        
        if ((flags & 0x3) == 0x3)
            return TextVerticalAlignmentEnum.BOTTOM;
        
        return TextVerticalAlignmentEnum.TOP;
    }

    // machinery for transforming NDC values to DC space (for a single
    // coordinate)

    protected final void _convertNDCToDC (int coords[], PointFloat3 pt)
    {
        // Maps NDC x from -1..1 onto _xOffset.._xOffset + _xScale and flips y so that NDC y = 1
        // lands on _yOffset, the top row; adding 0.5 before truncation rounds. With _xScale 199.9
        // and no offset, x = 0 gives 99.95 + 0.5, stored as 100.
        coords[0] = (int) (0.5f * (1.0f + pt.getX()) * _xScale + _xOffset + 0.5f);
        coords[1] = (int) (0.5f * (1.0f - pt.getY()) * _yScale + _yOffset + 0.5f);
        // Depth has no offset: with the default _zScale, NDC z = 0 gives 0.5 * 8388608 = 4194304.
        coords[2] = (int) (0.5f * (1.0f - pt.getZ()) * _zScale + 0.5f);
    }

    /**
     * Writes packed x, y, z triples, so coords needs at least 3 * pts.length entries; the triangle
     * rasterizers and _computePartials read this layout.
     */
    protected final void _convertNDCToDC (int coords[], PointFloat3 pts[])
    {
        for (int i = 0; i < pts.length; i++)
        {
            coords[3 * i + 0] = (int) (0.5f * (1.0f + pts[i].getX()) * _xScale + _xOffset + 0.5f);
            coords[3 * i + 1] = (int) (0.5f * (1.0f - pts[i].getY()) * _yScale + _yOffset + 0.5f);
            coords[3 * i + 2] = (int) (0.5f * (1.0f - pts[i].getZ()) * _zScale + 0.5f);
        }
    }

    // Tri fill with no z
    protected void _rasterizeFlatTriangle (int coords[], int col)
    {
        // Reorder the vertices as required for the algorithm
        // We keep track of which vertices were swapped using this array
        int swap[] = new int[]
        {
            0, 1, 2
            };
        // Fills a triangle with one color and no depth test, stepping the two active edges down
        // the scanlines in 16.16 fixed point. Nothing here clips, so every vertex must lie inside
        // the window.
        int leftDel, rightDel;
        int left, right;

        // Set when the middle vertex lies on the left edge, so the left
        // edge changes direction there
        boolean middleOnLeft = false;

        // The y3 == y1 test below covers the all-on-one-scanline case for which this returns
        // false.
        _reorderTri (coords, swap);

        int x1 = coords[3 * swap[0] + 0];
        int y1 = coords[3 * swap[0] + 1];

        int x2 = coords[3 * swap[1] + 0];
        int y2 = coords[3 * swap[1] + 1];

        int x3 = coords[3 * swap[2] + 0];
        int y3 = coords[3 * swap[2] + 1];

        if (y2 == y1) // Top is flat
        {

            // If y1 == y3 then we are looking at edge on so return;
            if (y3 == y1)
            {
                return;
            }
            
            // Flat top: vertex 1 is left of vertex 2 after _reorderTri, so the edges run from each
            // of them toward vertex 3; y3 > y1 here keeps the divisor positive.
            rightDel = _coordToFixed (x3 - x2) / (y3 - y1);
            leftDel = _coordToFixed (x3 - x1) / (y3 - y1);

            left = _coordToFixed (x1);
            right = _coordToFixed (x2);

            // Setting y2 to y3 lets the first pass cover the whole height and the second pass stop
            // at once with height 0.
            y2 = y3;
        }
        else // y2 != y1 so we know that it is a real triangle
        {
            // Both slopes are x change per scanline in 16.16, and y3 >= y2 > y1 keeps the divisors
            // positive. For v1 (10,0), v2 (0,10), v3 (20,20) the middle slope is -65536 (-1) and
            // the far slope 32768 (0.5), so the middle vertex is on the left.
            int middleSlope = _coordToFixed (x2 - x1) / (y2 - y1);
            int farSlope = _coordToFixed (x3 - x1) / (y3 - y1);

            if (middleSlope < farSlope) // Middle vertex is on the left edge
            {
                leftDel = middleSlope;
                rightDel = farSlope;
                middleOnLeft = true;
            }
            else
            {
                // If the slopes are equal then we have a zero area triangle.  Bail.

                if (middleSlope == farSlope)
                {
                    return;
                }

                // Otherwise the middle vertex is on the right edge.

                rightDel = middleSlope;
                leftDel = farSlope;
                middleOnLeft = false;
            }

            left = right = _coordToFixed (x1);
        }

        // Adding half a step samples each edge at the middle of its scanline rather than at its
        // top.
        left += (leftDel >> 1);
        right += (rightDel >> 1);

        // idx starts at the first span's left pixel in row y1.
        int lx = _roundFixedToCoord (left);
        int idx = lx + y1 * _windowWidth;
        int w = _windowWidth;
        int offset = lx - x1;

        // First pass fills down to the middle vertex, second pass down to the last vertex.
        int v1height = y2 - y1;
        // The outer loop runs at most twice: the first pass covers rows y1 to y2 - 1, the second
        // rows y2 to y3 - 1 after one edge bends.
        for (int i = 0; i < 2; i++)
        {
            for (int j = 0; j < v1height; j++)
            {
                int lx1 = _roundFixedToCoord (left);
                int lx2 = _roundFixedToCoord (right);

                // Spans cover lx1 up to but not including lx2; when lx2 <= lx1 nothing is written.
                for (int x = lx1; x < lx2; x++)
                {
                    _pixelBuffer[idx++] = col;
                }

                left += leftDel;
                // After the span idx sits at lx2 in this row; adding the width minus (old right
                // end minus new left end) moves it to the new left end on the next row. The right
                // edge is stepped only afterwards, so this uses its old value.
                idx += w - (_roundFixedToCoord(right) - _roundFixedToCoord(left));
                right += rightDel;
            }

            // Height of the lower part; it is zero when the middle and bottom vertices share a
            // scanline, and the break then keeps the divisions below from dividing by zero.
            v1height = y3 - y2;
            if (v1height == 0)
            {
                break;
            }

            // Only the bending edge restarts at vertex 2 with a half step; a new left edge needs
            // idx recomputed for its left end, while a bending right edge leaves idx on course.
            if (middleOnLeft)
            {
                // The left edge bends at the middle vertex, so we change it
                leftDel = _coordToFixed (x3 - x2) / (y3 - y2);

                left = _coordToFixed (x2) + (leftDel >> 1);

                lx = _roundFixedToCoord (left);
                offset = lx - x2;
                idx = lx + y2 * _windowWidth; // Middle of new edge
            }
            else
            {
                // The right edge bends at the middle vertex, so we change it
                rightDel = _coordToFixed (x3 - x2) / (y3 - y2);

                right = _coordToFixed (x2) + (rightDel >> 1);
            }
        }
    }

    // Depth bias: the larger of |dzdx| and |dzdy| plus a minimum delta, negated
    protected int _computeZFudge (int dzdx, int dzdy)
    {
        // Returns the negated larger of |dzdx| and |dzdy| plus 256, one whole depth unit. For dzdx
        // 2560 and dzdy -512 it returns -2816, pushing triangle depths back by 11 units, so lines
        // and points drawn without this bias at the same depth win the >= test.
        int z_fudge = 0;
        int k_min_delta = 0x100;
        if (dzdx > 0)
            z_fudge += dzdx;
        else
            z_fudge -= dzdx;

        if (dzdy > 0)
        {
            if (dzdy > z_fudge)
                z_fudge = dzdy;
        }
        else
        {
            if (-dzdy > z_fudge)
                z_fudge = -dzdy;
        }

        return -(z_fudge + k_min_delta);
    }

    // Tri fill with z
    protected void _rasterizeZFlatTriangle (int coords[], int col)
    {
        // Reorder the vertices as required for the algorithm
        // We keep track of which vertices were swapped using this array
        int swap[] = new int[]
        {
            0, 1, 2
            };
        // Uses the same vertex sorting and edge stepping as _rasterizeFlatTriangle, plus a depth
        // value stepped per pixel and per row.
        int leftDel, rightDel;
        int left, right;

        // Set when the middle vertex lies on the left edge, so the left
        // edge changes direction there
        boolean middleOnLeft = false;

        _reorderTri (coords, swap);

        int x1 = coords[3 * swap[0] + 0];
        int y1 = coords[3 * swap[0] + 1];

        int x2 = coords[3 * swap[1] + 0];
        int y2 = coords[3 * swap[1] + 1];

        int x3 = coords[3 * swap[2] + 0];
        int y3 = coords[3 * swap[2] + 1];

        if (y2 == y1) // Top is flat
        {

            // If y1 == y3 then we are looking at edge on so return;
            if (y3 == y1)
            {
                return;
            }
            
            rightDel = _coordToFixed (x3 - x2) / (y3 - y1);
            leftDel = _coordToFixed (x3 - x1) / (y3 - y1);

            left = _coordToFixed (x1);
            right = _coordToFixed (x2);

            y2 = y3;
        }
        else // y2 != y1 so we know that it is a real triangle
        {
            int middleSlope = _coordToFixed (x2 - x1) / (y2 - y1);
            int farSlope = _coordToFixed (x3 - x1) / (y3 - y1);

            if (middleSlope < farSlope) // Middle vertex is on the left edge
            {
                leftDel = middleSlope;
                rightDel = farSlope;
                middleOnLeft = true;
            }
            else
            {
                // If the slopes are equal then we have a zero area triangle.  Bail.

                if (middleSlope == farSlope)
                {
                    return;
                }

                // Otherwise the middle vertex is on the right edge.

                rightDel = middleSlope;
                leftDel = farSlope;
                middleOnLeft = false;
            }

            left = right = _coordToFixed (x1);
        }

        left += (leftDel >> 1);
        right += (rightDel >> 1);

        int lx = _roundFixedToCoord (left);
        int idx = lx + y1 * _windowWidth;
        int w = _windowWidth;
        // offset counts the columns from the top vertex to the first sampled pixel and is used to
        // bring the starting depth to that column.
        int offset = lx - x1;

        // Computing partials fails for a zero-area triangle
        Partials probe = _computePartials (coords, swap);
        // Checked before any pixel is written, so a zero-area triangle leaves both buffers
        // untouched.
        if (probe == null)
            return;

        int z1 = coords[3 * swap[0] + 2];
        int z2 = coords[3 * swap[1] + 2];

        int dzdx_fixed = probe._dzdx;
        int dzdy_fixed = probe._dzdy;

        // Starting depth at the first pixel center: the vertex 1 depth, plus half a row and half a
        // column of slope for the centers, plus offset columns, plus the negative bias. With z1
        // 1000, dz/dx 2560, dz/dy 0 and offset 1, z = 256000 + 2560 + 1280 - 2816 = 257024, which
        // rounds to 1004.
        int z = _depthToFixed (z1)
            + (dzdy_fixed >> 1)
            + offset * dzdx_fixed
            + (dzdx_fixed >> 1)
            + _computeZFudge (dzdx_fixed, dzdy_fixed);

        int minx = 1000000;
        int maxx = -1000000;

        // First pass fills down to the middle vertex, second pass down to the last vertex.
        int v1height = y2 - y1;
        for (int i = 0; i < 2; i++)
        {
            for (int j = 0; j < v1height; j++)
            {
                int lx1 = _roundFixedToCoord (left);
                int lx2 = _roundFixedToCoord (right);

                if (lx1 < minx)
                    minx = lx1;
                if (lx2 > maxx)
                    maxx = lx2;

                // z gains dz/dx per pixel, so when the loop ends it has advanced by (lx2 - lx1)
                // columns.
                for (int x = lx1; x < lx2; x++, z += dzdx_fixed)
                {
                    int round_z = _roundFixedToDepth (z);
                    // The test uses the rounded depth: equal depth overwrites, larger wins.
                    if (round_z >= _depthBuffer[idx])
                    {
                        _pixelBuffer[idx] = col;
                        _depthBuffer[idx] = round_z;
                    }

                    idx++;
                }

                left += leftDel;
                lx1 = _roundFixedToCoord (left);
                lx2 = _roundFixedToCoord (right);
                idx += w - (lx2 - lx1);
                right += rightDel;
                // lx1 is now the new left end and lx2 still the old right end, which is where the
                // span left idx and z. The net change from this row's start is dz/dy plus dz/dx
                // times the shift of the left end, so if the left end moves from column 5 to 4, z
                // changes by dzdy - dzdx and lands on the next row's first pixel.
                z += dzdy_fixed - (lx2 - lx1) * dzdx_fixed;
            }

            v1height = y3 - y2;
            if (v1height == 0)
            {
                break;
            }

            if (middleOnLeft)
            {
                // The left edge bends at the middle vertex, so we change it
                leftDel = _coordToFixed (x3 - x2) / (y3 - y2);

                left = _coordToFixed (x2) + (leftDel >> 1);

                lx = _roundFixedToCoord (left);
                offset = lx - x2;

                idx = lx + y2 * _windowWidth; // Middle of new edge
                // When the left edge restarts at vertex 2, depth is rebuilt from the vertex 2
                // depth in the same way as the initial value; when the right edge bends, z simply
                // continues.
                z = _depthToFixed (z2)
                    + (dzdy_fixed >> 1)
                    + offset * dzdx_fixed
                    + (dzdx_fixed >> 1)
                    + _computeZFudge (dzdx_fixed, dzdy_fixed);
            }
            else
            {
                // The right edge bends at the middle vertex, so we change it
                rightDel = _coordToFixed (x3 - x2) / (y3 - y2);

                right = _coordToFixed (x2) + (rightDel >> 1);
            }
        }
    }

    // Bresenham line algorithm

    // Draws a line from ends[0], ends[1] to ends[3], ends[4] with color col,
    // using a round pen when width is at least 2. Depth is interpolated
    // between ends[2] and ends[5] when z-buffering.

    protected void _rasterizeBasicLine (int[] ends, int col, double width) 
    {
        // ends holds two packed x, y, z triples; dx and dy run from the second endpoint to the
        // first.
        int dx = ends[0] - ends[3];
        int dy = ends[1] - ends[4];

        // A zero-length line draws nothing.
        if (dx == 0 && dy == 0)
            return;

        int dir = 1;
        boolean x_neg = false;

        // dir and ydir are 1 when the first endpoint's x or y is at least the second's; they
        // choose which triple the walk starts from.
        if (dx < 0)
        {
            dir = 0;
            dx = -dx;
            x_neg = true;
        }

        int ydir = 1;
        boolean y_neg = false;

        if (dy < 0)
        {
            ydir = 0;
            dy = -dy;
            y_neg = true;
        }

        int start;
        int xMajor;
        int major;

        // Lines with dy < dx step along x, starting from the endpoint with the smaller x; when dx
        // == dy the line steps along y.
        if (dy < dx)
        {
            start = dir;
            xMajor = 1;
            // With the walk fixed to increasing x, y_neg becomes true exactly when y decreases
            // along the walk.
            y_neg ^= x_neg;
            major = dx;

            // For a horizontal line y_neg is forced true, and since d starts at 0 the first step
            // moves up one row, so the line is drawn on row ends[1] - 1; returning on row 0 keeps
            // that row inside the buffer.
            if (dy == 0)
            {
                y_neg = true;

                if (ends[1] == 0)
                {
                    return;
                }
            }
        }
        else
        {
            start = ydir;
            xMajor = 0;
            x_neg ^= y_neg;
            major = dy;

            // Likewise a vertical line gets x_neg true and is drawn in column ends[0] - 1, so
            // column 0 returns early.
            if (dx == 0)
            {
                x_neg = true;

                if (ends[0] == 0)
                {
                    return;
                }
            }
        }

        int end = 1 - start;

        DepthValue val = null;
        DepthIncrement del = null;

        // Depth is interpolated only when startViewport enabled z-buffering; otherwise val stays
        // null and pixels are written without a test.
        if (_zBuffer)
        {
            val = new DepthValue (ends[3 * start + 2]);
            // Steps from the start endpoint's depth toward the other endpoint's over major steps,
            // with one add per plotted pixel.
            del = new DepthIncrement (ends[3 * end + 2], ends[3 * start + 2], major);
        }

        int x = ends[3 * start + 0];
        int y = ends[3 * start + 1];
        // idx is computed without clipping; only the pen path below clamps to the window, so
        // single-pixel lines need their endpoints inside it.
        int idx = y * _windowWidth + x;
        // Bresenham error increments are doubled to stay in integers: dxt = 2 * dy and dyt = 2 *
        // dx, whichever axis is major.
        int dxt = dy << 1;
        int dyt = dx << 1;
        Pen pen = null;

        // Width is truncated to a pen radius, so widths below 2 draw single pixels and width 5
        // gives a 5 by 5 pen of radius 2.
        int size = (int) (width / 2);
        if (size > 0)
            pen = new Pen (size);

        if (xMajor != 0)
        {
            // X-major line: x advances every step, y when the error term allows
            int d = dy;
            int yStepSize;
            int ya;

            // With y decreasing the walk steps a full row back; otherwise idx and y first move one
            // row up so that the first d >= 0 step brings them back to the start row.
            if (y_neg)
            {
                yStepSize = -_windowWidth;
                ya = -1;
            }
            else
            {
                yStepSize = _windowWidth;
                ya = 1;
                idx -= yStepSize;
                y--;
            }

            // Plots dx pixels and stops before the far endpoint. For dx 4 and dy 2 from (0, 0), d
            // is 2, -2, 2, -2 at the tests and the pixels are (0,0), (1,0), (2,1), (3,1).
            for (int i = 0; i < dx; i++)
            {
                if (d >= 0)
                {
                    idx += yStepSize;
                    y += ya;
                    d -= dyt;

                    if (pen != null)
                        pen.yStep(y_neg);
                }

                if (pen != null)
                {
                    // Pen rows and columns are trimmed so that the (2 * size + 1) square centered
                    // on (x, y) stays inside the window; pen row yp covers window row y + yp -
                    // size, and columns work the same way.
                    int pen_scans = pen.getNumScans();

                    // Push edges of the pen inward to make
                    // sure we don't overrun the window
                    int left_edge = 0;
                    int right_edge = pen_scans - 1;

                    if (y + left_edge - size < 0)
                    {
                        left_edge = size - y;
                    }

                    if (y + right_edge - size >= _windowHeight)
                    {
                        right_edge = _windowHeight + size - y - 1;
                    }

                    int left_edge_x = 0;
                    int right_edge_x = pen_scans - 1;

                    if (x + left_edge_x - size < 0)
                    {
                        left_edge_x = size - x;
                    }

                    if (x + right_edge_x - size >= _windowWidth)
                    {
                        right_edge_x = _windowWidth + size - x - 1;
                    }

                    // Buffer index of the top-left cell of the trimmed pen square.
                    int start_index = idx + (left_edge - size) * _windowWidth + (left_edge_x - size);

                    for (int yp = left_edge; yp <= right_edge; yp++)
                    {
                        int pen_offset = start_index;

                        for (int xp = left_edge_x; xp <= right_edge_x; xp++)
                        {
                            // Every covered cell uses the depth at the current line position, one
                            // value for the whole pen.
                            if (pen.test (yp, xp))
                            {
                                // Z-buffer check
                                if (val == null)
                                {
                                    _pixelBuffer[pen_offset] = col;
                                }
                                else
                                {
                                    int round_z = val.toInt();
                                    if (round_z >= _depthBuffer[pen_offset])
                                    {
                                        _depthBuffer[pen_offset] = round_z;
                                        _pixelBuffer[pen_offset] = col;
                                    }
                                }
                            }

                            pen_offset++;
                        }

                        start_index += _windowWidth;
                    }
                }
                else if (val == null)
                {
                    _pixelBuffer[idx] = col;
                }
                else
                {
                    int round_z = val.toInt();
                    if (round_z >= _depthBuffer[idx])
                    {
                        _depthBuffer[idx] = round_z;
                        _pixelBuffer[idx] = col;
                    }
                }

                // x always increases in this branch; d gains 2 * dy per column.
                idx++;
                x++;
                d += dxt;

                if (val != null)
                {
                    // How much to increment z by.
                    val.add (del);
                }

                if (pen != null)
                    pen.xStep(x_neg);
            }

            return;
        }

        // Y-major line: y advances every step, x when the error term allows
        int d = dx;
        // The y-major walk mirrors the x-major one with the axes swapped: y always increases,
        // x_neg means x decreases, and otherwise idx and x start one column left so that the first
        // d >= 0 step returns them.
        int yStepSize = _windowWidth;
        int ya = 1;
        int xa;

        if (x_neg)
        {
            xa = -1;
        }
        else
        {
            xa = 1;
            idx--;
            x--;
        }

        // Plots dy pixels, leaving out the far endpoint.
        for (int i = 0; i < dy; i++)
        {
            if (d >= 0)
            {
                idx += xa;
                x += xa;
                d -= dxt;

                if (pen != null)
                    pen.xStep(x_neg);
            }

            // Same pen trimming and depth handling as in the x-major loop.
            if (pen != null)
            {
                int pen_scans = pen.getNumScans();

                // Push edges of the pen inward to make sure we don't overrun the window
                int left_edge = 0;
                int right_edge = pen_scans - 1;

                if (y + left_edge - size < 0)
                {
                    left_edge = size - y;
                }

                if (y + right_edge - size >= _windowHeight)
                {
                    right_edge = _windowHeight + size - y - 1;
                }

                int left_edge_x = 0;
                int right_edge_x = pen_scans - 1;

                if (x + left_edge_x - size < 0)
                {
                    left_edge_x = size - x;
                }

                if (x + right_edge_x - size >= _windowWidth)
                {
                    right_edge_x = _windowWidth + size - x - 1;
                }

                int start_index = idx + (left_edge - size) * _windowWidth + (left_edge_x - size);

                for (int yp = left_edge; yp <= right_edge; yp++)
                {
                    int pen_offset = start_index;

                    for (int xp = left_edge_x; xp <= right_edge_x; xp++)
                    {
                        if (pen.test (yp, xp))
                        {
                            // Z-buffer check
                            if (val == null)
                            {
                                _pixelBuffer[pen_offset] = col;
                            }
                            else
                            {
                                int round_z = val.toInt();
                                if (round_z >= _depthBuffer[pen_offset])
                                {
                                    _depthBuffer[pen_offset] = round_z;
                                    _pixelBuffer[pen_offset] = col;
                                }
                            }
                        }

                        pen_offset++;
                    }

                    start_index += _windowWidth;
                }
            }
            else if (val == null)
            {
                _pixelBuffer[idx] = col;
            }
            else
            {
                int round_z = val.toInt();
                if (round_z >= _depthBuffer[idx])
                {
                    _depthBuffer[idx] = round_z;
                    _pixelBuffer[idx] = col;
                }
            }

            // Advances one row; d gains 2 * dx per row.
            idx += yStepSize;
            y += ya;
            d += dyt;

            if (val != null)
            {
                // How much to increment z by.
                val.add (del);
            }

            if (pen != null)
                pen.yStep(y_neg);
        }
    }

    // Round pen for wide lines: mask holds a filled circle, blocked marks
    // pixels that are shifted along as the pen moves

    private class Pen
    {
        /**
         * size is the side of the square pen, 2 * radius + 1; a cell is drawn only when mask is
         * set and blocked is clear.
         */
        int size;
        boolean mask[][];
        boolean blocked[][];

        /**
         * The argument is the radius while the field holds the side length; _buildMask receives
         * the radius, so the circle is centered on cell (radius, radius).
         */
        public Pen (int size)
        {
            this.size = 2 * size + 1;

            mask = new boolean[this.size][];
            blocked = new boolean[this.size][];

            for (int i = 0; i < this.size; i++)
            {
                mask[i] = new boolean[this.size];
                blocked[i] = new boolean[this.size];
            }

            _buildMask (size);
        }

        /**
         * Shifts blocked by one column: forward moves each entry to the next higher column and
         * clears column 0, otherwise entries move to the next lower column and the last column is
         * cleared. mask never moves.
         */
        public void xStep (boolean forward)
        {
            if (forward)
            {
                for (int yp = 0; yp < size; yp++)
                {
                    for (int xp = size - 1; xp > 0; xp--)
                    {
                        blocked[yp][xp] = blocked[yp][xp - 1];
                    }

                    blocked[yp][0] = false;
                }
            }
            else
            {
                for (int yp = 0; yp < size; yp++)
                {
                    for (int xp = 0; xp < size - 1; xp++)
                    {
                        blocked[yp][xp] = blocked[yp][xp + 1];
                    }

                    blocked[yp][size - 1] = false;
                }
            }
        }

        /**
         * Same shift as xStep, applied to rows.
         */
        public void yStep (boolean forward)
        {
            if (forward)
            {
                for (int yp = size - 1; yp > 0; yp--)
                {
                    for (int xp = 0; xp < size; xp++)
                    {
                        blocked[yp][xp] = blocked[yp - 1][xp];
                    }
                }

                for (int xp = 0; xp < size; xp++)
                {
                    blocked[0][xp] = false;
                }
            }
            else
            {
                for (int yp = 0; yp < size - 1; yp++)
                {
                    for (int xp = 0; xp < size; xp++)
                    {
                        blocked[yp][xp] = blocked[yp + 1][xp];
                    }
                }

                for (int xp = 0; xp < size; xp++)
                {
                    blocked[size - 1][xp] = false;
                }
            }
        }

        public int getNumScans ()
        {
            return size;
        }

        /**
         * Arguments are row then column, matching mask[row][column].
         */
        public boolean test (int y, int x)
        {
            return mask[y][x] & !blocked[y][x];
        }

        public void set (int y, int x)
        {
            blocked[y][x] = true;
        }

        // Fills the mask with a circle of the given radius (midpoint circle algorithm)
        private void _buildMask (int size)
        {
            // Walks one quadrant of a circle of the given radius with an integer error term,
            // filling rows size - y and size + y from column size - x to size + x - 1.
            int x = 0;
            int y = size;
            // d starts as the error of the diagonal point (x + 1, y - 1): 1 + (r - 1)^2 - r^2 = 2
            // - 2r.
            int d = 2 * (1 - size);
            int limit = 0;

            while (y >= limit)
            {
                for (int i = size - x; i < size + x; i++)
                {
                    mask[size - y][i] = true;

                    // Row size is filled only once, when y reaches 0.
                    if (y != 0)
                        mask[size + y][i] = true;
                }

                // d < 0 puts the diagonal point inside the circle, so the choice is between
                // stepping right and stepping diagonally; d > 0 puts it outside, choosing between
                // stepping down and diagonally; d == 0 steps diagonally. Each branch updates d to
                // the error of the new diagonal point.
                if (d < 0)
                {
                    if (2 * d + 2 * y - 1 <= 0)
                    {
                        x++;
                        d += 2 * x + 1;
                    }
                    else
                    {
                        x++;
                        y--;
                        d += 2 * x - 2 * y + 2;
                    }
                }
                else if (d > 0)
                {
                    if (2 * d - 2 * x - 1 <= 0)
                    {
                        x++;
                        y--;
                        d += 2 * x - 2 * y + 2;
                    }
                    else
                    {
                        y--;
                        d += 1 - 2 * y;
                    }
                }
                else
                {
                    x++;
                    y--;
                    d += 2 * x - 2 * y + 2;
                }
            }
        }
    }

    // Draws a filled circle of the given radius centered at (xC, yC)
    protected void _rasterizeBasicPoint (int xC, int yC, int zC, int color, int radius)
    {
        // Draws the circle row by row with the same integer walk as Pen._buildMask, using
        // inclusive spans xC - x to xC + x and one depth zC for every pixel. Radius 1 draws five
        // pixels in a plus shape; radius 0 draws only the center pixel.
        int x = 0;
        int y = radius;
        int d = 2 * (1 - radius);
        // limit stays 0, so the loop ends once y drops below 0.
        int limit = 0;

        while (y >= limit)
        {
            // The scanline calls clip to the window, so a point may lie partly or wholly outside
            // it.
            if (_zBuffer)
            {
                _rasterizeZColorScanline (xC - x, xC + x, yC - y, zC, color);

                if (y != 0)
                {
                    // A row can be drawn again with a wider span when x grows while y stays the
                    // same; the second write only repaints the same color at the same depth.
                    _rasterizeZColorScanline (xC - x, xC + x, yC + y, zC, color);
                }
            }
            else
            {
                _rasterizeColorScanline (xC - x, xC + x, yC - y, color);

                if (y != 0)
                {
                    _rasterizeColorScanline (xC - x, xC + x, yC + y, color);
                }
            }

            if (d < 0)
            {
                if (2 * d + 2 * y - 1 <= 0)
                {
                    x++;
                    d += 2 * x + 1;
                }
                else
                {
                    x++;
                    y--;
                    d += 2 * x - 2 * y + 2;
                }
            }
            else if (d > 0)
            {
                if (2 * d - 2 * x - 1 <= 0)
                {
                    x++;
                    y--;
                    d += 2 * x - 2 * y + 2;
                }
                else
                {
                    y--;
                    d += 1 - 2 * y;
                }
            }
            else
            {
                x++;
                y--;
                d += 2 * x - 2 * y + 2;
            }
        }
    }
}
