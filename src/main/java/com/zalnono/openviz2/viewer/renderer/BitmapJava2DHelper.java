package com.zalnono.openviz2.viewer.renderer;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Keeps the use of the Java 2D image classes out of Bitmap, which also runs where they are
 * missing: Bitmap calls this class only after it has found BufferedImage.
 */
final class BitmapJava2DHelper
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	private BitmapJava2DHelper ()
	{
	}

	/**
	 *   Creates a buffered image.
	 *   @param jWidth width of the image.
	 *   @param jHeight height of the image.
	 *   @param jType the BufferedImage type of the image, such as TYPE_INT_ARGB (2) or TYPE_INT_BGR (4).
	 *   @return the image.
	 */
	static Image createBufferedImage (int jWidth, int jHeight, int jType)
	{
		return new BufferedImage (jWidth, jHeight, jType);
	}
}
