package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Vector;

/**
 * TreeChart displays a tree of nodes connected by edges, with optional
 * rollup symbols, arrows and labels per tree level.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{

    private static final String copyright = "Copyright 1997-2001 Example Vendor";

    FieldSourceProxy fieldSourceProxy;
    AxisMapSourceProxy axisMapSourceProxy;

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
    private AttributeEnum axisOrder;

    protected TreeNodes _nodes;
    protected TreeEdges _edges;

    protected GroupSceneNode _nodeBorders;
    protected GeometrySceneNode _minusRollupSymbols;
    protected GeometrySceneNode _plusRollupSymbols;

    /**
     * Each list holds one manager per tree depth, with the list index equal to the depth; entries
     * are added on demand by addLevels.
     */
    protected Vector _levelNodes;
    protected Vector _levelEdges;
    protected Vector _levelNodeBorders;

    //--------------------------------------------------------------------

    private class NodeLevelManager extends TreeLevelManager
    {
        /**
         * Holds the level's TreeLevelNodes, which is also the scene node passed to the base class.
         */
        private TreeLevelNodes treeLevelNodes;
        private final TreeChart chart;
        /**
	 *
	 * @param treeLevelNodes
	 */
        public NodeLevelManager(TreeLevelNodes treeLevelNodes)
        {
            // The TreeLevelNodes instance doubles as the GeometrySceneNode this manager fills.
            super(treeLevelNodes);
	    chart = TreeChart.this;
            this.treeLevelNodes = treeLevelNodes;
        }

        public void setImageMapArea(int arrayIndex, IDataArrayCollection dummy)
        {
            // Uses the current builder, which createGeometry nulls, so this belongs between
            // setBuilder and createGeometry.
            treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, arrayIndex, dummy);
        }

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
    ;



    private class EdgeLevelManager extends TreeLevelManager
    {
        private TreeLevelEdges treeLevelEdges;
        private final TreeChart chart;
        /**
	 *
	 * @param treeLevelEdges
	 */
        public EdgeLevelManager(TreeLevelEdges treeLevelEdges)
        {
            // The TreeLevelEdges instance doubles as the GeometrySceneNode this manager fills.
            super(treeLevelEdges);
	    chart = TreeChart.this;
            this.treeLevelEdges = treeLevelEdges;
        }

        public void setImageMapArea(int arrayIndex, IDataArrayCollection dummy)
        {
            // Same ordering rule as for nodes: call this before createGeometry clears _builder.
            treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, arrayIndex, dummy);
        }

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
    ;



    private class TreeLevelManager
    {
        protected GeometryBuilder.PickMap _pickMap;
        protected GeometrySceneNode _sceneNode;
        protected ShapeBuilder _builder;
        private final TreeChart owner;

        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            owner = TreeChart.this;
            _sceneNode = sceneNode;
        }

        public GeometrySceneNode getSceneNode()
        {
            return _sceneNode;
        }

        public GeometryBuilder.PickMap getPickMap()
        {
            return _pickMap;
        }

        public void setBuilder(ShapeBuilder builder)
        {
            _builder = builder;
        }

        public ShapeBuilder getBuilder()
        {
            return _builder;
        }

        /**
         * The builder is used once. Its field goes to the scene node, its pick map is kept for
         * picking, and it is dropped, so a second call does nothing until setBuilder supplies a
         * new one.
         */
        public void createGeometry()
        {
            if (_builder != null)
            {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;
            }
        }

        /**
         * Returns the level to its empty state: no geometry on the scene node, no pending builder
         * and no pick map.
         */
        public void clear()
        {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }
    }
    ;



    /**
     * Set the value of the edge color index. A value of null resets it.
     */
    public synchronized void setEdgeColorIndex(Integer edgeColorIndex)
    {
        // Null resets the attribute to its inherited or default value. An update is sent only when
        // something changes: resetting an already unset attribute, or setting the value it already
        // holds, returns quietly.
        if (edgeColorIndex == null)
        {
            if (_edgeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeColorIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeColorIndex.getValue().equals(edgeColorIndex))
        {
            _edgeColorIndex.setValue(edgeColorIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }



    /**
     * UNSET is reported as null, so callers can tell "not set" from any real index.
     */
    public synchronized Integer getEdgeLineWidthIndex()
    {
        if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) 
            return null;
        else 
            return new Integer(_edgeLineWidthIndex.getValue().intValue());
    }



    /**
     * Same null-resets, no-op-when-unchanged rule as setEdgeColorIndex.
     */
    public synchronized void setEdgeLineWidthIndex(Integer edgeLineWidthIndex)
    {
        if (edgeLineWidthIndex == null)
        {
            if (_edgeLineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeLineWidthIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeLineWidthIndex.getValue().equals(edgeLineWidthIndex))
        {
            _edgeLineWidthIndex.setValue(edgeLineWidthIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }



    public synchronized Integer getEdgeLinePatternIndex()
    {
        if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) 
            return null;
        else 
            return new Integer(_edgeLinePatternIndex.getValue().intValue());
    }



    /**
     * Same null-resets, no-op-when-unchanged rule as setEdgeColorIndex.
     */
    public synchronized void setEdgeLinePatternIndex(Integer edgeLinePatternIndex)
    {
        if (edgeLinePatternIndex == null)
        {
            if (_edgeLinePatternIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeLinePatternIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeLinePatternIndex.getValue().equals(edgeLinePatternIndex))
        {
            _edgeLinePatternIndex.setValue(edgeLinePatternIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }


    public synchronized Integer getShowRollupSymbolsIndex()
    {
        if (showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showRollupSymbolsIndex.getValue().intValue());
    }

    /**
     * Same null-resets, no-op-when-unchanged rule as setEdgeColorIndex.
     */
    public synchronized void setShowRollupSymbolsIndex(Integer rollupSymbolsIndex)
    {
        if (rollupSymbolsIndex == null)
        {
            if (showRollupSymbolsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showRollupSymbolsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showRollupSymbolsIndex.getValue().equals(rollupSymbolsIndex))
        {
            showRollupSymbolsIndex.setValue(rollupSymbolsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }

    public synchronized Integer getShowChildArrowsIndex()
    {
        if (showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showChildArrowsIndex.getValue().intValue());
    }

    /**
     * Same null-resets, no-op-when-unchanged rule as setEdgeColorIndex.
     */
    public synchronized void setShowChildArrowsIndex(Integer childArrowsIndex)
    {
        if (childArrowsIndex == null)
        {
            if (showChildArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showChildArrowsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showChildArrowsIndex.getValue().equals(childArrowsIndex))
        {
            showChildArrowsIndex.setValue(childArrowsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }

    public synchronized Integer getShowParentArrowsIndex()
    {
        if (showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showParentArrowsIndex.getValue().intValue());
    }

    /**
     * Same null-resets, no-op-when-unchanged rule as setEdgeColorIndex.
     */
    public synchronized void setShowParentArrowsIndex(Integer parentArrowsIndex)
    {
        if (parentArrowsIndex == null)
        {
            if (showParentArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showParentArrowsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showParentArrowsIndex.getValue().equals(parentArrowsIndex))
        {
            showParentArrowsIndex.setValue(parentArrowsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }


    /**
     * Get the value of the current label position.
     *
     * @return Label Postion; one of TreeChartLabelPositionEnum (Postion of label attached to node).
     */
    public final synchronized TreeChartLabelPositionEnum getNodeLabelPosition()
    {
        return (TreeChartLabelPositionEnum)_nodeLabelPosition.getValue();
    }



    /**
     * Set the value of the current label position.
     *
     * @param labelPosition Label Postion to set; one of TreeChartLabelPositionEnum (Postion of 
     * label attached to node).
     */
    public final synchronized void setNodeLabelPosition(TreeChartLabelPositionEnum labelPosition)
    {
        // Enum values are compared by identity; an unchanged value sends no update.
        if (getNodeLabelPosition() == labelPosition)
        {
            return;
        }
        _nodeLabelPosition.setValue(labelPosition);
        sendUpdateNeeded();
        return;
    }



    /**
     * Whether or not the plus and minus rollup symbols are displayed.
     *
     * @return Whether or not the plus and minus rollup symbols are displayed.
     */
    public final synchronized boolean getShowRollupSymbols()
    {
        return _showRollupSymbols.getValue();
    }



    /**
     * Set whether or not the plus and minus rollup symbols are displayed.
     *
     * @param showRollupSymbols Whether or not the plus and minus rollup symbols are displayed.
     */
    public final synchronized void setShowRollupSymbols(boolean showRollupSymbols)
    {
        // Setting the current value returns without requesting a redraw.
        if (getShowRollupSymbols() == showRollupSymbols)
        {
            return;
        }
        _showRollupSymbols.setValue(new Boolean(showRollupSymbols));
        sendUpdateNeeded();
        return;
    }



    /**
     * Whether or not the text is currently being scaled.
     *
     * @return Whether or not the text is currently being scaled.
     */
    public final synchronized boolean getAutoScaleText()
    {
        return _autoScaleText.getValue();
    }



    /**
     * Set whether or not the text is currently being scaled.
     *
     * @param autoScaleText Whether or not the text is currently being scaled.
     */
    public final synchronized void setAutoScaleText(boolean autoScaleText)
    {
        if (getAutoScaleText() == autoScaleText)
        {
            return;
        }
        _autoScaleText.setValue(new Boolean(autoScaleText));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the value of the leader scale.
     *
     * @return Leader Scale
     */
    public final synchronized double getLeaderScale()
    {
        return _leaderScale.getValue().doubleValue();
    }



    /**
     * Set the value of the leader scale.
     *
     * @param leaderScale Leader Scale
     */
    public final synchronized void setLeaderScale(double leaderScale)
    {
        // Compared with ==, so NaN never matches the stored value and always triggers an update;
        // 0.0 and -0.0 count as equal.
        if (getLeaderScale() == leaderScale)
        {
            return;
        }
        _leaderScale.setValue(new Double(leaderScale));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the arrow size.
     *
     * @return Arrow Size
     */
    public final synchronized PointFloat3 getArrowSize()
    {
        return _arrowSize.getValue();
    }



    /**
     * Set the arrow size.
     *
     * @param arrowSize Arrow size.
     */
    public final synchronized void setArrowSize(PointFloat3 arrowSize)
    {
        // Compared with equals, not identity, so an equal but distinct PointFloat3 sends no
        // update.
        if (getArrowSize().equals(arrowSize))
        {
            return;
        }
        // Stores a new PointFloat3 built from the argument rather than the caller's instance.
        _arrowSize.setValue(new PointFloat3(arrowSize));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the value of the plane (e.g., XY, YZ, etc.) of the nodes.
     *
     * @return Node Plane; one of TreeChartPlaneEnum
     */
    public final synchronized TreeChartPlaneEnum getNodePlane()
    {
        return (TreeChartPlaneEnum)_nodePlane.getValue();
    }



    /**
     * Set the value of the plane (e.g., XY, YZ, etc.) of the nodes.
     *
     * @param plane Node Plane; one of TreeChartPlaneEnum
     */
    public final synchronized void setNodePlane(TreeChartPlaneEnum plane)
    {
        if (getNodePlane() == plane)
        {
            return;
        }
        _nodePlane.setValue(plane);
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the axis order
     *
     * @return the kind of axis order in use
     */
    public final synchronized AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)axisOrder.getValue();
    }



    /**
     * Set the kind of axis order that should be used
     *
     * @param order the kind of axis order that should be used.
     */
    public final synchronized void setAxisOrder(AxisOrderEnum order) {
        // Enum identity comparison; an unchanged order sends no update.
        if (getAxisOrder() == order)
            return;
        axisOrder.setValue(order);
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the current tree layout algorithm instance.
     *
     * @return Layout algorithm
     */
    public synchronized ITreeLayoutAlgorithm getTreeLayoutAlgorithm()
    {
        return _layoutAlgorithm;
    }



    /**
     * Sets the tree layout algorithm instance, detaching the previous one.
     *
     * @param layoutAlgorithm Layout algorithm
     */
    public synchronized void setTreeLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm)
    {
        // Passing the installed instance again returns early, so it is not detached and
        // reattached.
        if (layoutAlgorithm == _layoutAlgorithm)
        {
            return;
        }
        // The old algorithm is detached before the new one is attached, so at no point are both
        // attached to this chart.
        if (_layoutAlgorithm != null)
        {
            _layoutAlgorithm.unattachedComponent(this);
        }

        _layoutAlgorithm = layoutAlgorithm;
        // Null is allowed and leaves the chart with no layout algorithm.
        if (layoutAlgorithm != null)
        {
            layoutAlgorithm.attachedComponent(this);
        }
        sendUpdateNeeded();
        return;
    }



    /**
     * Reset a property to its base value or appropriate default value.  For example,
     * resetProperty(INPUT_FIELD) clears the TreeChart's input field.  If the
     * specified property value is TreeChartPropertyEnum.ALL, all user settable
     * properties in TreeChart are reset.
     *
     * @param propertyEnum One of TreeChartPropertyEnum
     */
    public synchronized void resetProperty(TreeChartPropertyEnum propertyEnum)
    {
        // A null argument also fails instanceof, so null throws IllegalArgumentException rather
        // than resetting anything.
        if (!(propertyEnum instanceof TreeChartPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // ALL expands to the whole range INPUT_FIELD through EDGE_LINE_PATTERN_INDEX; any other
        // value gives a one-element range, so the loop below runs once.
        int minRange = (propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.INPUT_FIELD.getValue()
            : propertyEnum.getValue());
        int maxRange = (propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue()
            : propertyEnum.getValue());
        // Offset that turns an enum value into an array slot: the INPUT_FIELD value lands in slot
        // 0 and the next value in slot 1.
        int innerRange = TreeChartPropertyEnum.INPUT_FIELD.getValue();

        boolean sendUpdate = false;
        // Slots are indexed by enum value minus the INPUT_FIELD value, so their order must follow
        // TreeChartPropertyEnum exactly. A null slot marks a property without an attribute (a
        // source proxy or the layout algorithm), which the else branches below reset. Inserting or
        // removing an entry shifts every later property onto the wrong attribute.
        IAttribute attributes[] =
            {null, null, null, _nodeSize, _arrowSize, _rollupSymbolSize, _nodeScaleIndex, _showBorder,
            _showRollupSymbols, _nodeColorIndex, _showParentArrows, _showChildArrows, _edgeStyle, _edgeColor,
            _edgeColorIndex, _nodeLabelPosition, _nodePlane, _leaderScale, axisOrder, null, _autoScaleText, _nodeScaleIndex,
            null, borderColorIndex, showRollupSymbolsIndex, showChildArrowsIndex, showParentArrowsIndex, _edgeLineWidthIndex, _edgeLinePatternIndex};

        for (int index = minRange; index <= maxRange; index++)
        {
            if (attributes[index - innerRange] != null)
            {
                // Only an attribute the user set locally forces an update; resetting one that was
                // already inherited or defaulted changes nothing visible.
                sendUpdate = (sendUpdate || attributes[index - innerRange].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[index - innerRange].resetValue();
            }
            else
            if (index == TreeChartPropertyEnum.INPUT_FIELD.getValue())
            {
                // Clearing a source proxy always requests an update, even when no source was set.
                sendUpdate = true;
                fieldSourceProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.INPUT_AXIS_MAP.getValue())
            {
                sendUpdate = true;
                axisMapSourceProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.NODE_SCALE_MAP.getValue())
            {
                sendUpdate = true;
                nodeScaleMapProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue())
            {
                // The update is requested only when an algorithm was actually detached; the field
                // is nulled in either case.
                if (_layoutAlgorithm != null)
                {
                    sendUpdate = true;
                    _layoutAlgorithm.unattachedComponent(this);
                }
                _layoutAlgorithm = null;
            }
            else
            if (index == TreeChartPropertyEnum.NODE_STYLE_MAP.getValue())
            {
                sendUpdate = true;
                nodeStyleMapProxy.setSource(null);
            }
        }
        // At most one sendUpdateNeeded per call, however many properties the range covered.
        if (sendUpdate)
            sendUpdateNeeded();
    }



    /**
     * Set the label text template and null string for the nodes at the specified
     * depth or level of the tree.
     *
     * @param index Tree level
     * @param labelTemplate Label template
     * @param nullString Null string
     */
     public synchronized void addNodeLabelTemplate(int index, String labelTemplate, String nullString)
    {
        // Grows the per-level lists to at least index + 1 entries so elementAt(index) exists. A
        // negative index still fails, because Vector.elementAt rejects it.
        addLevels(index + 1);
        ((NodeLevelManager)_levelNodes.elementAt(index)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(labelTemplate);
        ((NodeLevelManager)_levelNodes.elementAt(index)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Set the label text template and null string of the label text template for Nodes.
     *
     * @param labelTemplate Label template
     * @param nullString Null string
     */
     public synchronized void addNodeLabelTemplate(String labelTemplate, String nullString)
    {
        // These templates apply to the chart-wide node set; the indexed overload sets them for a
        // single tree level.
        _nodes.getLabelTemplateAttributes().setTemplate(labelTemplate);
        _nodes.getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Clear the label template string and null string.
     */
     public synchronized void clearAllNodeLabelTemplates()
    {
        _nodes.getLabelTemplateAttributes().setTemplate(null);
        _nodes.getLabelTemplateAttributes().setNullString(null);
        // Clears only levels that already exist; no levels are created.
        for (int i = 0; i < _levelNodes.size(); i++)
        {
            ((NodeLevelManager)_levelNodes.elementAt(i)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(null);
            ((NodeLevelManager)_levelNodes.elementAt(i)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(null);
        }
    }



    /**
     * Set the label text template and null string for the edges at the specified
     * depth or level of the tree.
     *
     * @param index Tree level
     * @param labelTemplate Label template to be added
     * @param nullString Null string to be added
     */
     public synchronized void addEdgeLabelTemplate(int index, String labelTemplate, String nullString)
    {
        // Grows the per-level lists to at least index + 1 entries before elementAt(index), as for
        // node templates.
        addLevels(index + 1);
        ((EdgeLevelManager)_levelEdges.elementAt(index)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(labelTemplate);
        ((EdgeLevelManager)_levelEdges.elementAt(index)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Set the label text template and null string of the label text template for Edges.
     *
     * @param labelTemplate Label template to be added
     * @param nullString Null string to be added
     */
     public synchronized void addEdgeLabelTemplate(String labelTemplate, String nullString)
    {
        _edges.getLabelTemplateAttributes().setTemplate(labelTemplate);
        _edges.getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Clear the label template string and null string.
     */
     public synchronized void clearAllEdgeLabelTemplates()
    {
        _edges.getLabelTemplateAttributes().setTemplate(null);
        _edges.getLabelTemplateAttributes().setNullString(null);
        // Clears only levels that already exist; no levels are created.
        for (int i=0; i < _levelEdges.size(); i++)
        {
            ((EdgeLevelManager)_levelEdges.elementAt(i)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(null);
            ((EdgeLevelManager)_levelEdges.elementAt(i)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(null);
        }
    }




    /**
     * Get the edges sub object
     *
     * @return Edges
     */
    public synchronized IAttributeSceneNode getEdges()
    {
        return _edges;
    }



    /**
     * Get the edges sub object
     *
     * @return Edges
     */
    public synchronized IAttributeSceneNode getEdgeLabels()
    {
        // Returns the same object as getEdges; edge labels are configured through the edges node.
        return _edges;
    }


    /**
     * Get the minusRollupSymbol sub object
     * 
     * @return minusRollupSymbol
     */
    public synchronized IAttributeSceneNode getMinusRollupSymbols()
    {
        return _minusRollupSymbols;
    }

    /**
     * Get the plusRollupSymbol sub object
     * 
     * @return plusRollupSymbol
     */
    public synchronized IAttributeSceneNode getPlusRollupSymbols()
    {
        return _plusRollupSymbols;
    }


    /**
     * Get the nodes sub object
     *
     * @return Nodes
     */
    public synchronized IAttributeSceneNode getNodes()
    {
        return _nodes;
    }



    /**
     * Get the node borders sub object
     *
     * @return Node Borders
     */
    public synchronized IAttributeSceneNode getNodeBorders()
    {
        return _nodeBorders;
    }



    /**
     * Get the nodes sub object
     *
     * @return Nodes
     */
    public synchronized IAttributeSceneNode getNodeLabels()
    {
        // Returns the same object as getNodes; node labels are configured through the nodes node.
        return _nodes;
    }



    /**
     * Get the nodes at a particular depth of the graph or tree.
     *
     * @return Nodes
     */
    public synchronized ITreeChartNodeAttributes getNodesAtDepth(int depth)
    {
        // This getter has a side effect: asking for a depth creates every missing level up to it.
        addLevels(depth + 1);
        return ((NodeLevelManager)_levelNodes.elementAt(depth)).getTreeLevelNodes();
    }



    /**
     * Get the node borders sub object at a particular depth of the graph or tree.
     *
     * @return Node Borders
     */
    public synchronized IAttributeSceneNode getNodeBordersAtDepth(int depth)
    {
        // Border levels are plain TreeLevelManager entries, not NodeLevelManager, so only the
        // scene node is available here.
        addLevels(depth + 1);
        return ((TreeLevelManager)_levelNodeBorders.elementAt(depth)).getSceneNode();
    }



    /**
     * Get the edges sub object at a particular depth of the graph or tree.
     *
     * @return Edges
     */
    public synchronized ITreeChartEdgeAttributes getEdgesAtDepth(int depth)
    {
        addLevels(depth + 1);
        return ((EdgeLevelManager)_levelEdges.elementAt(depth)).getTreeLevelEdges();
    }



    /**
     * Return the selected type enumeration based upon the specified
     * selection list.
     * @param selectionList the selection information that is to be interpreted
     * @return TreeChartSelectedTypeEnum
     * @throws ComponentException
     */
    public synchronized TreeChartSelectedTypeEnum getTypeOfSelection(ISelectionList selectionList)
    {
        SelectedItem selItem;
        // Any Error or RuntimeException from interpreting the selection reaches the caller as a
        // ComponentException carrying the original message.
        try
        {
            selItem = new SelectedItem(selectionList);
        }
        catch (Error err)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
        }
        catch (RuntimeException err)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
        }
        // Selection is classified from the picked scene node together with its cell set and cell
        // indices.
        return getPickedType(selItem.getSceneNode(), selItem.getCellSetIndex(), selItem.getCellIndex());
    }
}
