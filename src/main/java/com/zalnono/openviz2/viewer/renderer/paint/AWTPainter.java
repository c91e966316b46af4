/*
 * Draws 3D scene primitives onto a java.awt.Graphics, mapping normalized device coordinates into a
 * pixel window or viewport. Callers first hand over attributes and per-element data arrays through
 * the setters, then call the paint methods. Those methods read the stored arrays according to each
 * RenderDataSourceEnum: one value for the whole set, one per element, or one per vertex. For
 * window output, startScene sends all drawing to an offscreen image, and finishScene copies that
 * image to the caller's graphics, so the two calls must come in pairs. When the graphics object is
 * a Graphics2D, strokes, gradients, paints and transforms are used; otherwise integer AWT calls
 * and hand-built dashes, thick lines and color steps stand in for them.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.OutlineTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedBitmapTextVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

/**
 * An AWTPainter draws the scene using AWT graphics functions.
 */
public class AWTPainter extends Painter implements ImageObserver {

	private static final String copyrightNotice = 
	"Copyright 1997-2000 Example Vendor";

   /**
    * The data fields up to linePatternSource hold the per-draw inputs from the set...Array
    * methods. Each source enum tells the paint methods whether the matching array is read once
    * (CELL_SET), per element (CELL) or per vertex (NODE). resetArrays sets every one back to null
    * or NONE.
    */
   private Array                     colorValues;
   private IDataMap                  colorMap;
   private ArrayColor                primaryColors;
   private ArrayColor                secondaryColors;
   private RenderDataSourceEnum      colorSource;
   private ArrayFloat                transparencyValues;
   private RenderDataSourceEnum      transparencySource;
   private ArrayPointFloat3          textureIndices;
   private ArrayFloat                textRotations;
   private RenderDataSourceEnum      textRotationSource;
   private ArrayFloat                lineWidths;
   private RenderDataSourceEnum      lineWidthSource;
   private ArrayByte                 linePatterns;
   private RenderDataSourceEnum      linePatternSource;

   /**
    * When non-null, startScene fills the whole window area with this color before anything else is
    * drawn.
    */
   private java.awt.Color            backgroundColor;
   /**
    * Target of every draw call. For window output, startScene replaces it with the offscreen
    * image's graphics until finishScene puts the caller's object back.
    */
   private java.awt.Graphics         graphics;
   private OutputTypeEnum            outputType;
   /**
    * Holds the caller's graphics while graphics points at the offscreen image; finishScene draws
    * the image into it.
    */
   private java.awt.Graphics         windowGraphics;
   /**
    * Kept between scenes and reused. setWindow sets it to null when the window size no longer
    * matches, and startScene then creates a new one.
    */
   private java.awt.Image            offscreenImage;
   private Component                 component;
   /**
    * Pixel size and origin used by toScreenPoint(s). startScene sets them from the window, and
    * setViewport then replaces them with the viewport's values.
    */
   private float                     sceneWidth;
   private float                     sceneHeight;
   private float                     originX;
   private float                     originY;
   private Viewport                  window;
   private Viewport                  viewport;
   private PointAttribute            pointAttributes;
   private LineAttribute             lineAttributes;
   private SurfaceAttribute          surfaceAttributes;
   private TextAttribute             textAttributes;

   /**
    * True only when the current graphics is a Graphics2D. Every cast to Graphics2D in the paint
    * methods is guarded by this flag or by a method that checks it.
    */
   private boolean  graphics2D = false;

   /**
    * Screen dots per inch. Sizes in points (1/72 inch) are multiplied by screenResolution / 72 to
    * get pixels, so at 96 dpi a 3-point width becomes 4 pixels.
    */
   private float  screenResolution;

	   /**
	    * These fields are static, so every instance of the class shares them. saveTransform writes
	    * savedTransform and restoreTransform reads it back.
	    */
	   static Object savedTransform = null;
	   static Vector linePatternTable = null;
	   static Vector stippleTable = null;
	   /**
	    * Built-in dash arrays, in units of line width, used for pattern indices 1 to 3 when the
	    * table has no entry. Elements alternate between dash and gap, and a zero dash draws a dot.
	    */
	   static final float shortDashes[] = { 4, 4 };
	   static final float dashDotPattern[] = { 5, 2, 0, 2 };
	   static final float dotPattern[] = { 0, 3 };
	   /**
	    * Selects how rotated text is drawn; useJava2DRotation and useAntialiasedText read it for
	    * each string.
	    */
	   private RotatedTextModeEnum rotatedTextMode =
			 RotatedTextModeEnum.JAVA2D_EXCEPT_90S;

	/**
	 * Upper limit for colorDistanceSteps, and the length of the row buffers in paintTriangles.
	 */
	final int MaxSteps = 32;

/**
 * Constructor
 */
public AWTPainter() {
   // getScreenResolution can throw, for example HeadlessException without a display. In that case
   // the resolution falls back to the image maker default.
   try {
      screenResolution =
            Toolkit.getDefaultToolkit().getScreenResolution();
   }
   catch (Exception e) {
      screenResolution = ImageMaker.getScreenResolutionDefault();
   }

   // The static tables are replaced here with 4 line-pattern slots and 7 stipple slots, all null,
   // so entries set through an earlier instance are discarded. A null slot makes dashPatternFor
   // use the built-in arrays and createFillPaint use HatchPaint.
   linePatternTable = new Vector();
   for (int i = 0; i < 4; ++i)
      linePatternTable.addElement(null);
   stippleTable = new Vector();
   for (int i = 0; i < 7; ++i)
      stippleTable.addElement(null);
}


/**
 * Get the number of line pattern entries in the painter’s table.
 * @return Number of entries
 */
public int getNumLinePatterns() {
   return linePatternTable.size();
}

/**
 * Add or replace a line pattern entry.  The array of values defines the
 * alternating lengths of dashes and spaces, beginning with a dash.  Odd
 * entries can be set to zero to produce series of dots.  Null may be
 * specified to effect a solid line.
 * @param index Line pattern table index
 * @param pattern Line pattern array
 */
public void setLinePattern(int index, double[] pattern) {
   // An index equal to the current size appends one slot. An index above the size makes
   // Vector.setElementAt throw ArrayIndexOutOfBoundsException.
   int count = linePatternTable.size();
   if (index == count) {  // adding new entry?
      linePatternTable.setSize(count + 1);
   }
   // The doubles are copied into a new float array, because BasicStroke and scaleDashes work with
   // float dashes.
   if (pattern != null) {
      int len = pattern.length;
      float[] fpattern = new float[len];
      for (int i = 0; i < len; ++i)
         fpattern[i] = (float) pattern[i];
      linePatternTable.setElementAt(fpattern, index);
   } else {
      linePatternTable.setElementAt(null, index);
   }
}

/**
 * Get the number of surface stipple entries in the painter’s table.
 * @return Number of entries
 */
public int getNumSurfaceStipples() {
   return stippleTable.size();
}

/**
 * Add or replace a surface stipple entry.
 * @param index Surface stipple table index
 * @param stipple Stipple image
 */
public void setSurfaceStipple(int index, Image stipple) {
   // Appends when index equals the size, the same way setLinePattern does.
   int count = stippleTable.size();
   if (index == count) {  // adding new entry?
      stippleTable.setSize(count + 1);
   }
   stippleTable.setElementAt(stipple, index);
}

   /**
    * Prefers a stipple image stored at stippleIndex and tiles it through StipplePaint in the given
    * color. An index that is out of range or holds no image falls back to HatchPaint, which
    * receives the same index.
    */
   private Paint createFillPaint(int stippleIndex, Color color) {
      Paint paint = null;
      if (stippleTable != null &&
            stippleIndex < stippleTable.size() &&
            stippleTable.elementAt(stippleIndex) != null)
         paint = new StipplePaint((Image) stippleTable.elementAt(stippleIndex), color);
      else {
         paint = new HatchPaint(stippleIndex, color);
      }
      return paint;
   }

   /**
    * Sets the mode for rendering rotated text. This painter
    * optionally uses either Java's native text rendering (supplied through
    * Java2D) or one based on rotating bitmaps. This option
    * sets the mode for using the Java Text rendering options.
    * @param mode the rotated text mode
    */
   public void setRotatedTextMode(RotatedTextModeEnum mode) {
      rotatedTextMode = mode;
   }

/**
 * Set a java.awt.Graphics object to use for rendering operations.  This
 * method also provides an output type which can be used to adjust rendering
 * style as appropriate for the type of medium.  The component is used for
 * window rendering to construct off-screen image drawables.
 *
 * @param graphics Objects for draw operations
 * @param outputType Output medium type
 * @param component Awt component for paint operation (if applicable)
 */
public void setOutput(java.awt.Graphics graphics,
                      OutputTypeEnum outputType, Component component) {
   // The graphics, output type and component are kept until the next call. startScene later swaps
   // graphics for window output.
   this.graphics = graphics;
   this.outputType = outputType;
   this.component = component;
   graphics2D = false;
   // The instanceof check names Graphics2D, which older class libraries may lack. If it does not
   // resolve, NoClassDefFoundError is caught and the integer AWT paths are used.
   try {
      if (graphics instanceof java.awt.Graphics2D)
         graphics2D = true;
   }
   catch (NoClassDefFoundError ex) {
      graphics2D = false; // for compatibility with less-capable Java releases
   }
}

/**
 * Set the background color
 * @param backgroundColor Background color
 */
public void setBackgroundColor(java.awt.Color backgroundColor) {
   this.backgroundColor = backgroundColor;
}


/**
 * Prepares for scene rendering.  The entire scene is drawn within the
 * window boundaries.
 */
public void startScene() {

   // Set up scene parameters.
   sceneWidth = window.getWidth();
   // window must already be set by setWindow, because its size and origin drive the whole scene
   // setup.
   sceneHeight = window.getHeight();

   // Set up an offscreen image to draw into, if we're drawing in a window.
   if (outputType == OutputTypeEnum.WINDOW) {
      // Window output needs a component, because only a component can create the offscreen image.
      Debug.assert_(component != null);

      // The image survives across scenes. setWindow clears it when the size changes, so a new one
      // is made only then.
      if (offscreenImage == null) {
         // Create the offscreen image.
         offscreenImage = component.createImage(window.getWidth(), window.getHeight());
      }
      // This swaps graphics for the offscreen image's graphics and keeps the caller's graphics
      // here; finishScene disposes the offscreen graphics and gives the caller's back.
      windowGraphics = graphics;
      // Every later draw call, the background fill included, goes into the offscreen image until
      // finishScene.
      graphics = offscreenImage.getGraphics();

      // Temporarily override scene origin because the offscreen image is equivalent to the window.
      originX = 0f;
      // Offscreen pixel (0,0) is the window's top-left corner, so the window origin is applied
      // only once, when finishScene copies the image.
      originY = 0f;
   }
   else {
      originX = window.getOriginX();
      originY = window.getOriginY();
   }

   // The background fill covers the full window size at the current origin. For window output that
   // is the whole offscreen image.
   if (backgroundColor != null) {
      graphics.setColor(backgroundColor);
      graphics.fillRect((int) originX, (int) originY,
         window.getWidth(), window.getHeight());
   }
}


/**
 * Finishes scene rendering; for window output the offscreen image is
 * copied to the window.
 */
public void finishScene() {

   // Perform rendering in a window.
   if (outputType == OutputTypeEnum.WINDOW) {
      Debug.assert_(windowGraphics != null);
      Debug.assert_(offscreenImage != null);
      // The image is drawn at the real window origin with black behind it, and this painter is
      // passed as the ImageObserver.
      windowGraphics.drawImage(offscreenImage,
         window.getOriginX(), window.getOriginY(), java.awt.Color.black, this);
      // The offscreen graphics from startScene is disposed and the caller's graphics restored. The
      // image itself stays in use for the next scene.
      graphics.dispose();
      graphics = windowGraphics;
   }
}


/**
 * startViewport, finishViewport, startFresco and finishFresco do nothing here. All viewport
 * mapping happens in setViewport.
 */
public void startViewport(ViewportTypeEnum viewportType, boolean flag) {
}


public void finishViewport() {
}


public void startFresco() {
}


/**
 * @param cameraPlane Plane occupying same space as camera to mark objects
 */
public void finishFresco(Plane cameraPlane) {
}


/**
 * Set the entire window boundaries.
 *
 * @param window Display window in pixel coordinates
 */
public void setWindow(Viewport window) {
   // A copy of the argument is stored, so later changes to the caller's object do not affect this
   // painter.
   this.window = new Viewport(window);

   // getWidth and getHeight with this as observer return the image size. A mismatch in either
   // dimension drops the image so that startScene creates one at the new size.
   if (offscreenImage != null &&
       (this.window.getWidth() != offscreenImage.getWidth(this) ||
       this.window.getHeight() != offscreenImage.getHeight(this))) {
      // Force recreation of offscreen image.
      offscreenImage = null;
   }
}


/**
 * Set the viewport used to map geometry values to display space.
 *
 * @param viewport Viewport in pixel coordinates
 * @param backgroundColor Background color to fill the viewport with, or null
 */
public void setViewport(Viewport viewport, java.awt.Color backgroundColor) {
   // Stores a copy. The origin and scene size below replace those from startScene, so coordinate
   // mapping now uses the viewport. In window mode this replaces the zero origin that startScene
   // set for the offscreen image.
   this.viewport = new Viewport(viewport);

   originX = this.viewport.getOriginX();
   originY = this.viewport.getOriginY();
   sceneWidth = this.viewport.getWidth();
   sceneHeight = this.viewport.getHeight();

   // The optional fill covers only the viewport rectangle, drawn into the current graphics, which
   // may be the offscreen image.
   if (backgroundColor != null) {
      graphics.setColor(backgroundColor);
      graphics.fillRect(this.viewport.getOriginX(), this.viewport.getOriginY(),
         this.viewport.getWidth(), this.viewport.getHeight());
   }
}


/**
 * Resets the array pointers to null
 */
public void resetArrays() {
	// Sets every per-element array back to null and every source to NONE. After this, paint
	// methods use only the attribute objects, because no branch checks against NONE.
	colorValues = null;
	colorMap = null;
	primaryColors = null;
	secondaryColors = null;
	colorSource = RenderDataSourceEnum.NONE;
	transparencyValues = null;
	transparencySource = RenderDataSourceEnum.NONE;
	textureIndices = null;
	textRotations = null;
	textRotationSource = RenderDataSourceEnum.NONE;
	lineWidthSource = RenderDataSourceEnum.NONE;
	lineWidths = null;
	linePatternSource = RenderDataSourceEnum.NONE;
	linePatterns = null;
}


/**
 * Specify color array(s).
 *
 * @param colorValues Values for color mapping
 * @param colorMap Color mapping from values to colors
 * @param primaryColors Primary colors
 * @param secondaryColors Secondary colors (vertex-based cases only)
 * @param colorSource Fresco arrays to use as data source
 */
public void setColorArrays(Array colorValues, IDataMap colorMap, ArrayColor primaryColors,
    ArrayColor secondaryColors, RenderDataSourceEnum colorSource) {
	// The arrays are stored by reference and read later through resolveColor, with index 0 for
	// CELL_SET, the element index for CELL and the vertex index for NODE.
	this.colorValues = colorValues;
	this.colorMap = colorMap;
	this.primaryColors = primaryColors;
	this.secondaryColors = secondaryColors;
	this.colorSource = colorSource;
}


/**
 * Specify transparency array(s).
 *
 * @param transparencyValues Values for transparency mapping.  These values
 * represent opacity (transparency is the complement of opacity).
 * @param transparencySource Fresco arrays to use as data source
 */
public void setTransparencyArrays(ArrayFloat transparencyValues, RenderDataSourceEnum transparencySource) {
	// Stored for completeness; none of the paint methods read transparency.
	this.transparencyValues = transparencyValues;
	this.transparencySource = transparencySource;
}


/**
 * Specify texture indices, which index through the layers of a 3D texture.
 *
 * @param textureIndices Coordinates for texture access
 */
public void setTextureIndexArray(ArrayPointFloat3 textureIndices) {
}


/**
 * Specify a text rotation array (optional alternative to
 * TextAttribute.getAngle()).
 *
 * @param textAngles Text rotation angles
 * @param textRotationSource Fresco arrays to use as data source
 */
public void setTextRotationArray(ArrayFloat textAngles, RenderDataSourceEnum textRotationSource) {
	// Read in paintBillboardText only when the source is NODE or CELL, and then it replaces the
	// attribute angle string by string.
	this.textRotations = textAngles;
	this.textRotationSource = textRotationSource;
}


/**
 * Specify a array of values for mapping to line widths
 * per element.
 *
 * @param lineWidths Line widths at points of line ends
 * @param lineWidthSource Fresco arrays to use as data source
 */
public void setLineWidthArray(ArrayFloat lineWidths, RenderDataSourceEnum lineWidthSource) {
	// paintLines uses these widths as points: value 0 for CELL_SET, the line index for CELL and
	// the first vertex index for NODE.
	this.lineWidths = lineWidths;
	this.lineWidthSource = lineWidthSource;
}


/**
 * Specify a array of values for mapping to line pattern index
 * per element.
 *
 * @param apb Line patterns
 * @param linePatternSource Fresco arrays to use as data source
 */
public void setLinePatternArray(ArrayByte apb, RenderDataSourceEnum linePatternSource) {
	// paintLines reads these bytes as indices into the line-pattern table, with the same indexing
	// rules as the line widths.
	this.linePatterns = apb;
	this.linePatternSource = linePatternSource;
}


/**
 * Specify line dash offsets that compensate for discontinuous change
 * between line substyles at internal junction points.
 *
 * @param af Line pattern offsets
 */
public void setLinePatternOffsetArray(ArrayFloat af) {
}


/**
 * Provides image map area string for each primitive.
 *
 * @param as The area strings
 * @param imageMapIdSource Fresco arrays to use as data source
 */
public void setImageMapAreaArray(ArrayString as, RenderDataSourceEnum imageMapIdSource) {
}


/**
 * Provides SVG format string for each primitive.
 *
 * @param as The SVG format strings
 * @param rdse Fresco arrays to use as data source
 */
public void setSVGFormatArray(ArrayString as, RenderDataSourceEnum rdse) {
}


/**
 * Set point attributes
 * @param pointAttributes Point attributes
 */
public void setPointAttributes(PointAttribute pointAttributes) {
   this.pointAttributes = pointAttributes;
}


/**
 * Set line attributes
 * @param lineAttributes Line attributes
 */
public void setLineAttributes(LineAttribute lineAttributes) {
   this.lineAttributes = lineAttributes;
}


/**
 * Set surface attributes
 * @param surfaceAttributes Surface attributes
 */
public void setSurfaceAttributes(SurfaceAttribute surfaceAttributes) {
   this.surfaceAttributes = surfaceAttributes;
}


/**
 * Set text attributes
 * @param textAttributes Text attributes
 */
public void setTextAttributes(TextAttribute textAttributes) {
   this.textAttributes = textAttributes;
}


/**
 * Paint a set of points.  Points of different sizes require calls to
 * this function with the corresponding sublists.
 *
 * @param apf Data for painting operation
 */
public void paintPoints(ArrayPointFloat3 apf) {

   // Each point is drawn as a filled circle whose diameter is the point size rounded to whole
   // pixels.
   int numPoints = apf.getNumValues();
   int diameter = Math.round(pointAttributes.getPointSize());

   Color color = pointAttributes.getColor();
   // CELL_SET gives the whole set one color, taken from entry 0. NODE and CELL are resolved again
   // for each point inside the loop.
   if (colorSource == RenderDataSourceEnum.CELL_SET) {
      color = resolveColor(colorValues, colorMap, 0);
   }

   for (int j = 0; j < numPoints; j++) {
      PointFloat2 sp = toScreenPoint(apf.getValue(j));
      // Points have no cells, so CELL and NODE both read the color at the point's own index.
      if (colorSource == RenderDataSourceEnum.NODE ||
            colorSource == RenderDataSourceEnum.CELL) {
         color = resolveColor(colorValues, colorMap, j);
      }
      graphics.setColor(color);
      // The oval's bounding box is centered on the point. For size 5 at (100,100),
      // Math.round(97.5) gives a box at (98,98) of 5 by 5 pixels.
      graphics.fillOval(Math.round(sp.getValue(0) - 0.5f * diameter),
         Math.round(sp.getValue(1) - 0.5f * diameter), diameter, diameter);
   }
}


/**
 * Draws each string at its screen anchor. The text is measured, shifted by its alignment box,
 * rotated if needed, and then drawn either straight into graphics, through a Graphics2D rotation,
 * or through a rotated offscreen bitmap. The per-element text color, rotation, alignment byte and
 * size are looked up by the string index.
 */
public void paintBillboardText(ArrayPointFloat3 apf, ArrayString text,
			boolean isFormatting, byte[] alignment, ArrayFloat sizeVector) {

		int numValues = text.getNumValues();
		double angle = textAttributes.getAngle();
		Color color = textAttributes.getColor();

		// One color for the set is resolved before the loop. Per-element colors replace it inside
		// the loop.
		if (colorSource == RenderDataSourceEnum.CELL_SET) {
			color = resolveColor(colorValues, colorMap, 0);
		}
		graphics.setColor(color);

		TextProperty textProperty = textAttributes.toTextProperty();

		// The transform is saved through the shared static field and restored after the loop, so a
		// rotation left behind by a visitor cannot leak into later drawing.
		if (graphics2D)
			saveTransform();

		TextHorizontalAlignmentEnum justification = textAttributes.getHorizontalAlignment();
		TextVerticalAlignmentEnum alignmentY = textAttributes.getVerticalAlignment();

      // multfac is the text size in pixels that is passed to the parsers. In FONT_SIZE mode it is
      // the attribute size in points converted at screen resolution, for example 12 pt at 96 dpi
      // gives 12 * 96 / 72 = 16.
      int multfac = 1;

      if(textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE)
         multfac =(int)(textAttributes.getTextSize() * screenResolution / 72.0f); 

		for (int i = 0; i < numValues; i++) {
			if (colorSource == RenderDataSourceEnum.NODE ||
					colorSource == RenderDataSourceEnum.CELL) {
				color = resolveColor(colorValues, colorMap, i);
				graphics.setColor(color);
			}

      // In TEXT_SCALE mode each string takes its own size from sizeVector, converted from points
      // the same way and truncated to an int.
      if(textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
         multfac = (int)(sizeVector.getValue(i) * screenResolution / 72.0f); 

			PointFloat2 sp = toScreenPoint(apf.getValue(i));
			int originX = Math.round(sp.getValue(0));
			int originY = Math.round(sp.getValue(1));

			String str = text.getValue(i);

			// Formatted strings are parsed for markup, while plain strings go through the simple
			// parser. Both feed the same visitors.
			TextParserBase parser = null;
			if (isFormatting) {
				parser = new FormattedTextParser(str);
			} else {
				parser = new SimpleTextParser(str);
			}

			int baseline;

			// A first pass only measures. The width, total height and first-line ascent it finds
			// decide the alignment offsets, and the ascent becomes the baseline for the drawing
			// pass.
			TextExtentsVisitor extentsVisitor = new TextExtentsVisitor();
         parser.traverse(textProperty, color, extentsVisitor, multfac, 0, 0.0);
			TextExtentsVector extentsVector = extentsVisitor.getExtents();
			baseline = extentsVector.getAscent(0);

			float offsetX = 0.f;
			float offsetY = 0.f;

			// A per-string alignment byte replaces the attribute alignment, and the result stays
			// in effect for later strings in the set that have no byte of their own. Bits 2 and 3
			// choose the horizontal alignment and bits 0 and 1 the vertical one.
			if (alignment != null) {
				byte alignTemp = alignment[i];

				justification = horizontalAlignmentOf(alignTemp);

				alignmentY = verticalAlignmentOf(alignTemp);
			}

			// The offsets move the drawing origin left and up from the anchor. RIGHT shifts by the
			// full width, CENTER by half, and LEFT and TOP leave it unchanged.
			if (justification == TextHorizontalAlignmentEnum.RIGHT) {
				offsetX = extentsVector.getMaxWidth();
			} else if (justification == TextHorizontalAlignmentEnum.CENTER) {
				offsetX = .5f * extentsVector.getMaxWidth();
			}

			// BOTTOM shifts up by the total height, MIDDLE by half of it, and BASELINE by the
			// first line's ascent, so the anchor sits on the baseline.
			if (alignmentY == TextVerticalAlignmentEnum.BOTTOM) {
				offsetY = extentsVector.getTotalHeight();
			} else if (alignmentY == TextVerticalAlignmentEnum.MIDDLE) {
				offsetY = .5f * extentsVector.getTotalHeight();
			} else if (alignmentY == TextVerticalAlignmentEnum.BASELINE) {
				offsetY = baseline;
			}

			// A per-string rotation replaces the attribute angle and, like the alignment, carries
			// over to later strings.
			if (textRotationSource == RenderDataSourceEnum.NODE ||
					textRotationSource == RenderDataSourceEnum.CELL) {
				angle = textRotations.getValue(i);
			}

			double cosA = 1.0f;
			double sinA = 0.0f;
			// An angle that Common.isZero treats as zero skips all rotation work, and cos and sin
			// keep the values 1 and 0.
			boolean rotated = !Common.isZero(angle);
			if (rotated) {
				double radians = Common.degreesToRadians(angle);
				cosA = Math.cos(radians);
				sinA = Math.sin(radians);
			}

			// Angles with magnitude below 2 degrees are not rotated with Java2D. Such small but
			// nonzero angles go through the rotated-bitmap branch.
			boolean java2DRotate = useJava2DRotation(angle);
			boolean antialias = useAntialiasedText(angle);

			// The alignment offset is given in the text's own axes, so it is rotated into screen
			// axes. At 90 degrees, an offset of (40, 0) becomes (0, -40), which moves the origin
			// 40 pixels down.
			if (rotated) {
				// Rotate offsetX and offsetY before adjusting the origin.
				double oldOffsetX = offsetX;
				double oldOffsetY = offsetY;
				offsetX = (float) (cosA * oldOffsetX + sinA * oldOffsetY);
				offsetY = (float) (-sinA * oldOffsetX + cosA * oldOffsetY);
			}

			// Truncation to int, not rounding, sets the pixel origin that both drawing branches
			// receive.
			int drawOriginX = (int) (originX - offsetX);
			int drawOriginY = (int) (originY - offsetY);

			// Text that is not rotated, or that Java2D may rotate, is drawn straight into
			// graphics. Everything else goes through an offscreen bitmap.
			if (!rotated || java2DRotate) {
				// Draw into the graphics object directly.

				AffineTransform oldRenderingTransform = null;
				boolean doTextAntialiasing = false;

				BitmapTextVisitor visitor;
				// A HighlightColor is drawn without the black-background adjustment. Every other
				// color lets the visitor apply it.
				boolean adjustBlackBackground =
					!(color instanceof HighlightColor);

				// Reaching this block with rotated set means java2DRotate was true, which needs
				// graphics2D, so the cast cannot fail.
				if (rotated) {
					// Rotate the coordinate system.
					Graphics2D g2 = (Graphics2D) graphics;
					oldRenderingTransform = g2.getTransform();
					// Antialiasing and fractional metrics are turned on only for this string and
					// turned off again after traverse.
					if (antialias) {
						g2.setRenderingHint(
							RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
						g2.setRenderingHint(
							RenderingHints.KEY_FRACTIONALMETRICS,
							RenderingHints.VALUE_FRACTIONALMETRICS_ON); // improved
																		// rotated
																		// text
																		// quality
						doTextAntialiasing = true;
					}
					// The rotated visitor receives the Graphics2D, the angle and the origin, and
					// it is expected to change the transform. The transform is saved above and put
					// back after drawing.
					visitor = new RotatedBitmapTextVisitor(
						g2, extentsVector,
						textProperty.getJustification(), angle, drawOriginX,
						drawOriginY, adjustBlackBackground);
				} else
					visitor = new BitmapTextVisitor(
						graphics, extentsVector,
						textProperty.getJustification(), drawOriginX, drawOriginY,
						adjustBlackBackground);

				// The second pass draws with the size from measurement and the first-line ascent
				// as baseline, so the glyphs land where the extents said they would.
				parser.traverse(textProperty, color, visitor,
               multfac, baseline, 0.0);

				// The hints are set to OFF rather than back to their earlier values, so a caller
				// that had antialiasing on finds it off after this string.
				if (doTextAntialiasing) {
					// Reset to previous mode for nonantialiased
					// rendering.
					((Graphics2D) graphics).setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
					((Graphics2D) graphics).setRenderingHint(
						RenderingHints.KEY_FRACTIONALMETRICS,
						RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

				}
				// The transform is restored right after each rotated string, so the next string
				// starts from the unrotated transform.
				if (oldRenderingTransform != null) {
					((Graphics2D) graphics)
						.setTransform(oldRenderingTransform);
				}
			} else {
				// Rotate a bitmap and draw that.

				int width = extentsVector.getMaxWidth();
				// The bitmap is exactly the measured text box. The text is drawn in white on
				// black, with the origin at the bitmap's corner and no background adjustment.
				int height = extentsVector.getTotalHeight();
				Bitmap bitmap = new Bitmap(width, height, false);

				// Text in this branch is drawn as plain white glyphs, whatever the text color,
				// because the bitmap is passed to RasterPoly and not drawn directly.
				Graphics g = bitmap.getImage().getGraphics();
				g.setColor(Color.black);
				g.fillRect(0, 0, width, height);
				g.setColor(Color.white);

				BitmapTextVisitor visitor = new BitmapTextVisitor(
					g, extentsVector, textProperty.getJustification(), 0, 0,
					false);

				parser.traverse(textProperty, color, visitor, multfac, baseline, 0.0);

				// RasterPoly draws the bitmap into graphics at the aligned origin, turned by the
				// angle in radians.
				RasterPoly rasterPoly = new RasterPoly(bitmap);
				double radiansAngle = Common.degreesToRadians(angle);
				rasterPoly.draw(graphics, drawOriginX, drawOriginY, 0, 0,
					radiansAngle);

				// The bitmap is disposed after each string, so one is created and released per
				// rotated string.
				bitmap.dispose();
			}
		}

		// Puts back the transform saved before the loop.
		if (graphics2D)
			restoreTransform();
	}


/**
 * Paint a set of textured bitmap characters for some or all of the text symbols.
 *
 * @param apf Location information
 * @param characters Full set of character textures needed by strings
 * @param characterIndices Location within character list of characters for
 *       strings
 */
public void paintBillboardText(ArrayPointFloat3 apf, TextBitmap[] characters, byte[] characterIndices) {

   // Ignored; billboard text is painted from the ArrayString variant.

}


/**
 * Paint a set of strings of a single color.
 *
 * @param quads Location information
 * @param text Strings to paint
 * @param isFormatting True if format should be processed
 */
public void paint3DText(ArrayPointFloat3 quads, ArrayString text, boolean isFormatting) {

   // quads holds four corners per string, so string i uses points 4i to 4i+3. With exactly one
   // string, any points after the first four outline a clip mask.
   int numStrings = text.getNumValues();
   int numPoints = quads.getNumValues();

   Color color = textAttributes.getColor();
   if (colorSource == RenderDataSourceEnum.CELL_SET) {
      color = resolveColor(colorValues, colorMap, 0);
   }
   graphics.setColor(color);

   // These calls read the alignment attributes and discard the results. Placement comes from the
   // quad corners.
   textAttributes.getHorizontalAlignment();
   textAttributes.getVerticalAlignment();

   TextProperty textProperty = textAttributes.toTextProperty();

   // uniform text size is arbitrary and may be solved by the renderer
   // if greater control is required set to an application specific value
   final int uniformRasterTextSize = 24;
   // Outline text is measured and built at size 1000, and the homography then scales it down onto
   // the quad. This keeps the outline precision independent of the final screen size.
   final int uniformGeometricTextSize = 1000;
   int textSize = uniformRasterTextSize;

   for (int i = 0; i < numStrings; i++) {
      if (colorSource == RenderDataSourceEnum.NODE ||
            colorSource == RenderDataSourceEnum.CELL) {
         color = resolveColor(colorValues, colorMap, i);
         graphics.setColor(color);
      }

      // Corner order matters: corners 0 to 3 are matched with the text-box corners (0,h), (w,h),
      // (w,0) and (0,0) in computeHomography.
      PointFloat3[] polyVector = new PointFloat3[4];
      polyVector[0] = quads.getValue(4 * i + 0);
      polyVector[1] = quads.getValue(4 * i + 1);
      polyVector[2] = quads.getValue(4 * i + 2);
      polyVector[3] = quads.getValue(4 * i + 3);

      PointFloat2[] polySP = toScreenPoints(polyVector);

      String str = text.getValue(i);

      TextParserBase parser = null;
      if (isFormatting) {
         parser = new FormattedTextParser(str);
      } else {
         parser = new SimpleTextParser(str);
      }

      TextExtentsVisitor extentsVisitor = new TextExtentsVisitor();

      // Graphics2D draws filled outline polygons mapped through the homography. Plain AWT renders
      // a 24-pixel bitmap and lets RasterPoly warp it onto the quad.
      if (graphics2D) {
         // Measures the string at the large outline size; the extents set the text box that is
         // mapped onto the quad.
         parser.traverse(textProperty, color, extentsVisitor, uniformGeometricTextSize, 0, 0.0);

         TextExtentsVector extentsVector = extentsVisitor.getExtents();

         // draw with outline visitor at large size

         int baseline = extentsVector.getAscent(0);

         int bitmapWidth = extentsVector.getMaxWidth();
         int bitmapHeight = extentsVector.getTotalHeight();

         // The image-space rectangle of the text box, listed in the same corner order as the
         // screen quad, so the homography maps each box corner onto the matching quad corner.
         PointFloat2[] bitmapExtents = new PointFloat2[4];
         bitmapExtents[0] = new PointFloat2(0, bitmapHeight);
         bitmapExtents[1] = new PointFloat2(bitmapWidth, bitmapHeight);
         bitmapExtents[2] = new PointFloat2(bitmapWidth, 0);
         bitmapExtents[3] = new PointFloat2(0, 0);

         // A 3 by 3 projective matrix filled by computeHomography and read by fillPolygons.
         // Entries 0, 3 and 6 give screen x, entries 1, 4 and 7 give screen y, and entries 2, 5
         // and 8 give the divisor.
         float[] homo = new float[9];

         // setup a homogeneous transform to map from text image to screen

         if (computeHomography(homo, polySP, bitmapExtents)) {
            Graphics2D g2d = (Graphics2D) graphics;
            FontRenderContext frc = g2d.getFontRenderContext();

            // clip strings based on mask polygon

            if (numStrings == 1 && numPoints > 4) {

               // The mask points are converted to screen space in order and joined into one closed
               // path, which then limits every fill for this string.
               GeneralPath maskPoly = new GeneralPath();
               for (int m = 4; m < numPoints; m++) {
                  PointFloat3 p3 = quads.getValue(m);
                  PointFloat2 p2 = toScreenPoint(p3);
                  if (m == 4)
                     maskPoly.moveTo(p2.getValue(0), p2.getValue(1));
                  else
                     maskPoly.lineTo(p2.getValue(0), p2.getValue(1));
               }
               maskPoly.closePath();
               g2d.setClip(maskPoly);
            }

            // The outline visitor turns each glyph into vertex strips in text-box coordinates,
            // grouped by character, with flags marking where the color changes.
            OutlineTextVisitor visitor = new OutlineTextVisitor(extentsVector, frc, textProperty.getJustification());
            parser.traverse(textProperty, color, visitor, uniformGeometricTextSize, baseline, 0.0);

            // As with billboard text, a HighlightColor turns off the color switching inside
            // fillPolygons.
            boolean adjustBlackBackground =
               !(color instanceof HighlightColor);

            // draw processed polygonal outline text

            fillPolygons(g2d, visitor.getVertices(), visitor.getStrips(), visitor.getChars(), visitor.getColorChangedFlags(), visitor.getColors(), homo, adjustBlackBackground);

            // unset clipping
            if (numStrings == 1 && numPoints > 4) {
               // setClip(null) removes all clipping from graphics, not only the mask set above.
               g2d.setClip(null);
            }
         }
      } else {
         // Without Graphics2D the string is measured and drawn at the fixed raster size of 24 into
         // a white-on-black bitmap.
         parser.traverse(textProperty, color, extentsVisitor, textSize, 0, 0.0);

         TextExtentsVector extentsVector = extentsVisitor.getExtents();

         int baseline = extentsVector.getAscent(0);

         int bw = extentsVector.getMaxWidth();
         int bh = extentsVector.getTotalHeight();

         Bitmap bitmap = new Bitmap(bw, bh, false);

         Graphics g = bitmap.getImage().getGraphics();
         g.setColor(Color.black);
         g.fillRect(0, 0, bw, bh);
         g.setColor(Color.white);

         BitmapTextVisitor visitor = new BitmapTextVisitor(g, extentsVector,
            textProperty.getJustification(), 0, 0, false);

         parser.traverse(textProperty, color, visitor, textSize, baseline, 0.0);

         // The same corner order as the outline branch, but with the bitmap's own size, so
         // RasterPoly maps bitmap pixels onto the quad.
         PointFloat2[] bitmapExtents = new PointFloat2[4];
         bitmapExtents[0] = new PointFloat2(0, bh);
         bitmapExtents[1] = new PointFloat2(bw, bh);
         bitmapExtents[2] = new PointFloat2(bw, 0);
         bitmapExtents[3] = new PointFloat2(0, 0);

         float[] homo = new float[9];

         // computeHomography always returns true, so the bitmap is always drawn and then disposed.
         if (computeHomography(homo, polySP, bitmapExtents)) {
            RasterPoly rasterPoly = new RasterPoly(bitmap);
            rasterPoly.draw(graphics, homo);
            bitmap.dispose();
         }
      }
   }
}

	/**
	 * Multiplies each dash entry by the line width into sdashes, which must be at least as long as
	 * dashes, and returns the total pattern length. Pattern {5,2,0,2} at width 2 gives {10,4,0,4}
	 * with length 18, and a null pattern gives 0.
	 */
	private float scaleDashes(float[] dashes, float[] sdashes, double width) {
		float dashLength = 0.0f;
		if (dashes != null) {
			for (int di = 0; di < dashes.length; di++) {
				sdashes[di] = dashes[di] * (float) width;
				dashLength += sdashes[di];
			}
		} else {
			dashLength = 0.0f;
		}
		return dashLength;
	}


	/**
 * Paint a set of lines of equal width.
 *
 * @param apf Location information
 * @param patternOffsets Compensation offsets for internal junction points
 */
public void paintLines(ArrayPointFloat3 apf, ArrayFloat patternOffsets) {
   // apf holds two points per segment. An odd trailing point is ignored by the integer division.
   int nlines = apf.getNumValues() / 2;

   Color color = lineAttributes.getColor();
   if (colorSource == RenderDataSourceEnum.CELL_SET) {
      color = resolveColor(colorValues, colorMap, 0);
   }

   float dashLength = 0;

   // Mapped widths are in points and are converted with this factor. The attribute width is used
   // as given.
   double lineAdjuster = (double) screenResolution / 72.0;
   double lw = lineAttributes.getLineWidth();
   boolean lineWidthMapped = false;
   // CELL_SET fixes one width for all lines up front. CELL and NODE set lineWidthMapped, so the
   // width is looked up again for each line.
   if (lineWidthSource == RenderDataSourceEnum.CELL_SET) {
      lw = (double) lineWidths.getValue(0) * lineAdjuster;
   } else if (lineWidthSource != RenderDataSourceEnum.NONE) {
      lineWidthMapped = true;
   }

   // Widths are never below one pixel, so thin or zero widths still draw.
   if (lw < 1) {
      lw = 1;
   }
   java.awt.Stroke stroke = null;

   // The pattern index is chosen like the width: one CELL_SET value up front, or a value per line
   // when mapped.
   int itemp = lineAttributes.getLineStyle();
   boolean patternMapped = false;
   if (linePatternSource == RenderDataSourceEnum.CELL_SET) {
      itemp = (int) linePatterns.getValue(0);
   } else if (linePatternSource != RenderDataSourceEnum.NONE) {
      patternMapped = true;
   }

   // Dashes are scaled once here for the unmapped case. The loop rescales only when the width or
   // the pattern changes from line to line.
   float[] baseDashes = dashPatternFor(itemp);
   float[] dashes = baseDashes;
   if (dashes != null) {
      float[] sdashes = new float[dashes.length];
      dashLength = scaleDashes(dashes, sdashes, lw);
      dashes = sdashes;
   }

   // Each line is converted to screen space and then drawn with its own width, pattern and color.
   for (int i = 0; i < nlines; i++) {
      int vi0 = 2 * i + 0;
      int vi1 = 2 * i + 1;
      PointFloat3[] polyVector = new PointFloat3[2];
      polyVector[0] = apf.getValue(vi0);
      polyVector[1] = apf.getValue(vi1);
      PointFloat2[] polySP = toScreenPoints(polyVector);

      // CELL reads index i and NODE reads the line's first vertex, 2i. The value at the second
      // vertex is never used for width or pattern.
      int arrayIndex = -1;
      if (lineWidthMapped) {
         if (lineWidthSource == RenderDataSourceEnum.CELL) {
            arrayIndex = i;
            lw = (double) lineWidths.getValue(arrayIndex) * lineAdjuster;
         } else if (lineWidthSource == RenderDataSourceEnum.NODE) {
            arrayIndex = vi0;
            lw = (double) lineWidths.getValue(arrayIndex) * lineAdjuster;
         }

         if (lw < 1) {
            lw = 1;
         }
      }

      // The pattern index is looked up again for each line. dashPatternFor returns null for index
      // 0, which means a solid line.
      if (patternMapped) {
         if (linePatternSource == RenderDataSourceEnum.CELL) {
            arrayIndex = i;
            itemp = (int) linePatterns.getValue(arrayIndex);
         } else if (linePatternSource == RenderDataSourceEnum.NODE) {
            arrayIndex = vi0;
            itemp = (int) linePatterns.getValue(arrayIndex);
         }

         baseDashes = dashPatternFor(itemp);
      }

      // Scaled dashes depend on both width and pattern, so a change in either one rebuilds them
      // from baseDashes.
      if (lineWidthMapped || patternMapped) {
         dashes = baseDashes;
         if (dashes != null) {
            float[] sdashes = new float[dashes.length];
            dashLength = scaleDashes(dashes, sdashes, lw);
            dashes = sdashes;
         }
      }

      // Everything except NODE color draws the line in one color. NODE takes the branch below,
      // which fades from one vertex color to the other.
      if (colorSource != RenderDataSourceEnum.NODE) {
         if (colorSource == RenderDataSourceEnum.CELL) {
            arrayIndex = i;
            color = resolveColor(colorValues, colorMap, arrayIndex);
         }
         graphics.setColor(color);

         // Without Graphics2D, a solid line of width one or less uses drawLine, and everything
         // else goes through the polygon-based dash routine.
         if (!graphics2D) {
            // Integer endpoints come from rounding the float screen coordinates.
            if (dashes == null && lw <= 1) {
               int x1 = Math.round(polySP[0].getValue(0));
               int y1 = Math.round(polySP[0].getValue(1));
               int x2 = Math.round(polySP[1].getValue(0));
               int y2 = Math.round(polySP[1].getValue(1));
               graphics.drawLine(x1, y1, x2, y2);
            } else {
               drawThickDashedLine(graphics, polySP[0], null, polySP[1], null, lw,
                  dashes);
            }
         } else {
            // The phase shifts the dash pattern so that it continues across joints between lines.
            float dashPhase = 0;
            if (dashes != null) {
               if (patternOffsets != null) {
                  // IEEEremainder can give a negative result, which is wrapped into [0,
                  // dashLength). With length 18, an offset of 25 gives 7, and an offset of -5
                  // gives -5 and then 13.
                  double offset = Math.IEEEremainder(patternOffsets.getValue(2 * i + 0), dashLength);
                  if (offset < 0) {
                     offset += dashLength;
                  }
                  dashPhase = (float) offset;
               }
               stroke = new BasicStroke((float) lw,
                  BasicStroke.CAP_ROUND,
                  BasicStroke.JOIN_ROUND,
                  0f,
                  dashes, dashPhase);
            } else {
               // A solid stroke with round caps and joins at the same width as the dashed one.
               stroke = new BasicStroke((float) lw,
                  BasicStroke.CAP_ROUND,
                  BasicStroke.JOIN_ROUND,
                  0f,
                  null, 0f);
            }
            ((Graphics2D) graphics).setStroke(stroke);
            ((Graphics2D) graphics).draw(new Line2D.Float(
               polySP[0].getValue(0), polySP[0].getValue(1),
               polySP[1].getValue(0), polySP[1].getValue(1)));
         }
      } else {
         // Per-vertex colors come from the line's two vertex indices, 2i and 2i+1.
         java.awt.Color color0 = resolveColor(colorValues, colorMap, vi0);
         java.awt.Color color1 = resolveColor(colorValues, colorMap, vi1);

         // Without Graphics2D, both dash routines split the line into steps and set each step to a
         // blended color.
         if (!graphics2D) {
            if (lw > 1) {
               drawThickDashedLine(graphics, polySP[0], color0, polySP[1],
                  color1, lw, dashes);
            } else {
               drawDashedLine(graphics, polySP[0], color0, polySP[1], color1,
                  dashes);
            }
         } else {
            // Same phase calculation as the single-color branch. Without dashes, the phase stays 0
            // and the dash array passed to BasicStroke is null.
            float dashPhase = 0f;
            if (dashes != null) {
               if (patternOffsets != null) {
                  double offset = Math.IEEEremainder(
                     patternOffsets.getValue(2 * i + 0), dashLength);
                  if (offset < 0) {
                     offset += dashLength;
                  }
                  dashPhase = (float) offset;
               }
               stroke = new BasicStroke((float) lw,
                  BasicStroke.CAP_ROUND,
                  BasicStroke.JOIN_ROUND,
                  0f,
                  dashes,
                  dashPhase);
            } else {
               stroke = new BasicStroke((float) lw,
                  BasicStroke.CAP_ROUND,
                  BasicStroke.JOIN_ROUND,
                  0f,
                  dashes, dashPhase);
            }
            ((Graphics2D) graphics).setStroke(stroke);
            java.awt.geom.Point2D.Float p0 = new Point2D.Float(
               polySP[0].getValue(0), polySP[0].getValue(1));
            java.awt.geom.Point2D.Float p1 = new Point2D.Float(
               polySP[1].getValue(0), polySP[1].getValue(1));
            // A GradientPaint between the two screen endpoints shades the stroke from color0 to
            // color1. It stays set on graphics until a later setColor or setPaint replaces it.
            java.awt.Paint paint = new GradientPaint(p0, color0, p1, color1);

            Graphics2D g2 = (Graphics2D) graphics;
            g2.setPaint(paint);
            g2.draw(new Line2D.Float(p0, p1));
         }
      }
   }
}


/**
 * paintLineStrip, paintQuads and paintTriangleStrip leave their input undrawn.
 */
public void paintLineStrip(ArrayPointFloat3 vertices) {
}


/**
 * Paint a set of quadrilaterals of uniform attributes.
 *
 * @param vertices Location information for all quadrilaterals
 */
public void paintQuads(ArrayPointFloat3 vertices) {
}


/**
 * Paint a set of triangles of uniform attributes.
 *
 * @param vertices Location information for all triangles
 */
public void paintTriangles(ArrayPointFloat3 vertices) {

   // vertices holds three points per triangle, and leftover points are ignored.
   final int NVERTS = 3;

   int numTriangles = vertices.getNumValues() / NVERTS;

   // The clip bounds are read and the result is not used.
   graphics.getClipBounds();

   Color color = surfaceAttributes.getColor();
   if (colorSource == RenderDataSourceEnum.CELL_SET) {
      color = resolveColor(colorValues, colorMap, 0);
   }

   // A stipple index of 0 means a plain fill. Any other value makes the Graphics2D paths fill
   // through createFillPaint.
   int stippleIndex = surfaceAttributes.getStippleIndex();

   for (int i = 0; i < numTriangles; i++) {
      int vi0 = NVERTS * i + 0;
      int vi1 = NVERTS * i + 1;
      int vi2 = NVERTS * i + 2;
      PointFloat3[] polyVector = new PointFloat3[3];
      polyVector[0] = vertices.getValue(vi0);
      polyVector[1] = vertices.getValue(vi1);
      polyVector[2] = vertices.getValue(vi2);
      PointFloat2[] polySP = toScreenPoints(polyVector);

      // NODE color shades the triangle by cutting it into rows of small flat triangles, each
      // filled with a blend of the three vertex colors.
      if (colorSource == RenderDataSourceEnum.NODE) {

         Color color0 = resolveColor(colorValues, colorMap, vi0);
         Color color1 = resolveColor(colorValues, colorMap, vi1);
         Color color2 = resolveColor(colorValues, colorMap, vi2);

         int steps[] = new int[3];

         // Each edge gets one more than its color-distance step count, so an edge with no color
         // change still has one step. For example, gray 128 against black gives 10 steps, so the
         // edge gets 11.
         steps[0] = 1 + colorDistanceSteps(color0, color1);
         steps[1] = 1 + colorDistanceSteps(color1, color2);
         steps[2] = 1 + colorDistanceSteps(color2, color0);

         // Finds the edge with the most steps. The vertices are then rotated so that this edge
         // runs from vertex 0 to vertex 1 and becomes the first row.
         int right = 0;
         for (int v = 1; v < 3; v++) {
            if (steps[v] > steps[right]) {
               right = v;
            }
         }

         // rotate the vertices so that the edge with the most steps comes first
         Color colorA[] =
            new Color[3];
         PointFloat2[] polyVectorA = new PointFloat2[3];
         int stepsA[] = new int[3];
         // Vertex v of the rotated triangle is original vertex (v + right) mod 3. Its color, point
         // and edge step count move together.
         for (int v = 0; v < 3; v++) {
            int ov = (v + right) % 3;

            colorA[v] = resolveColor(colorValues, colorMap, vi0 + ov);
            polyVectorA[v] = new PointFloat2(polySP[ov]);
            stepsA[v] = steps[ov];
         }
         color0 = colorA[0];
         color1 = colorA[1];
         color2 = colorA[2];
         polySP = polyVectorA;
         steps = stepsA;

         PointFloat2 a = new PointFloat2(polySP[0]);
         PointFloat2 b = new PointFloat2(polySP[1]);

         // The first row divides edge 0–1 into numSteps equal parts, with rounded pixel positions
         // stored in divX and divY.
         int numSteps = steps[0];

         int divX[] = new int[MaxSteps];
         int divY[] = new int[MaxSteps];

         // The end points are stored directly instead of interpolated, so rounding cannot move the
         // triangle's corners.
         divX[0] = Math.round(a.getValue(0));
         divY[0] = Math.round(a.getValue(1));
         for (int y = 1; y < numSteps; y++) {
            float t = (float) y / numSteps;
            PointFloat2 p = interpolatePoint(a, b, t);
            divX[y] = Math.round(p.getValue(0));
            divY[y] = Math.round(p.getValue(1));
         }
         divX[numSteps] = Math.round(b.getValue(0));
         divY[numSteps] = Math.round(b.getValue(1));

         // Each pass walks one row toward vertex 2. Point a moves along edge 0–2, point b along
         // edge 1–2, and each new row has one division fewer than the previous one. The loop ends
         // when both edges have used all their steps.
         for (int row = 0; true; row++) {
            // doneS and doneT report whether edges 2–0 and 1–2 have run out of steps. Only when
            // both have does the final fan toward vertex 2 get drawn.
            boolean doneS =
               (row + 1 >= steps[2]);
            boolean doneT =
               (row + 1 >= steps[1]);
            Color leftColor;
            Color rightColor;
            {
               // adjust to center color samples except for extremes
               int scNext = row + 1;

               // Row colors are sampled at fractions scaled by steps + 1 and clamped below the
               // end, so the samples never reach pure vertex 2. For a triangle with every edge at
               // one step, leftColor is color0 and rightColor is color1, and the single final
               // triangle gets their 50% blend.
               if (scNext >= steps[2]) {
                  scNext = steps[2] - 1;
               }
               float scFraction = (float) scNext / (steps[2] + 1);
               leftColor =
                  blendColors(color0, color2, scFraction);

               int scThis = (row + 1);
               if (scThis >= steps[1]) {
                  scThis = steps[1] - 1;
               }
               float scThisFraction = (float) scThis / (steps[1] + 1);
               rightColor =
                  blendColors(color1, color2, scThisFraction);
            }

            // Once an edge has no steps left, its end point stops moving and stays at its last
            // interpolated position.
            if (!doneS) {
               float t = (float) (row + 1) / steps[2];
               a = interpolatePoint(polySP[0], polySP[2], t);
            }

            if (!doneT) {
               float t = (float) (row + 1) / steps[1];
               b = interpolatePoint(polySP[1], polySP[2], t);
            }

            // The last row fans out to vertex 2: each division of the current row forms one
            // triangle with vertex 2. The colors step across from leftColor to rightColor at
            // multiples of 1 / (numSteps + 1).
            if (doneS && doneT) {
               // final line

               int[] x = new int[3];
               int[] y = new int[3];

               x[2] = Math.round(polySP[2].getValue(0));
               y[2] = Math.round(polySP[2].getValue(1));

               float fc;
               float dc;
               {
                  fc = (float) 1 / (numSteps + 1);
                  dc = fc;
               }

               // chew left-right
               for (int k = 0; k < numSteps; k++) {
                  {
                     Color centerColor =
                        blendColors(leftColor, rightColor, fc);
                     fc += dc;
                     color = centerColor;
                  }
                  x[0] = divX[k];
                  y[0] = divY[k];
                  x[1] = divX[k + 1];
                  y[1] = divY[k + 1];
                  graphics.setColor(color);

                  if (graphics2D) {
                     Graphics2D g2d = (Graphics2D) graphics;
                     if (stippleIndex != 0) {
                        Paint paint =
                           createFillPaint(stippleIndex, color);
                        if (paint != null) {
                           g2d.setPaint(paint);
                        }
                     }
                  }
                  graphics.fillPolygon(x, y, 3);
               }
               break;
            }

            // The next row has one division fewer, which keeps the strip between rows triangular.
            numSteps--;

            // subdivide the next row
            int nextX[] = new int[MaxSteps];
            int nextY[] = new int[MaxSteps];

            // Divides the next row between the new a and b, again with the end points stored
            // exactly.
            nextX[0] = Math.round(a.getValue(0));
            nextY[0] = Math.round(a.getValue(1));
            for (int k = 1; k < numSteps; k++) {
               float t = (float) k / numSteps;
               PointFloat2 p = interpolatePoint(a, b, t);
               nextX[k] = Math.round(p.getValue(0));
               nextY[k] = Math.round(p.getValue(1));
            }
            nextX[numSteps] = Math.round(b.getValue(0));
            nextY[numSteps] = Math.round(b.getValue(1));

            // paint an intermediate line

            int[] x = new int[3];
            int[] y = new int[3];

            // chew left-right

            float fc;
            float dc;
            {
               // Each division of the strip fills two triangles, so the color fraction moves in
               // half steps of 1 / (2 (numSteps + 1)).
               fc = (float) 1 / (2 * (numSteps + 1));
               dc = fc;
            }

            // For each division, k..k+1 on the current row and k on the next row form a downward
            // triangle, and k+1 on the current row with k..k+1 on the next row form an upward one.
            // Each gets the next blended color.
            for (int k = 0; k < numSteps; k++) {
               {
                  Color centerColorA =
                     blendColors(leftColor, rightColor, fc);
                  fc += dc;

                  Color centerColorB =
                     blendColors(leftColor, rightColor, fc);
                  fc += dc;

                  // In the Graphics2D branch below, a stipple paint set with setPaint replaces
                  // this color for the fill.
                  color = centerColorA;
                  x[0] = divX[k];
                  y[0] = divY[k];
                  x[1] = divX[k + 1];
                  y[1] = divY[k + 1];
                  x[2] = nextX[k + 0];
                  y[2] = nextY[k + 0];

                  graphics.setColor(color);

                  if (graphics2D) {
                     Graphics2D g2d = (Graphics2D) graphics;
                     if (stippleIndex != 0) {
                        Paint paint =
                           createFillPaint(stippleIndex, color);
                        if (paint != null) {
                           g2d.setPaint(paint);
                        }
                     }
                  }
                  graphics.fillPolygon(x, y, 3);

                  // The second, upward triangle shares the edge from current point k+1 to next
                  // point k with the first one.
                  x[0] = divX[k + 1];
                  y[0] = divY[k + 1];
                  x[1] = nextX[k + 1];
                  y[1] = nextY[k + 1];
                  x[2] = nextX[k + 0];
                  y[2] = nextY[k + 0];

                  color =
                     centerColorB;
                  graphics.setColor(color);

                  if (graphics2D) {
                     Graphics2D g2d = (Graphics2D) graphics;
                     if (stippleIndex != 0) {
                        Paint paint =
                           createFillPaint(stippleIndex, color);
                        if (paint != null) {
                           g2d.setPaint(paint);
                        }
                     }
                  }
                  graphics.fillPolygon(x, y, 3);
               }
            }
            {
               // Closes the strip on the right: current-row points numSteps and numSteps+1 with
               // next-row point numSteps. Each row has one more point than the row after it.
               x[0] = divX[numSteps + 0];
               y[0] = divY[numSteps + 0];
               x[1] = divX[numSteps + 1];
               y[1] = divY[numSteps + 1];
               x[2] = nextX[numSteps + 0];
               y[2] = nextY[numSteps + 0];

               Color centerColor =
                  blendColors(leftColor, rightColor, fc);
               fc += dc;
               color =
                  centerColor;
               graphics.setColor(color);

               if (graphics2D) {
                  Graphics2D g2d = (Graphics2D) graphics;
                  if (stippleIndex != 0) {
                     Paint paint = createFillPaint(stippleIndex,
                        color);
                     if (paint != null) {
                        g2d.setPaint(paint);
                     }
                  }
               }
               graphics.fillPolygon(x, y, 3);
            }

            // The next row becomes the current row for the following pass.
            for (int k = 0; k <= numSteps; k++) {
               divX[k] = nextX[k];
               divY[k] = nextY[k];
            }

            // row loop
         }
      } else {
         // CELL takes the triangle index, CELL_SET keeps the color resolved before the loop, and
         // anything else uses the surface attribute color.
         if (colorSource == RenderDataSourceEnum.CELL) {
            int arrayIndex = i;
            color = resolveColor(colorValues, colorMap, arrayIndex);
         }
         graphics.setColor(color);

         // Plain AWT fills with rounded integer corners, while Graphics2D fills a float path with
         // the same corners.
         if (!graphics2D) {
            int[] xtri = new int[3];
            xtri[0] = Math.round(polySP[0].getValue(0));
            xtri[1] = Math.round(polySP[1].getValue(0));
            xtri[2] = Math.round(polySP[2].getValue(0));
            int[] ytri = new int[3];
            ytri[0] = Math.round(polySP[0].getValue(1));
            ytri[1] = Math.round(polySP[1].getValue(1));
            ytri[2] = Math.round(polySP[2].getValue(1));
            graphics.fillPolygon(xtri, ytri, 3);
         } else {
            Graphics2D g2d = (Graphics2D) graphics;
            // When a stipple paint is set, it replaces the setColor above, because a Graphics2D
            // fill uses its current paint.
            if (stippleIndex != 0) {
               Paint paint = createFillPaint(stippleIndex, color);
               if (paint != null) {
                  g2d.setPaint(paint);
               }
            }

            GeneralPath path = new GeneralPath();
            path.moveTo(polySP[0].getValue(0), polySP[0].getValue(1));
            path.lineTo(polySP[1].getValue(0), polySP[1].getValue(1));
            path.lineTo(polySP[2].getValue(0), polySP[2].getValue(1));
            path.closePath();
            g2d.fill(path);
         }
      }
   }
}


public void paintTriangleStrip(ArrayPointFloat3 vertices) {
}


   /**
    * With no map, colorValues is read as an ArrayColor at index i. When a map is present, black is
    * returned.
    */
   private Color resolveColor(Array colorValues, IDataMap colorMap, int i) {
      if (colorMap == null)
         return new ArrayColor(colorValues).getValue(i);
      else
         return java.awt.Color.black;
   }

   /**
    * Returns how many blend steps an edge needs: the largest difference among the red, green and
    * blue channels, on a 0–1 scale, divided by 0.05 and truncated, then capped at MaxSteps. Red
    * 128 against 0 gives 0.502 / 0.05, which truncates to 10. Identical colors give 0.
    */
   private int colorDistanceSteps(Color color0, Color color1) {
      float maxDelta = -1;
      float[] c0 = new float[3];
      c0[0] = color0.getRed() / 255.f; //0 255
      c0[1] = color0.getGreen() / 255.f; //0 255
      c0[2] = color0.getBlue() / 255.f; //0 255
      float[] c1 = new float[3];
      c1[0] = color1.getRed() / 255.f; //0 255
      c1[1] = color1.getGreen() / 255.f; //0 255
      c1[2] = color1.getBlue() / 255.f; //0 255
      for (int v = 0; v < 3; v++) {
         float delta = Math.abs(c0[v] - c1[v]);
         if (v == 0 || delta > maxDelta) {
            maxDelta = delta;
         }
      }
      // 1 / 0.05 means a full-range channel change gives at most 20 steps before the cap.
      final float deltaScale = .05f; //  20+ subdivisions to make an edge
      int steps = (int) (maxDelta / deltaScale);

      if (steps > MaxSteps) {
         steps = MaxSteps;
      }
      return steps;
   }

   /**
    * Linear interpolation: frac 0 returns c0, frac 1 returns c1, and 0.5 the midpoint. A new point
    * is returned each time.
    */
   private PointFloat2 interpolatePoint(PointFloat2 c0, PointFloat2 c1, float frac) {
      float curX = c0.getValue(0) + frac * (c1.getValue(0) - c0.getValue(0));
      float curY = c0.getValue(1) + frac * (c1.getValue(1) - c0.getValue(1));
      return new PointFloat2(curX, curY);
   }

   /**
    * Blends each RGB channel linearly on a 0–1 scale and drops alpha, so the result is always
    * opaque. frac 0.5 between black and white gives about (0.5, 0.5, 0.5).
    */
   private java.awt.Color blendColors(java.awt.Color color0, java.awt.Color color1,
      float frac) {
      float r = 255.f;
      float r0 = color0.getRed() / r;
      float g0 = color0.getGreen() / r;
      float b0 = color0.getBlue() / r;
      float r1 = color1.getRed() / r;
      float g1 = color1.getGreen() / r;
      float b1 = color1.getBlue() / r;
      float r2 = r0 + frac * (r1 - r0);
      float g2 = g0 + frac * (g1 - g0);
      float b2 = b0 + frac * (b1 - b0);
      return new Color(r2, g2, b2);
   }

   /**
    * Array form of toScreenPoint; z values are ignored.
    */
   private PointFloat2[] toScreenPoints(PointFloat3[] pointVector) {
      int numPoints = pointVector.length;
      PointFloat2[] pointSP = new PointFloat2[numPoints];
      for (int i = 0; i < numPoints; i++) {
         float ndcX = pointVector[i].getValue(0);
         float ndcY = pointVector[i].getValue(1);

         // NDC x from -1 to 1 spans the scene width, and y is flipped so that +1 is the top. With
         // an 800 by 600 scene at origin (0,0), (0,0) maps to (400,300) and (-1,1) maps to (0,0).
         float sceneX = 0.5f * (1f + ndcX) * sceneWidth + originX;
         float sceneY = 0.5f * (1f - ndcY) * sceneHeight + originY;

         pointSP[i] = new PointFloat2(sceneX, sceneY);
      }

      return pointSP;
   }

   /**
    * Single-point form of the same NDC-to-pixel mapping.
    */
   private PointFloat2 toScreenPoint(PointFloat3 ndcPoint) {
      float ndcX = ndcPoint.getValue(0);
      float ndcY = ndcPoint.getValue(1);

      float sceneX = 0.5f * (1f + ndcX) * sceneWidth + originX;
      float sceneY = 0.5f * (1f - ndcY) * sceneHeight + originY;

      return new PointFloat2(sceneX, sceneY);
   }

   /**
    * Builds the 3 by 3 projective map that sends each image corner to the matching screen corner.
    * The result is stored so that x' = h0 x + h3 y + h6, y' = h1 x + h4 y + h7 and w = h2 x + h5 y
    * + h8, with (x'/w, y'/w) as the screen point.
    */
   private boolean computeHomography(float[] homographyVector, PointFloat2[] shapeExtents, PointFloat2[] imageExtents) {

      // The screen corners 0 to 2 are taken relative to corner 3. The cross products a0 to a2
      // below weigh how corner 3 combines the other three.
      float sx0 = shapeExtents[0].getValue(0) - shapeExtents[3].getValue(0);
      float sx1 = shapeExtents[1].getValue(0) - shapeExtents[3].getValue(0);
      float sx2 = shapeExtents[2].getValue(0) - shapeExtents[3].getValue(0);

      float sy0 = shapeExtents[0].getValue(1) - shapeExtents[3].getValue(1);
      float sy1 = shapeExtents[1].getValue(1) - shapeExtents[3].getValue(1);
      float sy2 = shapeExtents[2].getValue(1) - shapeExtents[3].getValue(1);

      // The cross products of the relative screen vectors are the projective weights that make the
      // mapping hit corner 3 as well as corners 0 to 2.
      float a0 = sx1 * sy2 - sx2 * sy1;
      float a1 = sx2 * sy0 - sx0 * sy2;
      float a2 = sx0 * sy1 - sx1 * sy0;

      // ix, iy and ic are the cofactor terms of the image triangle 0–1–2. Combined with an image
      // point, they give that point's unnormalized barycentric weights, which the terms below use
      // for image corner 3.
      float ix0 = imageExtents[1].getValue(1) - imageExtents[2].getValue(1);
      float ix1 = imageExtents[2].getValue(0) - imageExtents[1].getValue(0);
      float ix2 = imageExtents[2].getValue(1) - imageExtents[0].getValue(1);
      float iy0 = imageExtents[0].getValue(1) - imageExtents[1].getValue(1);
      float iy1 = imageExtents[0].getValue(0) - imageExtents[2].getValue(0);
      float iy2 = imageExtents[1].getValue(0) - imageExtents[0].getValue(0);
      float ic0 =
         imageExtents[1].getValue(0) * imageExtents[2].getValue(1) - imageExtents[2].getValue(0) * imageExtents[1].getValue(1);
      float ic1 =
         (imageExtents[2].getValue(0) * imageExtents[0].getValue(1) - imageExtents[0].getValue(0) * imageExtents[2].getValue(1));
      float ic2 =
         imageExtents[0].getValue(0) * imageExtents[1].getValue(1) - imageExtents[1].getValue(0) * imageExtents[0].getValue(1);

      // barycentric weights of the fourth image corner
      float w1 = imageExtents[3].getValue(0) * ix2 + imageExtents[3].getValue(1) * iy1 + ic1;
      float w2 = imageExtents[3].getValue(0) * iy0 + imageExtents[3].getValue(1) * iy2 + ic2;
      float w0 = ic0 + ic1 + ic2 - w1 - w2;

      // Scales the image weights by the screen weights so that both quads line up at corner 3.
      float d0 = (a0 * w1 * w2);
      float d1 = (a1 * w2 * w0);
      float d2 = (a2 * w0 * w1);

      float j0 = ix0 * d0;
      float j1 = ix1 * d0;
      float j2 = ic0 * d0;
      float j3 = ix2 * d1;
      float j4 = iy1 * d1;
      float j5 = ic1 * d1;
      float j6 = iy0 * d2;
      float j7 = iy2 * d2;
      float j8 = ic2 * d2;

      // The weighted sums of the screen corner coordinates give the x row, the y row (below) and
      // the divisor row (after that) of the final matrix.
      homographyVector[0] = j0 * shapeExtents[0].getValue(0) + j3 * shapeExtents[1].getValue(0) + j6 * shapeExtents[2].getValue(0);
      homographyVector[3] = j1 * shapeExtents[0].getValue(0) + j4 * shapeExtents[1].getValue(0) + j7 * shapeExtents[2].getValue(0);
      homographyVector[6] = j2 * shapeExtents[0].getValue(0) + j5 * shapeExtents[1].getValue(0) + j8 * shapeExtents[2].getValue(0);

      homographyVector[1] = j0 * shapeExtents[0].getValue(1) + j3 * shapeExtents[1].getValue(1) + j6 * shapeExtents[2].getValue(1);
      homographyVector[4] = j1 * shapeExtents[0].getValue(1) + j4 * shapeExtents[1].getValue(1) + j7 * shapeExtents[2].getValue(1);
      homographyVector[7] = j2 * shapeExtents[0].getValue(1) + j5 * shapeExtents[1].getValue(1) + j8 * shapeExtents[2].getValue(1);

      homographyVector[2] = j0 + j3 + j6;
      homographyVector[5] = j1 + j4 + j7;
      homographyVector[8] = j2 + j5 + j8;

      // No degenerate input is detected; the method always returns true.
      return true;
   }

/**
 * Image observer callback; always returns true.
 */
public boolean imageUpdate(Image image, int infoFlags, int x, int y,
                           int width, int height) {
   // Returning true keeps the image system delivering updates for images drawn with this observer.
   return true;
}


	/**
	 * Bits 2 and 3 of the alignment byte choose the horizontal alignment: 4 gives CENTER, 8 gives
	 * RIGHT, and 0 or 12 give LEFT. For example, 0x9 masks to 8, which is RIGHT.
	 */
	private TextHorizontalAlignmentEnum horizontalAlignmentOf(byte align) {
		if ((align & 0xc) == 4)
			return TextHorizontalAlignmentEnum.CENTER;
		else if ((align & 0xc) == 8)
			return TextHorizontalAlignmentEnum.RIGHT;
		return TextHorizontalAlignmentEnum.LEFT;
	}
	
	/**
	 * Bits 0 and 1 choose the vertical alignment: 1 is MIDDLE, 2 is BASELINE, 3 is BOTTOM and 0 is
	 * TOP. For example, 0x9 masks to 1, which is MIDDLE.
	 */
	private TextVerticalAlignmentEnum verticalAlignmentOf(byte align) {
		if ((align & 3) == 1)
			return TextVerticalAlignmentEnum.MIDDLE;
		else if ((align & 3) == 2)
			return TextVerticalAlignmentEnum.BASELINE;
		else if ((align & 3) == 3)
			return TextVerticalAlignmentEnum.BOTTOM;
		return TextVerticalAlignmentEnum.TOP;
	}

	/**
	 * Stores the transform in the static field. Calls must be matched with restoreTransform, and a
	 * later save by any instance replaces the stored value.
	 */
	private void saveTransform() {
		savedTransform = ((Graphics2D) graphics).getTransform();
	}


	/**
	 * Puts back the transform from the last saveTransform, and must come after one.
	 */
	private void restoreTransform() {
		AffineTransform at = (AffineTransform)savedTransform;
		((Graphics2D) graphics).setTransform(at);
	}

	
   /**
    * groups gives, for each character, a range of sublist indices, and sublists gives the start
    * vertex of each closed polygon in vertices. Each character's polygons become one path mapped
    * through the homography, so holes are filled by the winding rule of GeneralPath.
    */
   private void fillPolygons(Graphics2D g2d, ArrayPointFloat3 vertices,
      ArrayInt sublists, ArrayInt groups, NullMask original,
      ArrayColor colors, float[] ndcToScreen, boolean adjustBlackBackground) {
      // uses ndcToScreen to map vertices to screen points

      // sublists array is very similar to strips array

      final int pcount = groups.getNumValues() - 1;
      // co is the next position in colors. It advances once for each character whose flag is set.
      int co = 0;

      for (int ic = 0; ic < pcount; ic++) {
         // Character ic owns sublists pstart up to pend, so groups needs one more entry than there
         // are characters.
         int pstart = groups.getValue(ic + 0);
         int pend = groups.getValue(ic + 1);

         GeneralPath gp = new GeneralPath();

         for (int if2 = pstart; if2 < pend; if2++) {
            int t = sublists.getValue(if2);
            // Reading index if2 + 1 requires an end marker after the last sublist. The last vertex
            // before the next start is not visited, and closePath joins back to the first vertex.
            int tcount = sublists.getValue(if2 + 1) - t - 1;

            // move to beginning of sublist
            PointFloat3 p3 = vertices.getValue(t);
            float xx = p3.getValue(0);
            // y is negated before mapping, which flips the outline's vertical axis to match the
            // image box given to computeHomography.
            float yy = -p3.getValue(1);

            // Projective mapping of the point: the x and y sums are divided by the third sum to
            // give the screen position.
            float sx = xx * ndcToScreen[0] + yy * ndcToScreen[3] + ndcToScreen[6];
            float sy = xx * ndcToScreen[1] + yy * ndcToScreen[4] + ndcToScreen[7];
            float sz = xx * ndcToScreen[2] + yy * ndcToScreen[5] + ndcToScreen[8];

            // Each sublist starts a new subpath, so several outlines for one character share a
            // single fill.
            gp.moveTo(sx / sz, sy / sz);

            // draw to end of sublist
            for (int k = 1; k < tcount; k++) {
               p3 = vertices.getValue(t + k);
               xx = p3.getValue(0);
               yy = -p3.getValue(1);
               sx = xx * ndcToScreen[0] + yy * ndcToScreen[3] + ndcToScreen[6];
               sy = xx * ndcToScreen[1] + yy * ndcToScreen[4] + ndcToScreen[7];
               sz = xx * ndcToScreen[2] + yy * ndcToScreen[5] + ndcToScreen[8];

               gp.lineTo(sx / sz, sy / sz);
            }
            gp.closePath();
         }

         // The color changes only at flagged characters and stays set for the ones that follow.
         // With adjustment off, the color already set on g2d is used throughout.
         if (adjustBlackBackground) {
            if (original.getNull(ic)) {
               // switch to the next color
               g2d.setPaint(colors.getValue(co++));
            }
         }
         g2d.fill(gp);
      }
   }


   /**
    * Index 0 always means a solid line. Otherwise a table entry wins, and 1 to 3 fall back to the
    * built-in patterns. Other indices without an entry give null, which also draws solid.
    */
   private float[] dashPatternFor(int dash) {
      if (dash == 0) {
         return null;
      }
      // A table slot set to null falls through to the built-in defaults, not to a solid line.
      if (linePatternTable != null &&
            dash < linePatternTable.size() &&
            linePatternTable.elementAt(dash) != null)
         return (float[])linePatternTable.elementAt(dash);
      if (dash == 1) {
         return shortDashes;
      }
      if (dash == 2) {
         return dashDotPattern;
      }
      if (dash == 3) {
         return dotPattern;
      }
      return null;
   }

   /**
    * Draws a one-pixel line as separate drawLine pieces. The cut points are the union of the dash
    * boundaries and, when both colors are given, the equal color steps. Pieces are drawn only
    * while the pattern sits on a dash entry (even phase), and each color step uses the blend at
    * its midpoint.
    */
   private void drawDashedLine(java.awt.Graphics g, PointFloat2 a, java.awt.Color a1,
      PointFloat2 b, java.awt.Color b1, float[] dashes) {

      double dx = b.getValue(0) - a.getValue(0);
      double dy = b.getValue(1) - a.getValue(1);
      double length = Math.sqrt(dx * dx + dy * dy);
      double ux = dx / length;
      double uy = dy / length;

      // state, device and deviceSub are declared and never read.
      int state = 0;
      int device = 0;
      int deviceSub = 0;
      int phase = 0;

      int dashes_length = 1;
      // Without dashes, the next dash boundary lies at twice the length, so it is never reached
      // and phase stays 0. The whole line is drawn, and dashes is never indexed.
      double dash = 2 * length;

      if (dashes != null) {
         dashes_length = dashes.length;
         dash = dashes[0];
      }

      // Without colors there is one step, so the only cut points are dash boundaries.
      int steps = 1;
      if (a1 != null && b1 != null) {
         steps = 1 + colorDistanceSteps(a1, b1);
      }

      int deviceMid = 1;
      // Step k covers [(k-1) * length / steps, k * length / steps] and gets the blend at (k - 0.5)
      // / steps. With 4 steps, the first color is the blend at 0.125.
      double frac = 1.0 / steps;

      double mid = length * frac;

      if (a1 != null && b1 != null) {
         // The first step's color is set before the walk, and each later step sets its own when it
         // begins.
         g.setColor(blendColors(a1, b1, (float) ((deviceMid - 0.5) * frac)));
      }
      double min;
      // Each pass runs from sub to the nearer of the next dash boundary and the next color
      // boundary. A zero-length line skips the loop and draws nothing.
      for (double sub = 0; sub < length; sub = min) {

         boolean draw = false;
         if ((phase & 1) != 0) {
            draw = true;
         }

         min = length;
         // A dash boundary comes first: the phase moves to the next entry and the boundary moves
         // forward by that entry's length. Zero-length entries give empty pieces, which drawLine
         // still plots as single dots.
         if (dash < mid) {
            min = dash;
            phase = (phase + 1) % dashes_length;

            dash += dashes[phase];
         } else {
            min = mid;
            deviceMid++;

            mid = length * deviceMid * frac;

            // change and display new color if needed
            if (a1 != null && b1 != null && deviceMid < steps) {
               g.setColor(blendColors(a1, b1, (float) ((deviceMid - 0.5) * frac)));
            }
         }

         // Keeps the last piece from going past the line's end point.
         if (min > length) {
            min = length;
         }

         // draw was taken from the phase before it advanced, so the test is true for even phases,
         // which are the dash entries.
         if (!draw) {
            PointFloat2 va = new PointFloat2(a.getValue(0) + (float) (sub * ux),
                               a.getValue(1) + (float) (sub * uy));
            PointFloat2 vb = new PointFloat2(a.getValue(0) + (float) (min * ux),
                               a.getValue(1) + (float) (min * uy));
            g.drawLine(Math.round(va.getValue(0)), Math.round(va.getValue(1)), Math.round(vb.getValue(0)), Math.round(vb.getValue(1)));
         }
      }
   }

   /**
    * Thick version of drawDashedLine. Each drawn piece becomes a quadrilateral of the given width,
    * and the cut points follow the same dash and color-step rules.
    */
   private void drawThickDashedLine(java.awt.Graphics g, PointFloat2 a, java.awt.Color a1,
      PointFloat2 b, java.awt.Color b1, double line_width, float[] dashes) {

      float[] adjdashes = null;

      // Dashes grow by the line width and gaps shrink by it, which matches the length that round
      // caps add on the Java2D path. The dot pattern {0,6} at width 2 becomes {2,4}.
      if (dashes != null) {
         adjdashes = new float[dashes.length];
         for (int i = 0; i < adjdashes.length; i++) {
            adjdashes[i] = dashes[i];
            if ((i & 1) == 0) {
               adjdashes[i] += line_width;
            } else {
               adjdashes[i] -= line_width;
            }
         }
      }

      double dx = b.getValue(0) - a.getValue(0);
      double dy = b.getValue(1) - a.getValue(1);
      double length = Math.sqrt(dx * dx + dy * dy);
      double ux = dx / length;
      double uy = dy / length;

      // half-width offset perpendicular to the line
      double vx = -uy * line_width / 2;
      // v is half the width along the left-hand normal of the line's direction; each piece spans
      // from -v to +v on either side of the center line.
      double vy = ux * line_width / 2;

      PointFloat2 v = new PointFloat2((float) vx, (float) vy);


      int sx[] = new int[4];
      int sy[] = new int[4];

      int phase = 0;

      int dashes_length = 1;
      // As in drawDashedLine, a null pattern puts the first boundary past the end, so the line is
      // drawn in one piece for each color step.
      double dash = 2 * length;

      if (dashes != null) {
         dashes_length = adjdashes.length;
         dash = adjdashes[0];
      }

      int steps = 1;
      if (a1 != null && b1 != null) {
         steps = 1 + colorDistanceSteps(a1, b1);
      }

      int deviceMid = 1;
      double frac = 1.0 / steps;

      double mid = length * frac;

      if (a1 != null && b1 != null) {
         g.setColor(blendColors(a1, b1, (float) ((deviceMid - 0.5) * frac)));
      }
      double min;
      for (double sub = 0; sub < length; sub = min) {

         boolean draw = false;
         if ((phase & 1) != 0) {
            draw = true;
         }

         min = length;
         if (dash < mid) {
            min = dash;
            phase = (phase + 1) % dashes_length;

            dash += adjdashes[phase];
         } else {
            min = mid;
            deviceMid++;

            mid = length * deviceMid * frac;

            if (a1 != null && b1 != null && deviceMid < steps) {
               g.setColor(blendColors(a1, b1, (float) ((deviceMid - 0.5) * frac)));
            }
         }

         if (min > length) {
            min = length;
         }

         // Even phases are dashes, and each one is filled as a rectangle around the center line.
         if (!draw) {
            PointFloat2 pa = new PointFloat2(a.getValue(0) + (float) (sub * ux), a.getValue(1) + (float) (sub * uy));
            PointFloat2 pb = new PointFloat2(a.getValue(0) + (float) (min * ux), a.getValue(1) + (float) (min * uy));


            // Corners go in order: start minus v, end minus v, end plus v, start plus v, giving a
            // four-sided polygon that does not cross itself.
            sx[0] = Math.round(pa.getValue(0) - v.getValue(0));
            sy[0] = Math.round(pa.getValue(1) - v.getValue(1));
            sx[1] = Math.round(pb.getValue(0) - v.getValue(0));
            sy[1] = Math.round(pb.getValue(1) - v.getValue(1));
            sx[2] = Math.round(pb.getValue(0) + v.getValue(0));
            sy[2] = Math.round(pb.getValue(1) + v.getValue(1));
            sx[3] = Math.round(pa.getValue(0) + v.getValue(0));
            sy[3] = Math.round(pa.getValue(1) + v.getValue(1));

            g.fillPolygon(sx, sy, 4);
         }
      }
   }


  /**
   * Decides whether graphics rotates text itself. This needs Graphics2D, a mode other than
   * NEVER_USE_JAVA2D and an angle of at least 2 degrees in magnitude. Smaller nonzero angles use
   * the bitmap rotation instead.
   */
  private boolean useJava2DRotation(double angle) {
      if (!graphics2D ||
          rotatedTextMode == RotatedTextModeEnum.NEVER_USE_JAVA2D) {
         return false;     
      }
      else if (Math.abs(angle) < 2.0) {
         // Below 2 degrees, false keeps Java2D off, so paintBillboardText draws nonzero angles
         // through the bitmap branch.
         return false;
      }
      else {
         return true;
      }
   }

   /**
    * Antialiasing is always on in JAVA2D_ANTIALIASED mode. In the other Java2D modes it is on
    * unless the angle is within 0.5 degrees of a multiple of 90, for example off at 180.3 and on
    * at 45.
    */
   private boolean useAntialiasedText(double angle) {
      if (!graphics2D ||
          rotatedTextMode == RotatedTextModeEnum.NEVER_USE_JAVA2D) {
         return false;     
      }
      else if (rotatedTextMode ==
               RotatedTextModeEnum.JAVA2D_ANTIALIASED) {
         // The antialiased mode skips the 90-degree test.
         return true;     
      }
      else if (Math.abs(Math.IEEEremainder(angle, 90.0)) < 0.5) {
         // multiples of 90 degrees are drawn without antialiasing
         return false;
      }
      else {
         // Angles away from the right angles get antialiasing.
         return true;
      }
   }


/**
 * Simple image filter for converting a solid transparent color into a
 * totally transparent one.
 */
private class TranspFilter extends RGBImageFilter {

   /**
    * A 24-bit RGB value compared against each pixel with alpha ignored.
    */
   private int transparentRgb;

   /**
    * Setting canFilterIndexColorModel lets RGBImageFilter filter an indexed image's palette
    * instead of every pixel.
    */
   public TranspFilter(int transparentColor) {
      this.transparentRgb = transparentColor;
      canFilterIndexColorModel = true;
   }

   /**
    * A pixel whose RGB equals the stored value becomes fully transparent black. All others pass
    * unchanged, alpha included.
    */
   public int filterRGB(int x, int y, int rgb) {
      if ((rgb & 0x00ffffff) == transparentRgb) return 0x00000000;
      else return rgb;
   }
}


/**
 * Simple image filter that can rotate an image.
 */
private class RotateFilter extends ImageFilter {

   /**
    * Returns the translation applied in setDimensions; it is only meaningful after that call.
    */
   public PointFloat2 getOffset() {
      return new PointFloat2((float) offsetX, (float) offsetY);
   }

   /**
    * The cosine and sine are set from the angle in the constructor. The other fields are filled in
    * setDimensions and setPixels.
    */
   private double cosAngle;
   private double sinAngle;
   /**
    * The output buffer is kept between setPixels calls, so pieces delivered in several calls build
    * up in one image. Its element type, byte[] or int[], follows the pixel type of the first call.
    */
   private Object pixelBuffer;
   private int rotatedWidth;
   private int rotatedHeight;
   private double offsetX;
   private double offsetY;

   /**
    * The angle is in radians, because it goes straight to Math.cos and Math.sin.
    */
   public RotateFilter(double angle) {
      cosAngle = Math.cos(angle);
      sinAngle = Math.sin(angle);
   }

   /**
    * Rotating a w by h box gives a bounding box of |w cos| + |h sin| by |w sin| + |h cos|. Its
    * size is passed on to the consumer instead of the source size.
    */
   public void setDimensions(int width, int height) {
      // Determine the size of an image large enough to hold the
      // rotated input image.
      rotatedWidth =
         (int) Math.round(
            Math.abs(width * cosAngle) + Math.abs(height * sinAngle));
      // The four branches pick the translation for the quadrant of the angle, found from the signs
      // of cosine and sine.
      rotatedHeight =
         (int) Math.round(
            Math.abs(width * sinAngle) + Math.abs(height * cosAngle));

      // offsetX and offsetY translate the rotated image so that it lies
      // within the rotatedWidth x rotatedHeight rectangle.

      if (cosAngle > 0) {
         if (sinAngle > 0) {
            offsetX = height * sinAngle;
            offsetY = 0;
         }
         else {
            offsetX = 0;
            offsetY = -width * sinAngle;
         }
      }
      else {
         if (sinAngle > 0) {
            offsetX = height * sinAngle - width * cosAngle;
            offsetY = -height * cosAngle;
         }
         else {
            offsetX = -width * cosAngle;
            offsetY = -height * cosAngle - width * sinAngle;
         }
      }

      // The consumer is told the rotated size, so every later setPixels sends a buffer of that
      // size.
      consumer.setDimensions(rotatedWidth, rotatedHeight);
   }

   /**
    * Fills the whole rotated buffer by mapping each output pixel back to the source with the
    * rotation. Only points that fall inside the delivered rectangle x, y, w, h are copied, and
    * other buffer entries keep their earlier values.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model,
      byte pixels[], int off, int scansize) {

      byte[] rotatedPixels;
      // The buffer is reused only if it already has the matching element type; otherwise a new
      // zeroed one replaces it.
      if (pixelBuffer != null && pixelBuffer instanceof byte[]) {
         rotatedPixels = (byte[]) pixelBuffer;
      }
      else {
         rotatedPixels =
            new byte[rotatedWidth * rotatedHeight];
         pixelBuffer = rotatedPixels;
      }

      // The loop runs over every output pixel on each call, whatever the size of the delivered
      // rectangle.
      for (int j = 0; j < rotatedHeight; j++) {
         for (int i = 0; i < rotatedWidth; i++) {

            // Map each output point (i, j) back to the source image,
            // adjusted by offsetX and offsetY.

            double rotatedX = (i - offsetX) * cosAngle - (j - offsetY) * sinAngle;
            // Source coordinates are rounded to the nearest pixel (nearest-neighbor sampling) and
            // shifted into the delivered rectangle.
            double rotatedY = (i - offsetX) * sinAngle + (j - offsetY) * cosAngle;
            int ix = (int) Math.round(rotatedX) - x;
            int iy = (int) Math.round(rotatedY) - y;
            // Points outside the delivered rectangle are skipped, so their buffer entries are left
            // as they were.
            if (!(ix < 0 || ix >= w || iy < 0 || iy >= h)) {
               rotatedPixels[j * rotatedWidth + i] =
                  pixels[off + iy * scansize + ix];
            }
         }
      }

      // The whole rotated buffer is passed on with its own width as scan size and the source color
      // model.
      consumer.setPixels(
         0, 0, rotatedWidth, rotatedHeight, model, rotatedPixels, 0, rotatedWidth);
   }

   /**
    * Same mapping as the byte version, for int pixels.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model,
      int pixels[], int off, int scansize) {

      int[] rotatedPixels;
      // Reuses the buffer only when it already holds ints.
      if (pixelBuffer != null && pixelBuffer instanceof int[]) {
         rotatedPixels = (int[]) pixelBuffer;
      }
      else {
         rotatedPixels =
            new int[rotatedWidth * rotatedHeight];
         pixelBuffer = rotatedPixels;
      }

      for (int j = 0; j < rotatedHeight; j++) {
         for (int i = 0; i < rotatedWidth; i++) {

            // Map each output point (i, j) back to the source image,
            // adjusted by offsetX and offsetY.

            double rotatedX = (i - offsetX) * cosAngle - (j - offsetY) * sinAngle;
            double rotatedY = (i - offsetX) * sinAngle + (j - offsetY) * cosAngle;
            int ix = (int) Math.round(rotatedX) - x;
            int iy = (int) Math.round(rotatedY) - y;
            if (!(ix < 0 || ix >= w || iy < 0 || iy >= h)) {
               int color = pixels[off + iy * scansize + ix];
               rotatedPixels[j * rotatedWidth + i] = color;
            }
         }
      }

      consumer.setPixels(
         0, 0, rotatedWidth, rotatedHeight, model, rotatedPixels, 0, rotatedWidth);
   }
}


}
