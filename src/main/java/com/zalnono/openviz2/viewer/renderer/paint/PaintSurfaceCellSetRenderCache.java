/*
 * Hands a triangle or quadrilateral cell set to a PaintRenderer on each execute. execute counts
 * the primitives from the index array, opens the cell set with a surface attribute unless colors
 * are inherited, and maps each primitive to its cell. In cell-pick mode it sends each primitive on
 * its own after startCell; otherwise it gathers colors with highlighting, normals when lighting is
 * needed, image map areas and SVG formats, and sends all primitives in one call. Each piece of
 * per-primitive data travels as a two-element array holding the data and then its source, which
 * process unpacks.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.SurfaceCellSetRenderCache;

import java.awt.Color;

/**
 * Paint-renderer cache for a cell set of triangles or of quadrilaterals (which a quadrilateral
 * mesh is turned into): each execute hands the primitives, with their colors, normals (where the
 * surfaces are lit), image map areas and SVG formats, to the PaintRenderer.
 */
public final class PaintSurfaceCellSetRenderCache extends SurfaceCellSetRenderCache
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	// 3 for triangles, 4 for quadrilaterals
	private int perPrimitive;

	public PaintSurfaceCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors,
		int perPrimitive)
	{
		super(renderer, cellSetIndex, inheritColors);
		this.perPrimitive = perPrimitive;
	}

	public void execute(RenderState state)
	{
		// Integer division, so 12 indices with perPrimitive 3 give 4 triangles. A null index array
		// gives 0, and the method returns before any renderer call.
		int numPrimitives = (_indicesArray == null) ? 0 : _indicesArray.getNumValues() / perPrimitive;
		if (numPrimitives == 0)
			return;
		PaintRenderer renderer = (PaintRenderer)_renderer;

		HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
		// True only when highlighting is on and covers the whole cell set. The whole set is then
		// drawn in the highlight color, with no per-primitive highlight array.
		boolean entireCellSet = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
		// With inherited colors no cell set is opened here.
		if (!_inheritColors)
		{
			Color color = entireCellSet ? state._highlightColor : state._surfColor;
			renderer.startTriangleCellSet(_cellSetIndex,
				new SurfaceAttribute(color, state._surfaceOpacity, null, state._stippleIndex), _fieldTransform);
		}

		int[] cellOf = PaintCacheSupport.cellOfPrimitives(_cellCountsArray, numPrimitives);

		// a cell pick needs each cell on its own
		if (state._eRenMode == RenderModeEnum.PICK_CELLS)
		{
			// The primitives are sent with no colors, normals, areas or formats, so each startCell
			// precedes exactly one primitive.
			for (int p = 0; p < numPrimitives; p++)
			{
				renderer.startCell(cellOf[p]);
				process(renderer, PaintCacheSupport.points(_coordinatesArray, _indicesArray, perPrimitive, p, 1),
					new Object[] { null, RenderDataSourceEnum.NONE }, new Object[] { null, RenderDataSourceEnum.NONE },
					new Object[] { null, RenderDataSourceEnum.NONE }, new Object[] { null, RenderDataSourceEnum.NONE });
			}
			return;
		}

		boolean[] highlighted = null;
		// Left null when highlighting is off or covers the whole cell set.
		if (highlightData.bUseHighlightColor && !entireCellSet)
			highlighted = PaintCacheSupport.highlightedPrimitives(highlightData, cellOf);

		Object[] colors = PaintCacheSupport.colors(_colorSource, _colorsArray, _cellSetIndex, _indicesArray,
			perPrimitive, highlighted, entireCellSet, state._highlightColor, state._surfColor);

		// normals are used only where the surfaces are lit
		Object[] normals = new Object[] { null, RenderDataSourceEnum.NONE };
		if (state.isSurfaceLightingRequired() && _normalsArray != null)
		{
			RenderDataSourceEnum normalSource = _normalSource;
			// With no explicit source, the source follows the generation mode: CELL gives CELL
			// data, and any other mode gives NODE data.
			if (normalSource == null || normalSource == RenderDataSourceEnum.NONE)
			{
				// normals made from the geometry
				normalSource = (_generateNormals == GenerateNormalsEnum.CELL)
					? RenderDataSourceEnum.CELL : RenderDataSourceEnum.NODE;
			}
			normals = PaintCacheSupport.data(normalSource, _normalsArray, _cellSetIndex, _indicesArray, perPrimitive);
		}

		// Both string lookups use cellOf, which maps each primitive to its cell.
		Object[] areas = PaintCacheSupport.strings(_imageMapAreaSource, _imageMapAreas, _cellSetIndex, cellOf);
		Object[] formats = PaintCacheSupport.strings(_SVGFormatSource, _SVGFormats, _cellSetIndex, cellOf);

		process(renderer, PaintCacheSupport.points(_coordinatesArray, _indicesArray, perPrimitive, 0, numPrimitives),
			colors, normals, areas, formats);
	}

	private void process(PaintRenderer renderer, ArrayPointFloat3 points, Object[] colors, Object[] normals,
		Object[] areas, Object[] formats)
	{
		// Any perPrimitive other than 4 is drawn as triangles. The texture slot is always passed
		// as NONE with null data.
		if (perPrimitive == 4)
			renderer.processQuads(points,
				(RenderDataSourceEnum)colors[1], (ArrayColor)colors[0],
				RenderDataSourceEnum.NONE, null, null,
				(RenderDataSourceEnum)normals[1], (ArrayPointFloat3)normals[0],
				(RenderDataSourceEnum)areas[1], (ArrayString)areas[0],
				(RenderDataSourceEnum)formats[1], (ArrayString)formats[0]);
		else
			renderer.processTriangles(points,
				(RenderDataSourceEnum)colors[1], (ArrayColor)colors[0],
				RenderDataSourceEnum.NONE, null, null,
				(RenderDataSourceEnum)normals[1], (ArrayPointFloat3)normals[0],
				(RenderDataSourceEnum)areas[1], (ArrayString)areas[0],
				(RenderDataSourceEnum)formats[1], (ArrayString)formats[0]);
	}
}
