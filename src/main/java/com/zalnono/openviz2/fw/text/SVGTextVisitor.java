package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.util.SVGStringOutput;

import java.awt.Color;
import java.awt.Font;

/** Visitor which outputs SVG to a SVGStringOutput. */
public class SVGTextVisitor
implements IParseTextVisitor
{
        /**
         * Per-line widths, ascents and descents. handleBreak reads the current line and the next
         * one, so there must be an entry for every line the traversal breaks into.
         */
        private TextExtentsVector extents;
        private TextJustificationEnum justification;
        private int maxWidth;
        private int yBaseline;
        private int xPosition;
        private int lineIndex;
        private SVGStringOutput output;
        private int originX;
        private int yOffset;
        /**
         * True only between startPush and endPush. The style setters write attributes only then,
         * into the tspan tag that is still open.
         */
        private boolean pushActive = false;
        /**
         * True while "<tspan " has been written but handleRun has not yet closed the tag with ">".
         */
        private boolean tspanOpen = false;
        /**
         * x is written only for the first run of a line, so later runs continue where the previous
         * one ended. y is written again after any offset, size, style, family or line change.
         */
        private boolean needsX = true;
        private boolean needsY = true;
        private boolean colorEnabled;

        /**
         * Create an SVG Text visitor with the given SVGStringOutput for ouput, given TextExtentsVector for the whole text
         * run. The text justification, origin x coordinate, and baseline coordinates are also specified
         */
        public SVGTextVisitor( SVGStringOutput output, TextExtentsVector extents,
                TextJustificationEnum justification, int originX, int yBaseline )
        {
            this( output, extents, justification, originX, yBaseline, true ); 
        }

        /**
         * Create an SVG Text visitor with the given SVGStringOutput for ouput, given TextExtentsVector for the whole text
         * run. The text justification, origin x coordinate, baseline coordinates and whether fill colors are written
         * are also specified
         */
        public SVGTextVisitor( SVGStringOutput output, TextExtentsVector extents,
                TextJustificationEnum justification, int originX, int yBaseline, boolean colorEnabled )
        {
            // Store off a few things
            this.output = output;

            // Copy the extents, justification, and width of the text body
            this.extents = extents;
            this.justification = justification;
            this.maxWidth = extents.getMaxWidth();

            // Move to the first line and compute initial xPosition
            this.lineIndex = 0;
            this.originX = originX;
            // Each line is anchored at the left, centre or right of the widest line. For example,
            // originX 10 and maxWidth 101 give 10, 60 (integer halving) and 111. Any other
            // justification leaves xPosition at 0.
            if ( this.justification == TextJustificationEnum.START )
                this.xPosition = this.originX;
            else if ( this.justification == TextJustificationEnum.MIDDLE )
                this.xPosition = this.originX + this.maxWidth / 2;
            else if ( this.justification == TextJustificationEnum.END )
                this.xPosition = this.originX + this.maxWidth;

            // Store off y baseline
            this.yBaseline = yBaseline;

            // Set initial x, y fields
            this.needsX = true;
            this.needsY = true;

            // Set the colorEnabled field
            this.colorEnabled  = colorEnabled;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#startPush */
        public void startPush(){
            // A tag opened by an earlier push that no run has closed yet is reused, so consecutive
            // pushes add their attributes to one tspan.
            if ( !this.tspanOpen )  {
                this.tspanOpen = true;
                this.output.write( "<tspan " );
            }
            this.pushActive = true;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#endPush */
        public void endPush()
        {
            this.pushActive = false;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#pop */
        public void pop()
        {
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setSize */
        public void setSize( float size )
        {
            if ( this.pushActive )  {
                this.output.attribute( "font-size", size );
                // A font change makes the next run state y again, even when the baseline has not
                // moved.
                this.needsY = true;
            }
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setYOffset */
        public void setYOffset( int yOffset )
        {
            // Added to the baseline of every later run until it is set again. A line break does
            // not reset it.
            this.yOffset = yOffset;
            this.needsY = true;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle */
        public void setStyle( int style )
        {
            if ( this.pushActive )  {
                // Only bold and italic produce attributes (font-weight 700, font-style italic). A
                // PLAIN style writes nothing.
                if ( ( style & Font.BOLD ) != 0 )
                    this.output.attribute( "font-weight", "700" );
                if ( ( style & Font.ITALIC ) != 0 )
                    this.output.attribute( "font-style", "italic" );
                this.needsY = true;
            }
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFamily */
        public void setFamily( String family )
        {
            if ( this.pushActive )  {
                this.output.attribute( "font-family", family );
                this.needsY = true;
            }
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setColor */
        public void setColor( Color color )
        {
            // Fill is written only when color output is enabled and a push is active. Otherwise
            // the color is dropped.
            if ( this.colorEnabled==true )  {
                if ( this.pushActive )  {
                    this.output.attribute( "fill", color );
                }
            }
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFont */
        public void setFont( Font font )
        {
            // NOP
        }

        /** Get the SVG string accumulated in the visitor */
        public String getSVGString()
        {
            return this.output.getSVGString();
        }

        //
        // IParseTextVisitor implementation
        //
        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRun */
        public void handleRun( String run )
        {
            this.handleRun( run, true );
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRun */
        public void handleRun( String run, boolean ampersand )
        {
            // Compute overall y baseline
            int yTextBaseline = this.yBaseline + this.yOffset;

            // Need to close opening section of tspan?
            if ( !this.tspanOpen )
                this.output.write( "<tspan " );
            // The opening tag may already be open from startPush. Either way, x, y and ">" finish
            // it here.
            if ( this.needsX )
                this.output.attribute( "x", this.xPosition );
            this.needsX = false;
            if ( this.needsY )
                this.output.attribute( "y", yTextBaseline );
            this.needsY = false;
            this.output.write( ">" );

            // Output the run, escaping spaces, angle brackets and
            // (when requested) ampersands as XML entities
            int len = run.length();
            // start..stop marks the plain text not yet written, and stop = -1 means none.
            // wroteSpace is true right after an entity, so the next plain character starts a new
            // segment. For example, "a b" is written as "a", "&#160;", "b", which gives
            // "a&#160;b".
            int start = 0;
            int stop = -1;
            char c;
            boolean wroteSpace = false;
            for ( int i = 0; i < len; i++ )  {
                c = run.charAt( i );
                // Flush the pending plain text before writing an entity
                if ( c == ' ' ){
                    if ( !wroteSpace ){
                        wroteSpace = true;
                        if ( stop >= start )  {
                            String sub = run.substring( start, stop + 1 );
                            this.output.write( sub );
                        }
                    }
                    // Spaces become non-breaking so that repeated spaces keep their width instead
                    // of being collapsed by SVG whitespace handling.
                    this.output.write( "&#160;" );
                    start = i;
                }
                else if ( c == '<' ) {
                    if (!wroteSpace){
                        wroteSpace = true;
                        if ( stop >= start )  {
                            String sub = run.substring( start, stop + 1 );
                            this.output.write( sub );
                        }
                    }
                    this.output.write( "&lt;" );
                    start = i;
                }
                else if ( c == '>' ) {
                    if ( !wroteSpace ){
                        wroteSpace = true;
                        if ( stop >= start )  {
                            String sub = run.substring( start, stop + 1 );
                            this.output.write( sub );
                        }
                    }
                    this.output.write( "&gt;" );
                    start = i;
                }
                else if ( ampersand == true && c == '&' )  {
                    if ( !wroteSpace )  {
                        wroteSpace = true;
                        if ( stop >= start )  {
                            String sub = run.substring( start, stop + 1 );
                            this.output.write( sub );
                        }
                    }
                    this.output.write( "&amp;" );
                    start = i;
                }
                else  {
                    if ( wroteSpace )  {
                        wroteSpace = false;
                        start = i;
                    }
                    stop = i;
                }
            }
            // Writes the trailing plain text. Nothing is written if the run was empty or ended
            // with an entity.
            if ( stop >= start )  {
                String sub = run.substring( start, stop + 1 );
                this.output.write( sub );
            }

            // Every run closes its own tspan, so the next push or run opens a new one.
            this.output.write( "</tspan>\r\n" );
            this.tspanOpen = false;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleBreak */
        public void handleBreak()
        {
            // Add in descent of this line and ascent of next line to y baseline
            this.yBaseline += this.extents.getDescent( this.lineIndex );
            // The gap between lines is this line's descent plus the next line's ascent. For
            // example, 4 + 12 moves the baseline 16 down.
            this.lineIndex++;
            // The next line must exist in extents, or elementAt throws
            // ArrayIndexOutOfBoundsException.
            this.yBaseline += this.extents.getAscent( this.lineIndex );

            // Compute new x position for line break
            if ( this.justification == TextJustificationEnum.START )
                this.xPosition = this.originX;
            else if ( this.justification == TextJustificationEnum.MIDDLE )
                this.xPosition = this.originX + this.maxWidth / 2;
            else if ( this.justification == TextJustificationEnum.END )
                this.xPosition = this.originX + this.maxWidth;
            this.needsX = true;
            this.needsY = true;
        }

        /** @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRef */
        public void handleRef( int code )
        {
            // Code 169 becomes "&#169;" and is written as is.
            String entity = "&#" + code + ";";
            this.handleRun( entity, false );
        }

} // SVGTextVisitor
