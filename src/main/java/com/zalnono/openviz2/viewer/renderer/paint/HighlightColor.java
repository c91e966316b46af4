package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/**
 * A Color that marks a highlighted (selected) primitive. It has the value of the highlight color
 * it is made from; painters test for this class to draw highlighted text in a single color,
 * ignoring the color changes of formatted text.
 */
public class HighlightColor extends Color
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Creates a highlight color with the red, green, blue and alpha values of the given color.
	 * @param color the highlight color
	 */
	public HighlightColor(Color color)
	{
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
}
