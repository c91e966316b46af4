package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

/**
 * The callbacks through which a GeometrySorter hands the sorted primitives back, back to front,
 * for painting. Each callback mirrors the sorter's add method for that kind of primitive and adds
 * the attribute that was current when the primitive was added.
 */
public interface ISortCallbacks
{
	/**
	 * Paints points.
	 * @param points positions of the points
	 * @param colorSource source of the colors
	 * @param colors colors, or null
	 * @param dataMap data map of the colors, or null
	 * @param imageMapAreaSource source of the image map areas
	 * @param imageMapAreas image map areas, or null
	 * @param SVGFormatSource source of the SVG formats
	 * @param SVGFormats SVG formats, or null
	 * @param pointAttribute point attribute
	 */
	public void pointCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
		ArrayColor colors, IDataMap dataMap,
		RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
		RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
		PointAttribute pointAttribute);

	/**
	 * Paints line segments, two points each.
	 * @param points end points of the segments
	 * @param colorSource source of the colors
	 * @param colors colors, or null
	 * @param dataMap data map of the colors, or null
	 * @param imageMapAreaSource source of the image map areas
	 * @param imageMapAreas image map areas, or null
	 * @param lineWidthSource source of the line widths
	 * @param lineWidths line widths, or null
	 * @param linePatternSource source of the line patterns
	 * @param linePatterns line pattern indices, or null
	 * @param SVGFormatSource source of the SVG formats
	 * @param SVGFormats SVG formats, or null
	 * @param offsets line pattern offsets, two per segment, or null
	 * @param lineAttribute line attribute
	 */
	public void lineCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
		ArrayColor colors, IDataMap dataMap,
		RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
		RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths,
		RenderDataSourceEnum linePatternSource, ArrayByte linePatterns,
		RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
		ArrayFloat offsets, LineAttribute lineAttribute);

	/**
	 * Paints triangles, three points each.
	 * @param points vertices of the triangles
	 * @param colorSource source of the colors
	 * @param colors colors, or null
	 * @param dataMap data map of the colors, or null
	 * @param edgeColors edge colors, or null
	 * @param faceColors face colors, or null
	 * @param normalSource source of the normals
	 * @param normalMagnitudes normal magnitudes, or null
	 * @param normals normals, or null
	 * @param imageMapAreaSource source of the image map areas
	 * @param imageMapAreas image map areas, or null
	 * @param SVGFormatSource source of the SVG formats
	 * @param SVGFormats SVG formats, or null
	 * @param surfaceAttribute surface attribute
	 */
	public void triangleCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
		ArrayColor colors, IDataMap dataMap,
		ArrayColor edgeColors, ArrayColor faceColors,
		RenderDataSourceEnum normalSource, ArrayFloat normalMagnitudes, ArrayPointFloat3 normals,
		RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
		RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
		SurfaceAttribute surfaceAttribute);

	/**
	 * Paints 3D text, four corner points per string.
	 * @param points corners of the text boxes
	 * @param text strings
	 * @param formatted true if the strings hold formatted text
	 * @param colorSource source of the colors
	 * @param colors colors, or null
	 * @param dataMap data map of the colors, or null
	 * @param imageMapAreaSource source of the image map areas
	 * @param imageMapAreas image map areas, or null
	 * @param SVGFormatSource source of the SVG formats
	 * @param SVGFormats SVG formats, or null
	 * @param textAttribute text attribute
	 */
	public void threedTextCallback(ArrayPointFloat3 points, ArrayString text, boolean formatted,
		RenderDataSourceEnum colorSource, ArrayColor colors, IDataMap dataMap,
		RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
		RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
		TextAttribute textAttribute);

	/**
	 * Paints billboard text, one anchor point per string.
	 * @param points anchor points of the strings
	 * @param text strings
	 * @param formatted true if the strings hold formatted text
	 * @param bitmaps prebuilt text bitmaps, or null
	 * @param alignments alignment codes, one per string, or null
	 * @param colorSource source of the colors
	 * @param colors colors, or null
	 * @param dataMap data map of the colors, or null
	 * @param imageMapAreaSource source of the image map areas
	 * @param imageMapAreas image map areas, or null
	 * @param rotationSource source of the text rotations
	 * @param rotations text rotations in degrees, or null
	 * @param SVGFormatSource source of the SVG formats
	 * @param SVGFormats SVG formats, or null
	 * @param textAttribute text attribute
	 * @param fontSizes font sizes, one per string, or null
	 */
	public void billboardTextCallback(ArrayPointFloat3 points, ArrayString text, boolean formatted,
		TextBitmap[] bitmaps, byte[] alignments,
		RenderDataSourceEnum colorSource, ArrayColor colors, IDataMap dataMap,
		RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
		RenderDataSourceEnum rotationSource, ArrayFloat rotations,
		RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
		TextAttribute textAttribute, ArrayFloat fontSizes);
}
