/*
 * Draws formatted text onto an AWT Graphics using a pen that starts at the given point. Each run
 * is drawn at the pen position, and the pen then advances by the run's measured width. A break
 * moves the baseline to the next line and re-aligns x from that line's width in the precomputed
 * extents. Font changes go straight to the graphics and invalidate the cached metrics; size,
 * style, family and push/pop calls have no effect.
 */
package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class BitmapTextVisitor implements IParseTextVisitor
{

    private Toolkit toolkit;
    private Graphics graphics;
    private TextExtentsVector extents;
    private TextJustificationEnum justification;
    private int maxWidth;
    private int lineIndex;
    private int x;
    private int y;
    private int startX;
    private int yOffset;
    
    // Cached values
    private FontMetrics fontMetrics;
    private Font font;
    private boolean fontMetricsValid = false;
    private boolean colorEnabled;

    public BitmapTextVisitor(Graphics graphics, TextExtentsVector extents,
	 TextJustificationEnum justification, int x, int y)
    {
	this(graphics, extents, justification, x, y, true);
    }

    public BitmapTextVisitor(Graphics graphics, TextExtentsVector extents,
	 TextJustificationEnum justification, int x, int y,
	 boolean useColor)
    {
	this.toolkit = Toolkit.getDefaultToolkit();
	this.graphics = graphics;
	this.extents = extents;
	this.justification = justification;
	maxWidth = extents.getMaxWidth();
	lineIndex = 0;
	startX = x;
	if (this.justification == TextJustificationEnum.START) {
	    this.x = startX;
	}
	else if (this.justification == TextJustificationEnum.MIDDLE) {
	    // Lines are aligned within the widest line. With maxWidth 100 and a 60-wide line, x =
	    // startX + 20 for MIDDLE and startX + 40 for END; integer division drops half pixels.
	    this.x = startX + (maxWidth - this.extents.getWidth(lineIndex)) / 2;
	}
	else if (this.justification == TextJustificationEnum.END) {
	    this.x = startX + (maxWidth - this.extents.getWidth(lineIndex));
	}
	this.y = y;
	colorEnabled = useColor;
    }

    public void handleRun(String text)
    {
    	// The y offset changes only where this run is drawn; the pen's baseline y stays the same.
    	int drawY = y + yOffset;
	graphics.drawString(text, x, drawY);
	if (!fontMetricsValid) {
	    fontMetrics = toolkit.getFontMetrics(font);
	    fontMetricsValid = true;
	}
	int width = fontMetrics.stringWidth(text);
	x += width;
    }

    public void handleBreak()
    {
	// Adding this line's descent and then the next line's ascent moves from one baseline to the
	// next. The extents must therefore hold an entry for the line after the break.
	y += extents.getDescent(lineIndex);
	lineIndex++;
	y += extents.getAscent(lineIndex);
	if (justification == TextJustificationEnum.START) {
	    x = startX;
	}
	else if (justification == TextJustificationEnum.MIDDLE) {
	    x = startX + (maxWidth - extents.getWidth(lineIndex)) / 2;
	}
	else if (justification == TextJustificationEnum.END) {
	    x = startX + (maxWidth - extents.getWidth(lineIndex));
	}
    }

    public void handleRef(int cp)
    {
	char chars[] = new char[1];
	chars[0] = (char)cp;
	// Code points above the char range become a surrogate pair. An invalid code point falls back
	// to its value truncated to a single char.
	if (Character.isValidCodePoint(cp))
	    chars = Character.toChars(cp);
	handleRun(new String(chars));
    }
    
    public void setFont(Font f)
    {
	font = f;
	fontMetricsValid = false;
	graphics.setFont(f);
    }

    public void setSize(float size)
    {
    }
    
	public void setYOffset(int yOffset)
	{
		this.yOffset = yOffset;
	}

    public void setColor(Color color)
    {
	if (colorEnabled) {
	    graphics.setColor(color);
	}
    }

    public void setStyle(int style)
    {
    }
    
    public void setFamily(String family)
    {
    }

    public void startPush()
    {
    }
    
    public void endPush()
    {
    }

    public void pop()
    {
    }
}
