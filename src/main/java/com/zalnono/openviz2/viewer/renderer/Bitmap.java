package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.Common;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/**
 *   Bitmap defines a bitmap image.  The image can be created with a given size or
 *   loaded from a location.
 */

public class Bitmap
{
	/**
	 *   Create a Bitmap of a given size and type.
	 *   @param jWidth width of bitmap.
	 *   @param jHeight height of bitmap.
	 *   @param jGrayscale true if the bitmap holds grayscale values.
	 */
	
	public Bitmap (int jWidth, int jHeight, boolean jGrayscale)
	{
		// createImage reads width and height, so both must be assigned before it is called.
		width = jWidth;
		height = jHeight;
		grayscale = jGrayscale;
		createImage (4);
	}

	/**
	 *   Create a Bitmap of a given size and type.
	 *   @param jWidth width of bitmap.
	 *   @param jHeight height of bitmap.
	 *   @param jGrayscale true if the bitmap holds grayscale values.
	 *   @param jCompact selects the image type used to create the image.
	 */
	
	public Bitmap (int jWidth, int jHeight, boolean jGrayscale, boolean jCompact)
	{
		width = jWidth;
		height = jHeight;
		grayscale = jGrayscale;
		int type = jCompact ? 2 : 4;
		createImage (type);
	}

	/**
	 *   Create a Bitmap from a location that we will load from.
	 *   @param jLocation the location to load from.
	 */
	
	public Bitmap (String jLocation)
	{
		// loadImage reads the imageLocation field, not its argument, so the field must be set
		// first.
		imageLocation = jLocation;
		grayscale = false;
		loadImage (jLocation);
	}
	
	public int getWidth ()
	{
		return width;
	}
	
	public int getHeight ()
	{
		return height;
	}
	
	/**
	 * Caches the grabbed ARGB pixels, row-major with a stride of width, and returns the same array
	 * on later calls. Returns null when the width or the height is not positive (an image that
	 * failed to load has both at -1) or the grab is interrupted.
	 */
	public int[] getPixels ()
	{
		// if we've already returned the bits, return the same bits

		if (pixels !=null) return pixels;

		int totalSize = width * height;

		if (width <= 0 || height <= 0) return null;

		pixels = new int[totalSize];
		if (pixelGrabber == null)
		  pixelGrabber = new PixelGrabber (image,0,0,width,height,pixels,0,width);

		pixelGrabber.getColorModel();
		try
		{
			pixelGrabber.grabPixels();
		}
		catch (InterruptedException e)
		{
			return null;
		}
		
		return pixels;
	}
	/**
	 *   Get the 32 bit RGBA pixel information and the StringExtent of this bitmap.
	 *   Transparent pixels are shown with alpha == 0.
	 *   @param jRotationAngle rotation angle in degrees counterclockwise.
	 *   @param jExtentOut output argument for extent bounds of bitmap.
	 */
	
	public int[] getPixels (double jRotationAngle, StringExtent jExtentOut)
	{
		if (Common.isZero (jRotationAngle))
		{
			if (jExtentOut != null)
			{
				jExtentOut.setWidth (width);
				jExtentOut.setHeight (height);
			}
			return getPixels ();
		}

		getPixels ();
	
		// get tranformation

		setRotation (jRotationAngle);
		
		// transform pixels

		int[] bits = new int[rotatedWidth * rotatedHeight];
		int x, y;
		int[] newPoint = new int[2];
		// x runs over source rows and y over columns. The pixels field must already be filled by
		// getPixels above.
		for (x=0;x<height;x++)
			for (y=0;y<width;y++)
				{
					transformPoint (x,y,newPoint);
					int index = y + x * width;
					bits [newPoint[1] + newPoint[0] * rotatedWidth] =
								pixels [index];
				}
		if (jExtentOut != null)
		{
			jExtentOut.setWidth (rotatedWidth);
			jExtentOut.setHeight (rotatedHeight);
		}
		return bits;
	}
	/**
	 *   Get the 32 bit RGBA pixel information of this bitmap.
	 *   Transparent pixels are shown with alpha == 0.
	 */
	
	public byte[] getOpenGLPixels ()
	{
		int[] pixelSrc = getPixels();

		// Output is RGBA bytes with the rows reversed, so the bottom source row comes first.
		// Example: width 3, height 2: output row 0 reads source indices 3..5, and row 1 reads
		// 0..2.
		byte[] pixelsDst = new byte[width*height*4];

		for (int i=0;i<height;i++)
		{
			int readitx = width*height - (i+1)*width;
			int writeitx = i*width*4;
			for (int j=0;j<width;j++)
			{
				int readit = readitx + j;
				int writeit = writeitx + j*4;
				pixelsDst[writeit+0] = (byte)((pixelSrc[readit] & 0x00ff0000) >>> 16);
				pixelsDst[writeit+1] = (byte)((pixelSrc[readit] & 0x0000ff00) >>> 8);
				pixelsDst[writeit+2] = (byte)((pixelSrc[readit] & 0x000000ff));
				// Alpha comes from the top byte of the ARGB int and is written last.
				pixelsDst[writeit+3] = (byte)((pixelSrc[readit] & 0xff000000) >>> 24);
			}
		}
		return pixelsDst;
	}
	/**
	 *   Get the 32 bit RGBA pixel information and the StringExtent of this bitmap.
	 *   Transparent pixels are shown with alpha == 0.
	 *   @param jRotationAngle rotation angle in degrees counterclockwise.
	 *   @param jExtentOut output argument for extent bounds of bitmap.
	 */
	
	public byte[] getOpenGLPixels (double jRotationAngle, StringExtent jExtentOut)
	{
		if (Common.isZero (jRotationAngle))
		{
			if (jExtentOut != null)
			{
				jExtentOut.setWidth (width);
				jExtentOut.setHeight (height);
			}
			return getOpenGLPixels ();
		}

		int[] pixelSrc = getPixels();
	
		// get tranformation

		setRotation (jRotationAngle);
		
		// transform pixels

		int x, y;
		int[] newPoint = new int[2];
		byte[] bitsDst = new byte[rotatedWidth * rotatedHeight * 4];
		for (x=0;x<height;x++)
			for (y=0;y<width;y++)
				{
					transformPoint (x,y,newPoint);
					int readit = y + x * width;
					// Rows are written bottom-up to match the unrotated getOpenGLPixels.
					int writeit = (newPoint[1] + (rotatedHeight-1-newPoint[0]) * rotatedWidth) * 4;
					bitsDst [writeit+0] = (byte)((pixelSrc[readit] & 0x00ff0000) >>> 16);
					bitsDst [writeit+1] = (byte)((pixelSrc[readit] & 0x0000ff00) >>> 8);
					bitsDst [writeit+2] = (byte)((pixelSrc[readit] & 0x000000ff));
					bitsDst [writeit+3] = (byte)((pixelSrc[readit] & 0xff000000) >>> 24);
				}
		if (jExtentOut != null)
		{
			jExtentOut.setWidth (rotatedWidth);
			jExtentOut.setHeight (rotatedHeight);
		}
		return bitsDst;
	}
	/**
	 *   Get bits of this bitmap.
	 */
	
	public byte[] getBits ()
	{
		getPixels ();
		// One bit per pixel, each row padded to whole bytes, most significant bit first. Example:
		// width 10 gives 2 bytes per row; x = 9 sets bit 6 of the second byte.
		int bitmapWidthInBytes = (width % 8) == 0 ? (width / 8) : ((width / 8) + 1);
		byte[] bitsDst = new byte[bitmapWidthInBytes * height];
		int offsetStart = 0;
		// Starts at the last source row so the output rows run bottom-up.
		int yIndex = width * height - width;
		
		// depending on the type of the bitmap

		if (grayscale)
		{
			// if grayscale, the bitmap is thresholded at 128 to determine which bits are
			// set.

			for (int y=0;y <height;y++)
			{
				for (int x = 0;x<width;x++)
				{
					int val = pixels [yIndex + x];
					// Only the low (blue) byte is compared, so a pure red or green pixel leaves
					// its bit clear.
					if ((pixels [yIndex + x] & 0xff) > 128)
						bitsDst [offsetStart + (x/8)] |= 1<<(7-(x&7));
				}
				offsetStart += bitmapWidthInBytes;
				yIndex -= width;
			}
		}
		else
			// if not grayscle, look at the 24 bits.  If they are non-zero, set the
			// corresponding bit in the bitmap.

			for (int y=0;y <height;y++)
			{
				for (int x = 0;x<width;x++)
					if ((pixels [yIndex + x] & 0xffffff) !=0)
						bitsDst [offsetStart + (x/8)] |= 1<<(7-(x&7));
				offsetStart += bitmapWidthInBytes;
				yIndex -= width;
			}

		return bitsDst;
	}
	/**
	 *   Get bits of this bitmap.
	 *   @param jRotationAngle rotation angle in degrees counterclockwise.
	 *   @param jExtentOut output argument for extent bounds of bitmap.
	 */
	
	public byte[] getBits (double jRotationAngle, StringExtent jExtentOut)
	{
		if (Common.isZero (jRotationAngle))
		{
			 // jExtentOut is used without a null check on both paths, so callers must pass one.
			 jExtentOut.setWidth (width);
			 jExtentOut.setHeight (height);
			 return getBits ();
		}
		getPixels ();
	
		// get tranformation

		setRotation (jRotationAngle);
		
		int bitmapWidthInBytes =
			(rotatedWidth % 8) == 0 ? (rotatedWidth / 8) : ((rotatedWidth / 8) + 1);
		byte[] bitsDst = new byte[bitmapWidthInBytes * rotatedHeight];

		// transform bits

		int x, y;
		int[] newPoint = new int[2];
		if (grayscale)
			for (x=0;x<height;x++)
			{
				for (y=0;y<width;y++)
					if ((pixels [y + x * width] & 0xff)> 128)
					{
						transformPoint (x, y, newPoint);
						// Row rotatedHeight - 1 - row flips the output vertically, matching
						// getBits().
						bitsDst [(bitmapWidthInBytes) * (rotatedHeight - newPoint[0] - 1) +
								(newPoint[1]/8)] |= 1 << (7-(newPoint[1] % 8));
					}
			} 
		else
			for (x=0;x<height;x++)
			{
				for (y=0;y<width;y++)
					if ((pixels [y + x * width] & 0xffffff) != 0)
					{
						transformPoint (x, y, newPoint);
						bitsDst [(bitmapWidthInBytes) * (rotatedHeight - newPoint[0] - 1) +
							(newPoint[1]/8)] |= 1 << (7-(newPoint[1] % 8));
					}
			} 
		jExtentOut.setWidth (rotatedWidth);
		jExtentOut.setHeight (rotatedHeight);
		return bitsDst;
	}
	
	public Image getImage()
	{
		return image;
	}
	
	/**
	 * Transforms the four corners with the offsets reset to zero, then stores the negated minimum
	 * so later transformPoint results start at 0. Bit 0 of i selects the right column and bit 1
	 * the bottom row. transformPoint takes the row first, hence (y, x).
	 */
	private final void computeBounds (Rectangle jRectangle)
	{
		offsetX = offsetY = 0;
		int minX = 0, minY = 0, maxX = 0, maxY = 0;
		int[] newPoint = new int[2];
		int i, x, y;
	
		for (i=0;i<4;i++)
		{
			x = (i & 1) == 0 ? jRectangle.x : jRectangle.x + jRectangle.width - 1;
			y = (i & 2) == 0 ? jRectangle.y : jRectangle.y + jRectangle.height - 1;

			transformPoint (y, x, newPoint);
			if (i == 0 || newPoint[1] < minX)
				minX = newPoint[1];
			if (i == 0 || newPoint[1] > maxX)
				maxX = newPoint[1];
			if (i == 0 || newPoint[0] < minY)
				minY = newPoint[0];
			if (i == 0 || newPoint[0] > maxY)
				maxY = newPoint[0];
		}

		jRectangle.x = 0;
		jRectangle.width = maxX - minX + 1;
		jRectangle.y = 0;
		jRectangle.height = maxY - minY + 1;
		offsetX = -minX;
		offsetY = -minY;
	}
	
	/**
	 * Reduces the angle to [0, 2π). Angles in (90°, 270°] are folded by a quarter turn so the
	 * angle the shears use stays within ±90°, which keeps |tan(θ/2)| ≤ 1. Example: 120° leaves 30°
	 * with quarterTurn set; 200° becomes 290° (that is, −70°) with threeQuarterTurn set. This also
	 * fixes rotatedWidth, rotatedHeight and the offsets, so it must run before any transformPoint
	 * call.
	 */
	private final void setRotation (double jRotationAngle)
	{
		double newAngle =
			Math.IEEEremainder (Common.degreesToRadians (jRotationAngle), 2 * Math.PI);
		if (newAngle < 0)
			newAngle += 2 * Math.PI;

		quarterTurn = false;
		threeQuarterTurn = false;

		// make sure the angle is not in the third and fourth quadrants, and transform
		// it into the range 0-90 degrees.

		if (newAngle > Math.PI / 2 && newAngle <= 2 * Math.PI - Math.PI / 2)
		{
			if (newAngle > Math.PI)
			{
				newAngle += Math.PI / 2;
				threeQuarterTurn = true;
			}
			else
			{
				newAngle -= Math.PI / 2;
				quarterTurn = true;
			}
		}
		rotationTangent = -Math.tan (newAngle * 0.5);
		rotationSine = Math.sin (newAngle);
		Rectangle rect = new Rectangle (0, 0, width, height);

		// compute the bounds of the rotated image

		computeBounds (rect);
		rotatedWidth = rect.width;
		rotatedHeight = rect.height;
	}
	
	/**
	 * Maps a source (row, column) to a rotated (row, column). Each shear is rounded to an integer
	 * before the next shear uses it. The offsets from computeBounds then shift the result so that
	 * no index is negative.
	 */
	private final void transformPoint (int jX, int jY, int[] jNewPoint)
	{
		jNewPoint[0] = jX;
		jNewPoint[1] = jY;

		// decompose the rotate transform into three shear transforms and apply them in order

		jNewPoint[0] = (int) Math.round (jNewPoint[0] + rotationTangent * jNewPoint[1]);
		jNewPoint[1] = (int) Math.round (jNewPoint[1] + rotationSine * jNewPoint[0]);
		jNewPoint[0] = (int) Math.round (jNewPoint[0] + rotationTangent * jNewPoint[1]);

		// if it's a quarter turn, switch x and y

		if (quarterTurn || threeQuarterTurn)
		{
			jX = jNewPoint[0]; jNewPoint[0] = jNewPoint[1]; jNewPoint[1] = jX;
			if (quarterTurn)
				jNewPoint[0] = -jNewPoint[0];
			else
				jNewPoint[1] = -jNewPoint[1];
		}
		jNewPoint[0] += offsetY;
		jNewPoint[1] += offsetX;
	}
	/**
	 *   Read in the image from the image location using a MediaTracker.
	 */
	
	private void loadImage (String jLocation)
	{
		// create a tracker on a shared frame.  If we need to create it, do so.

		if (sharedFrame == null)
		{
			// One Frame is shared by every Bitmap as the MediaTracker component and the toolkit
			// source. addNotify gives it a native peer.
			sharedFrame = new Frame();
			sharedFrame.addNotify();
		}
		MediaTracker tracker = new MediaTracker (sharedFrame);
		image = sharedFrame.getToolkit().getImage (imageLocation);
		tracker.addImage (image, 0);
	
		// block until the image has been loaded
	
		try
		{
			// Blocks until loading ends. If interrupted, the image may be incomplete, and
			// getWidth(null) or getHeight(null) return -1 while the size is still unknown.
			tracker.waitForID (0);
		}
		catch (InterruptedException e)
		{
			// interruption is ignored; the size is read from whatever has loaded
		}
		width = image.getWidth (null);
		height = image.getHeight (null);
	}
	
	public void dispose()
	{	
	}
	
	private void createImage (int jType)
	{
		// create a new image of the right type

		if (!java2DAvailable && sharedFrame == null)
		{
			// check to see if we can use Java 2D
			
			try
			{
				Class.forName ("java.awt.image.BufferedImage");
				java2DAvailable = true;
			}
			catch (ClassNotFoundException e)
			{
				java2DAvailable = false;
			}
			
			if (!java2DAvailable)
			{
				sharedFrame = new Frame();
				sharedFrame.addNotify();
			}
		}
		
		// never create an image smaller than 1x1
		
		int createWidth = width <= 0 ? 1 : width;
		int createHeight = height <= 0 ? 1 : height;
		
		// If Java 2D isn't available, create an AWT Image
		
		if (!java2DAvailable)
		{
			// Component.createImage returns null without a peer, so the peer is created first.
			if (!sharedFrame.isDisplayable())
			{
 	 			sharedFrame.addNotify();
			}
			image = sharedFrame.createImage (createWidth, createHeight);
		}
		else
		{
			// create a Buffered Image from BitmapJava2DHelper.
			
			image = BitmapJava2DHelper.createBufferedImage (createWidth, createHeight, jType);
		}
		
	}

	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	private static Frame sharedFrame = null;
	private boolean grayscale;
	private Image image;
	private PixelGrabber pixelGrabber = null;
	private int rotatedWidth, rotatedHeight;
	private double rotationTangent, rotationSine;
	private boolean quarterTurn, threeQuarterTurn;
	private int offsetX, offsetY;
	private int[] pixels;
	private int width;
	private int height;
	private String imageLocation;
	private static boolean java2DAvailable = false;	
} ;
