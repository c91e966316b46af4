package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The TreeChart component depicts tree structures.
 */

public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
    private static final String productCode = "OV241/40419";
    private static final String copyright = "Copyright 1997-2001 Example Vendor";

    FieldSourceProxy fieldSourceProxy;
    FieldSource fieldSource;

    AxisMapSourceProxy axisMapSourceProxy;
    AxisMapSource axisMapSource;
    AxisMapSource axisMap3;

    protected ITreeLayoutAlgorithm _layoutAlgorithm;
    private AttributeNumber numberAttribute;
    private DataMapSourceProxy nodeStyleMapProxy;

    protected Matrix4x4 _scaleTransform;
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

    private Array edgeDataArray;
    private boolean glyphMapSet;
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;

    private int labelStartIndex;

    private ITreeLayoutAlgorithm.TreeDirection treeDirection;
    private TreeCellSetAdapter cellSetAdapter;
    private Context context;
    private double accumulatedOffset;

    private boolean rollupEnabled;
    private ShapeBuilder minusRollupBuilder;
    private ShapeBuilder edgeShapeBuilder;

    /**
     * Manages a level of TreeChart edges
     */
    private class EdgeLevelManager extends TreeLevelManager
    {
        private TreeLevelEdges treeLevelEdges;
        private final TreeChart chart;

        /**
         * Constructor
         */
        public EdgeLevelManager(TreeLevelEdges treeLevelEdges)
        {
            super(treeLevelEdges);

            this.chart = TreeChart.this;
            this.treeLevelEdges = treeLevelEdges;
        }

        /**
         * Specifies a particular area in the image map to be associated with the geometry
         */
        public void setImageMapArea(int cellIndex, IDataArrayCollection dataCollection)
        {
            // This uses the current builder, so it must run after setBuilder and before
            // createGeometry, which sets the builder to null.
            treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder,0,cellIndex,dataCollection);
        }

        /**
         * Initializes the labelling and image map templates
         */
        public void initTemplates()
        {
            treeLevelEdges.getLabelTemplateAttributes().initTemplate();
            treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelEdges getTreeLevelEdges()
        {
            return treeLevelEdges;
        }
    }

    /**
     * Manages a level of TreeChart nodes
     */
    private class NodeLevelManager extends TreeLevelManager
    {
        private TreeLevelNodes treeLevelNodes;
        private final TreeChart chart;

        /**
         * Constructor
         */
        public NodeLevelManager(TreeLevelNodes treeLevelNodes)
        {
            super(treeLevelNodes);

            this.chart = TreeChart.this;
            this.treeLevelNodes = treeLevelNodes;
        }

        /**
         * Specifies a particular area in the image map to be associated with the geometry
         */
        public void setImageMapArea(int cellIndex, IDataArrayCollection dataCollection)
        {
            treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder,0,cellIndex,dataCollection);
        }

        /**
         * Initializes the labelling and image map templates
         */
        public void initTemplates()
        {
            treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelNodes getTreeLevelNodes()
        {
            return treeLevelNodes;
        }
    }

    /**
     * Manages a level of TreeChart nodes or edges.
     */
    private class TreeLevelManager
    {
        /**
         * PickMap associated with contents
         */
        protected GeometryBuilder.PickMap _pickMap;

        /**
         * GeometrySceneNode for displaying contents
         */
        protected GeometrySceneNode _sceneNode;

        /**
         * ShapeBuilder used for creating the nodes and edges
         */
        protected ShapeBuilder _builder;
        private final TreeChart owner;

        /**
         * Constructor
         */
        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            this.owner = TreeChart.this;

            _sceneNode = sceneNode;
        }

        /**
         * @return the GeometrySceneNode displaying the contents of the level
         */
        public GeometrySceneNode getSceneNode()
        {
            return _sceneNode;
        }

        /**
         * @return the PickMap associated with the contents of the level
         */
        public GeometryBuilder.PickMap getPickMap()
        {
            return _pickMap;
        }

        /**
         * Sets the ShapeBuilder used for this level of nodes or edges
         */
        public void setBuilder(ShapeBuilder builder)
        {
            _builder = builder;
        }

        /**
         * @return the ShapeBuilder used for this level of nodes or edges
         */
        public ShapeBuilder getBuilder()
        {
            return _builder;
        }

        /**
         * Retrieves the distinct Field and PickMap constructed for this level
         * and initializes the GeometrySceneNode node with this Field
         */
        public void createGeometry()
        {
            // A level without a builder keeps its present field and pick map. After this call, the
            // builder is null until setBuilder is called again.
            if(_builder != null)
            {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;
            }
        }

        /**
         * Clears state for this node level manager
         */
        public void clear()
        {
            // Removes the displayed field and the pick map, so picks on this level cannot be
            // resolved until the geometry is built again.
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        } 
    }

    /**
     * Classifies a pick by the scene node it hit. Rollup symbols are matched by identity first;
     * other nodes are classified by their parent group. A pick on a node border always counts as
     * NODE. Returns null when the parent is _nodes or _edges but no level's scene node matches.
     */
    private synchronized TreeChartSelectedTypeEnum getPickedType(ISceneNode node, int cellSet, int cell)
    {
        TreeChartSelectedTypeEnum type = null;

        if (node == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, 
                "the picked scene node is null");
        }

        if (node == _minusRollupSymbols)
        {
            type = TreeChartSelectedTypeEnum.MINUS_ROLLUP_SYMBOL;
        }
        else if (node == _plusRollupSymbols)
        {
            type = TreeChartSelectedTypeEnum.PLUS_ROLLUP_SYMBOL;
        }
        else
        {
            IGroupSceneNode parent = node.getParentSceneNode();

            // Every entry of _levelEdges must be an EdgeLevelManager and every entry of
            // _levelNodes a NodeLevelManager, or the casts below fail.
            if(parent == _edges)
            {
                for (Enumeration e = _levelEdges.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (EdgeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        int index = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        // Each level's pick map gives shapes first and labels after, starting at
                        // labelStartIndex. With labelStartIndex 5, picked index 3 is an edge and 7
                        // is a label.
                        if (index < labelStartIndex) 
                        {
                            type = TreeChartSelectedTypeEnum.EDGE;
                        }
                        else
                        {
                            type = TreeChartSelectedTypeEnum.EDGE_LABEL;
                        }
                        break;
                    }
                }
            }
            else if(parent == _nodes)
            {
                for (Enumeration e = _levelNodes.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (NodeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        int index = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        if (index < labelStartIndex) 
                        {
                            type = TreeChartSelectedTypeEnum.NODE;
                        }
                        else
                        {
                            type = TreeChartSelectedTypeEnum.NODE_LABEL;
                        }
                        break;
                    }
                }
            }
            else if(parent == _nodeBorders)
            {
                type = TreeChartSelectedTypeEnum.NODE;
            }
            else
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                    "the picked element was not part of the tree");
            }
        }

        return type;
    }

    /**
     * @param selectionList the ISelectionList corresponding to a tree node or
     * rollup symbol
     * @return the index of the corresponding node, or -1 if no level of nodes
     * holds the picked scene node.
     */
    public synchronized int getSelectedNode(ISelectionList selectionList)
    {
        SelectedItem selectedItem;
        try
        {
            selectedItem = new SelectedItem(selectionList);
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                e.getMessage());
        }

        return getNodeIndexFromPick(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
    }

    /**
     * Maps a pick to a node index. Rollup symbols use their own pick maps, which are indexed by
     * node directly. A hit on a node label is shifted back by labelStartIndex, so picking a node
     * or its label gives the same index. Border pick maps carry no label range, so their index is
     * not shifted. Errors raised during the lookup become ComponentExceptions.
     */
    private synchronized int getNodeIndexFromPick(ISceneNode node, int cellSet, int cell)
    {
        int nodeIndex = -1;

        try
        {
            if (node == _plusRollupSymbols)
            {
                nodeIndex = _pickMapPlusRollupSymbols.getPickedIndex(cellSet, cell);
            }
            else if (node == _minusRollupSymbols)
            {
                nodeIndex = _pickMapMinusRollupSymbols.getPickedIndex(cellSet, cell);        
            }
            else
            {                
                IGroupSceneNode parent = node.getParentSceneNode();
                
                if (parent == _nodes)
                {
                    for (Enumeration e = _levelNodes.elements(); e.hasMoreElements(); )
                    {
                        TreeLevelManager levelManager = (NodeLevelManager)e.nextElement();
                        if (node == levelManager.getSceneNode())
                        {
                            nodeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                            // With labelStartIndex 5, picked index 7 is the label of node 2.
                            if (nodeIndex >= labelStartIndex) nodeIndex -= labelStartIndex;
                            break;
                        }
                    }
                }
                else if(parent == _nodeBorders)
                {
                    for (Enumeration e = _levelNodeBorders.elements(); e.hasMoreElements(); )
                    {
                        TreeLevelManager levelManager = (TreeLevelManager)e.nextElement();
                        if (node == levelManager.getSceneNode())
                        {
                            nodeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                            break;
                        }
                    }
                }
                else
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                        "the picked element was not a valid rollup symbol or tree node");
                }
            }
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                e.getMessage());
        }
        
        return nodeIndex;
    }

    /**
     * @param selectionList the ISelectionList corresponding to a tree edge
     * @return the index of the corresponding edge, or -1 if no level of edges
     * holds the picked scene node.
     */
    public synchronized int getSelectedEdge(ISelectionList selectionList)
    {
        SelectedItem selectedItem;
        try
        {
            selectedItem = new SelectedItem(selectionList);
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                e.getMessage());
        }

        return getEdgeIndexFromPick(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
    }

    /**
     * Only scene nodes under _edges are accepted. Label hits are folded back onto the edge index,
     * as for nodes.
     */
    private synchronized int getEdgeIndexFromPick(ISceneNode node, int cellSet, int cell)
    {
        int edgeIndex = -1;

        try
        {
            IGroupSceneNode parent = node.getParentSceneNode();

            if (parent == _edges)
            {
                for (Enumeration e = _levelEdges.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (EdgeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        edgeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        if (edgeIndex >= labelStartIndex) edgeIndex -= labelStartIndex;
                        break;
                    }
                }
            }
            else
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                    "the picked element was not a valid tree edge");
            }
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7,
                e.getMessage());
        }

        return edgeIndex;
    }

    /**
     * @param index the node index
     * @return ISelectionList of picked objects associated with the specified node
    */
    private synchronized SelectionList createNodeSelectionList(int index, int startIndex)
    {
        SelectionList selectionList = new SelectionList();

        int cellSet = cellSetAdapter.getNodeDepth(index);

        // The depth must name an existing level, since _levelNodes holds one manager per level.
        if(cellSet < 0 || cellSet >= _levelNodes.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                    "invalid tree node index specified");
        }

        TreeLevelManager levelManager = (TreeLevelManager)_levelNodes.elementAt(cellSet);
        levelManager.getPickMap().selectObject(index+startIndex, levelManager.getSceneNode(), selectionList);

        return selectionList;
    }

    public synchronized SelectionList getNodeSelectionList(int index)
    {
        return createNodeSelectionList(index, 0);
    }

    public synchronized SelectionList getNodeLabelSelectionList(int index)
    {
        return createNodeSelectionList(index, this.labelStartIndex);
    }

   /**
     * @param index the current index
     * @return ISelectionList of picked objects associated with the specified tree index
    */
    private synchronized SelectionList createEdgeSelectionList(int index, int startIndex)
    {
        SelectionList selectionList = new SelectionList();

        // An edge is drawn in the level of its parent node, so the level comes from the parent's
        // depth, not the child's.
        int parentNode = cellSetAdapter.getParentNodeFromEdge(index);

        int cellSet = cellSetAdapter.getNodeDepth(parentNode);

        if(cellSet < 0 || cellSet >= _levelEdges.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10,
                    "invalid tree edge index specified");
        }

        TreeLevelManager levelManager = (TreeLevelManager)_levelEdges.elementAt(cellSet);
        levelManager.getPickMap().selectObject(index+startIndex, levelManager.getSceneNode(), selectionList);

        return selectionList;
    }

    public synchronized SelectionList getEdgeSelectionList(int index)
    {
        return createEdgeSelectionList(index, 0);
    }

    public synchronized SelectionList getEdgeLabelSelectionList(int index)
    {
        return createEdgeSelectionList(index, this.labelStartIndex);
    }


    /**
     * @param index the node index
     * @return ISelectionList of picked objects associated with the minus/plus rollup symbols belonging to the
     *            specified node
    */
    public synchronized SelectionList getRollupSymbolSelectionList(int index)
    {
        SelectionList selectionList = new SelectionList();

        _pickMapMinusRollupSymbols.selectObject(index, _minusRollupSymbols, selectionList);
        _pickMapPlusRollupSymbols.selectObject(index, _plusRollupSymbols, selectionList);

        return selectionList;
    }

    public String getReleaseInfo()
    {
        return productCode;
    }

    /**
     * Rebuilds the tree levels from the input field.
     */
    public synchronized void simpleUpdate(IField field)
        throws ComponentException
    {
        try
        {
            removeAllChildren();
            
            _nodes.removeAllChildren();
            _edges.removeAllChildren();
            _nodeBorders.removeAllChildren();
    
            clearCachedData();
    
            clearLevelGeometry();
            
            // nothing more to do if no field
            if (field == null)
                return;
            
            IMesh mesh = field.getMesh();
            if (mesh == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             1,
                                             "Input field does not have a mesh");
            if (mesh.getType() != MeshTypeEnum.TREE)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             1,
                                             "Input field must have a tree mesh");
            IDataArray coordinates = mesh.getCoordinates();
            if (coordinates == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             1,
                                             "Input field must have coordinates");
            if (coordinates.getNumValues() == 0)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             1,
                                             "Input field must have coordinates");
            
            // An axis map is optional. When one is connected, it must provide hierarchical info or
            // the update fails.
            IHierarchicalAxisMapInfo hierarchicalAxisMapInfo = null;
            if (axisMapSourceProxy.isConnected())
            {
                IAxisMap axisMap = axisMapSourceProxy.getSource().getAxisMap();
                if (axisMap != null)
                {
                    if (!(axisMap instanceof IHierarchicalAxisMapInfo))
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                     2,
                                                     "Invalid axismap specified");
                    hierarchicalAxisMapInfo = (IHierarchicalAxisMapInfo)axisMap;
                }
            }
            // Layout comes first because the level count and the per-level managers used below
            // depend on it.
            layoutField(field, hierarchicalAxisMapInfo);
    
            updateAxisMaps();
    
            markLayoutDirty();
    
            int numLevels = cellSetAdapter.getNumLevels();
            // Each level contributes one scene node to each of the node, edge and border groups.
            // The three vectors therefore have to hold at least numLevels entries.
            for (int cellSetIndex = 0; cellSetIndex < numLevels; cellSetIndex++)
            {
                _nodes.addChild(((TreeLevelManager)_levelNodes.elementAt(cellSetIndex)).getSceneNode());
                _edges.addChild(((TreeLevelManager)_levelEdges.elementAt(cellSetIndex)).getSceneNode());
                _nodeBorders.addChild(((TreeLevelManager)_levelNodeBorders.elementAt(cellSetIndex)).getSceneNode());
            }
    
            addChild(_minusRollupSymbols);
            addChild(_plusRollupSymbols);
    
            addChild(_nodes);
            addChild(_edges);
            addChild(_nodeBorders);
        }
        catch (Error e)
        {
            // An Error during the update only clears cached data. The children added before the
            // failure stay attached.
            clearCachedData();
        }
    }
    
    /**
     * Draws the component
     */
    public synchronized void drawComponent(Context context)
    {
        if(!layoutDirty)
            return;
    
        TextModeEnum mode;
        // A user-set text mode on the nodes wins. Otherwise 2D cameras get billboard text and
        // others get 3D text. The calculated mode is copied to the edges unless they were set by
        // the user. When the nodes' mode is user-set, the edges are left untouched.
        if (_nodes.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()== 
            AttributeSourceModeEnum.SET_BY_USER)
        {
            mode = (TextModeEnum) _nodes.getAttributes().
                getTextAndFontAttributes().getTextMode().getValue();
        }
        else
        {
            // Textmode for 2D and Textmode for 3D
            if (context.getCamera().getType() == CameraTypeEnum.TWO_D)
                mode = TextModeEnum.BILLBOARD;
            else
                mode = TextModeEnum.THREE_D;
            _nodes.getAttributes().getTextAndFontAttributes().getTextMode().setValue(mode, AttributeSourceModeEnum.CALCULATED);
        
            if (_edges.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()!= 
                AttributeSourceModeEnum.SET_BY_USER)
            {
                _edges.getAttributes().getTextAndFontAttributes().getTextMode().
                       setValue(mode, AttributeSourceModeEnum.CALCULATED);
            }
        }           
        // A change of text mode discards the scale transform so that updateScaleTransform rebuilds
        // it for the new mode.
        if (textMode != mode)
            _scaleTransform = null;
        textMode = mode;

        billboardTextSizeMode = (BillboardTextSizeModeEnum)_nodes.getAttributes().getTextAndFontAttributes().getBillboardTextSizeMode().getValue();

        // If no scale transform can be made, this returns before clearing the level geometry, so
        // the last drawn geometry stays in place.
        if(!updateScaleTransform(context))
            return;
        
        clearLevelGeometry();
        this.context = context;
        int numLevels = cellSetAdapter.getNumLevels();

        if (_layoutAlgorithm != null) 
        {
            treeDirection = _layoutAlgorithm.getTreeDirection();
            if (treeDirection != null)
            {
                int axis = treeDirection.getTreeAxis();
                if (axis > -1 && axis < 3)
                {
                    // The tree axis is sent through the axis transform as a unit vector, and the
                    // first component that comes out positive becomes the new axis. Axis 0 under a
                    // transform that swaps x and y gives (0,1,0), which is axis 1. A component
                    // that comes out negative is not matched; if none is positive, the axis stays
                    // as it was. The reversed flag is kept in every case.
                    if(_axisTransform != null)
                    {
                        // map the tree axis through the axis transform
                        PointFloat3 p = new PointFloat3();
                        p.setValue(axis, 1.0f);
                        _axisTransform.transform(p,p);
                        for (int i=0; i < 3; i++)
                        {
                            if (p.getValue(i) > 0) 
                            {
                                axis = i;
                                break;   
                            }
                        }

                        treeDirection = new ITreeLayoutAlgorithm.TreeDirection(axis, treeDirection.isReversed());
                    }
                }
            }
        }
        else
        {
            // Without a layout algorithm, the direction is the first one collected from the root.
            // When none is found, the direction is null.
            Vector directions = collectDirections(cellSetAdapter.getRootNode());
            if (directions.size() == 0)
                treeDirection = null;
            else
                treeDirection = (ITreeLayoutAlgorithm.TreeDirection)directions.elementAt(0);
        }

        updateAxisIndices();

        initLevelBuilders();

        int rootNode = cellSetAdapter.getRootNode();
        // The scale transform is pushed only around drawing the tree, so it must be popped before
        // the geometry is handed to the scene nodes.
        context.pushMatrix(_scaleTransform);
 
        drawNode(rootNode, 0);

        context.popMatrix();

        // unit glyph size for the nodes
        _nodes.getGlyphAttributes().setGlyphSize(new PointFloat3(1,1,1));

        // The default glyph map is applied only when edge data exists and no glyph map was set
        // explicitly.
        if (edgeDataArray != null && !glyphMapSet)
        {
            // use the default glyph map
            getGlyphAttributes().setGlyphMap(nodeStyleMapProxy.getSource());
        }

        for (Enumeration e= _levelNodes.elements(); e.hasMoreElements(); )
        {
            NodeLevelManager levelManager = (NodeLevelManager)e.nextElement();

            // Initialize the color properties for the generated geometry.
            levelManager.getTreeLevelNodes().setColorAttributes();

            // Create the geometry for this level of nodes.
            levelManager.createGeometry();         
        }

        // Create the geometry for this level of node Borders.
        for (Enumeration e = _levelNodeBorders.elements();e.hasMoreElements();)
        {
            TreeLevelManager levelManager = (TreeLevelManager)e.nextElement();
            levelManager.createGeometry();
        }

        Color edgeColor = getEdgeColor();
        if (edgeColor != null)
            _edges.getLineAttributes().setLineColor(edgeColor);

        for (Enumeration e = _levelEdges.elements(); e.hasMoreElements();)
        {
            TreeLevelManager treeLevelManager = (TreeLevelManager)e.nextElement();
            treeLevelManager.createGeometry();
        }

        // Plus symbols come from edgeShapeBuilder. Both builders are dropped even when rollup is
        // disabled, so they must be rebuilt before each draw.
        if (rollupEnabled)
        {
            _minusRollupSymbols.setField(minusRollupBuilder.getField());
            _plusRollupSymbols.setField(edgeShapeBuilder.getField());

            _pickMapMinusRollupSymbols = minusRollupBuilder.getPickMap();
            _pickMapPlusRollupSymbols = edgeShapeBuilder.getPickMap();
        }
        minusRollupBuilder = null;
        edgeShapeBuilder = null;

        TextAndFontAttributes edgeText = _edges.getAttributes().getTextAndFontAttributes();
        TextAndFontAttributes nodeText = _nodes.getAttributes().getTextAndFontAttributes();
        // now override the font size or textscale
        if (accumulatedOffset > 0.0)
        {
            if(textMode == TextModeEnum.BILLBOARD && billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
            {
                if (nodeText.getFontSize().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    nodeText.getFontSize().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
                if (edgeText.getFontSize().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    edgeText.getFontSize().setValue(new 
                        Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
            }
            else
            {
                if (nodeText.getTextScale().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    nodeText.getTextScale().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
                if (edgeText.getTextScale().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    edgeText.getTextScale().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
            }
        }
        else
        {
            // With no offset, only calculated sizes are reset, so user-set sizes stay.
            if (nodeText.getFontSize().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                nodeText.getFontSize().resetValue();
            if (edgeText.getFontSize().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                edgeText.getFontSize().resetValue();
            if (nodeText.getTextScale().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                nodeText.getTextScale().resetValue();
            if (edgeText.getTextScale().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                edgeText.getTextScale().resetValue();
        }

        // Dirty flags are cleared last so that the attribute values written during this draw do
        // not count as fresh changes.
        _nodes.getAttributeList().clearDirties();
        _edges.getAttributeList().clearDirties();
        for (int treeLevelIndex=0; treeLevelIndex < numLevels; treeLevelIndex++)
        {
            ((TreeLevelManager)_levelNodes.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
            ((TreeLevelManager)_levelEdges.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
            ((TreeLevelManager)_levelNodeBorders.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
        }
    }
}
