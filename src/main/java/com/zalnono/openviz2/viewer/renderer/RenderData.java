/*
 * Works out, for one renderable piece of a field, which data array supplies each per-element
 * render attribute and at what level it was found. The covered attributes are color, normals,
 * text, glyph scale, glyph orientations, glyphs, texture indices, text vectors and rotation,
 * image-map areas, SVG format, line width and line pattern. A constructor scans cell data, then
 * node data, then cell-set data, using a RenderDataFlags instance that records which attributes
 * are still wanted, so the first match at the highest-priority level wins. The check methods then
 * test each chosen array, or the mapper that will convert it, against the type rendering needs,
 * and reset the attribute's source to NONE on a mismatch. The expand methods finally build the
 * array and null mask to draw with, mapping or converting values and again dropping the attribute
 * when that fails, so the intended order of use is construct, check, then expand.
 */
package com.zalnono.openviz2.viewer.renderer;

import java.awt.Color;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;

public class RenderData
{
    /** Container for expanded color array
     * 
     *  com.zalnono.openviz2.viewer.renderer.RenderData.ColorInfo
     */
    public class ColorInfo
    {
        /**
         * Set to null explicitly by expandColorArray before any other work, so every early return
         * hands back a holder whose array and mask are both null; a non-null array with a null
         * mask means no entry is masked out.
         */
        public ArrayColor colorArray;
        public NullMask colorNullMask;
    }
    
    /** Container for expanded glyph array
     * 
     *  com.zalnono.openviz2.viewer.renderer.RenderData.GlyphInfo
     */
    public class GlyphInfo
    {
        /**
         * Filled only through a mapper; stays null when the glyph source is NONE or mapping fails.
         */
        public ArrayObject glyphArray;
        public NullMask glyphNullMask;
    }

    /** Container for expanded point array
     * 
     *  com.zalnono.openviz2.viewer.renderer.RenderData.PointInfo
     */
    public class PointInfo
    {
        /**
         * Shared by the glyph scale, orientation and secondary-orientation expansions; a null
         * pointArray is the signal that the attribute must not be used.
         */
        public ArrayPointFloat3 pointArray;
        public NullMask pointNullMask;
    }

    /** Container for expanded float array
     * 
     *  com.zalnono.openviz2.viewer.renderer.RenderData.FloatInfo
     */
    public class FloatInfo
    {
        /**
         * Used both for line widths and for secondary orientations taken as scalar angles.
         */
        public ArrayFloat floatArray;
        public NullMask floatNullMask;
    }

    
    /** Container for expanded byte array
     * 
     *  com.zalnono.openviz2.viewer.renderer.RenderData.ByteInfo
     */
    public class ByteInfo
    {
        /**
         * Holds line-pattern values narrowed to bytes; stays null when the pattern source is NONE
         * or any value fails the 0..255 range test during conversion.
         */
        public ArrayByte byteArray;
        public NullMask byteNullMask;
    }

    
    /**
     * Where each attribute's array was found. It is NONE until an assign pass claims it as NODE,
     * CELL or CELL_SET, and it goes back to NONE whenever a check or expand step rejects the array
     * or its mapper; the expand methods read this field to decide whether to return an empty
     * holder.
     */
    private RenderDataSourceEnum colorSource                    = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum normalSource                   = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum textSource                     = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum glyphScaleSource               = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum glyphOrientationSource         = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum glyphSecondaryOrientationSource= RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum glyphSource                    = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum textureIndexSource             = RenderDataSourceEnum.NONE; 
    private RenderDataSourceEnum textUpVectorSource             = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum textBaselineSource             = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum textRotationSource             = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum textAlignmentVectorSource      = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum imageMapAreaSource             = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum svgFormatSource                = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum lineWidthSource                = RenderDataSourceEnum.NONE;
    private RenderDataSourceEnum linePatternSource              = RenderDataSourceEnum.NONE;

    /**
     * Each array is stored by the same assign step that sets its source, so it is non-null
     * whenever the source was claimed. When a check or expand step later resets the source, the
     * reference is left in place, so callers should test the source rather than the array.
     */
    private DataArrayAdapter colorArray;
    private DataArrayAdapter normalArray;
    private DataArrayAdapter textArray;
    private DataArrayAdapter glyphScaleArray;
    private DataArrayAdapter glyphOrientationArray;
    private DataArrayAdapter glyphSecondaryOrientationArray;
    private DataArrayAdapter glyphArray;
    private DataArrayAdapter textureIndexArray;
    private DataArrayAdapter textUpVectorArray;
    private DataArrayAdapter textBaselineArray;
    private DataArrayAdapter textRotationArray;
    private DataArrayAdapter textAlignmentVectorArray;
    private DataArrayAdapter imageMapAreaArray;
    private DataArrayAdapter svgFormatArray;
    private DataArrayAdapter lineWidthArray;
    private DataArrayAdapter linePatternArray;
    
    private static final String copyright = "Copyright 1997-2000 Example Corp";
    
    
    /**
     * Scans the field's node data collection in index order and, for each attribute still flagged
     * in checkFlags, claims the first array whose tag matches. It marks the source NODE and clears
     * the flag so later arrays with the same tag, here or at lower-priority levels, are skipped.
     * Image-map area and SVG format tags have no branch here, so node data never supplies them.
     * Arrays with any other tag are ignored. The flags object it receives is the one it clears and
     * returns.
     */
    private RenderDataFlags assignNodeSources(IField field, RenderDataFlags checkFlags) {
        int numArrays;
        DataArrayAdapter data;
        DataTagEnum tag;

        numArrays = field.getNodeDataCollection().getNumDataArrays();
        
        for (int i=0; i < numArrays; ++i) {
        	// A fresh adapter per array matters because the adapter itself is kept in a field once
        	// claimed; each claimed attribute must hold its own wrapper.
        	data = new DataArrayAdapter(field.getNodeDataCollection().getDataArray(i));
            tag = data.getTag();
            
            if (tag == DataTagEnum.COLOR) { // color array
                // Testing the flag before claiming is what gives priority: an attribute already
                // taken by cell data, or by an earlier node array with the same tag, is never
                // overwritten.
                if (checkFlags.testColor()) { // src exception
                    checkFlags.clearColor();
            		colorSource 	= RenderDataSourceEnum.NODE;
            		colorArray	= data;
                }
            } else if (tag == DataTagEnum.NORMAL) { // normal array
                if (checkFlags.testNormal()) { // src exception
                    checkFlags.clearNormal();
            		normalSource  = RenderDataSourceEnum.NODE;
            		normalArray = data;
                }
            } else if ((tag == DataTagEnum.SIMPLE_TEXT)
                    || (tag == DataTagEnum.FORMATTED_TEXT)) { // text array
                // Both text tags share one slot, so when a collection holds simple and formatted
                // text arrays, whichever comes first in index order is used and the other is
                // ignored.
                if (checkFlags.testText()) { // src exception
                    checkFlags.clearText();
            		textSource  = RenderDataSourceEnum.NODE;
            		textArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SCALE) { // glyph scale array
                if (checkFlags.testGlyphScale()) { // src exception
                    checkFlags.clearGlyphScale();
            		glyphScaleSource = RenderDataSourceEnum.NODE;
            		glyphScaleArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_ORIENTATION) { // glyph orientation array
                if (checkFlags.testGlyphOrientation()) { // src exception
                    checkFlags.clearGlyphOrientation();
            		glyphOrientationSource = RenderDataSourceEnum.NODE;
            		glyphOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) { // glyph secondary orientation array
                if (checkFlags.testGlyphSecondaryOrientation()) { // src exception
                    checkFlags.clearGlyphSecondaryOrientation();
            		glyphSecondaryOrientationSource = RenderDataSourceEnum.NODE;
            		glyphSecondaryOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH) { // glyph  array
                if (checkFlags.testGlyph()) { // src exception
                    checkFlags.clearGlyph();
            		glyphSource = RenderDataSourceEnum.NODE;
            		glyphArray = data;
                }
            } else if (tag == DataTagEnum.TEXTURE_INDEX) { // Texture index
                if (checkFlags.testTextureIndex()) { // src exception
                    checkFlags.clearTextureIndex();
                	textureIndexSource = RenderDataSourceEnum.NODE;
                	textureIndexArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_UP_VECTOR) { // Text up vector
                if (checkFlags.testTextUpVector()) { // src exception
                    checkFlags.clearTextUpVector();
                    textUpVectorSource = RenderDataSourceEnum.NODE;
                    textUpVectorArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) { // Text baseline vector
                if (checkFlags.testTextBaselineVector()) { // src exception
                    checkFlags.clearTextBaselineVector();
                    textBaselineSource = RenderDataSourceEnum.NODE;
                    textBaselineArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ROTATION) { // rotation of text
                if (checkFlags.testTextRotation()) { // src exception
                    checkFlags.clearTextRotation();
                    textRotationSource = RenderDataSourceEnum.NODE;
                    textRotationArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) { // text alignment vector
                if (checkFlags.testTextAlignmentVector()) { // src exception
                    checkFlags.clearTextAlignmentVector();
                    textAlignmentVectorSource = RenderDataSourceEnum.NODE;
                    textAlignmentVectorArray = data;
                }
            } else if (tag == DataTagEnum.LINE_WIDTH) { // line width
                if (checkFlags.testLineWidth()) { // src exception
                    checkFlags.clearLineWidth();
                    lineWidthSource = RenderDataSourceEnum.NODE;
                    lineWidthArray = data;
                }
            } else if (tag == DataTagEnum.LINE_PATTERN) { // line pattern
                if (checkFlags.testLinePattern()) { // src exception
                    checkFlags.clearLinePattern();
                    linePatternSource = RenderDataSourceEnum.NODE;
                    linePatternArray = data;
                }
            } 
        } // for

        // Returning the same instance lets the constructor chain the passes and stop as soon as
        // testAny reports nothing left to find.
        return checkFlags;
    }

    /**
     * Same claiming scheme as the node pass, but over the cell set's own per-cell data, marking
     * claims CELL. Unlike the node pass it also recognises image-map area and SVG format tags.
     * Because the constructor runs this pass first, any attribute found here outranks node and
     * cell-set data.
     */
    private RenderDataFlags assignCellSources(CellSetAdapter cellSet, RenderDataFlags checkFlags) {
        int numArrays;
        DataArrayAdapter data;
        DataTagEnum tag;

        numArrays = cellSet.getNumCellData();
        
        for (int i=0; i < numArrays; ++i) {
        	// The cell set fills a caller-supplied adapter instead of returning one, so a new
        	// adapter is made on every iteration. Reusing one adapter would leave every attribute
        	// claimed in this loop pointing at whatever array was filled last.
        	data = new DataArrayAdapter();
        	cellSet.getCellData(i, data);
            tag = data.getTag();
            
            // Colors found per cell take precedence over node colors, because the node pass sees
            // the color flag already cleared.
            if (tag == DataTagEnum.COLOR) { // color array
                if (checkFlags.testColor()) { // src exception
                    checkFlags.clearColor();
            		colorSource 	= RenderDataSourceEnum.CELL;
            		colorArray	= data;
                }
            } else if (tag == DataTagEnum.NORMAL) { // normal array
                if (checkFlags.testNormal()) { // src exception
                    checkFlags.clearNormal();
            		normalSource  = RenderDataSourceEnum.CELL;
            		normalArray = data;
                }
            } else if ((tag == DataTagEnum.SIMPLE_TEXT)
                    || (tag == DataTagEnum.FORMATTED_TEXT)) { // text array
                if (checkFlags.testText()) { // src exception
                    checkFlags.clearText();
            		textSource  = RenderDataSourceEnum.CELL;
            		textArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SCALE) { // glyph scale array
                if (checkFlags.testGlyphScale()) { // src exception
                    checkFlags.clearGlyphScale();
            		glyphScaleSource = RenderDataSourceEnum.CELL;
            		glyphScaleArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_ORIENTATION) { // glyph orientation array
                if (checkFlags.testGlyphOrientation()) { // src exception
                    checkFlags.clearGlyphOrientation();
            		glyphOrientationSource = RenderDataSourceEnum.CELL;
            		glyphOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) { // glyph secondary orientation array
                if (checkFlags.testGlyphSecondaryOrientation()) { // src exception
                    checkFlags.clearGlyphSecondaryOrientation();
            		glyphSecondaryOrientationSource = RenderDataSourceEnum.CELL;
            		glyphSecondaryOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH) { // glyph  array
                if (checkFlags.testGlyph()) { // src exception
                    checkFlags.clearGlyph();
            		glyphSource = RenderDataSourceEnum.CELL;
            		glyphArray = data;
                }
            } else if (tag == DataTagEnum.TEXTURE_INDEX) { // Texture index
                if (checkFlags.testTextureIndex()) { // src exception
                    checkFlags.clearTextureIndex();
                	textureIndexSource = RenderDataSourceEnum.CELL;
                	textureIndexArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_UP_VECTOR) { // Text up vector
                if (checkFlags.testTextUpVector()) { // src exception
                    checkFlags.clearTextUpVector();
                    textUpVectorSource = RenderDataSourceEnum.CELL;
                    textUpVectorArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) { // Text baseline vector
                if (checkFlags.testTextBaselineVector()) { // src exception
                    checkFlags.clearTextBaselineVector();
                    textBaselineSource = RenderDataSourceEnum.CELL;
                    textBaselineArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ROTATION) { // rotation of text
                if (checkFlags.testTextRotation()) { // src exception
                    checkFlags.clearTextRotation();
                    textRotationSource = RenderDataSourceEnum.CELL;
                    textRotationArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) { // text alignment vector
                if (checkFlags.testTextAlignmentVector()) { // src exception
                    checkFlags.clearTextAlignmentVector();
                    textAlignmentVectorSource = RenderDataSourceEnum.CELL;
                    textAlignmentVectorArray = data;
                }
            } else if (tag == DataTagEnum.IMAGE_MAP_AREA) { // image map area
                // Image-map areas and SVG format can be claimed only from cell or cell-set data.
                if (checkFlags.testImageMapArea()) { // src exception
                    checkFlags.clearImageMapArea();
                    imageMapAreaSource = RenderDataSourceEnum.CELL;
                    imageMapAreaArray = data;
                }
            } else if (tag == DataTagEnum.SVG_FORMAT) { // SVG format
                if (checkFlags.testSVGFormat()) { // src exception
                    checkFlags.clearSVGFormat();
                    svgFormatSource = RenderDataSourceEnum.CELL;
                    svgFormatArray = data;
                }
            } else if (tag == DataTagEnum.LINE_WIDTH) { // line width
                if (checkFlags.testLineWidth()) { // src exception
                    checkFlags.clearLineWidth();
                    lineWidthSource = RenderDataSourceEnum.CELL;
                    lineWidthArray = data;
                }
            } else if (tag == DataTagEnum.LINE_PATTERN) { // line pattern
                if (checkFlags.testLinePattern()) { // src exception
                    checkFlags.clearLinePattern();
                    linePatternSource = RenderDataSourceEnum.CELL;
                    linePatternArray = data;
                }
            } 
        } // for

        // The returned flags now lack every attribute this cell set supplied; the constructor
        // passes them on to the node pass.
        return checkFlags;
    }

    /**
     * Lowest-priority pass. It reads the data collection attached to the mesh's cell sets as a
     * whole and claims, as CELL_SET, only the attributes the cell and node passes left flagged.
     * Its tag handling matches the cell pass, including image-map area and SVG format.
     */
    private RenderDataFlags assignCellSetSources(IMesh mesh, RenderDataFlags checkFlags) {
        int numArrays;
        DataArrayAdapter data;
        DataTagEnum tag;

        numArrays = mesh.getCellSetDataCollection().getNumDataArrays();
        
        for (int i=0; i < numArrays; ++i) {
        	// Each claimed array keeps its own adapter, as in the node pass.
        	data = new DataArrayAdapter(mesh.getCellSetDataCollection().getDataArray(i));
            tag = data.getTag();
            
            if (tag == DataTagEnum.COLOR) { // color array
                if (checkFlags.testColor()) { // src exception
                    checkFlags.clearColor();
            		colorSource 	= RenderDataSourceEnum.CELL_SET;
            		colorArray	= data;
                }
            } else if (tag == DataTagEnum.NORMAL) { // normal array
                if (checkFlags.testNormal()) { // src exception
                    checkFlags.clearNormal();
            		normalSource  = RenderDataSourceEnum.CELL_SET;
            		normalArray = data;
                }
            } else if ((tag == DataTagEnum.SIMPLE_TEXT)
                    || (tag == DataTagEnum.FORMATTED_TEXT)) { // text array
                if (checkFlags.testText()) { // src exception
                    checkFlags.clearText();
            		textSource  = RenderDataSourceEnum.CELL_SET;
            		textArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SCALE) { // glyph scale array
                if (checkFlags.testGlyphScale()) { // src exception
                    checkFlags.clearGlyphScale();
            		glyphScaleSource = RenderDataSourceEnum.CELL_SET;
            		glyphScaleArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_ORIENTATION) { // glyph orientation array
                if (checkFlags.testGlyphOrientation()) { // src exception
                    checkFlags.clearGlyphOrientation();
            		glyphOrientationSource = RenderDataSourceEnum.CELL_SET;
            		glyphOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) { // glyph secondary orientation array
                if (checkFlags.testGlyphSecondaryOrientation()) { // src exception
                    checkFlags.clearGlyphSecondaryOrientation();
            		glyphSecondaryOrientationSource = RenderDataSourceEnum.CELL_SET;
            		glyphSecondaryOrientationArray = data;
                }
            } else if (tag == DataTagEnum.GLYPH) { // glyph  array
                if (checkFlags.testGlyph()) { // src exception
                    checkFlags.clearGlyph();
            		glyphSource = RenderDataSourceEnum.CELL_SET;
            		glyphArray = data;
                }
            } else if (tag == DataTagEnum.TEXTURE_INDEX) { // Texture index
                if (checkFlags.testTextureIndex()) { // src exception
                    checkFlags.clearTextureIndex();
                	textureIndexSource = RenderDataSourceEnum.CELL_SET;
                	textureIndexArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_UP_VECTOR) { // Text up vector
                if (checkFlags.testTextUpVector()) { // src exception
                    checkFlags.clearTextUpVector();
                    textUpVectorSource = RenderDataSourceEnum.CELL_SET;
                    textUpVectorArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) { // Text baseline vector
                if (checkFlags.testTextBaselineVector()) { // src exception
                    checkFlags.clearTextBaselineVector();
                    textBaselineSource = RenderDataSourceEnum.CELL_SET;
                    textBaselineArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ROTATION) { // rotation of text
                if (checkFlags.testTextRotation()) { // src exception
                    checkFlags.clearTextRotation();
                    textRotationSource = RenderDataSourceEnum.CELL_SET;
                    textRotationArray = data;
                }
            } else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) { // text alignment vector
                if (checkFlags.testTextAlignmentVector()) { // src exception
                    checkFlags.clearTextAlignmentVector();
                    textAlignmentVectorSource = RenderDataSourceEnum.CELL_SET;
                    textAlignmentVectorArray = data;
                }
            } else if (tag == DataTagEnum.IMAGE_MAP_AREA) { // image map area
                if (checkFlags.testImageMapArea()) { // src exception
                    checkFlags.clearImageMapArea();
                    imageMapAreaSource = RenderDataSourceEnum.CELL_SET;
                    imageMapAreaArray = data;
                }
            } else if (tag == DataTagEnum.SVG_FORMAT) { // SVG format
                if (checkFlags.testSVGFormat()) { // src exception
                    checkFlags.clearSVGFormat();
                    svgFormatSource = RenderDataSourceEnum.CELL_SET;
                    svgFormatArray = data;
                }
            } else if (tag == DataTagEnum.LINE_WIDTH) { // line width
                if (checkFlags.testLineWidth()) { // src exception
                    checkFlags.clearLineWidth();
                    lineWidthSource = RenderDataSourceEnum.CELL_SET;
                    lineWidthArray = data;
                }
            } else if (tag == DataTagEnum.LINE_PATTERN) { // line pattern
                if (checkFlags.testLinePattern()) { // src exception
                    checkFlags.clearLinePattern();
                    linePatternSource = RenderDataSourceEnum.CELL_SET;
                    linePatternArray = data;
                }
            } 
        } // for

        return checkFlags;
    }

    /**
     * Fills sources in priority order: per-cell data of this cell set, then per-node data of the
     * field, then data attached to the mesh's cell sets. Example: with color and normal requested,
     * the cell data has a color array and the node data has both color and normal. Color comes out
     * CELL and normal comes out NODE, the node color array is ignored, and since no flag remains
     * the cell-set pass is skipped. Attributes found nowhere stay NONE with null arrays.
     */
    public RenderData(IField field, IMesh mesh, CellSetAdapter cellSet, RenderDataFlags flags) {
    	// With nothing requested every source stays NONE and none of field, mesh or cellSet is
    	// read.
    	if (!flags.testAny())
            return;

        // The flags instance is passed through each pass and cleared as attributes are claimed, so
        // what remains after each step is only what is still missing.
        RenderDataFlags checkFlags = assignCellSources(cellSet, flags);
        // Early exits skip lower-priority levels once every requested attribute has been claimed.
        if (!checkFlags.testAny())
            return;

        checkFlags = assignNodeSources(field, checkFlags);
        if (!checkFlags.testAny())
            return;

        // The result is not needed because no further pass follows.
        assignCellSetSources(mesh, checkFlags);
    }

    /**
     * Node-only variant for fields rendered without a cell set. Every claimed source is NODE, and
     * image-map area and SVG format can never be found this way because the node pass has no
     * branch for them.
     */
    public RenderData(IField field, RenderDataFlags flags) {
    	if (!flags.testAny())
            return;

        // Flags left set after this call mark attributes the field's node data does not supply.
        assignNodeSources(field, flags);
    }

    /**
     * The source getters report the current state, which a check or expand call may have reset to
     * NONE since construction; NONE means the matching array must not be used.
     */
    public RenderDataSourceEnum getColorSource() {
        return colorSource;
    }

    public RenderDataSourceEnum getNormalSource() {
    	return normalSource;
    }

    public RenderDataSourceEnum getTextSource() {
        return textSource;
    }

    public RenderDataSourceEnum getGlyphScaleSource() {
        return glyphScaleSource;
    }

    public RenderDataSourceEnum getGlyphOrientationSource() {
        return glyphOrientationSource;
    }

    public RenderDataSourceEnum getGlyphSecondaryOrientationSource() {
        return glyphSecondaryOrientationSource;
    }

    public RenderDataSourceEnum getGlyphSource() {
        return glyphSource;
    }

    public RenderDataSourceEnum getTextureIndexSource() {
        return textureIndexSource;
    }

    public RenderDataSourceEnum getTextUpVectorSource() {
        return textUpVectorSource;
    }

    public RenderDataSourceEnum getTextBaselineSource() {
        return textBaselineSource;
    }

    public RenderDataSourceEnum getTextRotationSource() {
        return textRotationSource;
    }

    public RenderDataSourceEnum getTextAlignmentVectorSource() {
        return textAlignmentVectorSource;
    }

    public RenderDataSourceEnum getImageMapAreaSource() {
        return imageMapAreaSource;
    }

    public RenderDataSourceEnum getSVGFormatSource() {
        return svgFormatSource;
    }

    public RenderDataSourceEnum getLineWidthSource() {
        return lineWidthSource;
    }

    public RenderDataSourceEnum getLinePatternSource() {
        return linePatternSource;
    }

    /**
     * These return whatever adapter was claimed, even after its source was later reset to NONE;
     * they return null only when the attribute was never found.
     */
    public DataArrayAdapter getColorArray() {
        return colorArray;
    }

    public DataArrayAdapter getNormalArray() {
        return normalArray;
    }

    public DataArrayAdapter getTextArray() {
        return textArray;
    }

    public DataArrayAdapter getGlyphScaleArray() {
        return glyphScaleArray;
    }

    public DataArrayAdapter getGlyphOrientationArray() {
        return glyphOrientationArray;
    }

    public DataArrayAdapter getGlyphSecondaryOrientationArray() {
        return glyphSecondaryOrientationArray;
    }

    public DataArrayAdapter getGlyphArray() {
        return glyphArray;
    }

    public DataArrayAdapter getTextureIndexArray() {
        return textureIndexArray;
    }

    public DataArrayAdapter getTextUpVectorArray() {
        return textUpVectorArray;
    }

    public DataArrayAdapter getTextBaselineArray() {
        return textBaselineArray;
    }

    public DataArrayAdapter getTextRotationArray() {
        return textRotationArray;
    }

    public DataArrayAdapter getTextAlignmentVectorArray() {
        return textAlignmentVectorArray;
    }

    public DataArrayAdapter getImageMapAreaArray() {
        return imageMapAreaArray;
    }

    public DataArrayAdapter getSVGFormatArray() {
        return svgFormatArray;
    }

    public DataArrayAdapter getLineWidthArray() {
        return lineWidthArray;
    }

    public DataArrayAdapter getLinePatternArray() {
        return linePatternArray;
    }

    /**
     * Validates the claimed color array before expansion. With no mapper, the array's own element
     * class must be exactly Color, compared by identity. With a mapper, the mapper must not answer
     * NO when asked whether it can produce Color, and any runtime exception from the mapper counts
     * as NO. On failure only the source is reset, which makes expandColorArray return an empty
     * holder.
     */
    public void checkColorType(IDataMap colorMap) {
    	if (colorSource == RenderDataSourceEnum.NONE)
            return;

        // The element class matters only when there is no mapper; with a mapper the mapper's
        // output type decides.
        Class colorType = colorArray.getDataClass();
        if (colorMap == null) {
            if (colorType != colorClass)
            	colorSource =  RenderDataSourceEnum.NONE;
        } else {
            // Any answer other than NO keeps the source.
            try {
                if (colorMap.checkOutputDataType(colorClass) == DataCheckEnum.NO)
                	colorSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	colorSource = RenderDataSourceEnum.NONE;
            }
        }
    }
    
    /**
     * Same pattern as the color check, requiring PointFloat3 elements without a mapper, or a
     * mapper able to output PointFloat3.
     */
    public void checkNormalType(IDataMap normalMap) {
    	if (normalSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = normalArray.getDataClass();
        if (normalMap == null) {
            if (paramType != pointFloat3Class)
            	normalSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if (normalMap.checkOutputDataType(pointFloat3Class) == DataCheckEnum.NO)
                	normalSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	normalSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Text needs String elements, or a mapper that can produce String; a mapper exception drops
     * the text source just like a NO answer.
     */
    public void checkTextType(IDataMap textMap) {
    	if (textSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = textArray.getDataClass();
        if (textMap == null) {
            if (paramType != stringClass)
            	textSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if (textMap.checkOutputDataType(stringClass) == DataCheckEnum.NO)
                	textSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	textSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Scales may be full 3D vectors or single numbers. With no mapper the array must hold
     * PointFloat3 or a type Common.isDataTypeNumeric accepts. With a mapper it is dropped only if
     * the mapper can produce neither PointFloat3 nor double. expandGlyphScaleArray later spreads
     * scalars over all three axes.
     */
    public void checkGlyphScaleType(IDataMap glyphScaleMap) {
    	if (glyphScaleSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = glyphScaleArray.getDataClass();
        if (glyphScaleMap == null) {
            if ((paramType != pointFloat3Class) && !Common.isDataTypeNumeric(paramType))
            	glyphScaleSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                // Both output types are asked about; the source is dropped only when each answer
                // is NO.
                if ((glyphScaleMap.checkOutputDataType(pointFloat3Class) == DataCheckEnum.NO)
                        && (glyphScaleMap.checkOutputDataType(double.class) == DataCheckEnum.NO))
                	glyphScaleSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	glyphScaleSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Primary orientation accepts only PointFloat3 data, or a mapper able to produce PointFloat3;
     * scalars are rejected here, unlike the secondary orientation.
     */
    public void checkGlyphOrientationType(IDataMap glyphOrientationMap) {
    	if (glyphOrientationSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = glyphOrientationArray.getDataClass();
        if (glyphOrientationMap == null) {
            if (paramType != pointFloat3Class)
            	glyphOrientationSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if (glyphOrientationMap.checkOutputDataType(pointFloat3Class) == DataCheckEnum.NO)
                	glyphOrientationSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	glyphOrientationSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Secondary orientation may be a PointFloat3 orientation or a scalar angle. Accepting either
     * here leaves the choice to the two expand variants, which each take only their own kind. With
     * a mapper, the scalar case is tested as float output.
     */
    public void checkGlyphSecondaryOrientationType(IDataMap glyphSecondaryOrientationMap) {
    	if (glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = glyphSecondaryOrientationArray.getDataClass();
        if (glyphSecondaryOrientationMap == null) {
            if ((paramType != pointFloat3Class) && !Common.isDataTypeNumeric(paramType))
            	glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if ((glyphSecondaryOrientationMap.checkOutputDataType(pointFloat3Class) == DataCheckEnum.NO)
                        && (glyphSecondaryOrientationMap.checkOutputDataType(float.class) == DataCheckEnum.NO))
                	glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Glyph arrays are only usable through a mapper, so a null mapper resets the source whatever
     * the array holds. With a mapper, the source is kept if the mapper can produce either
     * IFieldSource or plain Object values.
     */
    public void checkGlyphType(IDataMap glyphMap) {
    	if (glyphSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = glyphArray.getDataClass();
        if (glyphMap == null) {
            glyphSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if ((glyphMap.checkOutputDataType(fieldSourceClass) == DataCheckEnum.NO)
                        && (glyphMap.checkOutputDataType(objectClass) == DataCheckEnum.NO))
                	glyphSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	glyphSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * Texture coordinates must match the texture's dimensionality. Without a mapper, texDims 1
     * needs float, 2 needs PointFloat2, 3 needs PointFloat3, and any other value fails. With a
     * mapper, the expected type is float for 1, PointFloat3 for 3 and PointFloat2 for anything
     * else, so texDims 4 is checked as PointFloat2.
     */
    public void checkTextureIndexType(IDataMap textureIndexMap, int texDims) {
    	if (textureIndexSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = textureIndexArray.getDataClass();
        if (textureIndexMap == null) {
            switch (texDims) {
            case 1:
                if (paramType != float.class) {
                	textureIndexSource = RenderDataSourceEnum.NONE;
                }
                break;
            case 2:
                if (paramType != pointFloat2Class) {
                	textureIndexSource = RenderDataSourceEnum.NONE;
                }
                break;
            case 3:
                if (paramType != pointFloat3Class) {
                	textureIndexSource = RenderDataSourceEnum.NONE;
                }
                break;
            default:
            	textureIndexSource = RenderDataSourceEnum.NONE;
                break;
            }
        } else {
            Class type = pointFloat2Class;
            if (texDims == 1)
                type = float.class;
            else if (texDims == 3)
                type = pointFloat3Class;

            try {
                // The mapper's answer about the single chosen type decides; an exception counts as
                // NO.
                if (textureIndexMap.checkOutputDataType(type) == DataCheckEnum.NO)
                	textureIndexSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	textureIndexSource = RenderDataSourceEnum.NONE;
            }
        }
    }


    /**
     * Image-map areas need String elements, or a mapper able to produce String.
     */
    public void checkImageMapAreaType(IDataMap imageMapAreaMap) {
    	if (imageMapAreaSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = imageMapAreaArray.getDataClass();
        if (imageMapAreaMap == null) {
            if (paramType != stringClass)
            	imageMapAreaSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if (imageMapAreaMap.checkOutputDataType(stringClass) == DataCheckEnum.NO)
                	imageMapAreaSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	imageMapAreaSource = RenderDataSourceEnum.NONE;
            }
        }
    }

    /**
     * With no mapper, the SVG format source is kept only if the array holds String elements.
     */
    public void checkSVGFormatType(IDataMap svgFormatMap) {
    	if (svgFormatSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = svgFormatArray.getDataClass();
        if (svgFormatMap == null) {
            if (paramType != stringClass)
            	svgFormatSource = RenderDataSourceEnum.NONE;
        }
    }

    /**
     * Line widths accept any numeric element type when there is no mapper. With a mapper, the
     * source is kept if the mapper can output at least one of float, double, int, short or byte.
     * The questions stop at the first type it does not refuse, and expandLineWidthArray converts
     * non-float output to float.
     */
    public void checkLineWidthType(IDataMap lineWidthMap) {
    	if (lineWidthSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = lineWidthArray.getDataClass();
        if (lineWidthMap == null) {
            if (!Common.isDataTypeNumeric(paramType))
            	lineWidthSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if ((lineWidthMap.checkOutputDataType(float.class) == DataCheckEnum.NO)
                        && (lineWidthMap.checkOutputDataType(double.class) == DataCheckEnum.NO)
                        && (lineWidthMap.checkOutputDataType(int.class) == DataCheckEnum.NO)
                        && (lineWidthMap.checkOutputDataType(short.class) == DataCheckEnum.NO)
                        && (lineWidthMap.checkOutputDataType(byte.class) == DataCheckEnum.NO))
                	lineWidthSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	lineWidthSource = RenderDataSourceEnum.NONE;
            }
        }
    }
    
    /**
     * Line patterns accept any numeric element type when there is no mapper. With a mapper it
     * needs int, short or byte output, and expandLinePatternArray narrows non-byte output to bytes
     * with a 0..255 range test.
     */
    public void checkLinePatternType(IDataMap linePatternMap) {
    	if (linePatternSource == RenderDataSourceEnum.NONE)
            return;

        Class paramType = linePatternArray.getDataClass();
        if (linePatternMap == null) {
            if (!Common.isDataTypeNumeric(paramType))
            	linePatternSource = RenderDataSourceEnum.NONE;
        } else {
            try {
                if ((linePatternMap.checkOutputDataType(int.class) == DataCheckEnum.NO)
                        && (linePatternMap.checkOutputDataType(short.class) == DataCheckEnum.NO)
                        && (linePatternMap.checkOutputDataType(byte.class) == DataCheckEnum.NO))
                	linePatternSource = RenderDataSourceEnum.NONE;
            } catch (RuntimeException ex) {
            	linePatternSource = RenderDataSourceEnum.NONE;
            }
        }
    }
    
    /**
     * Returns the structure containing the color array and corresponding null mask.
     * 
     *  The inputted color mapper is used for the output and must have pre-checked the type.
     *  If the returned color array member is null, then no color data should be used.
     *  
     * @param colorMap  the color mapper user
     * @return the color information structure
     */
    public ColorInfo expandColorArray(IDataMap colorMap)
    {
    	// A new holder is built on each call, so holders from earlier calls are not changed by
    	// later ones.
    	final ColorInfo colorInfo = new ColorInfo();
    	
    	colorInfo.colorNullMask = null;
        colorInfo.colorArray = null;
        if (colorSource == RenderDataSourceEnum.NONE)
        	return colorInfo;

        if (colorMap == null) {
            // No mapper; assume we don't need to map but availability was checked earlier
        	colorInfo.colorArray = new ArrayColor(colorArray.getValues());
        	colorInfo.colorNullMask = colorArray.getNullMask();
        } else {
            // A mapper that throws is handled like one that returns nothing: result stays null,
            // the source is reset so later queries also see NONE, and the empty holder is
            // returned.
            IDataMap.Result result = null;
            try {
                result = colorMap.mapValues(colorArray.getValues(), colorArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	colorSource = RenderDataSourceEnum.NONE;
            	return colorInfo;
            }

            // The cast relies on checkColorType having confirmed that the mapper produces Color
            // values.
            colorInfo.colorArray = (ArrayColor) result.getArray();
            // The mask handed back is the mapper's, not the array's own.
            colorInfo.colorNullMask = result.getNullMask();
        }
        
        return colorInfo;
    }

    /**
     * Returns the structure containing the glyph orientation array and corresponding null mask.
     * 
     *  The inputted point mapper is used for the output and must have pre-checked the type.
     *  If the returned point array member is null, then no glyph orientation data should be used.
     *  
     * @param glyphOrientationMap  the glyph orientation mapper user
     * @return the glyph information structure
     */
    public PointInfo expandGlyphOrientationArray(IDataMap glyphOrientationMap)
    {
    	// Mirrors expandColorArray, but yields PointFloat3 orientations.
    	final PointInfo glyphInfo = new PointInfo();
    	
    	glyphInfo.pointArray = null;
        glyphInfo.pointNullMask = null;

        // The source is NONE when nothing was found, when checkGlyphOrientationType rejected the
        // array or mapper, or when an earlier expansion failed.
        if (glyphOrientationSource == RenderDataSourceEnum.NONE) {
            return glyphInfo;  // either the param type or the mapper type was not expected
        }

        if (glyphOrientationMap == null) {
            // No mapper; assume we don't need to map (the array was checked commensurately with the param type earlier)
        	glyphInfo.pointArray = new ArrayPointFloat3(glyphOrientationArray.getValues());
        	glyphInfo.pointNullMask = glyphOrientationArray.getNullMask();
        } else {
            IDataMap.Result result = null;
            try {
                // The array's own mask is passed in so the mapper can skip or carry through null
                // entries.
                result = glyphOrientationMap.mapValues(glyphOrientationArray.getValues(), glyphOrientationArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	// Resetting here means a second call returns the empty holder at once, without
            	// retrying the mapper.
            	glyphOrientationSource = RenderDataSourceEnum.NONE;
                return glyphInfo;
            }
            glyphInfo.pointArray = (ArrayPointFloat3) result.getArray();
            glyphInfo.pointNullMask = result.getNullMask();
        }
        
        return glyphInfo;
    }

    /**
     * Returns the structure containing the glyph secondary orientation array (as orientations) and corresponding null mask.
     * 
     *  The inputted point mapper is used for the output and must have pre-checked the type.
     *  If the returned point array member is null, then no glyph secondary orientation data should be used.
     *  
     * @param glyphSecondaryOrientationMap  the glyph secondary orientation (as an orientation) mapper user
     * @return the glyph information structure
     */
    public PointInfo expandGlyphSecondaryOrientationArray(IDataMap glyphSecondaryOrientationMap) {
    	// This variant and expandGlyphSecondaryOrientationArrayAsAngles split the secondary
    	// orientation by kind. This one handles PointFloat3 data, the other handles scalar angles.
    	// Each returns an empty holder for the other's kind without resetting the source, so both
    	// can be called and whichever is filled is used.
    	final PointInfo glyphInfo = new PointInfo();
    	
    	glyphInfo.pointArray = null;
        glyphInfo.pointNullMask = null;

        if (glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE) {
            return glyphInfo;  // either the param type or the mapper type was not expected
        }

        if (glyphSecondaryOrientationMap == null) {
        	// The check for whether we should use the secondary is not only the param type, but whether the map type mapped as an orientation (as opposed to a scale)
        	if (glyphSecondaryOrientationArray.getDataClass() != pointFloat3Class) {
        		// Returning here leaves the source intact so the angle variant can still use the
        		// array.
        		return glyphInfo;
        	}

            // No mapper; assume we don't need to map (the array was checked commensurately with the param type earlier)
        	glyphInfo.pointArray = new ArrayPointFloat3(glyphSecondaryOrientationArray.getValues());
        	glyphInfo.pointNullMask = glyphSecondaryOrientationArray.getNullMask();
        } else {
        	// The check for whether we should use the secondary is not only the param type, but whether the map type mapped as an orientation (as opposed to a scale)
        	if (glyphSecondaryOrientationMap.checkOutputDataType(pointFloat3Class) == DataCheckEnum.NO) {
        		return glyphInfo;
        	}
        	
            IDataMap.Result result = null;
            try {
                result = glyphSecondaryOrientationMap.mapValues(glyphSecondaryOrientationArray.getValues(), glyphSecondaryOrientationArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	// Only a failed mapping resets the shared source, which also disables the angle
            	// variant for the rest of this object's life.
            	glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
                return glyphInfo;
            }
            glyphInfo.pointArray = (ArrayPointFloat3) result.getArray();
            glyphInfo.pointNullMask = result.getNullMask();
        }
        
        return glyphInfo;
    }

    /**
     * Returns the structure containing the glyph secondary orientation array (as angles) and corresponding null mask.
     * 
     *  The inputted point mapper is used for the output and must have pre-checked the type.
     *  If the returned float array member is null, then no glyph secondary orientation data should be used.
     *  
     * @param glyphSecondaryOrientationMap  the glyph secondary orientation (as an angle) mapper user
     * @return the glyph information structure
     */
    public FloatInfo expandGlyphSecondaryOrientationArrayAsAngles(IDataMap glyphSecondaryOrientationMap) {
    	// Counterpart of the orientation variant. It takes the array only when, with no mapper,
    	// the array is not PointFloat3, or when the mapper refuses PointFloat3 output. Example: a
    	// float array of angles with no mapper becomes an ArrayFloat here, while the orientation
    	// variant returns empty for the same array.
    	final FloatInfo glyphAngInfo = new FloatInfo();
    	
    	glyphAngInfo.floatArray = null;
        glyphAngInfo.floatNullMask = null;
        if (glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE) {
            return glyphAngInfo;  // either the param type or the mapper type was not expected
        }

        if (glyphSecondaryOrientationMap == null) {
        	// The check for whether we should use the secondary is not only the param type, but whether the map type mapped as an angle (as opposed to an orientation)
        	if (glyphSecondaryOrientationArray.getDataClass() == pointFloat3Class) {
        		return glyphAngInfo;
        	}

            // No mapper; assume we don't need to map (the array was checked commensurately with the param type earlier)
        	glyphAngInfo.floatArray = new ArrayFloat(glyphSecondaryOrientationArray.getValues());
        	glyphAngInfo.floatNullMask = glyphSecondaryOrientationArray.getNullMask();
        } else {
        	// The check for whether we should use the secondary is not only the param type, but whether the map type mapped as an angle (as opposed to an orientation)
        	if (glyphSecondaryOrientationMap.checkOutputDataType(pointFloat3Class) != DataCheckEnum.NO) {
        		// Any answer other than NO for PointFloat3 means the mapper is handled by the
        		// orientation variant.
        		return glyphAngInfo;
        	}
        	
            IDataMap.Result result = null;
            try {
                result = glyphSecondaryOrientationMap.mapValues(glyphSecondaryOrientationArray.getValues(), glyphSecondaryOrientationArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
                return glyphAngInfo;
            }
            // The cast depends on the mapper producing floats; when the check ran, a refusal of
            // PointFloat3 left float as the only output it could have accepted.
            glyphAngInfo.floatArray = (ArrayFloat) result.getArray();
            glyphAngInfo.floatNullMask = result.getNullMask();
        }
        
        return glyphAngInfo;
    }

    /**
     * Returns the structure containing the glyph scale array (as scales) and corresponding null mask.
     * 
     *  The inputted point mapper is used for the output and must have pre-checked the type.
     *  If the returned point array member is null, then no glyph scale data should be used.
     *  
     * @param glyphScaleMap  the glyph scale mapper user
     * @return the glyph information structure
     */
    public PointInfo expandGlyphScaleArray(IDataMap glyphScaleMap) 
    {
    	// Always returns PointFloat3 scales, converting scalars so renderers need only one code
    	// path.
    	final PointInfo glyphInfo = new PointInfo();
        
        glyphInfo.pointNullMask = null;
        glyphInfo.pointArray = null;
        if (glyphScaleSource == RenderDataSourceEnum.NONE)
            return glyphInfo;

        if (glyphScaleMap == null) {
        	// Scalar scales are broadcast to uniform 3D scales: a value of 2.5 becomes the point
        	// (2.5, 2.5, 2.5).
        	if (glyphScaleArray.getDataClass() != pointFloat3Class)
        		{
        		// Must have checked the numeric data types; common case is that the glyph scale is a scalar
        		ArrayDouble input;
        		NullMask inputMask;

        		// Values are read as doubles whatever numeric type they hold, then narrowed to
        		// float for each axis.
        		input = new ArrayDouble(glyphScaleArray.getValues());
        		inputMask = glyphScaleArray.getNullMask();

        		// The input mask goes out unchanged because every entry keeps its index.
        		glyphInfo.pointNullMask = inputMask;

        		final int numNodes = glyphScaleArray.getNumValues();
        		// The output is one-dimensional with one point per input value, whatever the
        		// input's dimensions were; the mapped path below keeps the result's dimensions
        		// instead.
        		glyphInfo.pointArray = new ArrayPointFloat3(new Dimensions(numNodes));
            		// Without a mask every entry is filled. With one, masked entries are skipped
            		// and keep whatever the new array initially holds, which the same mask then
            		// marks as unused.
            		if (inputMask == null) {
            			for (int i = 0; i < numNodes; i++) {
            				double val = input.getValue(i);
            				PointFloat3 value = new PointFloat3((float) val, (float) val, (float) val);
            				glyphInfo.pointArray.setValue(i, value);}
            		
            			} else {
            				for (int i = 0; i < numNodes; i++) {
            					if (!inputMask.getNull(i)) {
            						double val = input.getValue(i);
            						PointFloat3 value = new PointFloat3((float) val, (float) val, (float) val);
            						glyphInfo.pointArray.setValue(i, value);
            					}
            				}
            			}

            		// Returns early so the PointFloat3 copy below does not replace the broadcast
            		// array.
            		return glyphInfo;
            		}

        	// No mapper; assume we don't need to map (the array was checked commensurately with the param type, or as a scalar)
        	glyphInfo.pointArray = new ArrayPointFloat3(glyphScaleArray.getValues());
        	glyphInfo.pointNullMask = glyphScaleArray.getNullMask();
        } else {
            IDataMap.Result result = null;
            try {
                // An exception here leaves result null and drops the glyph scale source below.
                result = glyphScaleMap.mapValues(glyphScaleArray.getValues(), glyphScaleArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	glyphScaleSource = RenderDataSourceEnum.NONE;
                return glyphInfo;
            }

            ArrayDouble temp;
            NullMask inputMask;

            inputMask = result.getNullMask();
            // The mask is stored before the type is inspected, so every return after this point
            // carries the mapper's mask, even one whose point array is left null.
            glyphInfo.pointNullMask = inputMask;

            Array resultArray = result.getArray();

            // A mapper may output double instead of PointFloat3, as checkGlyphScaleType allows.
            // Numeric output is broadcast the same way as an unmapped scalar, keeping the result's
            // dimensions.
            if (resultArray.getDataType() != pointFloat3Class)
            	{
            		// Output that is neither PointFloat3 nor numeric leaves the point array null
            		// without resetting the source, so callers must test the array as well.
            		if (!Common.isDataTypeNumeric(resultArray.getDataType()))
                    return glyphInfo; // The mapper type is unexpected
            				
            		temp = new ArrayDouble(resultArray);
            		glyphInfo.pointArray = new ArrayPointFloat3(resultArray.getDimensions());

            		final int numNodes = resultArray.getNumValues();
                // Same masked and unmasked broadcast as the unmapped case, so a mapped 0.5 becomes
                // (0.5, 0.5, 0.5).
                if (inputMask == null) {
                	for (int i = 0; i < numNodes; i++) {
                		double val = temp.getValue(i);
                		PointFloat3 value = new PointFloat3((float) val, (float) val,	(float) val);
                		glyphInfo.pointArray.setValue(i, value);
                	}
                
                } else {
                  	for (int i = 0; i < numNodes; i++) {
                  	    if (!inputMask.getNull(i)) {
                  	    	double val = temp.getValue(i);
                  	        PointFloat3 value = new PointFloat3((float) val, (float) val, (float) val);
                  	        glyphInfo.pointArray.setValue(i, value);
                  	    }
                  }
                }
                return glyphInfo;
            }

            // The expected type
            glyphInfo.pointArray = new ArrayPointFloat3(resultArray);
        }
        
        return glyphInfo;
    }

    /**
     * Returns the structure containing the glyph array and corresponding null mask.
     * 
     *  The inputted glyph mapper is used for the output and must have pre-checked the type.
     *  If the returned glyph array member is null, then no glyph data should be used.
     *  
     * @param glyphMap  the glyph mapper user
     * @return the glyph information structure
     */
    public GlyphInfo expandGlyphArray(IDataMap glyphMap)
    {
    	// Glyphs can come only from a mapper's output, so a null mapper yields an empty holder and
    	// disables the glyph source.
    	final GlyphInfo glyphInfo = new GlyphInfo();
    	
    	glyphInfo.glyphArray = null;
        glyphInfo.glyphNullMask = null;
        if (glyphSource == RenderDataSourceEnum.NONE)
            return glyphInfo;
        
        if (glyphMap == null) {
            // Glyphs are only supported through a mapper
            glyphSource = RenderDataSourceEnum.NONE;
        } else {
        	IDataMap.Result result = null;
            try {
                // The raw glyph values and mask go to the mapper, which decides what objects each
                // entry becomes.
                result = glyphMap.mapValues(glyphArray.getValues(), glyphArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
                glyphSource = RenderDataSourceEnum.NONE;
                return glyphInfo;
            }

            // The cast relies on the mapper producing an object array, which checkGlyphType tested
            // as IFieldSource or Object output.
            glyphInfo.glyphArray = (ArrayObject) result.getArray();
            glyphInfo.glyphNullMask = result.getNullMask();
        }
        
        return glyphInfo;
    }
    
    /**
     * Returns the structure containing the line width and corresponding null mask.
     * 
     *  The inputted line width mapper is used for the output and must have pre-checked the type.
     *  If the returned line width array member is null, then no line width data should be used.
     *  
     * @param lineWidthMap  the line width mapper user
     * @return the line width information structure
     */
    public FloatInfo expandLineWidthArray(IDataMap lineWidthMap)
    {
    	// Produces float widths, converting other numeric mapper output when needed.
    	final FloatInfo widthInfo = new FloatInfo();
    	
    	widthInfo.floatArray = null;
        widthInfo.floatNullMask = null;
        if (lineWidthSource == RenderDataSourceEnum.NONE)
            return widthInfo;

        // Without a mapper the check accepted any numeric type, and the values are taken into an
        // ArrayFloat directly.
        if (lineWidthMap == null) {
            // No mapper; assume we don't need to map
        	widthInfo.floatArray = new ArrayFloat(lineWidthArray.getValues());
        	widthInfo.floatNullMask = lineWidthArray.getNullMask();
        } else {
        	IDataMap.Result result = null;
            try {
                // As with the other attributes, a throwing mapper is handled like one that returns
                // nothing.
                result = lineWidthMap.mapValues(lineWidthArray.getValues(), lineWidthArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	lineWidthSource = RenderDataSourceEnum.NONE;
                return widthInfo;
            }
            Array mappedWidth = result.getArray();
            NullMask width_mask = result.getNullMask();
            
            // Mapped values that are not float, such as double 1.5 or int 3, are read as doubles
            // and narrowed to float (1.5f, 3.0f) in a new array with the result's dimensions.
            // Masked entries are skipped and keep whatever the new array initially holds.
            if (lineWidthMap.checkOutputDataType(float.class) == DataCheckEnum.NO) {
                ArrayDouble temp = new ArrayDouble(mappedWidth);
                ArrayFloat dest = new ArrayFloat(mappedWidth.getDimensions());
                final int numNodes = mappedWidth.getNumValues();
                if (width_mask == null) {
                    for (int i = 0; i < numNodes; i++) {
                        double val = temp.getValue(i);
                        float value = (float) val;
                        dest.setValue(i, value);
                    }
                } else {
                    for (int i = 0; i < numNodes; i++) {
                        if (!width_mask.getNull(i)) {
                            double val = temp.getValue(i);
                            float value = (float) val;
                            dest.setValue(i, value);
                        }
                    }
                }
                widthInfo.floatArray = dest;
            } else {
            	// Float output is used as is; the cast creates no copy.
            	widthInfo.floatArray = (ArrayFloat) mappedWidth;
            }
            // The mapper's mask accompanies both the converted and the direct array.
            widthInfo.floatNullMask = width_mask;
        }
        
        return widthInfo;
    }

    /**
     * Returns the structure containing the line pattern and corresponding null mask.
     * 
     *  The inputted line pattern mapper is used for the output and must have pre-checked the type.
     *  If the returned line pattern array member is null, then no line pattern data should be used.
     *  
     * @param linePatternMap  the line pattern mapper user
     * @return the line pattern information structure
     */
    public ByteInfo expandLinePatternArray(IDataMap linePatternMap)
    {
    	// Produces byte patterns, narrowing other integer mapper output after a range test.
    	final ByteInfo linePatternInfo = new ByteInfo();
    	
    	linePatternInfo.byteArray = null;
        linePatternInfo.byteNullMask = null;
        if (linePatternSource == RenderDataSourceEnum.NONE)
            return linePatternInfo;

        if (linePatternMap == null) {
            // Without a mapper, the raw values go straight into an ArrayByte.
            linePatternInfo.byteArray = new ArrayByte(linePatternArray.getValues());
            linePatternInfo.byteNullMask = linePatternArray.getNullMask();
        } else {
        	IDataMap.Result result = null;
            try {
                result = linePatternMap.mapValues(linePatternArray.getValues(), linePatternArray.getNullMask());
            } catch (RuntimeException ex) {
            }
            if ((result == null) || (result.getArray() == null)) {
            	linePatternSource = RenderDataSourceEnum.NONE;
                return linePatternInfo;
            }
            Array mapArray = result.getArray();
            NullMask inputMask = result.getNullMask();
            // Non-byte mapper output is read as ints, and each unmasked value must lie in 0..255
            // before narrowing. Values above 127 wrap to negative Java bytes; for example 200 is
            // stored as -56, which keeps the same 8-bit pattern. The first value outside the
            // range, such as 256 or -1, ends the loop.
            if (linePatternMap.checkOutputDataType(byte.class) == DataCheckEnum.NO) {
                ArrayInt temp = new ArrayInt(mapArray);
                ArrayByte dest = new ArrayByte(mapArray.getDimensions());
                boolean failed = false;
                final int numNodes = mapArray.getNumValues();
                if (inputMask == null) {
                    for (int i = 0; i < numNodes && !failed; i++) {
                        int val = temp.getValue(i);
                        if (val < 0 || val > 255) {
                            failed = true;
                        } else {
                            byte value = (byte) val;
                            dest.setValue(i, value);
                        }
                    }
                } else {
                    for (int i = 0; i < numNodes && !failed; i++) {
                        if (!inputMask.getNull(i)) {
                            int val = temp.getValue(i);
                            if (val < 0 || val > 255) {
                                failed = true;
                            } else {
                                byte value = (byte) val;
                                dest.setValue(i, value);
                            }
                        }
                    }
                }
                // A single out-of-range entry drops the attribute entirely: the partial array is
                // discarded, the source is reset and the empty holder is returned.
                if (failed) {
                    dest = null;
                    linePatternSource = RenderDataSourceEnum.NONE;
                    return linePatternInfo;
                }
                linePatternInfo.byteArray = dest;
            } else {
            	// Byte output from the mapper is used directly, without the range loop.
            	linePatternInfo.byteArray = (ArrayByte) mapArray;
            }
            // Masked entries in a converted array were skipped, so the mask must travel with it.
            linePatternInfo.byteNullMask = inputMask;
        }

        return linePatternInfo;
    }
    
    /**
     * Class tokens shared by the check and expand methods. Element classes are compared against
     * them with == and !=, which works because Java keeps one Class object for each loaded class.
     */
    static Class colorClass = Color.class;
    static Class pointFloat3Class = PointFloat3.class;
    static Class stringClass = String.class;
    static Class fieldSourceClass = IFieldSource.class;
    static Class objectClass = Object.class;
    
    /**
     * Used only for two-dimensional texture coordinates, and as the default texture type when a
     * mapper is given.
     */
    static Class pointFloat2Class = PointFloat2.class;
}
