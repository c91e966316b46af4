package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;

/***********************************************************************
*
*       Class: OpenGLLineCellSetRenderCache
*
***********************************************************************/
public final class OpenGLLineCellSetRenderCache extends LineCellSetRenderCache
{
   //  Class Variables
   private static final String copyright =
      "Copyright 1997-2000 Example Vendor";

   //
   //  Instance Variables
   //
   private OpenGLDisplayLists displayLists;
   /**
    * State seen by the last needsNewDisplayList call; a change in either forces the display list
    * to be rebuilt.
    */
   private boolean  lastHighlight = false;
   private boolean  lastUseColors  = true;


   public OpenGLLineCellSetRenderCache( IRenderer  renderer,
                                        int        cellSetIndex,
                                        boolean    inheritColors )
   {
      super( renderer, cellSetIndex, inheritColors );
   }


   /**
    * Draws each cell as one GL_LINES segment between a pair of node indices, so _indicesArray
    * holds two entries per cell. For example, 6 index values give 3 segments.
    */
   public void execute( RenderState state )
   {
      int     i;
      int     cellIndex;
      int     index0, index1;
      boolean bDisplayList;
      boolean bWidthPattern;
      boolean bPerCellWidthPattern;
      boolean bNewDisplayList;
      boolean bHighlightEntireCellSet;
      boolean bHighlightThisCell;
      double  size;
      double  pixelSize;
      int     pattern;
      boolean bPatternApplied;
      int     cellSetIndex;
      Color   color0;
      Color   color1;
      Color   cellSetColor;
      PointFloat3 p3;


      Debug.assert_( isValid( state ) );

      // Returning before startCellSet keeps the startCellSet/finishCellSet and push/pop pairs
      // balanced, since none of them has begun yet.
      if ( _indicesArray.getNumValues() == 0 )
         return;


      OpenGLRenderer      renderer = (OpenGLRenderer)_renderer;
      OpenGLComponent     component = (OpenGLComponent)renderer.getComponent();
      RenderDataSourceEnum    colorSource = _colorSource;


      // Test if rendering w/o colors.
      if ( !state._bUseColors )
         colorSource = RenderDataSourceEnum.NONE;


      renderer.startCellSet( _cellSetIndex );
      if ( _fieldTransform != null )  
          renderer.pushFieldTransform( _fieldTransform );
      

      // Get the status of any selections the cellSet may have.
      HighlightData   hData = new HighlightData( 
         state._selectedCellSet,
         state._eRenMode,
         state._eHighlightMode );

      cellSetIndex = 0;
      if ( hData.bUseHighlightColor )
         bHighlightEntireCellSet = hData.bHighlightEntireCellSet;
      else
         bHighlightEntireCellSet = state._eRenMode != RenderModeEnum.PICK_CELLS;
            
      // Test if we are per-cell mode.
      if ( colorSource == RenderDataSourceEnum.CELL )
         bPerCellWidthPattern = false;


      // Initialize some local vars from the renderer and instance data.
      bWidthPattern = false;
      bPerCellWidthPattern = false;

      // Saves the lighting state so that turning lighting off, and the shade model set below, are
      // undone by popAttrib at the end.
      component.pushAttrib( GL.LIGHTING_BIT );
      component.disable( GL.LIGHTING );

      size = state._lineWidth;
      // Widths from arrays are scaled by this factor. For example, _pixelSize 144 gives 2.0, so an
      // array width of 3 draws 6.0.
      pixelSize = state._pixelSize / 72.0;
      pattern = state._lineStyle;

      bPatternApplied = false;
      
      // Width or pattern varies per cell or node, so the style is applied per segment inside the
      // loop. OpenGL does not accept a width change between begin and end, so each segment then
      // gets its own begin/end.
      if ( (_lineWidthSource == RenderDataSourceEnum.CELL) ||
            (_lineWidthSource == RenderDataSourceEnum.NODE) ||
            (_linePatternSource == RenderDataSourceEnum.CELL) ||
            (_linePatternSource == RenderDataSourceEnum.NODE) )
      {
         bWidthPattern = false;
         bPerCellWidthPattern = true;
      }
      else
      {
         // Test if we are a pattern array.
         if ( _lineWidthSource == RenderDataSourceEnum.CELL_SET )
            size = _lineWidthsArray.getValue( _cellSetIndex ) * pixelSize;

         if ( _linePatternSource == RenderDataSourceEnum.CELL_SET )
            pattern = _linePatternsArray.getValue( _cellSetIndex );

         // One style covers the whole cell set. The result is kept so unapplyLineStyle can undo
         // it.
         bPatternApplied = renderer.applyLineStyle( size, pattern );
      }

      
      // Flat shading unless colors are per node.
      if ( colorSource != RenderDataSourceEnum.NODE )
         component.shadeModel( GL.FLAT );
      
      
      // Setup overall color
      cellSetColor = null;
      if ( colorSource == RenderDataSourceEnum.NONE )
      {
         // Edge color is set every time.
         if ( !_inheritColors )
            renderer.setColorToMode( ColorModeEnum.LINE );
      }
      else if ( colorSource == RenderDataSourceEnum.CELL_SET )
      {
         // Get the overall color from the array.
         cellSetColor = _colorsArray.getValue( _cellSetIndex );
         renderer.setUnlitColor( cellSetColor );
      }
      
      // A fully highlighted cell set overrides the color chosen above.
      if ( hData.bUseHighlightColor && hData.bHighlightEntireCellSet )
         renderer.setColorToMode( ColorModeEnum.HIGHLIGHT );
      
      if ( bWidthPattern && bPerCellWidthPattern )
         Debug.assert_( false );
      else
      {
         // Display lists are used unless this is a pick; they are rebuilt
         // when the highlight or color usage changes.
         bDisplayList = state._eRenMode != RenderModeEnum.PICK_CELLS;

         bNewDisplayList = false;
         if ( bDisplayList )
            if ( needsNewDisplayList( state, hData.bUseHighlightColor ) )
            {
            	// Replaces any earlier list. It is replayed by callLists on later calls until
            	// highlight or color use changes.
            	displayLists = new OpenGLDisplayLists( component, 1 );
            	// Start the new displaylist.
	             displayLists.newList( 0 );
	             bNewDisplayList = true;
            }

         // Draw the cells.
         if ( !bDisplayList || bNewDisplayList )
         {
            // We only do the begin here when we are not pick or per cell widths.
            if ( state._eRenMode != RenderModeEnum.PICK_CELLS && !bPerCellWidthPattern )
               component.begin( GL.LINES );

            // Highlight any selections
            hData.startCellSet();
            
            cellIndex = 0;
            for ( i = 0; i < _indicesArray.getNumValues() / 2; i++ )
            {
               // Cells with a zero count have no segment, so cellIndex skips past them and can run
               // ahead of i. For example, counts {1,0,1} map i=1 to cell 2.
               if ( _cellCountsArray != null )
               {
                  Debug.assert_( cellIndex < _cellCountsArray.getNumValues() );
                 
                  // skip those cells with zero count
                  while ( _cellCountsArray.getValue( cellIndex ) == 0 )
                     cellIndex++;
               }
               renderer.startCell( cellIndex );
               
               // cell index
               index0 = _indicesArray.getValue( 2 * i + 0 );
               index1 = _indicesArray.getValue( 2 * i + 1 );
               
               // Handle dynamic line width and pattern, note that this line width
               // and pattern is per cell.
               if ( bPerCellWidthPattern )
               {
                  // line width
                  if ( _lineWidthSource == RenderDataSourceEnum.CELL )
                     size = _lineWidthsArray.getValue( i ) * pixelSize;
                  else if ( _lineWidthSource == RenderDataSourceEnum.NODE )
                     size = _lineWidthsArray.getValue( index0 ) * pixelSize;

                  // line pattern
                  if ( _linePatternSource == RenderDataSourceEnum.CELL )
                     pattern = _linePatternsArray.getValue( i );
                  else if ( _linePatternSource == RenderDataSourceEnum.NODE )
                     pattern = _linePatternsArray.getValue( index0 );
                     
                  // Uses |= so that a style applied on any segment is still undone at the end.
                  bPatternApplied |= renderer.applyLineStyle( size, pattern );
               }

               bHighlightThisCell = hData.findCell( cellIndex );

               // Highlight wins over data colors. NODE colors both endpoints, while CELL sets one
               // color for the whole segment.
               color0 = null;
               color1 = null;
               // Setup per-node or per-cell color for this GL_LINE
               if ( bHighlightThisCell )
                  color0 = state._highlightColor;
               else if ( colorSource ==  RenderDataSourceEnum.NODE )
               {
                  // per-node coloring based on first and second vertex (we're about to draw)
                  color0 = _colorsArray.getValue( index0 );
                  color1 = _colorsArray.getValue( index1 );
               }
               else if ( colorSource == RenderDataSourceEnum.CELL && !bHighlightThisCell )
                  // per-cell coloring
                  color1 = _colorsArray.getValue( i );

               // Draw the cell's line
               if ( state._eRenMode == RenderModeEnum.PICK_CELLS || bPerCellWidthPattern )
                  component.begin( GL.LINES );
            
               if ( colorSource == RenderDataSourceEnum.NODE || bHighlightThisCell )
                  component.color( color0.getRed()/255f, color0.getGreen()/255f, color0.getBlue()/255f );
               else if ( colorSource == RenderDataSourceEnum.CELL )
                  component.color( color1.getRed()/255f, color1.getGreen()/255f, color1.getBlue()/255f );
               
               // first vertex          
               p3 = _coordinatesArray.getValue( index0 );
               component.vertex( p3.getValue( 0 ), p3.getValue( 1 ), p3.getValue( 2 ) );
               
               // Second endpoint color, so smooth shading can blend along the segment.
               if ( colorSource == RenderDataSourceEnum.NODE && !bHighlightThisCell )
               component.color( color1.getRed()/255f, color1.getGreen()/255f, color1.getBlue()/255f );

               // second vertex
               p3 = _coordinatesArray.getValue( index1 );                              
               component.vertex( p3.getValue( 0 ), p3.getValue( 1 ), p3.getValue( 2 ) );
            
               if ( state._eRenMode == RenderModeEnum.PICK_CELLS || bPerCellWidthPattern )
                  component.end();

               // The else belongs to the inner if, so a color is restored only after a highlighted
               // segment. Without it, the next segment would keep the highlight color.
               if ( bHighlightThisCell )
               if ( colorSource == RenderDataSourceEnum.CELL_SET )
                  component.color( cellSetColor.getRed()/255f, cellSetColor.getGreen()/255f, cellSetColor.getBlue()/255f );
               else
                  component.color( state._lineColor.getRed()/255f, state._lineColor.getGreen()/255f, state._lineColor.getBlue()/255f );
                
               // Advances once per segment, on top of any zero-count skips.
               cellIndex++;
            }

            // end of rendering, we only ended here when we are not pick or per cell widths
            if ( state._eRenMode != RenderModeEnum.PICK_CELLS && !bPerCellWidthPattern )
               component.end();
         }

         // We always ask to draw the list when we are in display list mode.
         if ( bDisplayList )
         {
            if ( bNewDisplayList )
            {
               displayLists.endList();
               cellIndex = 0;
            }
            // Draw the displaylist.
            displayLists.callLists();
         }
      }

      // If any, unapply and free any applied pattern.
      renderer.unapplyLineStyle( bPatternApplied );
      // Restores the lighting enable and shade model saved by pushAttrib.
      component.popAttrib();
      
      if ( _fieldTransform != null )
         renderer.popFieldTransform();
      renderer.finishCellSet();
   }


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
	   // The last values are overwritten on every call, so the result compares against the
	   // previous call, not only the previous rebuild.
	   boolean bRet = false;

	   // Compare the current render state with last, return true if
	   // we should make a new displaylist.
	   if ( displayLists == null                       ||
	         lastHighlight != bUseHighlightColor  ||
	         lastUseColors  != state._bUseColors )
	      bRet = true;
		
		lastHighlight = bUseHighlightColor;
	   lastUseColors      = state._bUseColors;

   	return bRet;
	}

}
