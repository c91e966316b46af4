package com.zalnono.openviz2.fw.text;

import java.awt.Color;

/**
 * Base of the text parsers. A parser holds a piece of text and, on each traverse, sends it to a
 * visitor as events (runs, line breaks, character references, font and colour changes), so that
 * one parsed text can be measured (TextExtentsVisitor), drawn (BitmapTextVisitor) or written out
 * (SVGTextVisitor) by the same walk.
 *
 * @see SimpleTextParser
 * @see FormattedTextParser
 */
public abstract class TextParserBase
{
    /** Traverse the text synchronously using the given visitor, initial
         text property, foreground color, initial text size (in points), initial text
         y-offset (in points), and initial text rotation (in degrees). */
    public abstract void traverse( TextProperty textProperty, // in: framework-level prop
                                   Color color,               // in: initial foreground color
                                   IParseTextVisitor visitor, // in: visitor to receive events
                                   int textSize,              // in: initial font size, in points
                                   int yOffset,               // in: initial text y-offset, in points
                                   double rotation );         // in: initial text rotation, in degrees
}
