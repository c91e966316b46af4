package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.RasterMapPainter;

import java.awt.Point;

/**
 * A PaintRenderer that draws with a RasterMapPainter and generates
 * HTML image maps.
 * 
 * @see IImageMapRenderer
 */
public final class RasterMapRenderer
extends PaintRenderer
implements IImageMapRenderer
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";


/**
 * Create a RasterMapRenderer renderer.
 * 
 */
public RasterMapRenderer () {

	// Every accessor below casts _painter to RasterMapPainter, so _painter must stay that type.
	_painter = new RasterMapPainter ();
	_requiresSorter = false;
	_usesCaches = false;
	// This renderer produces image maps, and it uses no sorter, no caches and single-pass
	// transparency.
	_generatesImageMaps = true;
	_doesTwoPassTransparency = false;
}
/**
 * Gets the image map data.
 * The image map consists of HTML AREA tags with polygon coordinates;
 * an empty string is returned when there is no image map.
 * @return the image map data.
 * @see #setImageMapArea
 */
public String getImageMap () {
	RasterMapPainter.ImageMapShape[] map = ((RasterMapPainter)_painter).getImageMap ();
	// A null map gives an empty string, and so does an empty array because the loop then adds
	// nothing.
	if (map == null)
		return "";
	StringBuffer output = new StringBuffer ();
	for (int i = 0; i < map.length; i ++) {
		Point[] points = map[i]._points;
		String area = map[i]._area;
		// The area text is written into the tag as given. For area href="a.html" and points
		// (1,2),(3,4) the output is <AREA href="a.html" shape="poly" coords="1,2,3,4">.
		output.append ("<AREA " + area + " shape=\"poly\" coords=\"");
		for (int j = 0; j < points.length; j ++) {
			// Commas go only between points, so the coordinate list never starts with a comma.
			if (j != 0)
				output.append (",");
			output.append (points[j].x + "," + points[j].y);
		}
		output.append ("\">");
	}

	return output.toString ();
}	
/**
 * Gets the minimum line width.
 * @return the minimum line width.
 * @see #setMinLineWidth
 */
public int getMinLineWidth () {
	return (((RasterMapPainter)_painter).getMinLineWidth ());
}
/**
 * Gets the minimum size of a Point primitive.
 * @return the minimum point size.
 * @see #setMinPointSize
 */
public int getMinPointSize () {
	return (((RasterMapPainter)_painter).getMinPointSize ());
}
/**
 * Starts traversal at the specified scene root.
 * @param node a GroupSceneNode as the root of a sub-hierarchy to start scene traversal at.
 * @param mode an instance of enum RenderModeEnum describing the intended traversal mode.
 * @param selectionList the selection list.
 * @return the TraverserResultEnum returned by PaintRenderer.
 */
public TraverserResultEnum startSceneRoot (GroupSceneNode node, RenderModeEnum mode, ISelectionList selectionList) {
	// This only delegates to PaintRenderer and does no image-map-specific work.
	return (super.startSceneRoot (node, mode, selectionList));
}
/**
 * Sets the image map area for raster primitives.
 * The text is written as the attributes of each AREA tag, before
 * the shape and coords attributes.
 * @param area the image map area.
 * @see #getImageMap
 */
public void setImageMapArea (String area) {

	((RasterMapPainter)_painter).setImageMapArea (area);
}
/**
 * Sets the minimum width for a line.
 * @param minWidth the minimum line width in pixels.
 * @see #getMinLineWidth
 */
public void setMinLineWidth (int minWidth) {
	// Zero is accepted; only negative widths are rejected, and they never reach the painter.
	if (minWidth < 0)
		throw new IllegalArgumentException ("width must be >= 0");
	((RasterMapPainter)_painter).setMinLineWidth (minWidth);
}
/**
 * Sets the minimum size of a Point primitive.
 * @param minSize the minimum point size in pixels.
 * @see #getMinPointSize
 */
public void setMinPointSize (int minSize) {
	// As with line width, zero is allowed and negative sizes are rejected.
	if (minSize < 0)
		throw new IllegalArgumentException ("size must be >= 0");
	((RasterMapPainter)_painter).setMinPointSize (minSize);
}
}
