/*
 * Hands a line cell set to the PaintRenderer on each execute. It reads the highlight state and
 * starts the line attribute of the cell set unless colors are inherited. Then it maps each segment
 * to its cell. In a cell pick it sends the segments one by one; otherwise it expands colors,
 * widths, patterns, image map areas and SVG formats through PaintCacheSupport into one
 * processLines call.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

/**
 * Paint-renderer cache for a line cell set: each execute hands the segments, with their colors,
 * widths, patterns, image map areas and SVG formats, to the PaintRenderer.
 */
public final class PaintLineCellSetRenderCache extends LineCellSetRenderCache
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	public PaintLineCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
	{
		super(renderer, cellSetIndex, inheritColors);
	}

	public void execute(RenderState state)
	{
		// Each line takes two consecutive indices, and the integer division drops an odd trailing
		// index, so 5 indices give 2 lines.
		int numLines = (_indicesArray == null) ? 0 : _indicesArray.getNumValues() / 2;
		if (numLines == 0)
			return;
		PaintRenderer renderer = (PaintRenderer)_renderer;

		HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
		// When the whole cell set is highlighted, the attribute and all colors use the highlight
		// color, and no per-cell search is made.
		boolean entireCellSet = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
		if (!_inheritColors)
			PaintCacheSupport.startLineCellSet(renderer, state, _cellSetIndex, entireCellSet, _fieldTransform);

		// With cell counts [2, 1] and 3 lines, the lines belong to cells 0, 0 and 1.
		int[] cellOf = PaintCacheSupport.cellOfPrimitives(_cellCountsArray, numLines);

		// a cell pick needs each cell on its own
		if (state._eRenMode == RenderModeEnum.PICK_CELLS)
		{
			// Each line goes alone after startCell with its cell index, carrying no colors or
			// other data, and the method returns before any highlight or data work.
			for (int i = 0; i < numLines; i++)
			{
				renderer.startCell(cellOf[i]);
				renderer.processLines(PaintCacheSupport.points(_coordinatesArray, _indicesArray, 2, i, 1),
					RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
					RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null);
			}
			return;
		}

		boolean[] highlighted = null;
		// Per-line flags are needed only for partial highlighting; while they stay null,
		// PaintCacheSupport.colors uses only the data colors or the line color.
		if (highlightData.bUseHighlightColor && !entireCellSet)
			highlighted = PaintCacheSupport.highlightedPrimitives(highlightData, cellOf);

		// The line color of the state is the base for lines without color data; each returned pair
		// holds the values (or null) at 0 and their source at 1, unpacked in that order below.
		Object[] colors = PaintCacheSupport.colors(_colorSource, _colorsArray, _cellSetIndex, _indicesArray, 2,
			highlighted, entireCellSet, state._highlightColor, state._lineColor);
		Object[] widths = PaintCacheSupport.data(_lineWidthSource, _lineWidthsArray, _cellSetIndex, _indicesArray, 2);
		Object[] patterns = PaintCacheSupport.data(_linePatternSource, _linePatternsArray, _cellSetIndex, _indicesArray, 2);
		Object[] areas = PaintCacheSupport.strings(_imageMapAreaSource, _imageMapAreas, _cellSetIndex, cellOf);
		Object[] formats = PaintCacheSupport.strings(_SVGFormatSource, _SVGFormats, _cellSetIndex, cellOf);

		renderer.processLines(PaintCacheSupport.points(_coordinatesArray, _indicesArray, 2, 0, numLines),
			(RenderDataSourceEnum)colors[1], (ArrayColor)colors[0],
			(RenderDataSourceEnum)widths[1], (ArrayFloat)widths[0],
			(RenderDataSourceEnum)patterns[1], (ArrayByte)patterns[0],
			(RenderDataSourceEnum)areas[1], (ArrayString)areas[0],
			(RenderDataSourceEnum)formats[1], (ArrayString)formats[0]);
	}
}
