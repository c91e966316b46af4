package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;

/** Assumes the source string sent in is just one line of text.
*/
public class SimpleTextParser
extends TextParserBase
{
    /**
     * getFont returns a font passed to the constructor only until the first traverse. That
     * traverse rebuilds the font because no font name has been recorded yet. Afterwards the font
     * is rebuilt only when name, style or size differs from the last call.
     */
    private Font font = null;
    private String text = null;
    private String fontName = null;
    private int lastStyle = 0;
    private int lastSize = 0;

    /** Create a simple text parser which renders a string using the given TextProperty font
         settings and foreground color. */
    public SimpleTextParser( String text )
    {
        this( text, null );
    }

    /** Create a simple text parser which renders a string using the given
            font and foreground color. If a font is sent in then it is what will be used */
    public SimpleTextParser( String text, Font font )
    {
        this.text = text;
        this.font = font; 
    }

    /** Traverse the text synchronously using the given visitor, initial
         text property, foreground color, initial text size (in points), initial text
         y-offset (in points), and initial text rotation (in degrees). */
    public void traverse( TextProperty FWProp,  // in: framework-leve prop
                          Color color,            // in: initial foreground color
                          IParseTextVisitor visitor, // in: visitor to receive events
                          int textSize,           // in: initial font size, in points
                          int yOffset,            // in: initial text y-offset, in points
                          double rotation )      // in: initial text rotation, in degrees
    {
        int fontStyle = 0;
        // Bold comes from the weight (700 or more), not from the style enum. ITALIC with bold
        // gives 2 + 1, the same as Font.ITALIC | Font.BOLD. Any other style stays PLAIN.
        if  ( FWProp.getFontStyle() ==  FontStyleEnum.NORMAL ){
           if ( FWProp.isFontBold() )
              fontStyle |= Font.BOLD;
           else
              fontStyle = Font.PLAIN;
        }
        else if ( FWProp.getFontStyle() == FontStyleEnum.ITALIC ){
           fontStyle = Font.ITALIC;
           if ( FWProp.isFontBold() )
              fontStyle +=1;
        }

        String fontName = FWProp.getFontName();
        if ( this.font == null  ||  textSize !=  this.lastSize  || fontStyle != this.lastStyle 
        || fontName == null  ||  !fontName.equals( this.fontName ) ) {
          try{
             this.font = new Font(fontName, fontStyle, textSize);
          }catch ( NullPointerException ex)  {
             this.font = new Font("Default", fontStyle, textSize);
          }
          this.fontName = fontName;
          this.lastStyle = fontStyle;
          this.lastSize = textSize;
        }

        // Font and offset reach the visitor before the run, so a measuring visitor has metrics to
        // use. The whole text is sent as one run with no breaks.
        visitor.setFont( this.font );
        visitor.setYOffset( yOffset );
        visitor.handleRun( this.text );
    }

    /** Get the font used to parse the text. */
    public Font getFont()
    {
        return this.font;
    }

} // SimpleTextParser
