/*
 * Caches one image cell set for OpenGL, drawing it either as raw pixels with drawPixels or as a
 * texture stretched over one quad. prepareAsPixels or prepareAsTexture must run first: each stores
 * the grid dimensions, the two corner points and the color bytes, and until one of them runs the
 * render type stays unknown, so isValid returns false. initCellHighlights records the highlight
 * color and selected cells, and the byte builders paint these into the image, so it has to run
 * before the prepare call for subset highlighting to show. execute picks a drawing path from the
 * render mode and render type, and isValid decides whether the cached bytes still fit a new render
 * state.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.CellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JoglCanvas;

import java.awt.Color;

public final class OpenGLImageRenderCache extends CellSetRenderCache {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Selects the drawing path in execute and isValid; it starts as unknown and is set only by the
     * two prepare methods.
     */
    private ImageRenderTypeEnum renderType;
    /**
     * Two corners: index 0 gives x0, y0 and z0, and index 1 gives x1 and y1; the z of the second
     * corner is never read, so the image always lies in the plane z0.
     */
    private ArrayPointFloat3 points;
    /**
     * Number of color samples along each axis; element 0 counts samples along x and sets the row
     * length of the byte buffers.
     */
    private Dimensions gridDimensions;
    /**
     * Filled only by prepareAsPixels: 3 bytes per sample without nulls and 4 with them.
     */
    private byte[] pixelBytes;
    /**
     * True only when a mask was given and it holds at least one null; this selects RGBA bytes and
     * alpha testing.
     */
    private boolean hasNullMask;

    /**
     * Created for the renderer's component here and filled by prepareAsTexture; execute binds it
     * on the texture path.
     */
    private OpenGLTextureObject textureObject;

    public OpenGLImageRenderCache(IRenderer renderer, int nCellSetIndex,
            boolean bFieldTransformed)
    {
        super(renderer, nCellSetIndex, bFieldTransformed);
        // The renderer's component is cast to OpenGLComponent, so this cache only works with a
        // renderer backed by an OpenGL component.
        textureObject = new OpenGLTextureObject(
            ((OpenGLComponent)(renderer.getComponent())));
        renderType = ImageRenderTypeEnum.IMAGE_RENDER_UNKNOWN;
    }

    public void execute(RenderState state) {
        Debug.assert_(isValid(state));

        OpenGLRenderer oglRenderer = (OpenGLRenderer)_renderer;
        OpenGLComponent context = (OpenGLComponent)oglRenderer.getComponent();

        // The field transform is pushed after startCellSet and popped before finishCellSet, so the
        // calls nest in matching order.
        oglRenderer.startCellSet(_cellSetIndex);

        if (_fieldTransform != null)
            oglRenderer.pushFieldTransform(_fieldTransform);

        HighlightData highlightData = new HighlightData(
            state._selectedCellSet, state._eRenMode, state._eHighlightMode);

        float x0 = points.getValue(0).getValue(0);
        float y0 = points.getValue(0).getValue(1);
        float z0 = points.getValue(0).getValue(2);
        float x1 = points.getValue(1).getValue(0);
        float y1 = points.getValue(1).getValue(1);

        // Any mode other than DRAW, such as cell picking, needs only the shape, so untextured
        // quads are drawn with no color or lighting setup.
        boolean bUnlighted = state._eRenMode != RenderModeEnum.DRAW;
        if (bUnlighted) {
            if (state._eRenMode == RenderModeEnum.PICK_CELLS) {
                // If we're picking cells, we need to draw each cell separately
                int[] mDim = gridDimensions.getDimensions();
                float fCurX, fCurY;
                // Samples sit on grid nodes, so n samples span n-1 cells: x0=0, x1=10 and 5
                // samples give a step of 2.5 and four cells per row. With a dimension of 1 the
                // loops run zero times and nothing is drawn.
                float fDeltaX = (x1 - x0)/(mDim[0]-1);
                float fDeltaY = (y1 - y0)/(mDim[1]-1);
                int iCell = 0;
                fCurY = y0;
                for (int row = 0; row < mDim[1] - 1; row++, fCurY += fDeltaY) {
                    fCurX = x0;
                    for (int col = 0; col < mDim[0] - 1; col++, iCell++, fCurX += fDeltaX) {
                        // Each cell gets its own startCell call and quad so a pick can report the
                        // cell index; indices run row by row from the bottom-left, the same order
                        // the highlight code uses.
                        oglRenderer.startCell(iCell);
                        context.begin(GL.QUADS);
                        context.vertex(fCurX, fCurY, z0);
                        context.vertex(fCurX+fDeltaX, fCurY, z0);
                        context.vertex(fCurX+fDeltaX, fCurY+fDeltaY, z0);
                        context.vertex(fCurX, fCurY+fDeltaY, z0);
                        context.end();
                    }
                }
            } else {
                // Other unlighted modes draw the whole image rectangle as a single quad.
                context.begin(GL.QUADS);
                context.vertex(x0, y0, z0);
                context.vertex(x1, y0, z0);
                context.vertex(x1, y1, z0);
                context.vertex(x0, y1, z0);
                context.end();
            }
        } else if (renderType == ImageRenderTypeEnum.IMAGE_RENDER_PIXELS) {
            // Here each sample becomes a block of pixels, so the step divides by the sample count
            // and not the cell count: x0=0, x1=10 and 5 samples give 2.0 per sample.
            int[] mDim = gridDimensions.getDimensions();
            Matrix4x4 mat = state.getOverallTransformMatrix();

            float fDeltaX = (x1 - x0)/mDim[0];
            float fDeltaY = (y1 - y0)/mDim[1];

            // isValid admits the pixel path only for an aligned matrix, so the diagonal entries
            // serve directly as x and y scales.
            float fScaleX = (float)mat.getValue(0,0);
            float fScaleY = (float)mat.getValue(1,1);

            // Calculate zoom factor
            float fZoomX = fScaleX*fDeltaX*state._window.getWidth()/2.0f;
            float fZoomY = fScaleY*fDeltaY*state._window.getHeight()/2.0f;

            // Transform to clip coordinates (-1 to 1, with no scaling or translation)
            PointFloat3 ptBottomLeft = new PointFloat3(x0, y0, z0);
            // Both corners are transformed in place into clip coordinates.
            mat.transform(ptBottomLeft, ptBottomLeft);

            PointFloat3 ptTopRight = new PointFloat3(x1, y1, z0);
            mat.transform(ptTopRight, ptTopRight);

            // Find out how much of the image to skip
            float fClipLeft = -1.0f - ptBottomLeft.getValue(0);
            float fClipBottom = -1.0f - ptBottomLeft.getValue(1);

            float fPosOffsetX = 0.0f;
            float fPosOffsetY = 0.0f;
            int iClipLeft = 0;
            int iClipBottom = 0;
            int iWidth = mDim[0];
            int iHeight = mDim[1];

            if (fClipLeft > 0) {
                // The overhang is turned back into object units, then rounded to whole samples to
                // skip; the position offset adds half a pixel, in object units, so the raster
                // position lands just inside the window.
                float fClipCellX = fClipLeft/fScaleX;
                iClipLeft = (int)(fClipCellX/fDeltaX + 0.5f);
                iWidth -= iClipLeft;
                fPosOffsetX = fClipCellX + 0.5f / (fScaleX * state._window.getWidth()/2.0f);
            }
            if (fClipBottom > 0) {
                float fClipCellY = fClipBottom/fScaleY;
                iClipBottom = (int)(fClipCellY/fDeltaY + 0.5f);
                iHeight -= iClipBottom;
                fPosOffsetY = fClipCellY + 0.5f / (fScaleY * state._window.getHeight()/2.0f);
            }
            int iClipRight = 0;
            int iClipTop = 0;

            // Overhang past +1 is trimmed as whole samples minus one, so one extra partial sample
            // still reaches the edge; an overhang under two samples trims nothing.
            float fClipRight = ptTopRight.getValue(0) - 1.0f;
            if (fClipRight > 0) {
                iClipRight = (int)(fClipRight/fScaleX/fDeltaX) - 1;
                if (iClipRight > 0)
                    iWidth -= iClipRight;
            }
            float fClipTop = ptTopRight.getValue(1) - 1.0f;
            if (fClipTop > 0) {
                iClipTop = (int)(fClipTop/fScaleY/fDeltaY) - 1;
                if (iClipTop > 0)
                    iHeight -= iClipTop;
            }

            // When clipping leaves no width or height, nothing is drawn.
            if (iWidth > 0 && iHeight > 0) {
                // Pixel transfer, alpha test and pixel store settings are saved on the server and
                // client attribute stacks and restored after the draw, so they do not leak into
                // later drawing.
                context.pushAttrib(GL.COLOR_BUFFER_BIT | GL.ENABLE_BIT | GL.PIXEL_MODE_BIT);
                context.pushClientAttrib(JoglCanvas.GL_CLIENT_PIXEL_STORE_BIT);

                float fTransparency = (float)state._surfaceOpacity;
                // Highlighting the whole cell set scales each channel by the highlight color: pure
                // red (255, 0, 0) keeps red at 1 and zeroes green and blue.
                if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet) {
                    float r = state._highlightColor.getRed();
                    float g = state._highlightColor.getGreen();
                    float b = state._highlightColor.getBlue();
                    final float f = 1.0f/255.0f;

                    // Scale the image colors by the highlight color
                    context.pixelTransfer(GL.RED_SCALE, r*f);
                    context.pixelTransfer(GL.GREEN_SCALE, g*f);
                    context.pixelTransfer(GL.BLUE_SCALE, b*f);
                }

                // With nulls the bytes are RGBA and null samples carry alpha 0, which the alpha
                // test at 0.99 discards. RGBA rows are always a multiple of 4 bytes, while RGB
                // rows may not be, so RGB uses an unpack alignment of 1.
                int pixelFormat = JoglCanvas.GL_RGB;
                if (hasNullMask) {
                    context.enable(JoglCanvas.GL_ALPHA_TEST);
                    context.alphaFunc(GL.GEQUAL, 0.99f);
                    pixelFormat = JoglCanvas.GL_RGBA;
                    context.pixelStore(GL.UNPACK_ALIGNMENT, 4);
                } else
                    context.pixelStore(GL.UNPACK_ALIGNMENT, 1);

                context.rasterPos(x0+fPosOffsetX, y0+fPosOffsetY, z0);
                context.pixelZoom(fZoomX, fZoomY);
                // Skip counts pick out the visible sub-rectangle, and the row length keeps each
                // read row at the full image width so rows stay aligned.
                context.pixelStore(GL.UNPACK_SKIP_PIXELS, iClipLeft);
                context.pixelStore(GL.UNPACK_SKIP_ROWS, iClipBottom);
                context.pixelStore(GL.UNPACK_ROW_LENGTH, mDim[0]);
                context.drawPixels(iWidth, iHeight, pixelFormat, JoglCanvas.GL_UNSIGNED_BYTE, pixelBytes);

                context.popAttrib();
                context.popClientAttrib();
            }
        } else if (renderType == ImageRenderTypeEnum.IMAGE_RENDER_TEXTURE) {
            // Remember original state
            context.pushAttrib(GL.TEXTURE_BIT | GL.COLOR_BUFFER_BIT | GL.ENABLE_BIT | GL.LIGHTING_BIT | GL.PIXEL_MODE_BIT);

            float fTransparency = (float)state._surfaceOpacity;
            // Blending is enabled only for opacities from 0 up to but not including 1.
            if (fTransparency < 1.0f && fTransparency >= 0.0f)
                context.enable(JoglCanvas.GL_BLEND);

            // Enable standard lighting
            boolean bStateSaved = oglRenderer.applySurfaceMaterial(state.isSurfaceLightingRequired());

            // Whole-set highlighting colors the quad with the highlight color; otherwise the base
            // color is white.
            if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet) {
                oglRenderer.setUnlitColor(state._highlightColor, fTransparency);
                oglRenderer.setLitColor(state._highlightColor, fTransparency);
            }
            else {
                Color color = new Color(1.0f, 1.0f, 1.0f);
                oglRenderer.setUnlitColor(color, fTransparency);
                oglRenderer.setLitColor(color, fTransparency);
            }

            context.enable(JoglCanvas.GL_TEXTURE_2D);
            textureObject.bind();

            // Clamping keeps the quad edges from sampling the opposite side of the texture.
            context.texParameter(JoglCanvas.GL_TEXTURE_2D, JoglCanvas.GL_TEXTURE_WRAP_S, JoglCanvas.GL_CLAMP);
            context.texParameter(JoglCanvas.GL_TEXTURE_2D, JoglCanvas.GL_TEXTURE_WRAP_T, JoglCanvas.GL_CLAMP);

            if (hasNullMask) {
                context.enable(JoglCanvas.GL_ALPHA_TEST);
                // The reference sits just under the surface opacity and is floored at 0: opacity
                // 0.5 gives 0.49.
                float ref = fTransparency - 0.01f;
                if (ref < 0.0f)
                    ref = 0.0f;
                context.alphaFunc(GL.GEQUAL, ref);
            }

            int[] mDim = gridDimensions.getDimensions();
            int[] mTextureDim = textureObject.getDimensions().getDimensions();
            // The texture may be larger than the grid, so the top texture coordinate is the
            // fraction actually used: 100 samples in a 128 texel texture give 0.78125.
            float fMaxS = (float)mDim[0]/mTextureDim[0];
            float fMaxT = (float)mDim[1]/mTextureDim[1];

            context.begin(GL.QUADS);
            // One +z normal serves the whole quad for lighting.
            context.normal(0, 0, 1.0f);
            context.texCoord(0, 0);
            context.vertex(x0, y0, z0);

            context.texCoord(fMaxS, 0);
            context.vertex(x1, y0, z0);

            context.texCoord(fMaxS, fMaxT);
            context.vertex(x1, y1, z0);

            context.texCoord(0, fMaxT);
            context.vertex(x0, y1, z0);
            context.end();

            // The material is unapplied before popAttrib so both restore steps happen in order.
            oglRenderer.unapplySurfaceMaterial(bStateSaved);

            // Restore original state
            context.popAttrib();
        }

        if (_fieldTransform != null)
            oglRenderer.popFieldTransform();

        oglRenderer.finishCellSet();
    }

    public boolean isValid(RenderState state) {
        if (!super.isValid(state))
            return false;

        // Highlight state matters only in DRAW mode, since only there are highlight colors baked
        // into the cached bytes.
        if (state._eRenMode == RenderModeEnum.DRAW) {
            HighlightData highlightData = new HighlightData(
                state._selectedCellSet, state._eRenMode, state._eHighlightMode);

            // If highlighting is off or the entire cell set is highlighted, then we can ignore
            // whatever highlight state the old cell set cache was in.
            if (!highlightData.bUseHighlightColor || highlightData.bHighlightEntireCellSet) {
                // Bytes built with a highlighted subset no longer match, so they must be rebuilt.
                if (highlightSubset)
                    return false;
            } else {
                // Otherwise, we need to verify the highlight subset.  If the highlight subsets are
                // the same, then we can reuse the cell set cache
                if (!highlightSubset || !state._highlightColor.equals(highlightColor))
                    return false;
                // The cell count and each index must match in order; the same cells in a different
                // order count as a change.
                int nSelected = state._selectedCellSet.getNumberSelectedCells();
                if (nSelected != highlightedCellCount)
                    return false;
                int[] arCells = state._selectedCellSet.getSelectedCellsArray();
                for (int index = 0; index < nSelected; index++)
                    if (arCells[index] != highlightedCells[index])
                        return false;
            }
        }

        // Unknown means neither prepare method has run, so there is nothing to draw.
        if (renderType == ImageRenderTypeEnum.IMAGE_RENDER_UNKNOWN)
            return false;
        else if (renderType == ImageRenderTypeEnum.IMAGE_RENDER_PIXELS) {
            OpenGLRenderer oglRenderer = (OpenGLRenderer)_renderer;

            Matrix4x4 mat = state.getOverallTransformMatrix();
            // drawPixels cannot rotate or skew an image, and this path does not blend, so it stays
            // valid only for an aligned matrix at full opacity; opacity 0.5, for example, returns
            // false.
            if (!mat.isAligned())
                return false;

            float fTransparency = (float)state._surfaceOpacity;
            if (fTransparency < 1.0f)
                return false;
        }

        return true;
    }

    private boolean unusedPrimaryFlag = false;

    /**
     * Packs the colors four bytes per sample in the colors' index order, then overwrites
     * highlighted cells.
     */
    private byte[] buildRgbaBytes(Dimensions mDim, ArrayColor colors, boolean hasNullMask,
        NullMask nullMask)
    {
        int nLength = mDim.calculateProduct();
        int nDataOffset = 0;
        byte[] bytes = new byte[4*nLength];

        if (hasNullMask) {
            for (int iIndex = 0; iIndex < nLength; iIndex++) {
                Color color = colors.getValue(iIndex);
                // Null samples become all zero, alpha included, so the alpha test in execute drops
                // them.
                if (nullMask.getNull(iIndex)) {
                    bytes[nDataOffset++] = (byte)0;
                    bytes[nDataOffset++] = (byte)0;
                    bytes[nDataOffset++] = (byte)0;
                    bytes[nDataOffset++] = (byte)0;
                } else {
                    // getRGB packs the color as ARGB; red, green and blue are shifted out and
                    // alpha is always forced to 255, ignoring the color's own alpha.
                    int nPackedColor = color.getRGB();
                    bytes[nDataOffset++] = (byte)((nPackedColor >> 16) & 0xFF);
                    bytes[nDataOffset++] = (byte)((nPackedColor >> 8) & 0xFF);
                    bytes[nDataOffset++] = (byte)(nPackedColor & 0xFF);
                    bytes[nDataOffset++] = (byte)0xFF;
                }
            }

        } else {
            for (int iIndex = 0; iIndex < nLength; iIndex++) {
                int nPackedColor = colors.getValue(iIndex).getRGB();
                bytes[nDataOffset++] = (byte)((nPackedColor >> 16) & 0xFF);
                bytes[nDataOffset++] = (byte)((nPackedColor >> 8) & 0xFF);
                bytes[nDataOffset++] = (byte)(nPackedColor & 0xFF);
                bytes[nDataOffset++] = (byte)0xFF;
            }
        }

        // For a highlighted subset, the four corner samples of each selected cell are overwritten
        // with the highlight color.
        if (highlightSubset) {
            int argb = highlightColor.getRGB();
            byte red = (byte)((argb >> 16) & 0xFF);
            byte grn = (byte)((argb >> 8) & 0xFF);
            byte blu = (byte)(argb & 0xFF);
            final int nRowWidth = 4;
            int nRows = gridDimensions.getDimensions()[0];
            int nCellsPerRow = nRows-1;

            for (int iCell = 0; iCell < highlightedCellCount; iCell++) {
                int nDestCell = highlightedCells[iCell];
                // Cell index to bottom-left sample: with n samples per row there are n-1 cells per
                // row, so cell c lies at row c/(n-1), column c%(n-1). With n=5, cell 6 is row 1,
                // column 2, sample 7, byte 28.
                int nByteOffset = nRowWidth*((nDestCell/nCellsPerRow)*nRows
                    + nDestCell%nCellsPerRow);

                // Top row of color values
                int nCellIndex = nByteOffset;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
                // The alpha byte is stepped over so a null sample stays hidden.
                nCellIndex++;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;

                // Bottom row of color values
                nCellIndex = nByteOffset + nRows*nRowWidth;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
                nCellIndex++;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
            }
        }

        return bytes;
    }

    /**
     * Packs the colors three bytes per sample, dropping alpha; highlights use the same
     * cell-to-sample mapping as buildRgbaBytes with a 3 byte stride.
     */
    private byte[] buildRgbBytes(Dimensions mDim, ArrayColor colors) {
        int nLength = mDim.calculateProduct();
        int nDataOffset = 0;
        byte[] bytes = new byte[3*nLength];
        for (int iIndex = 0; iIndex < nLength; iIndex++) {
            int nPackedColor = colors.getValue(iIndex).getRGB();
            bytes[nDataOffset++] = (byte)((nPackedColor >> 16) & 0xFF);
            bytes[nDataOffset++] = (byte)((nPackedColor >> 8) & 0xFF);
            bytes[nDataOffset++] = (byte)(nPackedColor & 0xFF);
        }

        if (highlightSubset) {
            int argb = highlightColor.getRGB();
            byte red = (byte)((argb >> 16) & 0xFF);
            byte grn = (byte)((argb >> 8) & 0xFF);
            byte blu = (byte)(argb & 0xFF);
            final int nRowWidth = 3;
            int nRows = gridDimensions.getDimensions()[0];
            int nCellsPerRow = nRows-1;

            for (int iCell = 0; iCell < highlightedCellCount; iCell++) {
                int nDestCell = highlightedCells[iCell];
                int nByteOffset = nRowWidth*((nDestCell/nCellsPerRow)*nRows
                    + nDestCell%nCellsPerRow);

                // Top row of color values
                int nCellIndex = nByteOffset;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;

                // Bottom row of color values
                nCellIndex = nByteOffset + nRows*nRowWidth;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
                bytes[nCellIndex++] = red;
                bytes[nCellIndex++] = grn;
                bytes[nCellIndex++] = blu;
            }
        }

        return bytes;
    }

    /**
     * Sets up a cached image to be drawn with glDrawPixels.
     * @param mDim 2D Dimensions of image
     * @param pCorners 2 corner points used to position image
     * @param colors Array of color values
     */
    public void prepareAsPixels(Dimensions mDim, ArrayPointFloat3 pCorners, ArrayColor colors,
        NullMask nullMask)
    {
        // Dimensions and corners are copied into new objects before use.
        gridDimensions = new Dimensions(mDim);
        points = new ArrayPointFloat3(pCorners);
        renderType = ImageRenderTypeEnum.IMAGE_RENDER_PIXELS;
        hasNullMask = nullMask != null && nullMask.hasNullValues();

        // This branch runs only when nulls exist, so buildRgbaBytes always receives a true flag
        // from here.
        if (hasNullMask)
            pixelBytes = buildRgbaBytes(gridDimensions, colors, hasNullMask, nullMask);
        else
            pixelBytes = buildRgbBytes(gridDimensions, colors);
    }

    /**
     * Sets up a cached image to be drawn as a texture.
     */
    public void prepareAsTexture(Dimensions mDim, ArrayPointFloat3 pCorners, ArrayColor colors,
        NullMask nullMask)
    {
        // The bytes are uploaded to the texture here and are not kept in pixelBytes.
        gridDimensions = new Dimensions(mDim);
        points = new ArrayPointFloat3(pCorners);
        renderType = ImageRenderTypeEnum.IMAGE_RENDER_TEXTURE;
        hasNullMask = nullMask != null && nullMask.hasNullValues();

        byte[] bytes;
        OpenGLTextureObject.TextureFormatEnum format;
        if (hasNullMask) {
            bytes = buildRgbaBytes(gridDimensions, colors, hasNullMask, nullMask);
            format = OpenGLTextureObject.TextureFormatEnum.RGBA;
        }
        else {
            bytes = buildRgbBytes(gridDimensions, colors);
            format = OpenGLTextureObject.TextureFormatEnum.RGB;
        }

        textureObject.loadTexture(gridDimensions, format, bytes, false);
    }

    /**
     * Snapshots the highlight state that the byte builders paint in and that isValid later
     * compares against.
     */
    public void initCellHighlights(RenderState state) {
        HighlightData highlightData = new HighlightData(
            state._selectedCellSet, state._eRenMode, state._eHighlightMode);

        // The color is stored in every case, but isValid compares it only for a highlighted
        // subset.
        highlightColor = state._highlightColor;

        if (!highlightData.bUseHighlightColor || highlightData.bHighlightEntireCellSet) {
            highlightSubset = false;
            highlightedCellCount = 0;
            highlightedCells = null;
        } else {
            highlightSubset = true;
            highlightedCellCount = state._selectedCellSet.getNumberSelectedCells();
            // The selection array is cloned so that later changes to the selection cannot alter
            // the snapshot.
            highlightedCells = state._selectedCellSet.getSelectedCellsArray().clone();
        }
    }

    private boolean unusedSecondaryFlag = false;
    /**
     * Highlight snapshot shared by initCellHighlights, the byte builders and isValid.
     */
    boolean highlightSubset;
    int[] highlightedCells;
    int highlightedCellCount;
    Color highlightColor;

    /**
     * Render-type states: unknown before any prepare call, then texture or pixels.
     */
    public static final class ImageRenderTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
        public static final ImageRenderTypeEnum IMAGE_RENDER_UNKNOWN
            = new ImageRenderTypeEnum("image_render_unknown", 1);
        public static final ImageRenderTypeEnum IMAGE_RENDER_TEXTURE
            = new ImageRenderTypeEnum("image_render_texture", 2);
        public static final ImageRenderTypeEnum IMAGE_RENDER_PIXELS
            = new ImageRenderTypeEnum("image_render_pixels", 3);

        private ImageRenderTypeEnum(String strLabel, int nValue) {
            super(strLabel, nValue);
        }
    }
}
