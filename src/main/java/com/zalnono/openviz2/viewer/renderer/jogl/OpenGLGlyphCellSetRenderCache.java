/*
 * Draws one glyph per cell of a cell set with OpenGL. For each cell it moves to the cell's node
 * coordinate, applies an optional orientation, scales, and replays a glyph render cache, after
 * first setting highlight or data colors. Colors, scales, orientations and glyphs each come from
 * per-node, per-cell or per-cell-set arrays, chosen by the inherited source fields. execute wraps
 * the work in startCellSet and finishCellSet, calls startCell for each cell it draws, and restores
 * the render-state colors, render mode and highlight mode it changes.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.GlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;

/**
 * This is the OpenGL implementation of a GlyphCellSetRenderCache.
 * execute() translates, orients and scales each cell before rendering its glyph.
 * 
 */
public final class OpenGLGlyphCellSetRenderCache extends GlyphCellSetRenderCache
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private OpenGLDisplayLists  displayLists;

    /**
     * Constructor for OpenGLGlyphCellSetRenderCache.
     * @param renderer the renderer
     * @param iCellSetIndex the cell set index
     * @param bSquelchColor passed on to the base class
     */
    public OpenGLGlyphCellSetRenderCache(IRenderer renderer, int iCellSetIndex, 
                                         boolean bSquelchColor)
    {
        super(renderer, iCellSetIndex, bSquelchColor);
    }

    /**
     * Render the glyph of each cell in the cell set.
     * @param renderState the render state
     */
    public void execute(RenderState renderState)
    {
        // The cache must be valid for this render state before it draws.
        Debug.assert_(isValid(renderState));

        // If there are no values, don't render anything
        if(_indicesArray.getNumValues() == 0)
        {
            return;
        }

        int iNumValues = _indicesArray.getNumValues();
        // The renderer and its component are cast to the OpenGL types, so this cache works only
        // with an OpenGLRenderer whose component is an OpenGLComponent.
        OpenGLRenderer jRenderer = (OpenGLRenderer)_renderer;
        OpenGLComponent gl = (OpenGLComponent)jRenderer.getComponent();

        // call jRenderer to start cell set
        jRenderer.startCellSet(_cellSetIndex);

        // Built from the selected cell set and the current render and highlight modes; findCell
        // then tells for each cell whether it is highlighted.
        HighlightData highlightData = new HighlightData(renderState._selectedCellSet, renderState._eRenMode, renderState._eHighlightMode);

        int iNodeIndex;
        int iScaleIndex;
        int iOrientationIndex;
        PointFloat3 coord = null;
        Color color = null;
        // -1 means no glyph. A glyph chosen per cell set is read once below; per-node and per-cell
        // glyphs are read inside the loop.
        int iGlyphIndex = -1;

        if(_colorSource == RenderDataSourceEnum.CELL_SET)
        {
            // A cell-set color is the same for every cell, so it is read once, indexed by the
            // cell-set index.
            color = _colorsArray.getValue(_cellSetIndex);
        }

        if(_glyphSource == RenderDataSourceEnum.CELL_SET)
        {
            iGlyphIndex = _glyphIndicesArray.getValue(_cellSetIndex);
        }

        boolean bUseFieldTransform = false;
        if(_fieldTransform != null)
        {
            // An identity field transform is skipped so no cell pays for a transform that changes
            // nothing.
            bUseFieldTransform = !(_fieldTransform.isIdentity());
        }

        // Used when no scale array applies: glyphScale on all three axes.
        PointFloat3 defaultScale = new PointFloat3((float)renderState._glyphScale,
                (float)renderState._glyphScale,
                (float)renderState._glyphScale);
        PointFloat3 scaleValue = null;

        boolean bFixOrientation = false; // do we need to reorient if we are scaling differently per-axis?
        Matrix4x4 mFixOrientationInverse = null;
        Matrix4x4 mFixOrientationMatrix = null;

        if(_orientationSource != RenderDataSourceEnum.NONE)
        {
            // compute the length of each axis of the model view matrix
            Matrix4x4 m = renderState._mModelView;
            // The column lengths of the upper-left 3x3 of the modelview are the scale factors it
            // applies along x, y and z.
            double xlen = Math.sqrt(m.getValue(0, 0) * m.getValue(0, 0) + m.getValue(
                    1, 0) * m.getValue(1, 0) + m.getValue(2, 0) * m.getValue(2, 0));
            double ylen = Math.sqrt(m.getValue(0, 1) * m.getValue(0, 1) + m.getValue(
                    1, 1) * m.getValue(1, 1) + m.getValue(2, 1) * m.getValue(2, 1));
            double zlen = Math.sqrt(m.getValue(0, 2) * m.getValue(0, 2) + m.getValue(
                    1, 2) * m.getValue(1, 2) + m.getValue(2, 2) * m.getValue(2, 2));

            // If the three lengths do not all compare equal, each orientation is later wrapped
            // between the inverse scale and the scale. For example, lengths (2,1,1) give an
            // inverse of diag(0.5,1,1) and a scale of diag(2,1,1); equal lengths leave
            // orientations as they are.
            if(!(Common.isEqual(xlen, ylen) && (Common.isEqual(xlen, zlen))))
            {
                mFixOrientationInverse = Matrix4x4.createScale(1/xlen, 1/ylen, 1/zlen);
                mFixOrientationMatrix = Matrix4x4.createScale(xlen, ylen, zlen);
                bFixOrientation = true;
            }
        }

        boolean doResetBlendEnabled = false;
	float surfOpacity = (float)renderState._surfaceOpacity;
        // Blending is switched on only when glyph colors are not inherited and opacity is in
        // [0,1). For example, 0.5 enables it, while 1.0 or a negative value does not;
        // doResetBlendEnabled makes sure it is switched off after the loop.
        if( _inheritColors == false )
        {
            if(surfOpacity < 1.0f)
            {
                if(surfOpacity >= 0.0f)
                {
                    doResetBlendEnabled = true;
                    gl.enable(GL.BLEND);
                }
            }
        }

        // Must run before any findCell call in the loop.
        highlightData.startCellSet();

        for(int i = 0; i < iNumValues; i++)
        {
            // Reset for each cell because a highlighted cell sets it to false.
            renderState._bUseColors = true;
            // Copies of the four colors, put back after each cell at the end of the loop body,
            // because the branches below overwrite them.
            Color saveSurfColor = new Color(renderState._surfColor.getRGB());
            Color saveLineColor = new Color(renderState._lineColor.getRGB());
            Color savePointColor = new Color(renderState._pointColor.getRGB());
            Color saveTextColor = new Color(renderState._textColor.getRGB());

            // Maps cell i to its node, which indexes the coordinates and any per-node data.
            iNodeIndex = _indicesArray.getValue(i);

            // A cell with a zero count is drawn only when a null glyph exists; otherwise it is
            // skipped, with no startCell call.
            if(_nullGlyphCache != null || _cellCountsArray.getValue(i) != 0)
            {
                // Render the next node
                jRenderer.startCell(i);

                // have coordinate values
                coord = new PointFloat3(_coordinatesArray.getValue(iNodeIndex));

                boolean bSelectedThisCell = highlightData.findCell(i);

                // Cells with a nonzero count get the full glyph path with data scale, orientation
                // and color.
                if(_cellCountsArray.getValue(i) != 0)
                {

                    // Redefine coordinates, scale and orientation indices based
                    // on data-source type

                    if(bUseFieldTransform)
                    {
                        // Transforms the cell's own copy of the coordinate in place, leaving the
                        // coordinates array unchanged.
                        _fieldTransform.transform(coord, coord);
                    }
                    // A NODE source indexes by node and a CELL source by cell; any other source
                    // uses the cell-set index. When the source is NONE, the index is not used.
                    if(_scaleSource == RenderDataSourceEnum.NODE)
                    {
                        iScaleIndex = iNodeIndex;
                    }
                    else
                    {
                        if(_scaleSource == RenderDataSourceEnum.CELL)
                        {
                            iScaleIndex = i;
                        }
                        else
                        {
                            iScaleIndex = _cellSetIndex;
                        }
                    }

                    // do the scale for this cell-set *if*at-least-one scale is available
                    if(_scaleSource != RenderDataSourceEnum.NONE)
                    {
                        scaleValue = new PointFloat3(_scalesArray.getValue(iScaleIndex));
                    }
                    else
                    {
                        scaleValue = new PointFloat3(defaultScale);
                    }
                    // and add-on any additional "size" from renderer.
                    scaleValue.setValue(0, scaleValue.getValue(0) *
                            renderState._glyphSize.getValue(0));
                    scaleValue.setValue(1, scaleValue.getValue(1) *
                            renderState._glyphSize.getValue(1));
                    scaleValue.setValue(2, scaleValue.getValue(2) *
                            renderState._glyphSize.getValue(2));

                    // The orientation index is picked by the same rule as the scale index.
                    if(_orientationSource == RenderDataSourceEnum.NODE)
                    {
                        iOrientationIndex = iNodeIndex;
                    }
                    else
                    {
                        if(_orientationSource == RenderDataSourceEnum.CELL)
                        {
                            iOrientationIndex = i;
                        }
                        else
                        {
                            iOrientationIndex = _cellSetIndex;
                        }
                    }

                    /*
                     * figure out this cell's state - default is to 
                     * just pass along the state that was given to us.
                     * figure out what color we will try to use.
                     */

                    Matrix4x4 v = (_orientationSource != RenderDataSourceEnum.NONE) ?
                              _orientationsArray.getValue(iOrientationIndex) : null;

                    // The color taken from data for this cell; it stays null when no color source
                    // applies.
                    Color m = null;

                    // A highlighted cell draws in the highlight color. Setting _bUseColors to
                    // false tells glyph caches that colors are forced; for example,
                    // OpenGLGlyphRenderCache then draws directly instead of from its display list.
                    if(bSelectedThisCell)
                    {
                        jRenderer.setUnlitColor(renderState._highlightColor, surfOpacity);
                        jRenderer.setLitColor(renderState._highlightColor, surfOpacity);
                        renderState._bUseColors = false;
                        renderState._surfColor = renderState._highlightColor;
                        renderState._lineColor = renderState._highlightColor;
                        renderState._pointColor = renderState._highlightColor;
                        renderState._textColor = renderState._highlightColor;
                    }
                    else
                    {
                        if(_colorSource != RenderDataSourceEnum.NONE)
                        {
                            if(_colorSource == RenderDataSourceEnum.NODE)
                            {
                                m = _colorsArray.getValue(_indicesArray.getValue(i));
                            }
                            else if(_colorSource == RenderDataSourceEnum.CELL)
                            {
                                m = _colorsArray.getValue(i);
                            }
                            else if(_colorSource == RenderDataSourceEnum.CELL_SET)
                            {
                                // Uses the cell-set color read once before the loop.
                                m = color;
                            }

                            jRenderer.setUnlitColor(m, surfOpacity);
                            jRenderer.setLitColor(m, surfOpacity);
                            renderState._surfColor = m;
                            renderState._lineColor = m;
                            renderState._pointColor = m;
                            renderState._textColor = m;
                        }
                        else
                        {
                            // When colors are not inherited, the incoming point color becomes
                            // every color; when they are, the glyph keeps whatever color state is
                            // current.
                            if( _inheritColors == false )
                            {
                                // pass along original
                                jRenderer.setUnlitColor(renderState._pointColor, surfOpacity);
                                jRenderer.setLitColor(renderState._pointColor, surfOpacity);
                                renderState._surfColor = renderState._pointColor;
                                renderState._lineColor = renderState._pointColor;
                                renderState._pointColor = renderState._pointColor;
                                renderState._textColor = renderState._pointColor;
                            }
                            else
                            {
                                // don't change color state
                            }
                        }
                    }

                    /* push the matrices and orient the state */
                    gl.pushMatrix();
                    // Translate, then orient, then scale: with OpenGL's post-multiplied matrices,
                    // glyph vertices are scaled first, then oriented, then moved to the cell's
                    // coordinate.
                    gl.translate(coord.getValue(0), coord.getValue(1), coord.getValue(2));

                    if(_orientationSource != RenderDataSourceEnum.NONE)
                    {
                        Matrix4x4 o = v;
                        if(bFixOrientation)
                        {
                            // A new matrix is built so the orientation stored in the array is left
                            // unchanged.
                            o =  new Matrix4x4(mFixOrientationInverse);
                            o.multiply(v);
                            o.multiply(mFixOrientationMatrix);
                        }
                        gl.multMatrix(o.getNativeArray());
                    }

                    gl.scale(scaleValue.getValue(0), scaleValue.getValue(1), 
                    	     scaleValue.getValue(2));
                                             

                    /* turns off highlight bits */
                    
                    RenderModeEnum oldRenMode = renderState._eRenMode;
                    // The glyph is drawn in plain DRAW mode with highlighting off, so the glyph
                    // cache does not apply highlighting of its own; both values are restored right
                    // after.
                    renderState._eRenMode = RenderModeEnum.DRAW;
                    
                        
                    HighlightModeEnum oldHighlightMode = renderState._eHighlightMode;
                    renderState._eHighlightMode = HighlightModeEnum.NONE;

                    // Runs after the state changes above so the renderer picks them up before the
                    // glyph draws.
                    jRenderer.initState();

                    /* render the glyph for this item */
                    if(_glyphSource == RenderDataSourceEnum.NONE)
                    {
                        // With no glyph source, every cell draws the single shared glyph cache, if
                        // there is one.
                        if(_glyphCache != null)
                        {
                            _glyphCache.execute(renderState);
                        }
                    }
                    else
                    {
                        // A per-node or per-cell index is read for each cell; a per-cell-set index
                        // keeps the value read before the loop. A negative index draws nothing.
                        if(_glyphSource == RenderDataSourceEnum.NODE)
                        {
                            iGlyphIndex = _glyphIndicesArray.getValue(iNodeIndex);
                        }
                        else if(_glyphSource == RenderDataSourceEnum.CELL)
                        {
                            iGlyphIndex = _glyphIndicesArray.getValue(i);
                        }
                        if(iGlyphIndex >= 0)
                        {
                            // there is one, execute it
                            IRenderCache glyphCache = (IRenderCache)_glyphCachesArray.getValue(iGlyphIndex);
                            if(glyphCache != null)
                            {
                                glyphCache.execute(renderState);
                            }
                        }
                    }

                    /* restore highlight bits */
                    renderState._eRenMode = oldRenMode;
                    renderState._eHighlightMode = oldHighlightMode;

                    /* restore the render state and the GL matrix */
                    jRenderer.initState();

                    // Balances the pushMatrix above, so the next cell starts from the cell set's
                    // matrix.
                    gl.popMatrix();                
                }
                else // if (_cellCountsArray.getValue(i) != 0)
                { // for 0-count cells, draw the null glyph.
                    
                    // An unselected cell uses the point color. A selected cell uses the highlight
                    // color only when the whole cell set is not highlighted; otherwise the current
                    // color is left as it is.
                    if(! bSelectedThisCell)
                    {
                        jRenderer.setUnlitColor(renderState._pointColor, surfOpacity);
                        jRenderer.setLitColor(renderState._pointColor, surfOpacity);
                    }
                    else if(highlightData.bHighlightEntireCellSet == false)
                    {
                        jRenderer.setUnlitColor(renderState._highlightColor, surfOpacity);
                        jRenderer.setLitColor(renderState._highlightColor, surfOpacity);
                    }
                    
                    if(bUseFieldTransform)
                    {
                        _fieldTransform.transform(coord, coord);
                    }
                    gl.pushMatrix();
                    gl.translate(coord.getValue(0), coord.getValue(1), coord.getValue(2));
                    // The null glyph is scaled by glyphSize alone, without glyphScale or any data
                    // scale, and is not oriented.
                    gl.scale(renderState._glyphSize.getValue(0), renderState._glyphSize.getValue(1), renderState._glyphSize.getValue(2));
                    
                    RenderModeEnum oldRenMode = renderState._eRenMode;
                    renderState._eRenMode = RenderModeEnum.DRAW;
                    
                        
                    HighlightModeEnum oldHighlightMode = renderState._eHighlightMode;
                    renderState._eHighlightMode = HighlightModeEnum.NONE;

                    jRenderer.initState();
	    
                    // Cannot be null here: a zero count reaches this branch only when the guard
                    // above found a null glyph.
                    _nullGlyphCache.execute(renderState);

                    /* restore highlight bits */
                    renderState._eRenMode = oldRenMode;
                    renderState._eHighlightMode = oldHighlightMode;

                    /* restore the render state and the GL matrix */
                    jRenderer.initState();

                    gl.popMatrix();		
                }
                
                // Puts back the colors saved at the start of this cell, so no cell's colors carry
                // over to the next.
                renderState._surfColor = saveSurfColor;
                renderState._lineColor = saveLineColor;
                renderState._pointColor = savePointColor;
                renderState._textColor = saveTextColor;
            } // if(_nullGlyphCache != null || _cellCountsArray.getValue(i) != 0)
        }

        // Switches off only the blending that this method switched on.
        if(doResetBlendEnabled)
        {
            gl.disable(GL.BLEND);
        }

        // Reset in case the last cell drawn was highlighted and left it false.
        renderState._bUseColors = true;

        // call jRenderer to finish cell set
        jRenderer.finishCellSet();
    }

    /**
     * Adds no checks of its own beyond the base class.
     */
    public boolean isValid(RenderState renderState)
    {
        return super.isValid(renderState);
    }
}
