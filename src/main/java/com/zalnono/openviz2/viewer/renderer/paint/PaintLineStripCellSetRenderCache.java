/*
 * Hands a line strip cell set to the PaintRenderer on each execute, with one processLineStrip call
 * per strip. Consecutive entries of _loopsArray bound each strip, and one running segment number,
 * counted across all strips, indexes the cell, highlight and per-segment data arrays. Image map
 * areas and SVG formats are expanded once for all segments and then sliced per strip. Colors,
 * widths and patterns are built per strip by the private helpers. In a cell pick each segment is
 * sent alone instead.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.LineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Paint-renderer cache for a line strip cell set. The strips are the runs of _indicesArray that
 * _loopsArray delimits; each segment is a cell. Each execute hands the strips, one at a time,
 * with their data given per node (NODE), per segment (CELL) or per cell set, to the
 * PaintRenderer.
 */
public final class PaintLineStripCellSetRenderCache extends LineStripCellSetRenderCache
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	public PaintLineStripCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean inheritColors)
	{
		super(renderer, cellSetIndex, inheritColors);
	}

	public void execute(RenderState state)
	{
		// At least two loop entries are needed to bound one strip; entries s and s + 1 give the
		// first index of strip s and its end.
		if (_indicesArray == null || _loopsArray == null || _loopsArray.getNumValues() < 2)
			return;
		PaintRenderer renderer = (PaintRenderer)_renderer;

		HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
		boolean entireCellSet = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
		if (!_inheritColors)
			PaintCacheSupport.startLineCellSet(renderer, state, _cellSetIndex, entireCellSet, _fieldTransform);

		// the drawn segments, and the cell of each
		int numStrips = _loopsArray.getNumValues() - 1;
		// A strip of n points has n - 1 segments, and the max stops an empty strip from
		// subtracting one, so loops [0, 3, 3, 5] give 2 + 0 + 1 = 3 segments.
		int numSegments = 0;
		for (int s = 0; s < numStrips; s++)
			numSegments += Math.max(0, _loopsArray.getValue(s + 1) - _loopsArray.getValue(s) - 1);
		if (numSegments == 0)
			return;
		// Cells are assigned over the running segment numbers, so the cell counts run across all
		// strips rather than restarting for each strip.
		int[] cellOf = PaintCacheSupport.cellOfPrimitives(_cellCountsArray, numSegments);

		boolean pickCells = state._eRenMode == RenderModeEnum.PICK_CELLS;
		boolean[] highlighted = null;
		if (highlightData.bUseHighlightColor && !entireCellSet)
			highlighted = PaintCacheSupport.highlightedPrimitives(highlightData, cellOf);

		Object[] areas = PaintCacheSupport.strings(_imageMapAreaSource, _imageMapAreas, _cellSetIndex, cellOf);
		Object[] formats = PaintCacheSupport.strings(_SVGFormatSource, _SVGFormats, _cellSetIndex, cellOf);

		// Running number of the first segment of the current strip. It must advance by the segment
		// count of the strip on every path, the pick path included, or later strips would read the
		// cells and data of other segments.
		int segment = 0;
		for (int s = 0; s < numStrips; s++)
		{
			int start = _loopsArray.getValue(s);
			int numPoints = _loopsArray.getValue(s + 1) - start;
			// Strips of zero or one point have no segments, so skipping them leaves the running
			// number unchanged.
			if (numPoints < 2)
				continue;
			int numStripSegments = numPoints - 1;

			// the strip as consecutive points
			ArrayInt stripIndices = new ArrayInt(new Dimensions(numPoints));
			for (int k = 0; k < numPoints; k++)
				stripIndices.setValue(k, _indicesArray.getValue(start + k));
			// With one point per primitive, the node indices of the strip turn straight into its
			// points, in order.
			ArrayPointFloat3 points = PaintCacheSupport.points(_coordinatesArray, stripIndices, 1, 0, numPoints);

			if (pickCells)
			{
				// Each segment is sent as its own two-point line, after startCell with the cell of
				// that segment, and with no colors or other data.
				for (int k = 0; k < numStripSegments; k++)
				{
					renderer.startCell(cellOf[segment + k]);
					ArrayPointFloat3 ends = new ArrayPointFloat3(new Dimensions(2));
					ends.setValue(0, points.getValue(k));
					ends.setValue(1, points.getValue(k + 1));
					renderer.processLines(ends, RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
						RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null);
				}
				segment += numStripSegments;
				continue;
			}

			Object[] colors = stripColors(state, stripIndices, segment, numStripSegments, highlighted, entireCellSet);
			Object[] widths = stripData(_lineWidthSource, _lineWidthsArray, stripIndices, segment, numStripSegments);
			Object[] patterns = stripData(_linePatternSource, _linePatternsArray, stripIndices, segment, numStripSegments);

			// Areas and formats given per segment are cut down to the segments of this strip;
			// those given once for the cell set pass through whole.
			renderer.processLineStrip(points,
				(RenderDataSourceEnum)colors[1], (ArrayColor)colors[0],
				(RenderDataSourceEnum)widths[1], (ArrayFloat)widths[0],
				(RenderDataSourceEnum)patterns[1], (ArrayByte)patterns[0],
				(RenderDataSourceEnum)areas[1], stripStrings((ArrayString)areas[0], (RenderDataSourceEnum)areas[1], segment, numStripSegments),
				(RenderDataSourceEnum)formats[1], stripStrings((ArrayString)formats[0], (RenderDataSourceEnum)formats[1], segment, numStripSegments));
			segment += numStripSegments;
		}
	}

	// colors of one strip: per point (NODE), per segment (CELL) or once (CELL_SET)
	private Object[] stripColors(RenderState state, ArrayInt stripIndices, int firstSegment, int numSegments,
		boolean[] highlighted, boolean entireCellSet)
	{
		if (entireCellSet)
			return new Object[] { PaintCacheSupport.single(new HighlightColor(state._highlightColor)),
				RenderDataSourceEnum.CELL_SET };
		// Colors without a source or an array count as NONE, so the line color of the state is
		// used below.
		RenderDataSourceEnum source = (_colorSource == null || _colorsArray == null) ? RenderDataSourceEnum.NONE : _colorSource;
		boolean anyHighlighted = false;
		if (highlighted != null)
			for (int k = 0; k < numSegments && !anyHighlighted; k++)
				anyHighlighted = highlighted[firstSegment + k];
		// Without a highlighted segment in this strip, NONE, CELL_SET and NODE colors keep their
		// own form; CELL colors, and any strip with a highlighted segment, fall through to one
		// color per segment.
		if (!anyHighlighted)
		{
			if (source == RenderDataSourceEnum.NONE)
				return new Object[] { null, source };
			if (source == RenderDataSourceEnum.CELL_SET)
				return new Object[] { PaintCacheSupport.single(_colorsArray.getValue(_cellSetIndex)), source };
			if (source == RenderDataSourceEnum.NODE)
			{
				ArrayColor out = new ArrayColor(new Dimensions(stripIndices.getNumValues()));
				for (int k = 0; k < stripIndices.getNumValues(); k++)
					out.setValue(k, _colorsArray.getValue(stripIndices.getValue(k)));
				return new Object[] { out, source };
			}
		}
		// per segment, with the highlighted segments in the highlight color
		Color highlight = new HighlightColor(state._highlightColor);
		ArrayColor out = new ArrayColor(new Dimensions(numSegments));
		// Segment k of the strip reads global segment firstSegment + k; with NODE colors a segment
		// takes the color of its first point, so in a strip of points a, b, c the two segments get
		// the colors of a and b.
		for (int k = 0; k < numSegments; k++)
		{
			int segment = firstSegment + k;
			Color color;
			if (highlighted != null && highlighted[segment])
				color = highlight;
			else if (source == RenderDataSourceEnum.CELL)
				color = _colorsArray.getValue(segment);
			else if (source == RenderDataSourceEnum.CELL_SET)
				color = _colorsArray.getValue(_cellSetIndex);
			else if (source == RenderDataSourceEnum.NODE)
				color = _colorsArray.getValue(stripIndices.getValue(k));
			else
				color = state._lineColor;
			out.setValue(k, color);
		}
		// The result always has one color per segment, so its source is CELL whatever the source
		// of the data.
		return new Object[] { out, RenderDataSourceEnum.CELL };
	}

	// widths or patterns of one strip: per point (NODE), per segment (CELL) or once (CELL_SET)
	private Object[] stripData(RenderDataSourceEnum source, Array values, ArrayInt stripIndices,
		int firstSegment, int numSegments)
	{
		if (source == null || values == null || source == RenderDataSourceEnum.NONE)
			return new Object[] { null, RenderDataSourceEnum.NONE };
		ArrayInt at;
		if (source == RenderDataSourceEnum.NODE)
		{
			// NODE data is read at the node indices of this strip, one value per point.
			at = stripIndices;
		}
		else if (source == RenderDataSourceEnum.CELL)
		{
			// CELL data is indexed by the running segment numbers, so the segments of the second
			// strip follow on from those of the first.
			at = new ArrayInt(new Dimensions(numSegments));
			for (int k = 0; k < numSegments; k++)
				at.setValue(k, firstSegment + k);
		}
		else
		{
			at = new ArrayInt(new Dimensions(1));
			at.setValue(0, _cellSetIndex);
		}
		Array picked = values.getValuesAtIndices(at);
		// The picked values are wrapped again as floats when the source array holds floats, and as
		// bytes otherwise, to match the casts in execute.
		Array typed = (values instanceof ArrayFloat) ? (Array)new ArrayFloat(picked) : (Array)new ArrayByte(picked);
		return new Object[] { typed, source };
	}

	// the strings of the segments of one strip
	private static ArrayString stripStrings(ArrayString values, RenderDataSourceEnum source, int firstSegment,
		int numSegments)
	{
		// Only per-segment strings need slicing; null and cell-set strings are returned as they
		// are.
		if (values == null || source != RenderDataSourceEnum.CELL)
			return values;
		ArrayString out = new ArrayString(new Dimensions(numSegments));
		for (int k = 0; k < numSegments; k++)
			out.setValue(k, values.getValue(firstSegment + k));
		return out;
	}
}
