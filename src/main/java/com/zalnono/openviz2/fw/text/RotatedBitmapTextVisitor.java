package com.zalnono.openviz2.fw.text;

import java.awt.Graphics2D;

/**
 * Draws parsed text rotated about its origin into a Graphics2D. The Graphics2D is rotated by the
 * angle about (x, y) when the visitor is made, and the text is then drawn as
 * {@link BitmapTextVisitor} draws it, in the rotated coordinate system. The caller restores the
 * transform of the Graphics2D afterwards if it needs it.
 */
public class RotatedBitmapTextVisitor extends BitmapTextVisitor
{
    /**
     * @param graphics The graphics to draw into; its transform is rotated.
     * @param extents The extents of the lines of the text, for justification.
     * @param justification The justification of the lines.
     * @param angle The angle in degrees, counterclockwise on the screen.
     * @param x The x of the origin of the text (the top-left corner of the unrotated text box).
     * @param y The y of the origin of the text.
     * @param useColor Whether the colour changes of the text are applied to the graphics.
     */
    public RotatedBitmapTextVisitor(Graphics2D graphics, TextExtentsVector extents,
	 TextJustificationEnum justification, double angle, int x, int y,
	 boolean useColor)
    {
	super(graphics, extents, justification, x, y, useColor);
	// Screen y points down, so a counterclockwise turn on the screen is a negative rotation.
	graphics.rotate(-(angle * Math.PI) / 180.0, x, y);
    }
}
