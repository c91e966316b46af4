package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * This component implements a text label positioned in the viewport (the 2-D 
 * window into the 3-D world). The label will resize automatically based on the size of its Container. Every time it
 * changes size, it first tries the <i>fontSize</i> attribute, then tries successively smaller sizes until
 * it finds a fit, or until the font size reaches <i>minimumFontSize</i>. The preferred size is calculated based upon
 * the font size and the insets. The minimum size is calculated based on the <i>minimumFontSize</i>
 * attribute and the insets. If the <i>fill</i> attribute is set, a label
 * will get larger if there is empty space. It tries successively larger sizes until it will no longer fit
 * into the assigned area.
 */
public class Label extends ManageableComponentSceneNode implements IContextDispatched
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion = "OV241/40419";

    // fields needed so that we act like leaf components
    ViewportSize preferredSize;
    /**
     * Both sizes stay null until contextUpdate runs with text set; nothing else computes them.
     */
    ViewportSize minimumSize;

    // cached last size, used to latch updates
    float viewportWidth;
    /**
     * Viewport size at the last contextUpdate that got past measuring.
     */
    float viewportHeight;

    // attributes
    private AttributeEnum horizontalAlignmentAttribute;
    private AttributeEnum verticalAlignmentAttribute;
    private AttributeNumber minimumFontSizeAttribute;
    private AttributeBoolean formattedTextAttribute;
    private AttributeBoolean fillAttribute;
    private AttributeString textAttribute;
    private AttributeNumber fontSizeAttribute;


    // this node draws the text when needed
    private boolean needsRedraw = false;
    /**
     * Created once in the constructor and kept as a child; drawing only replaces its field, or
     * sets it to null when there is nothing to draw.
     */
    private GeometrySceneNode textNode = null;



    public Label()
    {
        this( "Label" );
    }

    public Label( String name )
    {
        super( name );

        AttributeList attributeList = getAttributeList();

        // attributes
        horizontalAlignmentAttribute = new AttributeEnum( "horizontalAlignment", HorizontalAlignmentEnum.CENTER );
        attributeList.addAttribute( horizontalAlignmentAttribute );

        verticalAlignmentAttribute = new AttributeEnum( "verticalAlignment", VerticalAlignmentEnum.CENTER );
        attributeList.addAttribute( verticalAlignmentAttribute );

        minimumFontSizeAttribute = new AttributeNumber( "minimumFontSize", new Double( 5 ) );
        attributeList.addAttribute( minimumFontSizeAttribute );

        formattedTextAttribute = new AttributeBoolean( "formattedText", new Boolean( true ) );
        attributeList.addAttribute( formattedTextAttribute );

        fillAttribute = new AttributeBoolean( "fill", new Boolean( false ) );
        attributeList.addAttribute( fillAttribute );

        // Has no default, so its source mode stays UNSET until text is set; contextUpdate and
        // drawComponent use that as the no-text test.
        textAttribute = new AttributeString( "Text" );
        attributeList.addAttribute( textAttribute );

        // INHERITABLE, so the starting font size may come from a parent node. Fitting never writes
        // back to it; the fitted size goes only to textNode.
        fontSizeAttribute = new AttributeNumber( "fontSize", AttributeBehaviorModeEnum.INHERITABLE, true );
        attributeList.addAttribute( fontSizeAttribute );

        this._setDispatcher( new ContextDispatcher( this ) );

        // geometry node used to draw the text
        this.textNode = new GeometrySceneNode( null );
        this.addChild( this.textNode );
    }


    /**
     *  Set minimum font size. If this is set (and differs from the font size),
     *  the label will actually get smaller, if possible, in order to fit into a available space.
     *  It is also used to calculate getMinimumSize().
     */
    public void setMinimumFontSize( double minimumFontSize )
    {
        // minimumSize is recomputed only in contextUpdate, not here.
        minimumFontSizeAttribute.setValue( new Double( minimumFontSize ) );
        sendUpdateNeeded();
    }


    public double getMinimumFontSize()
    {
        return( ( minimumFontSizeAttribute.getValue() ).doubleValue() );
    }


    /**
     *  Set text to be displayed.
     */
    public void setText( String text )
    {
        textAttribute.setValue( text );
        sendUpdateNeeded();
    }


    public String getText()
    {
        return( textAttribute.getValue() );
    }


    /**
     * Hint that the text is formatted. Formatted text
     * is not as quick to draw as simple text. Therefore, the system tries
     * to determine if the text is formatted, and will automatically
     * set this value based upon its contents. However, in
     * most cases it is better to set this value in order
     * to avoid overhead searching for tags.
     */
    public void setFormattedText( boolean formattedText )
    {
        formattedTextAttribute.setValue( new Boolean( formattedText ) );
        sendUpdateNeeded();
    }


    public boolean getFormattedText()
    {
        return ( ( formattedTextAttribute.getValue() ) ).booleanValue();
    }


    /**
     *  This attribute controls whether or not the label will get
     *  larger if it is given extra space. If on, it may grow to fill any remaining extra space.
     *  Default value is off.
     */
    public void setFill( boolean fill )
    {
        fillAttribute.setValue( new Boolean( fill ) );
        sendUpdateNeeded();
    }


    public boolean getFill()
    {
        return ( ( fillAttribute.getValue() ) ).booleanValue();
    }


    /**
     * Override getMinimumSize().
     */
    public ViewportSize getMinimumSize()
    {
        // A size set explicitly on the base class wins. Otherwise the measured size is returned,
        // which is null before the first measurement.
        if( super.getMinimumSize() != null )
        {
            return super.getMinimumSize();
        }

        return minimumSize;
    }


    /**
     * Override getPreferredSize().
     */
    public ViewportSize getPreferredSize()
    {
        // Same rule as getMinimumSize: an explicit size wins over the measured one.
        if( super.getPreferredSize() != null )
        {
            return super.getPreferredSize();
        }

        return preferredSize;
    }


    /**
     * Get horizontal alignment.
     * @return HorizontalAlignmentEnum value
     */
    public final synchronized HorizontalAlignmentEnum getHorizontalAlignment()
    {
        return( (HorizontalAlignmentEnum)horizontalAlignmentAttribute.getValue() );
    }


    /**
     * Set the horizontal alignment. Legal values are LEFT, RIGHT, and CENTER.
     * This is the location of the label within its container, not within
     * its allotted space. To change that, change the Component internal alignment property.
     * @param alignment HorizontalAlignmentEnum value
     * @returns nothing
     */
    public synchronized void setHorizontalAlignment( HorizontalAlignmentEnum newAlignment )
    {
        // Only LEFT, RIGHT and CENTER are accepted; null also fails this test and throws. Setting
        // the current value again sends no update.
        if( newAlignment != HorizontalAlignmentEnum.LEFT &&
            newAlignment != HorizontalAlignmentEnum.RIGHT &&
            newAlignment != HorizontalAlignmentEnum.CENTER )
            throw new IllegalArgumentException( "Invalid option for HorizontalAlignment" );

        if( getHorizontalAlignment() == newAlignment )
            return;

        horizontalAlignmentAttribute.setValue( newAlignment );
        sendUpdateNeeded();
    }


    /**
     * Get vertical alignment.
     * @return VerticalAlignmentEnum value
     */
    public final synchronized VerticalAlignmentEnum getVerticalAlignment()
    {
        return( (VerticalAlignmentEnum)verticalAlignmentAttribute.getValue() );
    }


    /**
     * Set the vertical alignment. Legal values are TOP, BOTTOM, and CENTER.
     * This is the location of the label within its container, not within
     * it's allotted space. To change that, change the Component internal alignment property.
     * @param alignment VerticalAlignmentEnum value
     * @returns nothing
     */
    public synchronized void setVerticalAlignment( VerticalAlignmentEnum newAlignment )
    {
        // Same rules as the horizontal setter: three legal values, null throws, and an unchanged
        // value sends no update.
        if( newAlignment != VerticalAlignmentEnum.TOP &&
            newAlignment != VerticalAlignmentEnum.BOTTOM &&
            newAlignment != VerticalAlignmentEnum.CENTER )
            throw new IllegalArgumentException( "Invalid option for VerticalAlignment" );

        if( getVerticalAlignment() == newAlignment )
            return;

        verticalAlignmentAttribute.setValue( newAlignment );
        sendUpdateNeeded();
    }


    /**
     * Reset the specified property to its default value.
     * @param property LabelPropertyEnum value
     * @returns nothing
     */
    public synchronized void resetProperty( LabelPropertyEnum property )
    {
        // For this parameter type instanceof is false only for null, so a null property throws
        // IllegalArgumentException.
        if( !(property instanceof LabelPropertyEnum ) )
            throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );

        int propertyLowerBound;
        int propertyUpperBound;

        // ALL expands to the range TEXT through HORIZONT_ALALIGNMENT. This relies on the enum
        // values between them being contiguous and matching attrTable below.
        if( property == LabelPropertyEnum.ALL )
        {
            propertyLowerBound = LabelPropertyEnum.TEXT.getValue();
            propertyUpperBound = LabelPropertyEnum.HORIZONT_ALALIGNMENT.getValue();
        }
        else
        {
            propertyLowerBound = property.getValue();
            propertyUpperBound = property.getValue();
        }

        int tableOffset = LabelPropertyEnum.TEXT.getValue();
        boolean dirty = false;

        IAttribute[] attrTable = new IAttribute[] {
            textAttribute,
            formattedTextAttribute,
            fillAttribute,
            minimumFontSizeAttribute,    
            verticalAlignmentAttribute,
            horizontalAlignmentAttribute
        };

        // Walks the enum values from the lower to the upper bound. Each value minus tableOffset is
        // an index into attrTable, so attrTable must list the attributes in the same order as
        // those enum values, starting at TEXT. fontSizeAttribute is not in the table, so no
        // property resets it.
        for( int r = propertyLowerBound; r <= propertyUpperBound; r++ )
        {
            // The source mode is read before resetValue so the test still sees whether the user
            // had set this attribute.
            dirty = ( dirty || attrTable[ r- tableOffset ].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER );
            attrTable[ r - tableOffset ].resetValue();
        }

        // This is an optimization to help prevent repaints.
        // If the property had never been explicitly set by
        // user code, a repaint of the window is gratuitous.
        if( dirty )
            sendUpdateNeeded();
    }


    /**
     * @returns A string containing release status and the product version.
     */
    public String getReleaseInfo()
    {
        return( releaseVersion );
    }


    /**
     * If the context has changed, we need to know how large we are in order to calc alignment.
     * Furthermore, set our size to accomodate the given font size, and update the preferred and
     * minimum size to optimize layout. This assumes the current font size is suitable.
     * @param context Context object.
     * @returns nothing
     */
    public void contextUpdate( Context context )
    {
        // Set before the early return so the next drawComponent repaints even when there is no
        // text to measure.
        needsRedraw = true;

        // not much to do if no text
        if( textAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ) return;

        // lazy evaluation of FormattedText
        if( formattedTextAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER )
        {
            // Runs on every contextUpdate unless the user set formattedText. The result is stored
            // as CALCULATED, so a later text change is detected again.
            FormattedTextParser parser = new FormattedTextParser( getText() );
            formattedTextAttribute.setValue( new Boolean( parser.containsTags() ), AttributeSourceModeEnum.CALCULATED );
        }

        ArrayPointFloat3 extentsArray;
        ArrayPointFloat3 extentsArrayMin = null;

        // how big is the string at the current font size?
        float pixelsPerInch = context.getScreenResolution();


        // preserve current state
        context.saveFontAttributes();

        // Font attributes are restored on both paths, so the context leaves with its saved font
        // state. On failure the method returns before any size or cached viewport field changes,
        // so the previous values are kept.
        try
        {
            // set the correct text size mode
            context.setBillboardTextSizeMode(  BillboardTextSizeModeEnum.FONT_SIZE );

            // The same back and up vectors are passed to every getTextExtents call, so all
            // measurements use one orientation.
            PointFloat3 back = new PointFloat3( 0.0f, 0.0f, 0.0f );
            PointFloat3 up = new PointFloat3( 1.0f, 0.0f, 0.0f );

            // what is the size with the preferred font size?
            extentsArray = context.getTextExtents( textAttribute.getValue(), this.getFormattedText(), back, up );

            // if we have a min font size set, then the minimum size depends on the font size
            if( minimumFontSizeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
            {
                // Measured with the font set to the minimum size; restoreFontAttributes below
                // undoes this.
                context.setFontSize( minimumFontSizeAttribute.getValue().doubleValue() );
                extentsArrayMin = context.getTextExtents( textAttribute.getValue(), this.getFormattedText(), back, up );
            }

            context.restoreFontAttributes();
        }
        catch( Exception e )
        {
            context.restoreFontAttributes();
            return;
        }

        // if the viewport changes in the y direction or the x direction, our extents in pixels (and
        // thus our minimum size) will change
        Viewport vp = context.getViewport();
        // Cached only after both measurements succeeded; drawComponent compares against these
        // values to detect a resize.
        viewportWidth = vp.getWidth();
        viewportHeight = vp.getHeight();

        // calculate the proportions. The height of the viewport is 2 in 3d space,
        // shrink it by the pixels per inch, then multiply by the 3-d width
        // and height
        float proportionX = vp.getHeight() / ( pixelsPerInch * 2.0f );

        // Extents entries 0 and 2 are used as opposite corners and scaled by proportionX =
        // viewport height / (2 * pixelsPerInch). For example, a 400-unit tall viewport at 100
        // pixels per inch gives 2.0, so an extent span of 0.3 becomes 0.6 viewport units.
        float width = ( proportionX ) * ( extentsArray.getValue( 2 ).getValue( 0 ) - extentsArray.getValue( 0 ).getValue( 0 ) );     //width
        float height = ( proportionX ) * ( extentsArray.getValue( 2 ).getValue( 1 ) - extentsArray.getValue( 0 ).getValue( 1 ) );    //height

        // Taken as absolute values so a reversed corner order still yields a positive size.
        if( width < 0 )
        {
            width = -width;
        }
        if( height < 0 )
        {
            height = -height;
        }

        // add space for insets to the desired size
        width += ( _insets.getLeft() + _insets.getRight() );
        // Insets are added after scaling, so they are in viewport units and do not depend on the
        // font.
        height += ( _insets.getTop() + _insets.getBottom() );

        // preferred width and height is whole display
        preferredSize = new ViewportSize( width, height );

        // if a min size, minimum size depends on that
        if( minimumFontSizeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
        {
            // extentsArrayMin is non-null here because this branch has the same condition as the
            // measurement that filled it.
            width = ( proportionX ) * ( extentsArrayMin.getValue( 2 ).getValue( 0 ) - extentsArrayMin.getValue( 0 ).getValue( 0 ) );     //width
            height = ( proportionX ) * ( extentsArrayMin.getValue( 2 ).getValue( 1 ) - extentsArrayMin.getValue( 0 ).getValue( 1 ) );    //height

            if( width < 0 )
            {
                width = -width;
            }
            if( height < 0 )
            {
                height = -height;
            }

            // add space for insets to the desired size
            width = (float)( width + ( _insets.getLeft() + _insets.getRight() ) );
            height = (float)( height + ( _insets.getTop() + _insets.getBottom() ) );

            minimumSize = new ViewportSize( width, height );
        }
        else
        {
            // Without a minimum font size the label cannot shrink, so both sizes are the same
            // object.
            minimumSize = preferredSize;
        }

    }   // end function


    /**
     *  Draw/update component.
     * @param context Context object.
     * @returns nothing
     */
    public void drawComponent( Context context )
    {
        Viewport vp = context.getViewport();

        // Skipped when nothing changed since the last complete draw and the viewport is clean.
        if( !needsRedraw && !vp.getDirty() )
            return;

        // clear the text
        this.textNode.setField( null );

        // bail out if not text
        if( textAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ) return;

        // The field was cleared first, so unset or empty text leaves nothing drawn. needsRedraw
        // stays true on these returns, so each draw repeats the checks.
        if( this.textAttribute.getValue().length() <= 0 ) return;

        // if the viewport changes in the y direction, our extents in pixels (and
        // thus the desired font size) will change
        // need to create and size the geometry node
        if( viewportHeight != vp.getHeight() || viewportWidth != vp.getWidth() )
        {
            // A resize since the last measurement makes preferredSize and minimumSize stale, so
            // they are recomputed before fitting.
            contextUpdate( context );
        }

        // Fitting starts from the attribute value on every draw, so shrinking or growing never
        // accumulates across draws. The world height is 2, so proportionX below maps viewport
        // units to world units. With bounds 300 wide and 200 tall, proportionX is 0.01 and the
        // aspect ratio is 1.5. Insets of 10 on each side then leave usableSizeY = 2 - 20 * 0.01 =
        // 1.8 and usableSizeX = 3 - 0.2 = 2.8.
        double fontSize = fontSizeAttribute.getValue().doubleValue();

        // Work in the world space, not viewspace.
        // Shrink the size to the proportions of our viewport.
        ViewportBounds viewportBounds = getBounds();

        // The viewport is 2 in 3d space
        double proportionX = 2.0 / viewportBounds.getHeight();

        // the aspect ratio makes the proportions bigger in one direction or the other.
        double aspectRatio = viewportBounds.getWidth() / viewportBounds.getHeight();

        // subtract margins
        // Y-max
        double usableSizeY = 2.0 - ( _insets.getTop() + _insets.getBottom() ) * proportionX;

        // X-max
        double usableSizeX = 2.0 * aspectRatio -  ( _insets.getLeft() + _insets.getRight() ) * proportionX;

        // ********* crop the font size if necessary *************
        if( preferredSize == null ||
            ( viewportBounds.getHeight() < preferredSize.getHeight() ) ||
            ( viewportBounds.getWidth() < preferredSize.getWidth() ) )
        {
            // 1) Check if the text will fit at the desired font size.
            // Set the correct text size mode
            context.saveFontAttributes();

            // Shrinking is tried only when no preferred size is known yet or the bounds are
            // smaller than it. Raw extents are compared directly with the usable sizes, since both
            // are in world units.
            context.setBillboardTextSizeMode( BillboardTextSizeModeEnum.FONT_SIZE );

            ArrayPointFloat3 extentsArray;

            // The loop steps down by 1, but never below this minimum. It stops at the first size
            // that fits. Otherwise it stops at this minimum, and that size is used without being
            // measured. For example, a start of 7.5 with a minimum of 5 and nothing fitting ends
            // at 5.
            double minFontSize = getMinimumFontSize();

            // we displayed at the "preferred" size, but if it's too big, try a smaller one
            // and check

            PointFloat3 back = new PointFloat3( 0.0f, 0.0f, 0.0f );
            PointFloat3 up = new PointFloat3( 1.0f, 0.0f, 0.0f );

            // While the text is too large at the current font size (and above the minimum),
            // decrease the size.
            while( fontSize > minFontSize )
            {
                context.setFontSize( fontSize );

                try
                {
                    extentsArray = context.getTextExtents( textAttribute.getValue(), this.getFormattedText(), back, up );
                }
                catch( Exception e )
                {
                    // On a failed measurement the label stays cleared and needsRedraw stays true.
                    context.restoreFontAttributes();
                    return;
                }

                // If we're too wide, reduce the font, otherwise
                // if we're still too tall, reduce the font.
                if( ( extentsArray.getValue( 2 ).getValue( 0 ) - extentsArray.getValue( 0 ).getValue( 0 ) > usableSizeX ) )
                {
                    fontSize = Math.max( fontSize - 1, minFontSize );
                }
                else if( ( extentsArray.getValue( 2 ).getValue( 1 ) - extentsArray.getValue( 0 ).getValue( 1 ) ) > usableSizeY )
                {
                    fontSize = Math.max( fontSize - 1, minFontSize );
                }
                else
                {
                    // our font size is good
                    break;
                }

            }   // end while

            // restore the font attributes
            context.restoreFontAttributes();

        }   // end if

        // ********* increase the font size if necessary *************
        if( getFill() )
        {
            // Growing runs after any shrinking and starts from that result. Each pass adds 1
            // before measuring and stops at the first size that is too wide or too tall. Stepping
            // back 1 afterwards gives the last size that fit, or the starting size when even one
            // step larger overflows.
            context.saveFontAttributes();

            // Set the correct text size mode
            context.setBillboardTextSizeMode( BillboardTextSizeModeEnum.FONT_SIZE );

            ArrayPointFloat3 extentsArray;

            PointFloat3 back = new PointFloat3( 0.0f, 0.0f, 0.0f );
            PointFloat3 up = new PointFloat3( 1.0f, 0.0f, 0.0f );

            // While the text still fits at the current font size,
            // increase the size.
            do
            {
                ++fontSize;
                context.setFontSize( fontSize );

                try
                {
                    extentsArray = context.getTextExtents( textAttribute.getValue(), this.getFormattedText(), back, up );
                }
                catch( Exception e )
                {
                    context.restoreFontAttributes();
                    return;
                }

            } while( !( ( extentsArray.getValue( 2 ).getValue( 0 ) - extentsArray.getValue( 0 ).getValue( 0 ) > usableSizeX ) ||
                ( ( extentsArray.getValue( 2 ).getValue( 1 ) - extentsArray.getValue( 0 ).getValue( 1 ) ) > usableSizeY ) ) );

            // step back from just too big
            --fontSize;

            // restore the font attributes
            context.restoreFontAttributes();

        }   // end if

        // ********* Justify the string *************
        // half a pixel, in units of proportionX
        double halfStep = 0.5;
        double offsetX = 0;

        // justify horizontally

        HorizontalAlignmentEnum horizontalAlignment = getHorizontalAlignment();

        // Horizontal world edges are at plus and minus aspectRatio, since the width spans 2 *
        // aspectRatio around 0. The second computation moves the anchor halfStep viewport units in
        // from the inset edge; with proportionX 0.01 that is 0.005 world units. CENTER keeps
        // offsetX at 0.
        if( horizontalAlignment == HorizontalAlignmentEnum.LEFT )
            offsetX = -aspectRatio + _insets.getLeft() * proportionX + 1.0000000116860974e-07 * aspectRatio;
        else if( horizontalAlignment == HorizontalAlignmentEnum.RIGHT )
            offsetX = aspectRatio - _insets.getRight() * proportionX - 1.0000000116860974e-07 * aspectRatio;

        // move the string half a pixel in from the edge
        if( horizontalAlignment == HorizontalAlignmentEnum.LEFT )
            offsetX = -aspectRatio + _insets.getLeft() * proportionX + halfStep * proportionX;
        else if( horizontalAlignment == HorizontalAlignmentEnum.RIGHT )
            offsetX = aspectRatio - _insets.getRight() * proportionX - halfStep * proportionX;

        // justify vertically

        VerticalAlignmentEnum verticalAlignment = getVerticalAlignment();

        // Vertical world edges are at plus and minus 1. CENTER keeps 0, while TOP and BOTTOM sit
        // on the inset edge, moved a tiny amount inward.
        double offsetY = 0;

        // a small epsilon keeps the text just inside the edge
        if( verticalAlignment == VerticalAlignmentEnum.BOTTOM )
            offsetY = -1.0 + _insets.getBottom() * proportionX + 1.0000000116860974e-07;
        else if( verticalAlignment == VerticalAlignmentEnum.TOP )
            offsetY = 1.0 - _insets.getTop() * proportionX - 1.0000000116860974e-07;

        // ************* create the data *****************
        // create a mesh
        PointFloat3 pt = new PointFloat3(  (float)offsetX, (float)offsetY, (float)0.0 );

        // The text is drawn from a field with one node at the anchor point, one point cell and one
        // string of node data.
        ArrayPointFloat3 nodePoints = new ArrayPointFloat3( new Dimensions( 1 ) );
        nodePoints.setValue( 0, pt );

        UnstructuredField vdata = new UnstructuredField( nodePoints );

        // add the cell sets
        vdata.addCellSet( new PointCellSet( 1 ) );

        // add the text node data
        ArrayString st = new ArrayString( new Dimensions( 1 ) );
        st.setValue( 0, textAttribute.getValue() );

        DataArrayBase dataArray = new DataArray( st );

        // The tag follows getFormattedText, so tags in the text are interpreted only when that
        // flag is true.
        if( getFormattedText() )
            dataArray.setTag( DataTagEnum.FORMATTED_TEXT );
        else
            dataArray.setTag( DataTagEnum.SIMPLE_TEXT );

        vdata.addNodeData( dataArray );


        // ********* set this mesh into the node *************
        this.textNode.setField( vdata );

        // set the correct size mode and font size here
        this.textNode.getTextAttributes().setFontSize( fontSize );
        // The fitted fontSize and FONT_SIZE mode go on the node, matching the mode used for every
        // measurement, so the drawn size agrees with the fit.
        this.textNode.getTextAttributes().setBillboardTextSizeMode( BillboardTextSizeModeEnum.FONT_SIZE );

        // set the correct justification mode
        if( horizontalAlignment == HorizontalAlignmentEnum.LEFT )
        {
            // Alignment and justification are set together so the text and its justification both
            // lean toward the anchor side.
            this.textNode.getTextAttributes().setTextHorizontalAlignment( TextHorizontalAlignmentEnum.LEFT );
            this.textNode.getTextAttributes().setTextJustification( TextJustificationEnum.START );
        }
        else if( horizontalAlignment == HorizontalAlignmentEnum.RIGHT )
        {
            this.textNode.getTextAttributes().setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
            this.textNode.getTextAttributes().setTextJustification( TextJustificationEnum.END );
        }
        else
        {
            this.textNode.getTextAttributes().setTextHorizontalAlignment( TextHorizontalAlignmentEnum.CENTER );
            this.textNode.getTextAttributes().setTextJustification( TextJustificationEnum.MIDDLE );
        }

        // Vertical CENTER maps to MIDDLE. needsRedraw is cleared only after the node is fully
        // rebuilt.
        if( verticalAlignment == VerticalAlignmentEnum.TOP )
            this.textNode.getTextAttributes().setTextVerticalAlignment( TextVerticalAlignmentEnum.TOP );
        else if( verticalAlignment == VerticalAlignmentEnum.BOTTOM )
            this.textNode.getTextAttributes().setTextVerticalAlignment( TextVerticalAlignmentEnum.BOTTOM );
        else
            this.textNode.getTextAttributes().setTextVerticalAlignment( TextVerticalAlignmentEnum.MIDDLE );

        // no redraw needed
        needsRedraw = false;

    }   // drawComponent

}
