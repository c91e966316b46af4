package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ShapeBuilder;

import java.awt.Color;
import java.util.Vector;

/**
 * The NetworkChart class is a scene node component used to display a 
 * network chart, which is composed of nodes and edges. Nodes are
 * displayed as an API defined shape (a circle, square, etc) or a 
 * user defined glyph. Edges are represented either by a line or a
 * styled line that includes arrows on the start and/or end nodes.
 */
public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{

    private static final String copyright = "Copyright 1997-2001 Example Vendor";
    private static final String productCode = "OV241/40419";

	
	// inputs
	FieldSource fieldSource;
	AxisMapSource xAxisMap;
        AxisMapSource yAxisMap;
        AxisMapSource zAxisMap;
	protected AttributeColor _nodeColor;
	private AttributeNumber edgeWidth;
	private AttributeBoolean addKeysAsNodeData;
	private AttributeEnum axisOrder;
		
	// managers
	protected NetworkManager _nodeManager;
	protected NetworkManager _nodeBorderManager;
    protected NetworkManager _edgeManager;
	
	private Vector edges;
	private Vector nodeDataArrays2;
    
    private Array edgeValues;
	
	private ArrayPointFloat3 nodePositions;
	
	// attribute arrays bound
	private Array edgeColorData;
    private NullMask edgeColorMask;
	private ArrayShort nodeStyles;
    private NullMask nodeStyleNulls;
    private ArrayShort edgeStyles;
    private NullMask edgeStyleNulls;
    private ArrayDouble edgeLineWidths;
    private NullMask edgeLineWidthMask;
    private ArrayInt edgeIndexData;
    private NullMask edgeIndexMask;

    // stored ordering info
    private int m_normal_axis;
    private int [] m_plane_axis;
    
    // Data-coordinate bounding box of the nodes (computed in updateBounds).
    private PointFloat3 boundsMin;
    private PointFloat3 boundsMax;

    private boolean autoCamera;
    private double  fontSize;

    private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

    
    /**
     * Resolves each optional edge attribute index into an array of one value per edge. An unset
     * index clears the matching fields, so arrays from an earlier call never linger. A bad index
     * throws code 7. A size or type mismatch throws code 8.
     */
    private void bindEdgeAttributes(int numEdges, Vector edgeData)
    {
        int edgeDataSize = edgeData.size();

        Integer colorIndex = getEdgeColorIndex();
        if (colorIndex != null)
        {
            // The index is checked against the edge data count before elementAt, so a bad index is
            // reported as a component error rather than an array index error.
            if (colorIndex.intValue() < 0 || colorIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid edgeColorIndex specified");

            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(colorIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the number of values in edgeColorArray does not match the number of edges");
            edgeColorData = adapter.getValues();
            edgeColorMask = adapter.getNullMask();
        }
        else
        {
            edgeColorData = null;
            edgeColorMask = null;
        }

        
        
        Integer showStartArrowsIndex = getShowStartArrowsIndex();
        if (showStartArrowsIndex != null)
        {
            
            if (showStartArrowsIndex.intValue() < 0 || showStartArrowsIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid showStartArrowsIndex specified");
            
            // get the data, check the size, them create the array
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(showStartArrowsIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the number of values in showStartArrows array does not match the number of edges");
            
            // validate the datatype
            Class dataClass = adapter.getDataClass();
            // Arrow flags are accepted only as byte, short or int data, because they are converted
            // to ArrayShort below.
            if (dataClass != byte.class && dataClass != short.class && dataClass != int.class)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the values in the showStartArrows array must be of byte, short or integer type");
            
            // Start-arrow values are kept in nodeStyles/nodeStyleNulls, and end-arrow values in
            // edgeStyles/edgeStyleNulls.
            nodeStyles = new ArrayShort(adapter.getValues());
            nodeStyleNulls = adapter.getNullMask();
        }
        else
        {
            nodeStyles = null;
            nodeStyleNulls = null;
        }


        
        Integer showEndArrowsIndex = getShowEndArrowsIndex();
        if (showEndArrowsIndex != null)
        {
            if (showEndArrowsIndex.intValue() < 0 || showEndArrowsIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid showEndArrowsIndex specified");

            
                
            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(showEndArrowsIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the number of values in showEndArrows array does not match the number of edges");
            
            // validate the datatype
            Class dataClass = adapter.getDataClass();
            if (dataClass != byte.class && dataClass != short.class && dataClass != int.class)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the values in the showEndArrows array must be of byte, short or integer type");
            
            edgeStyles = new ArrayShort(adapter.getValues());
            edgeStyleNulls = adapter.getNullMask();
        }
        else
        {
            edgeStyles = null;
            edgeStyleNulls = null;
        }

        
        
        Integer edgeLineWidthIndex = getEdgeLineWidthIndex();
        if (edgeLineWidthIndex != null)
        {
            
            if ((edgeLineWidthIndex.intValue() < 0) || (edgeLineWidthIndex.intValue() >= edgeDataSize))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid edgeLineWidthIndex specified");


            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(edgeLineWidthIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the number of values in edgeLineWidth array does not match the number of edges");

            edgeLineWidths = new ArrayDouble(adapter.getValues());
            edgeLineWidthMask = adapter.getNullMask();
        }
        else
        {
            edgeLineWidths = null;
            edgeLineWidthMask = null;
        }


        
        Integer edgeLinePatternIndex = getEdgeLinePatternIndex();
        if (edgeLinePatternIndex != null)
        {
            
            if (edgeLinePatternIndex.intValue() < 0 || edgeLinePatternIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid edgeLinePatternIndex specified");

            
            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(edgeLinePatternIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "the number of values in edgeLinePattern array does not match the number of edges");
            
            edgeIndexData = new ArrayInt(adapter.getValues());
            edgeIndexMask = adapter.getNullMask();
        }
        else
        {
            edgeIndexData = null;
            edgeIndexMask = null;
        }
    }

    
/**
 * Defines the chart's data box by getting the minimum and maximum
 * extents in the x, y, and z directions.  Note that since we have 
 * freedom of position for the chart shape, we need to make this
 * calculation somewhat complicated.
 */    
private void updateBounds()
{
    PointFloat3 min = null;
    PointFloat3 max = null;

    int numNodes = nodePositions.getNumValues();
    
    boolean firstTime = true;
    for (int i=0; i < numNodes; i++)
    {
        PointFloat3 nodePos = nodePositions.getValue(i);
        if (nodePos != null)
        {
            // move the center from the center to the lower left corner
            PointFloat3 shapeSize = computeNodeSize(i);
            // Nodes with no position or no size do not contribute to the bounds.
            if (shapeSize != null)
            {
                shapeSize.divide(2);
                PointFloat3 shapeMin = new PointFloat3(nodePos);
                PointFloat3 shapeMax = new PointFloat3(nodePos);
                shapeMin.subtract(shapeSize);
                shapeMax.add(shapeSize);
                if (firstTime)
                {
                    min = shapeMin;
                    max = shapeMax;
                    firstTime = false;
                }
                else
                {
                    for (int xyz=0; xyz < 3; xyz++ )
                    {
                        if (shapeMin.getValue(xyz) < min.getValue(xyz))
                            min.setValue(xyz, shapeMin.getValue(xyz));
                        if (shapeMax.getValue(xyz) > max.getValue(xyz))
                            max.setValue(xyz, shapeMax.getValue(xyz));
                    }
                }
            }
        }
    }
    
    ArrayDouble[] dataArrays = new ArrayDouble[3];
    for (int xyz=0; xyz < 3; xyz++ )
    {
        // convert the individual coordinate data to Arrays
        dataArrays[xyz] = new ArrayDouble(new Dimensions(2));
        // A zero-width range is widened by 0.5 each way, so min = max = 3 gives 2.5 to 3.5.
        if (Common.isEqual(min.getValue(xyz), max.getValue(xyz)))
        {
            // the data is flat, which does not work for automatic axis scaling.  
            // add some extra space to ensure the axes are created
            min.setValue(xyz,  min.getValue(xyz) - 0.5f);
            max.setValue(xyz,  max.getValue(xyz) + 0.5f);
        }
		dataArrays[xyz].setValue(0, min.getValue(xyz));
        dataArrays[xyz].setValue(1, max.getValue(xyz));
    }
    
    // Keep the data-coordinate bounds.
    boundsMin = new PointFloat3(min);
    boundsMax = new PointFloat3(max);

    // update the axis maps
    xAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[0], dataArrays[0]));
    yAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[1], dataArrays[1]));
    zAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[2], dataArrays[2]));
}

    
/**
 * Initializes the node/edge builders for creating the visual representation of the network chart.
 */
private void initBuilders()
{
    // init the templates for the node and edge managers
    _nodeManager.initTemplates();
    _nodeBorderManager.initTemplates();
    _edgeManager.initTemplates();

    // the edges can only bind variables whose values are the same for the vertices
    // forming the ends, so we don't need to create an edge builder for each edge,
    // one will suffice
    updateEdgeLabelAlignment(); 
    ShapeBuilder edgeBuilder = new ShapeBuilder();
    edgeBuilder.setAxisOrder(getAxisOrder());
    _edgeManager.setBuilder(edgeBuilder);
    
    updateNodeLabelAlignment();
    
    // create the builders that are shared between the nodes.  The builders are fairly
    // cheap to create.
    boolean createSurface = (_nodeColor.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || edgeValues != null);
    ShapeBuilder builder = new ShapeBuilder();
    builder.setAxisOrder(getAxisOrder());
    // Fill and border come from separate managers: this builder never draws a border, and the
    // border builder never draws a surface.
    builder.setCreateBorder(false);
    builder.setCreateSurface(createSurface);
    _nodeManager.setBuilder(builder);

    builder = new ShapeBuilder();
    builder.setAxisOrder(getAxisOrder());
    builder.setCreateBorder(getShowBorder());
    builder.setCreateSurface(false);
    _nodeBorderManager.setBuilder(builder);
    
    // These reset on every builder initialisation.
    fontSize = 0.0f;
    autoCamera = true;
}

    
// extract the color specs from the bound arrays and update the shape builders and
// strcture fields if necessary
private Color resolveFillColor(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask, boolean filled, AttributeDataMap map)
{
    if (nodeBindings == null)
        return null;
    // A one-element index array pulls out just this node's value and, if a null mask exists, its
    // null flag.
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentColor(true, bindingValues, nullMask, filled);
    // A Color is returned only when the SVG interpreter has template2. Otherwise, only the builder
    // is updated and null is returned. With no bindings, the builder is left untouched.
    if (svgInterpreter.hasTemplate2())
        return computeColor(map, bindingValues, nullMask);
    return null;
}

private Color resolveBorderColor(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask, AttributeDataMap map)
{
    if (nodeBindings == null)
        return null;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentBorderColor(true, bindingValues, nullMask);        
    if (svgInterpreter.hasTemplate2())
        return computeColor(map, bindingValues, nullMask);
    return null;
}

// extract the glyph set from the node arrays and update the shape builders if necessary
private void applyGlyph(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentGlyph(true, bindingValues, nullMask);        
}

// extract the line width from the edge data and update the shape builders if necessary
private void applyLineWidth(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentLineWidth(true, bindingValues, nullMask);        
}

// extract the line pattern from the edge data and update the shape builders if necessary
private void applyLinePattern(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentLinePattern(true, bindingValues, nullMask);        
}

private ArrayPointFloat3 buildArrow(PointFloat3 from, PointFloat3 to)
{
    // The array starts with zero points and is grown by pushBack.
    ArrayPointFloat3 data = new ArrayPointFloat3(new Dimensions(0));
    addArrowVertices(from, to, data);
    return data;
}

/**
 * Adds the vertices needed to produce an arrows at the beginning or
 * end of an edge to the given data and returns the location of the 
 * edge to draw.
 * @param from starting edge point
 * @param to ending edge point and arrow center position
 * @param data vector to hold the arrow points
 * @return position where the edge should stop
 */
private PointFloat3 addArrowVertices(PointFloat3 from, PointFloat3 to, ArrayPointFloat3 data)
{
    // compute the distance vector
    PointFloat3 distance = PointFloat3.subtract(from, to);

    // create the perpendicular direction
    PointFloat3 perp = new PointFloat3();
    perp.setValue(m_plane_axis[0], distance.getValue(m_normal_axis));
    perp.setValue(m_normal_axis, -distance.getValue(m_plane_axis[0]));

    // normalize both directions
    distance.normalize();
    perp.normalize();
    
    // create the arrow height/width vectors
    double arrowHeight = getArrowSize().getValue(m_plane_axis[1]);
    // The width is halved because perp is applied once on each side. A width of 10 puts the two
    // base corners 5 either side of the shaft.
    double arrowWidth = getArrowSize().getValue(m_plane_axis[0]) / 2;
    distance.multiply((float) arrowHeight);
    perp.multiply((float) arrowWidth);
    
    // create the outside points of the arrow triangle
    PointFloat3 pos1 = new PointFloat3(to);
    pos1.add(distance);
    pos1.add(perp);

    PointFloat3 pos2 = new PointFloat3(to);
    pos2.add(distance);
    pos2.subtract(perp);

    // compute the center of the arrow triangle
    distance.divide(2f);
    PointFloat3 center = new PointFloat3(to);
    // This moves the caller's to point back toward from by half the arrow height. center keeps the
    // original tip position.
    to.add(distance);
    
    PointFloat3 pos3 = new PointFloat3(to);
    // The outline runs from the half-height point, through one base corner, to the tip, through
    // the other base corner, and back to the first point to close it.
    data.pushBack(pos3);    // center top
    data.pushBack(pos1);
    
    data.pushBack(center);   // bottom point
    
    data.pushBack(pos2);
    data.pushBack(pos3);    // close the polygon
    return center;
}

/**
 * Treats the node as an ellipse with semi-axes of half its plane size. Returns the point on that
 * outline in the direction of dest. Unlike the rectangle and triangle versions, it leaves size
 * unchanged.
 */
private PointFloat3 circleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    PointFloat3 diff = PointFloat3.subtract(dest, origin);
    float X0 = size.getValue(m_plane_axis[0]) / 2;
    float Y0 = size.getValue(m_plane_axis[1]) / 2;

    float x0 = diff.getValue(m_plane_axis[0]);
    float y0 = diff.getValue(m_plane_axis[1]);

    double Y1;
    double X1;
    // A dest level with origin would make a = x0/y0 undefined, so the point is taken on the
    // horizontal semi-axis with the sign of x0. If x0 is also zero, +X0 is used.
    if (Common.isZero(y0))
    {
        Y1 = 0;
        X1 = X0;
        if (X1*x0 < 0)
            X1 = -X1;
    }
    else
    {
        double a = x0 / y0;
        // Solves a^2*Y^2/X0^2 + Y^2/Y0^2 = 1 for the point (a*Y, Y), then gives Y the sign of y0.
        // For example, X0 = Y0 = 1 and a diff of (3,4) give a = 0.75, Y1 = 0.8 and X1 = 0.6.
        Y1 = Math.sqrt(1.0F / (a*a/(X0*X0) + 1.0F/(Y0*Y0)));
        if (Y1*y0 < 0)
            Y1 = -Y1;
        X1 = a * Y1;
    }
    PointFloat3 delta = new PointFloat3();
    delta.setValue(m_plane_axis[0], (float)X1);
    delta.setValue(m_plane_axis[1], (float)Y1);
    return PointFloat3.add(origin, delta);
}

// compute the parametric parameter of an edge that intersects another edge
private double edgeParameter(PointFloat3 p1, PointFloat3 p2, PointFloat3 q1, PointFloat3 q2)
{
    // P(t) = p1 + t*(p2-p1)
    PointFloat3 diff_p = new PointFloat3(p2);
    diff_p.subtract(p1);
    
    // Q(s)
    PointFloat3 diff_q = new PointFloat3(q2);
    diff_q.subtract(q1);
    
    // perpendicular Q hat vector (in plane only)
    PointFloat3 perp_q = new PointFloat3();
    perp_q.setValue(m_plane_axis[0], diff_q.getValue(m_plane_axis[1]));
    perp_q.setValue(m_plane_axis[1], -diff_q.getValue(m_plane_axis[0]));
    
    // the denominator is zero when the two lines are parallel
    double denominator = perp_q.dotProduct(diff_p);
    
    // compute the disance between the two edges
    PointFloat3 diff_pq = PointFloat3.subtract(p1, q1);
    // compute t in the parametric definition of the segment (0 - 1) is along segment
    double t = perp_q.dotProduct(diff_pq)/denominator;
    
    return t;
}

// find where the edge crosses the outline of a rectangular node and shorten the edge to it
private PointFloat3 rectangleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    
    // This halves the caller's size object in place, so size holds half-extents from here on.
    size.divide(2);

    double lowek = -1;

    // iterate around the edges of a rectangular and look for the location this edge crosses it first
    PointFloat3 corners = new PointFloat3(origin);
    corners.setValue(m_plane_axis[0], corners.getValue(m_plane_axis[0]) - size.getValue(m_plane_axis[0]));
    corners.setValue(m_plane_axis[1], corners.getValue(m_plane_axis[1]) - size.getValue(m_plane_axis[1]));
    // The corner walk starts at (-hx,-hy) and visits (hx,-hy), (hx,hy), (-hx,hy) and back to
    // (-hx,-hy). That covers the bottom, right, top and left sides in turn.
    for (int i=0; i < 4; i++)
    {
        PointFloat3 next = new PointFloat3(origin);
        float xOffset = (i/2 == 0) ? size.getValue(m_plane_axis[0]) : -size.getValue(m_plane_axis[0]);
        float yOffset = (((i+1)/2)%2 == 0) ? -size.getValue(m_plane_axis[1]) : size.getValue(m_plane_axis[1]);
        next.setValue(m_plane_axis[0], next.getValue(m_plane_axis[0]) + xOffset);
        next.setValue(m_plane_axis[1], next.getValue(m_plane_axis[1]) + yOffset);
        double k = edgeParameter(origin, dest, corners,  next);
        corners = next;

        // Only k in (-1, 0) is kept: a crossing ahead of origin and before dest. The larger k is
        // the crossing nearest origin, so it is the node outline and not a farther side line. A
        // parallel side gives a zero denominator, so k is infinite or NaN, and neither passes this
        // test.
        if (k < 0  &&  k > lowek)
        {
            if (lowek == -1)
                lowek = k;
            else
                lowek = k;
        }
    }

    PointFloat3 ray = PointFloat3.subtract(dest, origin);
        
    PointFloat3 newPoint = new PointFloat3(origin);
    // Subtracting ray * k with k < 0 moves the point forward toward dest. For example, origin
    // (0,0), half-size (1,1) and dest (4,0) give k = -0.25 on the right side, so the new point is
    // (1,0). If no side qualifies, lowek stays -1 and the result is dest itself.
    newPoint.subtract(ray.multiply((float)lowek));

    return newPoint;
}


// find where the edge crosses the outline of a triangular node and shorten the edge to it
private PointFloat3 triangleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
  
    // This halves the caller's size object in place, so size holds half-extents from here on.
    size.divide(2);

    double lowek = -1;

    // iterate over the edges of the triangle to look for intersections
    PointFloat3 [] corners = new PointFloat3[3];
    // The triangle has its base corners at (-hx,-hy) and (hx,-hy) and its apex at (0,hy) relative
    // to origin, measured on the plane axes.
    corners[0] = new PointFloat3(origin);
    corners[1] = new PointFloat3(origin);
    corners[2] = new PointFloat3(origin);
    corners[0].setValue(m_plane_axis[0], corners[0].getValue(m_plane_axis[0]) - size.getValue(m_plane_axis[0]));
    corners[1].setValue(m_plane_axis[0], corners[1].getValue(m_plane_axis[0]) + size.getValue(m_plane_axis[0]));
    corners[0].setValue(m_plane_axis[1], corners[0].getValue(m_plane_axis[1]) - size.getValue(m_plane_axis[1]));
    corners[1].setValue(m_plane_axis[1], corners[1].getValue(m_plane_axis[1]) - size.getValue(m_plane_axis[1]));
    corners[2].setValue(m_plane_axis[1], corners[2].getValue(m_plane_axis[1]) + size.getValue(m_plane_axis[1]));

    for (int i=0; i < 3; i++)
    {
        double k = edgeParameter(origin, dest, corners[i],  corners[(i+1)%3]);
        if (k < 0  &&  k > lowek)
        {
            if (lowek == -1)
                lowek = k;
            else
                lowek = k;
        }
    }

    PointFloat3 ray = PointFloat3.subtract(dest, origin);
        
    PointFloat3 newPoint = new PointFloat3(origin);
    newPoint.subtract(ray.multiply((float)lowek));

    return newPoint;
}


/**
 * Returns where an edge from origin toward dest should end at the node's outline. GLYPH and NONE
 * nodes are clipped as rectangles. Rectangle and triangle clipping halve size in place. An
 * unlisted style returns null.
 */
private PointFloat3 computeNodeIntersection(NetworkChartNodeStyleEnum style, PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    if (size == null)
        return new PointFloat3(origin);

    float x = size.getValue(m_plane_axis[0]);
    float y = size.getValue(m_plane_axis[1]);
	// A missing size or a zero extent on either plane axis leaves the edge ending at the node
	// centre, returned as a copy so the caller can change it freely.
	if (Common.isZero(x) || Common.isZero(y))
        return new PointFloat3(origin);

    // move the edge to intersect with the node
    if (style == NetworkChartNodeStyleEnum.CIRCLE)
        return circleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.RECTANGLE)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.GLYPH)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.NONE)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.TRIANGLE)
        return triangleIntersection(origin, size, dest);
    else 
        return null;
}
}
