package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Helpers of the paint render caches, which turn the arrays of a cell set cache (node indices,
 * data given per node, per primitive or per cell set, cell counts) into the arrays of primitives
 * that the PaintRenderer process methods take: a point for each corner of each primitive, and
 * data given per point (NODE), per primitive (CELL) or once (CELL_SET).
 */
final class PaintCacheSupport
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	private PaintCacheSupport()
	{
	}

	/**
	 * Returns the cell of each primitive. The cell counts give the number of primitives of each
	 * cell, in order; without them each primitive is its own cell.
	 */
	static int[] cellOfPrimitives(ArrayInt cellCounts, int numPrimitives)
	{
		int[] cellOf = new int[numPrimitives];
		if (cellCounts == null)
		{
			for (int p = 0; p < numPrimitives; p++)
				cellOf[p] = p;
			return cellOf;
		}
		int p = 0;
		int numCells = cellCounts.getNumValues();
		for (int c = 0; c < numCells && p < numPrimitives; c++)
		{
			int count = cellCounts.getValue(c);
			for (int k = 0; k < count && p < numPrimitives; k++)
				cellOf[p++] = c;
		}
		// primitives beyond the counts keep to the last cell
		int last = (numCells > 0) ? numCells - 1 : 0;
		while (p < numPrimitives)
			cellOf[p++] = last;
		return cellOf;
	}

	/**
	 * Returns for each primitive whether its cell is highlighted. The cells are searched in
	 * increasing order, as the highlight data require.
	 */
	static boolean[] highlightedPrimitives(HighlightData highlightData, int[] cellOf)
	{
		int numPrimitives = cellOf.length;
		int numCells = (numPrimitives > 0) ? cellOf[numPrimitives - 1] + 1 : 0;
		boolean[] cellHighlighted = new boolean[numCells];
		highlightData.startCellSet();
		for (int c = 0; c < numCells; c++)
			cellHighlighted[c] = highlightData.findCell(c);
		boolean[] highlighted = new boolean[numPrimitives];
		for (int p = 0; p < numPrimitives; p++)
			highlighted[p] = cellHighlighted[cellOf[p]];
		return highlighted;
	}

	/**
	 * Starts a line or line strip cell set in the line color of the state, or in the highlight
	 * color when the whole cell set is highlighted.
	 */
	static void startLineCellSet(PaintRenderer renderer, RenderState state, int cellSetIndex,
		boolean entireCellSet, Matrix4x4 fieldTransform)
	{
		Color color = entireCellSet ? state._highlightColor : state._lineColor;
		renderer.startLineCellSet(cellSetIndex, new LineAttribute(color, state._lineWidth, state._lineStyle),
			fieldTransform);
	}

	/**
	 * Returns the points of the primitives first to first+num-1.
	 */
	static ArrayPointFloat3 points(ArrayPointFloat3 coordinates, ArrayInt indices, int perPrimitive,
		int first, int num)
	{
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(num * perPrimitive));
		for (int v = 0; v < num * perPrimitive; v++)
			points.setValue(v, coordinates.getValue(indices.getValue(first * perPrimitive + v)));
		return points;
	}

	/**
	 * Returns the colors of the primitives and their source: the highlight color for the whole
	 * cell set or for the highlighted primitives, otherwise the colors of the data.
	 *
	 * @param source the source of the colors of the cache
	 * @param colors the colors of the cache: per node, per primitive or per cell set
	 * @param cellSetIndex the index of the cell set
	 * @param indices the node indices of the primitives
	 * @param perPrimitive the number of nodes of each primitive
	 * @param highlighted which primitives are highlighted, or null
	 * @param entireCellSet true when the whole cell set is highlighted
	 * @param highlightColor the highlight color
	 * @param baseColor the color of primitives without color data
	 * @return the colors (or null) and their source
	 */
	static Object[] colors(RenderDataSourceEnum source, ArrayColor colors, int cellSetIndex,
		ArrayInt indices, int perPrimitive, boolean[] highlighted, boolean entireCellSet,
		Color highlightColor, Color baseColor)
	{
		if (entireCellSet)
			return new Object[] { single(new HighlightColor(highlightColor)), RenderDataSourceEnum.CELL_SET };
		if (source == null || colors == null)
			source = RenderDataSourceEnum.NONE;

		int numPrimitives = indices.getNumValues() / perPrimitive;
		boolean anyHighlighted = false;
		if (highlighted != null)
			for (int p = 0; p < numPrimitives && !anyHighlighted; p++)
				anyHighlighted = highlighted[p];
		Color highlight = anyHighlighted ? new HighlightColor(highlightColor) : null;

		if (source == RenderDataSourceEnum.NODE)
		{
			ArrayColor out = new ArrayColor(new Dimensions(numPrimitives * perPrimitive));
			for (int v = 0; v < numPrimitives * perPrimitive; v++)
			{
				int p = v / perPrimitive;
				out.setValue(v, (anyHighlighted && highlighted[p]) ? highlight
					: colors.getValue(indices.getValue(v)));
			}
			return new Object[] { out, RenderDataSourceEnum.NODE };
		}
		if (source == RenderDataSourceEnum.CELL_SET && !anyHighlighted)
			return new Object[] { single(colors.getValue(cellSetIndex)), RenderDataSourceEnum.CELL_SET };
		if (source == RenderDataSourceEnum.NONE && !anyHighlighted)
			return new Object[] { null, RenderDataSourceEnum.NONE };

		ArrayColor out = new ArrayColor(new Dimensions(numPrimitives));
		for (int p = 0; p < numPrimitives; p++)
		{
			Color color;
			if (anyHighlighted && highlighted[p])
				color = highlight;
			else if (source == RenderDataSourceEnum.CELL)
				color = colors.getValue(p);
			else if (source == RenderDataSourceEnum.CELL_SET)
				color = colors.getValue(cellSetIndex);
			else
				color = baseColor;
			out.setValue(p, color);
		}
		return new Object[] { out, RenderDataSourceEnum.CELL };
	}

	/**
	 * Returns data given per node, per primitive or per cell set (floats, bytes or vectors) for
	 * the primitives, with its source.
	 */
	static Object[] data(RenderDataSourceEnum source, Array values, int cellSetIndex,
		ArrayInt indices, int perPrimitive)
	{
		if (source == null || values == null || source == RenderDataSourceEnum.NONE)
			return new Object[] { null, RenderDataSourceEnum.NONE };
		int numPrimitives = indices.getNumValues() / perPrimitive;
		ArrayInt at;
		if (source == RenderDataSourceEnum.NODE)
		{
			at = new ArrayInt(new Dimensions(numPrimitives * perPrimitive));
			for (int v = 0; v < numPrimitives * perPrimitive; v++)
				at.setValue(v, indices.getValue(v));
		}
		else if (source == RenderDataSourceEnum.CELL)
		{
			at = new ArrayInt(new Dimensions(numPrimitives));
			for (int p = 0; p < numPrimitives; p++)
				at.setValue(p, p);
		}
		else
		{
			at = new ArrayInt(new Dimensions(1));
			at.setValue(0, cellSetIndex);
		}
		return new Object[] { typed(values, values.getValuesAtIndices(at)), source };
	}

	/**
	 * Returns strings given per cell or per cell set (image map areas, SVG formats) for the
	 * primitives, with their source.
	 */
	static Object[] strings(RenderDataSourceEnum source, ArrayString values, int cellSetIndex, int[] cellOf)
	{
		if (source == null || values == null)
			return new Object[] { null, RenderDataSourceEnum.NONE };
		if (source == RenderDataSourceEnum.CELL_SET)
		{
			ArrayString out = new ArrayString(new Dimensions(1));
			out.setValue(0, values.getValue(cellSetIndex));
			return new Object[] { out, RenderDataSourceEnum.CELL_SET };
		}
		if (source == RenderDataSourceEnum.CELL)
		{
			ArrayString out = new ArrayString(new Dimensions(cellOf.length));
			for (int p = 0; p < cellOf.length; p++)
				out.setValue(p, values.getValue(cellOf[p]));
			return new Object[] { out, RenderDataSourceEnum.CELL };
		}
		return new Object[] { null, RenderDataSourceEnum.NONE };
	}

	// an array of the same type as the given one
	private static Array typed(Array like, Array values)
	{
		if (like instanceof ArrayFloat)
			return new ArrayFloat(values);
		if (like instanceof ArrayByte)
			return new ArrayByte(values);
		if (like instanceof ArrayColor)
			return new ArrayColor(values);
		return new ArrayPointFloat3(values);
	}

	/**
	 * Returns an array of one color.
	 */
	static ArrayColor single(Color color)
	{
		ArrayColor colors = new ArrayColor(new Dimensions(1));
		colors.setValue(0, color);
		return colors;
	}
}
