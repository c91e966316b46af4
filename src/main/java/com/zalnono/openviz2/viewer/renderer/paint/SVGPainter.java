package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SVGTextVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Point3d;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.Vector3d;
import com.zalnono.openviz2.fw.util.XMLParser;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;
import java.util.Vector;

/**
A Painter that renders to SVG.  It works as a state machine, and extensively uses SVGStringOutput
for SVG writing.  Depending on the state it may or may not write current requests to the
underlying SVGStringOutput.  The state in this case is handled by counters and boolean
flags.

Since paintTriangles() can be used for gradients, the state maintained within
this painter is used to determine how to do gradients.

@see SVGStringOutput
 */
public class SVGPainter extends Painter
{

    /**
     Copyright notice for this class
    */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     SVG writer used to create SVG output
    */
    private SVGStringOutput svgOutput = null;

    private int replaceDepth = 0; // nesting depth of active replace formats
    private int styleIndex = 0; // the next style ID
    private int gradientIndex = 0; // the next gradient ID
    private int gradientTriangleOffset = 0; // first point of the triangle paintGradientTriangle paints

    // Saved requests, used at paint functions.

    private Array colorSource;
    private IDataMap colorMap;
    private ArrayColor fillColors;
    private ArrayColor secondaryColors;
    private RenderDataSourceEnum colorSourceType;

    private ArrayFloat transparencies;
    private RenderDataSourceEnum transparencySourceType;

    private ArrayPointFloat3 textureIndices;

    private ArrayFloat textRotations;
    private RenderDataSourceEnum textRotationSourceType;

    private ArrayFloat lineWidths;
    private RenderDataSourceEnum lineWidthSourceType;

    private ArrayByte linePatterns;
    private RenderDataSourceEnum linePatternSourceType;

    private ArrayString svgFormats;
    private RenderDataSourceEnum svgFormatSourceType;

    private PointAttribute pointAttributes;
    private LineAttribute lineAttributes;
    private SurfaceAttribute surfaceAttributes;
    private TextAttribute textAttributes;

    private Viewport window;
    private Viewport viewport;

    private Vector linePatternTable = null;
    private Vector stippleTable = null;
    private boolean surfaceMask[][] = null;

    private float screenResolution = 1.0f; // Pixels/cm

    private Color backgroundColor = null; // color of entire output background
    private String headerString = null;
    private boolean generateBackground = true; // draw svg viewBox background
    private String svgFormat = null;

    // debug logging
    private boolean debugEnabled = false;
    private FileWriter debugWriter = null;

    private final int maxGradientSteps = 32; // the maximum number of gradient steps we do

    private Stack formatStack = null;
    private boolean inCellGroup = false; // if true, we cannot change formats

    /**
     Constructor
    */
    public SVGPainter ()
    {
        // setup line pattern table - predefined to defaults.
        linePatternTable = new Vector();
        // Four slots cover line pattern indices 0 to 3 (0 is no pattern, 1 to 3 built-in
        // defaults), and seven cover stipple indices 0 to 6.
        for (int i = 0; i < 4; i++)
            linePatternTable.addElement(null);

        // setup surface stipple table
        stippleTable = new Vector();
        for (int i = 0; i < 7; i++)
            stippleTable.addElement(null);
        svgOutput = new SVGStringOutput ();
    }

    /**
     Sets the header string
     @param sHeaderString Optional header string for the output, may be null
    */
    public void setHeaderString (String sHeaderString)
    {
        headerString = sHeaderString;
    }

    /**
     Controls if background viewBox rectangle is generated
     @param bFlag Flag to control if a background is generated on output
    */
    public void setGenerateBackground (boolean bFlag)
    {
        generateBackground = bFlag;
    }

    /**
     Sets SVG format data to control output.

     @param sFormat Optional format data defining the SVG format to use, may be null
    */
    public void setSVGFormat (String sFormat)
    {
        svgFormat = sFormat;
    }

    /**
     Sets screen resolution

     @param fScreenResolution Screen resolution
    */
    public void setScreenResolution (float fScreenResolution)
    {
        // Pixels per centimetre. It scales font sizes and array line widths; at 0 array widths
        // become 0 before the one pixel minimum lifts them.
        screenResolution = fScreenResolution;
    }

////////////////////////////////////////////////////////////////////////////////
////  setOutput

    /**
     Sets Output.  The arguments are only logged; SVG output goes to the internal writer.

     @param g Graphics object to draw into
     @param outputType Type of output
     @param gComponent Optional component used for offscreen image formats
    */
    public void setOutput(Graphics g, OutputTypeEnum outputType, Component gComponent)
    {
        debugWrite ("setOutput: ", outputType, gComponent);
    }

    /**
     Sets the background color.

     @param bg The color to use as the output background color.
    */
    public void setBackgroundColor(Color bg)
    {
        debugWrite ("setBackgroundColor: ", bg);
        backgroundColor = bg;
    }

    /**
     Writes a simple string to the debug stream if debug is enabled

     @param s The debug string to write
    */
    public void debugWrite (String s)
    {
        debugWrite (s, null, null, null, null, null, null, 0);
    }

    /**
     Writes a string and objects to the debug stream if debug is enabled

     @param s1 First string to output
     @param o1 object to convert via toString() to output
    */
    public void debugWrite (String s1, Object o1)
    {
        debugWrite (s1, o1, null, null, null, null, null, 1);
    }
    public void debugWrite (String s1, Object o1, Object o2)
    {
        debugWrite (s1, o1, o2, null, null, null, null, 2);
    }
    public void debugWrite (String s1, Object o1, Object o2, Object o3)
    {
        debugWrite (s1, o1, o2, o3, null, null, null, 3);
    }
    public void debugWrite (String s1, Object o1, Object o2, Object o3, Object o4)
    {
        debugWrite (s1, o1, o2, o3, o4, null, null, 4);
    }
    public void debugWrite (String s1, Object o1, Object o2, Object o3, Object o4, Object o5)
    {
        debugWrite (s1, o1, o2, o3, o4, o5, null, 5);
    }
    /**
     * nArgs says how many of o1..o6 are real, so a null argument prints as null while unused slots
     * print nothing.
     */
    public void debugWrite (String s1, Object o1, Object o2, Object o3, Object o4, Object o5, Object o6, int nArgs)
    {
        // Returns at once unless debugging is on; the log file is created on the first write.
        if (!debugEnabled) return;
        try {
            if (debugWriter == null)
                debugWriter = new FileWriter ("test.log");
            debugWriter.write
            (
                s1 +
                (nArgs > 0 ? (o1 == null ? "\r\n  null" : "\r\n  " + o1.toString()): "") +
                (nArgs > 1 ? (o2 == null ? "\r\n  null" : "\r\n  " + o2.toString()): "") +
                (nArgs > 2 ? (o3 == null ? "\r\n  null" : "\r\n  " + o3.toString()): "") +
                (nArgs > 3 ? (o4 == null ? "\r\n  null" : "\r\n  " + o4.toString()): "") +
                (nArgs > 4 ? (o5 == null ? "\r\n  null" : "\r\n  " + o5.toString()): "") +
                (nArgs > 5 ? (o6 == null ? "\r\n  null" : "\r\n  " + o6.toString()): "") +
                "\r\n"
            );
        } catch (IOException e) {
            System.err.println ("couldn't create debug file");
        }
    }

////////////////////////////////////////////////////////////////////////////////
////  Scene Control

    /**
     Starts a scene - must be in pairs with finishScene
     @see #finishScene
    */
    public void startScene()
    {
        // Per scene state starts fresh, so gradient ids and style class names restart at 0.
        replaceDepth = 0; // no replace format is active
        svgOutput.suspendOutput (false); // and let output through
        gradientIndex = 0; // next gradient index is 0
        styleIndex = 0;    // next style index is 0
        formatStack = null;
        svgOutput.write (headerString);

        // setWindow must have been called first. The viewBox equals the width and height, so one
        // viewBox unit is one device pixel.
        int nWidth = window.getWidth();
        int nHeight = window.getHeight();
        // until a viewport is set, the whole window is the viewport
        viewport = new Viewport(window);
        // The header is itself a format. Its insert tag opens the svg element in the prologue, and
        // the matching pop in finishScene closes it.
        String sHeader = "<insert tag='svg'>  width=\"" + nWidth + "\" height=\"" + nHeight + "\" viewBox=\"0 0 " + nWidth + " " + nHeight + "\" </insert>\r\n";

        // and rectangle for background
        if (generateBackground) {
            String sColor = SVGStringOutput.colorToSVGString (backgroundColor);
            // The prepend rect comes right after the svg opening tag, so it lies under everything
            // drawn later. backgroundColor holds whichever of setBackgroundColor and setViewport
            // was called last.
            sHeader += "<prepend tag=\"rect\"> x=\"0\" y=\"0\" width=\"" + nWidth +"\" height=\"" + nHeight + "\" fill=\"" +  sColor + "\" </prepend>\r\n";
        }

        // append the users svgFormat to the automatic header
        sHeader += svgFormat;
        // The user svgFormat joins the same header format, so its groups open and close together
        // with the svg element.
        pushSVGFormat (sHeader);
        debugWrite("startScene");
    }

    /**
     Stops a scene - must be in pairs with startScene
     @see #startScene
    */
    public void finishScene()
    {
        debugWrite("finishScene");
        // Pops the header format pushed by startScene, writing the closing svg tag before the
        // output is closed.
        popSVGFormat();
        svgOutput.close();
        formatStack = null;
    }

    /**
     Start a viewport
     @param viewportType Type of viewport - 3D or 2D
     @param clipping True if clipping is to be enabled.
    */
    public void startViewport(ViewportTypeEnum viewportType, boolean clipping)
    {
        debugWrite("startViewport ", viewportType, new Boolean (clipping));
        // Only 2D is handled; a 3D viewport throws an Error before anything is written.
        if (viewportType == ViewportTypeEnum.VIEWPORT_3D)
            throw new Error ("SVG is not supported in 3D viewports");

        // Each viewport becomes a nested svg element at the viewport origin, so setViewport must
        // come first, and drawing inside uses coordinates relative to it.
        svgOutput.write ("<svg ");
        svgOutput.attribute ("x", viewport.getOriginX());
        svgOutput.attribute ("y", viewport.getOriginY());
        svgOutput.attribute ("width", viewport.getWidth());
        svgOutput.attribute ("height", viewport.getHeight());
        svgOutput.write (">\r\n");
    }

    /**
     Finishes with the current viewport by closing its svg element.
    */
    public void finishViewport()
    {
        debugWrite("finishViewport ");
        svgOutput.write ("</svg>\r\n");
    }

    /**
     Starts a Fresco. Must be in pairs with finishFresco()
     @see #finishFresco
    */
    public void startFresco()
    {
        debugWrite("startFresco");
    }

    /**
     Finishes the Fresco

     @param plane Camera view plane
    */
    public void finishFresco(Plane plane)
    {
        debugWrite("finishFresco: ", plane);
    }

    /**
     Sets the window, in Device Coordinates.

     @param dev_window Window in Device Coordinates.
    */
    public void setWindow(Viewport dev_window)
    {
        window = dev_window;
        debugWrite("setWindow: ", dev_window);
    }

    /**
     Sets the viewport, in the coordinates of the output, where the drawing of the objects takes place.

     @param device_viewport the viewport of the camera in device coordinates
     @param backgroundColor the background color
    */
    public void setViewport(Viewport device_viewport, Color backgroundColor)
    {
        viewport = new Viewport (device_viewport);
        debugWrite("setViewport ", device_viewport, backgroundColor);
        this.backgroundColor = backgroundColor;
    }




////////////////////////////////////////////////////////////////////////////////
////  Primitive Preparation Methods

    /**
     Resets (to NULL or defaults) any per-array property data previously registered.
    */
    public void resetArrays()
    {
        debugWrite("resetArrays");

        colorSource = null;
        colorMap = null;
        fillColors = null;
        secondaryColors = null;
        // NONE makes the paint methods fall back to the attribute objects for color, width,
        // pattern and rotation.
        colorSourceType = RenderDataSourceEnum.NONE;

        transparencies = null;
        transparencySourceType = RenderDataSourceEnum.NONE;

        textureIndices = null;

        lineWidths = null;
        lineWidthSourceType = RenderDataSourceEnum.NONE;

        linePatterns = null;
        linePatternSourceType = RenderDataSourceEnum.NONE;

        svgFormats = null;
        svgFormatSourceType = RenderDataSourceEnum.NONE;

        textRotations = null;
        textRotationSourceType = RenderDataSourceEnum.NONE;
    }

    /**
     Sets color arrays. If the source type is "cell set" the array is assumed to contain one
     value for everything painted.

     @param array Array containing the colors to apply.
     @param nodeMap data map for the colors
     @param fillColorArray
     @param secondaryColorArray
     @param sourceType Originating type
    */
    public void setColorArrays(Array array, IDataMap nodeMap, ArrayColor fillColorArray, ArrayColor secondaryColorArray, RenderDataSourceEnum sourceType)
    {
        debugWrite("setColorArrays:  ", array, nodeMap, fillColorArray, secondaryColorArray, sourceType);
        colorSource = array;
        colorMap = nodeMap;
        fillColors = fillColorArray;
        secondaryColors = secondaryColorArray;
        colorSourceType = sourceType;
    }

    /**
     Sets transparency array.

     @param transparencys Transparency array.
     @param sourceType Originating type
    */
    public void setTransparencyArrays(ArrayFloat transparencys, RenderDataSourceEnum sourceType)
    {
        debugWrite("setTransparencyArrays ", transparencys, sourceType);
        transparencies = transparencys;
        transparencySourceType = sourceType;
    }

    /**
     Sets 3D texture array. Only logged by this painter.

     @param textureIndices Texture indices (u, v, w).
    */
    public void setTextureIndexArray(ArrayPointFloat3 textureIndices)
    {
        debugWrite("setTextureIndexArray ", textureIndices);
    }

    /**
     Sets text rotation angle array. When <CODE>sourceType</CODE> is cell set,
     the first value is used for all texts.

     @param rotations Text rotation angles, may be null.
     @param sourceType Originating type
    */
    public void setTextRotationArray(ArrayFloat rotations, RenderDataSourceEnum sourceType)
    {
        debugWrite("setTextRotationArray ", rotations, sourceType);
        textRotations = rotations;
        textRotationSourceType = sourceType;
    }

    /**
     Sets line pattern offset array. Only logged by this painter.

     @param offsets Line pattern offsets, may be null.
    */
    public void setLinePatternOffsetArray(ArrayFloat offsets)
    {
        debugWrite("setLinePatternOffsetArray ", offsets);
    }

    /**
     Sets line width array. When <CODE>sourceType</CODE> is cell set, the first value
     is used for all lines.

     @param lineWidths Line widths, may be null.
     @param lineWidthSourceType Originating type
    */
    public void setLineWidthArray(ArrayFloat lineWidths, RenderDataSourceEnum lineWidthSourceType)
    {
        debugWrite("setLineWidthArray ", lineWidths, lineWidthSourceType);
        this.lineWidths = lineWidths;
        this.lineWidthSourceType = lineWidthSourceType;
    }

    /**
     Sets line pattern array. When <CODE>sourceType</CODE> is cell set, the first value
     is used for all lines.

     @param patterns Line patterns, may be null.
     @param patternSourceType Originating type
    */
    public void setLinePatternArray(ArrayByte patterns, RenderDataSourceEnum patternSourceType)
    {
        debugWrite("setLinePatternArray ", patterns, patternSourceType);
        linePatterns = patterns;
        linePatternSourceType = patternSourceType;
    }

    /**
     Sets image map area array. Only logged by this painter.

     @param areas Image map area information.  May be null.
     @param sourceType Originating type
    */
    public void setImageMapAreaArray(ArrayString areas, RenderDataSourceEnum sourceType)
    {
        debugWrite("setImageMapAreaArray ", areas, sourceType);
    }

    /**
     Sets SVG format array. When <CODE>sourceType</CODE> is cell, each painted element
     is wrapped with its own format.

     @param formats SVG formatting information.  May be null.
     @param formatSourceType Originating type
    */
    public void setSVGFormatArray(ArrayString formats, RenderDataSourceEnum formatSourceType)
    {
        debugWrite("setSVGFormatArray ", formats, formatSourceType);
        svgFormats = formats;
        svgFormatSourceType = formatSourceType;
    }

    /**
     Sets point attributes.

     @param attributes Visual attributes of points.
    */
    public void setPointAttributes(PointAttribute attributes)
    {
        debugWrite("setPointAttributes ", attributes);
        this.pointAttributes = attributes;
    }

    /**
     Sets line attributes.

     @param attributes Visual attributes of lines.
    */
    public void setLineAttributes(LineAttribute attributes)
    {
        debugWrite("setLineAttributes ", attributes);
        lineAttributes = attributes;
    }

    /**
     Sets surface attributes.

     @param attributes Visual attributes of surfaces.
    */
    public void setSurfaceAttributes(SurfaceAttribute attributes)
    {
        debugWrite("setSurfaceAttributes ", attributes);
        surfaceAttributes = attributes;
    }

    /**
     Sets text attributes.

     @param attributes Visual attributes of text.
    */
    public void setTextAttributes(TextAttribute attributes)
    {
        debugWrite("setTextAttributes ", attributes);
        textAttributes = attributes;
    }

    /**
     Paints points as circles.
     @param points Points to draw
    */
    public void paintPoints(ArrayPointFloat3 points)
    {
        debugWrite("paintPoints ", points);

        // handle color
        int nPoints = points.getNumValues();
        boolean isGrouped = false;
        Color color = null;
        // Only NONE and CELL_SET give one color up front. For CELL and NODE the color is left null
        // here and looked up per point.
        if (colorSourceType == RenderDataSourceEnum.NONE)
            color = pointAttributes.getColor();
        else if (colorSourceType == RenderDataSourceEnum.CELL_SET)
            color = colorAt (colorSource, colorMap, 0);

        // handle pointsize
        float fPointSize = 0.5f * pointAttributes.getPointSize();
        // The point size acts as a diameter, so half of it is the circle radius. A size of 4 gives
        // r = 2, and anything below 1 still gives r = 0.5.
        if (fPointSize < 0.5f) fPointSize = 0.5f; // never smaller than a one-pixel point

        // if more than one point and no color mapping, just group it all.
        if (nPoints > 1 && color != null) {
            // The shared fill goes on the g element once. A single point, or per point colors,
            // gets its fill on each circle instead.
            isGrouped = true;
            svgOutput.write ("<g");
            svgOutput.attribute ("fill", SVGStringOutput.colorToSVGString (color));
            svgOutput.write (">\r\n");
        }

        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();

        for (int i = 0; i < nPoints; i++)
        {
            // convert to screen coordinates by scaling to viewport
            PointFloat3 point = points.getValue(i);
            // Maps normalized coordinates in -1..1 to pixels. With a 400 pixel wide viewport, x =
            // -1, 0 and 1 give 0, 200 and 400, and the cast truncates toward zero.
            int nX = (int)(fViewWidth * 0.5f * (1.0f + point.getValue(0)));
            // SVG y grows downwards. With height 300, y = 1 gives 0 at the top and y = -1 gives
            // 300.
            int nY = (int)(fViewHeight * 0.5f * (1.0f - point.getValue(1))); // invert Y

            // change per-point color, if requested
            if (colorSourceType == RenderDataSourceEnum.CELL || colorSourceType == RenderDataSourceEnum.NODE)
                color = colorAt (colorSource, colorMap, i);


           // and format per-point, if requested
           if (svgFormatSourceType == RenderDataSourceEnum.CELL)
               pushCellSVGFormat (svgFormats.getValue (i));

            // output circle at location and scale
            svgOutput.write ("<circle");

            // if not grouped, do attribute already
            if (isGrouped == false)
                svgOutput.attribute ("fill", SVGStringOutput.colorToSVGString (color));

            // and output positional data for circle
            svgOutput.attribute ("cx", nX);
            svgOutput.attribute ("cy", nY);
            svgOutput.attribute ("r", fPointSize); // pixels

            svgOutput.write ("/>\r\n");

            // and format cleanup
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                popSVGFormat();
        }
        // and finish off group, if enabled
        if (isGrouped == true)
            svgOutput.write ("</g>\r\n");
    }

    /**
     Paints billboard text.

     @param points Contains the point to draw at
     @param texts Contains text strings at points
     @param formatted True if the text strings are formatted text, false for plain text
     @param justifications Justification flags can be used to override justification settings.
     Justification flags are ignored if the array is null.
     @param scales Scale factors that are applied to the text.
     @see BillboardTextSizeModeEnum
    */
    public void paintBillboardText(ArrayPointFloat3 points, ArrayString texts, boolean formatted,
        byte[] justifications, ArrayFloat scales)
    {
        debugWrite ("paintBillboardText ", points, texts);

        // determine rotation - one value for all texts unless given per text.
        boolean hasRotation = false;
        // hasRotation stays false for CELL and NODE sources, and the angle is then read per text
        // at index i in the loop.
        float fRotation = 0.0f;
        if (textRotationSourceType == RenderDataSourceEnum.NONE) {
            // Angles are negated because SVG rotate turns clockwise on screen, where y points
            // down. A positive angle here thus turns text counterclockwise.
            fRotation = -textAttributes.getAngle();
            hasRotation = true;
        } else if (textRotationSourceType == RenderDataSourceEnum.CELL_SET) {
            fRotation = -textRotations.getValue(0);
            hasRotation = true;
        }

        // Angles within 0.0001 of zero write no rotate, leaving a plain translate.
        boolean isRotated = Math.abs (fRotation) > 0.0001f;

        // determine scale factor - dependent on scaling mode
        float fScale = 1.0f;
        // Converts points to pixels. Points divided by 72 give inches, times 2.54 give
        // centimetres, and times screenResolution (pixels per cm) give pixels. A 12 point font at
        // 40 pixels/cm becomes 12 × 40 × 2.54 / 72 ≈ 16.9 pixels. In any other mode the scale
        // stays 1, and TEXT_SCALE reads only the first entry of scales.
        if (textAttributes.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE)
            fScale = textAttributes.getTextSize() * screenResolution * 2.54f / 72.0f;
        else if (textAttributes.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
            fScale = scales.getValue(0) * screenResolution * 2.54f / 72.0f;

        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();

        // we will create our own keyworded style so that all text in this call shares it
        int nTexts = texts.getNumValues();

        String sFontFamily = textAttributes.getFontFamily();

        TextProperty textProperty = textAttributes.toTextProperty ();

        // without a justification array the alignment is the same for all texts

        TextHorizontalAlignmentEnum horizontalAlignment = null;
        TextVerticalAlignmentEnum verticalAlignment = null;
        boolean hasDynamicJustification = false;
        // Without flags, the alignment comes from the attributes once for all texts, and
        // hasDynamicJustification marks that case. With flags, alignment is decoded per text from
        // justifications[i], which must then hold at least nTexts entries.
        if (justifications == null) {
            horizontalAlignment = textAttributes.getHorizontalAlignment();
            verticalAlignment = textAttributes.getVerticalAlignment();
            hasDynamicJustification = true;
        }

        // determine color
        boolean hasColor = false;
        Color color = null;
        // Only a single color (CELL_SET or NONE) can go into the shared style. For CELL and NODE
        // sources each text gets its own fill attribute from index i.
        if (colorSourceType == RenderDataSourceEnum.CELL_SET) {
            color = colorAt (colorSource, colorMap, 0);
            hasColor = true;
        } else if (colorSourceType == RenderDataSourceEnum.NONE) {
            color = textAttributes.getColor();
            hasColor = true;
        }

        // and create our style
        String sStyle = svgOutput.openStyle ("textStyle" + (styleIndex++));

        // set justification type
        String sJustification = null;
        // The style class opened above is named textStyle plus styleIndex, so each call gets its
        // own class within a scene. START, MIDDLE and END map to the SVG text-anchor values; any
        // other justification leaves the value null.
        TextJustificationEnum tje = textProperty.getJustification();
        if (tje == TextJustificationEnum.START)
            sJustification = "start";
        else if (tje == TextJustificationEnum.MIDDLE)
            sJustification = "middle";
        else if (tje == TextJustificationEnum.END)
            sJustification = "end";
        svgOutput.style ("text-anchor", sJustification);

        // if user sets color, do it here - otherwise, we have to do it per text
        if (hasColor)
            svgOutput.style ("fill", color);

        // handle style - normal (default), or italic
        if (textProperty.getFontStyle() == FontStyleEnum.ITALIC)
            svgOutput.style ("font-style", "italic");

        // handle weight - bold or normal (default)
        if (textProperty.isFontBold())
            svgOutput.style ("font-weight", 700);

        // handle fontsize
        svgOutput.style ("font-size", fScale);

        // and font family
        svgOutput.style ("font-family", sFontFamily);

        // and finish off the style
        svgOutput.closeStyle ();

        for (int i = 0; i < nTexts; i++)
        {
            // get location
            PointFloat3 point = points.getValue(i);
            int nTextX = (int)(fViewWidth * 0.5f * (1.0f + point.getValue(0)));
            int nTextY = (int)(fViewHeight * 0.5f * (1.0f - point.getValue(1)));

            // open text with common style
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                pushCellSVGFormat (svgFormats.getValue (i));
            svgOutput.write ("    <text");
            svgOutput.attribute ("class", sStyle);

            // determine rotation
            String sTransform = "translate(" + nTextX + "," + nTextY +")";
            if (hasRotation == false) {
                fRotation = -textRotations.getValue(i);
                isRotated = Math.abs (fRotation) > 0.0001f;
            }
            if (isRotated)
                sTransform += " rotate(" + fRotation + ")";

            // translate comes before rotate, so the text turns about its anchor point rather than
            // about the viewport origin.
            svgOutput.attribute ("transform", sTransform);

            // set color if required
            if (!hasColor) {
                color = colorAt (colorSource, colorMap, i);
                svgOutput.attribute ("fill", color);
            }

            svgOutput.write (">\r\n");

            // Create parser for output and extent determination
            String sText = texts.getValue(i);
            TextParserBase parser = null;

            if (formatted)
                parser = new FormattedTextParser (sText);
            else
                parser = new SimpleTextParser (sText);

            // Create text extents for justification
            TextExtentsVisitor textExtentsVisitor = new TextExtentsVisitor();
            // This pass only measures. The size is passed as an int, so 16.9 becomes 16.
            parser.traverse (textProperty, color, textExtentsVisitor, (int)fScale, 0, fRotation);
            TextExtentsVector textExtents = textExtentsVisitor.getExtents();
            // The ascent of the first line is the base for the vertical offsets below.
            int nBaselineOffset = textExtents.getAscent(0);

            // per-text alignment from the justification flags
            if (hasDynamicJustification == false) {
                horizontalAlignment = _flagToHorizontal (justifications[i]);
                verticalAlignment = _flagToVertical (justifications[i]);
            }

            int nYOffset = 0;
            // Offsets are relative to the first baseline at the anchor. With ascent 10 and total
            // height 30, TOP gives 10, MIDDLE gives 10 - 15 = -5, BOTTOM gives -20 and BASELINE
            // gives 0. A null alignment also leaves 0.
            if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
                nYOffset = 0;
            else if (verticalAlignment == TextVerticalAlignmentEnum.BOTTOM)
                nYOffset = nBaselineOffset - textExtents.getTotalHeight();
            else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
                nYOffset = nBaselineOffset - textExtents.getTotalHeight() / 2;
            else if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
                nYOffset = nBaselineOffset;

            int nXOffset = 0;
            // CENTER and RIGHT shift left by half or all of the widest line; with integer division
            // a width of 51 shifts by 25 for CENTER. The rendering traversal below passes rotation
            // 0 because the transform attribute already rotates the text.
            if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT)
                nXOffset = 0;
            else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER)
                nXOffset = -textExtents.getMaxWidth() / 2;
            else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT)
                nXOffset = -textExtents.getMaxWidth();

            // Parse the text with SVGTextVisitor to write the text arranged by the extents
            parser.traverse (textProperty, color, new SVGTextVisitor (svgOutput, textExtents, textProperty.getJustification(), nXOffset, 0), (int)fScale, nYOffset, 0.0);

            // and close off the text
            svgOutput.write ("</text>\r\n");

            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                popSVGFormat();
        }
    }

    /**
     Paints billboard text from bitmaps. Only logged by this painter.

     @param points Contains the point at which to draw the texts
     @param textBitmaps Array of text bitmaps for the points.
     @param justifications Justification flags.
    */
    public void paintBillboardText(ArrayPointFloat3 points, TextBitmap[] textBitmaps,
        byte[] justifications)
    {
        debugWrite("paintBillboardText2 ", points, textBitmaps);
    }

    /**
      Paints 3D text. Only logged by this painter.

     @param points Contains the points to draw at
     @param texts Contains text strings at points
     @param formatted true if the text strings are formatted text, false for plain text
    */
    public void paint3DText(ArrayPointFloat3 points, ArrayString texts, boolean formatted)
    {
        debugWrite("paint3DText ", points, texts);
    }

    /**
     Paints lines. Points are stored in pairs: <CODE>pt0, pt1, pt2, pt3
     </CODE> describes 2 line segments: <CODE>pt0 -pt1 </CODE> and <CODE> pt2- pt3 </CODE> .
     @param points Contains the points to draw at
     @param offsets Contains line pattern offsets
    */
    public void paintLines(ArrayPointFloat3 points, ArrayFloat offsets)
    {
        debugWrite("paintLines ", points, offsets);

        // Points come in pairs. An odd trailing point is ignored, and fewer than two points write
        // an empty group.
        int n = points.getNumValues() / 2;
        svgOutput.write ("<g fill=\"none\"");

        // determine what we can, as much as we can
        Color color = null;
        // Only NONE and CELL_SET colors are known up front and go on the group; CELL and NODE
        // colors go on each line below.
        if (colorSourceType == RenderDataSourceEnum.NONE)
            color = lineAttributes.getColor();
        else if (colorSourceType == RenderDataSourceEnum.CELL_SET)
            color = colorAt (colorSource, colorMap, 0);
        if (color != null)
            svgOutput.attribute ("stroke", color);

        // do line width where set constant
        boolean gotLineWidth = false;
        // Converts array line widths from points to pixels in the same way as font sizes. A width
        // of 2 at 40 pixels/cm gives 2 × 40 × 2.54 / 72 ≈ 2.8 pixels.
        float fScale = screenResolution * 2.54f / 72.0f;
        float fWidth = 1.0f;

        if (lineWidthSourceType == RenderDataSourceEnum.NONE)
        {
            // The attribute width is used as it is, without the point to pixel conversion applied
            // to array widths.
            fWidth = lineAttributes.getLineWidth();
            gotLineWidth = true;
        }
        else if (lineWidthSourceType == RenderDataSourceEnum.CELL_SET)
        {
            fWidth = lineWidths.getValue(0) * fScale;
            gotLineWidth = true;
        }
        if (gotLineWidth) {
            // Widths below one pixel are raised to 1 pixel, here and for every per line width
            // below.
            if (fWidth < 1.0f) fWidth = 1.0f;
            svgOutput.attribute ("stroke-width", fWidth, "px");
        }

        // now handle linepatterns, if one data set.
        // Dash array is specified by space separated float values, scaled by the line width
        boolean gotLinePattern = false;
        double pattern[] = null;

        if (linePatternSourceType == RenderDataSourceEnum.NONE)
        {
            pattern = dashPattern ((byte) lineAttributes.getLineStyle());
            gotLinePattern = true;
        }
        else if (linePatternSourceType == RenderDataSourceEnum.CELL_SET)
        {
            pattern = dashPattern (linePatterns.getValue(0));
            gotLinePattern = true;
        }

        // The dash array is scaled by the line width, so it goes on the group only when the width
        // is constant too; otherwise each line gets it below with its own width. Example: pattern
        // 4 4 at width 2 becomes " 8.0 8.0".
        if (gotLinePattern) {
            if (gotLineWidth) {
                String sPattern = dashArrayString (fWidth, pattern);
                if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
            }
        }

        // and close the group
        svgOutput.write (" >\r\n");

        // and finish it off by individually doing lines
        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();

        for (int i = 0; i < n; i++)
        {
            // Convert the 2 points into device coordinates.
            PointFloat3 point0 = points.getValue(i * 2 + 0);
            PointFloat3 point1 = points.getValue(i * 2 + 1);
            int nPt0X2 = (int) (fViewWidth * 0.5f * (1.0f + point0.getValue(0)));
            int nPt0Y2 = (int) (fViewHeight * 0.5f * (1.0f - point0.getValue(1))); // invert Y
            int nPt1X2 = (int) (fViewWidth * 0.5f * (1.0f + point1.getValue(0)));
            int nPt1Y2 = (int) (fViewHeight * 0.5f * (1.0f - point1.getValue(1))); // invert Y

            // open formatter, if set, just for the line.
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                pushCellSVGFormat (svgFormats.getValue (i));

            // and do line
            svgOutput.write ("<line ");

            // color data either as requested, or static fixed above.
            if (colorSourceType == RenderDataSourceEnum.CELL)
                svgOutput.attribute ("stroke", colorAt (colorSource, colorMap, i));
            else if (colorSourceType == RenderDataSourceEnum.NODE)
                svgOutput.attribute ("stroke", colorAt (colorSource, colorMap, i * 2));

            svgOutput.attribute ("x1", nPt0X2);
            svgOutput.attribute ("y1", nPt0Y2);
            svgOutput.attribute ("x2", nPt1X2);
            svgOutput.attribute ("y2", nPt1Y2);

            // NODE data is read at i * 2, the first point of the segment, and CELL data at i.
            if (lineWidthSourceType == RenderDataSourceEnum.CELL) {
                fWidth = lineWidths.getValue(i) * fScale;
                if (fWidth < 1.0f) fWidth = 1.0f;
                svgOutput.attribute ("stroke-width", fWidth, "px");
            } else if (lineWidthSourceType == RenderDataSourceEnum.NODE) {
                fWidth = lineWidths.getValue(i * 2) * fScale;
                if (fWidth < 1.0f) fWidth = 1.0f;
                svgOutput.attribute ("stroke-width", fWidth, "px");
            }

            // line data can be non-fixed (width and/or pattern)
            if (linePatternSourceType == RenderDataSourceEnum.CELL) {
                pattern = dashPattern (linePatterns.getValue(i));
                String sPattern = dashArrayString (fWidth, pattern);
                if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
            } else if (linePatternSourceType == RenderDataSourceEnum.NODE) {
                pattern = dashPattern (linePatterns.getValue(i * 2));
                String sPattern = dashArrayString (fWidth, pattern);
                if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
            } else if (gotLineWidth == false) { // with a constant width the pattern was done above.
                // pattern here is the constant one found above, or null, which gives none, scaled
                // by this line's width.
                String sPattern = dashArrayString (fWidth, pattern);
                if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
            }

            // and close the line
            svgOutput.write (" />\r\n");

            // cleanup format
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                popSVGFormat();
        }

        // and write the group close
        svgOutput.write ("</g>\r\n");
    }

    /**
     Paints a line strip.

     @param points points that specify the line
    */
    public void paintLineStrip(ArrayPointFloat3 points)
    {
        debugWrite("paintLineStrip ", points);

        // n counts segments, one less than the points. With no points n is -1, and doPath then
        // writes a path with empty data.
        int n = points.getNumValues() - 1;
        svgOutput.write ("<g fill=\"none\"");

        // determine what we can; anything not constant for the strip rules out a single path
        boolean doPath = true;
        Color color = null;
        float fScale = screenResolution * 2.54f / 72.0f;
        float fWidth = 1.0f;

        // Any per node or per cell color, width or pattern, and per cell formats, force separate
        // line elements. Otherwise the whole strip is one path made of M and L commands.
        if (colorSourceType == RenderDataSourceEnum.NONE) {
            color = lineAttributes.getColor();
        } else if (colorSourceType == RenderDataSourceEnum.CELL_SET) {
            color = colorAt (colorSource, colorMap, 0);
        } else {
            doPath = false;
        }
        if (color != null)
            svgOutput.attribute ("stroke", color);

        // do line width where set constant
        boolean gotLineWidth = false;
        if (lineWidthSourceType == RenderDataSourceEnum.NONE) {
            fWidth = lineAttributes.getLineWidth();
            gotLineWidth = true;
        } else if (lineWidthSourceType == RenderDataSourceEnum.CELL_SET) {
            fWidth = lineWidths.getValue(0) * fScale;
            gotLineWidth = true;
        } else {
            doPath = false;
        }
        if (gotLineWidth) {
            if (fWidth < 1.0f) fWidth = 1.0f;
            svgOutput.attribute ("stroke-width", fWidth, "px");
        }

        // now handle linepatterns, if one data set.
        boolean gotLinePattern = false;
        double pattern[] = null;
        if (linePatternSourceType == RenderDataSourceEnum.NONE) {
            pattern = dashPattern ((byte) lineAttributes.getLineStyle());
            gotLinePattern = true;
        } else if (linePatternSourceType == RenderDataSourceEnum.CELL_SET) {
            pattern = dashPattern (linePatterns.getValue(0));
            gotLinePattern = true;
        } else {
            doPath = false;
        }
        if (gotLinePattern) {
            if (gotLineWidth) {
                String sPattern = dashArrayString (fWidth, pattern);
                if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
            }
        }

        // and close the group
        svgOutput.write (" >\r\n");

        // and finish out the data
        if (svgFormatSourceType == RenderDataSourceEnum.CELL)
            doPath = false;

        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();
        if (doPath)
        {
            svgOutput.write ("<path d=\"");
            // i runs to n inclusive so every point is visited. Points (0,0), (10,0), (10,5) give
            // "M 0 0  L 10 0  L 10 5".
            for (int i = 0; i <= n; i++)
            {
                PointFloat3 point = points.getValue(i);
                int nX = (int)(fViewWidth * 0.5f * (1.0f + point.getValue(0)));
                int nY = (int)(fViewHeight * 0.5f * (1.0f - point.getValue(1))); // invert Y
                if (i == 0)
                    svgOutput.write ("M " + nX + " " + nY);
                else
                    svgOutput.write ("  L " + nX + " " + nY);
            }
            svgOutput.write ("\" />\r\n");
        }
        else
        {
            // Segment i joins points i and i + 1, and per node data is read at i, the segment's
            // start point.
            for (int i = 0; i < n; i++)
            {
                // Convert the 2 points into device coordinates.
                PointFloat3 point0 = points.getValue(i+0);
                PointFloat3 point1 = points.getValue(i+1);
                int nPt0X2 = (int) (fViewWidth * 0.5f * (1.0f + point0.getValue(0)));
                int nPt0Y2 = (int) (fViewHeight * 0.5f * (1.0f - point0.getValue(1))); // invert Y
                int nPt1X2 = (int) (fViewWidth * 0.5f * (1.0f + point1.getValue(0)));
                int nPt1Y2 = (int) (fViewHeight * 0.5f * (1.0f - point1.getValue(1))); // invert Y

                // open formatter, if set
                if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                    pushCellSVGFormat (svgFormats.getValue (i));

                // and do line
                svgOutput.write ("<line ");
                // color data either as requested, or static fixed above.
                if (colorSourceType == RenderDataSourceEnum.CELL)
                    svgOutput.attribute ("stroke", colorAt (colorSource, colorMap, i));
                else if (colorSourceType == RenderDataSourceEnum.NODE)
                    svgOutput.attribute ("stroke", colorAt (colorSource, colorMap, i+0));

                svgOutput.attribute ("x1", nPt0X2);
                svgOutput.attribute ("y1", nPt0Y2);
                svgOutput.attribute ("x2", nPt1X2);
                svgOutput.attribute ("y2", nPt1Y2);

                if (lineWidthSourceType == RenderDataSourceEnum.CELL) {
                    fWidth = lineWidths.getValue(i) * fScale;
                    if (fWidth < 1.0f) fWidth = 1.0f;
                    svgOutput.attribute ("stroke-width", fWidth, "px");
                } else if (lineWidthSourceType == RenderDataSourceEnum.NODE) {
                    fWidth = lineWidths.getValue(i + 0) * fScale;
                    if (fWidth < 1.0f) fWidth = 1.0f;
                    svgOutput.attribute ("stroke-width", fWidth, "px");
                }

                // line data can be non-fixed (width and/or pattern)
                if (linePatternSourceType == RenderDataSourceEnum.CELL) {
                    pattern = dashPattern (linePatterns.getValue(i));
                    String sPattern = dashArrayString (fWidth, pattern);
                    if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
                } else if (linePatternSourceType == RenderDataSourceEnum.NODE) {
                    pattern = dashPattern (linePatterns.getValue(i + 0));
                    String sPattern = dashArrayString (fWidth, pattern);
                    if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
                } else if (gotLineWidth == false) { // with a constant width the pattern was done above.
                    String sPattern = dashArrayString (fWidth, pattern);
                    if (sPattern != null) svgOutput.attribute ("stroke-dasharray", sPattern);
                }

                // and close the line
                svgOutput.write (" />\r\n");

                // cleanup format
                if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                    popSVGFormat();
            }
        }

        // and write the group close
        svgOutput.write ("</g>\r\n");
    }

    /**
     split the triangle at index point, and at step (out of total slices) to shave
     */
    private void sliceTriangle (Point3d tri[], int nShave, int nSlices, int nIndex, Point3d tri2[])
    {
        // The base edge runs from tri[nIndex] to tri[nIndex1]; tri[nIndex2] is the apex shared by
        // every slice.
        int nIndex1 = (nIndex + 1) % 3;
        int nIndex2 = (nIndex + 2) % 3;

        Point3d point1 = tri[nIndex];
        Point3d point1To2 = tri[nIndex1];

        Vector3d dir0 = point1.getNormal();
        Vector3d dir12 = point1To2.getNormal();

        // The base is cut into nSlices equal parts, and slice nShave covers parts nShave to nShave
        // + 1. With 4 slices and nShave 1 the slice base runs from 1/4 to 2/4 along the edge.
        Vector3d vec = point1To2.minus (point1);
        vec.multiplyBy (1.0 / nSlices);

        // divide base into slices
        Vector3d pt0 = point1.plus (vec.times(nShave + 0.0));
        Vector3d pt1 = point1.plus (vec.times(nShave + 1.0));

        // and interpolate the colors, which are kept in the normals
        Vector3d dirVec = dir12.minus (dir0);
        dirVec.multiplyBy (1.0 / nSlices);
        // Colors are interpolated with the same fractions, so the two new corners carry the colors
        // they would have on the original edge; the apex keeps its own.
        Vector3d dir01 = dir0.plus (dirVec.times(nShave + 0.0));
        Vector3d dir11 = dir0.plus (dirVec.times(nShave + 1.0));

        // The caller relies on this order: tri2[0] and tri2[1] are the slice base and tri2[2] is
        // the apex.
        tri2[0] = new Point3d (pt0, dir01);
        tri2[1] = new Point3d (pt1, dir11);
        tri2[2] = tri[nIndex2];
    }

    /**
     Converts a Vector3d to a (screen) Color
     */
    private Color vectorToColor (Vector3d vec)
    {
        // Each component must lie in 0..1, or the float Color constructor throws
        // IllegalArgumentException. Interpolated colors stay in range because they lie between the
        // corner colors.
        return new Color ((float) vec.valueAt (0), (float) vec.valueAt (1), (float) vec.valueAt (2));
    }

    /**
     Paints a node-colored triangle as slices filled with SVG linear gradients
     */
    private void paintGradientTriangle (ArrayPointFloat3 points)
    {
        // we pick the edge with the smallest product of screen length and color difference,
        // and smooth across it using SVG gradients.

        int nBaseIndex = 0;
        double dBaseSize = 0.0;

        double fViewWidth = viewport.getWidth();
        double fViewHeight = viewport.getHeight();
        Point3d tri[] = new Point3d[3];

        // screen position and color for each corner
        for (int i = 0; i < 3; i++)
        {
            // handle screen coords
            PointFloat3 point = points.getValue(gradientTriangleOffset + i);
            double dX = fViewWidth * 0.5 * (1.0f + point.getValue(0));
            double dY = fViewHeight * 0.5 * (1.0f - point.getValue(1)); // invert Y
            double dZ = point.getValue(2);

            // and handle colors
            Color col = colorAt (colorSource, null, gradientTriangleOffset + i);
            // The color travels in the point's normal, scaled to 0..1 per channel, so
            // sliceTriangle can interpolate it together with the position. colorAt is given a null
            // map, so colors are read straight from colorSource.
            tri[i] = new Point3d (new Vector3d (dX, dY, dZ), new Vector3d (col.getRed() / 255.0, col.getGreen() / 255.0, col.getBlue() / 255.0));
        }

        // and get smallest base distance
        for (int i = 0; i < 3; i++)
        {
            int nIndex1 = (i + 1) % 3;

            Vector3d pt0 = tri[i];
            Vector3d dir0 = tri[i].getNormal();
            Vector3d pt1 = tri[nIndex1];
            Vector3d dir1 = tri[nIndex1].getNormal();

            // distance between two points in screen space
            double dDistance = pt0.minus (pt1).magnitude();

            // distance between colors
            double dColorDist = dir0.minus (dir1).magnitude();
            // An edge scores high when it is long on screen and its end colors differ, and the
            // smallest score becomes the base. Example: a 100 pixel edge from black to white has
            // color distance √3 ≈ 1.73 and scores about 173.
            double dRelativeEdgeSize = dDistance * dColorDist;
            // i == 0 seeds the minimum; on a tie the earlier edge is kept.
            if ((i == 0) || dRelativeEdgeSize < dBaseSize)
            {
                nBaseIndex = i;
                dBaseSize = dRelativeEdgeSize;
            }
        }

        // and do the tri split the correct way, depending on base edge.
        Point3d tri2[] = new Point3d[3];

        // One slice per 20 score units, at least 1 and at most maxGradientSteps. A score of 173
        // gives 8 slices, and a score of 900 is capped at 32.
        int nSlices = (int)(dBaseSize * 0.05);
        if (nSlices < 1) nSlices = 1;
        else if (nSlices > maxGradientSteps) nSlices = maxGradientSteps;

        for (int i = 0; i < nSlices; i++)
        {
            sliceTriangle (tri, i, nSlices, nBaseIndex, tri2);

            svgOutput.write ("<linearGradient");
            // userSpaceOnUse makes the gradient coordinates plain pixel positions, matching the
            // polygon points written below.
            svgOutput.attribute ("gradientUnits", "userSpaceOnUse");
            // gradientIndex keeps ids unique within a scene, with one gradient per slice;
            // startScene resets it to 0.
            svgOutput.attribute ("id", "grad"+ gradientIndex);

            // gradient runs from the apex to the far corner of the slice, in screen coords
            svgOutput.attribute ("x1", tri2[2].valueAt (0));
            svgOutput.attribute ("y1", tri2[2].valueAt (1));
            svgOutput.attribute ("x2", tri2[1].valueAt (0));
            svgOutput.attribute ("y2", tri2[1].valueAt (1));
            svgOutput.write (">\r\n");

            // and set stops
            svgOutput.write ("<stop");
            // Offset 0 takes the apex color and offset 1 the color of the slice's far base corner.
            svgOutput.attribute ("offset", 0);
            svgOutput.attribute ("stop-color", vectorToColor (tri2[2].getNormal()));
            svgOutput.write (" />");

            svgOutput.write ("<stop");
            svgOutput.attribute ("offset", 1);
            svgOutput.attribute ("stop-color", vectorToColor (tri2[1].getNormal()));
            svgOutput.write (" />\r\n");
            svgOutput.write ("</linearGradient>\r\n");

            // and finish off with polygon with invisible stroke, requesting crisp edge rendering
            // so the slices fit together.
            svgOutput.write ("<polygon");
            svgOutput.attribute ("shape-rendering", "crispEdges");
            svgOutput.attribute ("fill", "url(#grad"+ gradientIndex + ")");
            svgOutput.attribute ("stroke", "none");
            svgOutput.attribute ("points",
                tri2[0].valueAt (0) + "," + tri2[0].valueAt (1) + " " +
                tri2[1].valueAt (0) + "," + tri2[1].valueAt (1) + " " +
                tri2[2].valueAt (0) + "," + tri2[2].valueAt (1));
            svgOutput.write ("/>\r\n");

            // and increase, for next
            gradientIndex++;
        }
        svgOutput.write ("\r\n");
    }

    /**
     Read the SVG which has been constructed thus far.  This call can be made after the SVGPainter
     finishes a scene.

     @return String which contains the constructed SVG data.
    */
    public String getSVG ()
    {
        return svgOutput.getSVGString();
    }


    /**
    push a format to the current format stack.  The format's opening elements are
    written, and the format is pushed onto the stack.

    @param sFormats the format to insert around an SVG element
    */
    public void pushSVGFormat (String sFormats)
    {
        pushFormat (sFormats, false);
    }

    /**
    push a cell format to the current format stack.  The format's opening elements are
    written, and the format is pushed onto the stack.

    openCellGroup and closeCellGroup are modal: after an openCellGroup format, further
    cell formats are ignored until one with closeCellGroup is pushed, so that a single
    format applies to a series of cells.

    @param sFormats the format to insert around an SVG element
    */
    public void pushCellSVGFormat (String sFormats)
    {
        pushFormat (sFormats, true);
    }

    /**
     * Shared body of both push methods. Each push is matched by one popSVGFormat. While a cell
     * group is open, pushes and pops are both swallowed, so the format that opened the group stays
     * on top until the pop after the closing cell. Example: cell 0 carries openCellGroup, cells 1
     * to 3 carry plain formats and cell 4 carries closeCellGroup. Cell 0's prologue is written,
     * and the pushes and pops for cells 1 to 4 are ignored, except that cell 4 ends the group. The
     * pop after cell 4 then writes cell 0's epilogue, so one wrapper encloses cells 0 to 4.
     */
    private void pushFormat (String sFormats, boolean cellFormats)
    {
        if (formatStack == null) formatStack = new Stack();

        PaintParser parser = new PaintParser (sFormats);

        // inside an open cell group only a close is honoured
        if (inCellGroup == true)
        {
            // A closing format is not pushed itself; the pop that follows it unwinds the format
            // that opened the group.
            if (parser.hasCloseCellGroup ()) {

                if (cellFormats == false)
                    throw new Error ("closeCellGroup may only be used as cell SVG format data");

                inCellGroup = false;
            }

            // are in state, ignore anything that isn't desired close
            return;
        }

        // are in an open state
        if (parser.hasOpenCellGroup ()) {

            if (cellFormats == false)
                throw new Error ("openCellGroup may only be used as cell SVG format data");

            // A format holding both openCellGroup and closeCellGroup is pushed like any other and
            // leaves group mode off.
            if (parser.hasCloseCellGroup() == false)
                inCellGroup = true;
        }
        formatStack.push (sFormats);

        // output the prologue of the format
        String sOutput = parser.buildPrologue();
        // The prologue is written before output is suspended, so the content of a replace format
        // still reaches the output. buildPrologue also sets the flag that hasReplaceTag reads
        // below, so it must run first.
        if (sOutput.length() > 0)
            svgOutput.write (sOutput);

        // suspend if action
        if (replaceDepth > 0)
            replaceDepth++; // we're already putting out no data, keep that way
        else if (parser.hasReplaceTag())
            replaceDepth = 1;
        // Pushes nested under an active replace deepen the count, so output stays off until the
        // replace format itself is popped. Example: the replace is pushed and depth becomes 1; a
        // cell format pushed inside makes it 2; popping that format gives 1 and output is still
        // off; popping the replace gives 0 and output is on again.
        svgOutput.suspendOutput (replaceDepth > 0);
    }

    /**
    Pop the current format stack.  If a stack entry exists, then the
    epilogue of the format is written to the SVG stream.
    */
    public void popSVGFormat ()
    {
        // in open cell group, ignore pop request
        if (inCellGroup) return;
        // The depth is lowered and suspension updated before the epilogue is written. The replace
        // format's own epilogue therefore reaches the output, while the epilogues of formats
        // nested inside it are dropped.
        if (replaceDepth > 0)
            replaceDepth--;
        svgOutput.suspendOutput (replaceDepth > 0);

        // and finish off normally.
        if (formatStack == null) return;
        // An empty or never created stack writes nothing, though the replace depth above has still
        // been lowered.
        if (formatStack.size() < 1) return;
        String sFormats = (String) formatStack.pop();
        PaintParser parser = new PaintParser (sFormats);

        // and output the closing data of the format
        String sOutput = parser.buildEpilogue();
        if ((sOutput != null) && (sOutput.length() > 0))
            svgOutput.write (sOutput + "\r\n");
    }

    /**
     Paints quadrilaterals.
     @param points Contains the points that specify the quadrilaterals
    */
    public void paintQuads(ArrayPointFloat3 points)
    {
        // Every four points form one quad; leftover points are ignored.
        int nPoints = points.getNumValues() / 4;
        boolean isGrouped = false;

        Color color = null;
        // For CELL, color stays null here, so no group is opened and each polygon gets its own
        // fill.
        if (colorSourceType == RenderDataSourceEnum.NONE || colorSourceType == RenderDataSourceEnum.CELL_SET)
        {
            // use surface color, or the single array color
            color = surfaceAttributes.getColor();
            if (colorSourceType == RenderDataSourceEnum.CELL_SET)
                color = colorAt (colorSource, colorMap, 0);
        }
        else if (colorSourceType == RenderDataSourceEnum.NODE)
        {
            // node colors are not interpolated; the first color is used
            color = colorAt (colorSource, colorMap, 0);
        }

        // if more than one quadrangle, group, and don't change color in loop.
        if (nPoints > 1 && color != null) {
            isGrouped = true;
            svgOutput.write ("<g");
            // The fill is a style property on the group, inherited by polygons that carry no style
            // of their own.
            svgOutput.attribute ("style", "fill:" + SVGStringOutput.colorToSVGString (color));
            svgOutput.write (">\r\n");
        }

        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();

        for (int quadNum = 0; quadNum < nPoints; quadNum++)
        {
            // convert points to screen coords
            PointFloat3 point0 = points.getValue(4 * quadNum + 0);
            PointFloat3 point1 = points.getValue(4 * quadNum + 1);
            PointFloat3 point2 = points.getValue(4 * quadNum + 2);
            PointFloat3 point3 = points.getValue(4 * quadNum + 3);

            int nPt0X2 = (int)(fViewWidth * 0.5f * (1.0f + point0.getValue(0)));
            int nPt0Y2 = (int)(fViewHeight * 0.5f * (1.0f - point0.getValue(1))); // invert Y
            int nPt1X2 = (int)(fViewWidth * 0.5f * (1.0f + point1.getValue(0)));
            int nPt1Y2 = (int)(fViewHeight * 0.5f * (1.0f - point1.getValue(1))); // invert Y
            int nPt2X2 = (int)(fViewWidth * 0.5f * (1.0f + point2.getValue(0)));
            int nPt2Y2 = (int)(fViewHeight * 0.5f * (1.0f - point2.getValue(1))); // invert Y
            int nPt3X2 = (int)(fViewWidth * 0.5f * (1.0f + point3.getValue(0)));
            int nPt3Y2 = (int)(fViewHeight * 0.5f * (1.0f - point3.getValue(1))); // invert Y

            if (colorSourceType == RenderDataSourceEnum.CELL)
                color = colorAt (colorSource, colorMap, quadNum); // CELL_SET set above, NODE above that

            // and format per-quad, if requested
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                pushCellSVGFormat (svgFormats.getValue (quadNum));

            svgOutput.write ("<polygon");
            if (isGrouped == false || colorSourceType == RenderDataSourceEnum.CELL)
                svgOutput.attribute ("style", "fill:" + SVGStringOutput.colorToSVGString (color));

            svgOutput.attribute ("points",
                "" + nPt0X2 + "," + nPt0Y2 + " " +
                     nPt1X2 + "," + nPt1Y2 + " " +
                     nPt2X2 + "," + nPt2Y2 + " " +
                     nPt3X2 + "," + nPt3Y2);

            svgOutput.write ("/>");

            // finish off per-quad formatting
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                popSVGFormat ();
        }

        // and finish group
        if (isGrouped)
            svgOutput.write ("\r\n</g>");
        else
            svgOutput.write ("\r\n");
    }

    /**
     Paints triangles.
     @param points Contains the points that specify the triangles
    */
    public void paintTriangles(ArrayPointFloat3 points)
    {
        // Every three points form one triangle; leftover points are ignored.
        int nPoints = points.getNumValues() / 3;

        boolean isGrouped = false;
        Color color = null;
        if (colorSourceType == RenderDataSourceEnum.NONE || colorSourceType == RenderDataSourceEnum.CELL_SET)
        {
            // use surface color, or the single array color
            color = surfaceAttributes.getColor();
            if (colorSourceType == RenderDataSourceEnum.CELL_SET)
                color = colorAt (colorSource, colorMap, 0);
        }
        else if (colorSourceType == RenderDataSourceEnum.NODE)
        {
            // NODE colors take the gradient path and skip the flat polygons below entirely.
            for (int triNum = 0; triNum < nPoints; triNum++)
            {
                if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                    pushCellSVGFormat (svgFormats.getValue (triNum));
                gradientTriangleOffset = 3 * triNum;
                paintGradientTriangle (points);
                if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                    popSVGFormat ();
            }
            gradientTriangleOffset = 0;
            return;
        }

        // if more than one triangle, group, and don't change color in loop.
        if (nPoints > 1 && color != null) {
            isGrouped = true;
            svgOutput.write ("<g");
            svgOutput.attribute ("style", "fill:" + SVGStringOutput.colorToSVGString (color));
            svgOutput.write (">\r\n");
        }

        float fViewWidth = viewport.getWidth();
        float fViewHeight = viewport.getHeight();

        for (int triNum = 0; triNum < nPoints; triNum++)
        {
            // convert points to screen coords
            PointFloat3 point0 = points.getValue(3 * triNum + 0);
            PointFloat3 point1 = points.getValue(3 * triNum + 1);
            PointFloat3 point2 = points.getValue(3 * triNum + 2);

            int nPt0X2 = (int)(fViewWidth * 0.5f * (1.0f + point0.getValue(0)));
            int nPt0Y2 = (int)(fViewHeight * 0.5f * (1.0f - point0.getValue(1))); // invert Y
            int nPt1X2 = (int)(fViewWidth * 0.5f * (1.0f + point1.getValue(0)));
            int nPt1Y2 = (int)(fViewHeight * 0.5f * (1.0f - point1.getValue(1))); // invert Y
            int nPt2X2 = (int)(fViewWidth * 0.5f * (1.0f + point2.getValue(0)));
            int nPt2Y2 = (int)(fViewHeight * 0.5f * (1.0f - point2.getValue(1))); // invert Y

            if (colorSourceType == RenderDataSourceEnum.CELL)
                color = colorAt (colorSource, colorMap, triNum); // CELL_SET set above

            // and format per-triangle, if requested
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                pushCellSVGFormat (svgFormats.getValue (triNum));

            svgOutput.write ("<polygon");
            if (isGrouped == false || colorSourceType == RenderDataSourceEnum.CELL)
                svgOutput.attribute ("style", "fill:" + SVGStringOutput.colorToSVGString (color));

            svgOutput.attribute ("points",
                "" + nPt0X2 + "," + nPt0Y2 + " " +
                     nPt1X2 + "," + nPt1Y2 + " " +
                     nPt2X2 + "," + nPt2Y2);

            svgOutput.write ("/>");

            // finish off per-triangle formatting
            if (svgFormatSourceType == RenderDataSourceEnum.CELL)
                popSVGFormat ();
        }

        // and finish group
        if (isGrouped)
            svgOutput.write ("\r\n</g>");
        else
            svgOutput.write ("\r\n");
    }

    /**
     Paints a triangle strip. Only logged by this painter.

     @param points points that specify the triangle
    */
    public void paintTriangleStrip(ArrayPointFloat3 points)
    {
        debugWrite("paintTriangleStrip ", points);
    }


////////////////////////////////////////////////////////////////////////////////
////  Utility

    /**
     Gets color.

     @param colorSource array of colors
     @param nodeMap data map; when set, black is returned
     @param index Index to reference the color at
     @return the color
    */
    private Color colorAt(Array colorSource, IDataMap nodeMap, int index)
    {
        debugWrite("_getColor: ", colorSource, nodeMap, new Integer(index));

        // A non-null data map returns black without reading colorSource; colors are read only when
        // no map is given.
        if (nodeMap == null) {
            // The index is a plain position in colorSource: the cell number for cell data, the
            // point number for node data.
            ArrayColor colorArray = new ArrayColor (colorSource);
            return colorArray.getValue (index);
        }

        return Color.black;
    }

    /**
     returns the number of line patterns in the current linePattern table.
    */
    public int getNumLinePatterns()
    {
        return linePatternTable.size();
    }

    /**
     Sets the line pattern in the line pattern table

     @param nIndex Index of pattern to set
     @param pattern Dash lengths of the pattern, or null
    */
    public void setLinePattern (int nIndex, double pattern[])
    {
        // include one more line pattern if setting new line pattern in last position
        int nArraySize = linePatternTable.size();
        // Only the next free slot can be added; an index past size() makes setElementAt throw
        // ArrayIndexOutOfBoundsException.
        if (nIndex == nArraySize)
            linePatternTable.setSize(nArraySize + 1);

        if (pattern != null) {
            // make internal copy of pattern table
            int nLength = pattern.length;
            // Stored as a copy, so later changes to the caller's array do not alter the table.
            double patternCopy[] = new double[nLength];

            for (int i = 0; i < nLength; i++)
                patternCopy[i] = pattern[i];
            linePatternTable.setElementAt (patternCopy, nIndex);
        } else {
            linePatternTable.setElementAt (null, nIndex);
        }
    }

    /**
     Returns the dash lengths for a line pattern index, creating and caching the
     default patterns as needed.

     @param nIndex Line pattern index
     @return dash lengths, or null for no pattern
    */
    private double[] dashPattern (byte nIndex)
    {
        // Index 0 and negative bytes (128 to 255 read as signed) mean no pattern.
        if (nIndex > 0)
        {
            double pattern[] = null;

            if (linePatternTable == null)
                linePatternTable = new Vector();

            // Entries set with setLinePattern take precedence over the built-in defaults.
            if (nIndex < linePatternTable.size() && linePatternTable.elementAt(nIndex) != null) {
                pattern = (double[]) linePatternTable.elementAt(nIndex);
            } else {
                // default patterns are built on first use
                if (nIndex < 4) {
                   if (nIndex == 1) {
                        pattern = new double[] { 4, 4 };
                   } else if (nIndex == 2) {
                        pattern = new double[] { 1, 3 };
                   } else if (nIndex == 3) {
                        pattern = new double[] { 5, 1, 1, 1 };
                    }

                    // Defaults 1 to 3 are cached in the table on first use. An index of 4 or more
                    // with no entry gives null.
                    if (nIndex >= linePatternTable.size())
                        linePatternTable.setSize (nIndex+1);
                    linePatternTable.setElementAt (pattern, nIndex);

                }
            }
            return pattern;
        }
        return null;
    }

    /**
     Converts dash lengths to a stroke-dasharray string, scaled by line width

     @param fWidth Width of line
     @param pattern dash lengths, may be null
     @return the dash array string, or "none" without a pattern
    */
    private String dashArrayString (float fWidth, double pattern[])
    {
        // Each length is multiplied by the width and written with a leading space, so {5, 1, 1, 1}
        // at width 1.5 gives " 7.5 1.5 1.5 1.5". A null pattern yields the SVG keyword none, a
        // solid line, so the result is never null.
        if (pattern != null)
        {
            StringWriter sw = new StringWriter();
            for (int i = 0; i < pattern.length; i++)
                sw.write (" " + (pattern[i] * fWidth));
            try {
                sw.close();
            } catch (IOException e) {
                throw new Error ("couldn't close line pattern string");
            }
            return sw.toString();
        }
        return "none";
    }

    /**
     returns the number of surface stipples in the current surfaceStipple table.
    */
    public int getNumSurfaceStipples()
    {
        return stippleTable.size();
    }

    /**
     Sets the surface stipple in the surface stipple table.  The stipple is
     stored expanded to 128 bytes (32x32 bits).

     @param nIndex Index of stipple to set
     @param bits Bits of stippling (8x8, 16x16, 32x32)
    */
    public void setSurfaceStipple (int nIndex, byte bits[])
    {
        // include one more stipple if setting new surface stipple in last position
        int nArraySize = stippleTable.size();
        if (nIndex == nArraySize)
            stippleTable.setSize(nArraySize + 1);

        // nothing to do
        if (bits == null) {
            stippleTable.setElementAt (null, nIndex);
            return;
        }

        // create new index for stipple
        byte newBits[] = new byte[4 * 32];
        // The empty 128 byte buffer (32 rows of 4 bytes) is registered first and filled in place
        // below. A length other than 8, 32 or 128 leaves it all zero.
        stippleTable.setElementAt (newBits, nIndex);

        int nToBit = 0;

        // and convert to the stored format: we always and only store 128 bytes
        switch (bits.length) {
        // 8x8, 8 bits per scan line, 8 scanlines:
        case (8*8/8):
            // 8x8 is tiled to 32x32. Each row byte is repeated 4 times across a 4 byte row, and
            // the 8 rows are repeated 4 times down.
            for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++)  {
                newBits[nToBit++] = bits[j];
                newBits[nToBit++] = bits[j];
                newBits[nToBit++] = bits[j];
                newBits[nToBit++] = bits[j];
            }
            }
            break;

        // 16x16, 16 bits per scan line, 16 scanlines:
        case (16*16/8):
            // 16x16 rows are 2 bytes each, written twice across, and the 16 rows are repeated
            // twice down.
            for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 32; j += 2) {
                newBits[nToBit++] = bits[j + 0];
                newBits[nToBit++] = bits[j + 1];
                newBits[nToBit++] = bits[j + 0];
                newBits[nToBit++] = bits[j + 1];
            }
            }
            break;

        // 32x32, 32 bits per scan line, 32 scanlines:
        case (32*32/8):
            for (int i = 0; i < 128; i++)
                newBits[i] = bits[i];
            break;

        default:
            break;
        }
    }

    // internal method: returns stipple mask for index requested
    private boolean [] [] stippleMaskFor (int nIndex)
    {
        // index 0 means no pattern
        if (nIndex == 0) return null;

        // check that we have been created
        if (stippleTable == null)
            stippleTable = new Vector();

        // internal stippling is always 4 bytes per line, of 128 bytes.
        byte maskBytes[] = null;

        boolean internalFormat = false;

        // Table entries are either 128 bytes as stored by setSurfaceStipple or expanded masks
        // cached below, so no further caching is needed for them.
        if (nIndex < stippleTable.size() && stippleTable.elementAt(nIndex) != null) {
            maskBytes = (byte[]) stippleTable.elementAt(nIndex);
            internalFormat = true;

        // below are the default masks that are built only once
        } else {
            // Indices 1 to 6 have built-in 8x8 masks, used when the table has no entry.
            if (nIndex < 7)
            {
                if (nIndex == 1) {
                    maskBytes = new byte[] { 
                        (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10,
                        (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };
                } else if (nIndex == 2) {
                    maskBytes = new byte[] { 
                        (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01,
                        (byte)0x01, (byte)0x01, (byte)0x01, (byte)0xFF };
                } else if (nIndex == 3) {
                    maskBytes = new byte[] { 
                        (byte)0x81, (byte)0x42, (byte)0x24, (byte)0x18,
                        (byte)0x18, (byte)0x24, (byte)0x42, (byte)0x81 };
                } else if (nIndex == 4) {
                    maskBytes = new byte[] { 
                        (byte)0x01, (byte)0x02, (byte)0x04, (byte)0x08,
                        (byte)0x10, (byte)0x20, (byte)0x40, (byte)0x80 };
                } else if (nIndex == 5) {
                    maskBytes = new byte[] { 
                        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0xFF };
                } else if (nIndex == 6) {
                    maskBytes = new byte[] { 
                        (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01,
                        (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01 };
                }
            }
        }

        // nothing to do
        if (maskBytes == null) return null;

        // have to do quick internal expansion, depending on pattern size
        switch (maskBytes.length)
        {
            // 8x8, 8 bits per scan line, 8 scanlines:
            case (8*8/8):
            {
                byte newMaskBits[] = new byte[4 * 32];
                int nNewByte = 0;
                for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 8; j++)  {
                    newMaskBits[nNewByte++] = maskBytes[j];
                    newMaskBits[nNewByte++] = maskBytes[j];
                    newMaskBits[nNewByte++] = maskBytes[j];
                    newMaskBits[nNewByte++] = maskBytes[j];
                }
                }
                maskBytes = newMaskBits;
                internalFormat = false; // not right one
                break;
            }

            // 16x16, 16 bits per scan line, 16 scanlines:
            case (16*16/8):
            {
                byte newMaskBits[] = new byte[4 * 32];
                int nNewByte = 0;
                for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 32; j += 2) {
                    newMaskBits[nNewByte++] = maskBytes[j + 0];
                    newMaskBits[nNewByte++] = maskBytes[j + 1];
                    newMaskBits[nNewByte++] = maskBytes[j + 0];
                    newMaskBits[nNewByte++] = maskBytes[j + 1];
                }
                }
                maskBytes = newMaskBits;
                internalFormat = false; // not right one
                break;
            }

            // 32x32, 32 bits per scan line, 32 scanlines:
            case (32*32/8):
                break;

            default:
                return null;
        }

        // if we dynamically created new mask, register it instead of recreating next time.
        if (internalFormat == false)
        {
            int nArraySize = stippleTable.size();
            // Only indices inside the table or at its end are cached; a larger index is expanded
            // again on every call.
            if (nIndex <= nArraySize) {
                if (nIndex == nArraySize) stippleTable.setSize(nIndex + 1);
                stippleTable.setElementAt (maskBytes, nIndex);
            }
        }

        // create bit field from byte data
        boolean[] [] retBits = new boolean[32] [32];
        for (int i = 0; i < 32; i++) {
        for (int j = 0; j < 32; j++) {
            // Row i takes bytes i*4 to i*4+3, most significant bit first. Column 9 is in byte
            // i*4+1, shifted right by 6.
            int nIndex2 = (i * 4) + (j / 8);
            int nBit = j % 8;
            retBits[i][j] = (1 == (1 & (maskBytes[nIndex2] >>> (7 - nBit))));
        }
        }
        return retBits;
    }

    /**
    Utility method - converts justification flag to horizontal alignment
    */
    protected TextHorizontalAlignmentEnum _flagToHorizontal (byte nFlag)
    {
        // Bits 2 and 3 (mask 12) select horizontal alignment: 4 is CENTER, 8 is RIGHT, and both 0
        // and 12 fall back to LEFT.
        if ((nFlag & 12) == 4) return TextHorizontalAlignmentEnum.CENTER;
        if ((nFlag & 12) == 8) return TextHorizontalAlignmentEnum.RIGHT;
        return  TextHorizontalAlignmentEnum.LEFT;
    }

    /**
    Utility method - converts justification flags to vertical alignment
    */
    protected TextVerticalAlignmentEnum _flagToVertical (byte nFlag)
    {
        // Bits 0 and 1 select vertical alignment: 0 TOP, 1 MIDDLE, 2 BASELINE, 3 BOTTOM. For
        // example, flag 6 is CENTER horizontally and BASELINE vertically.
        if ((nFlag & 3) == 1) return TextVerticalAlignmentEnum.MIDDLE;
        if ((nFlag & 3) == 2) return TextVerticalAlignmentEnum.BASELINE;
        if ((nFlag & 3) == 3) return TextVerticalAlignmentEnum.BOTTOM;

        return TextVerticalAlignmentEnum.TOP;
    }

    private class PaintParser extends com.zalnono.openviz2.fw.util.XMLParser
    {

        private class ParseMode
        {
            public static final int COMPLETE = 0;
            public static final int OPEN     = 1;
            public static final int CLOSE    = 2;
            public static final int TEST     = 3;
        }

        private XMLParser.ParseNode rootNode = null;

        /**
         * Set only by buildPrologue and false until it has run.
         */
        private boolean replaceTag = false;

        /**
         Constructor for node format

         @param sNewFormat format data, may be null or empty
        */
        public PaintParser (String sNewFormat)
        {
            rootNode = null;
            // A null or empty format leaves rootNode null, so every group lookup reports false and
            // both prologue and epilogue are empty.
            if (sNewFormat == null || sNewFormat.length() == 0) {
                rootNode = null;
                return;
            }

            // use brace parentheses for grouping functions
            setUseBraces (true);

            // and parse tree
            rootNode = this.parseString (sNewFormat);
        }

        /**
         Returns true if a replace tag was found by buildPrologue
         @return true if replace tag is present
        */
        public boolean hasReplaceTag ()
        {
            return replaceTag;
        }

        /**
         Builds a script element from any function nodes found.

         @return script element, or null if there are no functions
        */
        String functionScript ()
        {
            // Needs a non-empty format, since rootNode is used directly here.
            Vector toFunctions = rootNode.findChildNodesWithTag ("function");
            if (toFunctions.size() > 0) {

                StringBuffer output = new StringBuffer();

                // Function bodies go inside CDATA so their script text is not read as SVG markup.
                output.append ("<script type=\"text/ecmascript\"> <![CDATA[");

                for (int i = 0; i < toFunctions.size(); i++) {

                    XMLParser.ParseNode functionNode = (XMLParser.ParseNode)(toFunctions.elementAt(i));

                    // concat children
                    for (int j = 0; j < functionNode.numChildren(); j++)
                        output.append (functionNode.getChild(j).getBuffer());
                }

                output.append ("]]> </script>");
                return output.toString ();
            }
            return null;
        }

        /**
         Appends tag group to StringBuffer output, according to mode parameter

         @param sb resulting StringBuffer to append tag group to, may be null, if ParseMode.TEST == mode
         @param groupName Name of group to be searched for and inserted according by mode
         @param mode
            ParseMode.COMPLETE : fully embedded tags as contained
            ParseMode.OPEN : tags enclosed within group as content
            ParseMode.CLOSE : close for whatever tags match the group name
            ParseMode.TEST : only test for the group
         @return boolean : true if the group was found, false otherwise
        */
        boolean appendTagGroup (StringBuffer sb, String groupName, int mode)
        {
            if (rootNode == null) return false;

            Vector toElements = rootNode.findChildNodesWithTag (groupName);

            // No matching group returns false and appends nothing. A match in TEST mode returns
            // right after this check without touching sb, which is why the cell group checks pass
            // null.
            if (toElements.size() == 0)
                return false;

            // if look mode, just return as if we found a valid group that matches above
            if (mode == ParseMode.TEST) return true;

            // and setup close queue
            Vector closeTags = new Vector();

            // and convert the format elements into SVG
            for (int i = 0; i < toElements.size(); i++) {

                XMLParser.ParseNode groupNode = (XMLParser.ParseNode)(toElements.elementAt(i));
                XMLParser.Tag tag = groupNode.getTag();

                // lookup the tag attribute
                String actualTag = null;
                // A missing tag attribute leaves actualTag null. OPEN then writes nothing for that
                // group, COMPLETE copies its content as is, and CLOSE adds no closing tag.
                try {
                    actualTag = tag.lookup ("tag");
                } catch (BadXMLException e) {
                }

                if (mode == ParseMode.CLOSE) {
                    if (actualTag != null)
                        closeTags.addElement (actualTag);
                }
                else {
                    String grouping = null;
                    if (groupNode.numChildren() > 0) {
                        StringBuffer gr = new StringBuffer();
                        for (int j = 0; j < groupNode.numChildren(); j++)
                            gr.append (groupNode.getChild(j).getBuffer());
                        grouping = gr.toString();
                    }
                    if (mode == ParseMode.OPEN) {
                        if (actualTag != null) {
                            if (grouping != null)
                                sb.append ("<" + actualTag + " " + grouping + ">\r\n");
                            else
                                sb.append ("<" + actualTag + ">\r\n");
                        }
                    } else if (mode == ParseMode.COMPLETE) {
                        if (actualTag != null) {
                            if (grouping != null)
                                sb.append ("<" + actualTag + " " + grouping + "/>\r\n");
                            else
                                sb.append ("<" + actualTag + "/>\r\n\r\n");
                        } else {
                            // no tag: copy the content as is.
                            if (grouping != null)
                                sb.append (grouping);
                        }
                    }
                }
            }
            // and add the closing tags, in reverse order
            if (mode == ParseMode.CLOSE) {
                // Tags are gathered in document order and closed last first, so nested openings
                // close properly. Insert groups for g then a give "</a>" before "</g>".
                for (int i = closeTags.size() - 1; i >= 0 ; i--) {
                    String actualTag = (String) (closeTags.elementAt(i));
                    sb.append ("</" + actualTag + ">\r\n");
                }
            }
            return true;
        }

        /**
         Returns true if there is an 'openCellGroup' element in the format data.

         @return boolean : true if open cell group, false otherwise
        */
        public boolean hasOpenCellGroup ()
        {
            // TEST mode never touches the buffer, so null is passed.
            return appendTagGroup (null, "openCellGroup", ParseMode.TEST);
        }
        /**
         Returns true if there is a 'closeCellGroup' element in the format data.

         @return boolean : true if close cell group, false otherwise
        */
        public boolean hasCloseCellGroup ()
        {
            return appendTagGroup (null, "closeCellGroup", ParseMode.TEST);
        }

        /**
         Build prologue data for the format

         @return prologue
        */
        String buildPrologue ()
        {
            // The order of the groups fixes their order in the output: first, then the opening
            // tags of insert, then prepend elements, then replace content. For the scene header
            // this puts the svg opening tag before the background rect, so the rect sits inside
            // it.
            StringBuffer output = new StringBuffer();

            // first
            appendTagGroup (output, "first", ParseMode.COMPLETE);

            // and ordinary insertions at beginning
            appendTagGroup (output, "insert", ParseMode.OPEN);

            // and prepend tag inserts
            appendTagGroup (output, "prepend", ParseMode.COMPLETE);

            // replace
            replaceTag = appendTagGroup (output, "replace", ParseMode.COMPLETE);

            return output.toString ();
        }

        /**
         Build epilogue data for the format

         @return epilogue data
        */
        String buildEpilogue ()
        {
            // Mirror of buildPrologue: append content first, then closing tags for the insert
            // groups, then last.
            StringBuffer output = new StringBuffer();

            // append to end of format first
            appendTagGroup (output, "append", ParseMode.COMPLETE);

            // close insertions at end
            appendTagGroup (output, "insert", ParseMode.CLOSE);

            // and final clean up
            appendTagGroup (output, "last", ParseMode.COMPLETE);

            return output.toString ();
        }
    }

}
