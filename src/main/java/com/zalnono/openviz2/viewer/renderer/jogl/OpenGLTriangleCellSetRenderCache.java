/*
 * Caches a triangle mesh and draws it with OpenGL immediate-mode calls, recording the drawing into
 * a one-entry display list that is replayed on later frames. execute is the entry point. It works
 * out the effective color and normal sources, asks needsRebuild whether the cached list still
 * matches the current highlight, color, texture, blending and opacity state, and sets up texture,
 * lighting, culling and polygon offset. It then either draws directly (cell picking) or records a
 * new list and calls it, and finally undoes the GL state it enabled. The remembered flags and
 * displayLists persist between calls and are the only state shared between needsRebuild and
 * execute.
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
 * OpenGLTriangleCellSetRenderCache is an opengl render cache which caches a triangle mesh.
 * @see SurfaceCellSetRenderCache
 */
public final class OpenGLTriangleCellSetRenderCache extends SurfaceCellSetRenderCache
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Holds the single recorded list; null until the first rebuild, and a null value alone forces
	 * needsRebuild to return true.
	 */
	private OpenGLDisplayLists displayLists;

    /**
     * blended, opacity, useHighlightColor and useColors are overwritten on every needsRebuild
     * call, so they describe the previous execute call, not only the last rebuild.
     */
    private boolean blended = false;
    /**
     * Only compared in needsRebuild; any mismatch with the current textured flag forces a rebuild.
     */
    private boolean textured = false;
    private float opacity = 1.0f;
    private boolean useHighlightColor = false;
    private boolean useColors = true;

    /**
     * The checks form an else-if chain, so once an earlier test triggers, the later ones are
     * skipped. Blending and opacity matter only for CELL or NODE sources, because their colors,
     * including opacity, are written inside the list; CELL_SET and NONE colors are set outside the
     * list every frame. Example: a NODE source blended at 0.5 last frame and 0.6 now rebuilds,
     * while a CELL_SET source does not.
     */
    private boolean needsRebuild(RenderState renState, boolean bUseHighlightColor, boolean bBlended, boolean bTextured, float opacity)
    {
        boolean bNeedsRebuild = false;

        if (displayLists == null ||
            this.useHighlightColor != bUseHighlightColor ||
            this.useColors != renState._bUseColors)
        {
            // first creation of display list or highlight flag has changed
            bNeedsRebuild = true;
        }
        else if (bTextured != this.textured)
        {
            bNeedsRebuild = true;
        }
        else if (_colorSource == RenderDataSourceEnum.CELL || _colorSource == RenderDataSourceEnum.NODE)
        {
            // only need to check blending and opacity here if source is CELL or NODE
            if (this.blended != bBlended ||	
                (bBlended && !Common.isEqual(opacity, this.opacity)))
            {
                // transitioned from opaque to transparent or visa versa or opacity changed
                bNeedsRebuild = true;
            }
        }
		
        // remember the state used for this build
        this.useHighlightColor = bUseHighlightColor;
        // Stored even when no rebuild happens, and even when blending is off, so the next
        // comparison is against this call's values.
        this.opacity = opacity;
        this.blended = bBlended;
        this.useColors = renState._bUseColors;

        return bNeedsRebuild;
    }


    /**
     * constructs the delegate class for OpenGLTriangleCellSetRenderCache.
     * @param renderer (IN) The associated renderer
     * @param cellSetIndex (IN) The cell set index
     * @param inheritColors  (IN) If true, use color from parent, otherwise this or inherited color (if none on this)
     */    
    public OpenGLTriangleCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors) // constructor
    {
        // No GL work happens here; the list is created lazily on the first execute.
        super(renderer, cellSetIndex, inheritColors);
    }

	public boolean isValid(RenderState renState)
	{
		return super.isValid(renState);
	}

    /**
     * performs the cache operations: builds list (if not already built)
     * and then calls it.
     * @param renderState (IN) the RenderState to use during render
     */    
    public void execute(RenderState renderState)
    {
        // Check to make sure cached data is still valid

        Debug.assert_(isValid(renderState));

        // Returning before any GL state is enabled or startCellSet is called leaves nothing to
        // undo for an empty mesh.
        if (_indicesArray.getNumValues() == 0)
            return; // no data to process

        // Both casts require the renderer to be an OpenGLRenderer whose component is an
        // OpenGLComponent; anything else throws ClassCastException.
        OpenGLRenderer openGLRenderer = (OpenGLRenderer)_renderer;
        OpenGLComponent component = (OpenGLComponent)(openGLRenderer.getComponent());

        // ignore the color source if we're not using colors
        RenderDataSourceEnum colorSource = _colorSource;
        // Only the local source is cleared; the _colorSource field stays unchanged, and
        // needsRebuild tracks _bUseColors separately.
        if (!renderState._bUseColors)
        {
            colorSource = RenderDataSourceEnum.NONE;
        }

        // Always true, so needsRebuild is always consulted and the display-list path is always
        // available.
        boolean bDisplayListsOn = true; 

        // if using opacity do blending.
        boolean bDoBlending = false;
        float opacity = (float) renderState._surfaceOpacity;
        if (!_inheritColors)
        {
            // Blending is turned on only for opacity in [0, 1). Example: 0.5 enables BLEND, while
            // 1.0 or a negative value does not, and inherited-color caches never blend.
            if (opacity < 1.0f && opacity >= 0.0f)
            {
                bDoBlending = true;
			
                component.enable(GL.BLEND);
            }
        }

        // Its bUseHighlightColor and bHighlightEntireCellSet flags pick between no highlight,
        // highlighting the whole set, and per-cell highlighting further down.
        HighlightData highlightData = new HighlightData(renderState._selectedCellSet, renderState._eRenMode, renderState._eHighlightMode);

        // if normals are present then do lighting.
        RenderDataSourceEnum normalSource = _normalSource;
        // With no supplied normals but lighting requested, the generation mode decides whether
        // normals are read per node or per cell; with any other mode the source stays NONE.
        if (_normalSource == RenderDataSourceEnum.NONE && _doLighting)
        {
            if (_generateNormals == GenerateNormalsEnum.NODE)
            {
                normalSource = RenderDataSourceEnum.NODE;
            }
            else if (_generateNormals == GenerateNormalsEnum.CELL)
            {
                normalSource = RenderDataSourceEnum.CELL;
            }
        }


        // essentially, if textures are on in draw mode.
        boolean bTextured = (renderState._eRenMode == RenderModeEnum.DRAW) && (_textureIndicesArray != null);

        // will be true whenever a texture map is applied while drawing.
        boolean bTexturePrepared = false;

        boolean bNeedsRebuild;
        if (bDisplayListsOn)
        {
            // Must run before the list is built, since it also records this frame's state for the
            // next comparison.
            bNeedsRebuild = needsRebuild(renderState, highlightData.bUseHighlightColor, bDoBlending, bTextured, opacity);
        }
        else bNeedsRebuild = false;

        // if using texture mapping, and we're in a mode where we do it.
        if ( (renderState._eRenMode == RenderModeEnum.DRAW || bNeedsRebuild) && _textureIndicesArray != null)
        {
            // if false, no texture map will be applied.
            bTexturePrepared = openGLRenderer.prepareTextureMap();
        }		
		
        // Hands the render state's texture map cache to this cache on every call, whether or not
        // texturing is used.
        setTextureMapCache(renderState._textureMapCache);

        // Paired with finishCellSet at the end of execute.
        openGLRenderer.startCellSet(_cellSetIndex);

        // apply the field transform (required even for highlighting)
        if (_fieldTransform != null)
        {
            // Pushed before any drawing and popped near the end, so the transform also applies to
            // the replayed display list.
            openGLRenderer.pushFieldTransform(_fieldTransform);
        }
		
        // apply the surface material properties
        boolean bIsLightingRequired = renderState.isSurfaceLightingRequired();
        // Without a normal source no normals are emitted, so lighting is dropped rather than
        // lighting with stale normals.
        if (bIsLightingRequired && normalSource == RenderDataSourceEnum.NONE)
        {
            // lighting required but no normals
            bIsLightingRequired = false;
        }
        // The returned flag must be passed back to unapplySurfaceMaterial so it undoes only what
        // was applied.
        boolean bUseSurfaceMaterial = openGLRenderer.applySurfaceMaterial(bIsLightingRequired);
		
        if (bIsLightingRequired)
        {
            // With COLOR_MATERIAL enabled, each later color call also sets the ambient and diffuse
            // material.
            component.enable(GL.COLOR_MATERIAL);

            // the current color drives the ambient and diffuse material of front and back faces.
            component.colorMaterial(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE);
        }
        // CullFaceEnum values other than NONE and BACK cull front faces.
        if (renderState._cullFace != CullFaceEnum.NONE)
        {
            component.enable(GL.CULL_FACE);
			
            if (renderState._cullFace == CullFaceEnum.BACK)
            {
                component.cullFace(GL.BACK);
            }
            else
            {
                component.cullFace(GL.FRONT);
            }
        }

        // Offsetting filled polygons slightly deeper lets coincident geometry drawn without the
        // offset pass the depth test over the surface.
        component.enable(GL.POLYGON_OFFSET_FILL);
        component.polygonOffset(1.0f, 1.0f);

        // Always false, so the assertion branch below is never reached.
        boolean bAtFace = false; // per-face drawing is not supported
        Color surfNodeColor = null;	
        // White leaves the texel colors unchanged when they are modulated by the current color.
        if (bTexturePrepared)
        {
            // solid surface color / default color will be white, which means use the texture color.
            component.enable(GL.TEXTURE_2D);

            openGLRenderer.setUnlitColor(Color.white);
            openGLRenderer.setLitColor(Color.white);			

        }		
        // now, do colors
        if (bTexturePrepared)
        {
            // already set
        }
        else if (!_inheritColors)
        {
            // These color calls come before any newList, so they are issued every frame outside
            // the display list and pick up opacity changes without a rebuild.
            if (colorSource == RenderDataSourceEnum.NONE)
            {
                openGLRenderer.setUnlitColor(renderState._surfColor, opacity);
                openGLRenderer.setLitColor(renderState._surfColor, opacity);
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                surfNodeColor = _colorsArray.getValue(_cellSetIndex);
                openGLRenderer.setUnlitColor(surfNodeColor, opacity);
                openGLRenderer.setLitColor(surfNodeColor, opacity);
            }
        }
        else
        {
            // this is a child instanced renderer
            if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                // An inheriting cache sets a color only for CELL_SET; otherwise the parent's
                // current color stays in effect.
                surfNodeColor = _colorsArray.getValue(_cellSetIndex);
                openGLRenderer.setUnlitColor(surfNodeColor, opacity);
                openGLRenderer.setLitColor(surfNodeColor, opacity);
            }
        }
		
        // A whole-set highlight overrides every base color chosen above.
        if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
        {
            openGLRenderer.setUnlitColor(renderState._highlightColor, opacity);
            openGLRenderer.setLitColor(renderState._highlightColor, opacity);
        }

        if (bAtFace)
        {
            Debug.assert_(false); 
        }
        else
        {
            // Picking always draws directly so that the per-cell startCell calls are issued on
            // every pick pass instead of coming from a replayed list.
            boolean bUseDisplayList = bDisplayListsOn &&
                (renderState._eRenMode != RenderModeEnum.PICK_CELLS);

            // true while a new display list is being recorded
            boolean bListStarted = false;
            if (bUseDisplayList && bNeedsRebuild)
            {
                // A fresh list object replaces the previous one on each rebuild.
                displayLists = new OpenGLDisplayLists(component, 1);
                displayLists.newList(0);
                bListStarted = true;
            }

            // draw directly, or record into the new display list
            if (!bUseDisplayList || bListStarted)
            {
                // Flat shading unless colors or normals vary per node; SMOOTH is restored after
                // drawing.
                if (colorSource != RenderDataSourceEnum.NODE && normalSource != RenderDataSourceEnum.NODE)
                    component.shadeModel(GL.FLAT);

                boolean bCellValid = false;
                boolean bRemovedGLColor = false; // true while the GL current color holds the highlight color
                boolean bPerCell = false; // when true, each triangle gets its own begin/end pair
                boolean bHighlightCell = false;
                int nCellIndex = -1;
                int cellCount = -1;

                highlightData.startCellSet();
                // Per-cell mode is needed when picking or highlighting single cells, since each
                // triangle must be attributed to its cell.
                if (renderState._eRenMode == RenderModeEnum.PICK_CELLS
                        || highlightData.bUseHighlightColor && !highlightData.bHighlightEntireCellSet)
                {
                    // cells have to be tracked individually
                    bPerCell = true;
                    nCellIndex = 0;
                    openGLRenderer.startCell(0);
                    // _cellCountsArray gives the number of triangles in each cell, consumed in
                    // triangle order.
                    cellCount = _cellCountsArray.getValue(nCellIndex);
                    bCellValid = highlightData.findCell(nCellIndex);
                    bHighlightCell = bCellValid && !highlightData.bHighlightEntireCellSet;
                }

                boolean bHasNormals = _normalsArray != null;
                // Outside per-cell mode the whole mesh goes into a single begin/end pair.
                if (!bPerCell)
                    component.begin(GL.TRIANGLES);

                // A trailing remainder is ignored. Example: 10 indices give 3 triangles, and the
                // tenth index is never read.
                int numTriangles = _indicesArray.getNumValues() / 3;
                for (int idx = 0; idx < numTriangles; idx++)
                {
                    Color color0 = null;
                    Color color1 = null;
                    Color color2 = null;

                    if (bPerCell)
                    {
                        // we moved out of a cell, and need to find the next non-empty cell
                        if (cellCount == 0)
                        {
                            // Skips cells with zero triangles. Example: counts [2,0,3] put
                            // triangles 0 and 1 in cell 0; at triangle 2 the count is 0, cell 1 is
                            // skipped because its count is also 0, and triangles 2 to 4 go to cell
                            // 2.
                            do
                            {
                                nCellIndex++;
                                if (nCellIndex >= _cellCountsArray.getNumValues())
                                {
                                    // Thrown when the cell counts add up to fewer triangles than
                                    // the index array holds.
                                    throw new Error("Bad cell count array");
                                }
                                cellCount = _cellCountsArray.getValue(nCellIndex);
                            } while (cellCount == 0);
                            openGLRenderer.startCell(nCellIndex);
                            bCellValid = highlightData.findCell(nCellIndex);
                            bHighlightCell = bCellValid && !highlightData.bHighlightEntireCellSet;
                        }
                        cellCount--;

                        if (bHighlightCell)
                        {
                            color0 = renderState._highlightColor;
                            // Set after each highlighted triangle so the next non-highlighted cell
                            // restores the base color once.
                            bRemovedGLColor = true;
                            component.color(color0.getRed()/255.0f, color0.getGreen()/255.0f,
                                            color0.getBlue()/255.0f);
                        }
                        else if (bRemovedGLColor)
                        {
                            // restore the base color after a highlighted cell
                            color0 = bTexturePrepared ? Color.white
                                : (colorSource == RenderDataSourceEnum.CELL_SET ? surfNodeColor : renderState._surfColor);
                            bRemovedGLColor = false;
                            // The restored color carries opacity, while the highlight color above
                            // is set without an alpha argument.
                            component.color(color0.getRed()/255.0f, color0.getGreen()/255.0f,
                                            color0.getBlue()/255.0f, opacity);
                        }
                    }

                    int nVal0 = _indicesArray.getValue(3 * idx + 0);
                    int nVal1 = _indicesArray.getValue(3 * idx + 1);
                    int nVal2 = _indicesArray.getValue(3 * idx + 2);

                    // A whole-set highlight wins over per-node and per-cell colors.
                    if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
                    {
                        color0 = renderState._highlightColor;
                        color1 = renderState._highlightColor;
                        color2 = renderState._highlightColor;
                    }
                    else if (colorSource == RenderDataSourceEnum.NODE && !bCellValid)
                    {
                        // Per-node colors are looked up by vertex index and skipped while the
                        // current cell was found by findCell.
                        color0 = _colorsArray.getValue(nVal0);
                        color1 = _colorsArray.getValue(nVal1);
                        color2 = _colorsArray.getValue(nVal2);
                    }
                    else if (colorSource == RenderDataSourceEnum.CELL && !bCellValid)
                    {
                        // Per-cell colors are indexed by triangle number, not by the entry of
                        // _cellCountsArray, and only color0 is used.
                        color0 = _colorsArray.getValue(idx);
                    }

                    PointFloat3 normal0 = null, normal1 = null, normal2 = null;
                    if (bHasNormals)
                    {
                        // NODE normals vary per vertex, while CELL_SET and CELL give a single
                        // normal0 that stays current for all three vertices.
                        if (normalSource == RenderDataSourceEnum.NODE)
                        {
                            normal0 = _normalsArray.getValue(nVal0);
                            normal1 = _normalsArray.getValue(nVal1);
                            normal2 = _normalsArray.getValue(nVal2);
                        }
                        else if (normalSource == RenderDataSourceEnum.CELL_SET)
                        {
                            normal0 = _normalsArray.getValue(_cellSetIndex);
                        }
                        else if (normalSource == RenderDataSourceEnum.CELL)
                        {
                            normal0 = _normalsArray.getValue(idx);
                        }
                    }

                    // Color calls are made before begin, where they are also valid GL calls.
                    if (bPerCell)
                        component.begin(GL.TRIANGLES);

                    // colors are float in OpenGL
                    if (bTexturePrepared)
                    {
                        // With a texture, only a highlighted cell changes the current color;
                        // otherwise the white set earlier stays.
                        if (bHighlightCell)
                            component.color(color0.getRed()/255.0f, color0.getGreen()/255.0f, color0.getBlue()/255.0f, opacity);
                    }
                    else if (!highlightData.bHighlightEntireCellSet
                             && (colorSource == RenderDataSourceEnum.NODE || colorSource == RenderDataSourceEnum.CELL) || bHighlightCell)
                    {
                        // For CELL sources this one color stays current for all three vertices;
                        // for NODE it is replaced before the second and third vertices.
                        component.color(color0.getRed()/255.0f, color0.getGreen()/255.0f, color0.getBlue()/255.0f, opacity);
                    }

                    // first vertex
                    if (bTexturePrepared)
                    {
                        // Texture coordinates and normal are set before vertex, because GL
                        // attaches the current attributes to a vertex when vertex is called.
                        PointFloat2 textureCoord0 = _textureIndicesArray.getValue(nVal0);
                        component.texCoord(textureCoord0.getValue(0), textureCoord0.getValue(1));
                    }
                    if (bHasNormals)
                        component.normal(normal0.getValue(0), normal0.getValue(1), normal0.getValue(2));
                    PointFloat3 coord0 = _coordinatesArray.getValue(nVal0);
                    component.vertex(coord0.getValue(0), coord0.getValue(1), coord0.getValue(2));

                    // second vertex
                    if (colorSource == RenderDataSourceEnum.NODE && !bCellValid && !bTexturePrepared)
                        component.color(color1.getRed()/255.0f, color1.getGreen()/255.0f, color1.getBlue()/255.0f, opacity);
                    if (bTexturePrepared)
                    {
                        PointFloat2 textureCoord1 = _textureIndicesArray.getValue(nVal1);
                        component.texCoord(textureCoord1.getValue(0), textureCoord1.getValue(1));
                    }
                    // Only per-node normals change between vertices; other sources keep normal0
                    // current.
                    if (bHasNormals && normalSource == RenderDataSourceEnum.NODE)
                        component.normal(normal1.getValue(0), normal1.getValue(1), normal1.getValue(2));
                    PointFloat3 coord1 = _coordinatesArray.getValue(nVal1);
                    component.vertex(coord1.getValue(0), coord1.getValue(1), coord1.getValue(2));

                    // third vertex
                    if (colorSource == RenderDataSourceEnum.NODE && !bCellValid && !bTexturePrepared)
                        component.color(color2.getRed()/255.0f, color2.getGreen()/255.0f, color2.getBlue()/255.0f, opacity);
                    if (bTexturePrepared)
                    {
                        PointFloat2 textureCoord2 = _textureIndicesArray.getValue(nVal2);
                        component.texCoord(textureCoord2.getValue(0), textureCoord2.getValue(1));
                    }
                    if (bHasNormals && normalSource == RenderDataSourceEnum.NODE)
                        component.normal(normal2.getValue(0), normal2.getValue(1), normal2.getValue(2));
                    PointFloat3 coord2 = _coordinatesArray.getValue(nVal2);
                    component.vertex(coord2.getValue(0), coord2.getValue(1), coord2.getValue(2));

                    // Closes the begin opened for this triangle in per-cell mode.
                    if (bPerCell)
                        component.end();
                } // loop thru _indicesArray

                // restore the base color if the last cell was highlighted
                if (bRemovedGLColor)
                {
                    // If the last cell drawn was highlighted, the base color is reset so later
                    // drawing does not inherit the highlight color.
                    if (bTexturePrepared)
                    {
                        component.color(Color.white.getRed()/255.0f, Color.white.getGreen()/255.0f, Color.white.getBlue()/255.0f, opacity);
                    }
                    else if (colorSource == RenderDataSourceEnum.CELL_SET)
                    {
                        component.color(surfNodeColor.getRed()/255.0f, surfNodeColor.getGreen()/255.0f, surfNodeColor.getBlue()/255.0f, opacity);
                    }
                    else
                    {
                        component.color(renderState._surfColor.getRed()/255.0f, renderState._surfColor.getGreen()/255.0f,
                                        renderState._surfColor.getBlue()/255.0f, opacity);
                    }
                }

                // Closes the single begin opened before the loop.
                if (!bPerCell)
                    component.end();

                // Reset unconditionally, even when FLAT was never set.
                component.shadeModel(GL.SMOOTH);
            }

            if (bUseDisplayList)
            {
                // endList closes the recording; on frames without a rebuild the earlier list is
                // only replayed.
                if (bListStarted)
                {
                    displayLists.endList();
                }

                // This will always call the list
                displayLists.callLists();
            } // if display lists are in use
        }

        // Disabled even when it was never enabled, which has no effect in that case.
        component.disable(GL.COLOR_MATERIAL);

        //tells GL to use the normal "current color" (ColorModeEnum.SURFACE)
        openGLRenderer.setColorToMode(ColorModeEnum.SURFACE);

        // The following steps undo the state enabled above, in roughly reverse order.
        component.disable(GL.POLYGON_OFFSET_FILL);

        if (renderState._cullFace != CullFaceEnum.NONE)
        {				 
            component.disable(GL.CULL_FACE);
        }
		
        if (bTexturePrepared)
        {
            component.disable(GL.TEXTURE_2D);
        }

        // Passes back the flag returned by applySurfaceMaterial.
        openGLRenderer.unapplySurfaceMaterial(bUseSurfaceMaterial);
		
        // Only disabled when this call enabled blending, so blending enabled elsewhere is left
        // alone.
        if (bDoBlending)
        {
            component.disable(GL.BLEND);
        }

        // Matches the push made before drawing.
        if (_fieldTransform != null)
        {
            openGLRenderer.popFieldTransform();	    
        }

        if (bDoBlending)
        {
            // if using opacity do blending.
            component.disable(GL.BLEND);
        }
        // Ends the cell set begun by startCellSet, after the field transform has been popped.
        openGLRenderer.finishCellSet();
    }
}
