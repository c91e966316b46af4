/*
 * Draws a structured quad mesh cell set through the OpenGL component, using the index grid whose
 * first dimension is the node count along a row and whose second is the number of rows. execute
 * sets up blending, lighting, colour material, culling and polygon offset, then picks one of two
 * paths: whole rows as quad strips, or one quad per cell for per-cell colours, highlights, null
 * cells and picking. Both paths can record their calls into a single display list. needsRebuild
 * keeps the last highlight, colour, opacity and transparency settings in the fields below and
 * compares each call against them to decide whether to re-record. After drawing, execute undoes
 * its GL state in roughly the reverse order it was set.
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

//==========================================================================
/**
 * Class responsible for processing a SurfaceCellSet with CellTypeEnum.QUAD
 * using OpenGL.
 *
 */
final public class OpenGLQuadMeshCellSetRenderCache extends SurfaceCellSetRenderCache
{
    private static final String copyright = "Copyright 1997-2000 Sample Corp";

    /**
     * True if the last render used the highlight color
     */
    private boolean lastUseHighlightColor = false;
    /**
     * True if the last render used transparency
     */
    private boolean lastTransparent = false;
    /**
     * True if the last render used texture coordinates
     */
    private boolean lastTextured = false;
    /**
     * Surface opacity of the last render
     */
    private float lastOpacity = 1f;
    /**
     * True if the last render used colors at all
     */
    private boolean lastUseColors = true;
    /**
     * True if the cellset data has valid nulls
     */
    private boolean hasNulls = false;

    //----------------------------------------------------------------------
    /**
     * Constructor
     *
     * @param 	renderer		Renderer object for this cacher
     * @param 	cellSetIndex	Index of the cellset into the parents attribute arrays.
     * @param	needsPick		True if the cache needs to be pick processed for picking
     */
    public OpenGLQuadMeshCellSetRenderCache(IRenderer renderer, int cellSetIndex,
                                            boolean needsPick)
    {
        super(renderer, cellSetIndex, needsPick);
    }

    //----------------------------------------------------------------------
    /**
     * Executes processing to represent the CellSetMeshCache of the CellSetCache
     * in OpenGL.
     */
    public void execute(RenderState renderState)
    {
        Debug.assert_(isValid(renderState));

        // With no indices there is nothing to draw, and the return comes before any GL state or
        // renderer cell-set call, so nothing needs undoing.
        if ((_indicesArray == null) ||
            (_indicesArray.getNumValues() == 0))
        {
            return;
        }

        // get dimensions
        int[] dims = _indicesArray.getDimensions().getDimensions();

        // get the renderer
        OpenGLRenderer renderer = (OpenGLRenderer) _renderer;

        // get the component
        OpenGLComponent comp = (OpenGLComponent) renderer.getComponent();

        // When the render state turns colours off, the source becomes NONE, so only the render
        // state's surface colour is applied below.
        RenderDataSourceEnum surfColorSource = _colorSource;

        if (!renderState._bUseColors)
            surfColorSource = RenderDataSourceEnum.NONE;

        boolean bSetColorMaterial = true;

        // set alpha blending, when necessary
        boolean bAlphaSet = false;
        // Blending is enabled only for opacities in [0, 1) and only when colours are not
        // inherited; for example 0.5 blends, while 1.0 or -1.0 leave blending off.
        float opacity = (float)renderState._surfaceOpacity;

        if ((!_inheritColors) && (opacity < 1.0f) && (opacity >= 0.0f))
        {
            bAlphaSet = true;
            comp.enable(GL.BLEND);
        }

        // get the data relative to current highlight status
        HighlightData hData = new HighlightData(renderState._selectedCellSet, renderState._eRenMode,
                                                renderState._eHighlightMode);

        // get the normal source
        RenderDataSourceEnum normSource = _normalSource;

        // With lighting on and no supplied normals, the generated-normals setting chooses NODE or
        // CELL; any other setting leaves the source NONE.
        if ((normSource == RenderDataSourceEnum.NONE) && _doLighting)
        {
            if (_generateNormals == GenerateNormalsEnum.NODE)
            {
                normSource = RenderDataSourceEnum.NODE;
            }
            else if (_generateNormals == GenerateNormalsEnum.CELL)
            {
                normSource = RenderDataSourceEnum.CELL;
            }
        }

        // determine if we can use texture mapping
        boolean bUseTexture = false;

        // Texture coordinates count for the rebuild check only in DRAW mode.
        if ((renderState._eRenMode == RenderModeEnum.DRAW) && (_textureIndicesArray != null))
        {
            bUseTexture = true;
        }

        boolean bNeedsRebuild = false;

        // needsRebuild also overwrites the last-state fields, so it must run exactly once per
        // execute, or the next comparison is made against the wrong state.
        if (needsRebuild(renderState, hData.bUseHighlightColor, bAlphaSet, bUseTexture, opacity))
            bNeedsRebuild = true;

        // determine if we need to calculate the texture
        boolean bPrepareTexture = false;

        // Texturing is requested when texture indices exist and either a rebuild is due or the
        // mode is DRAW, so a rebuild in a pick mode still prepares the texture.
        if ((bNeedsRebuild) && (_textureIndicesArray != null))
        {
            bPrepareTexture = true;
        }
        else if ((renderState._eRenMode == RenderModeEnum.DRAW) && (_textureIndicesArray != null))
        {
            bPrepareTexture = true;
        }

        // prepareTextureMap can refuse, and a false result turns off every texture step in this
        // call.
        if (bPrepareTexture)
            bPrepareTexture = renderer.prepareTextureMap();

        // set the texture map cache for this renderstate
        setTextureMapCache(renderState._textureMapCache);

        // Paired with finishCellSet at the end of execute.
        renderer.startCellSet(_cellSetIndex);

        // if there are field values, set them before executing
        if (_fieldTransform != null)
        {
            renderer.pushFieldTransform(_fieldTransform);
        }

        // turn lighting on if appropriate
        boolean bOldLight = renderState.isSurfaceLightingRequired();

        // Lighting is dropped when no normal source remains, even after the generated-normals
        // fallback.
        if ((bOldLight) && (normSource == RenderDataSourceEnum.NONE))
            bOldLight = false;

        // The returned flag is handed back to unapplySurfaceMaterial during cleanup.
        boolean bSetLighting = renderer.applySurfaceMaterial(bOldLight);

        // With colour material on, each colour call sets the ambient and diffuse material of front
        // and back faces, so data colours stay visible under lighting.
        if (bOldLight)
            if (bSetColorMaterial)
            {
                comp.enable(GL.COLOR_MATERIAL);
                comp.colorMaterial(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE);
            }

        if (renderState._cullFace != CullFaceEnum.NONE)
        {
            comp.enable(GL.CULL_FACE);

            if (renderState._cullFace == CullFaceEnum.BACK)
                comp.cullFace(GL.BACK);
            else
                comp.cullFace(GL.FRONT);
        }

        // cell sets are usually offset a tad so the edges can be drawn on top of coplanar
        // cells...
        comp.enable(GL.POLYGON_OFFSET_FILL);
        // A positive offset pushes filled quads slightly back in depth, so edges drawn later over
        // the same coplanar cells pass the depth test.
        comp.polygonOffset(1.0f, 1.0f);

        boolean bHighlightEntireCellSet = false;

        // This flag selects the strip path (true) or the per-cell path (false); without a
        // highlight colour it is true except in PICK_CELLS, because picking needs each cell
        // separately.
        if (hData.bUseHighlightColor)
            bHighlightEntireCellSet = hData.bHighlightEntireCellSet;
        else
            bHighlightEntireCellSet = (renderState._eRenMode != RenderModeEnum.PICK_CELLS);

        // Cell colours, cell normals and blending all need per-cell output, so the strip path is
        // excluded; a null mask excludes it too, since the strips cannot skip cells.
        if ((surfColorSource == RenderDataSourceEnum.CELL) ||
            (normSource == RenderDataSourceEnum.CELL)      ||
            (bAlphaSet))
        {
            bHighlightEntireCellSet = false;
        }
        if (_nullMask != null)
            bHighlightEntireCellSet = false;

        java.awt.Color surfColor = null;

        // With no texture, one colour is set for the whole set: the render state's colour for
        // NONE, or this cell set's entry for CELL_SET; NODE and CELL colours are sent per vertex
        // later.
        if (!bPrepareTexture)
        {
            // set the color
            // if we are not inheriting the color, see what the color source is
            if (!_inheritColors)
            {
                if (surfColorSource == RenderDataSourceEnum.NONE)
                {
                    renderer.setUnlitColor(renderState._surfColor, opacity);
                    renderer.setLitColor(renderState._surfColor, opacity);
                }
                else if (surfColorSource == RenderDataSourceEnum.CELL_SET)
                {
                    // CELL_SET colours are indexed by the cell set index rather than by node or
                    // cell; surfColor is kept to restore the colour after highlighted cells.
                    surfColor = _colorsArray.getValue(_cellSetIndex);
                    // set opaque color
                    renderer.setUnlitColor(surfColor, opacity);
                    renderer.setLitColor(surfColor, opacity);
                }
            }
            else if (surfColorSource == RenderDataSourceEnum.CELL_SET)
            {
                // Inherited colours are still overridden when the source is CELL_SET; with any
                // other source the current colour is left alone.
                surfColor = _colorsArray.getValue(_cellSetIndex);
                renderer.setUnlitColor(surfColor, opacity);
                renderer.setLitColor(surfColor, opacity);
            }
        }

        // setup variables for color usage
        java.awt.Color white = java.awt.Color.white;

        // White is the base colour while texturing, so under OpenGL's default modulate texture
        // environment the texture shows its own colours.
        if (bPrepareTexture)
        {
            comp.enable(GL.TEXTURE_2D);
            renderer.setUnlitColor(white);
            renderer.setLitColor(white);
        }

        // When the highlight covers the whole set, one highlight colour replaces the surface
        // colour for every quad drawn.
        if ((hData.bUseHighlightColor) && (hData.bHighlightEntireCellSet))
        {
            renderer.setUnlitColor(renderState._highlightColor, opacity);
            renderer.setLitColor(renderState._highlightColor, opacity);
        }

        // the whole cell set is drawn as quad strips
        if (bHighlightEntireCellSet)
        {
            // Inherited colours depend on state outside this cache, so they are never recorded
            // into a list.
            boolean bUseLists = !_inheritColors && bSetColorMaterial;
            boolean bRebuildList = false;

            // rebuild the displaylist
            if ((bUseLists) && (bNeedsRebuild))
            {
                // The list is allocated once and recorded again on each rebuild. The GL calls
                // until endList are recorded into list 0, and callLists then draws it.
                if (displayLists == null)
                    displayLists = new OpenGLDisplayLists(comp, 1);
                // The single list is created on first use and recorded again on each rebuild;
                // calls up to endList are captured and then replayed by callLists.
                displayLists.newList(0);
                bRebuildList = true;
            }

            // draw without a display list, or record the new one
            if ((!bUseLists) || (bRebuildList))
            {
                // flat shading for the whole cell set is faster than gouraud shading
                if ((surfColorSource != RenderDataSourceEnum.NODE) &&
                    (normSource != RenderDataSourceEnum.NODE))
                    comp.shadeModel(GL.FLAT);

                // Without normals, no normal calls are made and GL keeps whatever normal is
                // current.
                boolean hasNormals = _normalsArray != null;

                int meshIndex = (dims[0]-1) * (dims[1]-1);
                int counter = 0;
                int currIndex = 0;

                int tempIndex = -1;
                int i,j;

                // Each of the dims[1]-1 rows is one strip of dims[0] vertex pairs, and currIndex
                // advances by exactly dims[0] per row, so it reaches the start of the next row.
                for (i=0; i<dims[1]-1; i++)
                {
                    comp.begin(GL.QUAD_STRIP);
                    for (j=0; j<dims[0]; j++,counter++,currIndex++)
                    {
                        // Each pair is the upper-row node then the lower-row node; for dims {3,2}
                        // the single strip uses indices 3,0 then 4,1 then 5,2.
                        tempIndex = _indicesArray.getValue(currIndex + dims[0]);

                        int tempIndex2 = _indicesArray.getValue(currIndex);

                        java.awt.Color tempColor1 = null;
                        java.awt.Color tempColor2 = null;

                        // The white colour here is never sent, because every colour call below
                        // requires that no texture is being prepared.
                        if (bPrepareTexture)
                        {
                            tempColor1 = java.awt.Color.white;
                        }
                        else if (surfColorSource == RenderDataSourceEnum.NODE)
                        {
                            tempColor1 = _colorsArray.getValue(tempIndex);
                            tempColor2 = _colorsArray.getValue(tempIndex2);
                        }

                        PointFloat3 normal1 = null;
                        PointFloat3 normal2 = null;

                        // A CELL_SET normal fills only normal1; the second vertex gets its own
                        // normal only for NODE, so otherwise the first normal carries over.
                        if (hasNormals)
                            if (normSource == RenderDataSourceEnum.NODE)
                            {
                                normal1 = _normalsArray.getValue(tempIndex);
                                normal2 = _normalsArray.getValue(tempIndex2);
                            }
                            else if (normSource == RenderDataSourceEnum.CELL_SET)
                            {
                                normal1 = _normalsArray.getValue(_cellSetIndex);
                            }

                        // Per-vertex colours are sent only for node colours without a whole-set
                        // highlight; otherwise the colour set before the loop stays current.
                        if ((!bPrepareTexture) && (hData.bHighlightEntireCellSet == false) &&
                            (surfColorSource == RenderDataSourceEnum.NODE))
                        {
                            comp.color(tempColor1.getRed() / 255f, tempColor1.getGreen() / 255f,
                                    tempColor1.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd1 = _textureIndicesArray.getValue(tempIndex);
                            comp.texCoord(texCd1.getValue(0), texCd1.getValue(1));
                        }

                        if (hasNormals)
                            comp.normal(normal1.getValue(0), normal1.getValue(1), normal1.getValue(2));

                        PointFloat3 pt1 = _coordinatesArray.getValue(tempIndex);
                        comp.vertex(pt1.getValue(0), pt1.getValue(1), pt1.getValue(2));

                        if ((surfColorSource == RenderDataSourceEnum.NODE) && (!bPrepareTexture) &&
                            (hData.bHighlightEntireCellSet == false))
                        {
                            comp.color(tempColor2.getRed() / 255f, tempColor2.getGreen() / 255f,
                                    tempColor2.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd2 = _textureIndicesArray.getValue(tempIndex2);
                            comp.texCoord(texCd2.getValue(0), texCd2.getValue(1));
                        }

                        if ((hasNormals) && (normSource == RenderDataSourceEnum.NODE))
                            comp.normal(normal2.getValue(0), normal2.getValue(1), normal2.getValue(2));

                        PointFloat3 pt2 = _coordinatesArray.getValue(tempIndex2);
                        comp.vertex(pt2.getValue(0), pt2.getValue(1), pt2.getValue(2));
                    }

                    comp.end();
                }

                // Smooth shading is restored whether or not flat shading was selected above.
                comp.shadeModel(GL.SMOOTH);
            }
            // Without a rebuild, callLists replays the last recorded geometry, so data changes
            // only appear after needsRebuild reports true.
            if (bUseLists)
            {
                if (bRebuildList)
                    displayLists.endList();
                displayLists.callLists();
            }
        }
        else
        {
            // Picking never uses the list, so each cell's startCell call and quad are sent fresh
            // on every pick pass.
            boolean bUseLists = !_inheritColors && bSetColorMaterial && (renderState._eRenMode != RenderModeEnum.PICK_CELLS);
            boolean bRebuildList = false;

            // rebuild the displaylist
            if ((bUseLists) && (bNeedsRebuild))
            {
                if (displayLists == null)
                    displayLists = new OpenGLDisplayLists(comp, 1);
                displayLists.newList(0);
                bRebuildList = true;
            }

            // draw without a display list, or record the new one
            if ((!bUseLists) || (bRebuildList))
            {
                // flat shading is faster than gouraud shading
                if ((surfColorSource != RenderDataSourceEnum.NODE) &&
                    (normSource != RenderDataSourceEnum.NODE))
                    comp.shadeModel(GL.FLAT);

                boolean hasNormals = _normalsArray != null;

                // Outside picking, one QUADS block holds every cell; in PICK_CELLS each cell opens
                // and closes its own block after startCell.
                if (renderState._eRenMode != RenderModeEnum.PICK_CELLS)
                    comp.begin(GL.QUADS);

                // Resets the highlight lookup before the findCell calls made with increasing cell
                // numbers.
                hData.startCellSet();

                int meshIndex = (dims[0]-1) * (dims[1]-1);
                int counter = 0;
                int currIndex = 0;

                // counter is the cell number in row-major order and indexes the null mask, cell
                // colours, cell normals and highlight lookup.
                for (int i=0; i<dims[1]-1; i++)
                {
                    for (int j=0; j<dims[0]-1; j++,counter++,currIndex++)
                    {
                        // continue still runs the loop update, so counter and currIndex advance
                        // past the skipped cell and later cells keep their indices.
                        if ((_nullMask != null) && (_nullMask.getNull(counter)))
                            continue;

                        renderer.startCell(counter);

                        // Corners go round the cell as lower-left, lower-right, upper-right,
                        // upper-left; for dims {3,3}, cell 0 uses indices 0,1,4,3.
                        int tempIndex = _indicesArray.getValue(currIndex);
                        int tempIndex2 = _indicesArray.getValue(currIndex + 1);
                        int tempIndex3 = _indicesArray.getValue(currIndex + dims[0] + 1);
                        int tempIndex4 = _indicesArray.getValue(currIndex + dims[0]);

                        java.awt.Color tempColor1 = null;
                        java.awt.Color tempColor2 = null;
                        java.awt.Color tempColor3 = null;
                        java.awt.Color tempColor4 = null;

                        // A highlighted cell is drawn in the highlight colour unless the whole set
                        // is already highlighted; this takes precedence over texture and data
                        // colours.
                        boolean bHighlight = hData.findCell(counter);
                        // a highlighted cell is drawn in the highlight color
                        boolean bUseColorPerVertex = bHighlight && !hData.bHighlightEntireCellSet;

                        if (bUseColorPerVertex)
                            tempColor1 = renderState._highlightColor;
                        else if (bPrepareTexture)
                        {
                            tempColor1 = java.awt.Color.white;
                        }
                        else if (surfColorSource == RenderDataSourceEnum.NODE)
                        {
                            tempColor1 = _colorsArray.getValue(tempIndex);
                            tempColor2 = _colorsArray.getValue(tempIndex2);
                            tempColor3 = _colorsArray.getValue(tempIndex3);
                            tempColor4 = _colorsArray.getValue(tempIndex4);
                        }
                        else if ((surfColorSource == RenderDataSourceEnum.CELL) &&
                                    (bHighlight == false))
                        {
                            // Cell colours are indexed by cell number, so the colour array must
                            // hold (dims[0]-1)*(dims[1]-1) entries.
                            tempColor1 = _colorsArray.getValue(counter);
                        }

                        PointFloat3 normal1 = null;
                        PointFloat3 normal2 = null;
                        PointFloat3 normal3 = null;
                        PointFloat3 normal4 = null;

                        // NODE fills four normals, while CELL_SET and CELL fill only normal1,
                        // which then applies to all four corners.
                        if (hasNormals)
                            if (normSource == RenderDataSourceEnum.NODE)
                            {
                                normal1 = _normalsArray.getValue(tempIndex);
                                normal2 = _normalsArray.getValue(tempIndex2);
                                normal3 = _normalsArray.getValue(tempIndex3);
                                normal4 = _normalsArray.getValue(tempIndex4);
                            }
                            else if (normSource == RenderDataSourceEnum.CELL_SET)
                            {
                                normal1 = _normalsArray.getValue(_cellSetIndex);
                            }
                            else if (normSource == RenderDataSourceEnum.CELL)
                            {
                                normal1 = _normalsArray.getValue(counter);
                            }

                        if (renderState._eRenMode == RenderModeEnum.PICK_CELLS) comp.begin(GL.QUADS);

                        // While texturing, only highlighted cells send a colour; other textured
                        // cells keep the white set before drawing.
                        if (bPrepareTexture)
                        {
                            if (bUseColorPerVertex)
                                comp.color(tempColor1.getRed() / 255f, tempColor1.getGreen() / 255f,
                                        tempColor1.getBlue() / 255f, opacity);
                        }
                        else if (((!hData.bHighlightEntireCellSet) &&
                                    ((surfColorSource == RenderDataSourceEnum.NODE) ||
                                    (surfColorSource == RenderDataSourceEnum.CELL))) || (bUseColorPerVertex))
                        {
                            comp.color(tempColor1.getRed() / 255f, tempColor1.getGreen() / 255f,
                                    tempColor1.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd1 = _textureIndicesArray.getValue(tempIndex);
                            comp.texCoord(texCd1.getValue(0), texCd1.getValue(1));
                        }

                        if (hasNormals)
                            comp.normal(normal1.getValue(0), normal1.getValue(1), normal1.getValue(2));

                        PointFloat3 pt1 = _coordinatesArray.getValue(tempIndex);
                        comp.vertex(pt1.getValue(0), pt1.getValue(1), pt1.getValue(2));

                        // Corners two to four get their own colours only for node-coloured,
                        // unhighlighted, untextured cells; in every other case the first colour
                        // covers the whole quad.
                        if ((surfColorSource == RenderDataSourceEnum.NODE) &&
                            (bHighlight == false) && (!bPrepareTexture))
                        {
                            comp.color(tempColor2.getRed() / 255f, tempColor2.getGreen() / 255f,
                                    tempColor2.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd2 = _textureIndicesArray.getValue(tempIndex2);
                            comp.texCoord(texCd2.getValue(0), texCd2.getValue(1));
                        }

                        if ((hasNormals) && (normSource == RenderDataSourceEnum.NODE))
                            comp.normal(normal2.getValue(0), normal2.getValue(1), normal2.getValue(2));

                        PointFloat3 pt2 = _coordinatesArray.getValue(tempIndex2);
                        comp.vertex(pt2.getValue(0), pt2.getValue(1), pt2.getValue(2));

                        if ((surfColorSource == RenderDataSourceEnum.NODE) &&
                            (bHighlight == false) && (!bPrepareTexture))
                        {
                            comp.color(tempColor3.getRed() / 255f, tempColor3.getGreen() / 255f,
                                    tempColor3.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd3 = _textureIndicesArray.getValue(tempIndex3);
                            comp.texCoord(texCd3.getValue(0), texCd3.getValue(1));
                        }

                        if ((hasNormals) && (normSource == RenderDataSourceEnum.NODE))
                            comp.normal(normal3.getValue(0), normal3.getValue(1), normal3.getValue(2));

                        PointFloat3 pt3 = _coordinatesArray.getValue(tempIndex3);
                        comp.vertex(pt3.getValue(0), pt3.getValue(1), pt3.getValue(2));

                        if ((surfColorSource == RenderDataSourceEnum.NODE) &&
                            (bHighlight == false) && (!bPrepareTexture))
                        {
                            comp.color(tempColor4.getRed() / 255f, tempColor4.getGreen() / 255f,
                                    tempColor4.getBlue() / 255f, opacity);
                        }

                        if (bPrepareTexture)
                        {
                            PointFloat2 texCd4 = _textureIndicesArray.getValue(tempIndex4);
                            comp.texCoord(texCd4.getValue(0), texCd4.getValue(1));
                        }

                        if ((hasNormals) && (normSource == RenderDataSourceEnum.NODE))
                            comp.normal(normal4.getValue(0), normal4.getValue(1), normal4.getValue(2));

                        PointFloat3 pt4 = _coordinatesArray.getValue(tempIndex4);
                        comp.vertex(pt4.getValue(0), pt4.getValue(1), pt4.getValue(2));

                        if (renderState._eRenMode == RenderModeEnum.PICK_CELLS) comp.end();

                        // restore the color after a highlighted cell
                        if (bUseColorPerVertex)
                        {
                            // The GL colour persists into the next cell, so after a highlight it
                            // is reset to white, the cell set colour or the render state colour,
                            // whichever the cell would otherwise use.
                            if (bPrepareTexture)
                                comp.color(white.getRed() / 255f, white.getGreen() / 255f,
                                           white.getBlue() / 255f, opacity);
                            else
                                if (surfColorSource == RenderDataSourceEnum.CELL_SET)
                                    comp.color(surfColor.getRed() / 255f, surfColor.getGreen() / 255f,
                                                       surfColor.getBlue() / 255f, opacity);
                                else
                                    comp.color(renderState._surfColor.getRed() / 255f, renderState._surfColor.getGreen() / 255f,
                                                       renderState._surfColor.getBlue() / 255f, opacity);
                        }
                    }
                    // Each row has one more node than cells, so this skips the last node; with
                    // dims {3,3}, currIndex goes from 2 to 3 and cell 2 uses 3,4,7,6.
                    currIndex++;
                }

                if (renderState._eRenMode != RenderModeEnum.PICK_CELLS) comp.end();

                comp.shadeModel(GL.SMOOTH);
            }
            if (bUseLists)
            {
                if (bRebuildList)
                    displayLists.endList();
                displayLists.callLists();
            }
        }

        // turn color material back off
        if (bSetColorMaterial)
        {
            // Colour material is turned off and the renderer is told the colour mode is back to
            // SURFACE.
            comp.disable(GL.COLOR_MATERIAL);
            renderer.setColorToMode(ColorModeEnum.SURFACE);
        }

        // Cleanup follows the setup flags so each enable above has a matching disable.
        comp.disable(GL.POLYGON_OFFSET_FILL);

        if (renderState._cullFace != CullFaceEnum.NONE)
            comp.disable(GL.CULL_FACE);

        if (bPrepareTexture)
            comp.disable(GL.TEXTURE_2D);

        // Uses the flag from applySurfaceMaterial, so that material call and this one must stay
        // paired.
        renderer.unapplySurfaceMaterial(bSetLighting);

        // turn alpha blending back off
        if (bAlphaSet)
        {
            comp.disable(GL.BLEND);
        }

        // reset the field values, if necessary
        if (_fieldTransform != null)
        {
            // Pops only when a transform was pushed before drawing, keeping the stack balanced.
            renderer.popFieldTransform();
        }

        renderer.finishCellSet();
    }

    //----------------------------------------------------------------------
    /**
     * Returns if the data this cache represents is valid given a renderstate
     * Usually overridden by derived classes
     *
     * @param	renderState	RenderState that the cache is for
     * @return 		True if this still can represent the arrays from the renderstate
     *
     */
    public boolean isValid(RenderState renderState)
    {
        // Adds no checks of its own and defers entirely to the superclass.
        return super.isValid(renderState);
    }

    //----------------------------------------------------------------------
    /*
     * Determines whether to rebuild the display list
     *
     * @param renderState	render state of this renderer
     * @param useHightlightColor True if we are using the HighlightData.highlightColor
     * @param transparent	True if using transparency (opacity < 1)
     * @param bTextured     True if texture coordinates are used
     * @param opacity		Opacity amount for alpha
     * @return bool			True if we need to rebuild the displaylist.
     *
     */
    private boolean needsRebuild(RenderState renderState, boolean useHighlightColor, boolean transparent, boolean bTextured,
                                 float opacity)
    {
        // Each comparison uses the state recorded by the previous call.
        boolean bRebuild = false;

        // A missing display list always forces a rebuild, and so does any change in the highlight
        // colour or the colours-on flag.
        if ((displayLists == null) || (lastUseHighlightColor != useHighlightColor)
                || (lastUseColors != renderState._bUseColors))
        {
            // have a new displaylist, or useHighlightColor has changed
            bRebuild = true;
        }
        else if (bTextured != lastTextured)
        {
            bRebuild = true;
        }
        else
        {
            // check to see colorsource type
            if ((_colorSource == RenderDataSourceEnum.CELL) ||
                (_colorSource == RenderDataSourceEnum.NODE))
            {
                // For CELL and NODE colour sources the opacity is baked into the recorded colour
                // calls, so toggling transparency, or changing opacity while transparent, forces
                // re-recording.
                if (lastTransparent != transparent)
                    bRebuild = true;
                else
                {
                    if (transparent)
                    {
                        if (!Common.isEqual(opacity,lastOpacity))
                            bRebuild = true;
                    }
                }
            }
        }

        // These values are stored even when no rebuild is reported, so the next call compares
        // against this call's state.
        lastUseHighlightColor = useHighlightColor;
        lastOpacity = opacity;
        lastTransparent = transparent;
        lastUseColors = renderState._bUseColors;

        return bRebuild;
    }

    //----------------------------------------------------------------------
    /*
     * Sets the hasNulls attribute
     *
     * @param hasNulls	new HasNulls attribute
     *
     */
    public void setHasNulls(boolean hasNulls)
    {
        // Only stores the flag; nothing shown in execute reads it.
        this.hasNulls = hasNulls;
    }

    /**
     * Created on the first rebuild with one list and then reused; while it is null, needsRebuild
     * always reports a rebuild.
     */
    private OpenGLDisplayLists displayLists;
}
