package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.PointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;

public final class OpenGLPointCellSetRenderCache extends PointCellSetRenderCache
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


   public OpenGLPointCellSetRenderCache( IRenderer  renderer,
                                         int        cellSetIndex,
                                         boolean    inheritColors )
   {
      super( renderer, cellSetIndex, inheritColors );
   }


   /**
    * Draws one GL_POINTS vertex per entry in _indicesArray.
    */
   public void execute( RenderState state )
   {
      int  index0;
      int  cellIndex;
      Color  cellSetColor;
      int  numCoords;
      boolean bDisplayList;
      boolean bHighlightEntireCellSet;
      boolean bHighlightThisCell;
      boolean bCellColoring;
      int  i;
      PointFloat3 pt;
      
      Debug.assert_( isValid( state ) );

      // Returning before startCellSet keeps the startCellSet/finishCellSet and push/pop pairs
      // balanced.
      if ( _indicesArray.getNumValues() == 0 )
         return;

      numCoords = _indicesArray.getNumValues();
  
      OpenGLRenderer  renderer = (OpenGLRenderer)_renderer;
      OpenGLComponent component = (OpenGLComponent)renderer.getComponent();
      
      RenderDataSourceEnum colorSource = _colorSource;

      // Test if rendering w/o colors.
      if ( !state._bUseColors )
         colorSource = RenderDataSourceEnum.NONE;

      renderer.startCellSet( _cellSetIndex );
      if ( _fieldTransform != null )
          renderer.pushFieldTransform( _fieldTransform );
      

      // Get the status of any selections the cellSet may have.
      HighlightData hData = new HighlightData( 
         state._selectedCellSet, 
         state._eRenMode, 
         state._eHighlightMode );

      if ( hData.bUseHighlightColor )
         bHighlightEntireCellSet = hData.bHighlightEntireCellSet;
      else
         bHighlightEntireCellSet = state._eRenMode != RenderModeEnum.PICK_CELLS;
           
      boolean bSetVerts = false;
            
      if ( colorSource == RenderDataSourceEnum.CELL )
         bCellColoring = false;
      
      // Saves the lighting state so disabling lighting is undone by popAttrib.
      component.pushAttrib( GL.LIGHTING_BIT );
      component.disable( GL.LIGHTING );

      cellSetColor = null;
      if ( colorSource == RenderDataSourceEnum.NONE )
      {
         // point color is set every time.
         if ( !_inheritColors )
            renderer.setColorToMode( ColorModeEnum.POINT );
      }
      else if ( colorSource == RenderDataSourceEnum.CELL_SET )
      {
         // Get the overall color from the array.
         cellSetColor = _colorsArray.getValue( _cellSetIndex );
         renderer.setUnlitColor( cellSetColor );
      }

      if ( hData.bUseHighlightColor && hData.bHighlightEntireCellSet )
         renderer.setColorToMode( ColorModeEnum.HIGHLIGHT );

      // A size of zero or below falls back to 1.0.
      if ( state._pointSize <= 0.0 )
         component.pointSize( 1.0f );
      else
         component.pointSize( (float)state._pointSize );

      if ( bSetVerts )
         Debug.assert_( false );
      else
      {
         // Display lists are used unless this is a pick; they are rebuilt
         // when the highlight or color usage changes.
         bDisplayList = state._eRenMode != RenderModeEnum.PICK_CELLS;

         boolean bNewDisplayList = false;
         if ( bDisplayList )
            if ( needsNewDisplayList( state, hData.bUseHighlightColor ) )
            {
               displayLists = new OpenGLDisplayLists( component, 1 );

               // Start the new displaylist.
               displayLists.newList( 0 );

               bNewDisplayList = true;
            }

         // Draw the cells.
         if ( !bDisplayList || bNewDisplayList )
         {
            // The point color mode is restored after per-point coloring.
            bCellColoring = false;
            // True when point colors will change per point. The point color mode is then reset
            // after drawing.
            if ( colorSource != RenderDataSourceEnum.NONE ||
                  hData.bUseHighlightColor && !hData.bHighlightEntireCellSet )
               bCellColoring = true;
            
            // We only do the begin here when we are not picking.
            if ( state._eRenMode != RenderModeEnum.PICK_CELLS )
               component.begin( GL.POINTS );

            // Render the data.
            cellIndex = 0;

            // Highlight any selections
            hData.startCellSet();


            // This loop reads _cellCountsArray without a null test, so it must be set here.
            // Zero-count cells are skipped, so cellIndex can run ahead of i.
            for ( i = 0; i < numCoords; i++ )
            {
               // Get the cellindex for this coordinate index.
               Debug.assert_( cellIndex < _cellCountsArray.getNumValues() );
               while (_cellCountsArray.getValue( cellIndex ) == 0 )
                  cellIndex++;

               renderer.startCell( cellIndex );

               // Test if we are single/per cellSet mode.
               bHighlightThisCell = hData.findCell( cellIndex );

               index0 = _indicesArray.getValue( i );

               // If highlight applied, use that
               if ( bHighlightThisCell )
                  renderer.setUnlitColor( state._highlightColor );
               else
               {
                  // NONE leaves the current color in place.
                  if ( colorSource == RenderDataSourceEnum.NONE )
                  {
                  }
                  else if ( colorSource == RenderDataSourceEnum.NODE )
                  {
                     renderer.setUnlitColor( _colorsArray.getValue( index0 ) );
                  }
                  else if ( colorSource == RenderDataSourceEnum.CELL )
                  {
                     // CELL colors are indexed by point i; NODE colors by the node index.
                     renderer.setUnlitColor( _colorsArray.getValue( i ) );
                  }
               }
               
               // GL BEGIN
               if ( state._eRenMode == RenderModeEnum.PICK_CELLS )
                  component.begin( GL.POINTS );
               
               pt = _coordinatesArray.getValue( index0 );
               component.vertex( pt.getValue( 0 ), pt.getValue( 1 ), pt.getValue( 2 ) );

               // GL END
               if ( state._eRenMode == RenderModeEnum.PICK_CELLS )
                  component.end();

               // The else; belongs to the inner if, and the else if belongs to the outer one. NODE
               // and CELL need no restore, since the next point sets its own color.
               if ( bHighlightThisCell )
               {
                  if ( colorSource == RenderDataSourceEnum.NONE )
                     if ( !_inheritColors )
                        renderer.setUnlitColor( state._pointColor );
                     else;
                     // No color to set.
                  else if ( colorSource == RenderDataSourceEnum.CELL_SET )
                     renderer.setUnlitColor( cellSetColor );
               }

               // keep cellIndex current
               cellIndex++;
            }

            // GL END
            if ( state._eRenMode != RenderModeEnum.PICK_CELLS )
               component.end();
         
            if ( bCellColoring )
               renderer.setColorToMode( ColorModeEnum.POINT );
              
         }

         // We always ask to draw the list when we are in display list mode.
         if ( bDisplayList )
         {
            // Closes the compiled list before callLists replays it.
            if ( bNewDisplayList )
            {
                  displayLists.endList();
                  bNewDisplayList = false;
            }
            // Draw the displaylist.
            displayLists.callLists();
         }
      }
      // Restores the lighting enable saved by pushAttrib.
      component.popAttrib();

      if ( _fieldTransform != null )   
         renderer.popFieldTransform();   	  

      renderer.finishCellSet();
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
	        // previous call.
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
