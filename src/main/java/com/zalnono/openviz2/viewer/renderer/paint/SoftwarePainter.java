package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.util.Stack;
import java.util.Vector;

/**
 * Paints into a software pixel buffer.
 */
public class SoftwarePainter extends SoftwarePainterBase implements ImageObserver {


private final static String copyright = "Copyright 1997-2000 Example Vendor";

	///////////////////////////////////////////////////////////////////////////
	// Private Variables
	///////////////////////////////////////////////////////////////////////////
	private Stack bitmapStack = new Stack();
	private Vector linePatterns = null;
	private Vector surfaceStipples = null;
	private boolean[][] stippleMask = null;
	private boolean[] fragmentMask;
	private int frescoDepth;
	private int[] supersampleBuffer;


	private boolean hasGraphics2D; // true if java.awt.Graphics2D is available
	
	private Graphics graphics;
	private Component component;
	private Color backgroundColor;
	private MemoryImageSource imageSource;
	private Image image;  // the image we draw in
    private DirectColorModel colorModel;
	private int[] gammaTable; // if null, gamma not applied.
	private float screenResolution;


	///////////////////////////////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////////////////////////////

	/** Filter Kernel for anti-aliasing */
	private static final int[][] filterKernel = {
		{  18,  82,  135,  82,  18 },
		{  82, 368,  607, 368,  82 },
		{ 135, 607, 1000, 607, 135 },
		{  82, 368,  607, 368,  82 },
		{  18,  82,  135,  82,  18 }
	};
	/**
	 * finishScene loops ky and kx over -2..2 directly instead of reading kernelSize, so a kernel
	 * of another size means changing both.
	 */
	private static final int kernelSize = 5;
	private static final int kernelHalfWidth = kernelSize / 2;

	// Sum of all filter kernel weights.
	private static final int kernelSum = 6168;

	/** Create a SoftwarePainter */
	public SoftwarePainter( )
	{
		
		// Detect whether or not the Java 2D APIs are present
		try
		{
			// Probes at runtime so the class still loads without Java 2D. The flag gates
			// multi-colour text in paint3DText.
			Class.forName("java.awt.Graphics2D");
			hasGraphics2D = true;
		}
		catch (ClassNotFoundException cnfe)
		{
			hasGraphics2D = false;
		}
		
		// 24-bit RGB with no alpha mask, so the top byte of each pixel is ignored on display.
		colorModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
		gammaTable = null;


		// Line patterns 1-3 get predefined defaults on first use
		linePatterns = new Vector();
		// Slots 0-3 exist up front so dashPattern can cache built-ins 1-3 with setElementAt. Slot
		// 0 stays null and means solid.
		for ( int i=0; i<4; i++ )
		{
			linePatterns.addElement(null);
		}

		// Stipples 1-6 get predefined defaults on first use
		surfaceStipples = new Vector();
		// Slots 0-6 exist up front so buildStippleMask can cache built-ins 1-6. Slot 0 stays null
		// and means no stipple.
		for ( int i=0; i<7; i++ )
		{
			surfaceStipples.addElement(null);
		}
	}

	/**
	 * Builds a 256-entry lookup of 255 * (i/255)^(1/gamma), truncated. For gamma 2.2, input 128
	 * maps to 186, while 0 and 255 map to themselves. A gamma equal to 1.0 clears the table, which
	 * skips the pass in finishScene.
	 */
	public void setGamma( double gamma )
    {
		if ( !Common.isEqual(gamma, 1.0) )
		{
			double power = 1 / gamma;
			gammaTable = new int[256];
			for (int i = 0; i < 256; ++i)
			{
				double x = (double)i;
				x /= 255;
				x = Math.pow(x, power);
				gammaTable[i] = (int)(x * 255);		
			}
		}
		else
			gammaTable = null;
    }

	public void setScreenResolution( float resolution )
	{
		screenResolution = resolution;
	}


	/**
	 * Only 1 and 3 are accepted because finishScene's 5x5 filter assumes a factor of 3 around each
	 * output pixel. Changing the factor drops the pixel, depth and image buffers and the fragment
	 * mask so they are rebuilt at the new size. With no window the buffer falls back to 1x1.
	 */
	public void setSupersample( int supersample )
	{
		if ( !(supersample == 1 || supersample == 3) )
			throw new Error("Only 1 & 3 are valid values for supersample");

		if ( supersample != _supersample )
		{
			_pixelBuffer = null;
			_depthBuffer = null;
			image = null;
			fragmentMask = null;
		}
		
		_supersample = supersample;
		
		if ( _window == null )
		{
			_windowWidth = 1;
			_windowHeight = 1;
		}
		else 
		{	
			// Buffer dimensions are in supersample pixels, e.g. a 400x300 window at factor 3 gives
			// 1200x900.
			_windowWidth = _window.getWidth() * _supersample;
			_windowHeight = _window.getHeight() * _supersample;
		}
	}


	public int getNumLinePatterns(  )
	{ 
		// The count includes slot 0, so it is four before any pattern is added.
		return linePatterns.size();
	}

    /**
     * index may be at most the current size. Equal to it appends a slot, and anything larger makes
     * Vector.setElementAt throw. The pattern is copied, so later changes to the caller's array
     * have no effect. Null restores the built-in default for indices 1-3 and solid for other
     * indices.
     */
    public void setLinePattern( int index, double[] pattern )
	{
		int numPatterns = linePatterns.size();

		if ( index == numPatterns )
			linePatterns.setSize(numPatterns + 1);


		if ( pattern != null )
		{
			int len = pattern.length;
			double[] data = new double[len];
			for (int i = 0; i < len; i++)
				data[i] = pattern[i];

			linePatterns.setElementAt(data, index);
		}

		else
			linePatterns.setElementAt(null, index);
	}


   	public int getNumSurfaceStipples(  )
   	{
		return surfaceStipples.size();
	}

	/**
	 * Every stipple is stored as 128 bytes: 32 rows of 4 bytes, one bit per pixel. index may be at
	 * most the current size, and equal to it appends a slot. Null restores the built-in default
	 * for indices 1-6 and no stipple for other indices.
	 */
	public void setSurfaceStipple( int index, byte[] stipple )
	{
		int numStipples = surfaceStipples.size();

		if ( index == numStipples )
			surfaceStipples.setSize(numStipples + 1);

        if ( stipple == null )
			surfaceStipples.setElementAt(null, index);
        else
        {
			byte[] data = new byte[128];

            if ( stipple.length == 8 || stipple.length == 32 || stipple.length == 128 )
                surfaceStipples.setElementAt(data, index);
			int ndx = 0;

			switch ( stipple.length )
			{
				// An 8-byte pattern is an 8x8 tile. Each byte is repeated across the 4 bytes of a
				// row, and the 8 rows are repeated 4 times down.
				case 8:
				{
					for ( int j=0; j<4; j++ )    // 4 rows
					{
						for ( int i=0; i<8; i++ ) 
						{
							data[ndx++] = stipple[i];
							data[ndx++] = stipple[i];
							data[ndx++] = stipple[i];
							data[ndx++] = stipple[i];
						}
					}
					break;
				}

				// A 32-byte pattern is a 16x16 tile of 2 bytes per row. Each row is doubled
				// across, and the 16 rows are repeated twice down.
				case 32:
				{
					for ( int j=0; j<2; j++ )  // 2 rows
					{
						for ( int i=0; i<32; i+=2 ) 
						{
							data[ndx++] = stipple[i];
							data[ndx++] = stipple[i+1];
							data[ndx++] = stipple[i];
							data[ndx++] = stipple[i+1];
						}
					}
					break;
				}

				case 128:
					for ( int i=0; i<128; i++ ) 
						data[i] = stipple[i];
					break;

				default:
					// ignore
			}
		}
	}

	/**
	 * Returns a 32x32 mask for the index. It returns null for index 0, for an unset index of 7 or
	 * more, and for a stored length other than 8, 32 or 128. Built-ins 1-6 are 8x8 tiles. Shorter
	 * forms are expanded to 128 bytes and cached in the slot, so later calls take the direct path.
	 */
	private boolean[][] buildStippleMask( int stippleIndex )
	{
		if ( stippleIndex == 0 )
			return null;

		if( surfaceStipples == null )
        {
			surfaceStipples = new Vector();
        }

		byte[] stipple = null;
		boolean cached = false;

		if ( stippleIndex < surfaceStipples.size() &&
			 surfaceStipples.elementAt(stippleIndex) != null )
		{
			stipple = (byte[])surfaceStipples.elementAt(stippleIndex); 
			cached = true;
		}
		else
		{
			
			if ( stippleIndex < 7 )
			{
				if ( stippleIndex == 1 )
					stipple = new byte[]{ (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };

				else if ( stippleIndex == 2 )
					stipple = new byte[]{ (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0xff };

				else if ( stippleIndex == 3 )
					stipple = new byte[]{ (byte)0x81, (byte)0x42, (byte)0x24, (byte)0x18, (byte)0x18, (byte)0x24, (byte)0x42, (byte)0x81 };

				else if ( stippleIndex == 4 )
					stipple = new byte[]{ (byte)0x01, (byte)0x02, (byte)0x04, (byte)0x08, (byte)0x10, (byte)0x20, (byte)0x40, (byte)0x80 };

				else if ( stippleIndex == 5 )
					stipple = new byte[]{ (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0xff };

				else if ( stippleIndex == 6 )
					stipple = new byte[]{ (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01 };
			}
		}

		if ( stipple == null )
			return null;


		switch ( stipple.length )
		{
			case 8:
			{
				byte[] data = new byte[128];
				int ndx = 0;
				for ( int j=0; j<4; j++ )    // 4 rows
				{
					for ( int i=0; i<8; i++ ) 
					{
						data[ndx++] = stipple[i];
						data[ndx++] = stipple[i];
						data[ndx++] = stipple[i];
						data[ndx++] = stipple[i];
					}
				}
				stipple = data;
				cached = false;
				break;
			}

			case 32:
			{
				byte[] data = new byte[128];
				int ndx = 0;
				for ( int j=0; j<2; j++ )  // 2 rows
				{
					for ( int i=0; i<32; i+=2 ) 
					{
						data[ndx++] = stipple[i];
						data[ndx++] = stipple[i+1];
						data[ndx++] = stipple[i];
						data[ndx++] = stipple[i+1];
					}
				}
				stipple = data;
				cached = false;
				break;
			}

			case 128:
				break;

			default:
				return null;
		}


		// cache the stipple if necessary
		if ( !cached )
		{
			int size = surfaceStipples.size();
			// Caching only happens when the index is at most one past the current size. A larger
			// index is still used for this call but is rebuilt on every call.
			if ( stippleIndex <= size )
			{
				if ( stippleIndex == size )
					surfaceStipples.setSize(stippleIndex + 1);

				surfaceStipples.setElementAt(stipple, stippleIndex);
			}
		}

		// build a bit mask
		boolean[][] data = new boolean[32][32];
		for ( int r=0; r<32; r++ )
		{
			for ( int c=0; c<32; c++ )
			{
				// Bits are read most significant first: row r uses bytes 4r..4r+3, and column c is
				// bit 7 - c%8 of byte 4r + c/8. For r=1, c=10 that is byte 5, mask 0x20.
				int x = r * 4 + (c / 8);
				int z = c % 8;
				int y = 7 - z;
				data[r][c] = ( ( 1 == ((stipple[x] >>> y) & 0x01) ) ? true : false );
			}
		}

		return data;
	}


	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) 
	{
        // Returning true asks AWT to keep sending updates for the image.
        return true;
    }


	public void setOutput( Graphics graphics, OutputTypeEnum type, Component component )
	{
		this.graphics = graphics;
		this.component = component;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void startScene( )
	{
		super.startScene();
		
		int bufferLength = _windowWidth * _windowHeight;
		
		// With no background colour the previous contents are left in place. The fill covers the
		// whole buffer, so _pixelBuffer must hold _windowWidth * _windowHeight entries by this
		// point.
		if(backgroundColor != null)
		{
            int backgroundRGB = backgroundColor.getRGB();

			for(int i = 0; i < bufferLength; i++)
			{
				_pixelBuffer[i] = backgroundRGB;			
			}
		}

		// Resetting the nesting each scene keeps an unbalanced start/finish from carrying into the
		// next frame.
		frescoDepth = 0;
	}

	/**
	 * Flush the Surface.
	 */
	public void finishScene( )
	{

		if(_pixelBuffer != null)
		{
			int wWidth = _window.getWidth();
			int wHeight = _window.getHeight();
			int windowSize = wWidth * wHeight;

			int[] dstPixels = null;

			// With supersample 3 the render buffer is three times the window in each direction,
			// e.g. 1200x900 for a 400x300 window. It is filtered down into supersampleBuffer,
			// which is allocated once per window size and dropped by setWindow on resize.
			if(_supersample != 1)
			{
				if(supersampleBuffer == null)
					supersampleBuffer = new int[windowSize];

                dstPixels = supersampleBuffer;
				
				// Must stay equal to 1/kernelSum: 1/6168 = 0.00016212711. The kernel rows sum to
				// 335, 1507, 2484, 1507 and 335. A white pixel accumulates 255 * 6168 = 1572840,
				// well inside int range, and scales back to 255.
				float kernelDiv;
				// hard code for 5x5 filter kernel currently (1 / kernelSum)
				kernelDiv = 0.00016212711f;

                int supersampleWidth = wWidth * _supersample;
                int supersampleHeight = wHeight * _supersample;

				for(int y = 0; y < wHeight; y++)
				{
					for(int x = 0; x < wWidth; x++)
					{
						// filter
						int accum_r = 0;
						int accum_g = 0;
						int accum_b = 0;
						// Each output pixel is centred on supersample pixel (3x, 3y), so the 5x5
						// window reaches two samples to either side and overlaps its neighbours'
						// windows. Samples outside the buffer are clamped to the edge row or
						// column, so border pixels are weighted more heavily instead of darkened.
						for(int ky = -2; ky <= 2; ky++)
						{
							int myY = y * _supersample + ky;						
							if(myY < 0)
								myY = 0;
							else if(myY > supersampleHeight - 1)
								myY = supersampleHeight - 1;

							for(int kx = -2; kx <= 2; kx++)
							{
								int myX = x * _supersample + kx;
								if(myX < 0)
									myX = 0;
								else if(myX > supersampleWidth - 1)
									myX = supersampleWidth - 1;

								int rgb = _pixelBuffer[myY * supersampleWidth + myX];
								int weight = filterKernel[ky + 2][kx + 2];

                                accum_r += weight * ((rgb >> 16) & 0xFF);
								accum_g += weight * ((rgb >> 8) & 0xFF);
								accum_b += weight * (rgb & 0xFF);
							}
						}

						int myIndex = y * wWidth + x;
						// The alpha byte is set here, but colorModel has no alpha mask, so only
						// the low 24 bits reach the screen.
						dstPixels[myIndex] = 0xFF << 24 | 
											 ((int)(accum_r * kernelDiv) & 0xFF) << 16 | 
											 ((int)(accum_g * kernelDiv) & 0xFF) << 8 | 
											 (int)(accum_b * kernelDiv) & 0xFF;  
					}
				}

			}
			else 
			{
				// Without supersampling the render buffer is shown directly, so the gamma pass
				// below rewrites _pixelBuffer itself.
				dstPixels = _pixelBuffer;
			}
			if(gammaTable != null)
			{
				// Every byte goes through the same table and is written back to its own position,
				// so the r and b names only label bytes and the channel order is kept. The alpha
				// byte is forced to 0xFF.
				for(int i = 0; i < windowSize; ++i)
				{
					int color = dstPixels[i];
					int r = color & 0x00FF;
					int g = (color >> 8) & 0x00FF;
					int b = (color >> 16) & 0x00FF;
					r = gammaTable[r];
					g = gammaTable[g];
					b = gammaTable[b];

					color = 0xff <<24 | b << 16 | g << 8 | r; 
					dstPixels[i] = color;
				}
			}
			
            // imageSource keeps a reference to dstPixels, and newPixels() resends that same array.
            // The image must therefore be rebuilt whenever the array or the window size changes,
            // which is why setWindow and setSupersample clear image.
            if(image == null)
            {
                imageSource = new MemoryImageSource(wWidth, wHeight, colorModel, dstPixels, 0, wWidth);
                // Unless the source is animated, MemoryImageSource.newPixels() has no effect and
                // later frames would never reach the image.
                imageSource.setAnimated(true);
                image = createImage(imageSource);
            } else {
                imageSource.newPixels();
			
			}
			// A drawImage failure is reported and the frame is skipped instead of being
			// propagated.
			try{
                graphics.drawImage(image, 0, 0, this);
			}
			catch (IllegalStateException ilse)
			{
				System.err.println(ilse.getMessage());
			}
		}
	}

	public void finishViewport( )
	{
	}


	///////////////////////////////////////////////////////////////////////////
	// Fresco
	///////////////////////////////////////////////////////////////////////////

	public void startFresco( )
	{
		// Frescos nest, and only the outermost start clears the mask. While frescoDepth is above
		// zero, lines, flat and textured triangles and billboard text mark fragmentMask instead of
		// writing depth, so those pixels get their depth from the plane in finishFresco.
		// fragmentMask is sized to the buffer and recreated here after setWindow drops it on
		// resize, or setSupersample on a new factor.
		frescoDepth++;
		if ( frescoDepth == 1 )
		{
			int bufferLength = _windowWidth * _windowHeight;
			if ( fragmentMask == null )
				fragmentMask = new boolean[bufferLength];

			// Reset the fragment mask
			for ( int i=0; i<bufferLength; i++ )
					fragmentMask[i] = false;
		}
	}

	public void finishFresco( Plane plane )
	{
        // Only the outermost finish writes depth. Every masked pixel gets the depth of the plane
        // at that pixel, so frescoed content is hidden or shown as if it lay on the plane. A plane
        // whose normal has no z component is edge-on and leaves the depth buffer untouched.
        frescoDepth--;
		if ( frescoDepth == 0 )
		{
			int index;
			float step;
			float a, b, c;
			float dzdx, dzdy;

			PointFloat3 normal = plane.normal();
			float z = normal.getZ();

			if ( !Common.isZero(z) )
			{
				// Compute some information about the plane.
				a = (float)plane.valueAt(new PointFloat3());
				b = normal.getX() / (_windowWidth * z);
				c = normal.getY() / (_windowHeight * z);

				// Compute the z values for the fresco.  This is easy, as the z-values
				// lie on a plane.
				dzdx = b * _zScale;
				dzdy = c * -_zScale;

				// Convert into z in device coordinates.
				a = (int)(0.5f * (1 + a) * _zScale + 0.5f);

				// Start filling the buffer in.
				for ( int y=0; y<_windowHeight; y++ )
				{
					index = y * _windowWidth;
					// a is the plane depth at the window centre. step starts at the first pixel of
					// the row, offset by the row's distance from the middle and by half a row
					// width. For a width of 200, x = 0 is 100 pixels left of centre, so the x part
					// is a - 100 * dzdx.
					step = a + (y - _windowHeight / 2) * dzdy - _windowWidth / 2 * dzdx;
					for( int x=0; x<_windowWidth; x++ )
					{
						// Depth is truncated per pixel, not rounded.
						int stepVal = (int)step;
						if ( fragmentMask[index] )
							_depthBuffer[index] = stepVal;

						index++;
						step += dzdx;

					} // END:  for ( int x=0; x<_windowWidth; x++ )
				} // END:  for ( int y=0; y<_windowHeight; y++ )

			} // end if z != 0

		} // END:  if ( this.frescoDepth == 0 )

	}


	/**
	 * Set the Window
	 */
	public  void setWindow( Viewport viewport )
	{
		// If the viewport resizes, then we need to recreate the immutable
		// image.
		boolean resized = _window == null ||
					   		viewport.getWidth() != _window.getWidth() ||
					   		viewport.getHeight() != _window.getHeight();

		// Call the parent implementation.
		super.setWindow( viewport );

		// resized is computed before super.setWindow replaces _window. The image is tied to the
		// old pixel array and size, and the fragment mask and supersample buffer are sized to the
		// old window, so all of them are recreated on next use.
		if ( resized )
		{
			image = null;
			imageSource = null;
			fragmentMask = null;
			supersampleBuffer = null;
		}
	}




	/**
	 * Set the Viewport
	 */
	public void setViewport( Viewport viewport, Color color )
	{
		super.setViewport(viewport, color);
		// clear the viewport
		if ( color != null )
		{
            // Clears only the viewport's rectangle, whose size is scaled to supersample pixels;
            // rows are _windowWidth apart.
            int rgb = color.getRGB();
 
			int height = _supersample * viewport.getHeight();
			int width = _supersample * viewport.getWidth();
			int rowStride = _windowWidth; 
			int start = (_supersample * (viewport.getOriginY() * rowStride + viewport.getOriginX()));

			for (int y = 0; y < height; ++y)
			{

				int ndx = start + y * rowStride;
				for (int x = 0; x < width; ++x)
					_pixelBuffer[ndx++] = rgb;
						
			}
		}
		

	}

	public void setSurfaceAttributes( SurfaceAttribute surfaceAttr )
	{
		super.setSurfaceAttributes(surfaceAttr);
		// The mask is rebuilt on every call, and a zero or negative index turns stippling off.
		if((surfaceAttr.getStippleIndex() > 0))
        {
			// stipple the next surface polygon
			stippleMask = buildStippleMask(surfaceAttr.getStippleIndex());
        }
		else
        {
			stippleMask = null;
        }
	}

    /**
	 * Specifies the offset values used for line pattern rendering.
     * @param arrayobj Reference to  an Array containing the data values.
	 */
    public void setLinePatternOffsetArray(ArrayFloat arrayobj)
	{
	}

    /**
	 * Specifies the image map area array.
     * @param arrayobj Reference to  an Array containing the data values.
	 * @param snr Data source of the values.
	 */
    public void setImageMapAreaArray(ArrayString arrayobj, RenderDataSourceEnum snr)
	{
	}

    /**
	 * Specifies the svg format array.
     * @param arrayobj Reference to  an Array containing the data values.
	 * @param snr Data source of the values.
	 */
    public void setSVGFormatArray(ArrayString arrayobj, RenderDataSourceEnum snr)
	{
	}

	/**
	 * Paints points.
     * @param arrayobj Reference to  an Array containing the data values.
	 */
	public void paintPoints(ArrayPointFloat3 arrayobj)
	{
		int numPoints = arrayobj.getNumValues();
		// The result is used as a radius: half the point size scaled to supersample pixels, e.g.
		// size 4 at factor 3 gives 6. Sizes below 1 round to 0 and draw a single pixel.
		int diameter = Math.round(0.5f * _pointAttribute.getPointSize() * _supersample);

		// initial coordinate
        Color color = _pointAttribute.getColor();
		// CELL_SET uses the first colour for every point, while CELL and NODE take one colour per
		// point.
		if ( _colorSource == RenderDataSourceEnum.CELL_SET)
		{
            color = colorAt(this._colors, this._colormap, 0);
		}
		int rgbColor = color.getRGB();
		
		
		int[] coord = new int[3];
		PointFloat3 arrayValue;

		for ( int i=0; i<numPoints; i++ )
		{

			arrayValue = arrayobj.getValue(i);
			_convertNDCToDC(coord, arrayValue);

			if (_colorSource == RenderDataSourceEnum.CELL)
			{
				rgbColor = colorAt(this._colors, this._colormap, i).getRGB();
			}
			else if (_colorSource == RenderDataSourceEnum.NODE)
			{
				rgbColor = colorAt(this._colors, this._colormap, i).getRGB();
			}


			drawCirclePoint(coord[0], coord[1], coord[2], rgbColor, diameter);
		}
	}


    /**
	 * Paints billboard text.
     * @param arrayobj1 Reference to  an Array containing the data values.
	 * @param stra Array of strings.
	 * @param formatted True if the string is formatted.
	 * @param bytearr String alignment for positioning in billboard text.
	 * @param arrayobj2 Reference to  an Array containing the data values.
	 */
	public void paintBillboardText(ArrayPointFloat3 arrayobj1, ArrayString stra, boolean formatted, byte[] bytearr, ArrayFloat arrayobj2)
	{
	}




	/*
	 * Like paint3DText, but draws an array of prerendered bitmaps
	 * facing the viewer.
	 */
	public void paintBillboardText(ArrayPointFloat3 arrayobj1, TextBitmap[] bitMaps, byte[] anchor)
	{


		// bitMaps, arrayobj1 and, when present, anchor are indexed together, so each needs at
		// least bitMaps.length entries.
		int numStrings = bitMaps.length;

		Color color = _textAttribute.getColor();
		if ( _colorSource == RenderDataSourceEnum.CELL_SET)
		{
            color = colorAt(this._colors, this._colormap, 0);
		}

		TextHorizontalAlignmentEnum hAlign = _textAttribute.getHorizontalAlignment();
		TextVerticalAlignmentEnum vAlign = _textAttribute.getVerticalAlignment();
		
		int[] coord = new int[3];
		PointFloat3 arrayValue;

		for ( int i=0; i<numStrings; i++ )
		{
			if ( _colorSource == RenderDataSourceEnum.NODE ||
				_colorSource == RenderDataSourceEnum.CELL )
            {
                color = colorAt(this._colors, this._colormap, i);
			}

			int rgbColor = color.getRGB();
			
			arrayValue = arrayobj1.getValue(i);
			_convertNDCToDC(coord, arrayValue);

			TextBitmap bitMap = bitMaps[i];

			// A per-string anchor overrides the alignment setting.
			if (anchor != null)
			{
				byte myAnchor = anchor[i];
				hAlign = _flagToHorizontal(myAnchor);
				vAlign = _flagToVertical(myAnchor);
			}
			int height = bitMap.getHeight();
			int width = bitMap.getWidth();
			byte[] pixels = bitMap.getBits();
			int rowStride = bitMap.getBytesPerScanline();
			PointFloat2 bitMapOffset = bitMap.getOffset(hAlign, vAlign);
			int offsetX = coord[0] - (int)bitMapOffset.getX();
			int offsetY = coord[1] + (int)bitMapOffset.getY() - height;
			// constant z bias so text appears in front.
			int z = coord[2] + 10;
			int[] surfacePixels = null;
			// A pixelmap supplies its own colours and draws where the alpha byte is non-zero. A
			// plain bitmap draws its set bits in the text colour.
			boolean pixelMap = bitMap instanceof TextPixelmap;
			if (pixelMap)
			{
				surfacePixels = ((TextPixelmap)(bitMap)).getPixels();
			}

			int start = ((offsetY) * _windowWidth + offsetX);
			int surfaceOffset = 0;
             // Bitmap rows are read from the last scanline backwards as screen rows advance, while
             // pixelmap pixels are read forward row by row.
             int row = (height - 1) * rowStride;
            for ( int y=0; y<height; y++ )
			{
				int yy = y + offsetY;
				if ( yy >= 0 && yy < _windowHeight )
				{
					int ndx = start;
					for ( int x=0; x<width; x++ )
					{
						boolean drawPixel = false;
						if (pixelMap)
						{
							rgbColor = surfacePixels[surfaceOffset++];
							if ( (rgbColor & 0xFF000000) != 0 )
							{
								drawPixel = true;
							}
						}
						else 
						{
							// Bits are read most significant first: pixel x is bit 7 - x%8 of byte
							// x/8, so x=10 tests byte 1 against mask 0x20.
							drawPixel = ((pixels[row + (x >> 3)] & (0x1 << (7 - (x & 7)))) != 0) ?  true : false; 
						}
						if ( drawPixel)
						{
							int xx = x + offsetX;
							if ( 0 <= xx && xx < _windowWidth )
							{
								// Under a fresco the text is drawn without a depth test and marked
								// for finishFresco.
								if ( frescoDepth > 0 )
								{
									_pixelBuffer[ndx] = rgbColor;
									fragmentMask[ndx] = true;
								}
								else if ( _depthBuffer == null )
								{
									_pixelBuffer[ndx] = rgbColor;
								}
								else
								{   // Draw if the current z is >= the depth buffer value.
									if ( z >= _depthBuffer[ndx] )
									{
										_pixelBuffer[ndx] = rgbColor;
										_depthBuffer[ndx] = z;
									}
                                }
							}
						}
						// The index advances for clipped columns too, so it stays aligned with x.
						ndx++;
					}
					start += _windowWidth;
					row -= rowStride;
				}
                else
                {
                   // Rows outside the window still advance both sources, so later rows stay
                   // aligned.
                   surfaceOffset += width;
                   start += _windowWidth;
                   row -= rowStride;
                }
			}
		}
	}






	/**
	 * Paints 3D text.
     * @param arrayobj Reference to  an Array containing the data values.
	 * @param stra Array of strings.
	 * @param formatted True if the string is formatted.
	 */
	public void paint3DText(ArrayPointFloat3 arrayobj, ArrayString stra, boolean formatted)
	{

		
		int numStrings = stra.getNumValues();

		Color color = _textAttribute.getColor();
		if ( _colorSource == RenderDataSourceEnum.CELL_SET )
		{
			color = colorAt(this._colors, this._colormap, 0);
		}
		if ( graphics != null )
			graphics.setColor(color);

		// This layout size is handed to both traversals. The bitmap is then warped onto the screen
		// quad, so the on-screen size comes from the four corners.
		int size = 24;
		
		_textAttribute.getHorizontalAlignment();
		_textAttribute.getVerticalAlignment();

		TextProperty textProp = _textAttribute.toTextProperty();

		// 12 integer values are expected.
		int[] coord = new int[12];


		float[] backLeftPt = new float[9];
		PointFloat3[] axisMapReferencePoints = new PointFloat3[4];

		float[] bitmapCoord =  new float[8];
		float[] pixelCoord = new float[8];



		for ( int i=0; i<numStrings; i++ )
		{
			if ( _colorSource == RenderDataSourceEnum.NODE ||
				_colorSource == RenderDataSourceEnum.CELL )
            {
                color = colorAt(this._colors, this._colormap, i);
				if ( graphics != null )
					graphics.setColor(color);
			}

			// Each string takes four consecutive points as the corners of its quad.
			axisMapReferencePoints[0] = arrayobj.getValue(4 * i + 0);
			axisMapReferencePoints[1] = arrayobj.getValue(4 * i + 1);
			axisMapReferencePoints[2] = arrayobj.getValue(4 * i + 2);
			axisMapReferencePoints[3] = arrayobj.getValue(4 * i + 3);
			_convertNDCToDC(coord, axisMapReferencePoints);

			String str = stra.getValue(i);
			TextParserBase textParser = null;
			if ( formatted )
				textParser = new FormattedTextParser(str);
			else
				textParser = new SimpleTextParser(str);		
			TextExtentsVisitor textExtentsVisitor = new TextExtentsVisitor();
			// This call also calculates the offsets for the baseline.
			textParser.traverse(textProp, color, textExtentsVisitor, size, 0, 0.0);
	
 		    TextExtentsVector textExtentsVector = textExtentsVisitor.getExtents();

			// Compute geometry of the bitmap in pixel coordinates (DC).
			
			int baseline = textExtentsVector.getAscent(0);
			int bitmapWidth = textExtentsVector.getMaxWidth();
			int bitmapHeight = textExtentsVector.getTotalHeight();
			boolean useMultiColor = false;
			if ((color instanceof HighlightColor))
			{
				// HighlightColor text is always drawn in a single color.
				useMultiColor = false;
			}
			else
			{
				// Multi-colour rendering needs formatted text that changes colour and Graphics2D.
				// Otherwise the text is drawn white on black, and drawBitmapOnTriangle paints
				// every non-black pixel in the text colour.
				useMultiColor = formatted && textExtentsVisitor.hasColorChanged() && hasGraphics2D;
			}
			Bitmap textBitmap = new Bitmap(bitmapWidth, bitmapHeight, false, useMultiColor);

			Graphics g = textBitmap.getImage().getGraphics();

			if (useMultiColor)
			{
				g.setColor(color);
			}
			else
			{
				// Clear the offscreen buffer and set the color to white.
				g.setColor(Color.black);
				g.fillRect(0, 0, bitmapWidth, bitmapHeight);
				g.setColor(Color.white);
			} // END:  else using single color text.


			// Render the formatted text into the bitmap.
			BitmapTextVisitor visitor = // In pixel coords.
				new BitmapTextVisitor(g,
									   textExtentsVector,
									   textProp.getJustification(),
									   0,
									   0,
									   useMultiColor);
			textParser.traverse(textProp, color, visitor, size, baseline, 0.0);


			// Bitmap corners are listed in the same order as the screen corners they map to:
			// corner 0 pairs with (0, height-1) and corner 2 with (width-1, 0).
			bitmapCoord[0] = 0;
			bitmapCoord[1] = bitmapHeight - 1;
			bitmapCoord[2] = bitmapWidth - 1;
			bitmapCoord[3] = bitmapHeight - 1;
			bitmapCoord[4] = bitmapWidth - 1;
			bitmapCoord[5] = 0;
            bitmapCoord[6] = 0;
			bitmapCoord[7] = 0;

			pixelCoord[0] = coord[0];
			pixelCoord[1] = coord[1];
			pixelCoord[2] = coord[3];
			pixelCoord[3] = coord[4];
			pixelCoord[4] = coord[6];
			pixelCoord[5] = coord[7];
			pixelCoord[6] = coord[9];
 			pixelCoord[7] = coord[10];

			if(computeTextureMatrix(backLeftPt, bitmapCoord, pixelCoord))
			{
				drawBitmapOnTriangle(coord, textBitmap, backLeftPt, color.getRGB(), useMultiColor);
				// Bitmaps are kept until releaseBitmaps disposes them, so every string drawn holds
				// its bitmap until then.
				cacheBitmap(textBitmap);
			}

		} // END:  for ( int i=0; i<numStrings; i++ )
	}



	/**
	 * Paints line segments using a separate line index array.
     * @param arrayobj1 Reference to  an Array containing the data values.
     * @param arrayobj2 Reference to  an Array containing the data values.
	 */
	public void paintLines(ArrayPointFloat3 arrayobj1, ArrayFloat arrayobj2)
	{

		
		// Obtain information concerning data arrays and determine their validity.
		int numxyz = arrayobj1.getNumValues();
		// Points come in pairs; a trailing odd point is ignored.
		int numLines = numxyz / 2;



		Color color = _lineAttribute.getColor();
		if ( _colorSource == RenderDataSourceEnum.CELL_SET )
        {
            color = colorAt(this._colors, this._colormap, 0);
		}


		// line coordinates
		int[] coord = {0,0,0,0,0,0};
		// line colors
		Color[] lineColor = new Color[2];
		lineColor[0] = color;
		lineColor[1] = color;

		// Converts per-line widths given in points into device pixels.
		double widthScale = (double)_supersample * screenResolution * 2.54 / 72.0;
		// An attribute width is only scaled by the supersample factor, while widths from the width
		// array go through widthScale. widthScale treats screenResolution as pixels per
		// centimetre, since a point is 2.54/72 cm: 3 points at 40 pixels per cm is about 4.23
		// pixels.
		double lineWidth = (double)_lineAttribute.getLineWidth() * _supersample;
		if ( _lineWidthSource == RenderDataSourceEnum.CELL_SET )
		{
			lineWidth = _lineWidths.getValue(0) * widthScale;
		}

		// Imposes a minimum size of 1 pixel, 1.333 for supersample
		double minLineWidth = _supersample == 1 ? 1.0 : 1.3333333333333333 * _supersample;
		if ( lineWidth < minLineWidth )
			lineWidth = minLineWidth;


		// dashing
		int pattern = _lineAttribute.getLineStyle();
		if ( _linePatternSource == RenderDataSourceEnum.CELL_SET )
			pattern = _linePatterns.getValue(0);

        // if there is no line pattern then the dash pattern will be null.
		double[] dashPattern = dashPattern(pattern);

		// line endpoints
		 PointFloat3[] endpoints = new PointFloat3[2];


			for ( int i=0; i<numLines; i++ )
			{
				endpoints[0] = arrayobj1.getValue(2 * i + 0);
				endpoints[1] = arrayobj1.getValue(2 * i + 1);
				_convertNDCToDC(coord, endpoints);

				// determine line width
				if ( _lineWidthSource != RenderDataSourceEnum.NONE )
				{
					// NODE sources use the first endpoint's width and pattern for the whole line.
					if ( _lineWidthSource == RenderDataSourceEnum.CELL )
						lineWidth = _lineWidths.getValue(i) * widthScale;
					else if ( _lineWidthSource == RenderDataSourceEnum.NODE )
						lineWidth = _lineWidths.getValue(2 * i + 0) * widthScale;

					if ( lineWidth < minLineWidth )
						lineWidth = minLineWidth;
				}

				// determine line pattern
				if ( _linePatternSource != RenderDataSourceEnum.NONE )
				{
					if ( _linePatternSource == RenderDataSourceEnum.CELL )
						pattern = _linePatterns.getValue(i);
					else if ( _linePatternSource == RenderDataSourceEnum.NODE )
							pattern = _linePatterns.getValue(2 * i + 0);

					dashPattern = dashPattern(pattern);
				}


				// determine line colors
				if ( _colorSource == RenderDataSourceEnum.CELL )
				{
					color = colorAt(this._colors, this._colormap, i);
				}
				if ( _colorSource == RenderDataSourceEnum.NODE )
				{
					lineColor[0] = colorAt(this._colors, this._colormap, 2 * i + 0);
					lineColor[1] = colorAt(this._colors, this._colormap, 2 * i + 1);

					// Now draw
					if ( lineWidth == 1 && dashPattern == null && _zBuffer && frescoDepth == 0)
						drawGouraudLine(coord, lineColor);
					else
						_rasterizeLine(coord, lineColor, lineWidth, dashPattern);
				}
				else
				{

					// The single-pixel drawers always test and write depth and ignore the fragment
					// mask. They are used only for an exact width of 1 with no dash, the z-buffer
					// on and no fresco. Width 1 is reachable only at factor 1, because the floor
					// is 4 at factor 3.
					if ( lineWidth == 1 && dashPattern == null && _zBuffer && frescoDepth == 0)
						drawFlatLine(coord, color.getRGB());
					else
					{
						Color[] colors = new Color[1];
						colors[0] = color;
						_rasterizeLine(coord, colors, lineWidth, dashPattern);
					}
				}

			}
	}


	/**
	 * Paints line strip.
     * @param arrayobj Reference to  an Array containing the data values.
	 */
	public void paintLineStrip(ArrayPointFloat3 arrayobj)
	{

	}


	/**
	 * Paints quads.
     * @param arrayobj Reference to  an Array containing the data values.
	 */
	public void paintQuads(ArrayPointFloat3 arrayobj)
	{

	}


	/**
	 * Paints a series of separate triangles. 
     * @param arrayobj Reference to  an Array containing the data values.
	 */
	public void paintTriangles(ArrayPointFloat3 arrayobj)
	{
		int numxyz = arrayobj.getNumValues();
		// Vertices come in threes; leftover points are ignored.
		int numTriangles = numxyz / 3;


		Color color = _surfaceAttribute.getColor();
		if ( _colorSource == RenderDataSourceEnum.CELL_SET )
		{
            color = colorAt(this._colors, this._colormap, 0);
		}

		double opacity = _surfaceAttribute.getOpacity();
		// Any opacity other than 1 sends untextured triangles to the blending path, ahead of the
		// stipple and fresco handling.
		boolean transparencyOff = Common.isEqual(opacity, 1.0);


		int[] coord = {0,0,0,0,0,0,0,0,0};

		Color[] colors = null;
		PointFloat3[] uv = null;
		Color[] diffuse = null;
		Color[] specular = null;


        
		// Set up the colors, uv coordinates, diffuse and specular arrays.
		if(_surfaceAttribute.getTexture() != null && _textureIndices != null)
		{
			uv = new PointFloat3[3];

            // With a texture, colours come from the diffuse and specular arrays. The defaults,
            // white diffuse and black specular, leave the texel almost unchanged.
            if ( _colorSource == RenderDataSourceEnum.NODE )
			{
				diffuse = new Color[3];
				diffuse[0] = Color.white;
				diffuse[1] = Color.white;
				diffuse[2] = Color.white;
				specular = new Color[3];
				specular[0] = Color.black;
				specular[1] = Color.black;
				specular[2] = Color.black;
			}
            else
			{
				diffuse = new Color[1];
				diffuse[0] = Color.white;
				specular = new Color[1];
				specular[0] = Color.black;
			}
		}

		// per-vertex colors
		else if ( _colorSource == RenderDataSourceEnum.NODE )
		{
				colors = new Color[3];
				colors[0] = color;
				colors[1] = color;
				colors[2] = color;
		}
		else // otherwise one color per triangle
		{
				colors = new Color[1];
				colors[0] = color;
		}


		PointFloat3[] vertices = new PointFloat3[3];


		// Determine the color of the triangles.
		for ( int i=0; i<numTriangles; i++ )
		{
			
			vertices[0] = arrayobj.getValue(3 * i + 0);
			vertices[1] = arrayobj.getValue(3 * i + 1);
			vertices[2] = arrayobj.getValue(3 * i + 2);
		

			_convertNDCToDC(coord, vertices);

			if ( uv != null )  // Assign the uv, diffuse and specular values.
			{
				uv[0] = _textureIndices.getValue(3 * i + 0);
				uv[1] = _textureIndices.getValue(3 * i + 1);
				uv[2] = _textureIndices.getValue(3 * i + 2);

				if ( _colorSource == RenderDataSourceEnum.NODE ) // 3 unique values.
				{
					diffuse[0] = _diffuse.getValue(3 * i + 0);
					diffuse[1] = _diffuse.getValue(3 * i + 1);
					diffuse[2] = _diffuse.getValue(3 * i + 2);
					specular[0] = _specular.getValue(3 * i + 0);
					specular[1] = _specular.getValue(3 * i + 1);
					specular[2] = _specular.getValue(3 * i + 2);
				}
				else if ( _colorSource == RenderDataSourceEnum.CELL ) // One Constant Value
				{
					diffuse[0] = _diffuse.getValue(i);
					// Flat specular color 1 index
					specular[0] = _specular.getValue(i);
				}
			}

			else  // Assign per vertex or constant colors.
			{
				if ( _colorSource == RenderDataSourceEnum.NODE )
				{
					colors[0] = colorAt(this._colors, this._colormap, 3 * i + 0);
					colors[1] = colorAt(this._colors, this._colormap, 3 * i + 1);
					colors[2] = colorAt(this._colors, this._colormap, 3 * i + 2);
				}
				else if (_colorSource == RenderDataSourceEnum.CELL)
				{
					colors[0] = colorAt(this._colors, this._colormap, i);
				}
			}
			
			// Now draw
			if ( !transparencyOff && uv == null )
				fillTranslucentTriangle(coord, colors, opacity);
			else if( _zBuffer && frescoDepth == 0 && uv == null && stippleMask == null )
            {
				// This path is taken only with the z-buffer on, no fresco, no texture and no
				// stipple.
				if ( _colorSource == RenderDataSourceEnum.NODE )
					fillGouraudTriangle(coord, colors);
				else
					_rasterizeZFlatTriangle(coord, colors[0].getRGB());
            }

			else if(uv != null){
				fillTexturedTriangle(coord, diffuse, specular, uv);
			}
			else{
				fillFlatTriangle(coord, colors);
			}

		}
	}


	/**
	 * Paints an initial triangle and then adds more triangles out of the first two vertices. 
     * @param arrayobj Reference to  an Array containing the data values.
	 */
	public void paintTriangleStrip(ArrayPointFloat3 arrayobj)
	{

	}

	private Color colorAt(Array colorSrc, IDataMap colorMap, int index )
	{

		if ( colorMap != null )
		{
			// Colormaps are not supported here
			return Color.black;
		}

		ArrayColor colorArr = new ArrayColor(colorSrc);
		return colorArr.getValue(index);
	}

	/**
	 * Colour components carry 12 fraction bits, the same layout packFixedColor reads: 200 becomes
	 * 819200.
	 */
	private final int toFixed(int x)
	{
		return(x<<12);
	}

	/**
	 * Each component must hold 0..255 in its integer part, i.e. 0..1048575 raw. Nothing is masked,
	 * so a larger or negative value spills into the neighbouring channel. Alpha is always 0xFF.
	 */
	private final int packFixedColor(int r, int g, int b)
	{
		return (0xFF << 24) | ((r>>12)<<16) | ((g>>12)<<8) | (b>>12);
	}



	///////////////////////////////////////////////////////////////////////////
	// Line patterning
	///////////////////////////////////////////////////////////////////////////
	private double[] dashPattern( int n )
	{

		// Zero or negative means solid and returns null. Built-ins 1-3 are created and cached on
		// first use, and an unset index of 4 or more also returns null. Lengths are in line widths
		// and alternate on and off, starting with on.
		if (n > 0)
		{
			double[] dashPattern = null;

			if ( linePatterns == null )
			{
				linePatterns = new Vector();
			}

			// Cache or retrieve a cached dash pattern
			if ( n < linePatterns.size() && linePatterns.elementAt(n) !=null )
			{
				dashPattern = (double[])linePatterns.elementAt(n);
			}
			else
			{
				if ( n < 4 )
				{
					if ( n == 1 )
						dashPattern = new double[]{ 4.0, 4.0 };

					else if ( n == 2 )
						dashPattern = new double[]{ 1.0, 3.0 };

					else if ( n == 3 )
						dashPattern = new double[]{ 5.0, 1.0, 1.0, 1.0 };

					// Cache the dash pattern
					if ( n >= linePatterns.size() )
							linePatterns.setSize(n + 1);

					linePatterns.setElementAt(dashPattern, n);
				}
			}

			return dashPattern;
		}
		return null;
	}






	///////////////////////////////////////////////////////////////////////////
	// Gouraud triangles
	///////////////////////////////////////////////////////////////////////////

	private Partials computePartials(int[] coord, int[] index, Color[] color)
	{
		// Plane gradients of depth and colour across the triangle, by Cramer's rule on the two
		// edges from vertex index[0]. Depth is returned with 8 fraction bits (x256) and colours
		// with 12 (x4096), matching what fillGouraudTriangle unpacks. For (0,0), (4,0), (0,2) with
		// depths 0, 8, 4: denom = 8, dzdx = 2 and dzdy = 2, stored as 512 and 512.
		int x1 = coord[3*index[0]+0];
		int y1 = coord[3*index[0]+1];
		int x2 = coord[3*index[1]+0];
		int y2 = coord[3*index[1]+1];
		int x3 = coord[3*index[2]+0];
		int y3 = coord[3*index[2]+1];

		int dy1 = y2-y1;
		int dy2 = y3-y1;
		int dx1 = x2-x1;
		int dx2 = x3-x1;

		// denom is twice the signed screen area. Zero means the vertices are collinear and there
		// is no plane to interpolate, so null is returned and the caller draws nothing.
		int denom = dx1*dy2-dx2*dy1;
		if ( denom == 0 )
			return null;

		float recsq = 1/(float)(denom);

		int z1 = coord[3*index[0]+2];
		int dz1 = coord[3*index[1]+2]-z1;
		int dz2 = coord[3*index[2]+2]-z1;
		float dzdx = recsq * (dz1*dy2 - dz2*dy1);
		int dzdx_fixed = (int)((256 * dzdx) + 0.5f);
		float dzdy = -recsq * (dz1*dx2 - dz2*dx1);
		int dzdy_fixed = (int)((256 * dzdy) + 0.5f);

		Color color1 = color[index[0]];
		Color color2 = color[index[1]];
		Color color3 = color[index[2]];

		int dr1 = color2.getRed()-color1.getRed();
		int dr2 = color3.getRed()-color1.getRed();
		float drdx = recsq * (dr1*dy2 - dr2*dy1);
		int drdx_fixed = (int)((4096.0f * drdx) + 0.5f);
		float drdy = -recsq * (dr1*dx2 - dr2*dx1);
		int drdy_fixed = (int)((4096.0f * drdy) + 0.5f);

		int dg1 = color2.getGreen()-color1.getGreen();
		int dg2 = color3.getGreen()-color1.getGreen();
		float dgdx = recsq * (dg1*dy2 - dg2*dy1);
		int dgdx_fixed = (int)((4096.0f * dgdx) + 0.5f);
		float dgdy = -recsq * (dg1*dx2 - dg2*dx1);
		int dgdy_fixed = (int)((4096.0f * dgdy) + 0.5f);

		int db1 = color2.getBlue()-color1.getBlue();
		int db2 = color3.getBlue()-color1.getBlue();
		float dbdx = recsq * (db1*dy2 - db2*dy1);
		int dbdx_fixed = (int)((4096.0f * dbdx) + 0.5f);
		float dbdy = -recsq * (db1*dx2 - db2*dx1);
		int dbdy_fixed = (int)((4096.0f * dbdy) + 0.5f);

		return new Partials( dzdx_fixed, dzdy_fixed, drdx_fixed, drdy_fixed, dgdx_fixed, dgdy_fixed, dbdx_fixed, dbdy_fixed );
	}





	/**
	 * Computes the same gradients as computePartials but as floats. The 'de' outputs are
	 * per-column (x) steps and the 'dr' outputs are per-row (y) steps. Each pair is filled only
	 * when both of its outputs are non-null. The colour, diffuse and uv arrays are read at the
	 * reordered vertex indices, so they need three entries whenever their increments are
	 * requested. On a degenerate triangle every supplied increment is zeroed and false is
	 * returned.
	 */
	private boolean setupTriangleIncrements(int[] coord, int[] index, 
		Color[] color, Color[] diffuse, PointFloat3[] uv,
		ColorIncrement deCol, ColorIncrement deRow,
		ColorIncrement deDif, ColorIncrement drDif, 
		DepthIncrement deDep, DepthIncrement drDep,
		UVIncrement de_uv, UVIncrement dr_uv)
	{
		int x1 = coord[3*index[0]+0];
		int y1 = coord[3*index[0]+1];
		int z1 = coord[3*index[0]+2];
		int x2 = coord[3*index[1]+0];
		int y2 = coord[3*index[1]+1];
		int z2 = coord[3*index[1]+2];
		int x3 = coord[3*index[2]+0];
		int y3 = coord[3*index[2]+1];
		int z3 = coord[3*index[2]+2];

		int dy1 = y2-y1;
		int dy2 = y3-y1;
		int dx1 = x2-x1;
		int dx2 = x3-x1;

		int denom = dx1*dy2-dx2*dy1;
		if ( denom == 0 )
		{
			if(deCol != null )
				deCol.set(0.0f,0.0f,0.0f);  
			if(deRow != null )
				deRow.set(0.0f,0.0f,0.0f); 
			if(deDif != null )
				deDif.set(0.0f,0.0f,0.0f);  
			if(drDif != null )
				drDif.set(0.0f,0.0f,0.0f); 

	   		if(deDep != null )
				deDep.set(0.0f);  
			if(drDep != null )
				drDep.set(0.0f);

			if(de_uv != null )
				de_uv.set(0.0f,0.0f,0.0f);  
			if(dr_uv != null )
				dr_uv.set(0.0f,0.0f,0.0f);

			return false;
		}

		float recsq = 1/(float)(denom);

		int dz1 = z2-z1;
		int dz2 = z3-z1;

		if ( deDep != null && drDep != null)
		{
			float dedz = recsq * (dz1*dy2 - dz2*dy1);
			float drdz = -recsq * (dz1*dx2 - dz2*dx1);
			deDep.set(dedz);
			drDep.set(drdz);
		}	

		if ( deCol != null && deRow != null )
		{
			Color color1 = color[index[0]];
			Color color2 = color[index[1]];
			Color color3 = color[index[2]];

			int dr1 = color2.getRed()-color1.getRed();
			int dr2 = color3.getRed()-color1.getRed();
			float dedr = recsq * (dr1*dy2 - dr2*dy1);
			float drdr = -recsq * (dr1*dx2 - dr2*dx1);

			int dg1 = color2.getGreen()-color1.getGreen();
			int dg2 = color3.getGreen()-color1.getGreen();
			float dedg = recsq * (dg1*dy2 - dg2*dy1);
			float drdg = -recsq * (dg1*dx2 - dg2*dx1);

			int db1 = color2.getBlue()-color1.getBlue();
			int db2 = color3.getBlue()-color1.getBlue();
			float dedb = recsq * (db1*dy2 - db2*dy1);
			float drdb = -recsq * (db1*dx2 - db2*dx1);
			deCol.set(dedr, dedg, dedb);
			deRow.set(drdr, drdg, drdb);
		}


		if ( deDif != null && drDif != null )
		{
			Color color1 = diffuse[index[0]];
			Color color2 = diffuse[index[1]];
			Color color3 = diffuse[index[2]];

			int dr1 = color2.getRed()-color1.getRed();
			int dr2 = color3.getRed()-color1.getRed();
			float dedr = recsq * (dr1*dy2 - dr2*dy1);
			float drdr = -recsq * (dr1*dx2 - dr2*dx1);
			int dg1 = color2.getGreen()-color1.getGreen();
			int dg2 = color3.getGreen()-color1.getGreen();
			float dedg = recsq * (dg1*dy2 - dg2*dy1);
			float drdg = -recsq * (dg1*dx2 - dg2*dx1);
			int db1 = color2.getBlue()-color1.getBlue();
			int db2 = color3.getBlue()-color1.getBlue();
			float dedb = recsq * (db1*dy2 - db2*dy1);
			float drdb = -recsq * (db1*dx2 - db2*dx1);

			deDif.set(dedr, dedg, dedb);
			drDif.set(drdr, drdg, drdb);

		}

		if ( de_uv != null && dr_uv != null )
		{
			PointFloat3 color1 = uv[index[0]];
			PointFloat3 color2 = uv[index[1]];
			PointFloat3 color3 = uv[index[2]];

			float dr1 = color2.getX()-color1.getX();
			float dr2 = color3.getX()-color1.getX();
			float dedr = recsq * (dr1*dy2 - dr2*dy1);
			float drdr = -recsq * (dr1*dx2 - dr2*dx1);
			float dg1 = color2.getY()-color1.getY();
			float dg2 = color3.getY()-color1.getY();
			float dedg = recsq * (dg1*dy2 - dg2*dy1);
			float drdg = -recsq * (dg1*dx2 - dg2*dx1);
			float db1 = color2.getZ()-color1.getZ();
			float db2 = color3.getZ()-color1.getZ();
			float dedb = recsq * (db1*dy2 - db2*dy1);
			float drdb = -recsq * (db1*dx2 - db2*dx1);

			de_uv.set(dedr, dedg, dedb);
			dr_uv.set(drdr, drdg, drdb);
		}
		return true;
	}


	private void cacheBitmap( Bitmap textBitmap )
	{
		// specialized bitmap caching scheme.
		bitmapStack.push(textBitmap);
	}

	// Called by a render object in its dispose method
	public void releaseBitmaps( )
	{
		// Disposes bitmaps in reverse order of caching and leaves the stack empty, so a second
		// call does nothing.
		while ( !bitmapStack.empty() )
		{
			Bitmap textBitmap = (Bitmap)bitmapStack.pop();
			textBitmap.dispose();
		}
	}



	/**
		Computes the 3x3 projective transform that takes pixel
		coordinates (stFxfm, four corners) to bitmap coordinates
		(uv, four corners). The result is stored in xform.
	*/

	private boolean computeTextureMatrix(float[] xform, float[] uv, float[] stFxfm)
	{

		// The result is homogeneous: drawBitmapOnTriangle divides u and v by w, so only ratios
		// matter and the weights need no normalising. xform holds rows for x, y and 1 at [0..2],
		// [3..5] and [6..8].
		float a = uv[0] - uv[6];
		float b = uv[1] - uv[7];
		float c = uv[2] - uv[6];
		float d = uv[3] - uv[7];
		float e = uv[4] - uv[6];
		float f = uv[5] - uv[7];

		float g = (c*f -e*d);
		float h = (e*b - a*f);
		float i = (a*d - c*b);

		float E = (stFxfm[3] - stFxfm[5]);
		float F = (stFxfm[4] - stFxfm[2]);
		float G = (stFxfm[5] - stFxfm[1]);
		float H = (stFxfm[1] - stFxfm[3]);
		float I = (stFxfm[0] - stFxfm[4]);
		float J = (stFxfm[2] - stFxfm[0]);

		float K = (stFxfm[2]*stFxfm[5] - stFxfm[4]*stFxfm[3]);
		float L = (stFxfm[4]*stFxfm[1] - stFxfm[0]*stFxfm[5]);
		float M = (stFxfm[0]*stFxfm[3] - stFxfm[2]*stFxfm[1]);

		float m00,m01,m02,m10,m11,m12,m20,m21,m22;

		float d0 = ((stFxfm[6]*G + stFxfm[7]*I + L));
		float d1 = ((stFxfm[6]*H + stFxfm[7]*J + M));
		float d2 = (K+L+M - d0 - d1);
			
		float w0 = g*d0*d1;
		float w1 = h*d1*d2;
		float w2 = i*d2*d0;
		
		m00 = E*w0;
		m10 = F*w0;
		m20 = K*w0;
		
		m01 = G*w1;
		m11 = I*w1;
		m21 = L*w1;
		
		m02 = H*w2;
		m12 = J*w2;
		m22 = M*w2;
		
		xform[0] = m00*uv[0] + m01*uv[2] + m02*uv[4];  
		xform[3] = m10*uv[0] + m11*uv[2] + m12*uv[4];	
		xform[6] = m20*uv[0] + m21*uv[2] + m22*uv[4];  
		
		xform[1] = m00*uv[1] + m01*uv[3] + m02*uv[5];
		xform[4] = m10*uv[1] + m11*uv[3] + m12*uv[5];
		xform[7] = m20*uv[1] + m21*uv[3] + m22*uv[5];
		
		xform[2] = m00 + m01 + m02;
		xform[5] = m10 + m11 + m12;
		xform[8] = m20 + m21 + m22;
		return true;
	}

	// Not used by the software renderer.
	private int startOffsetForFlag(int anchor, int width, int height)
	{
		// Anchors 1 and 2 start from the last column, and all other anchors from column 0.
		if(anchor == 1 || anchor == 2)
			return width - 1;
		return 0;
	}

	private int startOffsetForMask(int flags, int width, int height)
	{
		if((flags & 0x2) == 0)
			return height - 1;
		else
			return 0;	
	}

	/**
	 * A linear mix per channel, done in place within each channel's bit field: alpha 1 gives fPix
	 * and alpha 0 gives cPix. Red 100 blended toward 200 at alpha 0.25 gives 125. Bits below each
	 * field are masked off, so results truncate.
	 */
	private int blendColor(float alpha, int cPix, int fPix) 
	{
		int alphaMask = 0xFF << 24;
		int rMask = (0xFF << 16);
		int gMask = (0xFF << 8);
		int bMask = 0xFF;
		int red, grn, blu;
		red = (int)((cPix & rMask) + alpha * ((fPix & rMask )-(cPix & rMask)));
		grn = (int)((cPix & gMask) + alpha * ((fPix & gMask )-(cPix & gMask)));
		blu = (int)((cPix & bMask) + alpha * ((fPix & bMask )-(cPix & bMask)));

		return (alphaMask | (red & rMask) | (grn & gMask) | (blu & bMask));
	}





	///////////////////////////////////////////////////////////////////////////
	// Worker Methods
	///////////////////////////////////////////////////////////////////////////

	// Fills a circular point of radius r in the buffers.
	private void drawCirclePoint( int xc, int yc, int zc, int rgb, int r ) // Inputs x, y, colour, radius
	{
		int x, y, dl;
		// A radius below 1 plots only the centre pixel, with no clipping, so the centre must lie
		// inside the window. Under a fresco the depth is still written but only the fragment mask
		// is marked, and the colour is left unchanged.
		if (r < 1){
			int idx = _coordsToIndex(xc,yc);
			if( _zBuffer ){
				if( zc >= _depthBuffer[idx] ){
					_depthBuffer[idx] = zc;
					if (frescoDepth == 0)
						_pixelBuffer[idx] = rgb;
					else
						fragmentMask[idx] = true;
				}
			}
			else
				_pixelBuffer[idx] = rgb;
			return;
		}

		// Bresenham circle from the top. Each step fills the span -x..x on rows yc-y and yc+y,
		// skipping the duplicate row when y is 0. Radius 1 gives a plus of five pixels.
		x = 0; 
		y = r;          // r is an int radius, yc and xc are centre x,y coordinates //
		dl = 2 * (1 - r);
		do{

			// scan circle line-by-line and scan-convert //
			if (_zBuffer){
				_rasterizeZColorScanline(-x + xc, x + xc, -y + yc, zc, rgb);
				if( y != 0 )
					_rasterizeZColorScanline(-x + xc, x + xc, y + yc, zc, rgb);
			}
			else {
				_rasterizeColorScanline(-x + xc, x + xc, -y + yc, rgb);
				if( y != 0 )
					_rasterizeColorScanline(-x + xc, x + xc, y + yc, rgb);
			}

			if (dl < 0) {
				if (2 * dl + 2 * y - 1 <= 0) { // Horizontal step
					x += 1;
					dl = dl + 2 * x + 1; 
					continue;
				}
				else { //Diagonal step
					x += 1;
					y -= 1;
					dl = dl + 2 * x - 2 * y + 2;
					continue;
				}
			}
			else if (dl > 0) {
				if (2 * dl - 2 * x - 1 <= 0) {
					//Diagonal step
					x += 1;
					y -= 1;
					dl = dl + 2 * x - 2 * y + 2;
					continue;
				}
				else { //Vertical step
					y -= 1;
					dl = dl - 2 * y + 1;
					continue;
				}
			}
			else { //Diagonal step 
				x += 1;
				y -= 1;
				dl = dl + 2 * x - 2 * y + 2;
				continue;
			}
		}while( y >= 0 );

	}




	// Draws a one pixel wide, single colored, depth tested line.
    private void drawFlatLine(int[] inList, int rgb)
	{
		int dx = inList[0] - inList[3];
		int dy = inList[1] - inList[4];

		// A zero-length line draws nothing, which also keeps majorLength from being zero in the
		// divisions below.
		if(dx == 0 && dy == 0)
			return;

		/*
		** sx and sy select the endpoint to start from,
		** flipX and flipY record negative deltas.
		*/
		int sx = 1;
		int flipX = 0;
		if(dx < 0)
		{
			sx = 0;
			dx = -dx;
			flipX = 1;
		}

		int sy = 1;
		int flipY = 0;
		if(dy < 0)
		{
			sy = 0;
			dy = -dy;
			flipY = 1;
		}

		int start, majorLength;
		boolean xMajor;

		if(dy < dx) 
		{
			/*
			** We are going major by X.
			*/ 
			start = sx;
			xMajor = true;
			// The walk always runs toward increasing x, from the endpoint with the smaller x. The
			// minor direction therefore depends on whether both deltas had the same sign. For
			// (0,0) to (10,5) both deltas are negative, and y increases.
			flipY ^= flipX;
			majorLength = dx;

			// A horizontal line forces the upward minor direction. The walk then moves up one row
			// on its first step, so a line on row 0 would index row -1 and is skipped.
			if(dy == 0)
			{
				flipY = 1;
				if(inList[1] == 0)
					return;
			}
		}
		else 
		{
			/*
			** We are going major by Y.
			*/
			start = sy;
			xMajor = false;
			flipX ^= flipY;
			majorLength = dy;

			if(dx == 0)
			{
				flipX = 1;
				if(inList[0] == 0)
					return;
			}
		}

		/*
		** Compute the z increments.
		*/
		int zInc = _depthToFixed(inList[3 * (1 - start) + 2] - inList[3 * start + 2]) / majorLength;
		// Depth steps linearly per major pixel from the start endpoint toward the end endpoint.
		int z1 = _depthToFixed(inList[3 * start + 2]);

		/*
		** Compute the index into the array.
		*/ 
		int index = _coordsToIndex(inList[3 * start + 0], inList[3 * start + 1]);

		int twoDy = dy << 1;
		int twoDx = dx << 1;

		if(xMajor)
		{
			int threshold = dy;
			int minorInc = _windowWidth;
			// The threshold starts at dy, which is never negative, so the first iteration always
			// takes a minor step. In the downward case the index is backed up a row first to
			// cancel that step.
			if(flipY != 0)
				minorInc = -_windowWidth;
			else
				index -= minorInc;

			// Draws majorLength pixels from the start endpoint, so the far endpoint itself is not
			// drawn. Depth is always tested and written, which is why paintLines uses this only
			// with the z-buffer on and no fresco.
			for(int i = 0; i < dx; i++)
			{
				if(threshold >= 0)
				{
					index += minorInc;
					threshold -= twoDx;
				}

				int z = _roundFixedToDepth(z1);
				if ( z >= _depthBuffer[index] )
				{
					_depthBuffer[index] = z;
					_pixelBuffer[index] = rgb;
				}

				index++;
				threshold += twoDy;
				z1 += zInc;
			}
			return;
		}

		int threshold = dx;
		int majorInc = _windowWidth;
		int minorInc = 1;
		if(flipX != 0)
			minorInc = -1;
		else
			index--;

		for(int i = 0; i < dy; i++)
		{
			if(threshold >= 0)
			{
				index += minorInc;
				threshold -= twoDy;
			}

			int z = _roundFixedToDepth(z1);
			if ( z >= _depthBuffer[index] )
			{
				_depthBuffer[index] = z;
				_pixelBuffer[index] = rgb;
			}

			index += majorInc;
			threshold += twoDx;
			z1 += zInc;
		}
	}

 

	// Draws a one pixel wide, color interpolated, depth tested line.
	private void drawGouraudLine(int[] inList, Color[] cols)
	{
		int dx = inList[0] - inList[3];
		int dy = inList[1] - inList[4];

		if(dx == 0 && dy == 0)
			return;

		int sx = 1;
		int flipX = 0;
		if(dx < 0){
			sx = 0;
			dx = -dx;
			flipX = 1;
		}

		int sy = 1;
		int flipY = 0;
		if(dy < 0){
			sy = 0;
			dy = -dy;
			flipY = 1;
		}

		int start, majorRun;
		boolean xMajor;

		if(dy < dx) 
		{
			/*
			** We are going major by X.
			*/
			start = sx;
			xMajor = true;
			flipY ^= flipX;
			majorRun = dx;

			if(dy == 0)
			{
				flipY = 1;
				if(inList[1] == 0)
					return;
			}
		}
		else 
		{
			/*
			** We are going major by Y.
			*/
			start = sy;
			xMajor = false;
			flipX ^= flipY;
			majorRun = dy;

			if(dx == 0)
			{
				flipX = 1;
				if(inList[0] == 0)
					return;
			}
		}
		// start is the endpoint the walk begins from, so colour and depth are taken from
		// cols[start] and stepped toward cols[end].
		int end = 1 - start;

		// Shift the color values into our fixed point space.
		int pcol = cols[start].getRGB();
		int pcol2 = cols[end].getRGB();
		// Each channel is moved to bits 12-19, giving 12 fraction bits: red comes down from bits
		// 16-23, green up from 8-15 and blue up from 0-7.
		int r1 = (pcol >> 4) & 0x0000FF000;
		int g1 = (pcol << 4) & 0x0000FF000;
		int b1 = (pcol << 12) & 0x0000FF000;
		int r2 = (pcol2 >> 4) & 0x0000FF000;
		int g2 = (pcol2 << 4) & 0x0000FF000;
		int b2 = (pcol2 << 12) & 0x0000FF000;

		// These are integer steps per major pixel. For example, red going from 0 to 255 over 10
		// pixels adds 104448 (25.5 in 12-bit fixed point) on each step. Truncation can leave the
		// last pixel slightly short of the end colour.
		int rInc = (r2 - r1)/majorRun;
		int gInc = (g2 - g1)/majorRun;
		int bInc = (b2 - b1)/majorRun;

		/*
		** Compute the depth values.
		*/
		int depth = _depthToFixed(inList[3 * start + 2]);
		int zIncrement = (_depthToFixed(inList[3 * end + 2]) - depth) / majorRun;

		/*
		** Compute the index into the array.
		*/ 
		int index1 = _coordsToIndex(inList[3 * start + 0], inList[3 * start + 1]);

		int twoDy = dy << 1;
		int twoDx = dx << 1;

		if(xMajor)
		{
			int th = dy;
			int deltaMinor = _windowWidth;
			if(flipY != 0)
				deltaMinor = -_windowWidth;
			else
				index1 -= deltaMinor;

			for(int i = 0; i < dx; i++)
			{
				if(th >= 0)
				{
					index1 += deltaMinor;
					th -= twoDx;
				}

				int z = _roundFixedToDepth(depth);
				if ( z >= _depthBuffer[index1])
				{
					_depthBuffer[index1] = z;
					_pixelBuffer[index1] = packFixedColor(r1, g1, b1);
				}

				index1++;
				th += twoDy;
				r1 += rInc;
				g1 += gInc;
				b1 += bInc;
				depth += zIncrement;
			}
			return;
		}

		int th = dx;
		int deltaMajor = _windowWidth;
		int deltaMinor = 1;
		if(flipX != 0)
			deltaMinor = -1;
		else
			index1--;

		for(int i = 0; i < dy; i++)
		{
			if(th >= 0)
			{
				index1 += deltaMinor;
				th -= twoDy;
			}

			int z = _roundFixedToDepth(depth);
			if ( z >= _depthBuffer[index1])
			{
				_depthBuffer[index1] = z;
				_pixelBuffer[index1] = packFixedColor(r1, g1, b1);
			}

			index1 += deltaMajor;
			th += twoDx;
			r1 += rInc;
			g1 += gInc;
			b1 += bInc;
			depth += zIncrement;
		}
	}	

	/**
	 * General line drawer for wide, dashed or colour-interpolated lines and for drawing under a
	 * fresco. Widths below 2 draw single pixels. Otherwise a Pen of radius (int)(width/2) is
	 * stamped at every step, e.g. width 5 gives radius 2 and a 5x5 stamp. One colour gives a flat
	 * line, and two are interpolated from the start endpoint. Without the z-buffer, depth is
	 * ignored entirely.
	 */
	protected void _rasterizeLine(int[] inList, Color[] cols, double width, double[] pattern)
	{
		int rgb = cols[0].getRGB();

		int dx = inList[0] - inList[3];
		int dy = inList[1] - inList[4];

		if(dx == 0 && dy == 0)
			return;

		int sx = 1;
		boolean flipX = false;
		if(dx < 0)
		{
			sx = 0;
			dx = -dx;
			flipX = true;
		}

		int sy = 1;
		boolean flipY = false;
		if(dy < 0)
		{
			sy = 0;
			dy = -dy;
			flipY = true;
		}

		/*
		** Walk along the longer axis, starting at the
		** endpoint selected by sx or sy.
		*/ 
		int start, majorLength;
		boolean xMajor;

		if(dy < dx) 
		{
			start = sx;
			xMajor = true;
			flipY ^= flipX;
			majorLength = dx;

			if(dy == 0)
			{
				flipY = true;
				if(inList[1] == 0)
					return;
			}
		}
		else 
		{
			start = sy;
			xMajor = false;
			flipX ^= flipY;
			majorLength = dy;

			if(dx == 0)
			{
				flipX = true;
				if(inList[0] == 0)
					return;
			}
		}
		int end = 1 - start;

		ColorValue col = null;
		ColorIncrement deCol = null;

		if(cols.length != 1)
		{
			col = new ColorValue(cols[start]);
			deCol = new ColorIncrement(cols[end], cols[start], majorLength);
		}


		/*
		** Compute the depth values.
		*/
		DepthValue z = null;
		DepthIncrement deZ = null;

		if(_zBuffer)
		{
			z = new DepthValue(inList[3 * start + 2]);
			deZ = new DepthIncrement(inList[3 * end + 2], inList[3 * start + 2], majorLength);
		}

		int xCoord = inList[3 * start + 0];
		int yCoord = inList[3 * start + 1];

		/*
		** Compute the index into the array.
		*/ 

		int index = yCoord * _windowWidth + xCoord;

		int twoDy = dy << 1;
		int twoDx = dx << 1;

		Pen pen = null;
		int penSize = (int) (width / 2.0);
		if (penSize > 0)
		{
			pen = new Pen(penSize);
		}

		// Dash lengths are measured in line widths: each major step adds the Euclidean length per
		// step divided by the width. A horizontal line of width 2 advances 0.5 per pixel, so
		// pattern 1 ({4, 4}) gives about 8 pixels on and 8 off.
		int patternIndex = 0;
		double ptx = 0.0;
		double ptxInc = 0.0;
		double ptyInc = 0.0;

		if (pattern != null)
		{
			double temp = (double) dx;
			double temp2 = (double) dy;
			double tlen = Math.sqrt(temp * temp + temp2 * temp2);
			double xLen = temp * width;
			double yLen = temp2 * width;
			if (!Common.isZero(xLen))
			{
				ptxInc = tlen / xLen;
			}
			if (!Common.isZero(yLen))
			{
				ptyInc = tlen / yLen;
			}
		}

		
		if (xMajor) {

			int th = dy;
			int minorInc;
			int yInc;
			if (flipY)
			{
				minorInc = -_windowWidth;
				yInc = -1;
			}
			else
			{
				minorInc = _windowWidth;
				yInc = 1;
				index -= minorInc;
				yCoord--;
			}

			for (int i = 0; i < dx; i++) 
			{
				if (th >= 0) 
				{
					index += minorInc;
					yCoord += yInc;
					th -= twoDx;
					if (pen != null)
						pen.yStep(flipY);
				}

				boolean draw = true;
				if (pattern != null && 0x01 == (patternIndex & 0x01)) // odd parts of pattern draw nothing
					draw = false;
				if (draw) 
				{
					if ( col != null)
					{
						rgb = col.toPixel();
					}
					if (pen != null)
					{
						// Respect min/max rect and draw the pen.
						int numScans = pen.getNumScans();
						int minScan = 0;
						int maxScan = numScans - 1;

						// Clips the pen footprint to the window. Stamp rows and columns that would
						// fall outside are skipped, e.g. radius 2 at y=1 starts at stamp row 1.
						if (yCoord + minScan - penSize  < 0)
						{
							minScan = penSize - yCoord;
						}
						if (yCoord + maxScan - penSize >= _windowHeight)
						{
							maxScan = _windowHeight + penSize - yCoord - 1;
						}
						int minX = 0;
						int maxX = numScans - 1;

						if (xCoord + minX - penSize < 0)
						{
							minX = penSize - xCoord;
						}
						if (xCoord + maxX - penSize >= _windowWidth)
						{
							maxX = _windowWidth + penSize - xCoord - 1;
						}
						int penIndex = index + (minScan - penSize)* _windowWidth + (minX - penSize);
						for (int j = minScan; j <= maxScan; j++) 
						{
							int colPenIndex = penIndex;
							for (int k = minX; k <= maxX; k++) 
							{
								if (pen.test(j, k)) 
								{
									if (z == null )
									{
										_pixelBuffer[colPenIndex] = rgb;	
									}
									else 
									{
										int zz = z.toInt();
										if ( zz >= _depthBuffer[colPenIndex])
										{
										   // Under a fresco the depth is left alone and the pixel
										   // is marked in fragmentMask so finishFresco can set its
										   // depth.
										   if (frescoDepth == 0)
											   _depthBuffer[colPenIndex] = zz;
                                           else
                                             fragmentMask[colPenIndex] = true;
										   _pixelBuffer[colPenIndex] = rgb; 
										}
									} 	
								} // END: if (pen.test(j,k))
								colPenIndex++;
							} // END:  for (int k = minX; k <= maxX; k++)
							penIndex += _windowWidth;
						} // END: for (int j = minScan; j <= maxScan; j++)  
					}  // END: if (pen != null)
					else 
					{
						if (z == null)
						{
							_pixelBuffer[index] = rgb;
						}
						else 
						{
							int zz = z.toInt();
							if ( zz >= _depthBuffer[index])
							{
								if (frescoDepth == 0)
									_depthBuffer[index] = zz;
								else
									fragmentMask[index] = true;
								_pixelBuffer[index] = rgb;
							}
						}	
					}

				} // END:  if (draw)
				index++;
				xCoord++;
				th += twoDy;

				/*
				** Bump up the color by the incrementors.
				*/

				if (col != null)
				{
					col.add(deCol);
				}
				if (z != null)
				{
					z.add(deZ);
				}
				ptx += ptxInc;
				if (pattern != null && ptx > pattern[patternIndex])
				{
					ptx -= pattern[patternIndex];
					patternIndex++;
					if (patternIndex >= pattern.length)
					{
						patternIndex = 0;
					}
				}
				if (pen != null)
					pen.xStep(flipX);
			}
			return;
		}

		//  Y is major.
		int th = dx;
		int majorInc = _windowWidth;
		int yInc = 1;
		int minorInc;
		if (flipX)
			minorInc = -1;
		else
		{
			minorInc = 1;
			index--;
			xCoord--;
		}
			
		for ( int i = 0; i < dy; i++) 
		{
			if (th >= 0) 
			{
				index += minorInc;
				xCoord += minorInc;
				th -= twoDy;
				if (pen != null)
					pen.xStep(flipX);
			}
			boolean draw = true;
			if (pattern != null && 0x01 == (patternIndex & 0x01)) // odd parts of pattern draw nothing
				draw = false;
			if (draw) 
			{
				if (col != null)
				{
					rgb = col.toPixel();
				}
				if (pen != null)
				{

					// Respect min/max rect and draw the pen.
					int numScans = pen.getNumScans();
					int minScan = 0;
					int maxScan = numScans - 1;
					if (yCoord + minScan - penSize  < 0)
					{
						minScan = penSize - yCoord;
					}
					if (yCoord + maxScan - penSize >= _windowHeight)
					{
						maxScan = _windowHeight + penSize - yCoord - 1;
					}
					int minX = 0;
					int maxX = numScans - 1;
					if (xCoord + minX - penSize < 0)
					{
						minX = penSize - xCoord;
					}
					if (xCoord + maxX - penSize >= _windowWidth)
					{
						maxX = _windowWidth + penSize - xCoord - 1;
					}
					int penIndex = index + (minScan - penSize)* _windowWidth + (minX -  penSize);
					for (int j = minScan; j <= maxScan; j++) 
					{
						int colPenIndex = penIndex;
						for (int k = minX; k <= maxX; k++) 
						{
							if (pen.test(j, k)) 
							{
								if (z == null )
								{
									_pixelBuffer[colPenIndex] = rgb;	
								}
								else 
								{
									int zz = z.toInt();
									if ( zz >= _depthBuffer[colPenIndex])
									{
									   if (frescoDepth == 0)
										   _depthBuffer[colPenIndex] = zz;
                                       else
                                         fragmentMask[colPenIndex] = true;
									   _pixelBuffer[colPenIndex] = rgb; 
									}
								} 	
							} // END: if (pen.test(j,k))
							colPenIndex++;
						} // END:  for (int k = minX; k <= maxX; k++)
						penIndex += _windowWidth;
					} // END: for (int j = minScan; j <= maxScan; j++)  
				}  // END: if (pen != null)
				else 
				{
					if (z == null)
					{
						_pixelBuffer[index] = rgb;
					}
					else 
					{
						int zz = z.toInt();
						if ( zz >= _depthBuffer[index])
						{
							if (frescoDepth == 0)
								_depthBuffer[index] = zz;
							else
								fragmentMask[index] = true;
							_pixelBuffer[index] = rgb;
						}
					}	
				} // END: else  

		
			} // END: if (draw)
			
            index += majorInc;
			yCoord += yInc;
            th += twoDx;

			if (col != null)
			{
				col.add(deCol);
			}
			if (z != null)
			{
				z.add(deZ);
			}
			ptx += ptyInc;
			if (pattern != null && ptx > pattern[patternIndex])
			{
				ptx -= pattern[patternIndex];
				patternIndex++;
				if (patternIndex >= pattern.length)
				{
					patternIndex = 0;
				}
			}
			if (pen != null)
				pen.yStep(flipY);
		} // END: for ( int i = 0; i < dy; i++)	 
	} 
		





	// Maps a bitmap onto the screen quad given in inList using the projective
	// transform affineTransform (pixel -> bitmap coordinates).
	private void drawBitmapOnTriangle( int[] inList,
                                       Bitmap bitmap,
									   float[] affineTransform,
									   int rgb,
									   boolean hasColor){
	    // Scan-converts the four-corner quad from the corner with the largest y down to the
	    // smallest. It walks one edge chain each way round the corners and maps every pixel back
	    // through the projective transform to the nearest texel. It writes colour only: there is
	    // no depth test or write, and the fragment mask is untouched.
	    int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
        int[] dArray = bitmap.getPixels();

		// Find the corner with the largest y.
		int index = 0;
		int maxY = inList[3 * index + 1];
		int minY = inList[3 * index + 1];
		for(int i=1; i<4; i++)
		{
			int loc = inList[3*i+1];
			if(loc > maxY)
			{
				index = i;
				maxY = loc;
			}
			if(loc < minY)
				minY = loc;
		}

		int swap = 0;
		// indexUp walks forward round the corners and indexDown walks backward. After a swap the
		// directions are exchanged, and swap selects which way each chain steps when an edge ends.
		int indexUp = (index + 1) % 4;
		int indexDown = (index + 3) % 4;
		int xl = inList[3*index+0];
		int xr = xl;
		int yUp = inList[3*indexUp+1];
		int yDown = inList[3*indexDown+1];

	    // This handles the case where the shape is flat along the maxY edge.        
		if(yUp == maxY){
			xl = inList[3*indexUp+0];
			indexUp = (indexUp+1) % 4;
			yUp = inList[3*indexUp+1];
		}
		double slopeL = (double)(inList[3*indexUp+0] - xl) / (maxY - yUp);
 
		if(yDown == maxY){
			xr = inList[3*indexDown+0];
			indexDown = (indexDown+3) % 4;
			yDown = inList[3*indexDown+1];
		}
		double slopeR = (double)(inList[3*indexDown+0] - xr) / (maxY - yDown);

        // Swap so that the left edge starts left of the right edge.
		if(xr < xl || (xr == xl && slopeR < slopeL))
		{
			double temp = slopeL;
			slopeL = slopeR;
			slopeR = temp;
			int indexTemp = indexDown;
			indexDown = indexUp;
			indexUp = indexTemp;
			int yTemp = yDown;
			yDown = yUp;
			yUp = yTemp;
			int xTemp = xr;
			xr = xl;
			xl = xTemp;
			swap = 1;
		}
		
		double xLow = xl;
		double xHigh = xr;

		for(int y = maxY; y >= minY; y--)
		{
			if(y >= 0 && y < _windowHeight)
			{
				int minX = (int)(xLow + 0.5);
				int maxX = (int)(xHigh + 0.5);

				if(minX < 0)
					minX = 0;
				if(maxX >= _windowWidth)
					maxX = _windowWidth-1;

				if(maxX >= minX)
				{
         		   // The transform is applied as [x y 1] times a 3x3 matrix stored by rows, so u,
         		   // v and w step by xform[0..2] per pixel along x. Only u/w and v/w are used,
         		   // which makes the overall scale irrelevant.
         		   float u = minX*affineTransform[0] + y*affineTransform[3] + affineTransform[6];
		           float v = minX*affineTransform[1] + y*affineTransform[4] + affineTransform[7];
		           float w = minX*affineTransform[2] + y*affineTransform[5] + affineTransform[8];
		           float ui = affineTransform[0];
          	       float vi = affineTransform[1];
           		   float wi = affineTransform[2];

		           for(int x = minX; x <= maxX; x++)
		   		   {
		                 boolean draw = false;
                         // Adding 0.5 picks the nearest texel for non-negative coordinates.
                         int uu = (int)(u/w + 0.5);
                         int vv = (int)(v/w + 0.5);
                         if(uu >= 0 && uu < bWidth && vv >= 0 && vv < bHeight)
                         {
                             // Colour bitmaps draw in their own colour where alpha is non-zero.
                             // Other bitmaps draw any non-black pixel in rgb.
                             if (hasColor)
                             {
								rgb = dArray[vv * bWidth + uu];
								if ( (rgb & 0xFF000000) != 0 )
								{
									draw = true;
								}
                             }
                             else if ( (dArray[vv * bWidth + uu] & 0x00FFFFFF) != 0 )
							 {
								draw = true;
							 }
						}
						if ( draw)
						{
 							int pixelIndex = _coordsToIndex(x,y);
							_pixelBuffer[pixelIndex] = rgb;
						}
						// Now update u,v,w
						u += ui;
						v += vi;
						w += wi;
					}
                 }	
			 } // END:  if (y >= 0 && y < _windowHeight)

			xLow += slopeL;
			xHigh += slopeR;
				
			// Check whether the left edge is done
            if(y == yUp)
			{
				int prevY = yUp;
                int t = inList[3*indexUp+0];
                xLow = t;
				if(swap == 0)
				    indexUp = (indexUp + 1) % 4;
				else
				    indexUp = (indexUp + 3) % 4;
                yUp = inList[3*indexUp+1];

				if(yUp == prevY)
					slopeL = 0.0;
				else
                    slopeL = (double)(inList[3*indexUp+0] - t) / (prevY - yUp);
            }
				
            // Check whether the right edge is done
            if(y == yDown)
			{
				int prevY = yDown;
                int t = inList[3*indexDown+0];
                xHigh = t;
				if(swap == 0)
				   indexDown = (indexDown + 3) % 4;
				else 
				   indexDown = (indexDown + 1) % 4;
                yDown = inList[3*indexDown+1];
				if(yDown == prevY)
					slopeR = 0.0;
				else
                    slopeR = (double)(inList[3*indexDown+0] - t) / (prevY - yDown);
            }
		} // END: for(y = maxY; y >= minY; y--)
    }



	/**
	 * Scan-converts a z-buffered triangle with per-vertex colours in fixed point, colours with 12
	 * fraction bits and depth with 8. It writes depth and colour whenever the test passes and
	 * never consults the stipple or the fragment mask. That is why paintTriangles takes this path
	 * only with the z-buffer on, no fresco and no stipple.
	 */
	private void fillGouraudTriangle( int[] inList, Color[] cols)
	{
		int[] index = new int[3];
		index[0] = 0;
		index[1] = 1;
		index[2] = 2;

		/*
		** Reorder the index so we can
		** just go down the list.
		*/ 
		_reorderTri(inList, index);	

		int x1, y1;
		int x2, y2;
		int x3, y3;

		x1 = inList[3*index[0]+0];
		y1 = inList[3*index[0]+1];
		x2 = inList[3*index[1]+0];
		y2 = inList[3*index[1]+1];
		x3 = inList[3*index[2]+0];
		y3 = inList[3*index[2]+1];

		// After _reorderTri the walk starts at vertex 1 and the short edge bends at vertex 2, so
		// two passes cover rows y1..y2 and then y2..y3.
		int dy = (y2-y1);

		int left, right;
		int longSide = 0; // 1 if the long edge is on the right
		int leftInc = 0, rightInc = 0;
		int minX;
		int pixelIndex = 0;

		int r1, g1, b1;


		/*
		** Check to see if the top of the
		** triangle is horizontal.
		*/ 
		if(dy == 0)
		{
				// Flat top: both edges start on the top row and end at vertex 3. Setting y2 = y3
				// makes the second pass find dy == 0 and stop. A triangle that is flat at both top
				// and bottom is empty.
				dy = y3-y1;
				if(dy == 0)
    	            return;

				rightInc = _coordToFixed(x3 - x2);
            	rightInc /= dy;
				leftInc = _coordToFixed(x3 - x1);
           		leftInc /= dy;
    	        left = _coordToFixed(x1);
            	right = _coordToFixed(x2);
	            y2 = y3;
		}
		else 
		{
			/*
			** If not, we need to figure out
			** which of the left to right is
			** shallow.
			*/
			int tempLinc = _coordToFixed(x2 - x1);
			tempLinc /= dy;
			        
        	int tempRinc;
            
			tempRinc = _coordToFixed(x3 - x1);
			tempRinc /= (y3-y1);

			// The x-per-row slopes decide which side the long edge (vertex 1 to 3) lies on. Equal
			// slopes mean the vertices are collinear, and nothing is drawn.
			if ( tempLinc < tempRinc )
			{
        	  	leftInc = tempLinc;
            	rightInc = tempRinc;
				longSide = 1;
			}
        	else if ( tempLinc == tempRinc )
			{
            	return;
			}
        	else
			{
	        	rightInc = tempLinc;
   	        	leftInc = tempRinc;
				longSide = 0;
			}

			left = _coordToFixed(x1);
			right = left;
		}

		// Adding half a row's step moves both edges to the centre of the first row.
		left += (leftInc>>1);
		right += (rightInc>>1);

		minX = _roundFixedToCoord(left);

		pixelIndex = _coordsToIndex(minX,y1);
	

        /*
		** Compute column increment
		*/
		int col = _windowWidth;

		/*
		** Compute the offset
		*/
		int offset = minX - x1;

		/*
		** Compute the depth values.
		*/

        Partials diffs = computePartials(inList, index, cols);
		if ( diffs == null )
			return;

		int zZ = _depthToFixed(inList[3 * index[0] +2]);
		// Places the interpolants at the centre of the first pixel: offset columns from vertex 1,
		// plus half a column and half a row.
		zZ += (diffs._dzdx * offset);
		zZ += diffs._dzdx>>1; 
		zZ += diffs._dzdy>>1;
		zZ +=  _computeZFudge(diffs._dzdx, diffs._dzdy);
		
		// Shift the color value into our fixed point space.
		int pcol = cols[index[0]].getRGB();
		r1 = (pcol >> 4) & 0x0000FF000;
		g1 = (pcol << 4) & 0x0000FF000;
		b1 = (pcol << 12) & 0x0000FF000;

		r1 += (diffs._drdx * offset);
		g1 += (diffs._dgdx * offset);
		b1 += (diffs._dbdx * offset);

		r1 += diffs._drdx>>1;
		g1 += diffs._dgdx>>1;
		b1 += diffs._dbdx>>1;
	
		r1 += diffs._drdy>>1;
		g1 += diffs._dgdy>>1;
		b1 += diffs._dbdy>>1;

		/*
		** Walk from minY to maxY.
		*/ 

		for(int y = 0; y < 2; y++)
		{
			for(int i = 0; i < dy; i++)
			{
				int startX = _roundFixedToCoord(left);
				int stopX = _roundFixedToCoord(right);

				for(int j = startX; j < stopX; j++)
				{
                    // Adding 128 rounds the 8-bit fraction to the nearest depth before the test.
                    int z = (zZ+128); 
					if ( (z>>8) >= _depthBuffer[pixelIndex])
                    {
						_depthBuffer[pixelIndex]  = z>>8;

						// Takes the integer part of each 12-bit channel: red bits 12-19 shift up
						// to 16-23, green to 8-15 and blue down to 0-7.
						_pixelBuffer[pixelIndex] = 
							(0xFF<<24) | 
							((r1<<4) & 0xFF0000) |
							((g1>>4) & 0x00FF00) |
							(b1>>12 & 0x0000FF);
                    }

					pixelIndex++; 

					zZ += diffs._dzdx;
					r1 += diffs._drdx;
					g1 += diffs._dgdx;
					b1 += diffs._dbdx;
                }
				// The right edge is read before it advances, because the span stopped there, and
				// the left edge after it advances. deltaX is therefore the distance from the end
				// of this span back to the start of the next one. With 100-pixel rows, a span
				// ending at x=20 and a next start at x=9 gives deltaX 11 and a jump of 89.
				left += leftInc;

				// Step back to the start of the next row.
				int deltaX = _roundFixedToCoord(right) - _roundFixedToCoord(left);
				pixelIndex += col - deltaX;

				right += rightInc;

				zZ += diffs._dzdy;
				// The interpolants moved one column step per pixel drawn. Adding a row step and
				// subtracting deltaX column steps lands them on the next row's first pixel.
				zZ -= deltaX*diffs._dzdx;

				r1 += diffs._drdy;
				r1 -= deltaX*diffs._drdx;

				g1 += diffs._dgdy;
				g1 -= deltaX*diffs._dgdx;

				b1 += diffs._dbdy;
				b1 -= deltaX*diffs._dbdx;
            } // end for

			/*
			** Check if this is the second
			** half of the triangle.
			*/
			dy = y3 - y2;
			if(dy == 0)
				return;

			// When the short edge is on the left, the new left edge starts at vertex 2 and every
			// interpolant restarts there. Otherwise the left edge continues and the values carry
			// over.
			if(longSide == 1)
			{
				/*
				** The short left edge is done; continue
				** it down from x2 to x3 and restart the
				** interpolated values there.
				*/
				leftInc = _coordToFixed(x3 - x2) / dy;
				left = _coordToFixed(x2);
				left += (leftInc>>1);

				int startX = _roundFixedToCoord(left);
				offset = startX - x2;
				pixelIndex = _coordsToIndex(startX, y2);

				zZ = _depthToFixed(inList[3 * index[1] +2]);
				zZ += (diffs._dzdx * offset);
				zZ += diffs._dzdx>>1; 
				zZ += diffs._dzdy>>1;
				zZ +=  _computeZFudge(diffs._dzdx, diffs._dzdy);

				pcol = cols[index[1]].getRGB();
				r1 = (pcol >> 4) & 0x0000FF000;
				g1 = (pcol << 4) & 0x0000FF000;
				b1 = (pcol << 12) & 0x0000FF000;

				r1 += (diffs._drdx * offset);
				g1 += (diffs._dgdx * offset);
				b1 += (diffs._dbdx * offset);

				r1 += diffs._drdx>>1;
				g1 += diffs._dgdx>>1;
				b1 += diffs._dbdx>>1;

				r1 += diffs._drdy>>1;
				g1 += diffs._dgdy>>1;
				b1 += diffs._dbdy>>1;
			}
      		else
			{
				/*
				** The short right edge is done; continue
				** it down from x2 to x3.
				*/
				rightInc = _coordToFixed(x3 - x2) / dy;
				right = _coordToFixed(x2);
				right += (rightInc>>1);
			}
		}
	}

	/**
	 * Uses the same walk as fillGouraudTriangle with float increments. One colour gives a flat
	 * fill and three give interpolation. It honours the stipple and, under a fresco, marks
	 * fragmentMask instead of writing depth. Without a z-buffer every covered pixel is written.
	 */
	private void fillFlatTriangle( int[] inList, Color[] cols)
	{
		int[] index = new int[3];
		index[0] = 0;
		index[1] = 1;
		index[2] = 2;
		
		/*
		** Reorder the index so we can
		** just go down the list.
		*/ 
		_reorderTri(inList, index);	

		int x1, y1;
		int x2, y2;
		int x3, y3;

		x1 = inList[3*index[0]+0];
		y1 = inList[3*index[0]+1];
		x2 = inList[3*index[1]+0];
		y2 = inList[3*index[1]+1];
		x3 = inList[3*index[2]+0];
		y3 = inList[3*index[2]+1];

		/*
		** Check to see if the top of the
		** triangle is horizontal.
		*/ 
		
		int dy = (y2-y1);

		int left, right;
		int longSide = 0; // 1 if the long edge is on the right
		int leftInc = 0, rightInc = 0;
		int minX;
		int pixelIndex = 0;

		int col;

		if(dy == 0)
		{
				dy = y3-y1;
				if(dy == 0)
    	            return;

				rightInc = _coordToFixed(x3 - x2);
            	rightInc /= dy;
				leftInc = _coordToFixed(x3 - x1);
           		leftInc /= dy;
    	        left = _coordToFixed(x1);
            	right = _coordToFixed(x2);
	            y2 = y3;
		}
		else 
		{
			/*
			** If not, we need to figure out
			** which of the left to right is
			** shallow.
			*/
			int tempLinc = _coordToFixed(x2 - x1);
			tempLinc /= dy;
			        
        	int tempRinc;
            
			tempRinc = _coordToFixed(x3 - x1);
			tempRinc /= (y3-y1);

			if ( tempLinc < tempRinc )
			{
        	  	leftInc = tempLinc;
            	rightInc = tempRinc;
				longSide = 1;
			}
        	else if ( tempLinc == tempRinc )
			{
            	return;
			}
        	else
			{
	        	rightInc = tempLinc;
   	        	leftInc = tempRinc;
				longSide = 0;
			}

			left = _coordToFixed(x1);
			right = left;
		}

		left += (leftInc>>1);
		right += (rightInc>>1);

		minX = _roundFixedToCoord(left);

		pixelIndex = _coordsToIndex(minX,y1);
	

        /*
		** Compute column increment
		*/
		col = _windowWidth;

		/*
		** Compute the offset
		*/
		int offset = minX - x1;
		int rowY = y1;

		// With three colours the walk starts from the reordered first vertex, not from cols[0].
		Color color = cols[0];
		if(cols.length == 3)
			color = cols[index[0]];

		DepthValue zZ = null;
		DepthIncrement deZ = null;
		DepthIncrement drZ = null;
		ColorValue r1 = null;
		ColorIncrement deCol = null;
		ColorIncrement drCol = null;

		if(_zBuffer)
		{
			zZ = new DepthValue(inList[3 * index[0] +2]); 
			deZ = new DepthIncrement();
			drZ = new DepthIncrement();
		}
		if(cols.length == 3){
			r1 = new ColorValue(color); 
			deCol = new ColorIncrement();
			drCol = new ColorIncrement();
		}
		
		boolean ok = setupTriangleIncrements(inList, index,
											 cols,
			                                 null, null,
											 deCol, drCol,
											 null, null, 
											 deZ, drZ,
											 null, null);
		if ( !ok )
			return;

		if ( zZ != null )
		{
			// Moves the start values to the centre of the first pixel, as fillGouraudTriangle
			// does.
			zZ.addTimes(drZ, .5f);
			zZ.addTimes(deZ, offset + .5f);
		}
		if ( r1 != null )
		{
			r1.addTimes(drCol, .5f);
			r1.addTimes(deCol, offset + .5f);
		}

		int rgb = 0;
		if ( r1 == null )
			rgb = color.getRGB();

		/*
		** Walk from minY to maxY.
		*/ 

		for(int y = 0; y < 2; y++)
		{
			for(int i = 0; i < dy; i++)
			{
				// The stipple repeats every 32 pixels. Screen rows pick mask rows bottom-up, so
				// row 0 uses mask row 31, while columns use j % 32 directly.
				int row = i + rowY;
				boolean[] stippleRow;

				// Check to see if on stipple test,
				// we need to draw this pixel.
				if ( stippleMask != null )
					stippleRow = stippleMask[31 - row % 32];
				else
					stippleRow = null;

				int startX = _roundFixedToCoord(left);
				int stopX = _roundFixedToCoord(right);

				for(int j = startX; j < stopX; j++)
				{
					if (stippleRow == null || stippleRow[j % 32])
					{
						int pixel = rgb;
						if (r1 != null)
						{
							pixel = r1.toPixel();
						}

						if (zZ == null)
						{
							_pixelBuffer[pixelIndex] = pixel;
						}

						else 
						{
							int zz = zZ.toInt();
							if ( zz >= _depthBuffer[pixelIndex])
							{
								if (frescoDepth == 0)
									_depthBuffer[pixelIndex] = zz;
								else
									fragmentMask[pixelIndex] = true;
								_pixelBuffer[pixelIndex] = pixel;
							}
						}
					}

					pixelIndex++;

					if (r1 != null)
					{
						r1.add(deCol);
					}
					if (zZ != null)
					{
						zZ.add(deZ);
					}
        		} // end for j
				left += leftInc;

				// Step back to the start of the next row.
				int deltaX = _roundFixedToCoord(right) - _roundFixedToCoord(left);
				pixelIndex += col - deltaX;

				right += rightInc;

				// Row step plus deltaX column steps back, as in fillGouraudTriangle.
				if (r1 != null)
				{
					r1.add(drCol);
					r1.addTimes(deCol, -deltaX);
				}
   				if (zZ != null)
				{
					zZ.add(drZ);
					zZ.addTimes(deZ, -deltaX);
				}
            } // end for i


			/*
			** Now, check if this
			** is the second half of the
			** triangle.
			*/
			dy = y3 - y2;
			if(dy == 0)
				return;

			rowY = y2;

			if(longSide == 1)
			{
				/*
				** The short left edge is done; continue
				** it down from x2 to x3 and restart the
				** interpolated values there.
				*/
				leftInc = _coordToFixed(x3 - x2) / dy;
				left = _coordToFixed(x2);
				left += (leftInc>>1);

				int startX = _roundFixedToCoord(left);
				offset = startX - x2;
				pixelIndex = _coordsToIndex(startX, y2);

				if ( zZ != null )
				{
					zZ.set(inList[3 * index[1] +2]);
					zZ.addTimes(drZ, .5f);
					zZ.addTimes(deZ, offset + .5f);
				}
				if ( r1 != null )
				{
					r1.set(cols[index[1]]);
					r1.addTimes(drCol, .5f);
					r1.addTimes(deCol, offset + .5f);
				}
			}
      		else
			{
				/*
				** The short right edge is done; continue
				** it down from x2 to x3.
				*/
				rightInc = _coordToFixed(x3 - x2) / dy;
				right = _coordToFixed(x2);
				right += (rightInc>>1);
			}
		}
	}

	/**
	 * Texture-mapped version of the same walk. Each texel is multiplied by the diffuse colour and
	 * then has the specular colour added. uv carries a w term for the perspective divide in
	 * UVValue.toIndex. Diffuse or specular arrays of length 1 stay constant, and arrays of length
	 * 3 are interpolated.
	 */
	private void fillTexturedTriangle( int[] inList, 	
		Color[]	d_color, 	/* diffuse color*/
		Color[] s_color,    /* specular color*/
		PointFloat3[] uv){
		
		int[] index = new int[3];
		index[0] = 0;	   
		index[1] = 1;
		index[2] = 2;

		/*
		** Reorder the index so we can
		** just go down the list.
		*/ 
		_reorderTri(inList, index);	


		int x1, y1;
		int x2, y2;
		int x3, y3;

		x1 = inList[3*index[0]+0];
		y1 = inList[3*index[0]+1];

		x2 = inList[3*index[1]+0];
		y2 = inList[3*index[1]+1];

		x3 = inList[3*index[2]+0];
		y3 = inList[3*index[2]+1];
	
		/*
		** Check to see if the top of the
		** triangle is horizontal.
		*/ 

		int dy = (y2-y1);

		int left, right;
		int longSide = 0; // 1 if the long edge is on the right
		int leftInc = 0, rightInc = 0;
		int minX;
		int pixelIndex = 0;

		int col;

		if(dy == 0){
			dy = y3-y1;
			if(dy == 0)
				return;

			rightInc = _coordToFixed(x3 - x2);
			rightInc /= dy;
			leftInc = _coordToFixed(x3 - x1);
			leftInc /= dy;
			left = _coordToFixed(x1);
			right = _coordToFixed(x2);
			y2 = y3;
		}
		else {
			/*
			** If not, we need to figure out
			** which of the left to right is
			** shallow.
			*/
			int tempLinc = _coordToFixed(x2 - x1);
			tempLinc /= dy;
			int tempRinc;
			tempRinc = _coordToFixed(x3 - x1);
			tempRinc /= (y3-y1);
			if ( tempLinc < tempRinc ){
        	  	leftInc = tempLinc;
            	rightInc = tempRinc;
				longSide = 1;
			}
        	else if ( tempLinc == tempRinc ){
            	return;
			}
        	else{
	        	rightInc = tempLinc;
   	        	leftInc = tempRinc;
				longSide = 0;
			}
			left = _coordToFixed(x1);
			right = left;
		}

		left += (leftInc>>1);
		right += (rightInc>>1);

		minX = _roundFixedToCoord(left);

		pixelIndex = _coordsToIndex(minX,y1);
	

        /*
		** Compute column increment
		*/
		col = _windowWidth;

		int offset = minX - x1;
		int rowY = y1;

		DepthValue z = null;
		DepthIncrement deZ = null;
		DepthIncrement drZ = null;
		ColorValue r1 = null;
		ColorValue r2 = null;

		ColorIncrement deCol = null;
		ColorIncrement deDif = null;
		ColorIncrement drCol = null;
		ColorIncrement drDif = null;		

		UVValue uvVal = null;
		UVIncrement deUV = null;
		UVIncrement drUV = null;

		if(_zBuffer)
		{
			z = new DepthValue(inList[3 * index[0] +2]);
			deZ = new DepthIncrement();
			drZ = new DepthIncrement();
		}
		if(d_color != null){
			if(d_color.length == 3){
				r1 = new ColorValue(d_color[index[0]]);	
				deDif = new ColorIncrement();
				drDif = new ColorIncrement();
			}
			else if(d_color.length == 1){
				r1 = new ColorValue(d_color[0]);
			}
   		}

		if(s_color != null){
			if(s_color.length == 3){
				r2 = new ColorValue(s_color[index[0]]);
				deCol = new ColorIncrement();
				drCol = new ColorIncrement();
			}
			else if(s_color.length == 1){
				r2 = new ColorValue(s_color[0]);
			}
   		}		


		if(uv != null)
		{
			uvVal = new UVValue(uv[index[0]]);
			deUV = new UVIncrement();
			drUV = new UVIncrement();
		}

		// Slots are positional: d_color goes in the colour slot and s_color in the diffuse slot,
		// so deDif/drDif follow the diffuse colours and deCol/drCol the specular ones.
		boolean ok = setupTriangleIncrements(inList, index,
				d_color, s_color, uv,
				deDif, drDif,  /* diffuse increments */
				deCol, drCol, /* specular increments */
				deZ,   drZ,   /* Z increments */	
				deUV,  drUV);  /* uv increments */
		if ( !ok )
			return;

		if ( z != null )
		{
			// The fudge is applied to the raw start depth before the half-pixel offsets are added.
			z._z += _computeZFudge(deZ._dz, drZ._dz);
			z.addTimes(drZ, .5f);
			z.addTimes(deZ, offset + .5f);
		}

		if ( deDif != null )
		{
			r1.addTimes(drDif, .5f);
			r1.addTimes(deDif, offset + .5f);
        }

		if ( deCol != null )
		{
			r2.addTimes(drCol, .5f);
			r2.addTimes(deCol, offset + .5f);
		}

		if ( uvVal != null )
		{
			uvVal.addTimes(drUV, .5f);
			uvVal.addTimes(deUV, offset + .5f);
		}

		
		for(int y = 0; y < 2; y++){

			for(int i = 0; i < dy; i++){

				int row = i + rowY;
				boolean[] stippleRow;

				// Check to see if on stipple test,
				// we need to draw this pixel.
				if ( stippleMask != null )
					stippleRow = stippleMask[31 - row % 32];
				else
					stippleRow = null;

				int startX = _roundFixedToCoord(left);
				int stopX = _roundFixedToCoord(right);

				for(int j = startX; j < stopX; j++)
				{
					if (stippleRow == null || stippleRow[j % 32])
					{
						// The texture is fetched per pixel. uvVal is set here because
						// paintTriangles calls this method only when uv is non-null.
						SurfaceAttribute.TextureMap texture = _surfaceAttribute.getTexture();
						int index2 = uvVal.toIndex(texture);

						int rgb = texture._pixels[index2];
                        if(r1 != null || r2 != null)
						{
							int r_c = (rgb & 0x00FF0000)>>16;
							int g_c = (rgb & 0x0000FF00)>>8;
							int b_c = (rgb & 0x000000FF);
							if(r1 != null)
							{
								// Modulate by the diffuse color.
								int t = r1.toPixel();
								int r_s = (t & 0x00FF0000)>>16;
								int g_s = (t & 0x0000FF00)>>8;
								int b_s = t & 0x000000FF;
								// Multiplying by the diffuse value and shifting by 8 divides by
								// 256, so a white diffuse dims slightly: texel 200 gives 199.
								r_c = (r_c * r_s) >> 8;
								g_c = (g_c * g_s) >> 8;
								b_c = (b_c * b_s) >> 8;
							}
							if(r2 != null)
							{
								// Add the specular color.
								int t = r2.toPixel();
								int r_s = (t & 0x00FF0000)>>16;
								int g_s = (t & 0x0000FF00)>>8;
								int b_s = (t & 0x000000FF);
								// Adding the specular can exceed 255, hence the clamp below.
								r_c += r_s;
								g_c += g_s;
								b_c += b_s;
								// Truncate.
								if(r_c > 255)
									r_c = 255;
								if(g_c > 255)
									g_c = 255;
								if(b_c > 255)
									b_c = 255;
							}
							// No alpha byte is set here; colorModel ignores it.
							rgb = (r_c << 16) | (g_c << 8) | b_c;
						}
						if(z == null)
						{
							_pixelBuffer[pixelIndex] = rgb;
						}
						else 
						{
							int zz = z.toInt();
                            if ( zz >= _depthBuffer[pixelIndex])
							{
								if (frescoDepth == 0)
									_depthBuffer[pixelIndex] = zz;
                                else
                                   fragmentMask[pixelIndex] = true;
								_pixelBuffer[pixelIndex] = rgb; 
							}
						}
					} // END: if (stippleRow == null || stippleRow[j % 32])

					pixelIndex++;

					if(deDif != null)
					{
						r1.add(deDif);
					}
					if(deCol != null)
					{
						r2.add(deCol);
					}
					if(z != null)
					{
						z.add(deZ);
					}
					if(uvVal != null)
					{
						uvVal.add(deUV);
					}
				} // END: for(int j = startX; j < stopX; j++)

				left += leftInc;

				// Step back to the start of the next row.
				int deltaX = _roundFixedToCoord(right) - _roundFixedToCoord(left);
				pixelIndex += col - deltaX;

				right += rightInc;
				if(	deDif != null)
				{
					r1.add(drDif);
					r1.addTimes(deDif, -deltaX);
				}       
				if(	deCol != null)
				{
					r2.add(drCol);
					r2.addTimes(deCol, -deltaX);
				}  
    			if(z != null)
				{
					z.add(drZ);
					z.addTimes(deZ, -deltaX);
				}
				if(uvVal != null)
				{
					uvVal.add(drUV);
					uvVal.addTimes(deUV, -deltaX);
				}
            } // END: for(int i = 0; i < dy; i++)

			/*
			** Now, check if this
			** is the second half of the
			** triangle.
			*/
			dy = y3 - y2;
			if(dy == 0)
				return;

			rowY = y2;

			if(longSide == 1){
				/*
				** The short left edge is done; continue
				** it down from x2 to x3 and restart the
				** interpolated values there.
				*/
				leftInc = _coordToFixed(x3 - x2) / dy;
				left = _coordToFixed(x2);
				left += (leftInc>>1);

				int startX = _roundFixedToCoord(left);
				offset = startX - x2;
				pixelIndex = _coordsToIndex(startX, y2);

				if(z != null)
				{
					z.set(inList[3 * index[1] +2]);
					z.addTimes(drZ, .5f);
					z.addTimes(deZ, offset + .5f);
				}
				if(deDif != null)
				{
					r1.set(d_color[index[1]]);
					r1.addTimes(drDif, .5f);
					r1.addTimes(deDif, offset + .5f);
				}
				if(deCol != null)
				{
					r2.set(s_color[index[1]]);
					r2.addTimes(drCol, .5f);
					r2.addTimes(deCol, offset + .5f);
				}
				if(uvVal != null)
				{
					uvVal.set(uv[index[1]]);
					uvVal.addTimes(drUV, .5f);
					uvVal.addTimes(deUV, offset + .5f);
				}
			}
      		else{
				/*
				** The short right edge is done; continue
				** it down from x2 to x3.
				*/
				rightInc = _coordToFixed(x3 - x2) / dy;
				right = _coordToFixed(x2);
				right += (rightInc>>1);
			}
		}
	}

	/**
	 * Blends over what is already drawn, using the surface opacity clamped to 0..1. Depth is
	 * tested but never written, and neither the stipple nor the fragment mask is consulted, so
	 * geometry drawn later behind it still appears.
	 */
	private void fillTranslucentTriangle( int[] inList,
								   Color[] cols,
								   double opac)
	{
		int index[] = new int[3];

		index[0] = 0;
		index[1] = 1;
		index[2] = 2;

		/*
		** Reorder the index so we can
		** just go down the list.
		*/ 
		_reorderTri(inList, index);	

        float alpha = (float)opac;
        if ( alpha < 0.0f )
        {
            alpha = 0.0f;
        }
        else if ( alpha > 1.0f )
        {
            alpha = 1.0f;
        }

		/*
		** First we grab the 3 points.
		*/
		int x1, y1;
		int x2, y2;
		int x3, y3;

		x1 = inList[3*index[0]+0];
		y1 = inList[3*index[0]+1];
		x2 = inList[3*index[1]+0];
		y2 = inList[3*index[1]+1];
		x3 = inList[3*index[2]+0];
		y3 = inList[3*index[2]+1];

		/*
		** Check to see if the top of the
		** triangle is horizontal.
		*/ 
		
		int dy = (y2-y1);

		int left, right;
		int longSide = 0; // 1 if the long edge is on the right
		int leftInc = 0, rightInc = 0;
		int minX;
		int pixelIndex = 0;

		int col;

		if(dy == 0){
				dy = y3-y1;
				if(dy == 0)
    	            return;

				rightInc = _coordToFixed(x3 - x2);
            	rightInc /= dy;
				leftInc = _coordToFixed(x3 - x1);
            	leftInc /= dy;
	   	        left = _coordToFixed(x1);
            	right = _coordToFixed(x2);
    	        y2 = y3;
		}
		else 
		{
			/*
			** If not, we need to figure out
			** which of the left to right is
			** shallow.
			*/
			int tempLinc = _coordToFixed(x2 - x1);
			tempLinc /= dy;
			        
        	int tempRinc;
            
			tempRinc = _coordToFixed(x3 - x1);
			tempRinc /= (y3-y1);

			if ( tempLinc < tempRinc ){
        	  	leftInc = tempLinc;
            	rightInc = tempRinc;
				longSide = 1;
			}
        	else if ( tempLinc == tempRinc ){
            	return;
			}
        	else{
	        	rightInc = tempLinc;
   	        	leftInc = tempRinc;
				longSide = 0;
			}

			left = _coordToFixed(x1);
			right = left;
		}

		left += (leftInc>>1);
		right += (rightInc>>1);

		minX = _roundFixedToCoord(left);

		pixelIndex = _coordsToIndex(minX,y1);
	

        /*
		** Compute column increment
		*/
		col = _windowWidth;

		/*
		** Compute the offset value
		*/
		int offset =  minX - x1;

        int elements = cols.length;
		Color col1;

		col1 = cols[0];

		if(elements == 3){
			col1 = cols[index[0]];
		}

		DepthValue z = null;
		DepthIncrement deZ = null;
		DepthIncrement drZ = null;

		ColorValue r1 = null;

		ColorIncrement deCol = null;
		ColorIncrement drCol = null;

		if(_zBuffer)
		{
			z = new DepthValue(inList[3 * index[0] +2]);
			deZ = new DepthIncrement();
			drZ = new DepthIncrement();
		}
		if(elements == 3)
		{
			r1 =  new ColorValue(col1);

			deCol = new ColorIncrement();
			drCol = new ColorIncrement();
		}
		boolean ok = setupTriangleIncrements(inList, index,
										  cols, 
										  null, null,
										  deCol, drCol, 
										  null, null, 
										  deZ, drZ, 
										  null, null);

		if ( !ok )
			return;

		if ( z != null )
		{
			z.addTimes(drZ, .5f);
			z.addTimes(deZ, offset + .5f);
		}
		if ( r1 != null )
		{
			r1.addTimes(drCol, .5f);
			r1.addTimes(deCol, offset + .5f);
		}

		int rgb = 0;
		if ( r1 == null )
			rgb = col1.getRGB();

		for(int y = 0; y < 2; y++)
		{
			for(int i = 0; i < dy; i++){

				int startX = _roundFixedToCoord(left);
				int stopX = _roundFixedToCoord(right);

				for(int j = startX; j < stopX; j++){

					int pixel = rgb;
					if ( r1 != null )
					{
						pixel = r1.toPixel();
					}

					boolean pixelDraw = true;
					if ( z != null && z.toInt() < _depthBuffer[pixelIndex] )
					{
						pixelDraw = false;
					}

					if (pixelDraw)
					{
						int currentColor = _pixelBuffer[pixelIndex];
						_pixelBuffer[pixelIndex] = blendColor(alpha, currentColor, pixel);
					}
					pixelIndex++;

					if ( r1 != null )
					{
						r1.add(deCol);
					}
					if ( z != null )
					{
						z.add(deZ);
					}
                 } // END:  for(int j = startX; j < stopX; j++)

				left += leftInc;

				// Step back to the start of the next row.
				int deltaX = _roundFixedToCoord(right) - _roundFixedToCoord(left);
				pixelIndex += col - deltaX;

				right += rightInc;
				if ( r1 != null )
				{
					r1.add(drCol);
					r1.addTimes(deCol, -deltaX);
				}
				if ( z != null )
				{
					z.add(drZ);
					z.addTimes(deZ, -deltaX);
				}
            } // END:  for(int i = 0; i < dy; i++)

			/*
			** Now, check if this
			** is the second half of the
			** triangle.
			*/
			dy = y3 - y2;
			if(dy == 0)
				return;

			if(longSide == 1){
				/*
				** The short left edge is done; continue
				** it down from x2 to x3 and restart the
				** interpolated values there.
				*/
				leftInc = _coordToFixed(x3 - x2) / dy;
				left = _coordToFixed(x2);
				left += (leftInc>>1);

				int startX = _roundFixedToCoord(left);
				offset = startX - x2;
				pixelIndex = _coordsToIndex(startX, y2);

				if ( z != null )
				{
					z.set(inList[3 * index[1] +2]);
					z.addTimes(drZ, .5f);
					z.addTimes(deZ, offset + .5f);
				}
				if ( r1 != null )
				{
					r1.set(cols[index[1]]);
					r1.addTimes(drCol, .5f);
					r1.addTimes(deCol, offset + .5f);
				}
			}
      		else {
				/*
				** The short right edge is done; continue
				** it down from x2 to x3.
				*/
				rightInc = _coordToFixed(x3 - x2) / dy;
				right = _coordToFixed(x2);
				right += (rightInc>>1);
			}
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// Inner classes for Pen and Increment structures
	///////////////////////////////////////////////////////////////////////////


	private class Pen
	{
		/**
		 * A square of side 2r+1 covering a filled disc of radius r, stamped at each step of a wide
		 * line. clipMask shifts with every step, so a set cell stays fixed on screen. test()
		 * passes only disc cells whose mask cell is clear.
		 */
		int size;
		boolean[][] discPixels;
		boolean[][] clipMask;	

		public Pen( int r )
		{
			size = 2 * r + 1;
			discPixels = new boolean[size][];
			clipMask = new boolean[size][];
			for (int i = 0; i < size; ++i)
			{
				discPixels[i] = new boolean[size];
				clipMask[i] = new boolean[size];
			}
			fillDisc(r);
		}

		public String toString()
		{			
			String answer = "numscans = "+size+"\n"+
				"  pixels[";
			for( int i=0; i<size; i++ )
			{
				for( int j=0; j<size; j++ )
				{
					answer += discPixels[i][j] ? " X" : " .";
				}
				answer += " ";
			}
			answer += "]\n";
			answer += "  mask[";
			for( int i=0; i<size; i++ )
			{
				for( int j=0; j<size; j++ )
				{
					answer += clipMask[i][j] ? " X" : " .";
				}
				answer += " ";
			}
			answer += "]\n";
			return answer;
		}

		public void xStep(boolean flip)
		{
			if (!flip)
			{
				// moved in +X direction
				// shift data LEFT
				for (int i=0; i<size; i++)
				{
					for (int j=0; j<size-1; j++)
					{
						clipMask[i][j] = clipMask[i][j+1];
					}
					clipMask[i][size - 1] = false;
				}
			}
			else
			{
				// moved in -X direction
				// shift data RIGHT
				for (int i=0; i<size; i++)
				{
					for (int j=size-1; j>0; j--)
					{
						clipMask[i][j] = clipMask[i][j - 1];
					}
					clipMask[i][0] = false;
				}
			}
		
		}

		public void yStep(boolean flip)
		{
			if (!flip)
			{
				// moved in +Y direction
				// shift data UP
				for (int i=0; i<size-1; i++)
				{
					for (int j=0; j<size; j++)
					{
						clipMask[i][j] = clipMask[i+1][j];
					}
				}
				// clear the bottom line
				for (int i=0; i<size; i++)
				{
					clipMask[size-1][i] = false;
				}
			}
			else
			{
				// moved in -Y direction
				// shift data DOWN
				for (int i=size-1; i>0; i--)
				{
					for (int j=0; j<size; j++)
					{
						clipMask[i][j] = clipMask[i-1][j];
					}
				}
				// clear the top line
				for (int i=0; i<size; i++)
				{
					clipMask[0][i] = false;
				}
			}

		}

		public int getNumScans()
		{
			return size;
		}

		public boolean test(int i, int j)
		{
			return discPixels[i][j] & !clipMask[i][j];
		}

		public void set(int i, int j)
		{
			clipMask[i][j] = true;
		}

		private void fillDisc(int r)
		{	
			// midpoint circle algorithm
			int x=0;
			// Uses the same stepping as drawCirclePoint, filling one span per row and mirroring it
			// below the centre. For r=1 the disc is a plus: the full middle row and the centre
			// cell of the top and bottom rows.
			int y=r;
			int dl = 2 * (1 - r);	
			int vl = 0; 
			while (y >= vl) {
				for (int i=r-x; i<=r+x; i++)
				{
					discPixels[r-y][i] = true;
					if (y != 0) discPixels[r+y][i] = true;
				}
				if (dl < 0) 
				{
					if (2 * dl + 2 * y - 1<= 0) 
					{ 	//Horizontal step 						
						x += 1; 
						dl = dl + 2 * x + 1;
					}
					else 
					{ 	//Diagonal step
						x += 1;
						y -= 1; 
						dl = dl + 2 * x - 2 * y + 2; 
					}
				}
				else if (dl > 0)
				{
					if (2 * dl - 2 * x - 1<= 0) 
					{
						//Diagonal step
						x += 1;
						y -= 1; 
						dl = dl + 2 * x - 2 * y + 2; 
					}
					else 
					{ 	//Vertical step
						y -= 1; 
						dl = dl - 2* y + 1; 
					}
				}
				else 
				{ //Diagonal step 
					x += 1;
					y -= 1; 
					dl = dl + 2 * x - 2 * y + 2; 
				}
			}
		}
	}

	// Texture coordinates in 19 bit fixed point.
	private class UVValue
	{
		public int _u;
		public int _v;
		public int _w;

		/** Initializing Constructor.*/
		public UVValue(float u, float v, float w)
		{
			// 524288 is 2^19, so 1.0 is stored as 524288 and 0.25 as 131072.
			_u = (int)(u*524288.0f + .5f);
			_v = (int)(v*524288.0f + .5f);
			_w = (int)(w*524288.0f + .5f);
		}

		public UVValue(PointFloat3 uv)
		{
			_u = (int)(uv.getX()*524288.0f + .5f);
			_v = (int)(uv.getY()*524288.0f + .5f);
			_w = (int)(uv.getZ()*524288.0f + .5f);
		}

		public void set(float u, float v, float w)
		{
			_u = (int)(u*524288.0f + .5f);
			_v = (int)(v*524288.0f + .5f);
			_w = (int)(w*524288.0f + .5f);
		}

		public void set(PointFloat3 uv)
		{
			_u = (int)(uv.getX()*524288.0f + .5f);
			_v = (int)(uv.getY()*524288.0f + .5f);
			_w = (int)(uv.getZ()*524288.0f + .5f);
		}

		/** Add function; add the increment.*/
		public void add(UVIncrement r)
		{
			_u += r._du;
			_v += r._dv;
			_w += r._dw;
		}

		/** AddTimes; add the increment times the value.*/
		public void addTimes(UVIncrement r, float c)
		{
			_u = (int)(_u + r._du*c);
			_v = (int)(_v + r._dv*c);
			_w = (int)(_w + r._dw*c);
		}

		public int toIndex(SurfaceAttribute.TextureMap texture)
		{
			// Perspective divide: (_u << 11) / (_w >> 8) is u/w with 19 fraction bits (2^30 over
			// 2^11). The mask keeps only the fraction, so coordinates repeat; for u/w = 1.25 and a
			// 64-wide texture the column is 16. The shift overflows once the stored u reaches 2.0,
			// and w must be at least 2^-11 for _w >> 8 to be non-zero.
			if(_w > 0)
			{
				int s_final = (_u<<11) / (_w>>8);
				int t_final = (_v<<11) / (_w>>8);
				int s = (s_final & 0x7ffff) * texture._width >> 19;
				return ((t_final & 0x7ffff) * texture._height >> 19) * texture._width + s;
			}
			return _v*texture._width + _u;
		}
	}

	// Texture coordinate increments in 19 bit fixed point.
	private class UVIncrement
	{
		public int _du;
		public int _dv;
		public int _dw;

		/** Initializing Constructor; give the increments.*/
		public UVIncrement(float u, float v, float w)
		{
			_du = (int)(u*524288.0f + .5f);
			_dv = (int)(v*524288.0f + .5f);
			_dw = (int)(w*524288.0f + .5f);
		}

		/** Compute the increments.*/
		public UVIncrement(PointFloat3 uv1, PointFloat3 uv2, float num)
		{
			// Per-step change from uv2 toward uv1 over num steps, in the same 19-bit fixed point.
			float inc =  1/ num;
			float de = (uv1.getX() - uv2.getX()) * inc;
			float dr = (uv1.getY() - uv2.getY()) * inc;
			float dg = (uv1.getZ() - uv2.getZ()) * inc;

			_du = (int)(de*524288.0f + .5f);
			_dv = (int)(dr*524288.0f + .5f);
			_dw = (int)(dg*524288.0f + .5f);
		}

		/** Empty Constructor.*/
		public UVIncrement()
		{
			_du = 0;
			_dv = 0;
			_dw = 0;
		}

		public void set(float u, float v, float w)
		{
			_du = (int)(u*524288.0f + .5f);
			_dv = (int)(v*524288.0f + .5f);
			_dw = (int)(w*524288.0f + .5f);
		}
	}

}
