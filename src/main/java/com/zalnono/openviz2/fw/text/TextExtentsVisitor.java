package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/** Visitor which counts the size of a text run without rendering it. */
public class TextExtentsVisitor
implements IParseTextVisitor
{
    /**
     * setFont must be called before the first run. Metrics are fetched once and cached until the
     * font changes.
     */
    protected Font              _font;
    protected int               _currDescent = 0;
    protected int               _currAscent = 0;
    protected int               _currLeading = 0;
    protected boolean           _metricsValid = false;
    protected FontMetrics       _metrics = null;

    private Toolkit toolkit;
    private TextExtentsVector extents = new TextExtentsVector();
    private boolean hasExtent = false;
    private int width = 0;
    private int descent = 0;
    private int ascent = 0; 
    private int leading = 0; 
    private int initialAscent = 0;
    private int yOffset;
    /**
     * initialAscent is updated only until the first break.
     */
    private boolean atFirstLine = true;
    private boolean colorChanged = false;
    

        /** Create a TextExtentsVisitor, which supplies a TextExtentsVector after
         traversal of a text run is complete. */
        public TextExtentsVisitor()
        {
            this.toolkit = Toolkit.getDefaultToolkit();
        }

        //
        // IParseTextVisitor implementation
        //
        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRun */
        public void handleRun( String run )
        {
            _processString( run );
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleBreak */
        public void handleBreak()
        {
            // An empty line still gets an all-zero entry, so entry indexes stay aligned with line
            // numbers.
            if ( this.hasExtent )
                this.extents.pushBack( this.width, this.descent, this.ascent );
            else
                this.extents.pushBack( 0, 0, 0 );
            this.hasExtent = false;
            this.atFirstLine = false;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRef */
        public void handleRef( int character )
        {
            // Measures the character for the code, as a surrogate pair above 0xFFFF.
            char[] c = new char[1];
            c[0] = (char) character;
            if ( Character.isValidCodePoint( character ) )
                c = Character.toChars( character );
            _processString( new String( c ) );
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setSize */
        public void setSize( float size )
        {
            // NOP
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setYOffset */
        public void setYOffset( int yOffset )
        {
            this.yOffset = yOffset;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle */
        public void setStyle( int style )
        {
            // NOP
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFamily */
        public void setFamily( String family )
        {
            // NOP
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setColor */
        public void setColor( Color color )
        {
            // Record that a color was set; the color itself is ignored.
            this.colorChanged = true;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFont */
        public void setFont( Font font )
        {
            _font = font; _metricsValid = false;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#startPush */
        public void startPush()
        {
            // NOP
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#endPush */
        public void endPush()
        {
            // NOP
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#pop */
        public void pop()
        {
            // NOP
        }

        /** @return the largest ascent seen on the first line. */
        public int getInitialAscent()
        {
            return this.initialAscent;
        }

        /** @return TextExtentsVector containing method accumulated information. */
        public TextExtentsVector getExtents()
        {
            // The line in progress is recorded only here. Call this once, after traversal, because
            // each call appends another entry.
            if ( this.hasExtent )
                this.extents.pushBack( this.width, this.descent, this.ascent );
            else
                this.extents.pushBack( 0, 0, 0 );
            return this.extents;
        }

        /** @return true if and only if the traversed text called setColor.
         The TextExtentsVisitor ignores color values, so this information is
         provided for callers that must pass color on to the ensuing
         rendering operation. */
        public boolean hasColorChanged()
        {
            return this.colorChanged;
        }
        //
        // End IParseTextVisitor implementation
        //

        protected void _processString( String str )
        {
            if ( !_metricsValid )  {
                _metrics = this.toolkit.getFontMetrics( _font );
                _currDescent = _metrics.getDescent();
                _currAscent = _metrics.getAscent();
                _currLeading = _metrics.getLeading();
                _metricsValid = true;
            }

            _updateExtents( _metrics.stringWidth( str ) );
        }

        protected void _updateExtents( int width )
        {
            // Compares magnitudes and uses the raw font ascent, before yOffset is applied.
            if ( this.atFirstLine && Math.abs( _currAscent ) > Math.abs( this.initialAscent ) )
                this.initialAscent = _currAscent;

            // The first run of a line sets the extents. Later runs add their width and keep the
            // largest ascent and descent. A positive yOffset lowers the text: ascent 12, descent 4
            // and offset 3 give ascent 9 and descent 7.
            if ( !this.hasExtent )  {
                this.width = width;
                this.descent = _currDescent + this.yOffset;
                this.ascent = _currAscent - this.yOffset;
                this.leading = _currAscent - this.yOffset + _currLeading;
                this.hasExtent = true;
            }
            else  {
                this.width += width;
                if ( ( _currDescent + this.yOffset ) > this.descent )
                    this.descent = _currDescent + this.yOffset;
                if ( ( _currAscent - this.yOffset ) > this.ascent )
                    this.ascent = _currAscent - this.yOffset;
                if ( ( _currAscent - this.yOffset + _currLeading ) > this.leading )
                    this.leading = _currAscent - this.yOffset + _currLeading;
            }
        }

} // TextExtentsVisitor
