package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.util.Vector;

/**
 * Scene node for a network chart. It holds the axis maps, the renderable managers for nodes, node
 * borders and edges, the cached node and edge values with their null masks, and the SVG template
 * interpreter.
 */
public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{
    private static final String copyrightNotice = "Copyright 1997-2001 Example Software";

    private static final String productCode = "OV241/40419";

    //
    // Fields of class NetworkChart
    //
    FieldSource fieldSource;
    AxisMapSource xAxisMap;
    AxisMapSource yAxisMap;
    AxisMapSource zAxisMap;

    private AttributeNumber nodeScale;
    private AttributeNumber borderColorIndex;
    private AttributeNumber edgeWidth;
    private AttributeNumber arrowSizeAttribute;
    private DataMapSourceProxy borderColorProxy;

    protected NetworkManager _nodeManager;
    protected NetworkManager _nodeBorderManager;
    protected NetworkManager _edgeManager;
    private Vector nodeDataArrays2;
    private Vector edgeDataArrays;

    private Array nodeValues;
    private NullMask nodeScaleNullMask;
    private Array edgeValues;
    private NullMask edgeValueNulls;
    private Array borderColorData;
    private NullMask edgeKeyNulls;

    private boolean glyphMapSet;
    private boolean hasNodeData;
    private boolean hasEdgeData;
    private boolean edgeDataDirty;
    private boolean bordersDirty;
    /**
     * One interpreter per chart, reused for every SVG pass. Each initialize resets its arguments.
     */
    private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

    /**
    * Clear all the added renderables from the managers.
    */
    private void clearManagers()
    {
        _nodeManager.clear();
        _nodeBorderManager.clear();
        _edgeManager.clear();
    }

    /**
    * Sets the dirty flags to false.
    */
    private void resetDirtyFlags()
    {
        hasNodeData = false;
        hasEdgeData = false;
        edgeDataDirty = false;
        bordersDirty = false;
    }

    /**
    * Computes the Color based upon the data map and the value passed in.
    */
    private Color computeColor(AttributeDataMap map,	Array array, NullMask mask)
    {
        // White is returned only when a source mode is set but no source or data map is available.
        Color color = new Color(255, 255, 255);

        if (map.getSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            IDataMapSource source = map.getValue();

            if (source != null)
    		{
                IDataMap dataMap = source.getDataMap();
                if (dataMap != null)
                {
                    IDataMap.Result result = dataMap.mapValues(array, mask);
                    NullMask nullMask = result.getNullMask();
                    Array mArray = result.getArray();

                    // Only element 0 of the mapped result is read. A null there gives a null
                    // color, which callers must accept.
                    if (((nullMask != null) && (nullMask.getNull(0) == true)))
                    {
                        color = null;
                    }
                    else
                    {
                        ArrayColor mappedValue = new ArrayColor(mArray);
                        color = mappedValue.getValue(0);
                    }
                }
            }
        }
        else
        {
            // Without a data map, the array is read directly as colors, again using only element
            // 0.
            if (((mask != null) && (mask.getNull(0) == true)))
            {
                color = null;
            }
            else
            {
                ArrayColor array2 = new ArrayColor(array);
                color = array2.getValue(0);
            }
        }

        return color;
    }

    /**
     * Returns that single interpreter instance, not a copy.
     */
    public final synchronized IChartSVGProperties getSVGProperties()
    {
        return svgInterpreter;
    }

    /**
     * Expands SVG templates for the chart, its nodes, borders, labels and edges. The in* flags
     * define the current scope, and scope-bound tags give null outside it.
     */
    private class NetworkChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
        Matrix4x4 transform;
        Context context;
        boolean inNode = false;
        boolean inNodeBorder = false;
        boolean inNodeLabel = false;
        boolean inEdge = false;
        boolean inEdgeLabel = false;
        int nodeIndex = -1;
        int edgeIndex = -1;
        int edgeStartIndex = -1;
        int edgeEndIndex = -1;
        float edgeStartX = 0;
        float edgeStartY = 0;
        float edgeEndX = 0;
        float edgeEndY = 0;
        float minXCoord = 0;
        float maxXCoord = 0;
        float minYCoord = 0;
        float maxYCoord = 0;
        PointFloat3 nodeCoord = null;
        float nodeX = -1;
        float nodeY = -1;
        Extents extents = null;
        Color nodeColor = null;
        Color nodeBorderColor = null;
        Color edgeColor = null;
        String edgePath = null;
        String edgeCoords = null;
        IDataArrayCollection dataArrays2 = null;
        IDataArrayCollection edgeDataArrays = null;

        NetworkChartSVGTemplateInterpreter(String s)
        {
            super(s);
        }

        public void initialize(Context c, Matrix4x4 transform, AxisOrderEnum order, IDataArrayCollection nodeDataArrays, IDataArrayCollection edgeDataArrays)
        {
            // The foreach names registered here must match the tag names passed to getSVGTagString
            // in the node and edge methods.
            clearRangeArguments();
            setForeachArguments("chart");
            addForeachArgument("node");
            addForeachArgument("nodeBorder");
            addForeachArgument("nodeLabel");
            addForeachArgument("edge");
            addForeachArgument("edgeLabel");

            super.initialize(null);
            this.context = c;
            this.context = c;
            // The transform is built once per initialize. toWindowCoords relies on it and on the
            // context, so initialize must precede any node or edge call.
            this.transform = buildTransform(c, transform, order);
            dataArrays2 = nodeDataArrays;
            this.edgeDataArrays = edgeDataArrays;
        }

        /**
         * Node state is set only while the "node" template is expanded and is reset afterwards.
         * Node tags therefore answer only inside this call.
         */
        public String getNodeString(int index, PointFloat3 worldCoords)
        {
            nodeIndex = index;
            nodeCoord = new PointFloat3(worldCoords);
            PointFloat3 projectedPoint = toWindowCoords(new PointFloat4(worldCoords));
            nodeX = projectedPoint.getValue(0);
            nodeY = projectedPoint.getValue(1);
            inNode = true;
            String result = getSVGTagString("node", -1, -1);
            inNode = false;
            nodeIndex = -1;
            nodeX = -1;
            nodeY = -1;
            nodeCoord = null;
            return result;
        }

        public String getNodeLabelString(int index, PointFloat3 worldCoords)
        {
            nodeIndex = index;
            nodeCoord = new PointFloat3(worldCoords);
            PointFloat3 projectedPoint = toWindowCoords(new PointFloat4(worldCoords));
            nodeX = projectedPoint.getValue(0);
            nodeY = projectedPoint.getValue(1);
            inNodeLabel = true;
            String result = getSVGTagString("nodeLabel", -1, -1);
            nodeX = -1;
            nodeY = -1;
            inNodeLabel = false;
            nodeIndex = -1;
            return result;
        }

        /**
         * Only the index is set here. nodeX and nodeY are -1 at this point, because both the node
         * and label calls reset them after use.
         */
        public String getNodeBorderString(int index)
        {
            nodeIndex = index;
            inNodeBorder = true;
            String result = getSVGTagString("nodeBorder", -1, -1);
            inNodeBorder = false;
            nodeIndex = -1;
            return result;
        }

        /**
         * Opens an edge scope that lasts until finishEdge. Outside that scope, getEdgeString and
         * getEdgeLabelString throw. Path example for points (10, 20) and (30, 40): edgePath "M
         * 10.0 20.0  L 30.0 40.0" and edgeCoords "[ [ 10.0, 20.0 ], [ 30.0, 40.0 ] ]".
         */
        public void startEdge(int edgeIndex, PointFloat3 startCoord, PointFloat3 endCoord, ArrayPointFloat3 edge, int startIndex, int endIndex, Color color)
        {
            this.edgeIndex = edgeIndex;
            edgeStartIndex = startIndex;
            edgeEndIndex = endIndex;
            edgeColor = color;
            PointFloat3 startProjectedPoint = toWindowCoords(new PointFloat4(startCoord));
            edgeStartX = startProjectedPoint.getValue(0);
            edgeStartY = startProjectedPoint.getValue(1);
            PointFloat3 endProjectedPoint = toWindowCoords(new PointFloat4(endCoord));
            edgeEndX = endProjectedPoint.getValue(0);
            edgeEndY = endProjectedPoint.getValue(1);
            // When the edge carries its own points, the path and the coordinate list follow every
            // point in order. The start and end coordinates are still projected separately for the
            // edgeStart and edgeEnd tags.
            if (edge != null)
            {
                PointFloat3 firstPoint = toWindowCoords(new PointFloat4(edge.getValue(0)));
                edgePath = "M " + firstPoint.getValue(0) + " " + firstPoint.getValue(1);
                edgeCoords = "[ [ " + firstPoint.getValue(0) + ", " + firstPoint.getValue(1) + " ], ";
                int edgeCount = edge.getNumValues();
                for (int i=1; i < edgeCount; i++)
                {
                    PointFloat3 nextPoint = toWindowCoords(new PointFloat4(edge.getValue(i)));
                    edgePath = edgePath + "  L " + nextPoint.getValue(0) + " " + nextPoint.getValue(1);
                    if (i == edgeCount-1)
                    {
                        edgeCoords = edgeCoords + "[ " + nextPoint.getValue(0) + ", " + nextPoint.getValue(1) + " ] ]";
                    }
                    else
                    {
                        edgeCoords = edgeCoords + "[ " + nextPoint.getValue(0) + ", " + nextPoint.getValue(1) + " ], ";
                    }
                }
            }
            else
            {
                // With no point list, the edge is drawn as a single straight segment from start to
                // end.
                edgePath = "M " + edgeStartX + " " + edgeStartY;
                edgePath = edgePath + "  L " + edgeEndX + " " + edgeEndY;
                edgeCoords = "[ [ " + edgeStartX + ", " + edgeStartY + " ], ";
                edgeCoords = edgeCoords + "[ " + edgeEndX + ", " + edgeEndY + " ] ]";
            }
            inEdge = true;
            inEdgeLabel = true;
        }

        /**
         * Only the scope flags, index, path and coordinates are cleared. Start and end indices,
         * positions and color remain, but the edge tags return null once both flags are false.
         */
        public void finishEdge()
        {
            inEdge = false;
            inEdgeLabel = false;
            edgeIndex = -1;
            edgePath = null;
            edgeCoords = null;
        }

        public String getEdgeString()
        {
            if (inEdge == false)
            {
                throw new Error("Attempted to get edge SVG string when no edge specified.");
            }
            return getSVGTagString("edge", -1, -1);
        }

        public String getEdgeLabelString()
        {
            if (inEdgeLabel == false)
            {
                throw new Error("Attempted to get edge label SVG string when no edge label specified.");
            }
            return getSVGTagString("edgeLabel", -1, -1);
        }

        // Build a transform to go from world coordinates to window coordinates
        private Matrix4x4 buildTransform(Context c, Matrix4x4 cs_xform, AxisOrderEnum order)
        {
            // The composed matrix is projection * view * cs_xform * axis order. A world point
            // therefore passes through the axis-order matrix first, then the chart transform, then
            // the camera view, then the projection.
            IReadOnlyCamera cam = c.getCamera();
            Matrix4x4 viewXform = cam.getViewTransform();
            Matrix4x4 projXform = cam.getProjection();

            Matrix4x4 result = new Matrix4x4(cs_xform);
            result.multiply(getAxisOrderMatrix());
            result.premultiply(viewXform);
            result.premultiply(projXform);
            return result;
        }

        // Takes a point in world coordinates and transforms it into window coordinates
        private PointFloat3 toWindowCoords(PointFloat4 worldCoords)
        {
            // A copy is transformed in place, leaving the caller's point unchanged.
            PointFloat4 p1 = new PointFloat4(worldCoords);
            transform.transform(p1,p1);

            PointFloat3 p2 = new PointFloat3(p1.project());

            Viewport vp = context.getViewport();
            p2 = vp.normalizedDeviceToWindow(p2);
            // Flip y so it counts down from the top edge of the viewport, as SVG coordinates do.
            // With a viewport height of 400, a y of 100 becomes 300.
            p2.setValue(1, vp.getHeight() - p2.getValue(1));
            return p2;
        }

        // Get the window coordinates of the corners (SW, SE, NW, NE) of a rectangle given by
        // x0..x1, y0..y1 and a z-coordinate in world coordinates, together with its window extents.
        private void computeCorners(float x0, float y0, float x1, float y1, float z, PointFloat3 coords[], float extents[])
        {
            PointFloat4 sw = new PointFloat4(x0, y0, z, 1);
            PointFloat4 se = new PointFloat4(x1, y0, z, 1);
            PointFloat4 nw = new PointFloat4(x0, y1, z, 1);
            PointFloat4 ne = new PointFloat4(x1, y1, z, 1);

            PointFloat3 swwin = toWindowCoords(sw);
            PointFloat3 sewin = toWindowCoords(se);
            PointFloat3 nwwin = toWindowCoords(nw);
            PointFloat3 newin = toWindowCoords(ne);

            float ymin;
            float ymax;
            // Window extents come from the SW and NE corners alone; SE and NW are computed but not
            // compared. Because y is flipped, ymax is the lower screen edge. Example: SW at (10,
            // 300) and NE at (60, 250) give ymin 250, ymax 300, xmin 10, xmax 60, width 50, height
            // 50.
            if (swwin.getValue(1) < newin.getValue(1))
            {
                ymin = swwin.getValue(1);
                ymax = newin.getValue(1);
            }
            else
            {
                ymin = newin.getValue(1);
                ymax = swwin.getValue(1);
            }
            float height = ymax - ymin;
            float xmin;
            float xmax;
            if (swwin.getValue(0) < newin.getValue(0))
            {
                xmin = swwin.getValue(0);
                xmax = newin.getValue(0);
            }
            else
            {
                xmin = newin.getValue(0);
                xmax = swwin.getValue(0);
            }
            float width = xmax - xmin;
            // Slot order is fixed: ymax, ymin, xmin, xmax, width, height. setNodeExtents and
            // setChartBounds read the slots by these indices.
            extents[0] = ymax;
            extents[1] = ymin;
            extents[2] = xmin;
            extents[3] = xmax;
            extents[4] = width;
            extents[5] = height;
            coords[0] = swwin;
            coords[1] = sewin;
            coords[2] = nwwin;
            coords[3] = newin;
        }

        void setEdgeStart(PointFloat3 coord)
        {
            if (inEdge != true)
            {
                return;
            }
            PointFloat3 winCoord = toWindowCoords(new PointFloat4(coord));
            edgeStartX = winCoord.getValue(0);
            edgeStartY = winCoord.getValue(1);
        }

        void setEdgeEnd(PointFloat3 coord)
        {
            if (inEdge != true)
            {
                return;
            }

            PointFloat3 winCoord = toWindowCoords(new PointFloat4(coord));
            edgeEndX = winCoord.getValue(0);
            edgeEndY = winCoord.getValue(1);
        }

        void setNodeColor2(Color color)
        {
            nodeColor = color;
        }

        void setNodeBorderColor(Color color)
        {
            nodeBorderColor = color;
        }

        /**
         * Must run before a node's template is expanded for the nodeTop, nodeBottom, nodeLeft,
         * nodeRight, nodeWidth and nodeHeight tags to refer to that node. The extents persist
         * across nodes until replaced.
         */
        void setNodeExtents(float x0, float y0, float x1, float y1, float z)
        {
            float extents[] = new float[6];
            PointFloat3 coords[] = new PointFloat3[4];

            computeCorners(x0, y0, x1, y1, z, coords, extents);
            PointFloat3 sw = coords[0];
            PointFloat3 se = coords[1];
            PointFloat3 nw = coords[2];
            PointFloat3 ne = coords[3];
            float ymax = extents[0];
            float ymin = extents[1];
            float xmin = extents[2];
            float xmax = extents[3];
            float width = extents[4];
            float height = extents[5];
            // Extents takes the corners as sw, se, ne, nw, which differs from the sw, se, nw, ne
            // order of coords.
            this.extents = new Extents(sw, se, ne, nw, width, height, ymax, ymin, xmin, xmax);
        }

        /**
         * All four corners use the z of min. The raw world minimum and maximum are kept for the
         * minXCoord through maxYCoord tags.
         */
        void setChartBounds(PointFloat3 min, PointFloat3 max)
        {
            float minX = min.getValue(0);
            float minY = min.getValue(1);
            float maxX = max.getValue(0);
            float maxY = max.getValue(1);
            float z = min.getValue(2);
            float extents[] = new float[6];
            PointFloat3 coords[] = new PointFloat3[4];

            computeCorners(minX, minY, maxX, maxY, z, coords, extents);
            PointFloat3 sw = coords[0];
            PointFloat3 se = coords[1];
            PointFloat3 nw = coords[2];
            PointFloat3 ne = coords[3];
            float ymax = extents[0];
            float ymin = extents[1];
            float xmin = extents[2];
            float xmax = extents[3];

            super.setChartExtents(sw, se, ne, nw, extents[4], extents[5], ymax, ymin, xmin, xmax);
            minXCoord = minX;
            maxXCoord = maxX;
            minYCoord = minY;
            maxYCoord = maxY;
        }

        /**
         * Any Exception raised while resolving a tag yields null, for example a null extents when
         * setNodeExtents was never called. The Error thrown from the array lookup is not an
         * Exception, so it escapes this method. Tags not handled here go to the base class.
         */
        protected String getTagArgument(String tag, int index, int seriesIndex)
        {
            try
            {
                if (tag.equals("nodeIndex"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Integer.toString(nodeIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeXCoord"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeCoord.getValue(0));
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeYCoord"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeCoord.getValue(1));
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeX"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeY"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeBottom"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.bottom);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeTop"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.top);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeLeft"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.left);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeRight"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.right);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeWidth"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.width);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeHeight"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.height);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeColor"))
                {
                    // Node color is given only in the node scope and border color only in the
                    // border scope. Label templates get neither.
                    if (inNode)
                    {
                        return SVGStringOutput.colorToSVGString(nodeColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeBorderColor"))
                {
                    if (inNodeBorder)
                    {
                        return SVGStringOutput.colorToSVGString(nodeBorderColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeColor"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return SVGStringOutput.colorToSVGString(edgeColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeStartIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeEndIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartX"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeStartX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartY"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeStartY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndX"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeEndX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndY"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeEndY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgePath"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return new String(edgePath);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeCoords"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return new String(edgeCoords);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("minXCoord"))
                {
                    // Chart-bound tags answer in every scope, not only inside a node or edge.
                    return Float.toString(minXCoord);
                }
                else if (tag.equals("maxXCoord"))
                {
                    return Float.toString(maxXCoord);
                }
                else if (tag.equals("minYCoord"))
                {
                    return Float.toString(minYCoord);
                }
                else if (tag.equals("maxYCoord"))
                {
                    return Float.toString(maxYCoord);
                }
                else if (tag.startsWith("array"))
                {
                    IDataArrayCollection dataArrays;
    				if (inNode || inNodeLabel || inNodeBorder)
    				{
                        dataArrays = dataArrays2;
    				}
    				else if (inEdge || inEdgeLabel)
                    {
                        dataArrays = edgeDataArrays;
                    }
    				else
    				{
    				    return null;
    				}
                    try
                    {
                        String arrayId = tag.substring(5);
                        if (arrayId.length() > 0)
                        {
                            IDataArray array = dataArrays.getDataArray(Integer.valueOf(arrayId));
                            ArrayFormatter formatter = new ArrayFormatter(array);
                            return formatter.getString(nodeIndex);
                        }
                    }
                    catch (Exception e)
                    {
                        throw new Error(e.getMessage());
                    }
                }
                else if (tag.equals("seriesId"))
                {
                    return null;
                }
                else if (tag.equals("seriesIndex"))
                {
                    return null;
                }
                else if (tag.equals("itemId"))
                {
                    return null;
                }
                else if (tag.equals("itemIndex"))
                {
                    return null;
                }
            }
            catch (Exception e)
            {
                return null;
            }

            return super.getTagArgument(tag, index, seriesIndex);
        }

        /**
         * No tag has an argument list, so every name yields null.
         */
        protected Vector getTagArgumentList(String s)
        {
            return null;
        }
    }

    /**
     * Captures the first scene node, its first cell set and that set's first selected cell from a
     * selection list. Throws an Error when the list, node or cell set is null.
     */
    private class SelectedItem
    {
        private ISceneNode sceneNode;
        private int cellSetIndex;
        private int cellIndex;

        public SelectedItem(ISelectionList otherList)
        {
            if (otherList == null)
                throw new Error("the selection list was null");

            ISelectedSceneNode selectedSceneNode =
                otherList.getSelectedSceneNode(0);
            if (selectedSceneNode == null)
                throw new Error("the selected scene node is null");
            ISceneNode node = selectedSceneNode.getSceneNode();
            if (node == null)
                throw new Error("the selected scene node is null");
            ISelectedCellSet selectedCellSet =
                selectedSceneNode.getSelectedCellSet(0);
            if (selectedCellSet == null)
                throw new Error("the selected scene node is null");

            this.sceneNode = node;
            this.cellSetIndex = selectedCellSet.getIndex();
            this.cellIndex = selectedCellSet.getSelectedCell(0);
        }

        public ISceneNode getSceneNode()
        {
            return sceneNode;
        }

        public int getCellSetIndex()
        {
            return cellSetIndex;
        }

        public int getCellIndex()
        {
            return cellIndex;
        }
    }


}
