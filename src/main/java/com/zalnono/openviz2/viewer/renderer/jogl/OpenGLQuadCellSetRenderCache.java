/*
 * Renders a cell set of quadrilaterals through the OpenGL component. Each quad's four vertices are
 * emitted with colors, normals and texture coordinates taken per node, per cell or per cell set.
 * execute checks validity and works out the effective color and normal sources. It then sets GL
 * state and either replays a cached display list or walks the index array four entries per quad,
 * recording into a new list when needsRebuild reports changed settings. needsRebuild compares the
 * current settings with the last-call fields and overwrites them, so each execute call consults it
 * once. Afterwards execute disables what it enabled and closes the cell set with the renderer.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.SurfaceCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;

/**
 * An OpenGLQuadCellSetRenderCache instance caches information about the rendering of a quadrilateral SurfaceCellSet.
 * The rendered cells may be recorded in an OpenGL display list, which is rebuilt only when
 * the relevant render settings change.
 * <p> This class is extremely low level and is used internally - users normally should not access it.

 * @avsseealso Renderer
 * @avsseealso SurfaceCellSetRenderCache
 */
public final class OpenGLQuadCellSetRenderCache extends SurfaceCellSetRenderCache
{  
    private final static String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";

    // Settings of the last call, used to decide whether the display list must be rebuilt.
    private boolean lastHighlight = false;
    private boolean lastTranslucent = false ;
    private boolean lastTextured = false;
    /**
     * Only compared when the cell set is translucent and colored per cell or per node, since only
     * then is the opacity baked into recorded color calls.
     */
    private float lastOpacity = 1.0f;
    private boolean lastUseColors = true;

    /**
     * Holds a single display list (index 0), replaced in execute whenever a rebuild is needed;
     * while it is null needsRebuild always reports true, so the first drawing call records a list.
     */
    private OpenGLDisplayLists displayLists;
    
    ////////////////////////////////////////////////////////////////////////////////
    // Public Constructors 
    ////////////////////////////////////////////////////////////////////////////////
    public OpenGLQuadCellSetRenderCache(
        IRenderer renderer, 
        int cellSetIndex, 
        boolean bIsNested)
    {
        // The index, coordinate, color, normal and texture arrays used by execute are inherited;
        // this class adds only display-list bookkeeping.
        super(renderer, cellSetIndex, bIsNested);
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Render the CellSet.
     * 
     * @param renderState [in] RenderState which describes the state of the renderer (ie: attributes 
     * that need to be set in the API etc).
     * @avsinternal
     */
    public void execute(
        RenderState renderState)
    {
        // Validity is delegated unchanged to the superclass, so this only checks in debug builds.
        Debug.assert_(isValid(renderState));

        // No indices means no quads; returning here happens before any GL state is enabled, so
        // nothing needs undoing.
        if (_indicesArray.getNumValues() == 0)
        {
            return;
        }

        // GL state
        OpenGLRenderer renderer = (OpenGLRenderer)_renderer;
        // The renderer must be an OpenGLRenderer whose component is an OpenGLComponent, or these
        // casts throw.
        OpenGLComponent opengl = (OpenGLComponent)renderer.getComponent();

        // Colors are only used when the render state allows it.
        RenderDataSourceEnum eColorSrc = _colorSource;
        if (!renderState._bUseColors)
        {
            // Treating colors as NONE makes the code below fall back to the surface color from the
            // render state.
            eColorSrc = RenderDataSourceEnum.NONE;
        }
        
        // Transparency
        float nT =(float)(renderState._surfaceOpacity);
        boolean rebuild = true;
        boolean translucent = false;
        if (!_inheritColors)
        {
            // Opacity in the range [0, 1) turns on blending, e.g. 0.5 blends while 1.0 or any
            // negative value draws opaque; with inherited colors blending is never enabled here.
            if (nT < 1.0f && nT >= 0)
            {
                translucent = true;
                opengl.enable(GL.BLEND);
            }
        }
        
        // Built from the selected cell set, render mode and highlight mode; its flags decide
        // between highlighting the whole set and highlighting single cells.
        HighlightData highlightData = new HighlightData(
                renderState._selectedCellSet, 
                renderState._eRenMode, 
                renderState._eHighlightMode);
        RenderDataSourceEnum eNormalSrc = _normalSource;
        // With no supplied normals but lighting wanted, the generate-normals setting picks node or
        // cell normals; any other setting leaves NONE, which later switches lighting off.
        if (eNormalSrc == RenderDataSourceEnum.NONE && _doLighting)
        {
            if (_generateNormals == GenerateNormalsEnum.NODE)
            {
                eNormalSrc = RenderDataSourceEnum.NODE;
            }
            else if (_generateNormals == GenerateNormalsEnum.CELL)
            {
                eNormalSrc = RenderDataSourceEnum.CELL;
            }
        }

        // This first texture decision only feeds the rebuild check.
        boolean useTexture = renderState._eRenMode == RenderModeEnum.DRAW
            && _textureIndicesArray != null;
        boolean rebuildLists = false;
        {
            // Check if we need to rebuild/update the display lists
            if (rebuild)
            {
                // Besides answering, needsRebuild stores the current highlight, opacity,
                // translucency and color-use settings for the next call.
                rebuildLists = needsRebuild(renderState, highlightData.bUseHighlightColor, translucent, useTexture, nT);
            }
            // Recomputed so that texturing also applies while lists are being rebuilt; it still
            // needs texture coordinates, and prepareTextureMap can veto it by returning false.
            useTexture = (renderState._eRenMode == RenderModeEnum.DRAW || rebuildLists)
                && _textureIndicesArray != null;
            if (useTexture)
            {
                useTexture = renderer.prepareTextureMap();
            }
            setTextureMapCache(renderState._textureMapCache);
        }

        // Paired with finishCellSet at the very end of execute; everything in between belongs to
        // this cell set.
        renderer.startCellSet(_cellSetIndex);

        if( _fieldTransform != null )
        {
            // Pushed here and popped during cleanup, so the field transform applies only to this
            // cell set's quads.
            renderer.pushFieldTransform( _fieldTransform );
        }

        // Lighting
        boolean doLighting = renderState.isSurfaceLightingRequired();
        // Lighting without any normal source is turned off because no normals would be sent.
        if (doLighting && eNormalSrc == RenderDataSourceEnum.NONE)
        {
            doLighting = false;
        }
        // The returned flag is kept and handed back to unapplySurfaceMaterial during cleanup.
        boolean bForceSurfaceMaterial = renderer.applySurfaceMaterial(doLighting);
        if (doLighting)
        {
            opengl.enable(GL.COLOR_MATERIAL);
            // With color material enabled, each color call sets the ambient and diffuse material
            // of both faces, so per-vertex and per-cell colors still show under lighting.
            opengl.colorMaterial(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE);
        }

        // Culling
        if (renderState._cullFace != CullFaceEnum.NONE)
        {
            // Culling is enabled only for BACK or FRONT and is disabled again in cleanup under the
            // same condition.
            opengl.enable(GL.CULL_FACE);
            if (renderState._cullFace == CullFaceEnum.BACK)
                opengl.cullFace(GL.BACK);
            else
                opengl.cullFace(GL.FRONT);
        }
            
        // Do polygon offset.
        opengl.enable(GL.POLYGON_OFFSET_FILL);
        // Shifts the depth of filled quads by factor 1 and unit 1 so primitives coinciding with
        // the surface do not fight with it in depth.
        opengl.polygonOffset(1.0f, 1.0f);
        
        boolean pickAll = false;
        if (highlightData.bUseHighlightColor)
        {
            pickAll = highlightData.bHighlightEntireCellSet;
        }
        else 
        {
            pickAll = (renderState._eRenMode != RenderModeEnum.PICK_CELLS);
        }
        
        if (eColorSrc == RenderDataSourceEnum.CELL 
            || eNormalSrc == RenderDataSourceEnum.CELL 
            || translucent)
        {
            pickAll = false;
        }
        
        pickAll = false;
        
        // Unlit color
        Color unlitColor = null;
        // Without texture a uniform color is set up front: the surface color when there is no
        // color source, or the cell set's entry in the colors array for CELL_SET. NODE and CELL
        // colors are sent inside the loop, and with inherited colors only CELL_SET sets a color
        // here.
        if (!useTexture)
        {
            if (!_inheritColors)
            {
                if (eColorSrc == RenderDataSourceEnum.NONE)
                {
                    renderer.setUnlitColor(renderState._surfColor, nT);
                    renderer.setLitColor(renderState._surfColor, nT);
                }
                else if (eColorSrc == RenderDataSourceEnum.CELL_SET)
                {
                    // Kept in unlitColor so that the color can be restored after a highlighted
                    // cell.
                    unlitColor = _colorsArray.getValue(_cellSetIndex);
                    renderer.setUnlitColor(unlitColor, nT);
                    renderer.setLitColor(unlitColor, nT);
                }
            }
            else if (eColorSrc == RenderDataSourceEnum.CELL_SET) // inherited colors
            {
                unlitColor = _colorsArray.getValue(_cellSetIndex);
                renderer.setUnlitColor(unlitColor, nT);
                renderer.setLitColor(unlitColor, nT);
            }
        }
    
       Color white = Color.white;
       // Textured quads start from white; highlighted cells change the color inside the loop and
       // switch back to white afterwards.
       if (useTexture)
       {
           opengl.enable(GL.TEXTURE_2D);
           renderer.setUnlitColor(white);
           renderer.setLitColor(white);
       }
        

        // Highlighting the whole cell set overrides any color chosen above for every quad.
        if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        {
            renderer.setUnlitColor(renderState._highlightColor, nT);
            renderer.setLitColor(renderState._highlightColor, nT);
        }
        

        if (pickAll)
        {
            // Rendering the whole cell set at once is not supported.
            Debug.assert_(false);
        }
        else
        { 
            boolean useDisplayLists =
                !_inheritColors
                && rebuild
                // no display lists while picking
                && (renderState._eRenMode != RenderModeEnum.PICK_CELLS);
                
            boolean regenList = false;
            
            if (useDisplayLists)
            {
                if (rebuildLists)
                {
                    // A fresh one-list object replaces the previous one and recording of list 0
                    // begins; everything emitted below goes into it until endList, and callLists
                    // then replays it.
                    displayLists = new OpenGLDisplayLists(opengl, 1);
                    displayLists.newList(0);
                    regenList = true;
                }
            }
            
            // Quads are emitted either directly when lists are off or into a list being recorded;
            // with an up-to-date list this block is skipped and only callLists runs.
            if (!useDisplayLists || regenList)
            {            
                // Store everything which would need to be rebuilt/updated.
            
                if (eColorSrc != RenderDataSourceEnum.NODE 
                    && eNormalSrc != RenderDataSourceEnum.NODE)
                {
                    // Flat shading when neither colors nor normals are given per node.
                    opengl.shadeModel(GL.FLAT);
                }
                
                // Normals are sent whenever the array exists, independent of the normal source
                // chosen above.
                boolean hasNormals = _normalsArray != null;
                
                // Outside picking, a single QUADS block wraps all cells; in pick mode each cell
                // gets its own begin and end pair further down.
                if( renderState._eRenMode != RenderModeEnum.PICK_CELLS )
                {
                    opengl.begin(GL.QUADS);
                }
                
                Color pColor1 = null;
                Color pColor2 = null;
                Color pColor3 = null;
                Color pColor4 = null;
                PointFloat3 pNormal1 = null;
                PointFloat3 pNormal2 = null;
                PointFloat3 pNormal3 = null;
                PointFloat3 pNormal4 = null;
                
                PointFloat3 pPoint1;
                PointFloat3 pPoint2;
                PointFloat3 pPoint3;
                PointFloat3 pPoint4;
                PointFloat2 pTexCoord1;
                PointFloat2 pTexCoord2;
                PointFloat2 pTexCoord3;
                PointFloat2 pTexCoord4;

                // Prepares highlightData before findCell is asked about each cell below.
                highlightData.startCellSet();
                
                int cell = 0;
                // Four indices make one quad, e.g. 12 indices give 3 quads; integer division
                // ignores any trailing indices.
                int numCells = _indicesArray.getNumValues() / 4;
                for( int nCell = 0; nCell < numCells; nCell ++, cell++)
                {
                    // With cell counts, cell indexes that array and skips entries whose count is
                    // zero, while nCell still indexes the quads. For counts [3, 0, 5] and two
                    // quads, nCell 0 maps to cell 0 and nCell 1 steps from cell 1 to cell 2.
                    if (_cellCountsArray != null)
                    {
                        // Increment cell in cellCountsArray index until we find a non-zero value.
                        Debug.assert_(cell < _cellCountsArray.getNumValues());
                        while (_cellCountsArray.getValue(cell) == 0)
                        {
                            cell++;
                        }
                    }
                    else
                    {
                        // Without counts, the cell number is simply the quad number.
                        cell = nCell;
                    }
                    
                    // send mode command to renderer for each cell
                    renderer.startCell(cell);
                    
                    int v1 = 0;
                    int v2 = 0;
                    int v3 = 0;
                    int v4 = 0;
                    
                    // The corner indices, in the order the vertices are emitted; they index
                    // coordinates, node colors, node normals and texture coordinates.
                    v1 = _indicesArray.getValue(4 * nCell + 0);
                    v2 = _indicesArray.getValue(4 * nCell + 1);
                    v3 = _indicesArray.getValue(4 * nCell + 2);
                    v4 = _indicesArray.getValue(4 * nCell + 3);

                    pColor1 = null;
                    pColor2 = null;
                    pColor3 = null;
                    pColor4 = null;

                    // Highlight lookup and startCell use cell, whereas per-cell colors and normals
                    // below use nCell.
                    boolean foundCell = highlightData.findCell(cell);
                    // When the whole set is highlighted its color was already set before the loop,
                    // so only single-cell highlighting is handled per cell.
                    boolean highlightCell = foundCell && !highlightData.bHighlightEntireCellSet;
                    
                    if (highlightCell)
                    {
                        pColor1 = renderState._highlightColor;
                    }
                    else
                    {
                        if (useTexture)
                        {
                            pColor1 = Color.white;
                        }
                        else
                        {
                            if (eColorSrc == RenderDataSourceEnum.NODE)
                            {
                                // Node colors are looked up by vertex index; pColor1 goes before
                                // the first vertex and the others before each following vertex.
                                pColor1 = _colorsArray.getValue(v1);
                                pColor2 = _colorsArray.getValue(v2);
                                pColor3 = _colorsArray.getValue(v3);
                                pColor4 = _colorsArray.getValue(v4);
                            }
                            else if (eColorSrc == RenderDataSourceEnum.CELL 
                                && !foundCell)
                            {
                                // Per-cell colors are indexed by nCell; a cell found in the
                                // highlight data gets no color of its own here.
                                pColor1 = _colorsArray.getValue(nCell);
                            }
                        }
                    }

                    pNormal1 = null;
                    pNormal2 = null;
                    pNormal3 = null;
                    pNormal4 = null;
                    
                    // Node normals are sent per vertex, while a cell-set or cell normal is sent
                    // once before the first vertex and stays current for the other three.
                    if (hasNormals)
                    {
                        if (eNormalSrc == RenderDataSourceEnum.NODE)
                        {
                            pNormal1 = _normalsArray.getValue(v1);
                            pNormal2 = _normalsArray.getValue(v2);
                            pNormal3 = _normalsArray.getValue(v3);
                            pNormal4 = _normalsArray.getValue(v4);
                        }
                        else if (eNormalSrc == RenderDataSourceEnum.CELL_SET)
                        {
                            pNormal1 = _normalsArray.getValue(_cellSetIndex);
                        }
                        else if (eNormalSrc == RenderDataSourceEnum.CELL)
                        {
                            pNormal1 = _normalsArray.getValue(nCell);
                        }
                    }
            
                    if( renderState._eRenMode == RenderModeEnum.PICK_CELLS )
                    {
                        opengl.begin(GL.QUADS);
                    }
                    
                    
                    // Before the first vertex, a textured quad gets a color only when highlighted.
                    // An untextured quad gets pColor1 for node or cell colors, unless the whole
                    // set is highlighted, or when the cell itself is highlighted.
                    if (useTexture)
                    {
                        if (highlightCell)
                        {
                            opengl.color(pColor1.getRed()/255.0f, pColor1.getGreen()/255.0f, pColor1.getBlue()/255.0f, nT);
                        }
                    }
                    else if ((!highlightData.bHighlightEntireCellSet 
                            && (eColorSrc == RenderDataSourceEnum.NODE || eColorSrc == RenderDataSourceEnum.CELL))
                        || highlightCell)
                    {
                        opengl.color(pColor1.getRed()/255.0f, pColor1.getGreen()/255.0f, pColor1.getBlue()/255.0f, nT);
                    }
            
                    if (useTexture)
                    {
                        pTexCoord1 = _textureIndicesArray.getValue(v1);
                        // Texture coordinates are indexed by vertex, i.e. one pair per node.
                        opengl.texCoord(pTexCoord1.getValue(0), pTexCoord1.getValue(1));
                    }
            
                    if (hasNormals)
                    {
                        opengl.normal(pNormal1.getValue(0), pNormal1.getValue(1), pNormal1.getValue(2));
                    }
            
                    pPoint1 = _coordinatesArray.getValue(v1);
                    // Each vertex call comes after its color, texture coordinate and normal
                    // because GL attaches the attributes current at that moment to the vertex.
                    opengl.vertex(pPoint1.getValue(0), pPoint1.getValue(1), pPoint1.getValue(2));
                    
                    // Later vertices send their own color only for node colors on an
                    // unhighlighted, untextured cell; otherwise the color sent before the first
                    // vertex stays in effect.
                    if (eColorSrc == RenderDataSourceEnum.NODE && !foundCell && !useTexture)
                    {
                        opengl.color(pColor2.getRed()/255.0f, pColor2.getGreen()/255.0f, pColor2.getBlue()/255.0f, nT);
                    }
             
                    if (useTexture)
                    {
                        pTexCoord2 = _textureIndicesArray.getValue(v2);
                        opengl.texCoord(pTexCoord2.getValue(0), pTexCoord2.getValue(1));
                    }

                    if (hasNormals && eNormalSrc == RenderDataSourceEnum.NODE)
                    {
                        opengl.normal(pNormal2.getValue(0), pNormal2.getValue(1), pNormal2.getValue(2));
                    }
            
                    pPoint2 = _coordinatesArray.getValue(v2);
                    opengl.vertex(pPoint2.getValue(0), pPoint2.getValue(1), pPoint2.getValue(2));
            
                    if (eColorSrc == RenderDataSourceEnum.NODE && !foundCell && !useTexture)
                    {
                        opengl.color(pColor3.getRed()/255.0f, pColor3.getGreen()/255.0f, pColor3.getBlue()/255.0f, nT);
                    }
                    
                    if (useTexture)
                    {
                        pTexCoord3 = _textureIndicesArray.getValue(v3);
                        opengl.texCoord(pTexCoord3.getValue(0), pTexCoord3.getValue(1));
                    }
                    
                    if (hasNormals && eNormalSrc == RenderDataSourceEnum.NODE)
                    {
                        opengl.normal(pNormal3.getValue(0), pNormal3.getValue(1), pNormal3.getValue(2));
                    }
        
                    pPoint3 = _coordinatesArray.getValue(v3);
                    opengl.vertex(pPoint3.getValue(0), pPoint3.getValue(1), pPoint3.getValue(2));
            
                    if (eColorSrc == RenderDataSourceEnum.NODE && !foundCell && !useTexture)
                    {
                        opengl.color(pColor4.getRed()/255.0f, pColor4.getGreen()/255.0f, pColor4.getBlue()/255.0f, nT);
                    }
                    if (useTexture)
                    {
                        pTexCoord4 = _textureIndicesArray.getValue(v4);
                        opengl.texCoord(pTexCoord4.getValue(0), pTexCoord4.getValue(1));
                    }                       
                    if (hasNormals && eNormalSrc == RenderDataSourceEnum.NODE)
                    {
                        opengl.normal(pNormal4.getValue(0), pNormal4.getValue(1), pNormal4.getValue(2));
                    }
                    pPoint4 = _coordinatesArray.getValue(v4);
                    opengl.vertex(pPoint4.getValue(0), pPoint4.getValue(1), pPoint4.getValue(2));
                    
                    if( renderState._eRenMode == RenderModeEnum.PICK_CELLS )
                    {
                        // Closes the per-cell QUADS block opened for picking.
                        opengl.end();
                    }        

                    // Restore the color after a highlighted cell.
                    if (highlightCell)
                    {
                        // After a highlighted cell the base color is restored: white when
                        // textured, the cell-set color for CELL_SET, otherwise the surface color.
                        // Cells that send no color of their own therefore do not keep the
                        // highlight color.
                        if (useTexture)
                        {
                            opengl.color(white.getRed()/255.0f, white.getGreen()/255.0f, white.getBlue()/255.0f, nT);
                        }
                        else if (eColorSrc == RenderDataSourceEnum.CELL_SET)
                        {
                            opengl.color(unlitColor.getRed()/255.0f, unlitColor.getGreen()/255.0f, unlitColor.getBlue()/255.0f, nT);
                        }
                        else
                        {
                            opengl.color(renderState._surfColor.getRed()/255.0f, renderState._surfColor.getGreen()/255.0f, renderState._surfColor.getBlue()/255.0f, nT);
                        }
                    }
                }
                
                if( renderState._eRenMode != RenderModeEnum.PICK_CELLS )
                    opengl.end();

                // Resets smooth shading after a possible switch to flat; being inside the block,
                // it is also recorded into a regenerated list.
                opengl.shadeModel(GL.SMOOTH);
            }
            if (useDisplayLists)
            {
                if (regenList)
                {
                    displayLists.endList();
                    regenList = false;
                }
                // Replays the list both right after recording and on later calls when nothing
                // relevant changed.
                displayLists.callLists();
            }
        }
        
        // Clean up
        opengl.disable(GL.COLOR_MATERIAL);
        // Cleanup mirrors the setup above in reverse order and uses the same conditions, so state
        // enabled for this cell set does not leak into the next one.
        renderer.setColorToMode(ColorModeEnum.SURFACE);
        opengl.disable(GL.POLYGON_OFFSET_FILL);
        if (renderState._cullFace != CullFaceEnum.NONE)
            opengl.disable(GL.CULL_FACE);
        if (useTexture)
        {
            opengl.disable(GL.TEXTURE_2D);
        }
        renderer.unapplySurfaceMaterial(bForceSurfaceMaterial);
        if (translucent)
        {
            opengl.disable(GL.BLEND);
        }
        if( _fieldTransform != null )
        {
            renderer.popFieldTransform( );
        }

        renderer.finishCellSet();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Return a boolean value indicating whether this cell set could be rendered.
     * @param renderState RenderState which describes the state of the renderer
     * 
     */
    public boolean isValid(
            RenderState renderState)
    {
        // Adds no checks of its own beyond the superclass.
        return super.isValid(renderState);
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //  Private
    ////////////////////////////////////////////////////////////////////////////////
    private boolean needsRebuild(RenderState renderState, boolean bUseHighlight, boolean trans,
        boolean useTexture, float opacity)
    {
        // A rebuild is needed when no list exists yet, when highlighting or color use changed, or
        // when texturing changed. For cell or node colors it is also needed when translucency
        // changed, or when the opacity changed while translucent, since those color calls carry
        // the opacity and are recorded inside the list.
        boolean rebuild = false;
        
        if ( displayLists == null 
            || lastHighlight != bUseHighlight
            || lastUseColors != renderState._bUseColors)
        {
            rebuild = true;
        }
        else if (useTexture != lastTextured)
        {
            rebuild = true;
        }
        else if ((_colorSource == RenderDataSourceEnum.CELL
                || _colorSource == RenderDataSourceEnum.NODE))
        {
            if (lastTranslucent != trans)
                rebuild = true;
            else if (trans)
            {
                // For example, going from 0.5 to 0.6 while translucent rebuilds, whereas going
                // from 1.0 to 0.8 is already caught by the translucency change above.
                if (!Common.isEqual(opacity, lastOpacity))
                    rebuild = true;
            }
        }
    
        // Stored only after the comparison so that the next call compares against this call's
        // settings.
        lastHighlight = bUseHighlight;
        lastOpacity = opacity;
        lastTranslucent = trans;
        lastUseColors = renderState._bUseColors ;
        return rebuild;
    }
}
