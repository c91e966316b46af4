package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.GlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/*
* PaintGlyphCellSetRenderCache,
* a Paint implementation of GlyphCellSetRenderCache.
*/
public final class PaintGlyphCellSetRenderCache extends GlyphCellSetRenderCache {	
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	private boolean cacheGlyphs = false;
    
    public PaintGlyphCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColor) {
        super(renderer,cellSetIndex,inheritColor);
    }

	/**
	 * Draws one glyph per entry of _indicesArray. Empty cells are drawn only when a null glyph
	 * cache is set.
	 */
	public void execute(RenderState state) {		
		PaintRenderer paintRenderer = (PaintRenderer)_renderer;		
		HighlightData highlightData = new HighlightData(state._selectedCellSet,state._eRenMode,state._eHighlightMode);
		SurfaceAttribute.TextureMap colorMap = null;
		
		int numValues;						
			
		// When colours are not inherited, the point, line and triangle cell sets start with this
		// state's attributes. colorMap is always null here.
		if (!_inheritColors) {				
			Color primitiveColor = state._pointColor;
			Color lineColor = state._lineColor;
			Color surfaceColor = state._surfColor;
			Color textColor = state._textColor;				

			// Highlighting the whole cell set replaces all four colours with the highlight colour.
			if ((highlightData.bUseHighlightColor) && 
			(highlightData.bHighlightEntireCellSet)) {				
				lineColor = primitiveColor = surfaceColor = textColor = state._highlightColor;			
			}				

			PointAttribute pointAttr = new PointAttribute(primitiveColor,state._pointSize);
			paintRenderer.startPointCellSet(_cellSetIndex,pointAttr,_fieldTransform);

			LineAttribute lineAttr = new LineAttribute(lineColor,state._lineWidth,state._lineStyle);
			paintRenderer.startLineCellSet(_cellSetIndex,lineAttr,_fieldTransform);

			SurfaceAttribute surfaceAttr = new SurfaceAttribute(surfaceColor, state._surfaceOpacity, colorMap, state._stippleIndex);
			paintRenderer.startTriangleCellSet(_cellSetIndex,surfaceAttr,_fieldTransform);

		} // if (!_inheritColors)					
				
		// Determine scale matrix if orientation is array based
		boolean orientationEqualScale = false;
		Matrix4x4 surfaceMVNoScale = null;
		Matrix4x4 surfaceMVScale = null;
						
		// The per-axis scale is the length of each column of the model-view's upper 3x3 block.
		if (_orientationSource != RenderDataSourceEnum.NONE) {
			Matrix4x4 surfaceMV = state._mModelView;						

			// Compute the scale factors for the model transformations
			double scaleX = Math.sqrt(surfaceMV.getValue(0,0) * surfaceMV.getValue(0,0) 
			+ surfaceMV.getValue(1,0) * surfaceMV.getValue(1,0) 
			+ surfaceMV.getValue(2,0) * surfaceMV.getValue(2,0));
			double scaleY = Math.sqrt(surfaceMV.getValue(0,1) * surfaceMV.getValue(0,1) 
			+ surfaceMV.getValue(1,1) * surfaceMV.getValue(1,1) 
			+ surfaceMV.getValue(2,1) * surfaceMV.getValue(2,1));
			double scaleZ = Math.sqrt(surfaceMV.getValue(0,2) * surfaceMV.getValue(0,2) 
			+ surfaceMV.getValue(1,2) * surfaceMV.getValue(1,2) 
			+ surfaceMV.getValue(2,2) * surfaceMV.getValue(2,2));

			if (Common.isEqual(scaleX,scaleY) && Common.isEqual(scaleX,scaleZ)) {
				orientationEqualScale = true;
				// These matrices are inverses when no scale is zero. For scales 2,2,2 they scale
				// by 0.5 and by 2.
				surfaceMVNoScale = Matrix4x4.createScale(1.0/scaleX, 1.0/scaleY, 1.0/scaleZ);
				surfaceMVScale = Matrix4x4.createScale(scaleX, scaleY, scaleZ);
			}										

		} // if (hasOrientation)

		PointFloat3 workingScale;
		PointFloat3 uniformScale = new PointFloat3(
			(float)state._glyphScale,
			(float)state._glyphScale,
			(float)state._glyphScale);
				
		boolean moveToFieldSpace = false;
			
		if (_fieldTransform != null)
			moveToFieldSpace = !_fieldTransform.isIdentity();
						
		int glyphIndex;

		// A cell-set glyph index stays fixed for the whole set. Node and cell sources set it per
		// glyph inside the loop, and -1 means none.
		if (_glyphSource == RenderDataSourceEnum.CELL_SET)
			glyphIndex = _glyphIndicesArray.getValue(_cellSetIndex);
		else
			glyphIndex = -1;

		numValues = _indicesArray.getNumValues();				

		// perform the begin cell-set callback
		highlightData.startCellSet();					

		// if _nullGlyphCache is set, empty cells have it drawn instead
		boolean nullGlyphSet = (_nullGlyphCache != null ? true : false);
							
		// i indexes the per-cell arrays and nodeIndex indexes the per-node arrays.
		for (int i=0; i<numValues; i++) {										
			int nodeIndex = _indicesArray.getValue(i);
			PointFloat3 coord = _coordinatesArray.getValue(nodeIndex);							

			// The coordinate is moved into field space only when the field transform is not the
			// identity.
			if (moveToFieldSpace)
				_fieldTransform.transform(coord,coord);
			
			int cellCounts = _cellCountsArray.getValue(i);
			// A cell with a zero count has no glyph of its own.
			boolean emptyCell = (cellCounts == 0 ? true : false);
																											
			// draw if the cell has a glyph or a null glyph is set
			if ((nullGlyphSet) || (!emptyCell)) {					
															
				paintRenderer.startCell(i);
		
				PointFloat3 cellCenter = new PointFloat3(_coordinatesArray.getValue(nodeIndex));						

				// The highlight colour overrides any data colour for this cell.
				boolean bHighlighted = highlightData.findCell(i);

				if (!emptyCell) {

					workingScale = null;
							
					// Determine the scale of this glyph (may be a cell set, node, cell or just a uniform scale)
					if (_scaleSource == RenderDataSourceEnum.NODE)
						workingScale = new PointFloat3(_scalesArray.getValue(nodeIndex));					
					else if (_scaleSource == RenderDataSourceEnum.CELL)										
						workingScale = new PointFloat3(_scalesArray.getValue(i));
					else if (_scaleSource == RenderDataSourceEnum.CELL_SET)										
						workingScale = new PointFloat3(_scalesArray.getValue(_cellSetIndex));
					else
						workingScale = new PointFloat3(uniformScale);

					// Apply global glyph scale
					workingScale.setValue(0,workingScale.getValue(0)*state._glyphSize.getValue(0));
					// The global glyph size multiplies each axis of the chosen scale separately.
					workingScale.setValue(1,workingScale.getValue(1)*state._glyphSize.getValue(1));
					workingScale.setValue(2,workingScale.getValue(2)*state._glyphSize.getValue(2));

					// Determine the _orientation matrix.
					Matrix4x4 matrix = null;								
					if (_orientationSource == RenderDataSourceEnum.NODE)
						matrix = _orientationsArray.getValue(nodeIndex);
					else if (_orientationSource == RenderDataSourceEnum.CELL)
						matrix = _orientationsArray.getValue(i);
					else if (_orientationSource == RenderDataSourceEnum.CELL_SET)										
						matrix = _orientationsArray.getValue(_cellSetIndex);															

					// Determine the color for this glyph
					Color glyphColor = state._pointColor;										
					if (bHighlighted)
						glyphColor = state._highlightColor;
					else if (_colorSource == RenderDataSourceEnum.NODE)
						glyphColor = _colorsArray.getValue(nodeIndex);
					else if (_colorSource == RenderDataSourceEnum.CELL)
						glyphColor = _colorsArray.getValue(i);
					else if (_colorSource == RenderDataSourceEnum.CELL_SET)
						glyphColor = _colorsArray.getValue(_cellSetIndex);																				

					// Every override pushed here is popped after the glyph is drawn, under the
					// same conditions, so the renderer's stacks stay balanced.
					paintRenderer.pushOverrideColor(glyphColor);								

					if (_imageMapAreaSource != RenderDataSourceEnum.NONE) {
						String imageMapArea = null;

						if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
							imageMapArea = _imageMapAreas.getValue(i);
						else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)										
							imageMapArea = _imageMapAreas.getValue(_cellSetIndex);

						paintRenderer.pushOverrideImageMapArea(imageMapArea);
					}								

					if (_SVGFormatSource != RenderDataSourceEnum.NONE) {
						String svgFormat = null;

						if (_SVGFormatSource == RenderDataSourceEnum.CELL)
							svgFormat = _SVGFormats.getValue(i);
						else if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)										
							svgFormat = _SVGFormats.getValue(_cellSetIndex);

						paintRenderer.pushOverrideSVGFormat(svgFormat);
					}															
							
					// Setup matrix for a single glyph instance.
					Matrix4x4 model = Matrix4x4.createTranslation(coord); // Set the correct position
							
					if (matrix != null) {
						Matrix4x4 m;
																	
						if (orientationEqualScale) {
							// Handle special case where scale in view transformation matrix is equal across axes, but perhaps not 1.
							// Remove scale from matrix and apply the scale back in again after the matrix has been applied, so that objects that are scaled
							// in the various different space do not get distorted.
							m = new Matrix4x4(surfaceMVNoScale);
							// Wrapping the orientation between the inverse scale and the scale
							// keeps a uniformly scaled view from distorting the oriented glyph.
							m.multiply(matrix);
							m.multiply(surfaceMVScale);
						} else {
							m = matrix;
						}

						model.multiply(m);															
					}
	
					model.multiply(Matrix4x4.createScale(workingScale));	// Handle the scale last	
					paintRenderer.pushMatrix(model);
	
					// If no glyph source is set, use the default glyph cache
					if (_glyphSource == RenderDataSourceEnum.NONE) {
						// draw glyph
						if(_glyphCache != null) {
							_glyphCache.execute(state);
						}
					}							
					else {
						// find glyph index for this instance...						
						if (_glyphSource == RenderDataSourceEnum.NODE)
							glyphIndex = _glyphIndicesArray.getValue(nodeIndex);
						else if (_glyphSource == RenderDataSourceEnum.CELL)
							glyphIndex = _glyphIndicesArray.getValue(i);

						// A negative index or a null cache entry draws nothing, but the pushed
						// state is still popped below.
						if (glyphIndex >= 0) {
							IRenderCache instanceCache = (IRenderCache) _glyphCachesArray.getValue(glyphIndex);

							if (instanceCache != null) 						
								// draw cached glyph for this instance.							
								instanceCache.execute(state);
						}
					}
						
					paintRenderer.popMatrix();
					paintRenderer.popOverrideColor();		
							
					if (_imageMapAreaSource != RenderDataSourceEnum.NONE)
						paintRenderer.popOverrideImageMapArea();
							
					if (_SVGFormatSource != RenderDataSourceEnum.NONE)
						paintRenderer.popOverrideSVGFormat();																																							
				} // if(!emptyCell)
				else {
					// empty cell so set cell color again before rendering null glyph
					Color cellColor = state._pointColor;
								
					if (bHighlighted)								
						cellColor = state._highlightColor;
								
					paintRenderer.pushOverrideColor(cellColor);

					Matrix4x4 model = Matrix4x4.createTranslation(coord);
					model.multiply(Matrix4x4.createScale(new PointFloat3(state._glyphSize)));													
					paintRenderer.pushMatrix(model);						
					_nullGlyphCache.execute(state);
					paintRenderer.popMatrix();
					paintRenderer.popOverrideColor();						
				}
			} // if ((nullGlyphSet) || (!emptyCell))																											
		} // for
	}
	
    private boolean isCellHidden(RenderState state, boolean bCheckForCluster) {
        // No cell is ever treated as hidden.
        return false;
    } 
	
}
