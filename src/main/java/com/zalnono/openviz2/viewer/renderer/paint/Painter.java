package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

/**
 * A Painter draws the primitives that a PaintRenderer hands it into some output: an AWT
 * graphics, a pixel buffer, an SVG document or an image map.
 * <p>
 * The renderer brackets a frame with startScene and finishScene, each viewport with setViewport,
 * startViewport and finishViewport, and each fresco with startFresco and finishFresco. For each
 * set of primitives it sets the attributes (set*Attributes) and the optional per-primitive data
 * arrays (set*Array, after resetArrays), then calls a paint method. Positions are given in
 * normalized device coordinates of the current viewport: x and y run from -1 to 1, left to right
 * and bottom to top, and z from -1 (near) to 1 (far).
 */
public abstract class Painter
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Creates an image from an image producer, such as a MemoryImageSource over a painter's
	 * pixel buffer. The default toolkit makes it, so no component (and no display) is needed.
	 * @param producer the producer of the image pixels
	 * @return the image
	 */
	protected Image createImage(ImageProducer producer)
	{
		return Toolkit.getDefaultToolkit().createImage(producer);
	}

	/**
	 * Sets the graphics to draw into, the kind of output and, for window output, the component
	 * drawn in.
	 * @param graphics graphics for the draw operations
	 * @param outputType output medium type
	 * @param component AWT component for window output, or null
	 */
	public abstract void setOutput(Graphics graphics, OutputTypeEnum outputType, Component component);

	/**
	 * Sets the color the scene is cleared to.
	 * @param backgroundColor background color, or null for no clearing
	 */
	public abstract void setBackgroundColor(Color backgroundColor);

	/**
	 * Sets the whole window, in pixel coordinates, that the scene is drawn in.
	 * @param window display window in pixel coordinates
	 */
	public abstract void setWindow(Viewport window);

	/**
	 * Prepares for scene rendering; the entire scene is drawn within the window.
	 */
	public abstract void startScene();

	/**
	 * Finishes scene rendering.
	 */
	public abstract void finishScene();

	/**
	 * Sets the viewport that normalized device coordinates map to.
	 * @param viewport viewport in pixel coordinates
	 * @param backgroundColor color to fill the viewport with, or null
	 */
	public abstract void setViewport(Viewport viewport, Color backgroundColor);

	/**
	 * Starts drawing into the current viewport.
	 * @param viewportType type of the viewport
	 * @param clearDepth true to clear the depth of the viewport
	 */
	public abstract void startViewport(ViewportTypeEnum viewportType, boolean clearDepth);

	/**
	 * Finishes drawing into the current viewport.
	 */
	public abstract void finishViewport();

	/**
	 * Starts a fresco: the primitives up to finishFresco are flat decorations.
	 */
	public abstract void startFresco();

	/**
	 * Finishes a fresco.
	 * @param cameraPlane plane at the depth that the fresco occupies
	 */
	public abstract void finishFresco(Plane cameraPlane);

	/**
	 * Resets the optional data arrays to none.
	 */
	public abstract void resetArrays();

	/**
	 * Specifies the colors of the primitives.
	 * @param colorValues values for color mapping, or the colors themselves
	 * @param colorMap color mapping from values to colors, or null
	 * @param primaryColors primary colors
	 * @param secondaryColors secondary colors (vertex-based cases only)
	 * @param colorSource what the colors apply to
	 */
	public abstract void setColorArrays(Array colorValues, IDataMap colorMap, ArrayColor primaryColors,
		ArrayColor secondaryColors, RenderDataSourceEnum colorSource);

	/**
	 * Specifies the opacities of the primitives.
	 * @param transparencyValues opacity values
	 * @param transparencySource what the values apply to
	 */
	public abstract void setTransparencyArrays(ArrayFloat transparencyValues, RenderDataSourceEnum transparencySource);

	/**
	 * Specifies texture indices, which index through the layers of a texture.
	 * @param textureIndices coordinates for texture access
	 */
	public abstract void setTextureIndexArray(ArrayPointFloat3 textureIndices);

	/**
	 * Specifies text rotations, in degrees.
	 * @param textAngles text rotation angles
	 * @param textRotationSource what the angles apply to
	 */
	public abstract void setTextRotationArray(ArrayFloat textAngles, RenderDataSourceEnum textRotationSource);

	/**
	 * Specifies line widths.
	 * @param lineWidths line widths
	 * @param lineWidthSource what the widths apply to
	 */
	public abstract void setLineWidthArray(ArrayFloat lineWidths, RenderDataSourceEnum lineWidthSource);

	/**
	 * Specifies line pattern indices.
	 * @param linePatterns line pattern indices
	 * @param linePatternSource what the indices apply to
	 */
	public abstract void setLinePatternArray(ArrayByte linePatterns, RenderDataSourceEnum linePatternSource);

	/**
	 * Specifies line dash offsets that carry a pattern on over the junctions of a polyline.
	 * @param offsets line pattern offsets
	 */
	public abstract void setLinePatternOffsetArray(ArrayFloat offsets);

	/**
	 * Provides the image map area string of each primitive.
	 * @param areas the area strings
	 * @param imageMapAreaSource what the areas apply to
	 */
	public abstract void setImageMapAreaArray(ArrayString areas, RenderDataSourceEnum imageMapAreaSource);

	/**
	 * Provides the SVG format string of each primitive.
	 * @param formats the SVG format strings
	 * @param SVGFormatSource what the formats apply to
	 */
	public abstract void setSVGFormatArray(ArrayString formats, RenderDataSourceEnum SVGFormatSource);

	/**
	 * Sets the point attributes.
	 * @param pointAttributes point attributes
	 */
	public abstract void setPointAttributes(PointAttribute pointAttributes);

	/**
	 * Sets the line attributes.
	 * @param lineAttributes line attributes
	 */
	public abstract void setLineAttributes(LineAttribute lineAttributes);

	/**
	 * Sets the surface attributes.
	 * @param surfaceAttributes surface attributes
	 */
	public abstract void setSurfaceAttributes(SurfaceAttribute surfaceAttributes);

	/**
	 * Sets the text attributes.
	 * @param textAttributes text attributes
	 */
	public abstract void setTextAttributes(TextAttribute textAttributes);

	/**
	 * Paints a set of points.
	 * @param points positions of the points
	 */
	public abstract void paintPoints(ArrayPointFloat3 points);

	/**
	 * Paints line segments; points are taken in pairs.
	 * @param points end points of the segments
	 * @param patternOffsets line pattern offsets, two per segment, or null
	 */
	public abstract void paintLines(ArrayPointFloat3 points, ArrayFloat patternOffsets);

	/**
	 * Paints a connected line strip.
	 * @param points vertices of the strip
	 */
	public abstract void paintLineStrip(ArrayPointFloat3 points);

	/**
	 * Paints triangles; points are taken in threes.
	 * @param points vertices of the triangles
	 */
	public abstract void paintTriangles(ArrayPointFloat3 points);

	/**
	 * Paints a triangle strip.
	 * @param points vertices of the strip
	 */
	public abstract void paintTriangleStrip(ArrayPointFloat3 points);

	/**
	 * Paints quadrilaterals; points are taken in fours.
	 * @param points vertices of the quadrilaterals
	 */
	public abstract void paintQuads(ArrayPointFloat3 points);

	/**
	 * Paints strings facing the viewer.
	 * @param points anchor points of the strings
	 * @param text strings to paint
	 * @param formatted true if the strings hold formatted text
	 * @param alignments alignment code of each string, or null for the attribute alignment
	 * @param fontSizes font size of each string in text scale mode, or null
	 */
	public abstract void paintBillboardText(ArrayPointFloat3 points, ArrayString text, boolean formatted,
		byte[] alignments, ArrayFloat fontSizes);

	/**
	 * Paints prebuilt text bitmaps facing the viewer.
	 * @param points anchor points of the bitmaps
	 * @param bitmaps text bitmaps
	 * @param alignments alignment code of each bitmap, or null for the attribute alignment
	 */
	public abstract void paintBillboardText(ArrayPointFloat3 points, TextBitmap[] bitmaps, byte[] alignments);

	/**
	 * Paints strings lying in space, each in the quadrilateral given by four points.
	 * @param quads corners of the text boxes, four per string
	 * @param text strings to paint
	 * @param formatted true if the strings hold formatted text
	 */
	public abstract void paint3DText(ArrayPointFloat3 quads, ArrayString text, boolean formatted);
}
