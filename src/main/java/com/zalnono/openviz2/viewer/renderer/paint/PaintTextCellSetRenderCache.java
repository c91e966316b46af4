/*
 * Renders the text labels of one cell set through a PaintRenderer, either as plain strings or as
 * text rasterized into cached bitmaps. execute first compacts the per-cell data by skipping cells
 * marked in the null mask, so every array it builds holds one entry per remaining cell in the
 * original order. When the renderer wants bitmaps, or when a billboard is being picked,
 * buildBitmaps rasterizes each remaining cell into textBitmaps and stores its extents in _offsets.
 * The billboard pick path reads those offsets to draw one quad per cell and returns early.
 * Otherwise the gathered colors, highlight colors, image-map areas, formats, vectors, rotations
 * and scales go to process3DText or processBillboardText, and the cache is rebuilt only when it is
 * empty or the supersample, scale or selection changes.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.RotatedBitmapTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedTextExtentsVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.TextCellSetRenderCache;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Keeps the bitmaps and alignment offsets made by buildBitmaps between calls to execute, so later
 * frames can reuse them until a rebuild condition is met.
 */
public final class PaintTextCellSetRenderCache extends TextCellSetRenderCache
{
   private static final String copyrightNotice = "Copyright 1997-2000 Sample Vendor";
   
   public PaintTextCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
   {
      super(renderer, cellSetIndex, inheritColors);
      // A null cache tells execute to call buildBitmaps the first time it takes the bitmap path.
      textBitmaps = null;
   }

   /**
    * Collects every array with the same rule: NODE data is read through _indicesArray, CELL data
    * by the cell index ii, and CELL_SET data by _cellSetIndex, while iis counts only non-null
    * cells. Arrays passed to the renderer are therefore aligned with the compacted coordinates
    * array.
    */
   public void execute(RenderState state)
   {
      PaintRenderer renderer = (PaintRenderer)_renderer;
      HighlightData highlightData = null;
      // When colors are inherited, no text cell set is started and highlightData stays null, which
      // also turns off the cell-level highlighting further down.
      if (!_inheritColors)
      {
         highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);

         Color color = state._textColor;
         // If the whole cell set is highlighted, the highlight color replaces the text color in
         // the cell set's attribute, so no per-cell color array is needed for that case.
         if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
            color = state._highlightColor;

         renderer.startTextCellSet(_cellSetIndex, 
                                   new TextAttribute(color, state._textProperty, state._textMode),
                                   _fieldTransform);
      }

      // validCells is the number of cells the renderer receives. For example, 5 cells with cells 1
      // and 3 null give 3.
      int numValues = _indicesArray.getNumValues();
      int validCells = numValues;
      // hasNullValues lets a mask that holds no nulls skip the counting scan.
      if (_nullMask != null && _nullMask.hasNullValues())
      {
         for (int ii = 0; ii < numValues; ++ii)
         {
            if (_nullMask.getNull(ii))
               --validCells;
         }
      }

      ArrayPointFloat3 coordinates = new ArrayPointFloat3(new Dimensions(validCells));
      ArrayString strings = null;
      TextBitmap[] bitmaps = null;
      ArrayColor colors = null;
      ArrayPointFloat3 baselineVectors = null;
      ArrayPointFloat3 upVectors = null;
      ArrayString imageMapAreas = null;
      ArrayString formats = null;

      // This push is matched by the pop before the pick-path return and by the pop at the end of
      // the method. Any new exit from execute must also pop.
      if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
         renderer.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));

      // iis is the write position in the compacted arrays and advances only for non-null cells.
      int iis = 0;
      for (int ii = 0; ii < numValues; ++ii)
      {
         if (_nullMask == null
             || !_nullMask.getNull(ii))
         {
            // Cells refer to their anchor points through _indicesArray, so the coordinate is
            // fetched by the indirected index.
            int indicesIndex = _indicesArray.getValue(ii);
            PointFloat3 coord = _coordinatesArray.getValue(indicesIndex);

            coordinates.setValue(iis++, coord);
         }
      }

      // get the model matrixes
      Matrix4x4 localToDeviceMatrix = state.getOverallTransformMatrix();
      // This matrix comes from the renderer rather than the render state. The pick path and the
      // scale check below both read it.
      Matrix4x4 normalizedDeviceToDeviceMatrix = renderer.getOverallTransformMatrix();
      // The copy keeps localToDeviceMatrix unchanged when the copy is inverted below.
      Matrix4x4 localToNormalizedMatrix = new Matrix4x4(localToDeviceMatrix);
      // Only billboard text in TEXT_SCALE mode needs the inverse. In every other case
      // localToNormalizedMatrix stays equal to the overall transform.
      if (_textMode == TextModeEnum.BILLBOARD &&
          state._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
      {
         try
         {
            localToNormalizedMatrix.invert();
         }
         catch (Error error)
         {
            // An Error raised by invert is rethrown with a message that names the TextScale and
            // BillboardText case.
            throw new Error("Cannot use TextScale with BillboardText when transformation matrix is singular.");
         }
      }
      
      // Strings are used only when the renderer does not want bitmaps and this is not a billboard
      // pick. Billboard picking always goes through the bitmap branch, because the pick code below
      // needs the _offsets that buildBitmaps fills.
      if (!renderer.useTextBitmaps(state._textMode) && !(_textMode == TextModeEnum.BILLBOARD && state._eRenMode.isPick()))
      {
         // NODE strings are read through the indices, so two cells that share a node show the same
         // string.
         if (_stringSource == RenderDataSourceEnum.NODE)
         {
            strings = new ArrayString(new Dimensions(validCells));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  int indicesIndex = _indicesArray.getValue(ii);
                  String str = _stringsArray.getValue(indicesIndex);

                  strings.setValue(iis++, str);
               }
            }
         }
         else if (_stringSource == RenderDataSourceEnum.CELL)
         {
            // When no cell is null, the source array is passed on as it is and not copied.
            if (validCells != numValues)
            {
               strings = new ArrayString(new Dimensions(validCells));
               iis = 0;
               for (int ii = 0; ii < numValues; ++ii)
               {
                  if (_nullMask == null
                      || !_nullMask.getNull(ii))
                  {
                     String str = _stringsArray.getValue(ii);

                     strings.setValue(iis++, str);
                  }
               }
            }
            else
               strings = _stringsArray;
         }
         else if (_stringSource == RenderDataSourceEnum.CELL_SET)
         {
            // A CELL_SET source gives one string for the whole set, taken at this set's index.
            strings = new ArrayString(new Dimensions(1));
            strings.setValue(0, _stringsArray.getValue(_cellSetIndex));
         }
      }
      else
      {
         // build the bitmaps
         boolean rebuild = false;
         // An empty cache forces a build on the first bitmap-path call.
         if (textBitmaps == null)
            rebuild = true;

         // if the supersample has changed from last render, we need to
         // rebuild textBitmaps
         if (renderer instanceof SoftwareRenderer)
         {
            // The supersample is tracked only for SoftwareRenderer. The supersample also scales
            // the font pixel size in buildBitmaps, so a change must rebuild the bitmaps.
            int currSupersample = state._supersample;
            // lastSupersample is updated here, before buildBitmaps reads state._supersample, so
            // the next frame compares against the value that was used.
            if (currSupersample != lastSupersample)
            {
               rebuild = true;
               lastSupersample = currSupersample;
            }
         }

         // The scale is checked only when no earlier reason has already forced a rebuild. In that
         // case lastScale is also left as it was.
         if ((!rebuild)
             && (_textMode == TextModeEnum.BILLBOARD) 
             && (_textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE))
         {
            double factor_x = normalizedDeviceToDeviceMatrix.getXScale();
            double factor_y = normalizedDeviceToDeviceMatrix.getYScale();
            double factor_z = normalizedDeviceToDeviceMatrix.getZScale();
              
            // The change test uses the length of the three axis scales. For example, scales of 3,
            // 4 and 0 give a factor of 5, and any change beyond Common.isEqual's tolerance
            // rebuilds the bitmaps.
            double factor = Math.sqrt(factor_x * factor_x + factor_y * factor_y +factor_z * factor_z);

            if (!Common.isEqual(lastScale, factor))
               rebuild = true;

            lastScale = factor;
         }

         // A change in the selected cells changes the highlight colors and the pixmap choice drawn
         // into the bitmaps, so it also triggers a rebuild.
         if ((!rebuild) 
             && (_selectedCellsChanged(state)))
              rebuild = true;

         if (rebuild)
            buildBitmaps(renderer, state, localToDeviceMatrix, localToNormalizedMatrix);

         // bitmaps holds the same array as the cache, so the renderer receives the cached bitmaps
         // themselves.
         bitmaps = textBitmaps;
      }

      
      // If a billboard and we're doing a pick, force the cell set into the color pick buffer.
      if (_textMode == TextModeEnum.BILLBOARD && state._eRenMode.isPick())
      {
         // Holds four (x, y) pairs in device pixels. Pair 0 is the horizontal start, pair 2 the
         // horizontal end, pair 1 the vertical start and pair 3 the vertical end. A corner of the
         // pick quad is one horizontal pair plus one vertical pair.
         float b[] = new float[8]; // the bounds
         // Receives the homogeneous result of transforming each cell's anchor point.
         PointFloat4 pfcs = new PointFloat4(); 
         
         // Set modelview matrix to device coords.
         renderer.setMatricesToDeviceCoordinates();
         
         // Create a triangles array that is reused for each cell.
         ArrayPointFloat3 triangles = new ArrayPointFloat3(new Dimensions(6));

         // Get the alignment for this cell.
         TextHorizontalAlignmentEnum halign = state._textProperty.getHorizontalAlignment();
         TextVerticalAlignmentEnum valign = state._textProperty.getVerticalAlignment();

         // Get the scaling factor for the pickbuffer dc.
         float xscale = (float)2/(float)state._pickRectangle.getWidth();
         float yscale = (float)2/(float)state._pickRectangle.getHeight();

         // Loop through each cell we're rendering.
         iis = 0;
         for (int ii = 0; ii < numValues; ++ii)
         {
            if (_nullMask == null || !_nullMask.getNull(ii))
            {
               // Set the color index for this cell.
               if (!_inheritColors)
                  renderer.startCell(ii);
                
               // Get the text offsets.
               TextAlignmentOffsets ofs = _offsets[iis];
               
               // Compute the horizontal positions for the text in text space and store
               // in the bounds.
               if (halign == TextHorizontalAlignmentEnum.CENTER)
               {
                  // Center
                  b[0] = -(float).5*ofs.rightVector.getValue(0);
                  b[1] = -(float).5*ofs.rightVector.getValue(1);
                  b[4] = (float).5*ofs.rightVector.getValue(0);
                  b[5] = (float).5*ofs.rightVector.getValue(1);
               }
               else if (halign == TextHorizontalAlignmentEnum.RIGHT)
               {
                  // Right
                  b[0] = -ofs.rightVector.getValue(0);
                  b[1] = -ofs.rightVector.getValue(1);
                  b[4] = 0;
                  b[5] = 0;
               }
               else
               {
                  // Left (default)
                  b[0] = 0;
                  b[1] = 0;
                  b[4] = ofs.rightVector.getValue(0);
                  b[5] = ofs.rightVector.getValue(1);
               }
               
               // Compute the vertical positions for the text in text space and store
               // in the bounds.
               if (valign == TextVerticalAlignmentEnum.TOP)
               {
                  // Top
                  b[2] = -ofs.upVector.getValue(0);
                  b[3] = -ofs.upVector.getValue(1);
                  b[6] = 0;
                  b[7] = 0;
               }
               else if (valign == TextVerticalAlignmentEnum.MIDDLE)
               {
                  // Middle
                  b[2] = -(float)(.5)*ofs.upVector.getValue(0);
                  b[3] = -(float)(.5)*ofs.upVector.getValue(1);
                  b[6] = (float)(.5)*ofs.upVector.getValue(0);
                  b[7] = (float)(.5)*ofs.upVector.getValue(1);
               }
               else if (valign == TextVerticalAlignmentEnum.BASELINE)
               {
                  // Baseline
                  float height = ofs.baseline;
                  b[2] = -height*ofs.upVector.getValue(0);
                  b[3] = -height*ofs.upVector.getValue(1);
                  b[6] = (1-height)*ofs.upVector.getValue(0);
                  b[7] = (1-height)*ofs.upVector.getValue(1);
               }
               else
               {
                  // Bottom (default)
                  b[2] = 0;
                  b[3] = 0;
                  b[6] = ofs.upVector.getValue(0);
                  b[7] = ofs.upVector.getValue(1);
               }
            
               // Create four points in text space that define the pickable
               // area of the text for this cell.
               for (int jj = 0; jj < 4; jj++)
               {
                  b[2*jj+0] *= xscale;
                  b[2*jj+1] *= yscale;
               }

               // Transform text space into world space.
               normalizedDeviceToDeviceMatrix.transform(coordinates.getValue(iis), pfcs);

               // Convert world space to device coords.
               PointFloat3 dc = pfcs.project();
                 
               // Build a triangle for the pick region.
               float x = dc.getValue(0), y = dc.getValue(1), z = dc.getValue(2);
            
               // Set the point values.
               PointFloat3 v[] = new PointFloat3[4];
               // The four corners run from start-start to end-start to end-end to start-end, which
               // gives a closed quad even when the text is rotated.
               v[0] = new PointFloat3(x+b[0]+b[2], y+b[1]+b[3], z);
               v[1] = new PointFloat3(x+b[4]+b[2], y+b[5]+b[3], z);
               v[2] = new PointFloat3(x+b[4]+b[6], y+b[5]+b[7], z);
               v[3] = new PointFloat3(x+b[0]+b[6], y+b[1]+b[7], z);
               
               // Add the triangle verticies to the triangles array.
               triangles.setValue(0, v[0]);
               triangles.setValue(1, v[1]);
               triangles.setValue(2, v[2]);
               
               triangles.setValue(3, v[0]);
               triangles.setValue(4, v[2]);
               triangles.setValue(5, v[3]);
               
               // Render the triangles 
               renderer.processTriangles(triangles, 
                                          RenderDataSourceEnum.NONE, null,
                                          RenderDataSourceEnum.NONE, null,
                                          null,
                                          RenderDataSourceEnum.NONE, null,
                                          RenderDataSourceEnum.NONE, null,
                                          RenderDataSourceEnum.NONE, null);
               
               ++iis;
                     
            }
         }
                        
         // Restore modelview matrix.
         renderer.restoreMatrices();
                  
         if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
            renderer.popSVGFormat();
            
         // A billboard pick needs only the quads, so none of the color, format or vector data
         // below is gathered.
         return;
      }      
      
      // get the colors
      if (_colorSource == RenderDataSourceEnum.NODE)
      {
         // NODE colors are read through the indices and written in compacted order.
         colors = new ArrayColor(new Dimensions(numValues));
         iis = 0;
         for (int ii = 0; ii < numValues; ++ii)
         {
            if (_nullMask == null
                || !_nullMask.getNull(ii))
            {
               int indicesIndex = _indicesArray.getValue(ii);
               Color clr = _colorsArray.getValue(indicesIndex);
               colors.setValue(iis++, clr);
            }
         }
      }
      else if (_colorSource == RenderDataSourceEnum.CELL)
         if (validCells != numValues)
         {
            colors = new ArrayColor(new Dimensions(validCells));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  Color clr = _colorsArray.getValue(ii);
                  colors.setValue(iis++, clr);
               }
            }
         }
         else
            colors = _colorsArray;
      else if (_colorSource == RenderDataSourceEnum.CELL_SET)
      {
         colors = new ArrayColor(new Dimensions(1));
         colors.setValue(0, _colorsArray.getValue(_cellSetIndex));
      }

      // Starts as the data's own color source. Cell-level highlighting switches it to CELL, and
      // whole-set highlighting switches it to CELL_SET.
      RenderDataSourceEnum highlightSource = _colorSource;
      
      // support for cell level highlighting
      if (highlightData != null && highlightData.bUseHighlightColor)
      {
         // Every highlighted entry below uses this single object.
         HighlightColor hc = new HighlightColor(state._highlightColor);
         
         // Per-cell highlighting first builds a full compacted color array from whatever source
         // exists, then overwrites the selected cells with the highlight color.
         if (!highlightData.bHighlightEntireCellSet)
         {
            ArrayColor oldColors = colors;
            colors = new ArrayColor(new Dimensions(validCells));
            if (_colorSource == RenderDataSourceEnum.NODE || _colorSource == RenderDataSourceEnum.CELL)
            {
               for (int ii = 0; ii < validCells; ++ii)
               {
                  Color color = oldColors.getValue(ii);
                  colors.setValue(ii, color);
               }
            }
            else if (_colorSource == RenderDataSourceEnum.CELL_SET)
            {
               // A CELL_SET color is copied to every cell so that single cells can be overridden.
               for (int ii = 0; ii < validCells; ++ii)
               {
                  colors.setValue(ii, oldColors.getValue(0));
               }
            }
            else
            {
               // use the text color to initialize the color array
               for (int ii = 0; ii < validCells; ++ii)
               {
                  // With no color source, the base color of each cell is the state's text color.
                  colors.setValue(ii, state._textColor);
               }
            }
                  
            highlightSource = RenderDataSourceEnum.CELL;
            
            // turn highlighting on and find the correct cell
            highlightData.startCellSet();
            
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  // findCell takes the original index while the color is written at the compacted
                  // index. For example, with cell 1 null and cell 2 selected, the highlight goes
                  // to colors[1].
                  if (highlightData.findCell(ii))
                  {
                     colors.setValue(iis, hc);
                  }
                  ++iis;
               }
            }
         }
         else
         {
            // Whole-set highlighting needs only one color for all cells.
            highlightSource = RenderDataSourceEnum.CELL_SET;
            colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, hc);
         }
      }
      
      // get image map areas
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
      {
         if (validCells != numValues)
         {
            imageMapAreas = new ArrayString(new Dimensions(validCells));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  String str = _imageMapAreas.getValue(ii);
                  imageMapAreas.setValue(iis++, str);
               }
            }
         }
         else
            imageMapAreas = _imageMapAreas;
      }
      else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
      {
         imageMapAreas = new ArrayString(new Dimensions(1));
         imageMapAreas.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
      }

      // get the formats
      if (_SVGFormatSource == RenderDataSourceEnum.CELL)
      {
         if (validCells != numValues)
         {
            formats = new ArrayString(new Dimensions(validCells));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  String str = _SVGFormats.getValue(ii);
                  formats.setValue(iis++, str);
               }
            }
         }
         else
            formats = _SVGFormats;
      }


      // 3D text is oriented by baseline and up vectors for each cell. Every other text mode goes
      // to the billboard branch, which uses alignment codes, rotations and text scales instead.
      if (_textMode == TextModeEnum.THREE_D)
      {

         // get the baseline vectors
         if (_baselineVectorSource == RenderDataSourceEnum.NODE)
         {
            // NODE baseline vectors are read through the indices.
            baselineVectors = new ArrayPointFloat3(new Dimensions(numValues));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  int indicesIndex = _indicesArray.getValue(ii);
                  PointFloat3 vect = _baselineVectorsArray.getValue(indicesIndex);
                  baselineVectors.setValue(iis++, vect);
               }
            }
         }
         else if (_baselineVectorSource == RenderDataSourceEnum.CELL)
            if (validCells != numValues)
            {
               baselineVectors = new ArrayPointFloat3(new Dimensions(validCells));
               iis = 0;
               for (int ii = 0; ii < numValues; ++ii)
               {
                  if (_nullMask == null
                      || !_nullMask.getNull(ii))
                  {
                     PointFloat3 vect = _baselineVectorsArray.getValue(ii);
                     baselineVectors.setValue(iis++, vect);
                  }
               }
            }
            else
               baselineVectors = _baselineVectorsArray;
         else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
         {
            baselineVectors = new ArrayPointFloat3(new Dimensions(1));
            baselineVectors.setValue(0, _baselineVectorsArray.getValue(_cellSetIndex));
         }

         // get the up vectors
         if (_upVectorSource == RenderDataSourceEnum.NODE)
         {
            // NODE up vectors are read through the indices, in the same way as the baseline
            // vectors.
            upVectors = new ArrayPointFloat3(new Dimensions(numValues));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  int indicesIndex = _indicesArray.getValue(ii);
                  PointFloat3 vect = _upVectorsArray.getValue(indicesIndex);
                  upVectors.setValue(iis++, vect);
               }
            }
         }
         else if (_upVectorSource == RenderDataSourceEnum.CELL)
            if (validCells != numValues)
            {
               upVectors = new ArrayPointFloat3(new Dimensions(validCells));
               iis = 0;
               for (int ii = 0; ii < numValues; ++ii)
               {
                  if (_nullMask == null
                      || !_nullMask.getNull(ii))
                  {
                     PointFloat3 vect = _upVectorsArray.getValue(ii);
                     upVectors.setValue(iis++, vect);
                  }
               }
            }
            else
               upVectors = _upVectorsArray;
         else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
         {
            upVectors = new ArrayPointFloat3(new Dimensions(1));
            upVectors.setValue(0, _upVectorsArray.getValue(_cellSetIndex));
         }

         // The source enums are passed with their arrays so that the renderer can tell a one-entry
         // CELL_SET array from a per-cell array.
         renderer.process3DText(coordinates,
                                _stringSource, strings, _formatted,
                                bitmaps, 
                                highlightSource, colors,
                                 _imageMapAreaSource, imageMapAreas,
                                 _baselineVectorSource, baselineVectors,
                                 _upVectorSource, upVectors,
                                 _SVGFormatSource, formats);
      }
      else
      {
         // get the text justification
         TextHorizontalAlignmentEnum justification = state._textProperty.getHorizontalAlignment();
         TextVerticalAlignmentEnum valignment = state._textProperty.getVerticalAlignment();

         // pre-compute relative alignment vectors
         byte[] alignment = null;
         // One alignment code per non-null cell, in the compacted order of the coordinates.
         if (_alignmentVectorSource != RenderDataSourceEnum.NONE)
         {
            // One byte per non-null cell, each built by encodeAlignment from the alignment vector
            // projected with localToDeviceMatrix.
            alignment = new byte[validCells];
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  Alignments alignments;
                  PointFloat3 alignmentVector = null;

                  int indicesIndex = _indicesArray.getValue(ii);
                  PointFloat3 origin = _coordinatesArray.getValue(indicesIndex);

                  // If none of the three sources matches, alignmentVector stays null when it is
                  // passed to _computeAlignmentsFromVector.
                  if (_alignmentVectorSource == RenderDataSourceEnum.CELL)
                     alignmentVector = _alignmentVectorsArray.getValue(ii);
                  else if (_alignmentVectorSource == RenderDataSourceEnum.NODE)
                     alignmentVector = _alignmentVectorsArray.getValue(indicesIndex);
                  else if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET)
                     alignmentVector = _alignmentVectorsArray.getValue(_cellSetIndex);

                  // need to convert to alignments
                  alignments = _computeAlignmentsFromVector(origin,
                                                            alignmentVector,
                                                            localToDeviceMatrix);

                  alignment[iis++] = encodeAlignment(alignments._horizontal, alignments._vertical);
               }
            }
         }

         // convert the text scale to font sizes
         ArrayFloat textScales = null;
         // textScales grows by pushBack from size 0, so it ends with one font size per non-null
         // cell, in the same order as the coordinates.
         if (state._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
         {
            textScales = new ArrayFloat(new Dimensions(0));
            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask != null && _nullMask.getNull(ii))
                  continue;
               // Every cell starts with the property's rotation, and a rotation source replaces it
               // per node, per cell or for the whole set.
               double scaleRotation = state._textProperty.getTextRotation();
               int indicesIndex = _indicesArray.getValue(ii);
               if (_rotationSource == RenderDataSourceEnum.NODE)
                  scaleRotation = _rotationsArray.getValue(indicesIndex);
               else if (_rotationSource == RenderDataSourceEnum.CELL)
                  scaleRotation = _rotationsArray.getValue(ii);
               else if (_rotationSource == RenderDataSourceEnum.CELL_SET)
                  scaleRotation = _rotationsArray.getValue(_cellSetIndex);
                  
               // iis advances only here, so each scale is computed at the compacted coordinate of
               // its own cell.
               textScales.pushBack((float)renderer.textScaleToFontSize(state._textProperty.getTextSize(),
                                                                       coordinates.getValue(iis++),
                                                                       scaleRotation,
                                                                       localToDeviceMatrix, 
                                                                       localToNormalizedMatrix));
            }
         }
         
         // get the rotations
         ArrayFloat rotations = null;
         // Rotations are gathered in the same way as colors: read through the indices for NODE,
         // compacted for CELL, and one value for CELL_SET.
         if (_rotationSource == RenderDataSourceEnum.NODE)
         {
            rotations = new ArrayFloat(new Dimensions(numValues));

            iis = 0;
            for (int ii = 0; ii < numValues; ++ii)
            {
               if (_nullMask == null
                   || !_nullMask.getNull(ii))
               {
                  int indicesIndex = _indicesArray.getValue(ii);
                  float rot = _rotationsArray.getValue(indicesIndex);
                  rotations.setValue(iis++, rot);
               }
            }
         }
         else if (_rotationSource == RenderDataSourceEnum.CELL)
            if (validCells != numValues)
            {
               rotations = new ArrayFloat(new Dimensions(validCells));
               iis = 0;
               for (int ii = 0; ii < numValues; ++ii)
               {
                  if (_nullMask == null
                      || !_nullMask.getNull(ii))
                  {
                     float rot = _rotationsArray.getValue(ii);
                     rotations.setValue(iis++, rot);
                  }
               }
            }
            else
               rotations = _rotationsArray;
         else if (_rotationSource == RenderDataSourceEnum.CELL_SET)
         {
            rotations = new ArrayFloat(new Dimensions(1));
            rotations.setValue(0, _rotationsArray.getValue(_cellSetIndex));
         }

         // bitmaps is null on the string path and strings is null on the bitmap path, so the
         // renderer receives only one of the two forms of text.
         renderer.processBillboardText(coordinates,
                                       _stringSource, strings, _formatted,
                                       bitmaps,
                                       alignment,
                                       highlightSource, colors,
                                        _imageMapAreaSource, imageMapAreas,
                                       _rotationSource, rotations,
                                       _SVGFormatSource, formats,
                                       textScales);
      }
      
      
      // Pops the format pushed at the start of execute, for the non-pick path.
      if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
         renderer.popSVGFormat();      
   }


   private boolean isRebuildNeeded(RenderState state, boolean selectionChanged)
   {
      return false; 
   }
   
   /**
    * Adds no check of its own. It defers to the base class only.
    */
   public boolean isValid(RenderState state)
   {
      if (!super.isValid(state))
         return false;

      return true;
   }

   /**
    * ii is an original cell index. The method returns null when there is no color source and
    * colors are inherited.
    */
   private Color getCellColor(RenderState state, int ii)
   {
      int cellSetIndex = _cellSetIndex;
      int indicesIndex = _indicesArray.getValue(ii);

      Color clr = null;
      if (_colorSource != RenderDataSourceEnum.NONE)
      {
         if (_colorSource == RenderDataSourceEnum.NODE)
            clr = _colorsArray.getValue(indicesIndex);
         else if (_colorSource == RenderDataSourceEnum.CELL)
            clr = _colorsArray.getValue(ii);
         else if (_colorSource == RenderDataSourceEnum.CELL_SET)
            clr = _colorsArray.getValue(cellSetIndex);
      }
      else
      {
         if (!_inheritColors)
            clr = state._textColor;
      }

      return clr;
   }

   /**
    * Replaces textBitmaps and _offsets with new arrays sized to the non-null cells. For each cell
    * it measures the text, finds the rotated bounds, draws the text into a Bitmap and registers
    * that bitmap with the renderer for release. It also sets the highlight flags and adds selected
    * cells to _selectedCells.
    */
   private void buildBitmaps(PaintRenderer renderer, RenderState state,
                             Matrix4x4 localToDeviceMatrix, Matrix4x4 localToNormalizedMatrix)
   {
      int numValues = _indicesArray.getNumValues();
      int validCells = numValues;
      if (_nullMask != null && _nullMask.hasNullValues())
      {
         for (int ii = 0; ii < numValues; ++ii)
         {
            if (_nullMask.getNull(ii))
               --validCells;
         }
      }

      // Both arrays use compacted indices, which execute's pick path and the renderer rely on.
      textBitmaps = new TextBitmap[validCells];
      _offsets = new TextAlignmentOffsets[validCells];

      // Uses the current supersample. For example, supersample 2 and pixel size 36
      // give 2 * 36 / 72 = 1.0.
      float dpmm = state._supersample * state._pixelSize/72.0F;  
         // dots per mm in actual image, not just the viewport, which is effected
         // by supersampling
      
      int nFontPixels = 1;
      if (state._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE)
      {
         // Truncates to whole pixels. For example, a font size of 10 with a dpmm of 1.0 gives 10.
         // In TEXT_SCALE mode the value stays 1 and the size comes from the text scale instead.
         nFontPixels = (int)(state._textProperty.getFontSize() * dpmm);
      }

      int ii;
      int iis;
      String orgStr;
      
      PointFloat3 origin3d;
      TextAlignmentOffsets offsets;
      double rotation;

      iis = 0;
      // Setup the highlight data structure
      HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
      // Must come before the findCell calls inside the loop.
      highlightData.startCellSet();
      // These fields keep the highlight state that this build used.
      _allCellsHighlighted = (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet);
      _useHighlightColor = highlightData.bUseHighlightColor;
      for (ii = 0; ii < numValues; ++ii)
      {
         if (_nullMask == null
             || !_nullMask.getNull(ii))
         {
            int iStartIndirection = _indicesArray.getValue(ii);
            origin3d = _coordinatesArray.getValue(iStartIndirection);
            
            // determine the string source data
            int iStringsIndex = ii;
            // The string index follows the string source: the node index for NODE, the set index
            // for CELL_SET, and the cell index otherwise.
            if (_stringSource == RenderDataSourceEnum.NODE)
               iStringsIndex = iStartIndirection;
            else if (_stringSource == RenderDataSourceEnum.CELL_SET)
               iStringsIndex = _cellSetIndex;
            
            orgStr = _stringsArray.getValue(iStringsIndex);
            
            TextParserBase parser = null;
            
            // Formatted strings are parsed with FormattedTextParser, which is the only case where
            // extA.hasColorChanged can allow a pixmap further down.
            if (_formatted)
               parser = new FormattedTextParser(orgStr);
            else
               parser = new SimpleTextParser(orgStr);
               
            boolean rotated = false;
            
            // rotation is in degrees
            rotation = state._textProperty.getTextRotation(); 
            if (_rotationSource == RenderDataSourceEnum.NODE)
               rotation = _rotationsArray.getValue(iStartIndirection);
            else if (_rotationSource == RenderDataSourceEnum.CELL)
               rotation = _rotationsArray.getValue(ii);
            else if (_rotationSource == RenderDataSourceEnum.CELL_SET)
               rotation = _rotationsArray.getValue(_cellSetIndex);
               
            // IEEEremainder maps the angle into the range -180 to 180. For example, 350 becomes
            // -10, and 359 becomes -1.
            rotation = Math.IEEEremainder(rotation, 360);
            
            // Angles within 2 degrees of zero are drawn unrotated, so 359 degrees gives a plain
            // bitmap.
            if (Math.abs(rotation) < 2)
            {
               rotation = 0;
            }
            else
            {
               rotated = true;
            }
            // When this is true the rotation is drawn into an enlarged bitmap. Otherwise the
            // bitmap stays unrotated and the rotation is stored with it.
            boolean largerPixmaps = state.useRotatedJava2DText(rotation);
            boolean antialias = state.useJava2DTextAntialiasing(rotation);
            // Get the color of the cell being drawn.
            Color color = getCellColor(state, ii);            
             
            int fontPointSize; 
            // Converts the text scale into a size using the screen resolution times 2.54 over 72,
            // then truncates. For example, a scale result of 10 at a resolution of 72 gives 25.
            if (state._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
               fontPointSize = (int)(renderer.textScaleToFontSize(state._textProperty.getTextSize(), 
                                                                  origin3d, 
                                                                  rotation, 
                                                                  localToDeviceMatrix, 
                                                                  localToNormalizedMatrix) * renderer.getScreenResolution() * 2.54 / 72.0);
            else
               fontPointSize = nFontPixels;
            
            // Create the initial extents visitor (rotated or normal).
            TextExtentsVisitor extA;
            // The rotated visitor measures the text at its angle. The plain visitor measures it at
            // 0 degrees.
            if (largerPixmaps)
            {   
               extA = new RotatedTextExtentsVisitor(rotation);
               parser.traverse(state._textProperty, color, extA, fontPointSize, 0, rotation);
            }
            else
            {
               extA = new TextExtentsVisitor();
               parser.traverse(state._textProperty, color, extA, fontPointSize, 0, 0);
            }

            TextExtentsVector vec = extA.getExtents();
            // The ascent of the first line is the baseline used for drawing and for
            // offsets.baseline.
            int baseline = vec.getAscent(0);
            int w = vec.getMaxWidth();
            int h = vec.getTotalHeight();
            
            /*
            ** create the bitmaps
            */
            int unrotated_w = w;
            int unrotated_h = h;
            double radians = 0;
            double fsin_theta = 0;
            double fcos_theta = 1;
         
            // needed when creating a pixelmap version
            int originX = 0;
            int originY = 0;   
            
            // for positioning the bitmap
            float ofsX = 0.0F;
            float ofsY = 0.0F;
            
            // Finds the bounding box of the rotated rectangle. For example, at 90 degrees with w
            // 100 and h 20, cos is about 0 and sin is 1, so bw is 0, bh is 100, bx is 20 and by is
            // 0, which gives a box 20 wide and 100 high.
            if (rotated)
            {
               // Calculate the rotation matrix.
               radians = rotation * Math.PI / 180.0;   // convert degrees to radians
               fsin_theta = Math.sin(radians);
               fcos_theta = Math.cos(radians);
            
               double bw = fcos_theta * unrotated_w;
               double bh = fsin_theta * unrotated_w;
               double bx = fsin_theta * unrotated_h;
               double by = fcos_theta * unrotated_h;

               double width = Math.abs(bw) + Math.abs(bx);
               double height = Math.abs(bh) + Math.abs(by);
               // Bit 0 is set when cos is not negative and bit 1 when sin is not negative, so each
               // case covers one quadrant of the angle. For example, 90 degrees gives case 3, with
               // originY 100 and ofsX 20 from the example above.
               int direction = (fcos_theta >= 0.0?0x1:0x0)|(fsin_theta >= 0?0x2:0x0);
               
               switch (direction)
               {
               case 0:
                  originX = (int)width;
                  originY = (int)Math.abs(by);
                  ofsX = (float)Math.abs(bw);
                  ofsY = (float)(height - 0); 
                  break;
               case 3:
                  originX = 0;
                  originY = (int)Math.abs(bh);
                  ofsX = (float)Math.abs(fsin_theta * (float)unrotated_h);
                  ofsY = (float)(height - height);
                  break;
               case 2:
                  originX = (int)Math.abs(bw);
                  originY = (int)height;
                  ofsX = (float)width;
                  ofsY = (float)height - (float)Math.abs(bh);
                  break;
               case 1:
                  originX = (int)Math.abs(bx);
                  originY = 0;
                  ofsX = 0;
                  ofsY = (float)height - (float)(Math.abs(by));
                  break;
               }
               
               // Only bitmaps that have the rotation drawn into them need the larger box.
               // Otherwise w and h stay unrotated.
               if (largerPixmaps)
               {
                  w = (int)width;
                  h = (int)height;
               }
            }
            
            // determine if this string is in the explicitly selected cell set
            boolean inSelectedCellSet = ( _useHighlightColor && (_allCellsHighlighted || highlightData.findCell(ii)) );
            if ( inSelectedCellSet && !_allCellsHighlighted )
            {
               // Selected cells are recorded by original index only when the highlight applies to
               // single cells.
               _selectedCells.addElement(new Integer(ii));
            }
            
            // determine the pixelmap option
            boolean pixmap = _formatted && extA.hasColorChanged() && !inSelectedCellSet && state._useJava2D;
            
            // create the bitmap - note: justify handled by bitmap visitor
            Bitmap bm = new Bitmap(w, h, antialias, pixmap);
            
            // For a mask the text is drawn white on black. Pixmaps keep the cell's own color.
            Graphics g = bm.getImage().getGraphics();
            if (pixmap)
            {
               g.setColor(color);
            }
            else
            {
               g.setColor(Color.black);
               g.fillRect(0, 0, w, h);
               g.setColor(Color.white);
            }
            
            if (largerPixmaps)
            {
               if (antialias && !pixmap)
               {
                  // The hints are turned on only for this traversal and turned off again right
                  // after it.
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_ANTIALIASING,
                                                                           RenderingHints.VALUE_ANTIALIAS_ON);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_FRACTIONALMETRICS,
                                                                           RenderingHints.VALUE_FRACTIONALMETRICS_ON);
               }
               RotatedBitmapTextVisitor vis = new RotatedBitmapTextVisitor((Graphics2D)g, vec,
                                                                           state._textProperty.getJustification(),
                                                                           rotation, originX, originY, pixmap);
               
               parser.traverse(state._textProperty, color, vis, fontPointSize, baseline, 0.0);
               if (antialias && !pixmap)
               {
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_ANTIALIASING,
                                                                           RenderingHints.VALUE_ANTIALIAS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_FRACTIONALMETRICS,
                                                                           RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
               }               

               // the rotation is already drawn into the bitmap
               rotation = 0;
            }
            else
            {
               // if we didn't use the larger pixelmaps, we have unrotated bitmaps
               if (state._useJava2D)
               {
                  // Unrotated Java2D bitmaps are drawn with antialiasing and fractional metrics
                  // off.
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_ANTIALIASING,
                                                                           RenderingHints.VALUE_ANTIALIAS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, 
                                                                           RenderingHints.KEY_FRACTIONALMETRICS,
                                                                           RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
               }
               BitmapTextVisitor vis = new BitmapTextVisitor(g, vec,
                                                             state._textProperty.getJustification(), 0, 0, pixmap);
               parser.traverse(state._textProperty, color, vis, fontPointSize, baseline, 0.0);
            }


            int ky = baseline;
            // TextPixelmap keeps the drawn colors, while TextBitmap is the mask form. Both receive
            // the same offset, baseline and unrotated size.
            if (pixmap)
               textBitmaps[iis] = new TextPixelmap(bm, rotation, 
                                                   new PointFloat2(ofsX, ofsY), ky,
                                                   (float)radians, unrotated_w, unrotated_h);
            else
               textBitmaps[iis] =  new TextBitmap(bm, rotation, 
                                                  new PointFloat2(ofsX, ofsY), ky,
                                                  (float)radians, unrotated_w, unrotated_h);
            // register the bitmap with the renderer for later release
            renderer.pushBitmapRelease(bm);

            /*
            ** compute the horizontal and vertical alignment offsets
            */
            offsets = new TextAlignmentOffsets();
            
            // set the right vector for the offsets
            offsets.rightVector = new PointFloat3((float)unrotated_w * (float)fcos_theta,
                                                  (float)unrotated_w * (float)fsin_theta,
                                                  0);

            // set the up vector for the offsets
            offsets.upVector = new PointFloat3(- (float)(unrotated_h) * (float)fsin_theta,
                                               (float)(unrotated_h) * (float)fcos_theta,
                                                  0);
   
            // The guard keeps an empty text from dividing by a zero height.
            if (vec.getTotalHeight() > 0)
               offsets.baseline = 1 - ((float)baseline/(float)vec.getTotalHeight());
            
            _offsets[iis] = offsets;
            iis++;
         }
      } 
   }
   
   
   // Returns the offset from the lower left corner to the alignment point.
   // The returned value is in the coordinate system of the text,
   // and must be added to the position of the text in world space.
   private PointFloat2 computeAlignmentOffset(TextHorizontalAlignmentEnum justification, 
                                              TextVerticalAlignmentEnum valignment, 
                                              TextAlignmentOffsets offsets)
   {
      // The offsets add up from the lower left corner. For example, CENTER and MIDDLE with a right
      // vector of (40, 0) and an up vector of (0, 10) give (20, 5), while LEFT and BOTTOM add
      // nothing.
      float dx = 0;
      float dy = 0;
      if (justification == TextHorizontalAlignmentEnum.CENTER)
      {
         dx += (float)(.5)*offsets.rightVector.getValue(0);
         dy += (float)(.5)*offsets.rightVector.getValue(1);
      }
      else if (justification == TextHorizontalAlignmentEnum.RIGHT)
      {
         dx += offsets.rightVector.getValue(0);
         dy += offsets.rightVector.getValue(1);
      }
    
      if (valignment == TextVerticalAlignmentEnum.TOP)
      {
         dx +=  offsets.upVector.getValue(0);
         dy +=  offsets.upVector.getValue(1);
      }
      else if (valignment == TextVerticalAlignmentEnum.MIDDLE)
      {
         dx +=  (float).5 * offsets.upVector.getValue(0);
         dy +=  (float).5 * offsets.upVector.getValue(1);
      }
      else if (valignment == TextVerticalAlignmentEnum.BASELINE)
      {
         float height = offsets.baseline;
         dx += height * offsets.upVector.getValue(0);
         dy += height * offsets.upVector.getValue(1);
      }
    
      return new PointFloat2(dx, dy);
   }
   
   
   /**
    * Packs the pair into one byte as horizontal times 4 plus vertical, giving values from 0 to 11.
    * For example, CENTER with BASELINE gives 6. Any value not tested adds 0.
    */
   private byte encodeAlignment(TextHorizontalAlignmentEnum horizontalAlignment,
                                TextVerticalAlignmentEnum verticalAlignment)
   {
      byte alignment = 0;

      if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT)
         alignment += 0;
      else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER)
         alignment += 4;
      else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT)
         alignment += 8;

      if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
         alignment += 0;
      else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
         alignment += 1;
      else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
         alignment += 2;
      else if (verticalAlignment == TextVerticalAlignmentEnum.BOTTOM)
         alignment += 3;

      return alignment;
   }


   // Fields
   TextBitmap textBitmaps[];
   /**
    * The -1 start makes the first TEXT_SCALE comparison differ from any real scale factor.
    */
   double lastScale = -1;
   /**
    * Read and written only for SoftwareRenderer, and compared with state._supersample in execute.
    */
   private int lastSupersample;
}
