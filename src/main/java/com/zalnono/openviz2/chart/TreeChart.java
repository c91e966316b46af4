package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A scene node that reads a field, an axis map and optional node scale and node style data maps,
 * and publishes an output field plus X, Y and Z axis maps. Its children are node, edge, border and
 * rollup-symbol scene nodes.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
    /**
     * Group node for edges whose edge attributes live in this node's own attribute list.
     */
    private class TreeEdges extends GroupSceneNode implements ITreeChartEdgeAttributes
    {
        private TreeChartEdgeAttributes edgeAttributes;

        public TreeEdges()
        {
            super();
            // The attributes are built over this node's own list, so they are scoped to the edges
            // group.
            edgeAttributes = new TreeChartEdgeAttributes(super.getAttributeList());
        }

        /**
         * Returns this node itself as the attribute scene node.
         */
        public IAttributeSceneNode getAttributeSceneNode()
        {
            return this;
        }

        public com.zalnono.openviz2.chart.ITemplateParserAttributes getImageMapAttributes()
        {
            return edgeAttributes.getImageMapAttributes();
        }

        public com.zalnono.openviz2.chart.ITemplateParserAttributes getLabelAttributes()
        {
            return edgeAttributes.getLabelAttributes();
        }

        public TreeChartEdgeAttributes getAttributes()
        {
            return edgeAttributes;
        }

        public LabelTemplateAttributes getLabelTemplateAttributes()
        {
            // This delegates to getLabelTemplateAttributes3 on the edge attributes.
            return edgeAttributes.getLabelTemplateAttributes3();
        }

        public ImageMapTemplateAttributes getImageMapTemplateAttributes()
        {
            return edgeAttributes.getImageMapTemplateAttributes3();
        }
    }

    private static final String copyright = "Copyright 1997-2001 Example Corp";
    private final static String productCode = "OV241/40419";

    /**
     * Error codes run from 1 to 13 and must stay distinct.
     */
    public static final int E_INVALID_FIELD = 1;
    public static final int E_INVALID_AXIS_MAP = 2;
    public static final int E_INVALID_NODE_DATA_INDEX = 3;
    public static final int E_INVALID_NODE_DATA_ARRAY = 4;
    public static final int E_EXTENTS_QUERY_FAILED = 5;
    public static final int E_ALGORITHM_FAILED = 6;
    public static final int E_INVALID_PICKED_ELEMENT = 7;
    public static final int E_INVALID_TREE_NODE_INDEX = 8;
    public static final int E_SCALE_MAP_FAILED = 9;
    public static final int E_INVALID_TREE_EDGE_INDEX = 10;
    public static final int E_GLYPH_MAP_FAILED = 11;
    public static final int E_INVALID_EDGE_DATA_INDEX = 12;
    public static final int E_INVALID_EDGE_DATA_ARRAY = 13;

    FieldSourceProxy fieldSourceProxy;
    FieldSource fieldSource;
    AxisMapSourceProxy axisMapSourceProxy;
    AxisMapSource axisMapSource;
    AxisMapSource axisMap2;
    AxisMapSource axisMap3;

    protected ITreeLayoutAlgorithm _layoutAlgorithm;

    protected AttributeBoolean _showBorder;

    protected AttributePointFloat3 _nodeSize;
    protected AttributeNumber _nodeColorIndex;
    protected AttributeNumber _nodeScaleIndex;
    private AttributeNumber numberAttribute;
    private AttributeNumber borderColorIndex;
    private AttributeNumber showRollupSymbolsIndex;
    private AttributeNumber showChildArrowsIndex;
    private AttributeNumber showParentArrowsIndex;

    private DataMapSourceProxy nodeScaleMapProxy;
    private DataMapSourceProxy nodeStyleMapProxy;

    protected AttributeBoolean _showParentArrows;
    protected AttributeBoolean _showChildArrows;
    protected AttributeEnum _edgeStyle;
    protected AttributeColor _edgeColor;
    protected AttributeNumber _edgeColorIndex;
    protected AttributeNumber _edgeLineWidthIndex;
    protected AttributeNumber _edgeLinePatternIndex;

    protected AttributeEnum _nodePlane;
    protected AttributeBoolean _showRollupSymbols;
    protected AttributePointFloat3 _rollupSymbolSize;

    protected AttributePointFloat3 _arrowSize;
    protected AttributeNumber _leaderScale;
    protected AttributeBoolean _autoScaleText;
    protected AttributeEnum _nodeLabelPosition;

    protected AttributeString _edgeLabelTemplate;
    protected AttributeString _edgeLabelNullString;

    private AttributeEnum axisOrder;

    protected AttributeMatrix4x4 _matrix;
    protected AttributeMatrix4x4 _scaleMatrix;
    protected Matrix4x4 _scaleTransform;
    protected Matrix4x4 _fullMatrix;
    protected Matrix4x4 _axisTransform;

    protected TreeNodes _nodes;
    protected TreeEdges _edges;
    protected GroupSceneNode _nodeBorders;
    protected GeometrySceneNode _minusRollupSymbols;
    protected GeometrySceneNode _plusRollupSymbols;

    protected Vector _levelNodes;
    protected Vector _levelEdges;
    protected Vector _levelNodeBorders;

    protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols;
    protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols;

    private boolean layoutDirty;
    private Array nodeIdArray;
    private NullMask nodeScaleNullMask;
    private Array nodeColorValues;
    private NullMask nodeColorMask;
    private Array borderColorValues;
    private NullMask borderColorNullMask;
    private Array edgeDataArray;
    private NullMask nodeStyleNullMask;
    private boolean glyphMapSet;
    private ArrayPointFloat3 nodePositions;
    private ArrayPointFloat3 nodeCoordinates;
    private NullMask nodeCoordinatesNullMask;
    private NullMask nodeDataNullMask;
    private Array edgeColorArray;
    private NullMask edgeColorMask;
    private Array edgeLineWidthValues;
    private NullMask edgeLineWidthMask;
    private Array edgeLinePatternValues;
    private NullMask edgeLinePatternMask;
    private ArrayShort nodeShapeArray;
    private NullMask nodeShapeMask;
    private ArrayShort borderColorArray;
    private NullMask borderColorMask;
    private ArrayShort parentArrowArray;
    private NullMask parentArrowNullMask;
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
    private int labelStartIndex;
    private ITreeLayoutAlgorithm.TreeDirection treeDirection;
    private int crossAxis;
    private int[] planeAxes;
    private int[] labelAxes;
    private boolean axesSwapped;
    private IDataArrayCollection nodeDataCollection;
    private IDataArrayCollection edgeDataCollection;
    private TreeCellSetAdapter cellSetAdapter;
    private Context context;
    private boolean built;
    private double accumulatedOffset;
    private boolean rollupEnabled;
    private ShapeBuilder minusRollupBuilder;
    private ShapeBuilder edgeShapeBuilder;

    int currentLevel;
    double levelOffset = 0.0;
    double levelSpacing = 0.0;

    /**
     * Static, so one instance is shared by every TreeChart.
     */
    static PointFloat3 origin = new PointFloat3(0, 0, 0);
    private final int unsetIndex = 0;

    /**
     * Constructs though super class hierarchy with the default name of "TreeChart".
     */
    public TreeChart()
    {
        this("TreeChart");
    }

    /**
     * Constructs though super class heirarchy..
     */
    public TreeChart(String name)
    {
        super(name);
        AttributeList attributeList;
        // Nodes start with the RECTANGLE style; getNodeStyle and setNodeStyle go through _nodes.
        _nodes = new TreeNodes(com.zalnono.openviz2.chart.TreeChartNodeStyleEnum.RECTANGLE);
        _edges = new TreeEdges();

        _nodeBorders = new GroupSceneNode();

        _levelNodes = new Vector();
        _levelEdges = new Vector();
        _levelNodeBorders = new Vector();

        // Rollup symbol nodes are created without geometry.
        _minusRollupSymbols = new GeometrySceneNode(null);
        _plusRollupSymbols = new GeometrySceneNode(null);

        attributeList = getAttributeList();
        // Defaults: node size (1, 1, 1), rollup symbol size 0.3 and arrow size 0.2 on each axis.
        _nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1, 1, 1));
        attributeList.addAttribute(_nodeSize);
        _nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
        attributeList.addAttribute(_nodeScaleIndex);
        // The attribute names do not always match the accessors. This one is "showNodeBorder"
        // behind get/setShowBorder, and numberAttribute below is "nodeStyleIndex". Lookups by name
        // must use these strings.
        _showBorder = new AttributeBoolean("showNodeBorder", new Boolean(true));
        attributeList.addAttribute(_showBorder);
        _nodeColorIndex = new AttributeNumber("nodeColorIndex");
        attributeList.addAttribute(_nodeColorIndex);
        _rollupSymbolSize = new AttributePointFloat3("rollupSymbolSize", new PointFloat3(0.3f, 0.3f, 0.3f));
        attributeList.addAttribute(_rollupSymbolSize);
        _arrowSize = new AttributePointFloat3("arrowSize", new PointFloat3(0.2f, 0.2f, 0.2f));
        attributeList.addAttribute(_arrowSize);

        _showChildArrows = new AttributeBoolean("showChildArrows", new Boolean(false));
        attributeList.addAttribute(_showChildArrows);
        _showParentArrows = new AttributeBoolean("showParentArrows", new Boolean(false));
        attributeList.addAttribute(_showParentArrows);
        // Edges default to RIGHT_ANGLE, and both arrow kinds start off.
        _edgeStyle = new AttributeEnum("edgeStyle", com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum.RIGHT_ANGLE);
        attributeList.addAttribute(_edgeStyle);
        _edgeColor = new AttributeColor("edgeColor");
        attributeList.addAttribute(_edgeColor);
        _edgeColorIndex = new AttributeNumber("edgeColorIndex");
        attributeList.addAttribute(_edgeColorIndex);
        _edgeLineWidthIndex = new AttributeNumber("edgeLineWidthIndex");
        attributeList.addAttribute(_edgeLineWidthIndex);
        _edgeLinePatternIndex = new AttributeNumber("edgeLinePatternIndex");
        attributeList.addAttribute(_edgeLinePatternIndex);

        _nodeLabelPosition = new AttributeEnum("nodeLabelPosition",
                                               com.zalnono.openviz2.chart.TreeChartLabelPositionEnum.CENTER);
        attributeList.addAttribute(_nodeLabelPosition);
        _showRollupSymbols = new AttributeBoolean("showRollupSymbols", new Boolean(false));
        attributeList.addAttribute(_showRollupSymbols);
        _autoScaleText = new AttributeBoolean("autoScaleText", new Boolean(false));
        attributeList.addAttribute(_autoScaleText);
        // The leader scale defaults to 0.25.
        _leaderScale = new AttributeNumber("leaderScale", new Double(0.25));
        attributeList.addAttribute(_leaderScale);

        axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE,
                                      true);
        attributeList.addAttribute(axisOrder);

        _nodePlane = new AttributeEnum("nodePlane", com.zalnono.openviz2.chart.TreeChartPlaneEnum.XY);
        attributeList.addAttribute(_nodePlane);

        // numberAttribute backs get/setNodeStyleIndex.
        numberAttribute = new AttributeNumber("nodeStyleIndex");
        attributeList.addAttribute(numberAttribute);

        borderColorIndex = new AttributeNumber("borderColorIndex");
        attributeList.addAttribute(borderColorIndex);

        showRollupSymbolsIndex = new AttributeNumber("showRollupSymbolsIndex");
        attributeList.addAttribute(showRollupSymbolsIndex);
        showChildArrowsIndex = new AttributeNumber("showChildArrowsIndex");
        attributeList.addAttribute(showChildArrowsIndex);
        showParentArrowsIndex = new AttributeNumber("showParentArrowsIndex");
        attributeList.addAttribute(showParentArrowsIndex);

        // This node's own matrix is inheritable by its children.
        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_matrix);

        // Separate matrix attribute shared by the child scene nodes
        _scaleMatrix = new AttributeMatrix4x4("matrix",
                                              AttributeBehaviorModeEnum.INHERITABLE);
        // The same _scaleMatrix instance is added to all five child lists (nodes, edges, both
        // rollup symbol nodes and borders), and it carries the name "matrix", the same name as
        // _matrix on this node's own list. Keep the five additions together so that every child
        // shares this one attribute object.
        _nodes.getAttributeList().addAttribute(_scaleMatrix);
        _edges.getAttributeList().addAttribute(_scaleMatrix);
        _minusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
        _plusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
        _nodeBorders.getAttributeList().addAttribute(_scaleMatrix);

        // create source proxies
        fieldSourceProxy = new FieldSourceProxy(this, "inputField");

        // Inputs are registered as inputField, inputAxisMap, nodeScaleMap, then nodeStyleMap.
        _addInputDataSource(fieldSourceProxy);

        axisMapSourceProxy = new AxisMapSourceProxy(this, "inputAxisMap");

        _addInputDataSource(axisMapSourceProxy);

        fieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(fieldSource);

        nodeScaleMapProxy = new DataMapSourceProxy(this, "nodeScaleMap");
        _addInputDataSource(nodeScaleMapProxy);

        nodeStyleMapProxy = new DataMapSourceProxy(this, "nodeStyleMap");
        _addInputDataSource(nodeStyleMapProxy);

        // Output axis maps are X, Y, then Z; axisMapSource is the X map.
        axisMapSource = new AxisMapSource(this, "outputXAxisMap");
        _addOutputDataSource(axisMapSource);
        axisMap2 = new AxisMapSource(this, "outputYAxisMap");
        _addOutputDataSource(axisMap2);
        axisMap3 = new AxisMapSource(this, "outputZAxisMap");
        _addOutputDataSource(axisMap3);

        // create dispatcher
        this._setDispatcher(new SimpleFieldDispatcher(this));

        // This runs after _nodes exists, so a default node color is in place before any data
        // arrives.
        _nodes.getAttributes().setDefaultColor();

        // init cached items
        clearCachedData();

        // Stays null until a layout algorithm is assigned.
        _layoutAlgorithm = null;

        // Init scratch arrays
        planeAxes = new int[2];
        // Both scratch arrays hold exactly two axis indices.
        labelAxes = new int[2];
    }

    public synchronized void setInputField(IFieldSource source)
    {
        // Changing the input field or axis-map source sends no update from here, unlike the node
        // scale and style map setters below.
        fieldSourceProxy.setSource(source);
    }

    public synchronized void connectInputField(IFieldSource source)
    {
        fieldSourceProxy.connect(source);
    }

  public synchronized void setInputAxisMap(IAxisMapSource source) {
      axisMapSourceProxy.setSource(source);
  }

    public synchronized void connectInputAxisMap(IAxisMapSource source)
    {
        axisMapSourceProxy.connect(source);
    }

    public synchronized IFieldSource getOutputField()
    {
        return fieldSource;
    }

    public synchronized AxisMapSource getOutputXAxisMap()
    {
        return axisMapSource;
    }

    public synchronized AxisMapSource getOutputYAxisMap()
    {
        return axisMap2;
    }

    public synchronized AxisMapSource getOutputZAxisMap()
    {
        return axisMap3;
    }

    public final synchronized void setNodeScaleMap(IDataMapSource source)
    {
        nodeScaleMapProxy.setSource(source);
        // Replacing a map source invalidates the current output, so an update is requested even if
        // the same source is passed again.
        sendUpdateNeeded();
    }

    public final synchronized void connectNodeScaleMap(IDataMapSource source)
    {
        nodeScaleMapProxy.connect(source);
        sendUpdateNeeded();
    }

    public final synchronized void setNodeStyleMap(IDataMapSource source)
    {
        nodeStyleMapProxy.setSource(source);
        sendUpdateNeeded();
    }

    public final synchronized void connectNodeStyleMap(IDataMapSource source)
    {
        nodeStyleMapProxy.connect(source);
        sendUpdateNeeded();
    }

    /**
     * Returns the node size.
     *
     * @return node size
     */
    public final synchronized PointFloat3 getNodeSize()
    {
        return _nodeSize.getValue();
    }

    /**
     * Sets the node size to new value.
     *
     * @param size Point3 containing x, y and z sizes of node
     */
    public final synchronized void setNodeSize(PointFloat3 size)
    {
        if (size == null)
        {
            // This throws java.lang.Error, not an Exception, so callers that catch only Exception
            // will not catch a null size.
            throw new Error(
                "invalid node size value, must be non-null");
        }

        // An equal size returns early so that no redundant update is sent.
        if (getNodeSize().equals(size))
            return;

        // A new PointFloat3 is built from size instead of storing the caller's object.
        _nodeSize.setValue(new PointFloat3(size));
        sendUpdateNeeded();
    }

    /**
     *        Returns the roll up symbol size.
     *
     *        @return PointFloat3 containing x, y and z roll up symbol size.
     */
    public final synchronized PointFloat3 getRollupSymbolSize()
    {
        return _rollupSymbolSize.getValue();
    }

    /**
     *        Sets the roll up symbol size to new value.
     *
     *        @param size Point3 containing x, y and z sizes of the roll up symbol
     */
    public final synchronized void setRollupSymbolSize(PointFloat3 size)
    {
        if (size == null)
        {
            throw new Error(
                "invalid rollupStatus size value, must be non-null");
        }

        // An equal size returns early so that no redundant update is sent.
        if (getRollupSymbolSize().equals(size))
            return;

        _rollupSymbolSize.setValue(new PointFloat3(size));
        sendUpdateNeeded();
    }

    public synchronized Integer getNodeScaleIndex()
    {
        if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        // The stored number is narrowed with intValue(), so any fractional part is dropped. A null
        // return means the index is unset, not zero.
        return new Integer(_nodeScaleIndex.getValue().intValue());
    }

    public synchronized void setNodeScaleIndex(Integer integer)
    {
        if (integer == null)
        {
            // A null argument clears the index back to UNSET. Clearing one that is already unset
            // returns early with no update.
            if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _nodeScaleIndex.resetValue();
        }
        else
        {
            // The stored value is compared only when the attribute is set. Otherwise an unset
            // attribute whose default happened to equal the argument would return early and never
            // become set.
            if (_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _nodeScaleIndex.getValue().equals(integer))
            {
                return;
            }
            _nodeScaleIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Determines whether the border will be drawn around the node.
     *
     *        @return true if border will be drawn.
     */
    public final synchronized boolean getShowBorder()
    {
        return _showBorder.getValue();
    }

    /**
     *        Enables or disables drawing of a border around a node.
     *
     *        @param show new value for showBorder attribute.
     *
     */
    public final synchronized void setShowBorder(boolean show)
    {
        // An unchanged flag sends no update; the same holds for the arrow flags below.
        if (getShowBorder() == show)
            return;

        _showBorder.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Returns the global node style.
     *
     *        @return global node style.
     */
    public final synchronized com.zalnono.openviz2.chart.TreeChartNodeStyleEnum getNodeStyle()
    {
        return _nodes.getNodeStyle();
    }

    /**
     *        Sets the global node style.
     *
     *        @param style new global node style
     */
    public final synchronized void setNodeStyle(com.zalnono.openviz2.chart.TreeChartNodeStyleEnum style)
    {
        // Unlike the other setters, this one calls no sendUpdateNeeded itself; the style change is
        // passed to _nodes. The same holds for setNodeColor.
        _nodes.setNodeStyle(style);
    }

    /*
     * Returns the index into the NodeStyleMap, where the additional information about
     * the node style follows for this node.
     * @return index into NodeStyleMap.
     */
    public synchronized Integer getNodeStyleIndex()
    {
        if (numberAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(numberAttribute.getValue().intValue());

    }

    /**
     * Sets the node style index.
     * @param integer - new node style index.
     */
    public synchronized void setNodeStyleIndex(Integer integer)
    {
        // Null resets the style index to UNSET; an equal value that is already set is ignored.
        if (integer == null)
        {
            if (numberAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            numberAttribute.resetValue();
        }
        else
        {
            if (numberAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                numberAttribute.getValue().equals(integer))
            {
                return;
            }
            numberAttribute.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Returns the global node color as a Color object.
     *
     *        @return global node color as a Color object.
     */
    public synchronized Color getNodeColor()
    {
        return _nodes.getNodeColor();
    }

    /**
     *        Sets the global node color. The color can be set with a Color object.
     *
     *        @param color new node color
     */
    public synchronized void setNodeColor(Color color)
    {
        _nodes.setNodeColor(color);
    }

    /**
     *  Returns the index into the node color map whose contents specify the color.
     *        @return index into node color map
     */
    public synchronized Integer getNodeColorIndex()
    {
        if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_nodeColorIndex.getValue().intValue());
    }

    /**
     *  Sets the index into the global node color map for the node color.
     *
     *        @param integer index into node color map
     */
    public synchronized void setNodeColorIndex(Integer integer)
    {
        // Null resets the color index to UNSET; an equal value that is already set is ignored.
        if (integer == null)
        {
            if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _nodeColorIndex.resetValue();
        }
        else
        {
            if (_nodeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _nodeColorIndex.getValue().equals(integer))
            {
                return;
            }
            _nodeColorIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *  Returns the index into the node border color map whose contents specify the color.
     *        @return index into node border color map
     */
    public synchronized Integer getBorderColorIndex()
    {
        if (borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(borderColorIndex.getValue().intValue());
    }

    /**
     *  Sets the index into the global node border color map for the border color.
     *
     *        @param integer index into node border color map
     */
    public synchronized void setBorderColorIndex(Integer integer)
    {
        // Null resets the border color index to UNSET; an equal value that is already set is
        // ignored.
        if (integer == null)
        {
            if (borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            borderColorIndex.resetValue();
        }
        else
        {
            if (borderColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                borderColorIndex.getValue().equals(integer))
            {
                return;
            }
            borderColorIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Determines whether to draw arrows from parent to child node (pointing to the
     *        child node).
     *
     *        @return true if arrows will be drawn from parent to child nodes.
     */
    public final synchronized boolean getShowParentArrows()
    {
        return _showParentArrows.getValue();
    }

    /**
     *        Enables or disables drawing arrows from the parent to child node (pointing to
     *        the child node) for all edges.
     *
     *        @param show new value for showParentArrows attribute.
     *
     */
    public final synchronized void setShowParentArrows(boolean show)
    {
        if (getShowParentArrows() == show)
            return;

        _showParentArrows.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Determines whether to draw arrows from child to parent node (pointing to the
     *        parent node).
     *
     *        @return true if arrows will be drawn from child to parent nodes.
     */
    public final synchronized boolean getShowChildArrows()
    {
        return _showChildArrows.getValue();
    }

    /**
     *        Enables or disables drawing arrows from the child to parent node (pointing to
     *        the parent node) for all edges.
     *
     *        @param show new value for showChildArrows attribute.
     *
     */
    public final synchronized void setShowChildArrows(boolean show)
    {
        if (getShowChildArrows() == show)
            return;

        _showChildArrows.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Returns the edge style.
     *
     *        @return the edge style
     *        @see TreeChartEdgeStyleEnum
     */
    public final synchronized com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum getEdgeStyle()
    {
        return (com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum)_edgeStyle.getValue();
    }

    /**
     *        Sets the edge style.
     *
     *        @param style the edge style
     *        @see TreeChartEdgeStyleEnum
     */
    public final synchronized void setEdgeStyle(com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum style)
    {
        // Enum constants are compared by identity, so an unchanged style sends no update.
        if (getEdgeStyle() == style)
            return;

        _edgeStyle.setValue(style);
        sendUpdateNeeded();
    }

    /**
     *        Returns the edge color as a Color object.
     *
     *        @return global edge color as a Color object.
     */
    public synchronized Color getEdgeColor()
    {
        // Returns null while the edge color is unset. Node color, by contrast, is taken from
        // _nodes.
        if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        // Color(int) ignores bits 24-31 of getRGB(), so the returned Color is always opaque. For
        // example, a stored red with alpha 128 (getRGB() 0x80FF0000) reads back with alpha 255.
        return new Color(_edgeColor.getValue().getRGB());
    }

    /**
     *        Sets the edge color. The color can be set with a Color object.
     *
     *        @param color new edge color
     */
    public synchronized void setEdgeColor(Color color)
    {
        // Null resets the edge color to UNSET. A non-null color equal to the one already set
        // causes no update.
        if (color == null)
        {
            if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _edgeColor.resetValue();
        }
        else
        {
            // Color.equals compares the full ARGB value, so a color differing only in alpha counts
            // as a change.
            if (_edgeColor.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _edgeColor.getValue().equals(color))
            {
                return;
            }
            _edgeColor.setValue(color);
        }
        sendUpdateNeeded();
    }

    /**
     *        Returns the index into the edge color map whose contents specify the color of this edge.
     *        @return index into edge color map
     */
    public synchronized Integer getEdgeColorIndex()
    {
        if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_edgeColorIndex.getValue().intValue());
    }
}
