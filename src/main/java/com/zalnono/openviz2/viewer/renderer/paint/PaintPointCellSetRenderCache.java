/*
 * Hands a point cell set to the PaintRenderer on each execute. It starts the point attribute of
 * the cell set unless colors are inherited, then maps each point to its cell. In a cell pick it
 * sends the points one by one; otherwise it sends all points in one call, with colors, image map
 * areas and SVG formats built by PaintCacheSupport.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.PointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Paint-renderer cache for a point cell set: each execute hands the points, with their colors,
 * image map areas and SVG formats, to the PaintRenderer.
 */
public final class PaintPointCellSetRenderCache extends PointCellSetRenderCache
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	public PaintPointCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
	{
		super(renderer, cellSetIndex, inheritColors);
	}

	public void execute(RenderState state)
	{
		// Each index is one point, so an absent or empty index array draws nothing.
		int numPoints = (_indicesArray == null) ? 0 : _indicesArray.getNumValues();
		if (numPoints == 0)
			return;
		PaintRenderer renderer = (PaintRenderer)_renderer;

		HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
		boolean entireCellSet = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
		if (!_inheritColors)
		{
			// A fully highlighted cell set starts in the highlight color, and
			// PaintCacheSupport.colors then also returns that color once, as a cell-set color.
			Color color = entireCellSet ? state._highlightColor : state._pointColor;
			renderer.startPointCellSet(_cellSetIndex, new PointAttribute(color, state._pointSize), _fieldTransform);
		}

		int[] cellOf = PaintCacheSupport.cellOfPrimitives(_cellCountsArray, numPoints);
		ArrayPointFloat3 points = PaintCacheSupport.points(_coordinatesArray, _indicesArray, 1, 0, numPoints);

		// a cell pick needs each cell on its own
		if (state._eRenMode == RenderModeEnum.PICK_CELLS)
		{
			// Each point goes alone after startCell with its cell index and carries no data, and
			// the method returns before any highlight work.
			for (int i = 0; i < numPoints; i++)
			{
				renderer.startCell(cellOf[i]);
				renderer.processPoints(PaintCacheSupport.points(_coordinatesArray, _indicesArray, 1, i, 1),
					RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null);
			}
			return;
		}

		boolean[] highlighted = null;
		// Per-point highlight flags are computed only when the highlight color is in use and the
		// cell set is not highlighted as a whole.
		if (highlightData.bUseHighlightColor && !entireCellSet)
			highlighted = PaintCacheSupport.highlightedPrimitives(highlightData, cellOf);

		// colors given per point (NODE or CELL) are drawn per point
		Object[] colors = PaintCacheSupport.colors(_colorSource, _colorsArray, _cellSetIndex, _indicesArray, 1,
			highlighted, entireCellSet, state._highlightColor, state._pointColor);
		// Per-cell areas and formats are read through the cell of each point, as cellOfPrimitives
		// assigned it; cell-set ones are read once at the cell set index.
		Object[] areas = PaintCacheSupport.strings(_imageMapAreaSource, _imageMapAreas, _cellSetIndex, cellOf);
		Object[] formats = PaintCacheSupport.strings(_SVGFormatSource, _SVGFormats, _cellSetIndex, cellOf);

		// All points go out in one call, with the source and values of each colors, areas and
		// formats pair unpacked from the arrays.
		renderer.processPoints(points,
			(RenderDataSourceEnum)colors[1], (ArrayColor)colors[0],
			(RenderDataSourceEnum)areas[1], (ArrayString)areas[0],
			(RenderDataSourceEnum)formats[1], (ArrayString)formats[0]);
	}
}
