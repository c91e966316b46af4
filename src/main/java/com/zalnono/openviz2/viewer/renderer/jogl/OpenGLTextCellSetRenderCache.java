/*
 * Renders a cell set of text labels through OpenGL, caching one display list per cell that holds
 * either a billboard bitmap, a textured quad or triangulated glyph outlines. execute first calls
 * prepareDisplayLists, which rebuilds the lists only when none exist or the highlighted selection
 * changed, and picks buildBillboardBitmaps, buildTextureText or buildOutlineText from the text
 * mode and the renderer's texture-text setting. Each builder also fills _offsets with a per-cell
 * width vector, height vector and baseline fraction. execute feeds these to applyBitmapAlignment,
 * applyAlignmentTransform or drawPickBox to place each label before it replays the cell's list.
 * isValid reports the cache stale when the text scale, projection type or texture-text setting no
 * longer match what the lists were built with.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.OutlineTextVisitor;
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
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.Triangulator;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.StringExtent;
import com.zalnono.openviz2.viewer.renderer.TextCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

/**
 * Shares the cell data, sources and _offsets array with TextCellSetRenderCache; the display lists
 * and the texture objects are the only GL resources this subclass owns.
 */
public final class OpenGLTextCellSetRenderCache extends TextCellSetRenderCache {

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Software";

	public OpenGLTextCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean colorsOnly)
	{
		super(renderer, cellSetIndex, colorsOnly);
		// _offsets stays null until a builder runs; buildTextureText and buildOutlineText allocate
		// it only when it is still null, and buildBillboardBitmaps always replaces it.
		_offsets = null;
		// Records the texture-text setting in force now, so that isValid can later detect a switch
		// between textured and outline 3D text.
		textureText = ((OpenGLRenderer)_renderer).useTextureText();
		// A norm of three scales is never negative, so -1 cannot match any real scale until
		// execute stores one.
		transformScale = -1;
	}

	/**
	 * Draws every non-null cell once per frame: it builds or reuses the display lists, sets colors
	 * and lighting, then per cell pushes a matrix, positions the label and calls its list (or
	 * draws a pick box instead).
	 */
	public void execute(RenderState renderState)
	{
		// Callers must only execute a cache that still passes isValid; a stale one must be rebuilt
		// by its owner first.
		Debug.assert_(isValid(renderState));

		// With no cells there is nothing to build or draw, so the renderer's cell-set bracketing
		// is skipped too.
		int numCells = _indicesArray.getNumValues();
        if (numCells == 0) return;

        int cellSetIndex = _cellSetIndex;
        OpenGLRenderer renderer = (OpenGLRenderer)_renderer;
        OpenGLComponent component = (OpenGLComponent)renderer.getComponent();
        Matrix4x4 transformMatrix = renderState.getOverallTransformMatrix();
        
        double sx = transformMatrix.getXScale();
        double sy = transformMatrix.getYScale();
        double sz = transformMatrix.getZScale();
        // The length of the per-axis scale vector; for scales (2,2,1) it is sqrt(9) = 3. isValid
        // compares against this stored value to tell when TEXT_SCALE bitmaps were sized for
        // another scale.
        transformScale = Math.sqrt(sx*sx + sy*sy + sz*sz);
        // Starts as a copy so the forward matrix stays usable; it is only inverted when billboard
        // text is sized from TEXT_SCALE, the only case that needs the inverse.
        Matrix4x4 inverseTransformMatrix = new Matrix4x4(transformMatrix);
        if (_textMode == TextModeEnum.BILLBOARD &&
                renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
            // invert signals a singular matrix by throwing an Error, which is rethrown here with a
            // message naming the text setting that needs the inverse.
            try {
                inverseTransformMatrix.invert();
            }
            catch (Error e) {
                throw new Error("Cannot use TextScale with BillboardText when transformation matrix is singular.");
            }
        }
        // Must run before the drawing loop because it fills both displayLists and _offsets, which
        // the loop reads for every cell.
        prepareDisplayLists(renderer, renderState, transformMatrix, inverseTransformMatrix);
        
        // startCellSet must pair with finishCellSet at the end, and a pushed field transform with
        // popFieldTransform, or later cell sets inherit this set's state.
        renderer.startCellSet(_cellSetIndex);
        if (_fieldTransform != null) {
            renderer.pushFieldTransform(_fieldTransform);
        }

        HighlightData highlightData = new HighlightData(renderState._selectedCellSet,
                renderState._eRenMode, renderState._eHighlightMode);

        // Lighting is saved and turned off so label colors show as given instead of being shaded;
        // popAttrib after the loop restores it.
        component.pushAttrib(GL.LIGHTING_BIT);
        component.disable(GL.LIGHTING);

        Color textColor = null;
        // With no color data, only a non-inheriting set switches to the text color mode; an
        // inheriting set keeps whatever color is current.
        if (_colorSource == RenderDataSourceEnum.NONE) {
            if (!_inheritColors)
                renderer.setColorToMode(ColorModeEnum.TEXT);
        }
        else if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            // textColor is set only for CELL_SET colors, which is also the one case where the
            // per-cell branch below falls through to it.
            textColor = _colorsArray.getValue(_cellSetIndex);
            renderer.setLitColor(textColor);
        }

        // Whole-set highlighting replaces the base color here, while single highlighted cells get
        // the highlight color inside the loop.
        if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet) {
        	renderer.setColorToMode(ColorModeEnum.HIGHLIGHT);
        }
        boolean isPicking = (renderState._eRenMode != RenderModeEnum.DRAW);
        highlightData.startCellSet();
        // Cell i indexes the cell arrays and displayLists, while index (from _indicesArray) picks
        // the node for coordinates and NODE-sourced data.
        for (int i=0; i<numCells; i++) {
        	if (_nullMask != null && _nullMask.getNull(i))
        		continue;

        	// Marks the cell so hits made while picking can be tied to cell i.
        	renderer.startCell(i);

            boolean isHighlightedCell = highlightData.findCell(i);
            int index = _indicesArray.getValue(i);
            PointFloat3 coordinate = _coordinatesArray.getValue(index);
            int hv = 0;
            // Each cell's translation, flips and alignment stay between pushMatrix and popMatrix
            // so they do not pile up across cells.
            component.pushMatrix();
            {
            	// In billboard picking the cell's list is not replayed; a quad covering the
            	// label's screen extent is drawn instead.
            	if (_textMode == TextModeEnum.BILLBOARD && renderState._eRenMode.isPick()) {

                    PointFloat3 alignmentVector = null;
                    if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET) {
                        alignmentVector = _alignmentVectorsArray.getValue(cellSetIndex);
                    }
                    else if (_alignmentVectorSource == RenderDataSourceEnum.CELL) {
                        alignmentVector = _alignmentVectorsArray.getValue(i);
                    }
                    else if (_alignmentVectorSource == RenderDataSourceEnum.NODE) {
                        alignmentVector = _alignmentVectorsArray.getValue(index);
                    }
					// alignmentVector stays null when its source is NONE, and drawPickBox then
					// keeps the alignment from the text property.
					drawPickBox(coordinate, _offsets[i], alignmentVector, transformMatrix, renderer, renderState, component);
				}
				else {
	            	// The color is set before rasterPos below because OpenGL fixes the raster
	            	// color when the raster position is set, and billboard bitmaps are drawn in
	            	// that color.
	            	if (isHighlightedCell) {
	            		component.color((float)renderState._highlightColor.getRed()/255, 
	            				(float)renderState._highlightColor.getGreen()/255,
	            				(float)renderState._highlightColor.getBlue()/255);
	            	}
	            	else if (_colorSource != RenderDataSourceEnum.NONE) {
		                Color color;
		                if (_colorSource == RenderDataSourceEnum.NODE) {
		                    color = _colorsArray.getValue(index);
		                }
		                else if (_colorSource == RenderDataSourceEnum.CELL) {
		                    color = _colorsArray.getValue(i);
		                }
		                else 
		                    color = textColor;
		            	// Color channels run 0-255 and are mapped to 0-1, so a red of 255 becomes
		            	// 1.0 and 128 becomes about 0.502.
		            	component.color((float)color.getRed()/255, 
		            			        (float)color.getGreen()/255,
		            			        (float)color.getBlue()/255);
	            	}
	            	else if (!_inheritColors) {
		            	component.color((float)renderState._textColor.getRed()/255, 
	            			        	(float)renderState._textColor.getGreen()/255,
	            			        	(float)renderState._textColor.getBlue()/255);
	            	}

            		// Moves the origin to the label's anchor node, so the display list, built
            		// around the origin, is drawn at the node.
            		component.translate(coordinate.getValue(0),
            				coordinate.getValue(1),
            				coordinate.getValue(2));

	            	TextHorizontalAlignmentEnum horizontalAlignment = renderState._textProperty.getHorizontalAlignment();
	                TextVerticalAlignmentEnum verticalAlignment = renderState._textProperty.getVerticalAlignment();

	                // Billboard labels are screen-aligned bitmaps placed by raster position, while
	                // 3D labels are geometry placed by the modelview matrix.
	                if (_textMode == TextModeEnum.BILLBOARD) {
						// After the translate, raster position (0,0) is the anchor node itself.
						component.rasterPos(0, 0);

	                    // An alignment vector replaces the text property's alignments with ones
	                    // derived from it for this cell.
	                    if (_alignmentVectorSource != RenderDataSourceEnum.NONE) {
	                        PointFloat3 alignmentVector = null;
	                        if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET) {
	                            alignmentVector = _alignmentVectorsArray.getValue(cellSetIndex);
	                        }
	                        else if (_alignmentVectorSource == RenderDataSourceEnum.CELL) {
	                            alignmentVector = _alignmentVectorsArray.getValue(i);
	                        }
	                        else if (_alignmentVectorSource == RenderDataSourceEnum.NODE) {
	                            alignmentVector = _alignmentVectorsArray.getValue(index);
	                        }
	                        TextCellSetRenderCache.Alignments alignments = 
	                            _computeAlignmentsFromVector(coordinate, alignmentVector, transformMatrix);
	                        horizontalAlignment = alignments._horizontal;
	                        verticalAlignment = alignments._vertical;
	                    }
	                    // Shifts the raster position so the label's chosen alignment point lands
	                    // on the anchor before the bitmap is drawn.
	                    applyBitmapAlignment(component, horizontalAlignment, verticalAlignment, _offsets[i]);
	                }
	                else {
	                	// Set the auto flip.
	                	hv = 0;
	                	PointFloat3 baseline = null,
	                				up = null;
	                	// baseline and up stay null and hv stays 0 when auto flip is off, so
	                	// applyAlignmentTransform never reads the vectors in that case.
	                	if (renderState._textAutoFlip) {
	                		PointFloat3 baselineVector = null;
	                		if (_baselineVectorSource == RenderDataSourceEnum.NODE) {
	                			baselineVector = _baselineVectorsArray.getValue(index);
	                		}
	                		else if (_baselineVectorSource == RenderDataSourceEnum.CELL) {
	                			baselineVector = _baselineVectorsArray.getValue(i);
	                		}
	                		else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET) {
	                			baselineVector = _baselineVectorsArray.getValue(cellSetIndex);
	                		}
	                		else
	                			baselineVector = _savedBaselineVector;
	                		// The reflections in applyAlignmentTransform assume unit vectors, so
	                		// normalized versions are used.
	                		baseline = new PointFloat3(baselineVector);
	                        baseline.normalize();
	                        
	            			PointFloat3 upVector = null;
	                		if (_upVectorSource == RenderDataSourceEnum.NODE) {
	                			upVector = _upVectorsArray.getValue(index);
	                		}
	                		else if (_upVectorSource == RenderDataSourceEnum.CELL) {
	                			upVector = _upVectorsArray.getValue(i);
	                		}
	                		else if (_upVectorSource == RenderDataSourceEnum.CELL_SET) {
	                			upVector = _upVectorsArray.getValue(cellSetIndex);
	                		}
	                		else
	                			upVector = _savedUpVector;
	                		up = new PointFloat3(upVector);
	                        up.normalize();

	                		// hv is a bit mask: bit 1 asks for a mirror across the baseline
	                		// direction, bit 2 a mirror across the up direction.
	                		hv = _determineFlips(coordinate, baseline, up, transformMatrix);
	                	}
	                    
	                	// Aligns using the offsets computed when the list was built, adjusted for
	                	// any flip chosen above.
	                	applyAlignmentTransform(component, horizontalAlignment, verticalAlignment, hv, baseline, up, _offsets[i]);
					}

					// Replays the cell's cached bitmap, quad or triangles at the position set up
					// above.
					displayLists.callList(i);
            	}
            }
            // Drops this cell's translation and alignment so the next cell starts from the cell
            // set's matrix.
            component.popMatrix();
        }

        // Restores the lighting state saved before the loop.
        component.popAttrib();

        if (_fieldTransform != null) {
            renderer.popFieldTransform();
        }
        renderer.finishCellSet();
	}

	/**
	 * Draws a screen-space quad over a billboard label so that picking can hit it; the corners
	 * come from the label's offsets around the anchor's window position.
	 */
	private void drawPickBox(PointFloat3 coordinate, TextCellSetRenderCache.TextAlignmentOffsets offsets,
			PointFloat3 alignmentVector, Matrix4x4 transformMatrix,
            OpenGLRenderer renderer, RenderState renderState, OpenGLComponent component)
	{
        PointFloat4 clipPoint = new PointFloat4();
        // Takes the anchor to clip space; a point whose w is not positive or whose coordinates lie
        // outside [-w, w] is off screen, so no box is drawn.
        transformMatrix.transform(coordinate, clipPoint);
        float w = clipPoint.getValue(3);
        if (w<= 0 || clipPoint.getValue(0) < -w || clipPoint.getValue(0) > w ||
            	clipPoint.getValue(1) < -w || clipPoint.getValue(1) > w ||
            	clipPoint.getValue(2) < -w || clipPoint.getValue(2) > w)
            return;
        // Projects clip coordinates into the -1..1 normalized range used below to find window
        // coordinates.
        PointFloat3 ndcCoord = clipPoint.project();

		TextHorizontalAlignmentEnum horizontalAlignment = renderState._textProperty.getHorizontalAlignment();
        TextVerticalAlignmentEnum verticalAlignment = renderState._textProperty.getVerticalAlignment();

		// An alignment vector, when given, overrides the property alignments exactly as execute
		// does for drawing, so the box matches the drawn label.
		if (alignmentVector != null) {
			
            TextCellSetRenderCache.Alignments alignments = 
            	_computeAlignmentsFromVector(coordinate, alignmentVector, transformMatrix);
            horizontalAlignment = alignments._horizontal;
            verticalAlignment = alignments._vertical;
		}

        applyBitmapAlignment(component, horizontalAlignment, verticalAlignment, offsets);
        
        Viewport viewport = renderer.getViewport();
        // Maps normalized coordinates to pixels: an x of 0 in an 800-wide viewport gives
        // 0.5*(0+1)*800 = 400.
        float viewportX = 0.5f*(ndcCoord.getValue(0) + 1) * viewport.getWidth();
        float viewportY = 0.5f*(ndcCoord.getValue(1) + 1) * viewport.getHeight();
        // Slots 0-1 and 4-5 hold the left and right edges along the width vector, slots 2-3 and
        // 6-7 the bottom and top edges along the height vector, each as a 2D offset.
        float[] offset = new float[8];
        // Centered text spans half the width each side; for a width vector (100,0) the edges are
        // -50 and +50.
        if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER) {
            offset[0] = -0.5f*offsets.rightVector.getValue(0);
            offset[1] = -0.5f*offsets.rightVector.getValue(1);
            offset[4] = 0.5f*offsets.rightVector.getValue(0);
            offset[5] = 0.5f*offsets.rightVector.getValue(1);
        }
        else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT) {
            offset[0] = -offsets.rightVector.getValue(0);
            offset[1] = -offsets.rightVector.getValue(1);
            offset[4] = 0;
            offset[5] = 0;
        }
        else {
            offset[0] = 0;
            offset[1] = 0;
            offset[4] = offsets.rightVector.getValue(0);
            offset[5] = offsets.rightVector.getValue(1);
        }
    
        if (verticalAlignment == TextVerticalAlignmentEnum.TOP) {
            offset[2] = -offsets.upVector.getValue(0);
            offset[3] = -offsets.upVector.getValue(1);
            offset[6] = 0;
            offset[7] = 0;
        }
        else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE) {
            offset[2] = -0.5f*offsets.upVector.getValue(0);
            offset[3] = -0.5f*offsets.upVector.getValue(1);
            offset[6] = 0.5f*offsets.upVector.getValue(0);
            offset[7] = 0.5f*offsets.upVector.getValue(1);
        }
        else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE) {
            float baselineOffset = offsets.baseline;
            offset[2] = -baselineOffset*offsets.upVector.getValue(0);
            offset[3] = -baselineOffset*offsets.upVector.getValue(1);
            offset[6] = (1-baselineOffset)*offsets.upVector.getValue(0);
            offset[7] = (1-baselineOffset)*offsets.upVector.getValue(1);
        }
        else {
            offset[2] = 0;
            offset[3] = 0;
            offset[6] = offsets.upVector.getValue(0);
            offset[7] = offsets.upVector.getValue(1);
        }

        // Switches to device coordinates for the quad; restoreMatrices must follow the drawing to
        // put the previous matrices back.
        renderer.setMatricesToDeviceCoordinates();
        // Offsets are scaled by 2 over the pick rectangle size; for a 4-pixel-wide pick rectangle
        // each x offset is halved.
        float deviceScaleX = 2.f/(float)renderState._pickRectangle.getWidth();
        float deviceScaleY = 2.f/(float)renderState._pickRectangle.getHeight();
        for (int i=0; i<4; i++) {
            offset[i*2+0] *= deviceScaleX;
            offset[i*2+1] *= deviceScaleY;
        }
        // All four corners share the anchor's depth so the box is hit at the label's depth.
        float z = ndcCoord.getValue(2);

        // Corners go left-bottom, right-bottom, right-top, left-top, each being the anchor plus
        // one horizontal and one vertical edge offset.
        component.begin(GL.QUADS);
            component.vertex(viewportX + offset[0] + offset[2], viewportY + offset[1] + offset[3], z);
            component.vertex(viewportX + offset[4] + offset[2], viewportY + offset[5] + offset[3], z);
            component.vertex(viewportX + offset[4] + offset[6], viewportY + offset[5] + offset[7], z);
            component.vertex(viewportX + offset[0] + offset[6], viewportY + offset[1] + offset[7], z);
        component.end();
        renderer.restoreMatrices();
	}
	
    /**
     * Adds to the base checks the conditions under which cached lists no longer match the current
     * state; returning false makes the cache be rebuilt.
     */
    public boolean isValid(RenderState renderState)
    {
        if (!super.isValid(renderState))
            return false;

        double sx, sy, sz;
        if (_textMode == TextModeEnum.BILLBOARD) {
	        // Before any lists are built there is nothing that could be stale, and execute will
	        // build them.
	        if (displayLists == null)
	        	return true;
            if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
            	// Under a perspective view volume TEXT_SCALE billboard text always counts as
            	// stale.
            	if (renderState._camera.getViewVolume().isPerspective())
            		return false;
        		
        		Matrix4x4 transformMatrix = renderState.getOverallTransformMatrix();
                sx = transformMatrix.getXScale();
                sy = transformMatrix.getYScale();
                sz = transformMatrix.getZScale();
                double scale = Math.sqrt(sx*sx + sy*sy + sz*sz);
            	// The bitmaps were rasterized for the scale stored in the last execute; any other
            	// overall scale needs new font sizes.
            	if (!Common.isEqual(scale, transformScale))
            		return false;
            }
        }
        else if (_textMode == TextModeEnum.THREE_D) {
        	OpenGLRenderer renderer = (OpenGLRenderer)_renderer;
        	// 3D text built as textures cannot be reused as outlines or the other way round.
        	if (textureText != renderer.useTextureText()) {
        		// Have to rebuild with the new model.
        		return false;
        	}
        }
        return true;
    }

	protected OpenGLDisplayLists getDisplayLists() {
		return displayLists;
	}

	/**
	 * Builds the per-cell display lists and _offsets; it returns early when lists exist and the
	 * set of highlighted cells has not changed.
	 */
	private void prepareDisplayLists(OpenGLRenderer renderer, RenderState renderState,
									Matrix4x4 transformMatrix, Matrix4x4 inverseTransformMatrix)
    {
		if (displayLists != null && !_selectedCellsChanged(renderState))
			return;

		// The builders below add the individually highlighted cells again, so the old record is
		// cleared first.
		_selectedCells.removeAllElements();
		
    	int numCells = _indicesArray.getNumValues();
		// Leaving displayLists null here stops later calls from treating an empty set as built.
		if (numCells == 0) {
			displayLists = null;
			return;
		}

		OpenGLComponent component = (OpenGLComponent)renderer.getComponent();

		// One list slot per cell, indexed by cell number; null-masked cells get no list and are
		// never called.
		displayLists = new OpenGLDisplayLists(component, numCells);

    	if (_textMode == TextModeEnum.BILLBOARD) {
        	buildBillboardBitmaps(renderer, renderState, transformMatrix, inverseTransformMatrix);
        }
        else {
            // Stores the mode the lists are built with so isValid can spot a later change.
            textureText = renderer.useTextureText();
            if (textureText)
            	buildTextureText(renderer, renderState);
            else
                buildOutlineText(renderer, renderState);
        }
	}
 
    /**
     * Returns the color for one cell from the NODE, CELL or CELL_SET color data, the render
     * state's text color for a non-inheriting set without color data, or null for an inheriting
     * one.
     */
    Color getCellColor(RenderState renderState, int cellNo) {
        int cellSetIndex = _cellSetIndex;
        int index = _indicesArray.getValue(cellNo);
        
        Color textColor = null;
        if (_colorSource != RenderDataSourceEnum.NONE) {
            if (_colorSource == RenderDataSourceEnum.NODE)
                textColor = _colorsArray.getValue(index);
            else if (_colorSource == RenderDataSourceEnum.CELL)
                textColor = _colorsArray.getValue(cellNo);
            else if (_colorSource == RenderDataSourceEnum.CELL_SET)
                textColor = _colorsArray.getValue(cellSetIndex);
        }
		else if (!_inheritColors) {
            textColor = renderState._textColor;
        }
        return textColor;
    }

    /**
     * Rasterizes each cell's string into a bitmap, rotated if asked, and records it in the cell's
     * display list, together with its screen-space offsets for alignment.
     */
    private void buildBillboardBitmaps(OpenGLRenderer renderer, RenderState renderState,
    									Matrix4x4 transformMatrix, Matrix4x4 inverseTransformMatrix)
    {
        int cellSetIndex = _cellSetIndex;
        OpenGLComponent component = (OpenGLComponent)renderer.getComponent();
        
        int fontSize = 0;
        // In FONT_SIZE mode one pixel size serves all cells: a size of 12 at resolution 96 gives
        // (int)(12*96*2.54/72) = 40.
        if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE) {
            fontSize = (int)(renderState._textProperty.getFontSize() * renderer.getScreenResolution() * 2.54 / 72.0);
        }
        
        int numStrings = _indicesArray.getNumValues();
        if (numStrings == 0)
            return;

        // Always reallocated, since the bitmap offsets are in pixels and must match the bitmaps
        // built now.
        _offsets = new TextCellSetRenderCache.TextAlignmentOffsets[numStrings];

        HighlightData highlightData = new HighlightData(renderState._selectedCellSet,
                renderState._eRenMode, renderState._eHighlightMode);
        highlightData.startCellSet();
        // Both flags are kept in fields as well as being used in this loop.
        _allCellsHighlighted = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
        _useHighlightColor = highlightData.bUseHighlightColor;

        for (int i=0; i<numStrings; i++) {
        	if (_nullMask != null && _nullMask.getNull(i))
        		continue;

        	int index = _indicesArray.getValue(i);
            PointFloat3 coordinate = _coordinatesArray.getValue(index);

            String string = null;
            if (_stringSource == RenderDataSourceEnum.NODE) {
                string = _stringsArray.getValue(index);
            }
            else if (_stringSource == RenderDataSourceEnum.CELL) {
                string = _stringsArray.getValue(i);
            }
            else if (_stringSource == RenderDataSourceEnum.CELL_SET) {
                string = _stringsArray.getValue(cellSetIndex);
            }
            
			// Set to 1 when the rotation is large enough to be drawn rotated.
			int  rotatedTextUsed = 0;
			double rotation = renderState._textProperty.getTextRotation();
			if (_rotationSource == RenderDataSourceEnum.CELL_SET)
				rotation = _rotationsArray.getValue(cellSetIndex);
			else if (_rotationSource == RenderDataSourceEnum.NODE)
				rotation = _rotationsArray.getValue(index);
			else if (_rotationSource == RenderDataSourceEnum.CELL)
				rotation = _rotationsArray.getValue(i);

			// IEEEremainder brings the angle into -180..180, so 361 becomes 1 and 270 becomes -90.
			rotation = Math.IEEEremainder(rotation, 360);
			// Rotations under 2 degrees either way are drawn unrotated, so 361 degrees draws level
			// text.
			if (Math.abs(rotation) < 2.0)
				rotation = 0.0;
			else
				rotatedTextUsed = 1;

            // In TEXT_SCALE mode the pixel size depends on where the label sits and how it is
            // rotated, so it is worked out for each cell.
            if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
                fontSize = (int)(renderer.textScaleToFontSize(renderState._textProperty.getTextSize(), 
                										coordinate, rotation, transformMatrix, inverseTransformMatrix) 
                										* renderer.getScreenResolution() * 2.54 / 72.0);
            }

			TextParserBase parser=null;
        	// Formatted strings may carry markup such as color changes; plain strings are drawn as
        	// given.
        	if (_formatted) {
            	parser = new FormattedTextParser(string);
        	}
        	else {
            	parser = new SimpleTextParser(string);
            }

        	TextExtentsVisitor textVisitor=null;
        	// When Java2D draws the rotated text, extents are measured rotated too; otherwise they
        	// are measured level and the bitmap is rotated afterwards.
        	boolean  requiresRotatedJavaText = renderState.useRotatedJava2DText(rotation);
        	boolean  useAntialiasing = renderState.useJava2DTextAntialiasing(rotation);

            Color textColor = getCellColor(renderState, i);
        	// Get the size of the string
        	if (requiresRotatedJavaText) {
        		textVisitor = new RotatedTextExtentsVisitor(rotation);
        		parser.traverse(renderState._textProperty, textColor, textVisitor, fontSize, 0, rotation);
        	}
        	else {
        		textVisitor = new TextExtentsVisitor();
        		parser.traverse(renderState._textProperty, textColor, textVisitor, fontSize, 0, 0.0);
        	}

        	TextExtentsVector textExtentsVector = textVisitor.getExtents();
        	// initialAscent is the first line's ascent; it later sets where the first line is
        	// drawn and the baseline fraction.
        	int initialAscent = textExtentsVector.getAscent(0);
        	int textWidth = textExtentsVector.getMaxWidth();
        	int textHeight = textExtentsVector.getTotalHeight();
	
        	int bitmapWidth = textWidth;
        	int bitmapHeight = textHeight;
			double xRotComp = 1, yRotComp = 0;
			
			int px=0, py=0;
			float rPosX=.0f, rPosY=.0f;
			
			// xTemp and yTemp are the bounding box of the rotated text: 100x20 text at 90 degrees
			// gives xTemp = 20 and yTemp = 100.
			if (rotatedTextUsed != 0) {

				xRotComp = Math.cos(rotation*Math.PI/180.0);
				yRotComp = Math.sin(rotation*Math.PI/180.0);
				double xTemp = Math.abs(xRotComp*bitmapWidth) + Math.abs(yRotComp*bitmapHeight);
				double yTemp = Math.abs(yRotComp*bitmapWidth) + Math.abs(xRotComp*bitmapHeight);

				// Bit 1 means the cosine is not negative and bit 2 that the sine is not negative,
				// which picks the corner the rotated text grows from.
				int  quadrant = 0;
				if (xRotComp >= 0)
					quadrant |= 1;
				if (yRotComp >= 0)
					quadrant |= 2;

				// px and py are where Java2D starts drawing inside the rotated box; rPosX and
				// rPosY offset the drawn bitmap so its anchor lands on the raster position.
				switch (quadrant) {

				case 0:

					px = (int)xTemp;
					py = (int)Math.abs(xRotComp*bitmapHeight);
					rPosX = (float)Math.abs(xRotComp*bitmapWidth);
					rPosY = (float)yTemp - 0.f;
					break;

				case 1:

					px = (int)Math.abs(yRotComp*bitmapHeight);
					py = 0;
					rPosX = 0.f;
					rPosY = (float)yTemp - (float)Math.abs(xRotComp*bitmapHeight);
					break;

				case 2:

					px = (int)Math.abs(xRotComp*bitmapWidth);
					py = (int)yTemp;
					rPosX = (float)xTemp;
					rPosY = (float)yTemp - (float)Math.abs(yRotComp*bitmapWidth);
					break;

				// For 90 degrees the cosine is about 6e-17, not negative, so this case applies: px
				// = 0, py = 100, rPosX = 20, rPosY = 0 for the 100x20 example.
				case 3:

					px = 0;
					py = (int)Math.abs(yRotComp*bitmapWidth);
					rPosX = (float)Math.abs(yRotComp*bitmapHeight);
					rPosY = (float)yTemp - (float)yTemp;
					break;

				default:
					break;
				}

				// use bitmap size returned by JAVA if using JAVA fonts
				if (requiresRotatedJavaText) {
					// Only the Java2D path draws into a rotated box; otherwise the level bitmap is
					// rotated later by getBits or getOpenGLPixels, which report the new size.
					bitmapWidth = (int)xTemp;
					bitmapHeight = (int)yTemp;
				}

			}
            
            // Highlighted cells are drawn in the highlight color, so their bitmaps never use the
            // formatted colors.
            int highlight = 0;
            if (_useHighlightColor && 
                  (_allCellsHighlighted || highlightData.findCell(i)))
                highlight = 1;

            if (highlight!=0 && !_allCellsHighlighted) {
                _selectedCells.addElement(new Integer(i));
            }

        	// A color image is only needed when formatted text actually changes color, the cell is
        	// not highlighted and Java2D is in use; all other labels become one-bit masks drawn in
        	// the current color.
        	boolean  useColorData = (_formatted && textVisitor.hasColorChanged() && (highlight==0) && renderState._useJava2D);

			// Build a bitmap large enough to hold the string
			Bitmap bitmap = new Bitmap(bitmapWidth, bitmapHeight, useAntialiasing, useColorData);
			Graphics graphics = bitmap.getImage().getGraphics();

			if (useColorData) {
				// Just set font color before calling traverse
				graphics.setColor(textColor);

			} else {
				// Clear the bitmap
				graphics.setColor(Color.black);
				// Mask mode draws white text on black so that lit pixels become the bitmap's set
				// bits.
				graphics.fillRect(0, 0, bitmapWidth, bitmapHeight);
				graphics.setColor(Color.white);
			}
                
        	if (requiresRotatedJavaText) {
                   
        		// Use Java2D for these cases
        		Graphics2D g2d = (Graphics2D) graphics;
        		if (useAntialiasing) {
        			// The antialiasing hints are turned off again after drawing so the Graphics2D
        			// goes back to its previous hints.
        			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        			g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        		}

        		RotatedBitmapTextVisitor bitmapVisitor = new RotatedBitmapTextVisitor(g2d, textExtentsVector, 
        					renderState._textProperty.getJustification(), rotation, px, py, (highlight == 0));
	                    
        		parser.traverse(_textProperty, textColor, bitmapVisitor, fontSize, initialAscent, 0.0);

        		if (useAntialiasing) {
        			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        			g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        		}
        	} else {
                   
        		BitmapTextVisitor bitmapVisitor = new BitmapTextVisitor(graphics, textExtentsVector,
        			_textProperty.getJustification(), 0, 0, useColorData);

        		parser.traverse(_textProperty, textColor, bitmapVisitor, fontSize, initialAscent, 0.0);		
        	}

            // Everything from here to endList is recorded into cell i's display list and replayed
            // by execute.
            displayLists.newList(i);

			if (useColorData) {

				byte[] bits;
				if (rotatedTextUsed !=0 && !requiresRotatedJavaText) {
					StringExtent strext = new StringExtent(0,0);
					bits = bitmap.getOpenGLPixels(rotation, strext);
					bitmapWidth = strext.getWidth();
					bitmapHeight = strext.getHeight();
				}
				else {
					bits = bitmap.getOpenGLPixels();
				}
				// Alpha testing over 0.5 drops the transparent background pixels of the color
				// image; the pushed color-buffer bits undo the enables.
				component.pushAttrib(GL.COLOR_BUFFER_BIT);
				component.enable(GL.BLEND);
				component.enable(GL.ALPHA_TEST);
				component.alphaFunc(GL.GREATER, 0.5f);
				// drawPixels has no origin argument, so a bitmap call that draws nothing first
				// moves the raster position by the rotation origin.
				if (rPosX != 0.0 || rPosY != 0.0) {
					byte[] dummyBitmap = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
					component.bitmap (4, 4,	0.f, 0.f, -rPosX, -rPosY, dummyBitmap); 
				}
	        	component.drawPixels(bitmapWidth, bitmapHeight, GL.RGBA, GL.UNSIGNED_BYTE, bits);
				component.popAttrib();

			} else {

				byte[] bits;

				if ((rotatedTextUsed !=0) && !requiresRotatedJavaText) {
					StringExtent strext = new StringExtent(0,0);
					bits = bitmap.getBits(rotation, strext);
					bitmapWidth = strext.getWidth();
					bitmapHeight = strext.getHeight();
				} else {
					bits = bitmap.getBits();
				}

				// Mask mode passes rPosX and rPosY as the bitmap origin, which does the same shift
				// as the move in the color path.
				component.bitmap(bitmapWidth, bitmapHeight, rPosX, rPosY, 0.f, 0.f, bits);
			}

        	displayLists.endList();

	        TextCellSetRenderCache.TextAlignmentOffsets offsets = new TextCellSetRenderCache.TextAlignmentOffsets();
	        // The width and height vectors are the text extents turned by the rotation; at 0
	        // degrees they are (width,0,0) and (0,height,0).
	        offsets.rightVector = new PointFloat3((float)textWidth*(float)xRotComp, (float)textWidth*(float)yRotComp, .0f);
	        offsets.upVector = new PointFloat3(-(float)textHeight*(float)yRotComp, (float)textHeight*(float)xRotComp, .0f);
	        // The share of the total height below the first baseline: an ascent of 12 in a height
	        // of 16 gives 0.25.
	        offsets.baseline = 1.0f - (float)initialAscent/textExtentsVector.getTotalHeight();
	        _offsets[i] = offsets;
	        component.pushBitmapRelease(bitmap);
        }
    }

    /**
     * One display list per cell, rebuilt by prepareDisplayLists.
     */
    private OpenGLDisplayLists displayLists;
    /**
     * Filled by buildTextureText with one texture per cell, indexed by cell number.
     */
    private OpenGLTextureObject[]   textureObjects = null;
    /**
     * Overall transform scale from the last execute, compared by isValid in TEXT_SCALE billboard
     * mode.
     */
    private double  transformScale;
    /**
     * Whether the current 3D lists were built as textured quads rather than outline triangles.
     */
    private boolean textureText;

    /**
     * Builds 3D text as one textured quad per cell: the text is drawn into an image at a small
     * layout size, copied into an RGBA texture and mapped onto a quad sized from extents at a
     * large render size.
     */
    private void buildTextureText(OpenGLRenderer renderer, RenderState renderState)
    {
        int numStrings = _indicesArray.getNumValues();
        if (numStrings == 0) return;

        OpenGLComponent component = (OpenGLComponent)renderer.getComponent();
        
        // The font size the text is drawn into the bitmap with.
        int layoutFontSize = 30;
        
        // The font size whose extents set the size of the textured quad.
        int renderFontSize = getTextureSize();
        // The reciprocal of renderFontSize
        float renderScale = 1.0f/renderFontSize;
        
        // Reused when already allocated; each cell built below overwrites its own entry.
        if (_offsets == null)
            _offsets = new TextCellSetRenderCache.TextAlignmentOffsets[numStrings];
        
        textureObjects = new OpenGLTextureObject[numStrings];
        // Only NONE and CELL_SET sources give vectors here; NODE and CELL vectors are read inside
        // the loop for each cell.
        PointFloat3 baselineVector = null;
        if (_baselineVectorSource == RenderDataSourceEnum.NONE)
            baselineVector = renderState._textBaselineVector;
        else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
            baselineVector = _baselineVectorsArray.getValue(_cellSetIndex);
        
        PointFloat3 upVector = null;
        if (_upVectorSource == RenderDataSourceEnum.NONE)
            upVector = renderState._textUpVector;
        else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
            upVector = _upVectorsArray.getValue(_cellSetIndex);

        HighlightData highlightData = new HighlightData(renderState._selectedCellSet,
                renderState._eRenMode, renderState._eHighlightMode);
        highlightData.startCellSet();
        _allCellsHighlighted = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
        _useHighlightColor = highlightData.bUseHighlightColor;

        for (int i=0; i<numStrings; i++) {
        	if (_nullMask != null && _nullMask.getNull(i))
        		continue;

            int index = _indicesArray.getValue(i);
            
            String string = null;
            if (_stringSource == RenderDataSourceEnum.CELL_SET)
                string = _stringsArray.getValue(_cellSetIndex);
            else if (_stringSource == RenderDataSourceEnum.NODE)
                string = _stringsArray.getValue(index);
            else if (_stringSource == RenderDataSourceEnum.CELL)
                string = _stringsArray.getValue(i);

        	TextParserBase parser=null;
        	if (_formatted) {
            	parser = new FormattedTextParser(string);
        	}
        	else {
            	parser = new SimpleTextParser(string);
            }

            Color textColor = getCellColor(renderState, i);

        	TextExtentsVisitor traverser;
        	
        	// The extent at the renderFontSize sets the size of the textured quad.
        	traverser = new TextExtentsVisitor();
        	// Extents at the render size set the quad's size, so the quad's size does not depend
        	// on the size of the image.
        	parser.traverse(_textProperty, textColor, traverser, renderFontSize, 0, 0.0);
        	TextExtentsVector textExtentsVector = traverser.getExtents();
        	
        	// The extent at the layoutFontSize sets the size of the bitmap the text is drawn into.
        	TextExtentsVisitor layoutTraverser = new TextExtentsVisitor();
        	// The layout extents set the image size; at size 30 a line is far fewer pixels than at
        	// 1024, which keeps the texture small.
        	parser.traverse(_textProperty, textColor, layoutTraverser, layoutFontSize, 0, 0.0);

        	TextExtentsVector layoutExtentsVector = layoutTraverser.getExtents();
        	int initialAscent = layoutExtentsVector.getAscent(0);
        	int textWidth = layoutExtentsVector.getMaxWidth();
        	int textHeight = layoutExtentsVector.getTotalHeight();
        	
            int highlight = 0;
            if (_useHighlightColor && 
                  (_allCellsHighlighted || highlightData.findCell(i)))
                highlight = 1;

            if (highlight != 0 && !_allCellsHighlighted) {
                _selectedCells.addElement(new Integer(i));
            }

        	// Color changes are read from the render-size traversal, while the image is drawn with
        	// the layout traversal.
        	boolean  anyColorChanges = _formatted && traverser.hasColorChanged();
        	boolean  useColorData = (anyColorChanges && (highlight == 0) && renderState._useJava2D);

			// Build a bitmap large enough to hold the string
			Bitmap bitmap = new Bitmap(textWidth, textHeight, false, useColorData);
			Graphics graphics = bitmap.getImage().getGraphics();
			if (useColorData) {
				// Just set font color before calling traverse
				graphics.setColor(textColor);
				
			} else {
				// Clear the bitmap
				graphics.setColor(Color.black);
				// Mask mode clears to black so that only text pixels are non-zero when the texture
				// is filled below.
				graphics.fillRect(0, 0, textWidth, textHeight);
				graphics.setColor(Color.white);
			}
        	
        	// Draw the text into the bitmap at the layout size.
            BitmapTextVisitor bitmapVisitor = new BitmapTextVisitor(graphics, layoutExtentsVector,
                        _textProperty.getJustification(), 0, 0, useColorData);
            
            parser.traverse(_textProperty, textColor, bitmapVisitor, layoutFontSize, initialAscent, 0.0);
			// The bitmap now contains RGB values corresponding to the text at the
			// text_size used for the layout extents.
			int[] pixels = bitmap.getPixels();
			
			// Copy the contents of the bitmap to the texture.
			OpenGLTextureObject texture = new OpenGLTextureObject(component);
			textureObjects[i] = texture;
			// The texture is created for the text size but may be larger; its real dimensions are
			// read back below.
			texture.createTexture(new Dimensions(textWidth, textHeight), OpenGLTextureObject.TextureFormatEnum.RGBA);

			byte[] texturePixelArray = texture.getPixels();

			Dimensions dimensions = texture.getDimensions();
			// Rows of the pixel array are texturePixelArrayRowWidth texels of 4 bytes each.
			int texturePixelArrayRowWidth = dimensions.getDimension(0);
			int textureHeight = dimensions.getDimension(1);

			int pixelsIndex;
			int texturePixelArrayIndexRowOffset;
			int texturePixelArrayIndexColumnOffset;

			if (useColorData) {
				// Java images store rows from the top while OpenGL textures start at the bottom,
				// so texture row 0 takes the image's last row.
				for (int row = 0; row < textHeight; row++) {
					texturePixelArrayIndexRowOffset = row*texturePixelArrayRowWidth*4;
					// For a 90x34 image, texture row 0 reads from index 90*34 - 1*90 = 2970, the
					// start of the last image row.
					pixelsIndex = (textWidth * textHeight) - ((row + 1) * textWidth);
					for (int col = 0; col < textWidth; col++) {
						// t is packed ARGB: alpha in bits 24-31, then red, green and blue
						int t = pixels[pixelsIndex + col];

						texturePixelArrayIndexColumnOffset = 4*col;
						// red
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 0] = 
							(byte)((t & 0x00FF0000) >>> 16);
						// green
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 1] = 
							(byte)((t & 0x00FF00) >>> 8);
						// blue
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 2] = 
							(byte)((t & 0X000000FF) >>> 0);
						// alpha
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 3] = 
							(byte)((t & 0XFF000000) >>> 24);
					}
				}

			} else {

				// Mask mode turns every pixel into either opaque white or transparent black, so
				// the alpha test in drawTextureQuad keeps only text pixels.
				for (int row = 0; row < textHeight; row++) {
					texturePixelArrayIndexRowOffset = row*texturePixelArrayRowWidth*4;
					pixelsIndex = (textWidth * textHeight) - ((row + 1) * textWidth);
					for (int col = 0; col < textWidth; col++) {
						// Only the RGB bits are tested, so any lit pixel counts as text whatever
						// its alpha.
						int t = (pixels[pixelsIndex + col] & 0x00FFFFFF);

						if (t == 0) {
							t = 0;
						}

						else {
							t = 0xFFFFFFFF;
						}

						texturePixelArrayIndexColumnOffset = 4*col;
						// red
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 0] = (byte) t;
						// green
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 1] = (byte) t;
						// blue
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 2] = (byte) t;
						// alpha
						texturePixelArray[texturePixelArrayIndexRowOffset + texturePixelArrayIndexColumnOffset + 3] = (byte) t;
					}
				}
			}
			
			// The initial ascent from the render-size pass, matching the extents used for the
			// quad.
			int initial_ascent = traverser.getInitialAscent();
			
			float centeredXOffset = 0.f;
			float descentAdjust = 0.f;
			float y_offset = initial_ascent - textExtentsVector.getTotalHeight();
	
			// Per-node or per-cell vectors replace the cell-set ones.
			PointFloat3 baseline_vector = new PointFloat3(0.f, 0.f, 0.f);
	
			// Per-node and per-cell vectors replace the ones chosen before the loop for this cell
			// only.
			if (_baselineVectorSource == RenderDataSourceEnum.NODE)
				baselineVector = _baselineVectorsArray.getValue(index);
			else if (_baselineVectorSource == RenderDataSourceEnum.CELL)
				baselineVector = _baselineVectorsArray.getValue(i);

			if (_upVectorSource == RenderDataSourceEnum.NODE)
				upVector = _upVectorsArray.getValue(index);
			else if (_upVectorSource == RenderDataSourceEnum.CELL)
				upVector = _upVectorsArray.getValue(i);
	
			// Extents are at size 1024, so multiplying by renderScale gives text size per unit of
			// font size: a text size of 0.5 and a width of 2048 give 0.5*2048/1024 = 1.0.
			float xAdv = (float)_textProperty.getTextSize()*textExtentsVector.getMaxWidth();
			float yAdv = (float)_textProperty.getTextSize()*textExtentsVector.getTotalHeight()*renderScale;
			
			float scaledXAdv = xAdv*renderScale;
			
			// The share of the texture the text fills: 90x34 text in a 128x64 texture gives 0.703
			// and 0.531.
			float xScale = (float)textWidth/texturePixelArrayRowWidth;
			float yScale = (float)textHeight/textureHeight;

			// The bind, texture state, upload and quad are all recorded into cell i's list, so
			// each replay uploads the pixels again.
			displayLists.newList(i);
			texture.bind();
			if (useColorData) {
				// White with MODULATE lets the texel colors through unchanged, and NEAREST keeps
				// the color edges sharp when magnified.
				component.color(1.0f, 1.0f, 1.0f, 1.0f);
				component.texEnv(GL.TEXTURE_ENV, GL.TEXTURE_ENV_MODE, GL.MODULATE);
				component.texParameter(GL.TEXTURE_2D, GL.TEXTURE_MAG_FILTER, GL.NEAREST);
			}
			component.texSubImage2D(GL.TEXTURE_2D, 0, 0, 0, texturePixelArrayRowWidth, textureHeight,
				GL.RGBA, GL.UNSIGNED_BYTE, texturePixelArray);

			// Normalizing before scaling makes the quad's sides exactly the text's width and
			// height along the given directions.
			PointFloat3 scaledBaseline = new PointFloat3(baselineVector);
            scaledBaseline.normalize();
            PointFloat3 scaledUp = new PointFloat3(upVector);
            scaledUp.normalize();
            
			scaledBaseline.multiply(scaledXAdv);
			scaledUp.multiply(yAdv);

			drawTextureQuad(component, scaledBaseline, scaledUp,
							texturePixelArrayRowWidth, textureHeight, xScale, yScale);
			displayLists.endList();
			
	        // The quad's sides double as the alignment vectors, so alignment moves the text by
	        // fractions of its drawn size.
	        TextCellSetRenderCache.TextAlignmentOffsets offsets = new TextCellSetRenderCache.TextAlignmentOffsets();
	        offsets.rightVector = scaledBaseline;
	        offsets.upVector = scaledUp;
	        offsets.baseline = 1.0f - (float)textExtentsVector.getAscent(0)/textExtentsVector.getTotalHeight();
	        _offsets[i] = offsets;

			component.pushBitmapRelease(bitmap);
        }
    }
    
    /**
     * Draws the quad spanned by scaledUp and scaledBaseline from the origin, mapping only the part
     * of the texture that holds text.
     */
    private void drawTextureQuad(OpenGLComponent component, PointFloat3 scaledBaseline, PointFloat3 scaledUp,
            		int width, int height, float xScale, float yScale)
    {

		// The pushed attributes let popAttrib undo the texture and alpha-test enables below.
		component.pushAttrib(19280);

		component.enable(GL.TEXTURE_2D);
		component.enable(GL.ALPHA_TEST);
		// Pixels with alpha at or below 0.5 are discarded, so the background around the text is
		// not drawn.
		component.alphaFunc(GL.GREATER, 0.5f);
		
		float rPosX = .0f, rPosY = .0f;
		
		// Corners go origin, up, up plus baseline, baseline, so texture coordinate (0,0) sits at
		// the text's lower left.
		component.begin(GL.QUADS);
		component.texCoord(0.f, 0.f);
		component.vertex(0.f, 0.f, 0.f);

		component.texCoord(0.f, yScale);
		component.vertex(scaledUp.getValue(0),
			scaledUp.getValue(1),
			scaledUp.getValue(2));
	
		PointFloat3 tmp = new PointFloat3(scaledUp);
		tmp.add(scaledBaseline);
		component.texCoord(xScale, yScale);
		component.vertex(tmp.getValue(0),
			tmp.getValue(1),
			tmp.getValue(2));

		component.texCoord(xScale, 0.f);
		component.vertex(scaledBaseline.getValue(0),
			scaledBaseline.getValue(1),
			scaledBaseline.getValue(2));
		component.end();
		component.disable(GL.TEXTURE_2D);
		component.popAttrib();
    }

	/**
	 * Moves the raster position by the alignment offset with an empty bitmap.
	 */
	private void applyBitmapAlignment(OpenGLComponent component, TextHorizontalAlignmentEnum horizontalAlignment,
										TextVerticalAlignmentEnum verticalAlignment, 
										TextCellSetRenderCache.TextAlignmentOffsets offsets)
	{
		// rPos collects the vector from the label's lower left to its alignment point; LEFT and
		// BOTTOM add nothing.
		float rPosX = 0, rPosY = 0;
    	// For unrotated 100x20 text, CENTER with MIDDLE gives rPos (50,10).
    	if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER) {
    		rPosX += 0.5f * offsets.rightVector.getValue(0);
    		rPosY += 0.5f * offsets.rightVector.getValue(1);
    	}
    	else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT) {
    		rPosX += offsets.rightVector.getValue(0);
    		rPosY += offsets.rightVector.getValue(1);       	
    	}
    	
    	if (verticalAlignment == TextVerticalAlignmentEnum.TOP) {
    		rPosX += offsets.upVector.getValue(0);
    		rPosY += offsets.upVector.getValue(1);
    	} 		
    	else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE) {
    		rPosX += 0.5f * offsets.upVector.getValue(0);
    		rPosY += 0.5f * offsets.upVector.getValue(1);       	
    	} 		
    	else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE) {
    		// BASELINE moves up by the share of height below the baseline: 0.25 of 20 is 5.
    		float baselineFraction = offsets.baseline;
    		rPosX += baselineFraction * offsets.upVector.getValue(0);
    		rPosY += baselineFraction * offsets.upVector.getValue(1);       	
    	} 		
    	
        // A bitmap call that draws nothing but moves the raster position by (-rPosX,-rPosY), so
        // the text's alignment point lands on the anchor.
        component.bitmap(4, 4, 0.f, 0.f, -rPosX, -rPosY, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
	}

    /**
     * Builds 3D text as flat geometry: each character's outline loops are triangulated and placed
     * in the plane of the baseline and up vectors, scaled from the render font size to the text
     * size.
     */
    private void buildOutlineText(OpenGLRenderer renderer, RenderState renderState)
    {
        int cellSetIndex = _cellSetIndex;

        int numStrings = _indicesArray.getNumValues();
        if (numStrings == 0) return;

        if (_offsets == null)
            _offsets = new TextCellSetRenderCache.TextAlignmentOffsets[numStrings];
        
        // The size to use during the rendering phase
        int renderFontSize = getTextureSize();
        float renderScale = 1.0f/renderFontSize;

        OpenGLComponent component = (OpenGLComponent)renderer.getComponent();
        // The component's Graphics2D supplies the FontRenderContext the glyph outlines are taken
        // from.
        Graphics2D g2d = (Graphics2D) component.getGraphics();
        FontRenderContext frc = g2d.getFontRenderContext();

        // NONE and CELL_SET vectors are set once here; NODE and CELL vectors are read inside the
        // loop for each cell.
        PointFloat3 baselineVector = null;
        if (_baselineVectorSource == RenderDataSourceEnum.NONE)
            baselineVector = new PointFloat3(renderState._textBaselineVector);
        else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
            baselineVector = _baselineVectorsArray.getValue(cellSetIndex);
        
        if (baselineVector != null)
            baselineVector.normalize();

        PointFloat3 upVector = null;
        if (_upVectorSource == RenderDataSourceEnum.NONE)
            upVector = new PointFloat3(renderState._textUpVector);
        else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
            upVector = _upVectorsArray.getValue(cellSetIndex);

        if (upVector != null)
            upVector.normalize();
        
        HighlightData highlightData = new HighlightData(renderState._selectedCellSet,
                renderState._eRenMode, renderState._eHighlightMode);
        highlightData.startCellSet();
        _allCellsHighlighted = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
        _useHighlightColor = highlightData.bUseHighlightColor;

        for (int i=0; i<numStrings; i++) {
        	if (_nullMask != null && _nullMask.getNull(i))
        		continue;
        	
            // A highlighted cell keeps the color execute set and skips the formatted color changes
            // below.
            int highlight = 0;
            if (_useHighlightColor && 
                  (_allCellsHighlighted || highlightData.findCell(i)))
                highlight = 1;

            if (highlight !=0 && !_allCellsHighlighted) {
                _selectedCells.addElement(new Integer(i));
            }

            int index = _indicesArray.getValue(i);
            
            String string = null;
            if (_stringSource == RenderDataSourceEnum.CELL_SET)
                string = _stringsArray.getValue(cellSetIndex);
            else if (_stringSource == RenderDataSourceEnum.CELL)
                string = _stringsArray.getValue(i);
            else if (_stringSource == RenderDataSourceEnum.NODE)
                string = _stringsArray.getValue(index);

        	TextParserBase parser=null;
        	if (_formatted) {
            	parser = new FormattedTextParser(string);
        	}
        	else {
            	parser = new SimpleTextParser(string);
            }

            Color textcolor = getCellColor(renderState, i);
        	TextExtentsVisitor traverser  = new TextExtentsVisitor();
        	parser.traverse(_textProperty, textcolor, traverser, renderFontSize, 0, 0.0);

        	TextExtentsVector textExtentsVector = traverser.getExtents();
        	int initialAscent = textExtentsVector.getAscent(0);

        	OutlineTextVisitor outlineTextVisitor =
            	new OutlineTextVisitor(textExtentsVector, frc, _textProperty.getJustification());
        	parser.traverse(_textProperty, textcolor, outlineTextVisitor, renderFontSize, initialAscent, 0.0);
        	
        	// initialAscent is reassigned here but no later line in this method reads it.
        	initialAscent = traverser.getInitialAscent();
        	// Vertices hold every outline point, strips give where each loop starts in the
        	// vertices, and chars give where each character's loops start in strips.
        	ArrayPointFloat3 outlineTextVertices = outlineTextVisitor.getVertices();
        	ArrayInt outlineTextStrips = outlineTextVisitor.getStrips();
        	ArrayInt outlineTextChars = outlineTextVisitor.getChars();
        	
        	ArrayColor outlineTextColors = outlineTextVisitor.getColors();
        	NullMask outlineTextColorChanged = outlineTextVisitor.getColorChangedFlags();
			// Walks the color list in step with the characters whose color-changed flag is set.
			int nextColor = 0;
        	
			float dx = 0.f;
        	float dy = 0.f;

			// Every outline y is shifted up by the total text height before scaling.
			float descentAdjust = -(float)textExtentsVector.getTotalHeight();
	    
			// Per-node or per-cell vectors replace the cell-set ones.
			PointFloat3 baselineVector1 = new PointFloat3();

	        if (_baselineVectorSource == RenderDataSourceEnum.NODE) {
	        	baselineVector = new PointFloat3(_baselineVectorsArray.getValue(index));
	        	baselineVector.normalize();
		    }
	        else if (_baselineVectorSource == RenderDataSourceEnum.CELL) {
	        	baselineVector = new PointFloat3(_baselineVectorsArray.getValue(i));
	        	baselineVector.normalize();
	        }

			if (_upVectorSource == RenderDataSourceEnum.NODE) {
	        	upVector = new PointFloat3(_upVectorsArray.getValue(index));
	        	upVector.normalize();
	        }
			else if (_upVectorSource == RenderDataSourceEnum.CELL) {
	        	upVector = new PointFloat3(_upVectorsArray.getValue(i));
	        	upVector.normalize();
	        }
			
			displayLists.newList(i);
			// chars holds boundaries, so character k owns strip entries chars[k] up to chars[k+1];
			// the last entry closes the final character.
			for (int k=0; k<outlineTextChars.getNumValues()-1; k++) {
				if (highlight == 0 && outlineTextColorChanged.getNull(k)) {
					Color color = outlineTextColors.getValue(nextColor++);
					component.color((float)color.getRed()/255, (float)color.getGreen()/255, (float)color.getBlue()/255);
				}
				// A new triangulator per character keeps the loops of different characters apart.
				Triangulator triangulator = new Triangulator(false);

				triangulator.setVertices(outlineTextVertices);
				triangulator.reset();
			
				ArrayInt loopArray;
				
				int loops_per_letter = 0;
				for (int m=outlineTextChars.getValue(k); m<outlineTextChars.getValue(k+1); m++) {
					// A loop uses the points from its strip start up to one before the next strip
					// start: starts 0 and 10 give loop indices 0 to 8.
					int loopLength = outlineTextStrips.getValue(m+1) - outlineTextStrips.getValue(m) - 1;

					// Despite its name this counts outline points over all of the character's
					// loops.
					loops_per_letter += loopLength;
					loopArray = new ArrayInt(new Dimensions(loopLength));

					for (int j=0; j<loopLength; j++) {
						loopArray.setValue(j, j + outlineTextStrips.getValue(m));
					}

					triangulator.addLoop(loopArray);
				}
				
				// Characters with fewer than three outline points are not drawn.
				if (loops_per_letter > 2) {		

					// A character whose triangulation throws is skipped, while the rest of the
					// string is still drawn.
					try {	
						ArrayInt triangles = triangulator.getTriangles();
						PointFloat3 tmp;
						
						component.begin(GL.TRIANGLES);
						for (int l=0; l<triangles.getNumValues(); l++) {
							tmp = outlineTextVertices.getValue(triangles.getValue(l));
							// Outline units are at size 1024, so x is scaled by textSize/1024
							// before being placed along the baseline vector.
							float x = ((tmp.getValue(0)-dx) * renderScale) * (float)_textProperty.getTextSize();
							float y = ((tmp.getValue(1)-descentAdjust) * renderScale) * (float)_textProperty.getTextSize();
							// Each point becomes x along the baseline plus y along the up vector,
							// both unit vectors, which puts the glyph in the text's plane.
							component.vertex(x*baselineVector.getValue(0) + y*upVector.getValue(0),
								x*baselineVector.getValue(1) + y*upVector.getValue(1),
								x*baselineVector.getValue(2) + y*upVector.getValue(2));
						}
						component.end();
					}
					catch (Exception e) {
						// there was a problem,			
						// continue on -- this text is just not drawn.
					}
				}
			}	
			displayLists.endList();

			// The world-space width and height of the text, built as in buildTextureText, so both
			// 3D modes align the same way.
			float textWidth = (float)_textProperty.getTextSize()*textExtentsVector.getMaxWidth();
			float textHeight = (float)_textProperty.getTextSize()*textExtentsVector.getTotalHeight();
			PointFloat3 scaledBaseline = new PointFloat3(baselineVector);
			PointFloat3 scaledUp = new PointFloat3(upVector);
			scaledBaseline.multiply(renderScale*textWidth);
			scaledUp.multiply(renderScale*textHeight);
			
	        TextCellSetRenderCache.TextAlignmentOffsets offsets = new TextCellSetRenderCache.TextAlignmentOffsets();
	        offsets.rightVector = scaledBaseline;
	        offsets.upVector = scaledUp;
	        offsets.baseline = 1.0f - (float)textExtentsVector.getAscent(0)/textExtentsVector.getTotalHeight();
	        _offsets[i] = offsets;
        }
    }
    
    /**
     * The font size whose extents set 3D text size; renderScale is its reciprocal.
     */
    private int getTextureSize()
    {
    	return (1024);
    }
    
	/**
	 * Mirrors the text across the baseline and/or up vector for the given flips and
	 * translates it by the alignment offset.
	 */
	private void applyAlignmentTransform(OpenGLComponent component, TextHorizontalAlignmentEnum horizontalAlignment,
										TextVerticalAlignmentEnum verticalAlignment, int hvFlips,
										PointFloat3 baselineVector, PointFloat3 upVector,
										TextCellSetRenderCache.TextAlignmentOffsets offsets)
	{
		// Collects the vector from the text's origin to its alignment point; execute then moves
		// the text back by it.
		PointFloat3 alignmentOffset = new PointFloat3();

		// LEFT adds nothing unless the text is mirrored across its baseline direction, since the
		// mirrored text then extends the other way from the anchor.
		if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT) {
			if ((hvFlips & 1) != 0)
				alignmentOffset.add(offsets.rightVector);
		}
		else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER) {
			alignmentOffset.setValue(0, (alignmentOffset.getValue(0) + 
							0.5f*offsets.rightVector.getValue(0))); 
			alignmentOffset.setValue(1, (alignmentOffset.getValue(1) + 
							0.5f*offsets.rightVector.getValue(1))); 
			alignmentOffset.setValue(2, (alignmentOffset.getValue(2) + 
							0.5f*offsets.rightVector.getValue(2))); 
		}
		else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT) {
			// RIGHT normally moves by the full width, but a mirrored text already extends the
			// other way, so nothing is added.
			if ((hvFlips & 1) == 0)
				alignmentOffset.add(offsets.rightVector);
		}

		// Vertical alignment follows the same rule with flip bit 2 and the up vector.
		if (verticalAlignment == TextVerticalAlignmentEnum.BOTTOM) {
			if ((hvFlips & 0x2) != 0)
				alignmentOffset.add(offsets.upVector);
		}
		else if (verticalAlignment == TextVerticalAlignmentEnum.TOP) {
			if ((hvFlips & 0x2) == 0)
				alignmentOffset.add(offsets.upVector);
		}
		else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE) {
			alignmentOffset.setValue(0, (alignmentOffset.getValue(0) + 
							0.5f*offsets.upVector.getValue(0))); 
			alignmentOffset.setValue(1, (alignmentOffset.getValue(1) + 
							0.5f*offsets.upVector.getValue(1))); 
			alignmentOffset.setValue(2, (alignmentOffset.getValue(2) + 
							0.5f*offsets.upVector.getValue(2))); 
		}
		else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE) {

			float baselineOffset = offsets.baseline;
			// Mirroring across the up direction swaps the parts above and below the baseline: a
			// fraction of 0.25 becomes 0.75.
			if ((hvFlips & 0x2) != 0)
				baselineOffset = 1.0f - baselineOffset;
			alignmentOffset.setValue(0, (alignmentOffset.getValue(0) + 
							baselineOffset*offsets.upVector.getValue(0))); 
			alignmentOffset.setValue(1, (alignmentOffset.getValue(1) + 
							baselineOffset*offsets.upVector.getValue(1))); 
			alignmentOffset.setValue(2, (alignmentOffset.getValue(2) + 
							baselineOffset*offsets.upVector.getValue(2))); 
		}

		if (hvFlips != 0) {
			if ((hvFlips & 1) != 0) {
				Matrix4x4 rotateBaseline = new Matrix4x4();
				for (int i=0; i<3; i++) {
					for (int j=0; j<3; j++) {
						rotateBaseline.setValue(i, j, 
							((i==j) ? 1.0 : 0.0) - (float)2.0*baselineVector.getValue(i)*baselineVector.getValue(j));
					}
				}
				// Applied to the current modelview, so the cell's list is drawn mirrored.
				component.multMatrix(rotateBaseline.getNativeArray());
			}

			if ((hvFlips & 2) != 0) {
				Matrix4x4 rotateUp = new Matrix4x4();
				for (int i=0; i<3; i++) {
					for (int j=0; j<3; j++) {
						rotateUp.setValue(i, j, 
							((i==j) ? 1.0 : 0.0) - (float)2.0*upVector.getValue(i)*upVector.getValue(j));
					}
				}
				component.multMatrix(rotateUp.getNativeArray());
			}
		}

		// Issued after the reflections, so the translation acts on the text's own coordinates
		// before they are mirrored.
		component.translate(-alignmentOffset.getValue(0),
			 	 -alignmentOffset.getValue(1),
				 -alignmentOffset.getValue(2));
	}   
}
