/*
 * Draws a line-strip cell set through OpenGL in one of two ways: as whole GL_LINE_STRIPs recorded
 * into a cached display list, or as one GL_LINES segment per cell between consecutive strip
 * indices. The per-cell path is taken when picking, when a null mask is set, when width or pattern
 * vary per cell or node, or when only some cells are highlighted. execute brackets all drawing
 * with startCellSet/finishCellSet, an optional field-transform push/pop and a lighting attribute
 * push/pop, and applies and later unapplies any line style. needsNewDisplayList compares highlight
 * and color usage against the values from its previous call to decide when the cached list must be
 * rebuilt.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;

/***********************************************************************
*
*       Class: OpenGLLineStripCellSetRenderCache
*
***********************************************************************/
public final class OpenGLLineStripCellSetRenderCache extends LineStripCellSetRenderCache
{
   //  Class Variables
   private static final String copyright =
      "Copyright 1997-2000 Example Vendor";

   //
   //  Instance Variables
   //
   private OpenGLDisplayLists displayLists;
   /**
    * Highlight-color flag recorded by the previous needsNewDisplayList call; a change from it
    * forces a new display list.
    */
   private boolean  lastHighlight = false;
   /**
    * Color-usage flag recorded by the previous needsNewDisplayList call; the first call rebuilds
    * anyway, because displayLists is still null.
    */
   private boolean  lastUseColors  = true;

   
   /**
    * Passes everything to the superclass; the only state this class adds is the display-list cache
    * and the two flags it is compared against.
    */
   public OpenGLLineStripCellSetRenderCache( IRenderer  renderer,
                                             int        cellSetIndex,
                                             boolean    inheritColors )
   {
      super( renderer, cellSetIndex, inheritColors );
   }


   public void execute( RenderState state )
   {
      int     i;
      int     cellIndex;
      int     index0, index1;
      int     curColorIndex, newAlternate;
      boolean bHighlightThisCell;
      int     subIndex, subStart, subEnd;
      boolean bPerCellWidthPattern;
      double  size;
      double  pixelSize;
      int     pattern;
      boolean bPatternApplied;
      Color   newColor;
      Color   color0;
      Color   color1;
      PointFloat3 p3;

      Debug.assert_( isValid( state ) );  

      // Returning here, before startCellSet, leaves nothing pushed that would need popping or
      // finishing.
      if ( _indicesArray.getNumValues() == 0 )
         return;

      
      OpenGLRenderer    renderer = (OpenGLRenderer)_renderer;
      OpenGLComponent     component = (OpenGLComponent)renderer.getComponent();
      RenderDataSourceEnum    colorSource = _colorSource;


      // Test if rendering w/o colors.
      if ( !state._bUseColors )
         colorSource = RenderDataSourceEnum.NONE;

      // Must stay paired with finishCellSet at the end, as the transform push must stay paired
      // with popFieldTransform.
      renderer.startCellSet( _cellSetIndex );
      if ( _fieldTransform != null )  
          renderer.pushFieldTransform( _fieldTransform );

      // Get the status of any selections the cellSet may have.
      HighlightData hData = new HighlightData( 
         state._selectedCellSet, 
         state._eRenMode, 
         state._eHighlightMode );

      
      // Saves the lighting state and disables lighting so lines are drawn in their raw colors;
      // popAttrib at the end restores both lighting and the shade model set below.
      component.pushAttrib( GL.LIGHTING_BIT );
      component.disable( GL.LIGHTING );
      
      // Flat shading gives each segment a single color; per-node coloring keeps smooth shading so
      // GL blends between the two endpoint colors.
      if ( colorSource != RenderDataSourceEnum.NODE )
         component.shadeModel( GL.FLAT );
      
      newColor = null;
      // With no color source the line mode color is set unless colors are inherited; with CELL_SET
      // one color, looked up by cell-set index, covers the whole set.
      if ( colorSource == RenderDataSourceEnum.NONE )
      {
         // Edge color is set every time.
         if ( !_inheritColors )
            renderer.setColorToMode( ColorModeEnum.LINE );
      }
      else if ( colorSource == RenderDataSourceEnum.CELL_SET )
         renderer.setUnlitColor( _colorsArray.getValue( _cellSetIndex ) );

      // A whole-set highlight overrides whatever color was just set above.
      if ( hData.bUseHighlightColor && hData.bHighlightEntireCellSet )
         renderer.setColorToMode( ColorModeEnum.HIGHLIGHT );

      // The loops array holds strip boundaries, so n entries make n−1 strips; e.g. {0,3,5} gives a
      // strip over indices 0–2 and another over 3–4.
      int numLoops = _loopsArray.getNumValues();
      int numCells = _indicesArray.getNumValues() / 2;
      int numNormalVals  = ( _coordinatesArray.getNumValues() );

      // cellcount selects the per-cell path; it starts true for picking and is also set for a null
      // mask, per-cell/per-node width or pattern, and partial highlighting.
      boolean cellcount = state._eRenMode == RenderModeEnum.PICK_CELLS;
      if ( _nullMask != null )
         cellcount = true;

      // Initialize some local vars from the renderer and instance data.
      bPerCellWidthPattern = false;
      size = state._lineWidth;
      // Width values from the arrays are scaled by _pixelSize/72; e.g. _pixelSize 144 gives 2.0,
      // so a stored width of 3 becomes 6.0.
      pixelSize = state._pixelSize / 72.0;
      pattern = state._lineStyle;
      bPatternApplied = false;
      // CELL or NODE sources vary per segment, so the style is applied inside the per-cell loop
      // instead of once here.
      if ( (_lineWidthSource == RenderDataSourceEnum.CELL) ||
            (_lineWidthSource == RenderDataSourceEnum.NODE) ||
            (_linePatternSource == RenderDataSourceEnum.CELL) ||
            (_linePatternSource == RenderDataSourceEnum.NODE) )
      {
         cellcount = true;
         bPerCellWidthPattern = true;
      }
      else
      {
         // Test if we are a pattern array.
         if ( _lineWidthSource == RenderDataSourceEnum.CELL_SET )
            size = _lineWidthsArray.getValue( _cellSetIndex ) * pixelSize;
         if ( _linePatternSource == RenderDataSourceEnum.CELL_SET )
            pattern = _linePatternsArray.getValue( _cellSetIndex );
         // The returned flag is handed to unapplyLineStyle at the end so only an applied style is
         // undone.
         bPatternApplied = renderer.applyLineStyle( size, pattern );
      }
      // If any cells highlighted we have to do cellwise
      if ( !cellcount  )
         if ( hData.bUseHighlightColor && !hData.bHighlightEntireCellSet )
            cellcount = true;
            
      // Whole strips when possible, otherwise one line per cell.
      if ( !cellcount )
      {
         // Picking never records into or replays a display list.
         boolean bDisplayList = state._eRenMode != RenderModeEnum.PICK_CELLS;

         boolean bNewDisplayList = false;
         if ( bDisplayList )
            if ( needsNewDisplayList( state, hData.bUseHighlightColor )  )
            {
               // A fresh one-list object replaces the previous one, and recording starts before
               // the strips are issued so they are captured into it.
               displayLists = new OpenGLDisplayLists( component, 1 );
               // Start the new displaylist.
               displayLists.newList( 0 );
               bNewDisplayList = true;
            }

         // Render the data.
         curColorIndex  = 0;
         cellIndex      = 0;

         for ( subIndex = 0; subIndex < numLoops - 1; subIndex++ )
         {
            subStart = _loopsArray.getValue( subIndex );
            subEnd   = _loopsArray.getValue( subIndex + 1 );

            // Begin/flush for the subline segment.
            component.begin( GL.LINE_STRIP );

            for ( i = subStart; i < subEnd; i++ )
            {
               index0 = _indicesArray.getValue( i );

               // Determine new color for integrated color modes.
               newAlternate = 0;

               // Partial highlighting already went to the per-cell path, so here a set highlight
               // colors the whole set, and per-vertex colors are skipped to keep the highlight
               // color set earlier.
               if ( colorSource ==  RenderDataSourceEnum.NODE ||
                     colorSource == RenderDataSourceEnum.CELL ) 
               {
                  newColor = null;
                  if ( !hData.bUseHighlightColor )
                  {
                     // determine new color
                     if ( colorSource ==  RenderDataSourceEnum.NODE )  
                     {
                        // per-node
                        newColor = _colorsArray.getValue( index0 );
                        component.color( newColor.getRed()/255f, newColor.getGreen()/255f, newColor.getBlue()/255f );
                     }
                     else if ( i != subStart )                      
                     {
                        // per-cell
                        newColor = _colorsArray.getValue( curColorIndex );
                        // The first vertex of a strip gets no new color; each later vertex gets
                        // the color of the segment it ends, indexed by curColorIndex, which counts
                        // segments across all strips. With flat shading GL colors a strip segment
                        // by its last vertex, so for indices 0..2 vertex 1 gets color 0 and vertex
                        // 2 gets color 1.
                        component.color( newColor.getRed()/255f, newColor.getGreen()/255f, newColor.getBlue()/255f );
                     }
                  }
               }
               
               // Issue a glVertex3 based on the coordinate associate with this index
               p3 = _coordinatesArray.getValue( index0 );
               component.vertex( p3.getValue( 0 ), p3.getValue( 1 ), p3.getValue( 2 ) );
               

               // keep curColorIndex current
               if ( i != subStart )
                  curColorIndex++;
            }

            // end of subline segment (i.e. flush of end)
            component.end();
         }

         // Render the display list.
         if ( bDisplayList )
         {
            // The list must be closed before callLists replays it.
            if ( bNewDisplayList )
            {
               displayLists.endList();
               cellIndex = 0;
            }

            // Draw the displaylist.
            displayLists.callLists();
         }
      }
      else
      {
         // colorIdx numbers segments in drawing order and indexes per-cell colors, widths and
         // patterns; cellIndex differs from it because it skips zero-count cells.
         int colorIdx = 0;
         // Render the data.
         cellIndex  = 0;

         // Highlight any selections
         hData.startCellSet();

         for ( subIndex = 0; subIndex < numLoops - 1; subIndex++ )
         {
            subStart = _loopsArray.getValue( subIndex );
            subEnd   = _loopsArray.getValue( subIndex + 1 );

            // Stopping at subEnd−1 pairs each index with the next, so a strip of 3 indices gives 2
            // segments and no segment joins two strips.
            for ( i = subStart; i < subEnd - 1; i++ )
            {
               // Advancing past zero-count cells makes startCell and findCell receive the index of
               // the cell that actually owns this segment.
               if ( _cellCountsArray != null )
               {
                  Debug.assert_( cellIndex < _cellCountsArray.getNumValues() );

                  // skip those cells with zero count
                  while ( _cellCountsArray.getValue( cellIndex ) == 0 )
                     cellIndex++;
               }

               // Announces the cell to the renderer before its segment is drawn.
               renderer.startCell( cellIndex );

               // first cell index
               index0 = _indicesArray.getValue( i + 0 );
               
               // second cell index
               index1 = _indicesArray.getValue( i + 1 );

               // findCell is queried once per drawn cell in increasing cellIndex order, following
               // hData.startCellSet.
               bHighlightThisCell = hData.findCell( cellIndex );
               newColor = null;
               color0 = null;
               color1 = null;
               boolean is2Pts = false; 
               // Takes the current count and then advances it, so the first segment uses index 0.
               int nCI = colorIdx++;
               // Setup per-node or per-cell color for this GL_LINE
               if ( bHighlightThisCell )
               {
                  // A highlighted cell takes the highlight color regardless of node or cell
                  // colors.
                  newColor = state._highlightColor;
                  component.color( newColor.getRed()/255f, newColor.getGreen()/255f, newColor.getBlue()/255f );
               }
               else if ( colorSource ==  RenderDataSourceEnum.NODE ||
                          colorSource ==  RenderDataSourceEnum.CELL )  
               {
                  // per-node coloring based on first and second vertex (we're about to draw)
                  if ( colorSource ==  RenderDataSourceEnum.NODE )         
                  {
                     color0 = _colorsArray.getValue( index0 );
                     color1 = _colorsArray.getValue( index1 );
                     // Marks that both endpoint colors must be issued inside the segment, one
                     // before each vertex.
                     is2Pts = true;
                  }
                  else
                  {
                     // Per-cell color is looked up by segment number.
                     newColor = _colorsArray.getValue( nCI );   
                     component.color( newColor.getRed()/255f, newColor.getGreen()/255f, newColor.getBlue()/255f );
                  }   
               }
               // Handle dynamic line width and pattern, note that this line width
               // and pattern is per cell.
               if ( bPerCellWidthPattern )
               {
                  // line width
                  if ( _lineWidthSource == RenderDataSourceEnum.CELL )
                     size = _lineWidthsArray.getValue( nCI ) * pixelSize;
                  else if ( _lineWidthSource == RenderDataSourceEnum.NODE )
                     size = _lineWidthsArray.getValue( index0 ) * pixelSize;
                  // line pattern
                  if ( _linePatternSource == RenderDataSourceEnum.CELL )
                     pattern = _linePatternsArray.getValue( nCI );
                  else if ( _linePatternSource == RenderDataSourceEnum.NODE )
                     pattern = _linePatternsArray.getValue( index0 );
                  // OR-ing keeps the flag true once any per-segment application succeeded, so the
                  // final unapply still runs.
                  bPatternApplied |= renderer.applyLineStyle( size, pattern );
               }
               

               // Draw the cell's line
               component.begin( GL.LINES );
               if ( is2Pts )
               component.color( color0.getRed()/255f, color0.getGreen()/255f, color0.getBlue()/255f );
               p3 = _coordinatesArray.getValue( index0 );
               component.vertex( p3.getValue( 0 ), p3.getValue( 1 ), p3.getValue( 2 ) );
               
               if ( is2Pts )
               component.color( color1.getRed()/255f, color1.getGreen()/255f, color1.getBlue()/255f );
               p3 = _coordinatesArray.getValue( index1 );
               component.vertex( p3.getValue( 0 ), p3.getValue( 1 ), p3.getValue( 2 ) );

               // After a highlighted segment the current color goes back to the line color, so a
               // following segment that sets no color of its own does not inherit the highlight.
               if ( bHighlightThisCell )
               {
                  newColor = state._lineColor;
                  component.color( newColor.getRed()/255f, newColor.getGreen()/255f, newColor.getBlue()/255f );
               }
               component.end();

               // keep cellIndex current
               cellIndex++;
            }
         }
      }

      // If any, unapply and free any applied pattern.
      renderer.unapplyLineStyle( bPatternApplied );
      // Restores the lighting enable and shade model saved at the start.
      component.popAttrib();

      if ( _fieldTransform != null )
         renderer.popFieldTransform();
      renderer.finishCellSet();
   }


   /**
    * Defers entirely to the superclass; execute asserts this before drawing.
    */
   public boolean isValid( RenderState  state )
   {
      return super.isValid( state );
   }


   /********************************************************************
	 *
	 *  Method : needsNewDisplayList()
	 *
	 *  Purpose: Used in if tests to determine if we need to rebuild
	 *           the displaylist.
	 *
	 ********************************************************************/
	private boolean needsNewDisplayList( RenderState state,
	                                     boolean bUseHighlightColor )
	{
	   boolean bRet = false;

	   // Compare the current render state with last, return true if
	   // we should make a new displaylist.
	   if ( displayLists == null                       ||
	         lastHighlight != bUseHighlightColor  ||
	         lastUseColors  != state._bUseColors )
	      bRet = true;  // need a new list

	   // The flags are recorded on every call, even when no rebuild is needed, so the next call
	   // compares against this one.
	   lastHighlight = bUseHighlightColor;
	   lastUseColors      = state._bUseColors;

   	return bRet;
	}

}
