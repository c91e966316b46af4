package com.zalnono.openviz2.fw.text;

import java.util.Vector;

/** Extent information about each line of a text run. */
public class TextExtentsVector
{
    /**
     * Holds one Extent per line, in line order. Indexes outside 0..size-1 make elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    private Vector extents = new Vector();

    /** Add width, descent, ascent to end for line. */
    public void pushBack( int width, int descent, int ascent )
    {
        this.extents.addElement( new Extent( width, descent, ascent ) );
    }

    /**  Get width in pixels of line at specified index. */
    public int getWidth( int line )
    {
        return ( (Extent)this.extents.elementAt( line ) ).getWidth();
    }

    /** Get height above baseline in pixels of line at index. */
    public int getAscent( int line )
    {
        return ( (Extent)this.extents.elementAt( line ) ).getAscent();
    }

    /** Get height below baseline in pixels of line at index. */
    public int getDescent( int line )
    {
        return ( (Extent)this.extents.elementAt( line ) ).getDescent();
    }

    /**  Get width in pixels of the longest line. */
    public int getMaxWidth()
    {
        int ret = 0;

        for ( int i = 0; i < this.extents.size(); i++ )  {
            Extent e = (Extent)this.extents.elementAt( i );
            int curWidth = e.getWidth();
            // The first line seeds the result, so an empty vector gives 0 and negative widths are
            // still reported.
            if ( i == 0 || curWidth > ret )
                ret = curWidth;
        }

        return ret;
    }

    /** Get height in pixels of the entire body, obtained by summing
         line descent and ascent for all lines. */
    public int getTotalHeight()
    {
        // For example, lines with ascent/descent 12/4 and 10/3 give 29. This matches the line gaps
        // SVGTextVisitor.handleBreak adds.
        int ret = 0;

        for ( int i = 0; i < this.extents.size(); i++ )  {
            Extent e = (Extent)this.extents.elementAt( i );
            ret += e.getAscent();
            ret += e.getDescent();
        }

        return ret;
    }

    /** Get the number of lines, i.e. the number of
    invocations of pushBack. */
    public int getNumLines()
    {
        if ( this.extents == null )
            return 0;
        return ( this.extents.size() );
    }

    private class Extent
    {
        int width;
        int descent;
        int ascent;

        public Extent( int width, int descent, int ascent )
        {
            this.width = width;
            this.descent = descent;
            this.ascent = ascent;
        }

        public int getWidth()
        {
            return this.width;
        }

        public int getDescent()
        {
            return this.descent;
        }

        public int getAscent()
        {
            return this.ascent;
        }

    } // Extent

} // TextExtentsVector
