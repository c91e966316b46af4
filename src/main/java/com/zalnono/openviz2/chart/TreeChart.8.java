package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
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
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Vector;

public class TreeChart extends ComponentSceneNode
        implements
            ISimpleFieldDispatched
{
    
    private static final String copyright=
            "Copyright 1997-2001 Example Corp";
    private static final String productCode=
            "OV241/40419";
    FieldSourceProxy   fieldSourceProxy;
    FieldSource        fieldSource;
    AxisMapSourceProxy axisMapSourceProxy;
    AxisMapSource      axisMapSource;
    AxisMapSource      secondaryAxisMapSource;
    AxisMapSource      tertiaryAxisMapSource;
    
    private AttributeNumber  numberAttribute;
    
    private AttributeNumber borderColorIndex;
    
    private AttributeNumber showRollupSymbolsIndex;
    
    private AttributeNumber showChildArrowsIndex;
    
    private AttributeNumber showParentArrowsIndex;
    
    private DataMapSourceProxy nodeScaleMapProxy;
    
    protected AttributeMatrix4x4 _matrix;
    
    protected AttributeMatrix4x4 _scaleMatrix;
    
    protected Matrix4x4 _scaleTransform;
    protected Matrix4x4 _fullMatrix;
    protected Matrix4x4 _axisTransform;
    
    protected TreeNodes _nodes;
    
    protected TreeEdges _edges;
    
    protected GeometrySceneNode _minusRollupSymbols;
    protected GeometrySceneNode _plusRollupSymbols;
    
    /**
     * There is one entry per tree level, and the three vectors are indexed alike.
     */
    protected Vector _levelNodes;
    protected Vector _levelEdges;
    protected Vector _levelNodeBorders;
    
    protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols;
    protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols;
    
    private boolean layoutDirty;
    
    private Array nodeScaleArray;
    
    private NullMask nodeScaleNullMask;
    
    private Array nodeColorValues;
    
    private NullMask nodeColorMask;
    
    private Array borderColorValues;
    
    private NullMask borderColorNullMask;
    
    private Array edgeDataArray;
    
    private NullMask nodeStyleNullMask;
    
    /**
     * These are nodeCoordinates passed through the inverse scale and axis transform, rebuilt by
     * updateScaleTransform.
     */
    private ArrayPointFloat3 nodePositions;
    
    private ArrayPointFloat3 nodeCoordinates;
    
    private NullMask nodeDataNullMask;
    
    private Array edgeColorArray;
    
    private NullMask edgeColorMask;
    
    private Array edgeLineWidthValues;
    
    private NullMask edgeLineWidthMask;
    
    private Array edgeLinePatternValues;
    
    private NullMask edgeLinePatternMask;
    
    private ArrayShort showRollupSymbolArray;
    
    private NullMask showRollupSymbolMask;
    
    private ArrayShort showChildArrowArray;
    
    private NullMask showChildArrowMask;
    
    private ArrayShort parentArrowArray;
    
    private NullMask parentArrowNullMask;
    
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
    
    private ITreeLayoutAlgorithm.TreeDirection treeDirection;
    
    /**
     * This is the axis perpendicular to the node plane, set by updateAxisIndices.
     */
    private int crossAxis;
    
    private int [] planeAxes;
    private int [] labelAxes;
    
    private boolean axesSwapped;
    
    private IDataArrayCollection nodeDataCollection;
    
    private IDataArrayCollection edgeDataCollection;
    
    private TreeCellSetAdapter cellSetAdapter;
    
    private boolean built;
    
    private boolean rollupEnabled;

    /**
     * computeNodeAnchor reads the level from this field, so it must be set before that call.
     */
    int currentLevel;
    
    
    private boolean updateScaleTransform(Context context)
    {
        boolean changed;
        double minScale;
        double xScale, yScale, zScale;
        Matrix4x4 fullMatrix = _matrix.getMatrix();
        
        // drop the translation part; only the scale is of interest here
        fullMatrix.setValue(0, 3, 0.0);
        fullMatrix.setValue(1, 3, 0.0);
        fullMatrix.setValue(2, 3, 0.0);
        xScale = fullMatrix.getXScale();
        yScale = fullMatrix.getYScale();
        zScale = fullMatrix.getZScale();
        if (getNodePlane() == TreeChartPlaneEnum.XY) {
            minScale = (xScale<yScale?xScale:yScale);
        }
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            minScale = (yScale<zScale?yScale:zScale);
        }
        else if (getNodePlane() == TreeChartPlaneEnum.XZ) {
            minScale = (xScale<zScale?xScale:zScale);
        }
        else
            throw new Error("invalid node plane enum");
        // Scale is made even within the node plane: both plane axes shrink to the smaller of their
        // two scales. For example, on the XY plane with scales (2, 4, 1), minScale is 2,
        // scaleTransform is (1, 0.5, 2) and its inverse is (1, 2, 0.5). The cross-axis scale never
        // affects minScale.
        Matrix4x4 scaleTransform = Matrix4x4.createScale(minScale/xScale,
                                                         minScale/yScale,
                                                         minScale/zScale);
        Matrix4x4 invScaleTransform = Matrix4x4.createScale(xScale/minScale,
                                                         yScale/minScale,
                                                         zScale/minScale);
        
        _axisTransform = createAxisTransform();
        // The axis order permutation is folded into the inverse, so one transform both permutes
        // and stretches the node coordinates.
        if (_axisTransform != null)
            invScaleTransform = invScaleTransform.multiply(_axisTransform);
        
        // A tolerance of 1e-8 keeps rounding noise in the view matrix from forcing a rebuild.
        changed = (_scaleTransform == null || !_scaleTransform.epsilonEquals(scaleTransform, 1.0E-8));
        if (!changed) {
            if (_nodes.getAttributeList().getDirtyFlag())
                changed = true;
            else if (_edges.getAttributeList().getDirtyFlag())
                changed = true;
            else {
                int i;
                // This expects _levelNodes and _levelEdges to already hold at least this many
                // levels, which ensureLevelCount provides.
                int n = cellSetAdapter.getNumLevels();
                
                for (i = 0; i < n; ++i) {
                    if (((TreeLevelManager) _levelNodes.elementAt(i)).getSceneNode().getAttributeList().getDirtyFlag()) {
                        changed = true;
                        break;
                    }
                    if (((TreeLevelManager) _levelEdges.elementAt(i)).getSceneNode().getAttributeList().getDirtyFlag()) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        
        if (textMode == TextModeEnum.BILLBOARD && getAutoScaleText()) {
            if (billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE) {
                // textSizeChanged runs on every billboard pass, even when changed is already true.
                // Its result only counts while built is false.
                boolean b = textSizeChanged(context);
                
                if (!changed && !built)
                    changed = b;
            }
            // _fullMatrix is non-null here, because changed can only be false when _scaleTransform
            // is set, and both are assigned together below.
            if (!changed)
                changed = !_fullMatrix.epsilonEquals(fullMatrix, 1.0E-8);
        }
        
        if (changed) {
            int i;
            int n = nodeCoordinates.getNumValues();
            
            // The array is rebuilt, and every slot holds a point before the transform writes into
            // the native array.
            nodePositions = new ArrayPointFloat3(new Dimensions(n));
            
            for (i = 0; i < n; ++i) {
                nodePositions.setValue(i, new PointFloat3());
            }
            
            invScaleTransform.transform(nodeCoordinates.getNativeArrayPointFloat3(), nodePositions.getNativeArrayPointFloat3());
            
            _scaleTransform = scaleTransform;
            _fullMatrix = fullMatrix;
            _scaleMatrix.setValue(_scaleTransform);
        }
        
        return changed;
    }
    
    
    /**
     * Nulling _scaleTransform makes the next updateScaleTransform report a change and recompute
     * nodePositions. This also sets built to true and clears layoutDirty.
     */
    private void clearCachedData()
    {
        layoutDirty = false;
        
        _scaleTransform = null;
        built = true;
        
        nodeDataCollection = null;
        edgeDataCollection = null;
        
        nodePositions = null;
        nodeDataNullMask = null;
        nodeScaleArray = null;
        nodeScaleNullMask = null;
        nodeColorValues = null;
        nodeColorMask = null;
        edgeDataArray = null;
        nodeStyleNullMask = null;
        edgeColorArray = null;
        edgeColorMask = null;
        edgeLineWidthValues = null;
        edgeLineWidthMask = null;
        edgeLinePatternValues = null;
        edgeLinePatternMask = null;
        borderColorValues = null;
        borderColorNullMask = null;
        showRollupSymbolArray = null;
        showRollupSymbolMask = null;
        showChildArrowArray = null;
        showChildArrowMask = null;
        parentArrowArray = null;
        parentArrowNullMask = null;
    }
    
    
    private void markLayoutDirty()
    {
        layoutDirty = true;
    }
    
    
    /**
     * Returns the node size with the axis order applied. This is the plain node size when there is
     * no scale array, or null when this node's scale is masked. Callers must handle null. A scalar
     * scale multiplies every axis; for example, size (1, 1, 1) with scale 3 gives (3, 3, 3).
     */
    private PointFloat3 computeNodeSize(int nodeIndex)
    {
        Array                    array;
        PointFloat3              basePt;
        PointFloat3              pt;
        float                    scale;
        
        basePt = new PointFloat3(getNodeSize());
        if (_axisTransform != null)
            _axisTransform.transform(basePt, basePt);
        if (nodeScaleArray == null)
            return basePt;
        
        if (nodeScaleNullMask != null && nodeScaleNullMask.getNull(nodeIndex))
            return null;
        pt = new PointFloat3(basePt);
        array = nodeScaleArray;
        // A point scale is copied before the axis transform so the source array is not modified in
        // place.
        if (array.getDataClass() == PointFloat3.class) {
            PointFloat3 scc = ((PointFloat3[]) array.getNativeArray())[nodeIndex];
            scc = new PointFloat3(scc);
            if (_axisTransform != null)
                _axisTransform.transform(scc, scc);
            pt.scale(scc);
        }
        else {
            if (array.getDataClass() ==  byte.class)
                scale = ((byte []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  short.class)
                scale = ((short []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  int.class)
                scale = ((int []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  float.class)
                scale = ((float []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  double.class)
                scale = (float) ((double []) array.getNativeArray())[nodeIndex];
            else
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "invalid data array type specified by nodeScaleIndex");
            pt.multiply(scale);
        }
        return pt;
    }    
    
    /**
     * Returns where an edge meets a node at currentLevel. A parent uses the style at currentLevel,
     * and a child uses the style at the next level. Nodes with style NONE anchor at their centre,
     * except for alternate label centring with CENTER labels.
     */
    PointFloat3 computeNodeAnchor(int
    nodeIndex, boolean parentNode, boolean altLabelCenter) {
        PointFloat3                   anchorPt;
        PointFloat3                   nodePt;
        PointFloat3                   shapeScale;
        int                           treeAxis;
        int                           level;
        float                         delta;
        boolean                       reversed;
        
        level = currentLevel;
        
        nodePt = nodePositions.getValue(nodeIndex);
        
        shapeScale = computeNodeSize(nodeIndex);
        
        treeAxis = treeDirection.getTreeAxis();
        TreeChartNodeStyleEnum style =  getNodeStyleAtLevel(nodeIndex, (parentNode ? level : level + 1));
        if (style == TreeChartNodeStyleEnum.NONE) {
            if (!altLabelCenter || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER)
                return new PointFloat3(nodePt);
        }
        
        // shift the anchor by half the node size along the tree axis
        if (treeAxis != crossAxis && shapeScale != null) {
            reversed = treeDirection.isReversed();
            delta = (shapeScale.getValue(treeAxis)/2f);
            // The sign flips once for a reversed tree and once for the child end. For example, a
            // size of 2 along the tree axis gives +1 for a parent and -1 for a child when the tree
            // is not reversed.
            if (reversed) {
                delta = -delta;
            }
            if (!parentNode) {
                delta = -delta;
            }
            anchorPt = new PointFloat3(nodePt);
            anchorPt.setValue(treeAxis, delta + anchorPt.getValue(treeAxis));
            return(anchorPt);
        }
        else
            return(new PointFloat3(nodePt));
    }
    
    
    /**
     * planeAxes holds the two in-plane axes and crossAxis the perpendicular one. Both arrays must
     * have at least two slots. An unmatched plane leaves them unchanged.
     */
    private void updateAxisIndices()
    {
        if (getNodePlane() == TreeChartPlaneEnum.XY) {
            planeAxes[0] = 0;
            planeAxes[1] = 1;
            crossAxis = 2;
        }
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            planeAxes[0] = 2;
            planeAxes[1] = 1;
            crossAxis = 0;
        }
        else if (getNodePlane() == TreeChartPlaneEnum.XZ) {
            planeAxes[0] = 0;
            planeAxes[1] = 2;
            crossAxis = 1;
        }
        // labelAxes is copied before the swap so label orientation does not depend on the tree
        // direction.
        labelAxes[0] = planeAxes[0];
        labelAxes[1] = planeAxes[1];
        
        // After a swap, planeAxes[1] is the tree axis. For example, on the YZ plane, (2, 1)
        // becomes (1, 2) when the tree runs along axis 2.
        if (treeDirection != null && treeDirection.getTreeAxis() == planeAxes[0]) {
            axesSwapped = true;
            int tmp = planeAxes[0];
            planeAxes[0] = planeAxes[1];
            planeAxes[1] = tmp;
        }
        else
            axesSwapped = false;
    }
    
    
    /**
     * Returns a permutation matrix for the axis order. It returns null for XYZ or an unlisted
     * order, so callers skip the transform entirely.
     */
    private Matrix4x4 createAxisTransform() 
    {
        Matrix4x4    axisTransform = null;
        double [] zxyTx = {
            0, 1, 0, 0,
            0, 0, 1, 0,
            1, 0, 0, 0,
            0, 0, 0, 1};
        
        double [] yzxTx = {
            0, 0, 1, 0,
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 0, 1};
        
        double [] yxzTx = {
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
        
        double [] zyxTx = {
            0, 0, 1, 0,
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 0, 1};
        
        double [] xzyTx = {
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 0,
            0, 0, 0, 1};
        
        AxisOrderEnum    axisOrder;
        
        axisOrder = getAxisOrder();
        
        if (axisOrder == AxisOrderEnum.XYZ)
            axisTransform = null;
        else if (axisOrder == AxisOrderEnum.ZXY)
            axisTransform = new Matrix4x4(zxyTx);
        else if (axisOrder == AxisOrderEnum.YZX)
            axisTransform = new Matrix4x4(yzxTx);
        else if (axisOrder == AxisOrderEnum.YXZ)
            axisTransform = new Matrix4x4(yxzTx);
        else if (axisOrder == AxisOrderEnum.ZYX)
            axisTransform = new Matrix4x4(zyxTx);
        else if (axisOrder == AxisOrderEnum.XZY)
            axisTransform = new Matrix4x4(xzyTx);
        
        return(axisTransform);
    }

    /**
     * Labels are aligned so the text sits on the far side of the anchor, e.g. a LEFT label is
     * right-aligned and a TOP label is bottom-aligned. An unlisted position keeps MIDDLE and
     * CENTER.
     */
    private void applyLabelAlignment(TreeChartLabelPositionEnum pos, TextAndFontAttributes attrs)
    {
        TextVerticalAlignmentEnum        vAlign;
        TextHorizontalAlignmentEnum      hAlign;
        
        vAlign = TextVerticalAlignmentEnum.MIDDLE;
        hAlign = TextHorizontalAlignmentEnum.CENTER;
        if (pos == TreeChartLabelPositionEnum.CENTER) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        else if (pos == TreeChartLabelPositionEnum.LEFT) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.RIGHT;
        }
        else if (pos == TreeChartLabelPositionEnum.RIGHT) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.LEFT;
        }
        else if (pos == TreeChartLabelPositionEnum.TOP) {
            vAlign = TextVerticalAlignmentEnum.BOTTOM;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        else if (pos == TreeChartLabelPositionEnum.BOTTOM) {
            vAlign = TextVerticalAlignmentEnum.TOP;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        
        // Values the user set are never overwritten. Computed values are marked CALCULATED so a
        // later call can replace them.
        if (attrs.getTextHorizontalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            attrs.getTextHorizontalAlignment().setValue(hAlign, AttributeSourceModeEnum.CALCULATED);
        if (attrs.getTextVerticalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            attrs.getTextVerticalAlignment().setValue(vAlign, AttributeSourceModeEnum.CALCULATED);
        
        if (attrs.getTextUpVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            PointFloat3 vector = new PointFloat3();
            vector.setValue(labelAxes[1], 1f);
            attrs.getTextUpVector().setValue(vector, AttributeSourceModeEnum.CALCULATED);
        }
        
        if (attrs.getTextBaselineVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            PointFloat3 vector = new PointFloat3();
            vector.setValue(labelAxes[0], 1f);
            attrs.getTextBaselineVector().setValue(vector, AttributeSourceModeEnum.CALCULATED);
        }
    }
    
    
    /**
     * This relies on the three level vectors having the same length, which addLevels keeps.
     */
    private void clearLevelGeometry()
    {
        int i,n;
        n = _levelNodes.size();
        _minusRollupSymbols.setField(null);
        _plusRollupSymbols.setField(null);
        
        _pickMapMinusRollupSymbols = null;
        _pickMapPlusRollupSymbols = null;
        for (i = 0; i < n; ++i) {
            ((TreeLevelManager) _levelNodes.elementAt(i)).clear();
            ((TreeLevelManager) _levelEdges.elementAt(i)).clear();
            ((TreeLevelManager) _levelNodeBorders.elementAt(i)).clear();
        }
    }
    
    
    private void ensureLevelCount()
    {
        int i;
        
        i = cellSetAdapter.getNumLevels();
        addLevels(i);
    }
    
    /**
     * The vectors only grow. A count at or below the current size adds nothing. All three are
     * appended together so index i names the same level in each.
     */
    private void addLevels(int numLevels)
    {
        int i;
        int count;
        GeometrySceneNode                           node;
        TreeLevelEdges                              edges;
        TreeLevelNodes                              nodes;
        
        count = numLevels - _levelNodes.size();
        for (i = 0; i < count; ++i) {
            nodes = new TreeLevelNodes();
            _levelNodes.add(new NodeLevelManager(nodes));
            
            edges = new TreeLevelEdges();
            _levelEdges.add(new EdgeLevelManager(edges));
            
            node = new GeometrySceneNode(null);
            _levelNodeBorders.add(new TreeLevelManager(node));
        }
    }
    
    
    private boolean isChildArrowVisible(int nodeIndex)
    {
        // With no per-node array the chart-wide setting applies. A masked node shows no arrow, and
        // any non-zero value shows one.
        if (showChildArrowArray == null)
            return(getShowChildArrows());
        if (showChildArrowMask != null && showChildArrowMask.getNull(nodeIndex))
            return(false);
        return(showChildArrowArray.getValue(nodeIndex) != 0);
    }
    
    
    private boolean isParentArrowVisible(int nodeIndex)
    {
        // This follows the same rules as isChildArrowVisible: the chart-wide setting, masked means
        // hidden, non-zero means visible.
        if (parentArrowArray == null)
            return(getShowParentArrows());
        if (parentArrowNullMask != null && parentArrowNullMask.getNull(nodeIndex))
            return(false);
        return(parentArrowArray.getValue(nodeIndex) != 0);
    }
    
    private boolean isRollupSymbolVisible(int nodeIndex)
    {
        // A disabled rollup hides every symbol, whatever the per-node array says.
        if (!rollupEnabled)
            return(false);
        
        // rollupEnabled is always true here, so with no per-node array every symbol shows.
        if (showRollupSymbolArray == null)
            return(rollupEnabled);
        
        if (showRollupSymbolMask != null && showRollupSymbolMask.getNull(nodeIndex))
            return(false);
        
        return(showRollupSymbolArray.getValue(nodeIndex) != 0);
    }
    
    
    /**
     * Records only the first selected scene node, its first cell set and that set's first cell.
     * Any missing piece throws an Error.
     */
    private class SelectedItem
    {
        private ISceneNode           sceneNode;
        
        private int                  cellSetIndex;
        
        private int                  cellIndex;
        
        public SelectedItem(ISelectionList selectionList)
        {
            ISceneNode sn;
            ISelectedSceneNode selectedSceneNode;
            ISelectedCellSet   cellSet;
            
            if (selectionList == null)
                throw new Error("the selection list was null");

            selectedSceneNode = selectionList.getSelectedSceneNode(0);
            if (selectedSceneNode == null)
                throw new Error("the selected scene node is null");
            
            sn = selectedSceneNode.getSceneNode();
            if (sn == null)
                throw new Error("the selected scene node is null");
            
            cellSet = selectedSceneNode.getSelectedCellSet(0);
            if (cellSet == null)
                throw new Error("the selected scene node is null");
            sceneNode = sn;
            cellSetIndex = cellSet.getIndex();
            cellIndex = cellSet.getSelectedCell(0);
        }

        public ISceneNode getSceneNode() { return(sceneNode); }
        
        public int getCellSetIndex() { return(cellSetIndex); }
        
        public int getCellIndex() { return(cellIndex); }
    }
    
    
    private class TreeLevelManager
    {
        protected GeometrySceneNode _sceneNode;
        protected GeometryBuilder.PickMap _pickMap;
        
        protected ShapeBuilder _builder;
        
        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            _sceneNode = sceneNode;
        }
        
        public GeometrySceneNode getSceneNode() { return(_sceneNode);  }
        
        public GeometryBuilder.PickMap getPickMap() { return(_pickMap);  }
        
        public void setBuilder(ShapeBuilder builder) { _builder = builder; }
        
        public ShapeBuilder getBuilder() { return(_builder);  }
        
        
        /**
         * Moves the builder's field and pick map onto the scene node once. Dropping the builder
         * makes a repeat call keep the current geometry.
         */
        public void createGeometry() 
        {
            if (_builder  != null) {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;
            }
        }
        
        
        /**
         * Removes the geometry and pick map, and discards any pending builder.
         */
        public void clear()
        {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }
        
    }
    
    private class NodeLevelManager extends TreeLevelManager
    {
        private TreeLevelNodes treeLevelNodes;
    
        public NodeLevelManager(TreeLevelNodes treeNodes)
        {
            super(treeNodes);
            
            treeLevelNodes = treeNodes;
        }
        
        
        /**
         * Uses the builder most recently given to setBuilder. After createGeometry or clear, that
         * builder is null.
         */
        public void setImageMapArea(int type, IDataArrayCollection args)
        {
            treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, type, args);
        }
        
        public void initTemplates()
        {
            treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }
        
        
        public TreeLevelNodes getTreeLevelNodes() { return(treeLevelNodes); }
        
    }
    
    
    private class EdgeLevelManager extends TreeLevelManager
    {
        private TreeLevelEdges treeLevelEdges;
        
        public EdgeLevelManager(TreeLevelEdges treeEdges)
        {
            super(treeEdges);
            
            treeLevelEdges = treeEdges;
        }
        
        
        public void setImageMapArea(int type, IDataArrayCollection args)
        {
            treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, type, args);
        }
        
        
        public void initTemplates()
        {
            treeLevelEdges.getLabelTemplateAttributes().initTemplate();
            treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
        }
        
        
        public TreeLevelEdges getTreeLevelEdges() { return(treeLevelEdges); }
        
    }
}
