package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ShapeBuilder provides API to build shapes defined by an unstructured field [see UnstructuredField]. It supports
 * creating points, lines (standard, closed, and strip), triangles, quadrilaterals, and text.
 * ShapeBuilder also generates parameterized shapes such as pyramid, cone, cylinder.
 * During the shape building process color, normals, glyph scales, image maps, and text can be
 * set at any point to determine the appearance of segments. Switch among the various colors, line widths,
 * glyphs scales, and normals as needed to produce the desired effect.
 */
public class ShapeBuilder extends GeometryBuilder
{
    /**
     * Construct a ShapeBuilder.
     */
    public ShapeBuilder()
    {
        // axisOrder is left null until setAxisOrder runs, while axisMatrix starts as the identity.
        pointCells          = new PointCellSetInfo(ShapeBuilder.pointCellFunc);
        lineCells           = new LineCellSetInfo(ShapeBuilder.lineCellFunc);
        triangleCells       = new CellSetInfo(ShapeBuilder.triangleCellFunc);
        quadCells           = new CellSetInfo(ShapeBuilder.quadCellFunc);
        lineStripCells      = new LineCellSetInfo(ShapeBuilder.lineStripCellFunc);
        triStripCells       = new CellSetInfo(ShapeBuilder.triStripCellFunc);
        polygonCells        = new CellSetInfo(ShapeBuilder.polygonCellFunc);
        textCells           = new TextCellSetInfo(ShapeBuilder.textCellFunc);
        // Every ellipse, cone and cylinder ring uses this many vertices, 16.
        sideCount           = 16;
        axisMatrix          = Matrix4x4.createIdentity();
        transform           = Matrix4x4.createIdentity();
        combinedTransform   = new Matrix4x4(axisMatrix);
        combinedTransform.multiply(transform);
        vertices            = new ArrayPointFloat3 ( new Dimensions(0) );
        createSurface       = true;
        createBorder        = false;
    }    
    
    /**
     * Set the color for subsequent geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The primitive color is enabled/disabled.
     * @param colors The Array of colors. A null value means to use current color which is determined
     * by previously created primitive.
     * @param colorMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the primitive.
     * @param skipBorder If true then the border of the primitive will not be affected.
     */
    public void setCurrentColor(boolean enabled, Array colors, NullMask colorMask, boolean skipBorder)
    {
        pointCells.setCurrentColor(enabled, colors, colorMask);
        triangleCells.setCurrentColor(enabled, colors, colorMask);
        quadCells.setCurrentColor(enabled, colors, colorMask);
        triStripCells.setCurrentColor(enabled, colors, colorMask);
        polygonCells.setCurrentColor(enabled, colors, colorMask);
        textCells.setCurrentColor(enabled, colors, colorMask); 
        // Lines and line strips are also the border primitives. With skipBorder they keep their
        // earlier color, and that applies to generateLine and line strips too.
        if (!skipBorder)
        {
            lineCells.setCurrentColor(enabled, colors, colorMask); 
            lineStripCells.setCurrentColor(enabled, colors, colorMask); 
        }

    }

    /**
     * Set the color for subsequent geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The primitive color is enabled/disabled.
     * @param colors The Array of colors. A null value means to use current color which is determined
     * by previously created primitive.
     * @param colorMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the primitive.
     */
    public void setCurrentColor(boolean enabled, Array colors, NullMask colorMask)
    {
        setCurrentColor(enabled, colors, colorMask, false);
    }
    
    /**
     * Set the color for subsequent border geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The primitive color is enabled/disabled.
     * @param colors The Array of colors. A null value means to use current color which is determined
     * by previously created primitive.
     * @param colorMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the primitive.
     */
	public void setCurrentBorderColor(boolean enabled, Array colors, NullMask colorMask)
	{
        lineCells.setCurrentColor(enabled, colors, colorMask);
        lineStripCells.setCurrentColor(enabled, colors, colorMask);
	}
	
     /**
     * Set the current glyph scale for subsequent geometry creation.
     * @param enabled The primitive is enabled/disabled.
     * @param scale Glyph scale 
     */
	public void setCurrentGlyphScale(boolean enabled, PointFloat3 scale)
	{
         pointCells.setCurrentGlyphScale(enabled, scale);
	}
    
    /**
     * Set the current glyph for subsequent point geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The glyph is enabled/disabled.
     * @param glyphs The Array of glyphs. A null value means to use current glyph which is determined
     * by previously created primitive.
     * @param glyphMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the glyphs.
     */
	public void setCurrentGlyph(boolean enabled, Array glyphs, NullMask glyphMask)
	{
        pointCells.setCurrentGlyph(enabled, glyphs, glyphMask);		
	}
	
    /**
     * Set the current line width for subsequent line geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The primitive color is enabled/disabled.
     * @param widths The Array of widths. A null value means to use current line width which is determined
     * by previously created primitive.
     * @param widthMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the line.
     */
	public void setCurrentLineWidth(boolean enabled, Array widths, NullMask widthMask)
	{
        lineCells.setCurrentLineWidth(enabled, widths, widthMask);
        lineStripCells.setCurrentLineWidth(enabled, widths, widthMask);
	}

    /**
     * Set the current line pattern for subsequent line geometry creation. Each Array corresponds to its own object of the same type. 
     * @param enabled The primitive color is enabled/disabled.
     * @param patterns The Array of patterns. A null value means to use current line pattern which is determined
     * by previously created primitive.
     * @param patternMask The NullMask for this Array. A null value means all of the values of this Array will be used by
     * the line.
     */
	public void setCurrentLinePattern(boolean enabled, Array patterns, NullMask patternMask)
	{
        lineCells.setCurrentLinePattern(enabled, patterns, patternMask);
        lineStripCells.setCurrentLinePattern(enabled, patterns, patternMask);
	}
	
    /**
     * Set the current image map for subsequent geometry creation. The method applies to all cell types.
     * @param enabled The primitive image map is enabled/disabled.
     * @param imageMap The image map.
     */
	public void setCurrentImageMapArea(boolean enabled, String imageMap)
	{
        pointCells.setCurrentImageMapArea(enabled, imageMap);
        lineCells.setCurrentImageMapArea(enabled, imageMap);
        triangleCells.setCurrentImageMapArea(enabled, imageMap);
        quadCells.setCurrentImageMapArea(enabled, imageMap);
        lineStripCells.setCurrentImageMapArea(enabled, imageMap);
        triStripCells.setCurrentImageMapArea(enabled, imageMap);
        polygonCells.setCurrentImageMapArea(enabled, imageMap);
        textCells.setCurrentImageMapArea(enabled, imageMap);
	}

    /**
     * Set the current SVG format for subsequent geometry creation. The method applies to all cell types.
     * @param enabled The primitive svg map is enabled/disabled.
     * @param svgFormat The svg map.
     */
	public void setCurrentSVGFormat(boolean enabled, String svgFormat)
	{
		setCurrentSVGFormat(enabled,svgFormat,false);
	}
	
    /**
     * Set the current SVG format for subsequent geometry creation. The method applies to all cell types.
     * @param enabled The primitive svg map is enabled/disabled.
     * @param svgFormat The svg map.
     * @param groupCells Enable/disable svg grouping of cells.
     */
	public void setCurrentSVGFormat(boolean enabled, String svgFormat, boolean groupCells)
	{
        pointCells.setCurrentSVGFormat(enabled, svgFormat);
        lineCells.setCurrentSVGFormat(enabled, svgFormat);
        triangleCells.setCurrentSVGFormat(enabled, svgFormat);
        quadCells.setCurrentSVGFormat(enabled, svgFormat);
        lineStripCells.setCurrentSVGFormat(enabled, svgFormat);
        triStripCells.setCurrentSVGFormat(enabled, svgFormat);
        polygonCells.setCurrentSVGFormat(enabled, svgFormat);
        textCells.setCurrentSVGFormat(enabled, svgFormat);
        svgGroupCells = groupCells;
	}
	
    /**
     * Set the current text string for subsequent text geometry creation. The text string may be used in a specific
     * way depending on the format of this data. The method applies to text only.
     * @param enabled The text string is enabled/disabled.
     * @param textString The text string.
     */
	public void setCurrentTextString(boolean enabled, String textString)
	{
        textCells.setCurrentTextString(enabled, textString);
	}
	
    /**
    *  Set the current text string for subsequent text geometry creation. The text string may be used in a specific
    *  way depending on the format of this data. The method applies to text only.
    *  @param enabled The current text string is enabled/disabled.
    *  @param formattedString The formatted string.
    */
	public void setCurrentTextFormattedString(boolean enabled, String formattedString)
	{
	    textCells.setCurrentTextFormattedString(enabled, formattedString);
	}
	
    /**
     * Set the current vector pointing to the right on the baseline of the text characters. The text string may be used
     * in a specific way depending on format of the data. The method applies to text only.
     * @param enabled The current text string is enabled/disabled.
     * @param baseline The vector that points to the right on the baseline of text characters.
     */
	public void setCurrentTextBaselineVector(boolean enabled, PointFloat3 baseline)
	{
        textCells.setCurrentTextBaselineVector(enabled, baseline);
	}
	
    /**
     * Set the current vector pointing up perpendicular to the baseline of the text characters. The text string
     * may be used in a specific way depending on format of the data. The method applies to text only.
     * @param enabled The current text string is enabled/disabled.
     * @param upVector The vector that points up perpendicular to the baseline of text characters.
     */
	public void setCurrentTextUpVector(boolean enabled, PointFloat3 upVector)
	{
        textCells.setCurrentTextUpVector(enabled, upVector);
	}
	
    /**
     * Set the current vector pointing to the right from the control point of the text. The text string may be used
     * in a specific way depending on format of the data. The method applies to text only.
     * @param enabled The current text string is enabled/disabled.
     * @param alignmentVector The vector that points horizontally to the right from the control point of the text characters
     * perpendicular to the alignment vector.
     */
	public void setCurrentTextAlignmentVector(boolean enabled, PointFloat3 alignmentVector)
	{
        textCells.setCurrentTextAlignmentVector(enabled, alignmentVector);
	}
	
    /**
     * Set the current normal for the subsequent geometry creation.
     * @param enabled The current normal is enabled/disabled
     * @param normal The normal.
     */
    public void setCurrentNormal ( boolean enabled, PointFloat3 normal )
    {
        // Only triangles and quads take a current normal. Other cell types ignore it.
        triangleCells.setCurrentNormal(enabled, normal);
        quadCells.setCurrentNormal(enabled, normal);
    }
 
    /**
     * Sets the current transform. Affects subsequent geometry creation.
     * @param matrix The transform to apply to subsequent generated shapes. 
     */
    public void setTransform ( Matrix4x4 matrix )
    {
        // The combined transform is rebuilt from the current axis matrix and the new transform.
        // Vertices already generated keep their old positions.
        transform = new Matrix4x4(matrix);
        combinedTransform   = new Matrix4x4(axisMatrix);
        combinedTransform.multiply(transform);
    }

    /**
     * Get the current transform.
     * @return Returns the current transform.
    */
    public Matrix4x4 getTransform()
    {
        // This returns the stored matrix. Changes made to it reach combinedTransform only when
        // setTransform or setAxisOrder rebuilds it.
        return transform;
    }

    /**
     * set the current id for objects in subsequent geometry creation.
     * @param id The ID for a shape.
     */
    public void setObjectId(int id)
    {
        objectId = id;      
    }    
    
    /**
     * Set flag indicating whether a border is to be built.
     * @param createBorder  flag indicating whether a border of shape should be created. 
     */
    public void setCreateBorder(boolean createBorder)
    {
        this.createBorder = createBorder;
    }

    /**
    *  Get CreateBorder flag.
    *
    *@return flag indicating whether a border is to be built.
    */
    public boolean getCreateBorder()
    {
        return createBorder;
    }

    
    /**
     * Set flag indicating whether a surface is to be built.
     * @param createSurface  flag indicating whether a surface should be created. 
     */
    public void setCreateSurface(boolean createSurface)
    {
        this.createSurface = createSurface;
    }

    /**
    *  Get CreateSurface flag.
    *
    *@return flag indicating whether a surface is to be built.
    */
    public boolean getCreateSurface()
    {
        return createSurface;
    }
    
    /** Set the mapping of the three coordinates to three axes. The mapping
     * is applied to the vertices of all subsequently generated shapes.
     *
     * @param setAxis The axis order describing how to read the vertex coordinates.
     */
    public void setAxisOrder(AxisOrderEnum setAxis)
    {
        double zxyMatrix []  =   { 0, 1, 0, 0, 
	                         0, 0, 1, 0,
			         1, 0, 0, 0,
			         0, 0, 0, 1};
	double yzxMatrix []  =   { 0, 0, 1, 0, 
	                         1, 0, 0, 0,
			         0, 1, 0, 0,
			         0, 0, 0, 1};
	double yxzMatrix []  =   { 0, 1, 0, 0, 
	                         1, 0, 0, 0,
			         0, 0, 1, 0,
			         0, 0, 0, 1};
	double zyxMatrix []  =   { 0, 0, 1, 0, 
	                         0, 1, 0, 0,				 
				 1, 0, 0, 0,
				 0, 0, 0, 1};
	double xzyMatrix []  =   { 1, 0, 0, 0, 
	                         0, 0, 1, 0,
			         0, 1, 0, 0,
			         0, 0, 0, 1};

        // An order not listed below keeps the previous axis matrix.
        axisOrder = setAxis;

        if (axisOrder == AxisOrderEnum.XYZ)
        {
            axisMatrix = Matrix4x4.createIdentity();
        }
	else if (axisOrder == AxisOrderEnum.ZXY)
	{
	    axisMatrix = new Matrix4x4(zxyMatrix);
	}
	else if (axisOrder == AxisOrderEnum.YZX)
	{
	    axisMatrix = new Matrix4x4(yzxMatrix);
	}
	else if (axisOrder == AxisOrderEnum.YXZ)
	{
	    axisMatrix = new Matrix4x4(yxzMatrix);
	}
	else if (axisOrder == AxisOrderEnum.ZYX)
	{
	    axisMatrix = new Matrix4x4(zyxMatrix);
	}
	else if (axisOrder == AxisOrderEnum.XZY)
	{
	    axisMatrix = new Matrix4x4(xzyMatrix);
	}
        // Must be rebuilt here. Every generate method reads only combinedTransform, never
        // axisMatrix or transform directly.
        combinedTransform   = new Matrix4x4(axisMatrix);
        combinedTransform.multiply(transform);
    }  

    /**
     * Get the axis order.
     * @return Returns the axis order.
    */
    public AxisOrderEnum getAxisOrder()
    {
        return axisOrder;
    }
    
    
    /**
     * Return a pick map built from the cell set maps of all cell sets created so far.
     *
     * @return Returns a pickmap for picking onto cells
     */
    public PickMap getPickMap()
    {
        // Maps are added in the same type order getField uses: triangle, quad, tristrip, polygon,
        // point, line, line strip, text. A picked cellSetId then names the same set in both.
        // Within a type both passes enumerate the same Hashtable, so their order agrees only while
        // no new cell set is created between the two calls.
        PickMapImpl pickMapImpl;
        Enumeration e;

        pickMapImpl = new PickMapImpl();

        // triangle
        for (e = triangleCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap (cellSet.getCellMap());
        }

        // quad
        for (e = quadCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
        
        // tristrip
        for (e = triStripCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet  = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
        
        // polygon
        for (e = polygonCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet  = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
        
        // point
        for (e = pointCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
 
        // line
        for (e = lineCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet  = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }

        // line strip
        for (e = lineStripCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
        
        // text
        for (e = textCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            CellSet cellSet = (CellSet)e.nextElement();
            pickMapImpl.addCellSetMap(cellSet.getCellMap());
        }
     
        return pickMapImpl;
    }

    /**
     * Get the Field that was generated by this instance.
     * @return The unstructured field that represents the built shape.
     */
    public IField getField()
    {
        // The cell sets are added in the same order as getPickMap, which pick indices rely on.
        // Each call builds a new field over all vertices generated so far.
        UnstructuredField    fld = new UnstructuredField(vertices);
        
        addTriangleCellSets(fld);
        addQuadCellSets(fld);
        addTriStripCellSets(fld);
        addPolygonCellSets(fld);
        addPointCellSets(fld);
        addLineCellSets(fld);
        addLineStripCellSets(fld);
        addTextCellSets(fld);                 
        return fld; 
    }

 //////////////////////////////////////////////////////////////////////////////  
 // Generate methods
 //////////////////////////////////////////////////////////////////////////////     
  
    /**
     * Generate a point at specified location.
     * @param p The location of a point.
     */
    public void generatePoint(PointFloat3 p)
    {
        generatePoint(p.getValue(0), p.getValue(1), p.getValue(2));
    }
    
    /**
     * Generate a point at specified location.
     * @param x x coodinate of a point
     * @param y y coodinate of a point
     * @param z z coodinate of a point   
     */
    public void generatePoint(float x, float y, float z)
    {
        // The point's index is the vertex count before the push.
        int                 index   = vertices.getNumValues();
        PointFloat3         vnew    = new PointFloat3 (x, y, z);
        
        combinedTransform.transform(vnew, vnew);
        vertices.pushBack(vnew);
     
        // default to these attributes
        pointCells.setDataIncluded(
            ShapeBuilder.getIncludeColor() |
            ShapeBuilder.getIncludeGlyphScale() |
            ShapeBuilder.getIncludeImageMap() |
            ShapeBuilder.getIncludeGlyph() |
            ShapeBuilder.getIncludeSvgFormat());
        
        // setDataIncluded above must come first. The declared attributes, minus those disabled,
        // choose the cell set that receives this index and every add call below.
        pointCells.pushBackIndex(index);
                
        pointCells.addCurrentColor();
        pointCells.addCurrentGlyphScale();
        pointCells.addCurrentImageMap();
        pointCells.addCurrentSVGFormat();
								
        pointCells.addCurrentGlyph();
        // Runs last, after the index is in place, so the new cell is counted under objectId.
        pointCells.updateMap(objectId);
    }
    
    /**
     * Generate a text at specified location. Use {@link #setCurrentTextString},
     * {@link #setCurrentTextBaselineVector}, {@link #setCurrentTextUpVector},
     * and {@link #setCurrentTextAlignmentVector} to specify how text point relates to
     * the text. For example,  to draw the text upside down use the following:
     * <pre>
     * setCurrentTextString(true,"xyzzy");
     * setCurrentTextUpVector(true,new PointFloat3(0,-1,0));
     * generateText(new PointFloat3(0,0,0)); 
     * </pre>
     * @param p The location of the text.
     */
    public void generateText(PointFloat3 p)
    {
        generateText(p.getValue(0), p.getValue(1), p.getValue(2));
    }
    
    /**
     * Generate a text at specified location. Use {@link #setCurrentTextString},
     * {@link #setCurrentTextBaselineVector}, {@link #setCurrentTextUpVector},
     * and {@link #setCurrentTextAlignmentVector} to specify how text point relates to
     * the text. For example,  to draw the text upside down use the following:
     * <pre>
     * setCurrentTextString(true,"xyzzy");
     * setCurrentTextUpVector(true,new PointFloat3(0,-1,0));
     * generateText(0,0,0); 
     * </pre>
     * @param x x coodinate of a text
     * @param y y coodinate of a text
     * @param z z coodinate of a text
     */
    public void generateText(float x, float y, float z)
    {
        int         index   = vertices.getNumValues();
        PointFloat3 vnew    = new PointFloat3(x,y,z);
        
        combinedTransform.transform(vnew,vnew);
        vertices.pushBack(vnew);
        textCells.setDataIncluded(
            ShapeBuilder.getIncludeColor() |
            ShapeBuilder.getIncludeImageMap() |
            ShapeBuilder.getIncludeSimpleText() |
            ShapeBuilder.getIncludeFormattedText() |
            ShapeBuilder.getIncludeTextBaseline() |
            ShapeBuilder.getIncludeTextUp() |
            ShapeBuilder.getIncludeTextAlignment() |
            ShapeBuilder.getIncludeSvgFormat());
        
        // Text is stored as one index per cell and output as a point cell set, with the string and
        // vectors as per-cell data.
        textCells.pushBackIndex(index);                
                
        textCells.addCurrentColor();
        textCells.addCurrentImageMap();
        textCells.addCurrentSVGFormat();
								
        textCells.addCurrentTextString();
        textCells.addCurrentTextFormattedString();
        textCells.addCurrentTextBaselineVector();
        textCells.addCurrentTextUpVector();
        textCells.addCurrentTextAlignmentVector();
        textCells.updateMap(objectId);

    }
    
    /**
     * Generate a line at specified location.
     * @param from The beginning of the line.
     * @param to The end of the line.
     */
    public void generateLine(PointFloat3 from, PointFloat3 to)
    {
        generateLine(from.getValue(0), from.getValue(1), from.getValue(2), to.getValue(0), to.getValue(1), to.getValue(2));
    }
    
    /**
     * Generate a line with specified coodinates.
     * @param x1 x coordinate of the beginning of the line
     * @param y1 y coordinate of the beginning of the line
     * @param z1 z ccordinate of the beginning of the line
     * @param x2 x coordinate of the end of the line
     * @param y2 y coordinate of the end of the line
     * @param z2 z ccordinate of the end of the line
     */    
    public void generateLine(float x1, float y1, float z1, float x2, float y2, float z2)
    {
        int         index   = vertices.getNumValues();
        PointFloat3 p1      = new PointFloat3(x1, y1, z1);
        PointFloat3 p2      = new PointFloat3(x2, y2, z2);

        combinedTransform.transform(p1, p1);
        combinedTransform.transform(p2, p2);
        
        vertices.pushBack(p1);
        vertices.pushBack(p2);

        lineCells.setDataIncluded(
            ShapeBuilder.getIncludeColor() |
            ShapeBuilder.getIncludeImageMap() |
            ShapeBuilder.getIncludeLineWidth() |
            ShapeBuilder.getIncludeLinePattern() |
            ShapeBuilder.getIncludeSvgFormat() );
        
        // One line cell is the two consecutive indices just pushed.
        lineCells.pushBackIndex(index);
        lineCells.pushBackIndex(index+1);
                
        lineCells.addCurrentColor();
        lineCells.addCurrentImageMap();
        lineCells.addCurrentSVGFormat();
								
        lineCells.addCurrentLineWidth();
        lineCells.addCurrentLinePattern();
        lineCells.updateMap(objectId);
    }

 
    /**
     * Generate a triangle with specified coordinates and z coordinate.
     * @param v1 First vertex of a triangle.
     * @param v2 Second vertex of a triangle.
     * @param v3 Third vertex of a triangle.
     * @param z  Z coordinate of a triangle.  
     */
    public void generateTriangle(PointFloat2 v1, PointFloat2 v2, PointFloat2 v3,  float z)
    {
        generateTriangle(v1.getValue(0), v1.getValue(1), v2.getValue(0), v2.getValue(1), v3.getValue(0), v3.getValue(1),  z);
    }
    
    /**
     * Generate a triangle with specified coordinates and z coordinate.
     * @param x1   x coordnate of a first vertex of the triangle
     * @param y1   y coordnate of a first vertex of the triangle
     * @param x2   x coordnate of a second vertex of the triangle
     * @param y2   y coordnate of a second vertex of the triangle
     * @param x3   x coordnate of a third vertex of the triangle
     * @param y3   y coordnate of a third vertex of the triangle
     * @param z  Z coordinate of a triangle
     */    
    public void generateTriangle(float x1, float y1, float x2, float y2, float x3, float y3,  float z)
    {
        PointFloat3 v1, v2, v3;
        
        v1 = new PointFloat3(x1, y1, z);
        v2 = new PointFloat3(x2, y2, z);
        v3 = new PointFloat3(x3, y3, z);
        addTriangle(v1, v2, v3);    
    }
    
    /**
     * Generate a triangle with specified coordinates and y coordinate.
     *
     * @param x1 x coordnate of a first vertex of the triangle.
     * @param z1 z coordinate of the first vertex of the triangle.
     * @param x2 x coordnate of a second vertex of the triangle.
     * @param z2 z coordinate of the second vertex of the triangle.
     * @param x3 x coordnate of a third vertex of the triangle
     * @param z3 z coordinate of the third vertex of the triangle.
     *
     * @param y  Y coordinate of a triangle.  
     */
    public void generateTriangleXZ(float x1, float z1, float x2, float z2, float x3, float z3,  float y)
    {
        PointFloat3 v1, v2, v3;
        
        v1 = new PointFloat3(x1, y, z1);
        v2 = new PointFloat3(x2, y, z2);
        v3 = new PointFloat3(x3, y, z3);
        addTriangle(v1, v2, v3);    
    }

    /**
     * Generate a triangle with specified vertices.
     * @param v1 First vertex of a triangle.
     * @param v2 Second vertex of a triangle.
     * @param v3 Third vertex of a triangle.
     */
    public void generateTriangle(PointFloat3 v1, PointFloat3 v2, PointFloat3 v3)
    {    
        // Copies are passed because addTriangle transforms each vertex in place, so the caller's
        // points are never the ones rewritten.
        addTriangle(new PointFloat3(v1), new PointFloat3(v2), new PointFloat3(v3));
    }
    
    private void addTriangle(PointFloat3 v1, PointFloat3 v2, PointFloat3 v3)
    {
        PointFloat3 vh;
        int index, i;
        final int vertexCnt  = 3;
        
        ArrayPointFloat3    verts = new ArrayPointFloat3 (new Dimensions(vertexCnt));
        
        verts.setValue(0, v1);
        verts.setValue(1, v2);
        verts.setValue(2, v3);
        
        // New vertices are appended, so the first of them lands at the current count. Cell indices
        // are this base plus 0..2.
        index = vertices.getNumValues();
        for(i=0; i < verts.getNumValues(); i++)
        {
            vh = verts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
        }
        if (createSurface)
        {
            triangleCells.setDataIncluded(
                    ShapeBuilder.getIncludeColor() | 
                    ShapeBuilder.getIncludeImageMap() | 
                    ShapeBuilder.getIncludeNormal() |
                    ShapeBuilder.getIncludeSvgFormat());
        
            for (i = 0; i < vertexCnt; i++) {               
                triangleCells.pushBackIndex(i + index);
            }
        
            triangleCells.addCurrentColor();
            triangleCells.addCurrentImageMap();
            triangleCells.addCurrentSVGFormat();
									
            triangleCells.addCurrentNormal();
            triangleCells.updateMap(objectId);
        }       
        if (createBorder)
        {
            final int vertexCnt1  = 3;        
            lineStripCells.setDataIncluded(
                ShapeBuilder.getIncludeColor() |
                ShapeBuilder.getIncludeImageMap() |
                ShapeBuilder.getIncludeLineWidth() |
                ShapeBuilder.getIncludeLinePattern() |
                ShapeBuilder.getIncludeSvgFormat() );
        
            for (i = 0; i < vertexCnt1; i++) {
                lineStripCells.pushBackIndex(i + index);
            }
            // Repeating the first index closes the border: 4 indices make 3 segments.
            lineStripCells.pushBackIndex(index);
            lineStripCells.pushBackOffset();
        
            // One value per border segment: 3 for a triangle and 4 for a quad.
            lineStripCells.addCurrentImageMap(vertexCnt1);
            lineStripCells.addCurrentSVGFormat(vertexCnt1,svgGroupCells);
            lineStripCells.addCurrentColor(vertexCnt1);
            lineStripCells.addCurrentLineWidth(vertexCnt1);
            lineStripCells.addCurrentLinePattern(vertexCnt1);
            lineStripCells.updateMap(objectId);
        }
    }  
      
    /** 
     * Generate a rectangle at location defined by specified coordinates  and z value.
     * @param x1 first x coordinate 
     * @param y1 first y coordinate 
     * @param x2 second x coordinate 
     * @param y2 second y coordinate 
     * @param z z value 
     */
    public void generateRectangle(float x1, float y1, float x2, float y2, float z)
    {
        PointFloat3 v1, v2, v3, v4;
        
        v1 = new PointFloat3(x1, y1, z);
        v2 = new PointFloat3(x2, y1, z);
        v3 = new PointFloat3(x2, y2, z);
        v4 = new PointFloat3(x1, y2, z);
        addQuad(v1, v2, v3, v4); 
    }
    /**
     * Generate a rectangle. For this method xz plane is used.
     * @param x1 first x coordinate 
     * @param z1 first z coordinate 
     * @param x2 second x coordinate 
     * @param z2 second z coordinate 
     * @param y  y value 
     */
    public void generateRectangleXZ(float x1, float z1, float x2, float z2, float y)
    {
        PointFloat3 v1, v2, v3, v4;
        
        v1 = new PointFloat3(x1, y, z1);
        v2 = new PointFloat3(x2, y, z1);
        v3 = new PointFloat3(x2, y, z2);
        v4 = new PointFloat3(x1, y, z2);
        addQuad(v1, v2, v3, v4); 
    }
    
    /**
     * Generate a quadrilateral with specified coordinates.
     *
     * @param x1   x coodinate of first vertex
     * @param y1   y coodinate of first vertex
     * @param x2   x coordinate of second vertex
     * @param y2   y coordinate of second vertex
     * @param x3   x coordinate of third vertex
     * @param y3   y coordinate of third vertex
     * @param x4   x coordinate of fourth vertex
     * @param y4   y coordinate of fourth vertex
     * @param z  Z coodinate of quadrilateral
     */    
    public void generateQuad(float x1, float y1,  float x2, float y2,  float x3, float y3,  float x4, float y4, float z)
    {
        PointFloat3 v1, v2, v3, v4;
        
        v1 = new PointFloat3(x1, y1, z);
        v2 = new PointFloat3(x2, y2, z);
        v3 = new PointFloat3(x3, y3, z);
        v4 = new PointFloat3(x4, y4, z);
        addQuad(v1, v2, v3, v4);   
    }
    
    /**
     * Generate a quadrilateral with specified coordinates.
     *
     * @param v1 First vertex of a quad.
     * @param v2 Second vertex of a quad.
     * @param v3 Third vertex of a quad.
     * @param v4 Fourth vertex of a quad.
     */    
    public void generateQuad(PointFloat3 v1, PointFloat3 v2, PointFloat3 v3, PointFloat3 v4)
    {
        // Copies for the same reason as generateTriangle: addQuad transforms in place.
        addQuad(new PointFloat3(v1), new PointFloat3(v2), new PointFloat3(v3), new PointFloat3(v4)); 
    }

    
    private void addQuad(PointFloat3 v1, PointFloat3 v2, PointFloat3 v3, PointFloat3 v4)
    {    
        PointFloat3 vh;
        int i, j, index;
        final int vertexCnt  = 4;
        
        ArrayPointFloat3    verts = new ArrayPointFloat3 (new Dimensions(vertexCnt));
        
        verts.setValue(0, v1);
        verts.setValue(1, v2);
        verts.setValue(2, v3);
        verts.setValue(3, v4);

        index = vertices.getNumValues();
        
        for(i=0; i < verts.getNumValues(); i++)
        {
            vh = verts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
        }        
        if (createSurface)
        {
            quadCells.setDataIncluded(
                ShapeBuilder.getIncludeColor() | 
                ShapeBuilder.getIncludeImageMap() | 
                ShapeBuilder.getIncludeNormal() |
                ShapeBuilder.getIncludeSvgFormat());
           
            for (j = 0; j < vertexCnt; j++) {
                quadCells.pushBackIndex(j + index);
            }
            
            quadCells.addCurrentColor();
            quadCells.addCurrentImageMap();
            quadCells.addCurrentSVGFormat();
                                        
            quadCells.addCurrentNormal();
            quadCells.updateMap(objectId);
        }       
        if (createBorder)
        {
            final int vertexCnt1  = 4;        
            lineStripCells.setDataIncluded(
                ShapeBuilder.getIncludeColor() |
                ShapeBuilder.getIncludeImageMap() |
                ShapeBuilder.getIncludeLineWidth() |
                ShapeBuilder.getIncludeLinePattern() |
                ShapeBuilder.getIncludeSvgFormat() );
        
            for (i = 0; i < vertexCnt1; i++) {
                lineStripCells.pushBackIndex(i + index);
            }
            lineStripCells.pushBackIndex(index);
            lineStripCells.pushBackOffset();
        
            lineStripCells.addCurrentImageMap(vertexCnt1);
            lineStripCells.addCurrentSVGFormat(vertexCnt1,svgGroupCells);
            lineStripCells.addCurrentColor(vertexCnt1);
            lineStripCells.addCurrentLineWidth(vertexCnt1);
            lineStripCells.addCurrentLinePattern(vertexCnt1);
            lineStripCells.updateMap(objectId);
        }
    }   
   
    /** 
     * Generate an ellipse with specified center, Xradius, and Zradius.
     *
     * @param center  Centre of the ellipse
     * @param xradius Radius of the ellipse in the x direction.
     * @param zradius Radius of the ellipse in the z direction.
     */
    public void generateEllipse(PointFloat3 center, float xradius, float zradius)
    {
        generateEllipse(center.getValue(0), center.getValue(1), center.getValue(2), xradius, zradius);
    }
    
    /** 
     * Generate an ellipse with specified centre, Xradius, Zradius and Y position.
     *
     * @param centerx   x coordinate of the centre
     * @param centery   y coordinate of the centre
     * @param centerz   z coordinate of the centre
     * @param xradius   Radius of the ellipse in the x direction.
     * @param zradius   Radius of the ellipse in the z direction.
     */
    public void generateEllipse(float centerx, float centery, float centerz, float xradius, float zradius)
    {
        // index is the first vertex of the ring about to be added, so the strip and border offsets
        // count from it.
        int index = vertices.getNumValues();
        int i,j;
        final int vertexCnt = sideCount;
        ArrayInt tmpI = null;

        addEllipseRing(centerx,centery,centerz,xradius,zradius,vertexCnt);
 
        if (createSurface)
        {
            tmpI = new ArrayInt(new Dimensions(vertexCnt));
            // Zig-zags across the ring so that one triangle strip covers the disc. For 16 vertices
            // the order is 15,0,14,1,...,8,7, filling all 16 slots. For an odd count the middle
            // vertex is written once, since 2i+1 is skipped when both ends meet.
            for (i = 0; i <= (vertexCnt-1-i); i++) {
                tmpI.setValue(2*i,vertexCnt-1-i + index);
                if (i != (vertexCnt-1-i)) {
                    tmpI.setValue(2*i+1,i + index);
                }   
            }
            triStripCells.setDataIncluded (
                ShapeBuilder.getIncludeColor() | 
                ShapeBuilder.getIncludeImageMap() |
                ShapeBuilder.getIncludeSvgFormat());
        
            for (j = 0; j < tmpI.getNumValues(); j++) {
                triStripCells.pushBackIndex(tmpI.getValue(j));
            }
            triStripCells.pushBackOffset();
        
            // A strip of vertexCnt indices holds vertexCnt-2 triangles, so that many per-cell
            // values are added.
            triStripCells.addCurrentColor(vertexCnt-2);
            triStripCells.addCurrentImageMap(vertexCnt-2);
            triStripCells.addCurrentSVGFormat(vertexCnt-2,svgGroupCells);
            triStripCells.updateMap(objectId);
        }            
        if (createBorder)
            addRingBorder(index,vertexCnt);
    }

    /** 
     * Generate the boundary of an ellipse with specified center, Xradius and Zradius.
     *
     * @param center Centre of the ellipse.
     * @param xradius Radius of the ellipse in the x direction.
     * @param zradius Radius of the ellipse in the z direction.
    */
    public void generateEllipseBorder(PointFloat3 center, float xradius, float zradius)
    {
        generateEllipseBorder(center.getValue(0), center.getValue(1), center.getValue(2), xradius, zradius);
    }
    
    /** 
     * Generate the boundary of an ellipse with specified center, Xradius and Zradius.
     *
     * @param centerx  x coordinate of the centre
     * @param centery  y coordinate of the centre
     * @param centerz  z coordinate of the centre
     * @param xradius Radius of the ellipse in the x direction.
     * @param zradius Radius of the ellipse in the z direction.
    */
    public void generateEllipseBorder(float centerx, float centery, float centerz, float xradius, float zradius)
    {
        int index = vertices.getNumValues();
        final int vertexCnt = sideCount;
        addEllipseRing(centerx, centery,centerz,xradius,zradius,vertexCnt);
 
        addRingBorder(index,vertexCnt);
    }
    
    /**
     * Generate a box within the bounding box specified by (x1,x2),(y1,y2),(z1,z2).
     *
     * @param x1 Minimum x bounding box value.
     * @param y1 Minimum y bounding box value.
     * @param x2 Maximum x bounding box value.
     * @param y2 Maximum y bounding box value.
     * @param z1 Minimum z bounding box value.
     * @param z2 Maximum z bounding box value.
    */
    public void generateBox(float x1, float y1, float x2, float y2, float z1, float z2)
    {
        generateBox(x1,y1,x2,y2,z1,z2,false,false);
    }

    /**
     * Generate a box within the bounding box specified by (x1,x2),(y1,y2),(z1,z2).
     *
     * @param x1 Minimum x bounding box value.
     * @param y1 Minimum y bounding box value.
     * @param x2 Maximum x bounding box value.
     * @param y2 Maximum y bounding box value.
     * @param z1 Minimum z bounding box value.
     * @param z2 Maximum z bounding box value.
     * @param bottom Create a Bottom surface. 
     * @param top    Create a Top surface.   
     */
    public void generateBox(float x1, float y1, float x2, float y2, float z1, float z2, boolean bottom, boolean top)
    {
        ArrayPointFloat3    verts       = new ArrayPointFloat3(new Dimensions(8));
        PointFloat3         p1,p2;
        PointFloat3         norm, vh;
        int index, index1;
        float x, y, z;
        // Vertex k has x2 when bit 0 of k is set, y2 when bit 1 is set and z2 when bit 2 is set.
        // For example, 6 is (x1, y2, z2). The face and edge index lists below depend on this
        // layout.
        verts.setValue(0,new PointFloat3(x1,y1,z1));
        verts.setValue(1,new PointFloat3(x2,y1,z1));
        verts.setValue(2,new PointFloat3(x1,y2,z1));
        verts.setValue(3,new PointFloat3(x2,y2,z1));

        verts.setValue(4,new PointFloat3(x1,y1,z2));
        verts.setValue(5,new PointFloat3(x2,y1,z2));
        verts.setValue(6,new PointFloat3(x1,y2,z2));
        verts.setValue(7,new PointFloat3(x2,y2,z2));
        
        index = vertices.getNumValues();
        for(int i=0; i < verts.getNumValues(); i++)
        {
            vh = verts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
        }
        
        if (createSurface)
        {
            // 4 side faces before the optional top and bottom.
            int cnt = 4;
            quadCells.setDataIncluded (ShapeBuilder.getIncludeColor() | 
                                       ShapeBuilder.getIncludeNormal() | 
                                       ShapeBuilder.getIncludeImageMap() |
                                       ShapeBuilder.getIncludeSvgFormat());
        
            // Must run before getIndices below. Otherwise, with no current normal enabled, the
            // indices would land in a set whose mask lacks the normal bit, while
            // addCalculatedNormals went to a different set.
            quadCells.startCalcNormals();
        
            // This is the live index array of the current set. Indices pushed here count as cells
            // exactly like pushBackIndex. index1 records where this box's faces begin.
            ArrayInt    indpt = quadCells.getIndices();
            index1 = indpt.getNumValues();

            // Four side faces in order: z2, x2, z1 and x1. Each is listed with its winding chosen
            // so the computed normal points outward.
            indpt.pushBack(4 + index); indpt.pushBack(5 + index); indpt.pushBack(7 + index); indpt.pushBack(6 + index);
            indpt.pushBack(5 + index); indpt.pushBack(1 + index); indpt.pushBack(3 + index); indpt.pushBack(7 + index);
            indpt.pushBack(1 + index); indpt.pushBack(0 + index); indpt.pushBack(2 + index); indpt.pushBack(3 + index);
            indpt.pushBack(0 + index); indpt.pushBack(4 + index); indpt.pushBack(6 + index); indpt.pushBack(2 + index);
       
            // The top face is the y2 face and the bottom face is the y1 face. Each optional face
            // adds one quad and one normal.
            if (top)
            {
                indpt.pushBack(6 + index); indpt.pushBack(7 + index); indpt.pushBack(3 + index); indpt.pushBack(2 + index);
                cnt++;
            }
            if (bottom)
            {
                indpt.pushBack(4 + index); indpt.pushBack(0 + index); indpt.pushBack(1 + index); indpt.pushBack(5 + index);
                cnt++;
            }
        
            // One normal per quad just pushed: 4 sides plus the optional top and bottom. This
            // count must match the quads, or the normal data falls out of step with the cells.
            ArrayPointFloat3   normals = new ArrayPointFloat3 (new Dimensions(cnt));

            int offset = 0; 
            for (int i = 0; i < cnt; i++)
            {	   
                norm = new PointFloat3 (0.0f,0.0f,0.0f);
                for (int j = 0; j < 4; j++)
                {
                   // Newell's method summed over the face edges. It reads vertices that are
                   // already transformed, so the normal is in output space. Example: the square
                   // (0,0,0),(1,0,0),(1,1,0),(0,1,0) sums z to -2. Subtracting gives +2, which
                   // normalizes to (0,0,1), so counter-clockwise order faces +z.
                   p1 = vertices.getValue(indpt.getValue(index1 + offset + j));
                   // (j+1)%4 wraps the last edge back to the first vertex of the quad.
                   p2 = vertices.getValue(indpt.getValue(index1 + offset + ((j+1)%4) ));
                   x = (p2.getValue(1) - p1.getValue(1)) * (p2.getValue(2) + p1.getValue(2));
                   y = (p2.getValue(2) - p1.getValue(2)) * (p2.getValue(0) + p1.getValue(0));
                   z = (p2.getValue(0) - p1.getValue(0)) * (p2.getValue(1) + p1.getValue(1));
                   norm = norm.subtract(new PointFloat3(x, y, z));
                }
                norm.normalize();
                normals.setValue(i,norm);
                offset+=4;
            }
        
            // One value per face, for all cnt faces added above.
            quadCells.addCurrentColor(cnt);
            quadCells.addCurrentImageMap(cnt);
            quadCells.addCurrentSVGFormat(cnt,svgGroupCells);

            quadCells.addCalculatedNormals(normals);
            quadCells.updateMap(objectId);
            // Cleared only after updateMap, so the map update is charged to the same
            // normal-carrying set that received the indices.
            quadCells.endCalcNormals();
        }
        if (createBorder)
        {
            lineCells.setDataIncluded (
                    ShapeBuilder.getIncludeColor() | 
                    ShapeBuilder.getIncludeImageMap() |
                    ShapeBuilder.getIncludeLineWidth() |
                    ShapeBuilder.getIncludeLinePattern() |
                    ShapeBuilder.getIncludeSvgFormat());

            // The 12 box edges as index pairs: 4 around the z2 face, 4 around the y2 face, then 4
            // joining them.
            lineCells.pushBackIndex(4 + index);lineCells.pushBackIndex(5 + index);
            lineCells.pushBackIndex(5 + index);lineCells.pushBackIndex(1 + index);
            lineCells.pushBackIndex(1 + index);lineCells.pushBackIndex(0 + index);
            lineCells.pushBackIndex(0 + index);lineCells.pushBackIndex(4 + index);
            lineCells.pushBackIndex(6 + index);lineCells.pushBackIndex(7 + index);
            lineCells.pushBackIndex(7 + index);lineCells.pushBackIndex(3 + index);
            lineCells.pushBackIndex(3 + index);lineCells.pushBackIndex(2 + index);
            lineCells.pushBackIndex(2 + index);lineCells.pushBackIndex(6 + index);
            lineCells.pushBackIndex(5 + index);lineCells.pushBackIndex(7 + index);
            lineCells.pushBackIndex(1 + index);lineCells.pushBackIndex(3 + index);
            lineCells.pushBackIndex(0 + index);lineCells.pushBackIndex(2 + index);
            lineCells.pushBackIndex(4 + index);lineCells.pushBackIndex(6 + index);
      
            // 12 line cells, one per edge pair pushed above.
            lineCells.addCurrentImageMap(12);
            lineCells.addCurrentSVGFormat(12,svgGroupCells);
            lineCells.addCurrentColor(12);
            lineCells.addCurrentLineWidth(12);
            lineCells.addCurrentLinePattern(12);
            lineCells.updateMap(objectId);
        }
       
    }
    
    /**
     * Generate an elliptical cone with specified centre, radii along x and z axis, and specified position of y.
     *
     * @param centerx The x component of the centre of the ellipse
     * @param centery  The y position.
     * @param centerz  The z component of the centre of the ellipse
     * @param xradius  The radius along the x-axis for this cone
     * @param zradius  The radius along the z-axis for this cone
     * @param topy  The y component of the position of the tip
    */
    public void generateEllipticalCone(float centerx, float centery, float topy, float centerz, float xradius, float zradius)
    {
        generateEllipticalCone(centerx, centery, topy, centerz, xradius, zradius, false);
    }
    
    /**
     * Generate an elliptical cone with specified centre, radii along x and z axis, and specified position of y.
     *
     * @param centerx The x component of the centre of the ellipse
     * @param centery  The y position of the base.
     * @param centerz  The z component of the centre of the ellipse
     * @param xradius  The radius along the x-axis for this cone
     * @param zradius  The radius along the z-axis for this cone
     * @param topy  The y component of the position of the tip
     * @param base Generate surface for the base of the cone if it is true.
    */
    public void generateEllipticalCone(float centerx, float centery, float topy, float centerz, float xradius, float zradius, boolean base)
    {
        // index is the first ring vertex. The apex follows at index + vertexCnt.
        int index = vertices.getNumValues();
        int i,j;
        final int vertexCnt = sideCount;
        ArrayInt tmpI = null;
        
	addConeRing(centerx,centery,topy,centerz,xradius,zradius,vertexCnt);
    
        if (createSurface)
        {
            ArrayInt tmp  = new ArrayInt(new Dimensions(vertexCnt*3));
            triangleCells.setDataIncluded(
                    ShapeBuilder.getIncludeColor() | 
                    ShapeBuilder.getIncludeImageMap() | 
                    ShapeBuilder.getIncludeSvgFormat());
        
            // One triangle per ring edge, from vertex i to i+1 (wrapping at the end) and the apex.
            // The apex sits at vertexCnt+index because addConeRing pushes it right after the ring.
            // With 16 sides the last triangle is (15, 0, 16).
            for (i = 0; i < vertexCnt; i++) {
                tmp.setValue(i*3,i+index);
                tmp.setValue(i*3+1,(i+1)%vertexCnt+index);
                tmp.setValue(i*3+2,vertexCnt+index);
            }
            for (j = 0; j < tmp.getNumValues(); j++) {
                triangleCells.pushBackIndex(tmp.getValue(j));
            }
            triangleCells.addCurrentColor(vertexCnt);
            triangleCells.addCurrentImageMap(vertexCnt);
            triangleCells.addCurrentSVGFormat(vertexCnt,svgGroupCells);
            triangleCells.updateMap(objectId);
        
            triStripCells.setDataIncluded (
                    ShapeBuilder.getIncludeColor() | 
                    ShapeBuilder.getIncludeImageMap() |
                    ShapeBuilder.getIncludeSvgFormat());
            // The base reuses the same zig-zag strip as generateEllipse, over the ring vertices
            // only, not the apex.
            if (base)
            {
                tmpI = new ArrayInt(new Dimensions(vertexCnt));
                for (i = 0; i <= (vertexCnt-1-i); i++) {
                    tmpI.setValue(2*i,vertexCnt-1-i + index);
                    if (i != (vertexCnt-1-i)) {
                        tmpI.setValue(2*i+1,i + index);
                    }
                }
                for (j = 0; j < tmpI.getNumValues(); j++) {
                    triStripCells.pushBackIndex(tmpI.getValue(j));
                }
                triStripCells.pushBackOffset();
            
                triStripCells.addCurrentColor(vertexCnt-2);
                triStripCells.addCurrentImageMap(vertexCnt-2);
                triStripCells.addCurrentSVGFormat(vertexCnt-2,svgGroupCells);
                triStripCells.updateMap(objectId);
            }
        } 
        if (createBorder)
            addRingBorder(index,vertexCnt);
           
    }
  
    /**
     * Generate a tapered elliptical cylinder with specified centre, radii along x and z axis, and top and bottom positions of y.
     * Radii may be unequal between the top and bottom to allow an elliptical end to a tapered cylinder.
     *
     * @param centerx The x component of the centre of the ellipse
     * @param bottomy  The bottom y position
     * @param topy  The y component of the position of the top 
     * @param centerz  The z component of the centre of the ellipse
     * @param botxradius  The radius along the x-axis at the bottom
     * @param topxradius  The radius along the x-axis at the top
     * @param botzradius  The radius along the z-axis at the bottom
     * @param topzradius  The radius along the z-axis at the top
    */
    public void generateTaperedEllipticalCylinder(float centerx, float bottomy, float topy, float centerz, 
						  float botxradius, float topxradius, 
						  float botzradius, float topzradius)
    {
        generateTaperedEllipticalCylinder(centerx, bottomy, topy, centerz, botxradius, topxradius, botzradius, topzradius,false,false);
    }
 
    /**
     * Generate a tapered elliptical cylinder with specified centre, radii along x and z axis, and top and bottom positions of y.
     * Radii may be unequal between the top and bottom to allow an elliptical end to a tapered cylinder.
     * If both top radii are zero an elliptical cone is generated instead.
     *
     * @param centerx The x component of the centre of the ellipse
     * @param bottomy  The bottom y position
     * @param topy  The y component of the position of the top 
     * @param centerz  The z component of the centre of the ellipse
     * @param botxradius  The radius along the x-axis at the bottom
     * @param topxradius  The radius along the x-axis at the top
     * @param botzradius  The radius along the z-axis at the bottom
     * @param topzradius  The radius along the z-axis at the top
     * @param bottom Generate surface for the bottom of the cylinder if it is true.
     * @param top Generate surface for the top of the cylinder if it is true.
    */
    public void generateTaperedEllipticalCylinder(float centerx, float bottomy, float topy, float centerz, 
						  float botxradius, float topxradius, 
						  float botzradius, float topzradius, 
						  boolean bottom, boolean top)
    {
        // Both top radii zero gives a cone whose apex is at topy, with bottom choosing the base
        // surface. top is ignored on this path. If only one top radius is zero, a flattened top
        // ring is built instead.
        if((topxradius == 0.0) && (topzradius == 0.0))
	{
	    generateEllipticalCone(centerx,bottomy,topy,centerz,botxradius,botzradius,bottom);
            return;   
	}

        int index = vertices.getNumValues();
	int topIndex;
        int i,j;
        final int vertexCnt = sideCount;
        ArrayInt tmp = null;
        ArrayInt tmpI = null;
        ArrayInt tmpJ = null;
	
	addEllipseRing(centerx,bottomy,centerz,botxradius,botzradius,vertexCnt);
	// The top ring starts right after the bottom ring, so topIndex equals index + vertexCnt. The
	// vertexCnt offsets below rely on that.
	topIndex = vertices.getNumValues();
	addEllipseRing(centerx,topy,centerz,topxradius,topzradius,vertexCnt);

	if (createSurface)
        {
            tmp = new ArrayInt(new Dimensions(vertexCnt*4));
            quadCells.setDataIncluded(
                                ShapeBuilder.getIncludeColor() | 
                                ShapeBuilder.getIncludeImageMap() |
                                ShapeBuilder.getIncludeSvgFormat());
        
            // Quad i joins bottom i, bottom i+1, top i+1 and top i, with i+1 wrapping to 0 so the
            // last quad closes the side.
            for (i = 0; i < vertexCnt; i++) {
                tmp.setValue(i*4,i+index);
                tmp.setValue(i*4+1,(i+1)%vertexCnt+index);
                tmp.setValue(i*4+2,vertexCnt+(i+1)%vertexCnt+index);
                tmp.setValue(i*4+3,vertexCnt+i+index);
            }
            for (j = 0; j < tmp.getNumValues(); j++) {
                quadCells.pushBackIndex(tmp.getValue(j));
            }
            quadCells.addCurrentColor(vertexCnt);
            quadCells.addCurrentImageMap(vertexCnt);
            quadCells.addCurrentSVGFormat(vertexCnt,svgGroupCells);
            quadCells.updateMap(objectId);

            tmpI = new ArrayInt(new Dimensions(vertexCnt));
            tmpJ = new ArrayInt(new Dimensions(vertexCnt));
            // tmpI zig-zags the bottom ring and tmpJ the same pattern on the top ring, each for
            // its own cap strip.
            for (i = 0; i <= (vertexCnt-1-i); i++) {
	        tmpI.setValue(2*i,vertexCnt-1-i + index);
                tmpJ.setValue(2*i,vertexCnt+(vertexCnt-1-i) + index);
                if (i != (vertexCnt-1-i)) {
                    tmpI.setValue(2*i+1,i + index);
                    tmpJ.setValue(2*i+1,vertexCnt+i + index);
                }   
            }
        
            triStripCells.setDataIncluded(
                ShapeBuilder.getIncludeColor() | 
                ShapeBuilder.getIncludeImageMap() |
                ShapeBuilder.getIncludeSvgFormat());
            if (bottom)
            {
                for (j = 0; j < tmpI.getNumValues(); j++) {
                    triStripCells.pushBackIndex(tmpI.getValue(j));
                }
                triStripCells.pushBackOffset();
				triStripCells.addCurrentColor(vertexCnt-2);
				triStripCells.addCurrentImageMap(vertexCnt-2);
                triStripCells.addCurrentSVGFormat(vertexCnt-2,svgGroupCells);
                triStripCells.updateMap(objectId);
            }
            if (top)
            {
                for (j = 0; j < tmpJ.getNumValues(); j++) {
                    triStripCells.pushBackIndex(tmpJ.getValue(j));
                }
                triStripCells.pushBackOffset();
                triStripCells.addCurrentColor(vertexCnt-2);
                triStripCells.addCurrentImageMap(vertexCnt-2);
                triStripCells.addCurrentSVGFormat(vertexCnt-2,svgGroupCells);
                triStripCells.updateMap(objectId);
            }
        }    
       
        if (createBorder)
        {
            addRingBorder(index,vertexCnt);
            addRingBorder(topIndex,vertexCnt);
        }
    }

    /**
     * Generate a pyramid with the base specified by width and depth at bottomy
     * and with a top located at top x, topy, top z.
     *
     * @param topx X coordinate of the top vertex
     * @param bottomy The y position of the bottom
     * @param topy Y coordinate of the top vertex
     * @param topz Z coordinate of the top vertex
     * @param width  Half the extent of the base along x.
     * @param depth  Half the extent of the base along z.
    */
    public void generatePyramid(float topx, float bottomy, float topy, float topz, float width, float depth)
    {
        generatePyramid(topx, bottomy, topy, topz, width, depth, false);
    }

    /**
     * Generate a pyramid with the base specified by width and depth at bottomy
     * and with a top located at (topx, topy, topz).
     *
     * @param topx X coordinate of the top vertex
     * @param bottomy The y position of the bottom
     * @param topy Y coordinate of the top vertex
     * @param topz Z coordinate of the top vertex
     * @param width  Half the extent of the base along x.
     * @param depth  Half the extent of the base along z.
     * @param bottom Generate surface for the bottom of the pyramid if it is true.
    */
    public void generatePyramid(float topx, float bottomy, float topy, float topz, float width, float depth, boolean bottom)
    {
    ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(5));
    PointFloat3         p1,p2;
    int index, index1;
    float x, y, z;
    PointFloat3         norm, vh;

    // Indices 0, 1, 3 and 4 are the base corners at bottomy. Index 2 is the apex, so every side
    // triangle below ends at 2.
    verts.setValue(0,new PointFloat3(topx-width,bottomy,topz-depth));
    verts.setValue(1,new PointFloat3(topx+width,bottomy,topz-depth));
    verts.setValue(2,new PointFloat3(topx,topy,topz));

    verts.setValue(3,new PointFloat3(topx-width,bottomy,topz+depth));
    verts.setValue(4,new PointFloat3(topx+width,bottomy,topz+depth));


     index = vertices.getNumValues();
     for(int i=0; i < verts.getNumValues(); i++)
     {
            vh = verts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
     }
     
     if (createSurface)
     {
           // 4 side triangles before the optional bottom pair.
           int cnt = 4;
                   triangleCells.setDataIncluded (ShapeBuilder.getIncludeColor() | 
                                                  ShapeBuilder.getIncludeNormal() | 
                                                  ShapeBuilder.getIncludeImageMap() |
                                                  ShapeBuilder.getIncludeSvgFormat());
        
                   triangleCells.startCalcNormals();
        
                   ArrayInt    indpt = triangleCells.getIndices();
                   index1 = indpt.getNumValues();

                   // Four side triangles, each from a base edge to the apex.
                   indpt.pushBack(3 + index); indpt.pushBack(4 + index); indpt.pushBack(2 + index);
                   indpt.pushBack(4 + index); indpt.pushBack(1 + index); indpt.pushBack(2 + index);
                   indpt.pushBack(1 + index); indpt.pushBack(0 + index); indpt.pushBack(2 + index);
                   indpt.pushBack(0 + index); indpt.pushBack(3 + index); indpt.pushBack(2 + index);
       
                   if (bottom)
                   {
                    // The bottom is split into two triangles along the 0-4 diagonal. Each
                    // increments cnt so one normal is computed per triangle.
                    indpt.pushBack(3 + index); indpt.pushBack(0 + index); indpt.pushBack(4 + index); cnt++;
                    indpt.pushBack(0 + index); indpt.pushBack(1 + index); indpt.pushBack(4 + index); cnt++;
                   }
        
                   // One normal per triangle actually pushed: 4, or 6 with the bottom.
                   ArrayPointFloat3   normals = new ArrayPointFloat3 (new Dimensions(cnt));

           int offset = 0; 
           for (int i = 0; i < cnt; i++)
           {	   
              norm = new PointFloat3 (0.0f,0.0f,0.0f);
              for (int j = 0; j < 3; j++)
              {
                 // Newell normal over the 3 triangle edges. (j+1)%3 closes the last edge.
                 p1 = vertices.getValue(indpt.getValue(index1 + offset + j));
                 p2 = vertices.getValue(indpt.getValue(index1 + offset + ((j+1)%3) ));
                 x = (p2.getValue(1) - p1.getValue(1)) * (p2.getValue(2) + p1.getValue(2));
                 y = (p2.getValue(2) - p1.getValue(2)) * (p2.getValue(0) + p1.getValue(0));
                 z = (p2.getValue(0) - p1.getValue(0)) * (p2.getValue(1) + p1.getValue(1));
                 norm = norm.subtract(new PointFloat3(x, y, z));
              }
              norm.normalize();
              normals.setValue(i,norm);
              offset+=3;
           }
        
           triangleCells.addCurrentColor(cnt);

           triangleCells.addCurrentImageMap(cnt);
           triangleCells.addCurrentSVGFormat(cnt,svgGroupCells);

           triangleCells.addCalculatedNormals(normals);
           triangleCells.updateMap(objectId);
           triangleCells.endCalcNormals();
     }
     
     if (createBorder)
     {
           lineCells.setDataIncluded (ShapeBuilder.getIncludeColor() | 
                                      ShapeBuilder.getIncludeImageMap() |
                                      ShapeBuilder.getIncludeLineWidth() |
                                      ShapeBuilder.getIncludeLinePattern() |
                                      ShapeBuilder.getIncludeSvgFormat());

           // Pairs pushed here are line cells directly. Two indices make one cell.
           ArrayInt    indpt = lineCells.getIndices();
           indpt.pushBack(3 + index); indpt.pushBack(4 + index); 
           indpt.pushBack(4 + index); indpt.pushBack(1 + index); 
           indpt.pushBack(1 + index); indpt.pushBack(0 + index); 
           indpt.pushBack(0 + index); indpt.pushBack(3 + index);          
           indpt.pushBack(1 + index); indpt.pushBack(2 + index); 
           indpt.pushBack(0 + index); indpt.pushBack(2 + index); 
           indpt.pushBack(3 + index); indpt.pushBack(2 + index);
           indpt.pushBack(4 + index); indpt.pushBack(2 + index);
      
           // 8 line cells: 4 base edges and 4 edges up to the apex.
           lineCells.addCurrentImageMap(8);
           lineCells.addCurrentSVGFormat(8,svgGroupCells);
           lineCells.addCurrentColor(8);
           lineCells.addCurrentLineWidth(8);
           lineCells.addCurrentLinePattern(8);
           lineCells.updateMap(objectId);
     }
    }
    
    /** 
     * Generate a truncated pyramid with the base at bottomy and the top at topy, both
     * centred on (topx, topz), and whose base and top are specified by
     * width and depth. If width1 and depth2 are both zero a pyramid is generated instead.
     *
     * @param topx The center of the top face of the pyramid in the x coordinate
     * @param bottomy  The lowest point of the base in y.
     * @param topy  The y position of the top.
     * @param topz  The center of the top face of the pyramid in the z coordinate   
     * @param base1  Half the extent along x of the base.
     * @param width1  Half the extent along x of the top.
     * @param depth1  Half the extent along z of the base.
     * @param depth2  Half the extent along z of the top.  
     *
     */      
    public void generateTruncatedPyramid(float topx, float bottomy, float topy, float topz, float base1, float width1, float depth1, float depth2)
    {
        generateTruncatedPyramid(topx, bottomy, topy, topz, base1, width1, depth1, depth2, false, false);
    }
    
    /** 
     * Generate a truncated pyramid with the base at bottomy and the top at topy, both
     * centred on (topx, topz), and whose base and top are specified by
     * width and depth. If width1 and depth2 are both zero a pyramid is generated instead.
     *
     * @param topx The center of the top face of the pyramid in the x coordinate
     * @param bottomy  The lowest point of the base in y.
     * @param topy  The y position of the top.
     * @param topz  The center of the top face of the pyramid in the z coordinate   
     * @param base1  Half the extent along x of the base.
     * @param width1  Half the extent along x of the top.
     * @param depth1  Half the extent along z of the base.
     * @param depth2  Half the extent along z of the top.  
     * @param bottom     Shape includes bottom surface if it is true
     * @param top        Shape includes top surface if it is true
     */      
    public void generateTruncatedPyramid(float topx, float bottomy, float topy, float topz, float base1, float width1, float depth1, float depth2, boolean bottom, boolean top)
    {
       // Both top half-extents zero gives a plain pyramid from the base extents. top is ignored on
       // this path.
       if((width1 == 0.0) && (depth2 == 0.0))
       {
           generatePyramid(topx, bottomy, topy, topz, base1, depth1, bottom);
           return;
       }
       
       ArrayPointFloat3    verts       = new ArrayPointFloat3(new Dimensions(8));
       PointFloat3         p1,p2;
       int index, index1; 
       float x, y, z;
       PointFloat3         norm, vh;

       // The same index layout as generateBox: bit 0 selects +x, bit 1 selects the top (y = topy),
       // bit 2 selects +z. The face and edge lists below match generateBox.
       verts.setValue(0,new PointFloat3(topx-base1,bottomy,topz-depth1));
       verts.setValue(1,new PointFloat3(topx+base1,bottomy,topz-depth1));
       verts.setValue(2,new PointFloat3(topx-width1,topy,topz-depth2));
       verts.setValue(3,new PointFloat3(topx+width1,topy,topz-depth2));

       verts.setValue(4,new PointFloat3(topx-base1,bottomy,topz+depth1));
       verts.setValue(5,new PointFloat3(topx+base1,bottomy,topz+depth1));
       verts.setValue(6,new PointFloat3(topx-width1,topy,topz+depth2));
       verts.setValue(7,new PointFloat3(topx+width1,topy,topz+depth2));
       
       index = vertices.getNumValues();
       for(int i=0; i < verts.getNumValues(); i++)
       {
            vh = verts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
       }
       
       if (createSurface)
       {
           int cnt = 4;
           quadCells.setDataIncluded (ShapeBuilder.getIncludeColor() | 
                                      ShapeBuilder.getIncludeNormal() | 
                                      ShapeBuilder.getIncludeImageMap() |
                                      ShapeBuilder.getIncludeSvgFormat());
        
           quadCells.startCalcNormals();
        
           ArrayInt    indpt = quadCells.getIndices();
           index1 = indpt.getNumValues();

           // Side faces in generateBox order, with the same winding for outward normals.
           indpt.pushBack(4 + index); indpt.pushBack(5 + index); indpt.pushBack(7 + index); indpt.pushBack(6 + index);
           indpt.pushBack(5 + index); indpt.pushBack(1 + index); indpt.pushBack(3 + index); indpt.pushBack(7 + index);
           indpt.pushBack(1 + index); indpt.pushBack(0 + index); indpt.pushBack(2 + index); indpt.pushBack(3 + index);
           indpt.pushBack(0 + index); indpt.pushBack(4 + index); indpt.pushBack(6 + index); indpt.pushBack(2 + index);
       
           // top is the topy face and bottom is the bottomy face. Each optional face adds one quad
           // and one normal.
           if (top)
           {
             indpt.pushBack(6 + index); indpt.pushBack(7 + index); indpt.pushBack(3 + index); indpt.pushBack(2 + index);
             cnt++;
           }
           if (bottom)
           {
             indpt.pushBack(4 + index); indpt.pushBack(0 + index); indpt.pushBack(1 + index); indpt.pushBack(5 + index);
             cnt++;
           }
        
           ArrayPointFloat3   normals = new ArrayPointFloat3 (new Dimensions(cnt));

           int offset = 0; 
           for (int i = 0; i < cnt; i++)
           {	   
              norm = new PointFloat3 (0.0f,0.0f,0.0f);
              for (int j = 0; j < 4; j++)
              {
                 // Newell normal of each quad, taken from transformed vertices, exactly as in
                 // generateBox.
                 p1 = vertices.getValue(indpt.getValue(index1 + offset + j));
                 p2 = vertices.getValue(indpt.getValue(index1 + offset + ((j+1)%4) ));
                 x = (p2.getValue(1) - p1.getValue(1)) * (p2.getValue(2) + p1.getValue(2));
                 y = (p2.getValue(2) - p1.getValue(2)) * (p2.getValue(0) + p1.getValue(0));
                 z = (p2.getValue(0) - p1.getValue(0)) * (p2.getValue(1) + p1.getValue(1));
                 norm = norm.subtract(new PointFloat3(x, y, z));
              }
              norm.normalize();
              normals.setValue(i,norm);
              offset+=4;
           }
        
           quadCells.addCurrentColor(cnt);
           quadCells.addCurrentImageMap(cnt);
           quadCells.addCurrentSVGFormat(cnt,svgGroupCells);
           quadCells.addCalculatedNormals(normals);
           quadCells.updateMap(objectId);
           quadCells.endCalcNormals();
       }
       if (createBorder)
       {
           lineCells.setDataIncluded (ShapeBuilder.getIncludeColor() | 
                                      ShapeBuilder.getIncludeImageMap() |
                                      ShapeBuilder.getIncludeLineWidth() |
                                      ShapeBuilder.getIncludeLinePattern() |
                                      ShapeBuilder.getIncludeSvgFormat());

           // The 12 edges as index pairs, pushed into the live line index array, in the same order
           // as generateBox.
           ArrayInt    indpt = lineCells.getIndices();        
           indpt.pushBack(4 + index); indpt.pushBack(5 + index); 
           indpt.pushBack(5 + index); indpt.pushBack(1 + index); 
           indpt.pushBack(1 + index); indpt.pushBack(0 + index); 
           indpt.pushBack(0 + index); indpt.pushBack(4 + index);          
           indpt.pushBack(6 + index); indpt.pushBack(7 + index); 
           indpt.pushBack(7 + index); indpt.pushBack(3 + index); 
           indpt.pushBack(3 + index); indpt.pushBack(2 + index);
           indpt.pushBack(2 + index); indpt.pushBack(6 + index); 
           indpt.pushBack(5 + index); indpt.pushBack(7 + index); 
           indpt.pushBack(1 + index); indpt.pushBack(3 + index); 
           indpt.pushBack(0 + index); indpt.pushBack(2 + index);   
           indpt.pushBack(4 + index); indpt.pushBack(6 + index);                
      
           lineCells.addCurrentImageMap(12);
           lineCells.addCurrentSVGFormat(12,svgGroupCells);
           lineCells.addCurrentColor(12);
           lineCells.addCurrentLineWidth(12);
           lineCells.addCurrentLinePattern(12);
           lineCells.updateMap(objectId);
       }

    }

    /**
     * Generate a prism with an arbitrary outline. The sides are formed by
     * quadrilateral faces.
     *
     * @param verts  The outline of the prism in the xy plane.
     * @param bottomz  The bottom z coordinate.
     * @param topz  The top z coordinate.
     */  
    public void generatePrism(ArrayPointFloat2 verts, float bottomz, float topz)
    {
        generatePrism(verts,  bottomz,  topz, false, false);
    }

    /**
     * Generate a prism with an arbitrary outline. The sides are formed by
     * quadrilateral faces.
     *
     * @param verts  The outline of the prism in the xy plane.
     * @param bottomz  The bottom z coordinate.
     * @param topz  The top z coordinate.
     * @param bottom Generate surface for the bottom of the prism if is is true.
     * @param top Generate surface for the top of the prism if true.
     */  
    public void generatePrism(ArrayPointFloat2 verts, float bottomz, float topz, boolean bottom, boolean top)
    {
        int i,nverts;
        ArrayPointFloat3 prismverts;
        ArrayInt tmp = null;

        int index, j; 
        PointFloat3         vh;
        
        // The outline is repeated at bottomz (indices 0..n-1) and topz (n..2n-1). The quads, caps
        // and edges below rely on this split.
        nverts = verts.getNumValues();
        prismverts = new ArrayPointFloat3(new Dimensions(nverts*2));
    
        for (i = 0;i<nverts;i++)
        {
            prismverts.setValue(i,new PointFloat3(verts.getValue(i).getValue(0),verts.getValue(i).getValue(1),bottomz));
            prismverts.setValue(i+nverts,new PointFloat3(verts.getValue(i).getValue(0),verts.getValue(i).getValue(1),topz));
        }
        index = vertices.getNumValues();
        for(i=0; i < prismverts.getNumValues(); i++)
        {
            vh = prismverts.getValue(i);
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
        }
        if (createSurface)
        {
            quadCells.setDataIncluded(ShapeBuilder.getIncludeColor() | 
                                      ShapeBuilder.getIncludeImageMap() |
                                      ShapeBuilder.getIncludeSvgFormat());
        
            // Quad i joins bottom i, bottom i+1, top i+1 and top i, with the last one wrapping to
            // vertex 0 so the side is closed.
            tmp = new ArrayInt(new Dimensions(nverts*4));
            for (i = 0; i < nverts; i++) {
                tmp.setValue(i*4,i+index);
                tmp.setValue(i*4+1,(i+1)%nverts+index);
                tmp.setValue(i*4+2,nverts+(i+1)%nverts+index);
                tmp.setValue(i*4+3,nverts+i+index);
            }
            for (j = 0; j < tmp.getNumValues(); j++) {
                quadCells.pushBackIndex(tmp.getValue(j));
            }
            quadCells.addCurrentColor(nverts);
            quadCells.addCurrentImageMap(nverts);
            quadCells.addCurrentSVGFormat(nverts,svgGroupCells);
            quadCells.updateMap(objectId);

            polygonCells.setDataIncluded(ShapeBuilder.getIncludeColor() |
                                         ShapeBuilder.getIncludeImageMap() |
                                         ShapeBuilder.getIncludeSvgFormat());
        
            if (bottom)
            {
                // Each cap is one polygon over the whole outline, ended by its own offset and
                // counted as one cell.
                for (j = 0; j < nverts; j++) {
                    polygonCells.pushBackIndex(j+index);
                }
                polygonCells.pushBackOffset();
                polygonCells.addCurrentColor();
                polygonCells.addCurrentImageMap();
                polygonCells.addCurrentSVGFormat();
                polygonCells.updateMap(objectId);
            }
            if (top)
            {
                for (j = 0; j < nverts; j++) {
                    polygonCells.pushBackIndex(j+index+nverts);
                }
                polygonCells.pushBackOffset();
                polygonCells.addCurrentColor();
                polygonCells.addCurrentImageMap();
                polygonCells.addCurrentSVGFormat();
                polygonCells.updateMap(objectId);
            }
        }
        if (createBorder)
        {
            lineCells.setDataIncluded(
                ShapeBuilder.getIncludeColor() |
                ShapeBuilder.getIncludeImageMap() |
                ShapeBuilder.getIncludeLineWidth() |
                ShapeBuilder.getIncludeLinePattern() |
                ShapeBuilder.getIncludeSvgFormat() );

            // Each outline vertex contributes three line cells: a bottom edge, a top edge and a
            // vertical edge. That is 3*nverts in total.
            for (i=0;i<nverts;i++)
            {
                lineCells.pushBackIndex(i+index);
                lineCells.pushBackIndex((i+1)%nverts+index);
                lineCells.pushBackIndex(i+index+nverts);
                lineCells.pushBackIndex((i+1)%nverts+index+nverts);
                lineCells.pushBackIndex(i+index);
                lineCells.pushBackIndex(i+index+nverts);
            }
            lineCells.addCurrentImageMap(3*nverts);
            lineCells.addCurrentSVGFormat(3*nverts,svgGroupCells);
            lineCells.addCurrentColor(3*nverts);
            lineCells.addCurrentLineWidth(3*nverts);
            lineCells.addCurrentLinePattern(3*nverts);
            lineCells.updateMap(objectId);
        }
    
    }
        
    /**
     * Generate a closed line strip. 
     *
     * @param verts  Vertices of the lines.
    */
    public void generateClosedLineStrip(ArrayPointFloat3 verts) 
    {     
        addPolyline(verts,true);
    }
    
    /**
     * Generate a line strip. 
     *
     * @param verts  Vertices of the lines.
    */
    public void generateLineStrip(ArrayPointFloat3 verts) 
    {    
        addPolyline(verts,false);
    }
    
    /** 
     * Generate a line strip. 
     *
     * @param verts  Vertices of the lines.
     * @param closed If true the strip is closed back to its first vertex.
    */
    private void addPolyline(ArrayPointFloat3 verts, boolean closed) 
    { 
        int i, index, vcount;
        PointFloat3                 vh;
        index = vertices.getNumValues();
        vcount = verts.getNumValues();
    
        lineStripCells.setDataIncluded(
            ShapeBuilder.getIncludeColor() |
            ShapeBuilder.getIncludeImageMap() |
            ShapeBuilder.getIncludeLineWidth() |
            ShapeBuilder.getIncludeLinePattern() |
            ShapeBuilder.getIncludeSvgFormat() );
           
        for(i=0; i < vcount ; i++)
        {
            // Copied before transforming in place, so verts is left unchanged.
            vh = new PointFloat3 (verts.getValue(i));
            combinedTransform.transform(vh, vh);
            vertices.pushBack(vh);
			lineStripCells.pushBackIndex(i+index);
        }
        // Repeating the first index closes the strip without adding a vertex.
        if (closed)
            lineStripCells.pushBackIndex(index);
            
        lineStripCells.pushBackOffset();
        int cellCnt;
        // Closed strips have one segment per vertex and open ones one fewer. With an empty array
        // the count is 0 or -1, so no per-cell values are added, but an empty strip boundary is
        // still recorded.
        if (closed)
            cellCnt = vcount;
        else 
            cellCnt = vcount - 1;
        lineStripCells.addCurrentColor(cellCnt);
        lineStripCells.addCurrentImageMap(cellCnt);
        lineStripCells.addCurrentSVGFormat(cellCnt,svgGroupCells);
        lineStripCells.addCurrentLineWidth(cellCnt);
        lineStripCells.addCurrentLinePattern(cellCnt);
        lineStripCells.updateMap(objectId);
    } 
    
  /////////////////////////////////////////////////////////////////////////////////
 // Private definitions
 ////////////////////////////////////////////////////////////////////////////////
   
  private class CellSet
  {  
    /**
     * Holds one cell set's indices and per-cell data. Every data array must hold one entry, or one
     * colorArray-length run, per cell, counted by cellFunc.
     */
    private Array                 colors        = null;
    private NullMask              colorMask     = null;
    private Array                 glyphs        = null;
    private NullMask              glyphMask     = null;
    private Array                 lineWidths    = null;
    private NullMask              lineWidthMask = null;
    private Array                 linePatterns  = null;
    private NullMask              linePatternMask  = null;
    
    private ArrayInt            indices;
    private ArrayInt            offsets;
    private ArrayPointFloat3    normals;
    private ArrayPointFloat3    glyphScales;
    private ArrayString         imageMaps;
    private ArrayString         svgFormats;
    private ArrayString         simpleTexts;
    private ArrayString         formattedTexts;
    private ArrayPointFloat3    baselineVectors;
    private ArrayPointFloat3    upVectors;
    private ArrayPointFloat3    alignmentVectors;

    private IFuncCalcNumOfCells       cellFunc = null;
    private CellSetMap                cellMap;
    
    /**
     * The effective include mask this set was created under. It is also its key in the owning
     * table.
     */
    public int includeMask;
       
    public CellSet ()
    {
       indices          = new ArrayInt(new Dimensions(0));
       offsets          = new ArrayInt(new Dimensions(0));
       // offsets always begins with 0, and each finished strip or polygon appends its end index.
       // Strip k spans offsets[k] up to offsets[k+1]. The cell-count functions subtract this
       // leading entry.
       offsets.pushBack(0);
       normals          = new ArrayPointFloat3 (new Dimensions(0));
       glyphScales      = new ArrayPointFloat3 (new Dimensions(0));
       imageMaps        = new ArrayString  (new Dimensions(0));
       svgFormats       = new ArrayString  (new Dimensions(0));
       simpleTexts      = new ArrayString  (new Dimensions(0));
       formattedTexts   = new ArrayString  (new Dimensions(0));
       baselineVectors  = new ArrayPointFloat3 (new Dimensions(0));
       upVectors        = new ArrayPointFloat3 (new Dimensions(0));
       alignmentVectors = new ArrayPointFloat3 (new Dimensions(0));
       cellMap          = new CellSetMap();
    }

    
    /**
     * Keeps a run-length map of object ids for this set. objectIds[i] is the id of run i, and
     * cellIndices[i] is the exclusive end cell of that run. Cells of the same id as the last run
     * only move that run's end. A different id starts a new run, even if the id appeared earlier,
     * so one id can own several runs. Example: 2 cells for id 7, 1 cell for id 8, then 1 more for
     * id 7 gives ids [7,8,7] and ends [2,3,4]. This must run after the cell's indices and offsets
     * are pushed, because the end comes from the cell count.
     */
    public void updateMap(int objectId)
    {
        // -1 means no run has been recorded yet.
        int last = cellMap.getObjectIds().getNumValues() - 1;
        // The count covers every cell in the set so far, not just the ones just added. That is why
        // it can overwrite or append the run end directly.
        int numCells = cellFunc.getNumCells(this);
        if (last > -1)
        {
            if (objectId == cellMap.getObjectIds().getValue(last))
                cellMap.getCellIndices().setValue(last,numCells);
            else  // push back a new last
            {
                cellMap.getObjectIds().pushBack(objectId);
                cellMap.getCellIndices().pushBack(numCells);
            }
        }
        else  // empty so start with the first pair
        {
            cellMap.getObjectIds().pushBack(objectId);
            cellMap.getCellIndices().pushBack(numCells);
        }
           
    }

    CellSetMap getCellMap()
    {
        return cellMap;
    }

    
    ArrayInt getOffsets()
    {
        return offsets;
    }
    
    Array getColors()
    {
        return colors;
    }
    NullMask getColorMask()
    {
        return colorMask;
    }
    ArrayPointFloat3 getGlyphScales()
    {
        return glyphScales;
    }
    
    ArrayString getImageMaps()
    {
        return imageMaps;
    }
    ArrayString getSvgFormats()
    {
        return svgFormats;
    }

    ArrayPointFloat3 getNormals()
    {
        return normals;
    }

    ArrayInt getIndices2()
    {
        return indices;
    }
    int getIndexCount()
    {
        return indices.getNumValues();
    }
    
    Array getLineWidths()
    {
        return lineWidths;
    }
    
    Array getLinePatterns()
    {
        return linePatterns;
    }
    
    ArrayString getSimpleTexts()
    {
        return simpleTexts;
    }
    
    ArrayString getFormattedTexts()
    {
        return formattedTexts;
    }
    
    ArrayPointFloat3 getBaselineVectors()
    {
        return baselineVectors;
    }
    
    ArrayPointFloat3 getUpVectors()
    {
        return upVectors;
    }
    
    ArrayPointFloat3 getAlignmentVectors()
    {
        return alignmentVectors;
    }
    
    Array getGlyphs()
    {
        return glyphs;
    }
    
    NullMask getGlyphMaskArray()
    {
        return glyphMask;
    }

    void setCellFunc(IFuncCalcNumOfCells cellFunc)
    {
        this.cellFunc = cellFunc;
    }

    /**
     * Static accessors let the CellSetInfo classes reach fields of a given set without a per-field
     * instance method.
     */
    static ArrayInt offsetsOf(CellSet self)
    {
        return self.offsets;
    }
    
    static ArrayPointFloat3 normalsOf(CellSet self)
    {
        return self.normals;
    }

    static Array colorsOf(CellSet self)
    {
        return self.colors;
    }

    static Array setColors(CellSet self, Array value)
    {
        self.colors = value;
        return value;
    }
    
    static NullMask colorMaskOf(CellSet self)
    {
        return self.colorMask;
    }

    static NullMask setColorMask(CellSet self, NullMask value)
    {
        self.colorMask = value;
        return value;
    }
    
    static Array glyphsOf(CellSet self)
    {
        return self.glyphs;
    }

    static Array setGlyphs(CellSet self, Array value)
    {
        self.glyphs = value;
        return value;
    }
    
    static NullMask glyphMaskOf(CellSet self)
    {
        return self.glyphMask;
    }

    static NullMask setGlyphMask(CellSet self, NullMask value)
    {
        self.glyphMask = value;
        return value;
    }
    
    static Array lineWidthsOf(CellSet self)
    {
        return self.lineWidths;
    }

    static Array setLineWidths(CellSet self, Array value)
    {
        self.lineWidths = value;
        return value;
    }

    static Array linePatternsOf(CellSet self)
    {
        return self.linePatterns;
    }

    static Array setLinePatterns(CellSet self, Array value)
    {
        self.linePatterns = value;
        return value;
    }

    static NullMask lineWidthMaskOf(CellSet self)
    {
        return self.lineWidthMask;
    }

    static NullMask setLineWidthMask(CellSet self, NullMask value)
    {
        self.lineWidthMask = value;
        return value;
    }
    
    static NullMask linePatternMaskOf(CellSet self)
    {
        return self.linePatternMask;
    }

    static NullMask setLinePatternMask(CellSet self, NullMask value)
    {
        self.linePatternMask = value;
        return value;
    }
  }   

  /**
   * Counts the cells in a set from its indices and offsets, since the counting rule differs per
   * cell type.
   */
  private interface IFuncCalcNumOfCells
  {
    int getNumCells(CellSet self);
  }

  private static class PointCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      return self.getIndices2().getNumValues();
    }

  }
  
  private static class TextCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      return self.getIndices2().getNumValues();
    }

  }
  
  private static class LineCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      return self.getIndices2().getNumValues()/2;
    }

  }
  
  private static class TriangleCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      return self.getIndices2().getNumValues()/3;
    }

  }
  
  private static class QuadCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      return self.getIndices2().getNumValues()/4;
    }

  }
  
  private static class LineStripCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      // Each strip of m indices holds m-1 segments. The offsets array holds one more entry than
      // there are strips. Example: one closed triangle border has 4 indices and offsets [0,4],
      // giving 4 - 1 = 3 segments.
      return self.getIndices2().getNumValues() - (CellSet.offsetsOf(self).getNumValues() - 1);
    }

  }
  
  private static class TriStripCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      // Each strip of m indices holds m-2 triangles. Example: one 16-index ellipse strip with
      // offsets [0,16] gives 16 - 2 = 14.
      return self.getIndices2().getNumValues() - 2*(CellSet.offsetsOf(self).getNumValues() - 1);
    }

  }

  private static class PolygonCellSetFunc implements IFuncCalcNumOfCells
  {
    public int getNumCells(CellSet self)
    {
      // One polygon per entry after the leading 0 in offsets.
      return CellSet.offsetsOf(self).getNumValues() - 1;
    }

  }
          
  /**
   * Builds one cell type. It holds the current attribute values and enable flags, plus a table of
   * cell sets keyed by effective include mask.
   */
  private class CellSetInfo
  {   
    protected Hashtable _cellSetTable = null;
    protected int       _dataIncluded = ShapeBuilder.getIncludeNone();

    private Array                   colorArray   = null;
    private NullMask                colorMask    = null;
    private String                  imageMap     = null;
    private String                  svgFormat    = null;
    private PointFloat3             normal;
    private IFuncCalcNumOfCells     cellFunc     = null;
    private boolean                 colorEnabled = false;
    private boolean                 imageMapEnabled = false;
    private boolean                 svgEnabled = false;
    private boolean                 normalEnabled = false;
    private boolean                 calcNormals = false;
    
    public CellSetInfo ( IFuncCalcNumOfCells cellFunc )
    {
        super();
        
        this.cellFunc   = cellFunc;
        _cellSetTable   = new Hashtable();
    }

    /**
     * Each distinct effective include mask gets its own CellSet. Every per-cell array inside a set
     * then lines up with that set's cells only. Turning an attribute on or off between calls sends
     * later cells to a different set. Turning it back sends them to the earlier set again. A set
     * is created on first lookup, which can also happen from getColorArray and the other
     * accessors.
     */
    public CellSet getCellSet ( int includeMask)
    {
        CellSet  set;
        Integer  key    = new Integer(includeMask);                

        set = (CellSet) _cellSetTable.get(key);
        if (set == null) 
        {            
            set             = new CellSet();
            set.includeMask = includeMask;
            set.setCellFunc(cellFunc);
            _cellSetTable.put(key, set);
        }       
        return set;
    }

    
    public void pushBackIndex (int idx)
    {
        // Goes to the set chosen by the current effective mask. setDataIncluded and the enable
        // flags must not change between a shape's indices and its attribute calls.
        getCellSet(getCellSetIncludeMask()).getIndices2().pushBack ( idx );
    }

    /**
     * Records the current index count as the end of the strip or polygon just pushed. Call it
     * once, after that primitive's last index and before updateMap.
     */
    public void pushBackOffset ()
    {
        CellSet  set    = getCellSet(getCellSetIncludeMask());
        int      val    = set.getIndices2().getNumValues();
        
        CellSet.offsetsOf(set).pushBack ( val );
    }

    public ArrayInt getIndices ()
    {
        return getCellSet(getCellSetIncludeMask()).getIndices2();
    }

    public void setDataIncluded ( int include )
    {
        _dataIncluded   = include;
    }

    public void startCalcNormals ()
    {
        calcNormals = true;
    }

    public void endCalcNormals ()
    {
        calcNormals = false;
    }

    /**
     * Appends one normal per computed cell. Call it only while startCalcNormals is active so the
     * normal bit selects the right set.
     */
    public void addCalculatedNormals ( ArrayPointFloat3 normals)
    {
        CellSet          set   = getCellSet(getCellSetIncludeMask());
        
        for (int n = 0; n < normals.getNumValues(); n++)
            CellSet.normalsOf(set).pushBack( normals.getValue(n));
    }

    public void addCurrentColor ()
    {
        addCurrentColor(1);
    }

    /**
     * Each cell appends the whole current colorArray to the set. If it has k values, n cells leave
     * n*k values, for example 3 cells with 1 color each give 3 colors. The set's mask must keep
     * the same length as its colors.
     */
    public void addCurrentColor(int nCells)
    {
        if (!colorEnabled)
            return;
        
        int             overlap     = 0;
        Array           m_colors    = getColorArray();
        NullMask        m_colorMask = getColorMask();
        
        for (int i = 0; i < nCells; i++)
        {
            if (m_colors == null)
            {
                overlap = 0;
                m_colors = ArrayUtil.clone(colorArray);
                setColorArray(m_colors);
            }
            else   // make sure we grow by the correct amount
            {
                // overlap is the value count before this cell's values are appended. It sizes a
                // mask that is created late.
                overlap = m_colors.getNumValues();    // always get previous value
                ArrayUtil.appendArray(m_colors, colorArray);
            }

            // The first masked cell in a set that had no mask builds one covering the overlap
            // earlier values, then appends its own. Example: 2 earlier single-color cells and then
            // a masked cell give NullMask(2) plus 1 entry, for 3 in total.
            if (m_colorMask == null && colorMask != null)
            {
                m_colorMask = new NullMask(overlap);
                setColorMask(m_colorMask);
            }

            NullMask  mask = null;  
            // Once the set has a mask, an unmasked cell still appends an entry for each of its
            // values, so the mask length keeps matching the colors.
            if (m_colorMask != null && colorMask == null)
                mask = new NullMask(colorArray.getNumValues());
            else
                mask = colorMask;

            // only sync colorMask with data
            if (m_colorMask != null)
                m_colorMask.appendNullMask(mask);
        }
    }

    public void addCurrentImageMap()
        {
            addCurrentImageMap(1);
        }
    
    public void addCurrentImageMap ( int nCells )
    {
        if (!imageMapEnabled) return;
        
        CellSet          set = getCellSet(getCellSetIncludeMask());

        for (int i = 0; i < nCells; i++)
            set.getImageMaps().pushBack(imageMap);
    }

    public void addCurrentSVGFormat()
    {
        addCurrentSVGFormat(1);
    }
    
    public void addCurrentSVGFormat ( int nCells )
    {
        addCurrentSVGFormat ( nCells, false);
    }
    
    public void addCurrentSVGFormat ( int nCells, boolean group )
    {
        if (!svgEnabled) return;

        CellSet set = getCellSet(getCellSetIncludeMask());
	// Grouping keeps one entry per cell. The first entry opens the group and carries the format,
	// n-2 entries are empty, and the last closes the group. For nCells 4: open+format, "", "",
	// close. A single cell is never grouped.
	if (group && (nCells > 1))
	{
	    set.getSvgFormats().pushBack ("<openCellGroup/>"+svgFormat);
	    for (int i = 2; i < nCells; i++)
		set.getSvgFormats().pushBack (""); 
	    set.getSvgFormats().pushBack ("<closeCellGroup/>"); 
	}
	else
	{
            for (int i = 0; i < nCells; i++)
                set.getSvgFormats().pushBack(svgFormat);
	}
    }

    public void addCurrentNormal ()
    {
        addCurrentNormal(1);
    }
    
    /**
     * The same current normal object is appended for every cell.
     */
    public void addCurrentNormal(int nCells)
    {
        if (!normalEnabled)
            return;
        
        CellSet set = getCellSet(getCellSetIncludeMask());
        
        for (int i = 0; i < nCells; i++)
            set.getNormals().pushBack( this.normal );
    }

    public void setCurrentColor(boolean enabled, Array colors, NullMask colorMask)
    {
        colorEnabled = enabled;
        colorArray = colors;
        this.colorMask = colorMask;
    }
    
    public void setCurrentImageMapArea(boolean enabled, String mapArea)
    {
        imageMapEnabled = enabled;
        imageMap = mapArea;
    }
    
    public void setCurrentSVGFormat(boolean enabled, String format)
    {
        svgEnabled = enabled;
        svgFormat = format;
    }
    
    public void setCurrentNormal(boolean enabled, PointFloat3 normal)
    {
        normalEnabled = enabled;
        this.normal = normal;
    }
    
    public void updateMap(int objectId)
    {
        CellSet set = getCellSet(getCellSetIncludeMask());
        set.updateMap(objectId);      
    }
    
/*-----------------------------------------------------------------------------
/* Protected methods
/*-----------------------------------------------------------------------------*/

    protected int getCellSetIncludeMask()
    {
      // The effective mask is the shape's declared attributes with every currently disabled
      // attribute removed. Cells built while an attribute is off therefore never reserve space for
      // it. Enabled attributes not declared by setDataIncluded stay off, because only bits already
      // present are cleared.
      int includeMask = _dataIncluded;

      if (!colorEnabled)
          includeMask = includeMask & ~ShapeBuilder.getIncludeColor();

      if (!imageMapEnabled)
          includeMask = includeMask & ~ShapeBuilder.getIncludeImageMap();

      if (!svgEnabled)
          includeMask = includeMask & ~ShapeBuilder.getIncludeSvgFormat();

      // Normals computed by the builder keep the normal bit even when no current normal is
      // enabled. This sends computed-normal cells to a set that carries normals.
      if ( (!normalEnabled) && (!calcNormals) )
          includeMask = includeMask & ~ShapeBuilder.getIncludeNormal();

      return includeMask;
    }
    
/*-----------------------------------------------------------------------------
/* Private methods
/*-----------------------------------------------------------------------------*/

    private Array getColorArray()
    {
      return CellSet.colorsOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setColorArray(Array value)
    {
      CellSet.setColors(getCellSet(getCellSetIncludeMask()), value);
    }
    
    private NullMask getColorMask()
    {
       return CellSet.colorMaskOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setColorMask(NullMask value)
    {
       CellSet.setColorMask(getCellSet(getCellSetIncludeMask()), value);
    }
    
  }

  /**
   * Line cells also carry a width and a pattern. Both follow the same grow-and-mask rules as
   * color, in their own arrays.
   */
  private class LineCellSetInfo extends CellSetInfo
  {
     private Array                   lineWidthArray   = null;
     private NullMask                lineWidthMask    = null;
     private Array                   linePatternArray = null;
     private NullMask                linePatternMask  = null;

     private boolean                 lineWidthEnabled = false;
     private boolean                 linePatternEnabled = false;
     
     public LineCellSetInfo ( IFuncCalcNumOfCells cellFunc )
     {
        super(cellFunc);
     }

     public void addCurrentLineWidth ()
     {
        addCurrentLineWidth(1);
     }
     
     /**
      * Same as addCurrentColor but over the set's line widths and width mask.
      */
     public void addCurrentLineWidth(int nCells)
     {
        if (!lineWidthEnabled)
            return;
        
        int             overlap     = 0;
        Array           m_lineWidths    = getLineWidthArray();
        NullMask        m_lineWidthMask = getLineWidthMask();
        
        for (int i = 0; i < nCells; i++)
        {
            if (m_lineWidths == null)
            {
                overlap = 0;
                m_lineWidths = ArrayUtil.clone(lineWidthArray);
                setLineWidthArray(m_lineWidths);
            }
            else   // make sure we grow by the correct amount
            {
                overlap = m_lineWidths.getNumValues();    // always get previous value
                ArrayUtil.appendArray(m_lineWidths, lineWidthArray);
            }

            if (m_lineWidthMask == null && lineWidthMask != null)
            {
                m_lineWidthMask = new NullMask(overlap);
                setLineWidthMask(m_lineWidthMask);
            }

            NullMask  mask = null;  
            if (m_lineWidthMask != null && lineWidthMask == null)
                mask = new NullMask(lineWidthArray.getNumValues());
            else
                mask = lineWidthMask;

            // only sync the mask with data
            if (m_lineWidthMask != null)
                m_lineWidthMask.appendNullMask(mask);
        }
     }

    public void addCurrentLinePattern ()
    {
        addCurrentLinePattern(1);
    }
     
    /**
     * Same scheme over the set's line patterns and pattern mask.
     */
    public void addCurrentLinePattern(int nCells)
    {
       if (!linePatternEnabled)
           return;
       
       int             overlap     = 0;
       Array           m_linePatterns    = getLinePatternArray();
       NullMask        m_linePatternMask = getLinePatternMask();
       
       for (int i = 0; i < nCells; i++)
       {
           if (m_linePatterns == null)
           {
               overlap = 0;
               m_linePatterns = ArrayUtil.clone(linePatternArray);
               setLinePatternArray(m_linePatterns);
           }
           else   // make sure we grow by the correct amount
           {
               overlap = m_linePatterns.getNumValues();    // always get previous value
               ArrayUtil.appendArray(m_linePatterns, linePatternArray);
           }

           if (m_linePatternMask == null && linePatternMask != null)
           {
               m_linePatternMask = new NullMask(overlap);
               setLinePatternMask(m_linePatternMask);
           }

           NullMask  mask = null;  
           if (m_linePatternMask != null && linePatternMask == null)
               mask = new NullMask(linePatternArray.getNumValues());
           else
               mask = linePatternMask;

           // only sync the mask with data
           if (m_linePatternMask != null)
               m_linePatternMask.appendNullMask(mask);
       }
    }
     
    public void setCurrentLineWidth(boolean enabled, Array lineWidthArray, NullMask lineWidthMask)
    {
        lineWidthEnabled = enabled;
        this.lineWidthArray = lineWidthArray;
        this.lineWidthMask = lineWidthMask;
    }
    
    public void setCurrentLinePattern(boolean enabled, Array linePatternArray, NullMask linePatternMask)
    {
        linePatternEnabled = enabled;
        this.linePatternArray = linePatternArray;
        this.linePatternMask = linePatternMask;
    }
    
/*-----------------------------------------------------------------------------
/* Protected methods
/*-----------------------------------------------------------------------------*/

    protected int getCellSetIncludeMask()
    {
        int includeMask = super.getCellSetIncludeMask();
      
        if (!lineWidthEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeLineWidth();
        
        if (!linePatternEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeLinePattern();
        
        return includeMask;
    }
      
/*-----------------------------------------------------------------------------
/* Private methods
/*-----------------------------------------------------------------------------*/

    private Array getLineWidthArray()
    {
        return CellSet.lineWidthsOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setLineWidthArray(Array value)
    {
        CellSet.setLineWidths(getCellSet(getCellSetIncludeMask()), value);
    }

    private Array getLinePatternArray()
    {
        return CellSet.linePatternsOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setLinePatternArray(Array value)
    {
        CellSet.setLinePatterns(getCellSet(getCellSetIncludeMask()), value);
    }

    private NullMask getLineWidthMask()
    {
        return CellSet.lineWidthMaskOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setLineWidthMask(NullMask value)
    {
        CellSet.setLineWidthMask(getCellSet(getCellSetIncludeMask()), value);
    }
    
    private NullMask getLinePatternMask()
    {
        return CellSet.linePatternMaskOf(getCellSet(getCellSetIncludeMask()));
    }

    private void setLinePatternMask(NullMask value)
    {
       CellSet.setLinePatternMask(getCellSet(getCellSetIncludeMask()), value);
    }
     
   }     

  /**
   * Point cells also carry a glyph scale and a glyph. The glyph follows the color grow-and-mask
   * rules through the glyph fields.
   */
  private class PointCellSetInfo extends CellSetInfo
  {    
      private PointFloat3             glyphScale   = null;
      private Array                   glyphArray   = null;
      private NullMask                glyphMask    = null;
      private boolean                 glyphEnabled = false;
      private boolean                 glyphScaleEnabled = false;
      
      public PointCellSetInfo ( IFuncCalcNumOfCells cellFunc )
      {
          super ( cellFunc );
      }
      
      public void addCurrentGlyphScale(int nCells)
      {
          if (!glyphScaleEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());
          
          for (int i = 0; i < nCells; i++)
              set.getGlyphScales().pushBack(glyphScale);
      }

      public void addCurrentGlyphScale()
      {
          addCurrentGlyphScale(1);
      }
      
      public void addCurrentGlyph()
        {
            addCurrentGlyph(1);
        }
     
      public void addCurrentGlyph(int nCells)
      {
         if (!glyphEnabled)
             return;
         
         int             overlap     = 0;
         Array           m_glyphs    = getGlyphArray();
         NullMask        m_glyphMask = getGlyphMask();
         
         for (int i = 0; i < nCells; i++)
         {
             if (m_glyphs == null)
             {
                 overlap = 0;
                 m_glyphs = ArrayUtil.clone(glyphArray);
                 setGlyphArray(m_glyphs);
             }
             else   // make sure we grow by the correct amount
             {
                 overlap = m_glyphs.getNumValues();    // always get previous value
                 ArrayUtil.appendArray(m_glyphs, glyphArray);
             }

             if (m_glyphMask == null && glyphMask != null)
             {
                 m_glyphMask = new NullMask(overlap);
                 setGlyphMask(m_glyphMask);
             }

             NullMask  mask = null;  
             if (m_glyphMask != null && glyphMask == null)
                 mask = new NullMask(glyphArray.getNumValues());
             else
                 mask = glyphMask;

             // only sync the mask with data
             if (m_glyphMask != null)
                 m_glyphMask.appendNullMask(mask);
         }
      }
    
      public void setCurrentGlyph(boolean enabled, Array glyphArray, NullMask glyphMask)
      {
          glyphEnabled = enabled;
          this.glyphArray = glyphArray;
          this.glyphMask = glyphMask;
      }
      
      public void setCurrentGlyphScale(boolean enabled, PointFloat3 position)
      {
          glyphScaleEnabled = enabled;
          glyphScale = position;
      }
    
  /*-----------------------------------------------------------------------------
  /* Protected methods
  /*-----------------------------------------------------------------------------*/

      protected int getCellSetIncludeMask()
      {
        int includeMask = super.getCellSetIncludeMask();
      
        if (!glyphScaleEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeGlyphScale();
        
        if (!glyphEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeGlyph();
        
        return includeMask;
      }
      
  /*-----------------------------------------------------------------------------
  /* Private methods
  /*-----------------------------------------------------------------------------*/

      private Array getGlyphArray()
      {
        return CellSet.glyphsOf(getCellSet(getCellSetIncludeMask()));
      }

      private void setGlyphArray(Array value)
      {
        CellSet.setGlyphs(getCellSet(getCellSetIncludeMask()), value);
      }
    
      private NullMask getGlyphMask()
      {
         return CellSet.glyphMaskOf(getCellSet(getCellSetIncludeMask()));
      }

      private void setGlyphMask(NullMask value)
      {
         CellSet.setGlyphMask(getCellSet(getCellSetIncludeMask()), value);
      }
  }   

  /**
   * Text cells carry a simple string, a formatted string and three vectors, each appended once per
   * cell when enabled.
   */
  private class TextCellSetInfo extends CellSetInfo
  {    
      private String                  textString       = null;
      private String                  formattedString  = null;
      private PointFloat3             baselineVector   = null;
      private PointFloat3             upVector         = null;
      private PointFloat3             alignmentVector  = null;

      private boolean                 textStringEnabled = false;
      private boolean                 formattedStringEnabled = false;
      private boolean                 baselineEnabled = false;
      private boolean                 upVectorEnabled = false;
      private boolean                 alignmentVectorEnabled = false;

      public TextCellSetInfo ( IFuncCalcNumOfCells cellFunc )
      {
          super(cellFunc);
      }

      public void addCurrentTextString()
        {
            addCurrentTextString(1);
        }
     
      public void addCurrentTextString(int nCells)
      {
          if (!textStringEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());

          for (int i = 0; i < nCells; i++)
              set.getSimpleTexts().pushBack(this.textString);
      }

      public void addCurrentTextFormattedString()
        {
            addCurrentTextFormattedString(1);
        }
     
      public void addCurrentTextFormattedString(int nCells)
      {
          if (!formattedStringEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());

          for (int i = 0; i < nCells; i++)
              set.getFormattedTexts().pushBack(this.formattedString);
      }


      public void addCurrentTextBaselineVector()
        {
            addCurrentTextBaselineVector(1);
        }
     
      public void addCurrentTextBaselineVector(int nCells)
      {
          if (!baselineEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());

          for (int i = 0; i < nCells; i++)
              set.getBaselineVectors().pushBack(this.baselineVector);
      }

      public void addCurrentTextUpVector()
        {
            addCurrentTextUpVector(1);
        }
     
      public void addCurrentTextUpVector(int nCells)
      {
          if (!upVectorEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());

          for (int i = 0; i < nCells; i++)
              set.getUpVectors().pushBack(this.upVector);
      }

      public void addCurrentTextAlignmentVector()
        {
            addCurrentTextAlignmentVector(1);
        }
     
      public void addCurrentTextAlignmentVector(int nCells)
      {
          if (!this.alignmentVectorEnabled) return;
          
          CellSet set = getCellSet(getCellSetIncludeMask());

          for (int i = 0; i < nCells; i++)
              set.getAlignmentVectors().pushBack(this.alignmentVector);
      }

      public void setCurrentTextString(boolean enabled, String textString)
      {
          textStringEnabled = enabled;
          this.textString = textString;
      }
 
      public void setCurrentTextFormattedString(boolean enabled, String formattedString)
      {
          formattedStringEnabled = enabled;
          this.formattedString = formattedString;
      }

      public void setCurrentTextBaselineVector(boolean enabled, PointFloat3 baselineVector)
      {
          baselineEnabled = enabled;
          this.baselineVector = baselineVector;
      }

      public void setCurrentTextUpVector(boolean enabled, PointFloat3 upVector)
      {
          upVectorEnabled = enabled;
          this.upVector = upVector;
      }
      
      public void setCurrentTextAlignmentVector(boolean enabled, PointFloat3 alignmentVector)
      {
          alignmentVectorEnabled = enabled;
          this.alignmentVector = alignmentVector;
      }

  /*-----------------------------------------------------------------------------
  /* Protected methods
  /*-----------------------------------------------------------------------------*/

      protected int getCellSetIncludeMask()
      {
        int includeMask = super.getCellSetIncludeMask();
      
        if (!textStringEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeSimpleText();
        
        if (!formattedStringEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeFormattedText();
        
        if (!baselineEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeTextBaseline();
        
        if (!upVectorEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeTextUp();
        
        if (!alignmentVectorEnabled)
            includeMask = includeMask & ~ShapeBuilder.getIncludeTextAlignment();
        
        return includeMask;
      }     
  }     
  


 //////////////////////////////////////////////////////////////////////////////  
 // Helper methods
 //////////////////////////////////////////////////////////////////////////////  
   
    static int getIncludeNone()
    {  
        return ShapeBuilder.includeNone;
    }
    
    static int getIncludeColor()
    {  
        return ShapeBuilder.includeColor;
    }
    
    static int getIncludeImageMap()
    {
        return ShapeBuilder.includeImageMap;
    }
    
    static int getIncludeSvgFormat()
    {
        return ShapeBuilder.includeSvgFormat;
    }
    
    static int getIncludeNormal()
    {
        return ShapeBuilder.includeNormal;
    }
    
    static int getIncludeGlyphScale()
    {
        return ShapeBuilder.includeGlyphScale;
    }
    
    static int getIncludeGlyph()
    {
        return ShapeBuilder.includeGlyph;
    }
    

    static int getIncludeSimpleText()
    {
        return ShapeBuilder.includeSimpleText;
    }
    

    static int getIncludeFormattedText()
    {
        return ShapeBuilder.includeFormattedText;
    }
    

    static int getIncludeTextBaseline()
    {
        return ShapeBuilder.includeTextBaseline;
    }
    

    static int getIncludeTextUp()
    {
        return ShapeBuilder.includeTextUp;
    }
    

    static int getIncludeTextAlignment()
    {
        return ShapeBuilder.includeTextAlignment;
    }
    
    static int getIncludeLineWidth()
    {
       return ShapeBuilder.includeLineWidth;
    }    

    static int getIncludeLinePattern()
    {
       return ShapeBuilder.includeLinePattern;
    }
        
    /**
     * Closes a ring of cnt vertices starting at st into one strip of cnt+1 indices. That makes cnt
     * segments, so cnt values are added per attribute.
     */
    private void addRingBorder(int st, int cnt)
    {
      final int vertexCnt1  = cnt;        
      lineStripCells.setDataIncluded(
          ShapeBuilder.getIncludeColor() |
          ShapeBuilder.getIncludeImageMap() |
          ShapeBuilder.getIncludeLineWidth() |
          ShapeBuilder.getIncludeLinePattern() |
          ShapeBuilder.getIncludeSvgFormat());
        
      int i;
      for (i = 0; i < vertexCnt1; i++) {
            lineStripCells.pushBackIndex(i + st);
      }
      lineStripCells.pushBackIndex(st);
      lineStripCells.pushBackOffset();
        
      lineStripCells.addCurrentImageMap(vertexCnt1);
      lineStripCells.addCurrentSVGFormat(vertexCnt1,svgGroupCells);
      lineStripCells.addCurrentColor(vertexCnt1);
      lineStripCells.addCurrentLineWidth(vertexCnt1);
      lineStripCells.addCurrentLinePattern(vertexCnt1);
      lineStripCells.updateMap(objectId);
    }
    
    private void addEllipseRing(float cx, float cy, float cz, float xr, float zr, int facets)
    {
       int k;
       double   increment;
       double   angle;
       PointFloat3 p;
       int indexOffset= vertices.getNumValues();

       // Angles step by 2π/facets, starting at +x. With 16 facets, k=4 gives angle π/2, so the
       // point is (cx, cy, cz+zr). The ring lies in the plane y = cy before the combined transform
       // is applied.
       increment = Common.DPI;
       for (k=0;k<facets;k++)
       {
          angle = increment * (float)(k) / (float)(facets);
          p = new PointFloat3 ((float)(cx + xr*Math.cos(angle))
                 ,cy,(float)(cz + zr*Math.sin(angle)));
          combinedTransform.transform(p,p);
          vertices.pushBack(p);
       }

    }
    
    private void addConeRing(float cx, float bottomy, float topy, float cz, float xr, float zr, int facets)
    {
       PointFloat3 p;

       addEllipseRing(cx,bottomy,cz,xr,zr,facets);
 
       // The apex is pushed right after the ring, at ring start + facets. The cone triangles index
       // it there.
       p = new PointFloat3 (cx,topy,cz);
       combinedTransform.transform(p,p);
       vertices.pushBack(p);
    }
    
    /**
     * Null or empty arrays add no data. A set whose mask bit is on but which never received values
     * therefore gets no data array of that kind.
     */
    private void addCellData(CellSetBase cellSet, Array value, NullMask nullMask, DataTagEnum tag)
      {
          DataArray  obj = null;
          
          if (value == null || value.getNumValues() == 0)
              return;
          
          obj = new DataArray ( value );
          obj.setTag( tag );
          
          if (nullMask != null)
              obj.setNullMask(nullMask);
          
          cellSet.addCellData( obj);
      }
  
    private void addPointCellSets(UnstructuredField field)
    {
        CellSet          cs;
        int              inc = 0;
        Enumeration      e = null;
       
        for (e = pointCells._cellSetTable.elements(); e.hasMoreElements();)
        {          
            cs   = (CellSet)e.nextElement();  
            inc  = cs.includeMask;
            
            PointCellSet outCs = new PointCellSet(cs.getIndices2());
            field.addCellSet(outCs);
            // The bit is tested on the set's own mask, the effective one it was created under.
            // Only attributes enabled while its cells were built are written.
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);
            
            if ( (inc & ShapeBuilder.getIncludeGlyphScale()) > 0 )
                addCellData(outCs, cs.getGlyphScales(), null, DataTagEnum.GLYPH_SCALE);
            
            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
            
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
            
            if ( (inc & ShapeBuilder.getIncludeGlyph()) > 0)
                addCellData(outCs, cs.getGlyphs(), cs.getGlyphMaskArray(), DataTagEnum.GLYPH);
        }
    }

    private void addTextCellSets(UnstructuredField field)
    {
        CellSet          cs;
        int              inc = 0;
        Enumeration      e = null;
       
        for (e = textCells._cellSetTable.elements(); e.hasMoreElements();)
        {          
            cs   = (CellSet)e.nextElement();  
            inc  = cs.includeMask;
            
            PointCellSet outCs = new PointCellSet(cs.getIndices2());
            
            field.addCellSet(outCs);

            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
            
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
                        
            if ( (inc & ShapeBuilder.getIncludeSimpleText()) > 0)
                addCellData(outCs, cs.getSimpleTexts(), null, DataTagEnum.SIMPLE_TEXT);
            
            if ( (inc & ShapeBuilder.getIncludeFormattedText()) > 0)
                addCellData(outCs, cs.getFormattedTexts(), null, DataTagEnum.FORMATTED_TEXT);
            
            if ( (inc & ShapeBuilder.getIncludeTextBaseline()) > 0)
                addCellData(outCs, cs.getBaselineVectors(), null, DataTagEnum.TEXT_BASELINE_VECTOR);
            
            if ( (inc & ShapeBuilder.getIncludeTextUp()) > 0)
                addCellData(outCs, cs.getUpVectors(), null, DataTagEnum.TEXT_UP_VECTOR);
             
            if ( (inc & ShapeBuilder.getIncludeTextAlignment()) > 0)
                addCellData(outCs, cs.getAlignmentVectors(), null, DataTagEnum.TEXT_ALIGNMENT_VECTOR);
        }
    }

    
    private void addLineCellSets(UnstructuredField field)
    {           
        CellSet         cs;
        int             inc = 0;
        Enumeration     e = null;
       
        for (e = lineCells._cellSetTable.elements(); e.hasMoreElements();)
        {          
            cs   = (CellSet)e.nextElement(); 
            inc  = cs.includeMask;
            
            LineCellSet outCs = new LineCellSet(cs.getIndices2());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs),  DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeLineWidth()) > 0 )
                addCellData(outCs, cs.getLineWidths(), null, DataTagEnum.LINE_WIDTH);
           
            if ( (inc & ShapeBuilder.getIncludeLinePattern()) > 0 )
                addCellData(outCs, cs.getLinePatterns(), null,  DataTagEnum.LINE_PATTERN);

            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null , DataTagEnum.IMAGE_MAP_AREA);
            
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
        
    }

    private void addTriangleCellSets(UnstructuredField field)
    {
        CellSet         cs;
        int             inc = 0;
        Enumeration     e = null;
      
        for (e = triangleCells._cellSetTable.elements(); e.hasMoreElements();)
        {           
            cs = (CellSet)e.nextElement();
            inc = cs.includeMask;
      
            TriangleCellSet outCs = new TriangleCellSet(cs.getIndices2());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeNormal()) > 0 )
                addCellData(outCs, cs.getNormals(), null, DataTagEnum.NORMAL);

            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);

            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
    }

    private void addQuadCellSets(UnstructuredField field)
    {
        CellSet         cs;
        int             inc = 0;
        Enumeration     e = null;
      
        for (e = quadCells._cellSetTable.elements(); e.hasMoreElements();)
        {           
            cs = (CellSet)e.nextElement();
            inc = cs.includeMask;
      
            QuadrilateralCellSet outCs = new QuadrilateralCellSet(cs.getIndices2());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeNormal()) > 0 )
                addCellData(outCs, cs.getNormals(), null, DataTagEnum.NORMAL);

            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);

            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
        
    }

    private void addLineStripCellSets(UnstructuredField field)
    {
        CellSet         cs;
        int             inc = 0;
        Enumeration     e = null;
       
        for (e = lineStripCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            cs = (CellSet)e.nextElement();
            inc = cs.includeMask;
      
            LineStripCellSet outCs = new LineStripCellSet(cs.getIndices2(), cs.getOffsets());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeLineWidth()) > 0 )
                addCellData(outCs, cs.getLineWidths(), null, DataTagEnum.LINE_WIDTH);
           
            if ( (inc & ShapeBuilder.getIncludeLinePattern()) > 0 )
                addCellData(outCs, cs.getLinePatterns(), null, DataTagEnum.LINE_PATTERN);
          
            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
                  
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
        
    }

    private void addTriStripCellSets(UnstructuredField field)
    {
        Enumeration     e = null;
        CellSet         cs;
        int             inc = 0;
            
        for (e = triStripCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            cs = (CellSet)e.nextElement();
            inc = cs.includeMask;
      
            TriangleStripCellSet outCs = new TriangleStripCellSet(cs.getIndices2(), cs.getOffsets());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeNormal()) > 0 )
                addCellData(outCs, cs.getNormals(), null, DataTagEnum.NORMAL);
          
            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
            
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
    }

    private void addPolygonCellSets(UnstructuredField field)
    {
        Enumeration     e = null;
        CellSet         cs;
        int             inc = 0;
            
        for (e = polygonCells._cellSetTable.elements(); e.hasMoreElements();)
        {
            cs = (CellSet)e.nextElement();
            inc = cs.includeMask;
      
            NonconvexPolygonCellSet outCs = new NonconvexPolygonCellSet(cs.getIndices2(), cs.getOffsets());
            
            field.addCellSet(outCs);
                  
            if ( (inc & ShapeBuilder.getIncludeColor()) > 0 )
                addCellData(outCs, cs.getColors(), CellSet.colorMaskOf(cs), DataTagEnum.COLOR);

            if ( (inc & ShapeBuilder.getIncludeNormal()) > 0 )
                addCellData(outCs, cs.getNormals(), null, DataTagEnum.NORMAL);
          
            if ( (inc & ShapeBuilder.getIncludeImageMap()) > 0 )
                addCellData(outCs, cs.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
            
            if ( (inc & ShapeBuilder.getIncludeSvgFormat()) > 0)
                addCellData(outCs, cs.getSvgFormats(), null, DataTagEnum.SVG_FORMAT);
        }
    }   

   
    /**
     * One bit per attribute. A set's mask, used as its table key, is any OR of these.
     */
    private static final int                includeNone     = 0;
    private static final int                includeColor    = (1 << 0);
    private static final int                includeNormal   = (1 << 1);
    private static final int                includeGlyphScale = (1 << 2);
    private static final int                includeImageMap = (1 << 3);
    private static final int                includeSimpleText = (1 << 4);
    private static final int                includeFormattedText = (1 << 5);
    private static final int                includeTextBaseline = (1 << 6);
    private static final int                includeTextUp = (1 << 7);
    private static final int                includeTextAlignment = (1 << 8);
    private static final int                includeGlyph = (1 << 9);
    private static final int                includeLineWidth = (1 << 10);
    private static final int                includeLinePattern = (1 << 11);
    private static final int                includeSvgFormat = (1 << 12);
    

    /**
     * These counters keep no state, so one shared instance serves every builder.
     */
    private static PointCellSetFunc         pointCellFunc = new PointCellSetFunc();
    private static TextCellSetFunc          textCellFunc = new TextCellSetFunc();
    private static LineCellSetFunc          lineCellFunc = new LineCellSetFunc();
    private static TriangleCellSetFunc      triangleCellFunc = new TriangleCellSetFunc();
    private static QuadCellSetFunc          quadCellFunc = new QuadCellSetFunc();
    private static LineStripCellSetFunc     lineStripCellFunc = new LineStripCellSetFunc();
    private static TriStripCellSetFunc      triStripCellFunc = new TriStripCellSetFunc();
    private static PolygonCellSetFunc       polygonCellFunc = new PolygonCellSetFunc();
     
    private ArrayPointFloat3                vertices;
    private PointCellSetInfo                pointCells;
    private TextCellSetInfo                 textCells;
    private LineCellSetInfo                 lineCells;
    private CellSetInfo                     triangleCells;
    private CellSetInfo                     quadCells;
    private LineCellSetInfo                 lineStripCells;
    private CellSetInfo                     triStripCells;
    private CellSetInfo                     polygonCells;
    private AxisOrderEnum                   axisOrder;
    private Matrix4x4                       axisMatrix;
    private Matrix4x4                       transform;
    private Matrix4x4                       combinedTransform;
    private int                             sideCount = 16;
    private boolean                         createBorder;
    private boolean                         createSurface;
    private int                             objectId;
    /**
     * When set, multi-cell shapes write one svg group per shape instead of repeating the format on
     * every cell.
     */
    private boolean                         svgGroupCells = false;
    
    /**
     * PickMapImpl provides specific implementation of the PickMap.
     */
    private class PickMapImpl extends GeometryBuilder.PickMap
    {
        /**
         * Construct a PickMapImpl instance.
         */
        public PickMapImpl()
        {
            cellSetMaps = new Vector();
        }
        
        /* (Does not need to be included in API doc)
         * @see com.zalnono.openviz2.fw.util.GeometryBuilder.PickMap#getPickedIndex(int, int)
         */
        public int getPickedIndex(int cellSetId, int cellId) throws Error
        {
            // cellSetId is a position in cellSetMaps, which follows the order getPickMap added the
            // maps. That order must match the order getField added the cell sets to the field.
            if (cellSetId < 0 || cellSetId >= cellSetMaps.size())
                throw new Error("invalid cellset index specified");
            
            CellSetMap map = (CellSetMap) cellSetMaps.elementAt(cellSetId);
            ArrayInt cellIndices = map.getCellIndices();
            int lo = 0;
            int hi = cellIndices.getNumValues() - 1;
            // An empty map has no runs to search. The next check also rejects any cellId at or
            // beyond the final end, which is the total cell count of the set. That guarantees the
            // search below finds a run.
            if (hi < 0)
                throw new Error("no cells in cellset map");
            
            // make sure found index is not past last index in cellSet
            if (cellId < 0 || cellId >= cellIndices.getValue(hi))
                throw new Error("invalid cell index specified");
            
            // perform binary search to find object id
            int mid = (lo + hi)/2;
            // Binary search over the run ends for the run holding cellId. The ends are exclusive,
            // so cellId belongs to the first run whose end is greater than it. With ends [3,5,9]
            // and ids [7,8,7]: cells 0-2 give 7, cells 3-4 give 8 and cells 5-8 give 7. The loop
            // ends with lo == hi == mid when there is no exact hit.
            while (lo != hi)
            {
                if (cellId < cellIndices.getValue(mid))
                    hi = mid;
                else
                    if (cellId > cellIndices.getValue(mid))
                        lo = mid + 1;
                    else
                    {
                        // An exact hit on an end means cellId is the first cell of the next run,
                        // because ends are exclusive. With ends [3,5,9], cellId 3 moves from run 0
                        // to run 1. Since cellId was checked to be below the last end, mid + 1 is
                        // always a valid run.
                        mid++;
                        break;
                    }
                mid = (lo + hi)/2;
            }
                        
            ArrayInt objectIds = map.getObjectIds();
            
            int numIds = objectIds.getNumValues();
            return objectIds.getValue(mid);
        }
        
        /* (Does not need to be included in API doc)
         * @see com.zalnono.openviz2.fw.util.GeometryBuilder.PickMap#selectObject(int, com.zalnono.openviz2.fw.base.ISceneNode, com.zalnono.openviz2.viewer.ISelectionList)
         */
        public void selectObject(int objectId, ISceneNode desiredSceneNode,
                ISelectionList selectionList) throws Error
        {
            if (desiredSceneNode == null)
                throw new Error("invalid scene node specified");
            if (selectionList == null)
                throw new Error("invalid selection list specified");

            // iterate over each of the CellSetMaps adding the cells for the specified object
            for (int cellSetMapNum = 0; cellSetMapNum < cellSetMaps.size(); cellSetMapNum++)
            {
                // Run i covers cells from the previous run's end, or 0, up to its own end. Every
                // run of the id in every set is added.
                CellSetMap map = (CellSetMap) cellSetMaps.elementAt(cellSetMapNum);
                
                // find the objectId in the list
                ArrayInt objectIds = map.getObjectIds();
                int numIds = objectIds.getNumValues();
                ArrayInt cellIndices = map.getCellIndices();
                for(int i = 0; i < numIds; i++)
                {
                    if (objectId == objectIds.getValue(i))
                    {
                        // push each cell in range between indexes
                        int startCell = 0;
                        int stopCell = 0;
                        if (i == 0)
                        {
                            startCell = 0;
                            stopCell = cellIndices.getValue(i);
                        }
                        else
                        {
                            startCell = cellIndices.getValue(i - 1);
                            stopCell = cellIndices.getValue(i);
                        }
                        
                        // add the cells for this objectId
                        for (int j = startCell; j < stopCell; j++)
                            selectionList.addCell(desiredSceneNode, cellSetMapNum, j);
                    }
                }
            }
        }

        /**
         * Add a cellset map.
         * @param map The map to add.
         */
        public void addCellSetMap(CellSetMap map)
        {
            cellSetMaps.addElement(map);
        }

        // array of cellSetMaps
         private Vector cellSetMaps;
    }
    
    /**
     * CellSetMap provides specific implementation of the data Map.
     */
    private static class CellSetMap
    {
        /**
         * Construct a CellSetMap instance.
         */
        public CellSetMap()
        {
            cellIndices = new ArrayInt(new Dimensions(0));
            objectIds = new ArrayInt(new Dimensions(0));
        }
        
        /**
         * Construct a CellSetMap from another Cell Set Map instance.
         * @param map The cell set map.
         */
        public CellSetMap(CellSetMap map)
        {
            // The new map shares both arrays with the given map instead of holding its own.
            cellIndices = map.getCellIndices();
            objectIds = map.getObjectIds();
        }

        /**
         * Returns the cell indices.
         * @return Returns the cell indices.
         */
        public ArrayInt getCellIndices()
        {
            return cellIndices;
        }

        /**
         * Returns the object ids.
         * @return Returns the object ids.
         */
        public ArrayInt getObjectIds()
        {
            return objectIds;
        }

        // array of last index for each cellset
        private ArrayInt cellIndices;

        // array of objectIds corresponding to each cell
        private ArrayInt objectIds;
    }
    
}
