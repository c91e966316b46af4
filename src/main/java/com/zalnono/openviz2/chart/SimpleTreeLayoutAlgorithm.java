package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * This class implements the ITreeLayoutAlgorithm interface.  It performs
 * the layout of a tree emphasizing the height of the tree as opposed to 
 * its width.  It also strives to reuse the value that is returned by
 * the getNodeSize() method.
 */    
public class SimpleTreeLayoutAlgorithm extends TreeLayoutAlgorithm implements IClassicTreeLayoutAlgorithm
{
    /** Scale for node spacing.  Default 1.5 */
    protected double _nodeSpacingScale = 1.5;
    /** Scale for level spacing.  Default 1.5 */
    protected double _levelSpacingScale = 1.5;
    /** Method for calculating level spacing.  Default LOCAL. */
    protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;
    /** Orientation of tree.  Default TOP_TO_BOTTOM. */
    protected TreeOrientationEnum _treeOrientation = TreeOrientationEnum.TOP_TO_BOTTOM;

    private TreeUtil treeUtil;
    private double[] nodeWidths;
    private double[] levelPositions;
    private float minNodeWidth;
    private ArrayPointFloat3 nodePositions;

    /**
     * Constructs a SimpleTreeLayoutAlgorithm with the default spacing.
     */
    public SimpleTreeLayoutAlgorithm()
    {
        // default orientation is reverse so root at top
        _xAxis = 0;
        // These values must match updateAxes() for TOP_TO_BOTTOM, the default _treeOrientation.
        // Otherwise the first layout would disagree with the stated orientation.
        _yAxis = 1;
        _zAxis = 2;
        _reversed = true;
    }
    
    /**
     * Returns the factor used to adjust the width of each node before applying the level
     * spacing.  This is used to adjust the overall width of the tree.
     */
    public synchronized double getNodeSpacingScale() 
    { 
        return _nodeSpacingScale;
    }
    
    /** 
     * Sets the factor used to adjust the width of each node.  Setting this to a value > 1.0 will
     * make the tree wider.  Setting it to a value < 1.0 will make the tree narrower.
     */
    public synchronized void setNodeSpacingScale(double scale) 
    {
        // An unchanged value returns early, so markDirty() is not called and no relayout is
        // triggered.
        if (scale == _nodeSpacingScale)
            return;
        
        _nodeSpacingScale = scale;
        markDirty();
    }
    
    /**
     * Determines how the spacing between levels in the tree are computed.  If set to "fixed", then
     * all nodes in a particular level are spaced the same distance from the next level
     * even though the height of the individual node my vary.  If set to "local", then
     * the height of the largest node in a particular layer is used to compute the spacing between
     * that layer and the next layer.
     */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum method) 
    {
        // Null is ignored and the previous method is kept.
        if (method == null || method.equals(_levelSpacingCalcMethod))
            return;
            
        _levelSpacingCalcMethod = method; 
        markDirty();
    }
    
    /**
     * Returns the method used to calculate the spacing between layers.
     */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod() 
    {
        return _levelSpacingCalcMethod;
    }

    /**
     * Returns the factor used to adjust the height of each level before applying the level
     * spacing.  This is used to adjust the overall height of the tree.
     */
    public double getLevelSpacingScale() 
    { 
        return _levelSpacingScale;
    }

    /** 
     * Sets the factor used to adjust the height of each level.  Setting this to a value > 1.0
     * will make the tree taller.  Setting it to a value < 1.0 will make the tree shorter.
     */
    public void setLevelSpacingScale(double scale) 
    {
        if (scale == _levelSpacingScale)
            return;
    
        _levelSpacingScale = scale;
        markDirty();
    }

    /**
     * Returns the orientation that is used to map the tree to the coordinate system.
     */
    public TreeOrientationEnum getTreeOrientation() 
    {
        return _treeOrientation;
    }

    /**
     * Sets the orientation that is used to map the tree to the coordinate system.
     */
    public void setTreeOrientation(TreeOrientationEnum orientation) 
    {
        // Compared by identity. updateAxes() runs before markDirty() so the next layout uses the
        // new axes.
        if (orientation == _treeOrientation)
            return;

        _treeOrientation = orientation;
        updateAxes();
		markDirty();
    }
        
    /**
     * Returns how each level of the tree is mapped onto the coordinate system.
     */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
    {
        // The level axis is _yAxis. _reversed says whether the root gets the highest level
        // position.
        return new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed);
    }

    /**
     * Performs the layout of the tree.
     */    
    public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt treeData) 
    {
        // make tree util
        treeUtil = new TreeUtil(treeData);

        // get root node
        int root = treeUtil.getRootNode();
        // A negative root means the tree has no nodes.
        if (root < 0)
            throw new Error("there are no nodes in the tree");

        // get number of nodes
        int numNodes = treeUtil.getMaxNode() + 1;

        // init positioning
        initLayout(numNodes, root);
        
        // create positions
        nodePositions = new ArrayPointFloat3(new Dimensions(numNodes));

        // start making the tree
        double xShift = nodeWidths[root] / 2.0;
        
        // place the root node
        PointFloat3 pt = new PointFloat3();
        // Node ids index the arrays directly, which is why numNodes is getMaxNode() + 1. The root
        // is centred on its subtree span. For example, children with subtree widths 2 and 4 put
        // the root at x = 3 and the children at 1 and 4.
        pt.setValue(_xAxis, (float)xShift); 
        pt.setValue(_yAxis, (float)levelPositions[0]);  
        nodePositions.setValue(root, pt);

        // start processing children
        double xPos = 0.0;
        
        // get iterator for children
        TreeIterator it = treeUtil.childNodeIterator(root);
        
        while (it.hasMoreNodes())
        {
            int child = it.nextNode();
            placeSubtree(child, xPos, 1);
            // nodeWidths holds the width of a child's whole subtree after initLayout(), so
            // siblings sit side by side without overlapping.
            xPos += nodeWidths[child];
        }
        
        return new ITreeLayoutAlgorithm.Result(nodePositions);
    }
    
    //==========================================================
    // ** ALL METHODS BELOW ASSUME Y AXIS IS ORIENTED FROM ROOT DOWN
    //==========================================================
    
    private void placeSubtree(int node, double xShift, int level)
    {
        // Each node is centred within the span [xShift, xShift + nodeWidths[node]] given to it by
        // its parent.
        double thisXPos = xShift + nodeWidths[node] / 2.0;
        
        // place this node
        PointFloat3 pt = new PointFloat3();
        pt.setValue(_xAxis, (float)thisXPos); 
        pt.setValue(_yAxis, (float)levelPositions[level]);  
        nodePositions.setValue(node, pt);

        // start processing children
        double xPos = xShift;
        
        // get iterator for children
        TreeIterator it = treeUtil.childNodeIterator(node);
        
        while (it.hasMoreNodes())
        {
            int child = it.nextNode();

            // Children are laid out left to right from the parent's left edge, one level further
            // from the root.
            placeSubtree(child, xPos, level + 1);
            xPos += nodeWidths[child];
        }
    }
    
    private void initLayout(int numNodes, int root)
    {
        nodeWidths = new double[numNodes];
        minNodeWidth = 0;
        boolean minNodeWidthSet = false;
        float minLayerHeight = 0;
        boolean minLayerHeightSet = false;

        for (int node = 0; node < numNodes; node++)
        {
            // get the presized nodesize
            PointFloat3 size = getNodeSize(node);
            float nodeWidth = 0;
            if (size != null)
                nodeWidth = size.getValue(_xAxis);
            
            // Only positive sizes count toward the minimum. A missing or zero size never becomes
            // the minimum.
            if (nodeWidth > 0 && (!minNodeWidthSet || nodeWidth < minNodeWidth))
            {
                minNodeWidth = nodeWidth;
                minNodeWidthSet = true;
            }
            
            float nodeLayerHeight = 0;
            if (size != null)
                nodeLayerHeight = size.getValue(_yAxis);
                
            if (nodeLayerHeight > 0 && (!minLayerHeightSet || nodeLayerHeight < minLayerHeight))
            {
                minLayerHeight = nodeLayerHeight;
                minLayerHeightSet = true;
            }
            
            // Stored widths are scaled by _nodeSpacingScale. minNodeWidth holds the raw value.
            nodeWidths[node] = nodeWidth * _nodeSpacingScale;
        }

        // Thrown if no node has a positive width, or if no node has a positive height.
        if (!minLayerHeightSet || !minNodeWidthSet)
            throw new Error("all nodes have a zero width and height, cannot layout tree");
            
        // determine number of layers
        int numLayers = treeUtil.getNumLevels();
        // The layer array must not be empty, because layer 0 is read just below.
        if (numLayers == 0)
            throw new Error("there are no layers in the tree"); 
            
        // initialize layer heights to minNodeHeight
        float[] layerHeights = new float[numLayers];
        
        // initialize layer heights
        for (int i = 0; i < numLayers; i++)
            layerHeights[i] = minLayerHeight;

        // update layer height for root node
        PointFloat3 size = getNodeSize(root);
        float layerHeight = 0;
        if (size != null)
            layerHeight = size.getValue(_yAxis);
        
        // The root's layer is set here because calculateNodeWidth() only updates layers from 1
        // down, from the children it visits.
        if (layerHeight > layerHeights[0])
            layerHeights[0] = layerHeight;

        // calculate the width of each node
        calculateNodeWidth(root, 1, layerHeights);
        
        // compute the level spacing
        computeLevelSpacing(numLayers, layerHeights);
    }


    /**
     * Works from the deepest layer up. Each layer gets a band 2 × spacing wide, and its position
     * is the band's middle. With FIXED, scale 1.5 and three layers: deepest layer 1.5, middle 4.5,
     * root 7.5.
     */
    private void computeLevelSpacing(int numLayers, float[] layerHeights) 
    {
        levelPositions = new double[numLayers];

        // walk up the layers
        double pos = 0.0;
    
        for (int layer = numLayers - 1; layer >= 0; layer--)
        {
            double spacing;
            
            // Compared by identity against the two known methods. LOCAL scales the tallest node
            // height of the layer, while FIXED uses the scale alone and ignores node heights.
            if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL)
                spacing = layerHeights[_reversed ? layer : numLayers - layer - 1] * _levelSpacingScale;
            else if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED)
                spacing = _levelSpacingScale;
            else 
                // should only get here if a bogus mode is selected, other valid methods will be caught above
                throw new Error("unknown level spacing calculation method");
                    
            int index = layer;
            // When _reversed is true, layer 0 keeps the largest position. Otherwise the index is
            // mirrored, so the root gets the smallest.
            if (!_reversed)
                index = numLayers - layer - 1;

            levelPositions[index] = pos + spacing;

            pos += spacing * 2;
        }
    }
     
    
    /** 
     * Calculate the node width for this node and all of its children.
     * Recursively walks tree and creates larger node widths based on the
     * sizes of the children node, if needed.
     */
    protected double calculateNodeWidth(int node, int level, float[] layerHeights)
    {
        // get this nodes children
        ArrayInt children = treeUtil.getChildNodes(node);
        int numChildren = children.getNumValues();
        
        if (numChildren == 0)
        {
            // leaf node ; return current width or minimum width if zero
            double thisNodeWidth = nodeWidths[node];

            // A zero-width leaf takes minNodeWidth, so every leaf gets some room.
            if (Common.isZero(thisNodeWidth) )
            {
                thisNodeWidth = minNodeWidth;
                nodeWidths[node] = thisNodeWidth;
            }
            return thisNodeWidth;
        }
        
        // node with children, compute sum of children sizes
        double childWidthSum = 0.0;
                
        for (int i = 0; i < numChildren; i++)
        {
            int child = children.getValue(i);
            double childWidth = calculateNodeWidth(child, level + 1, layerHeights);
            childWidthSum += childWidth;

            // update the corresponding height array to contain the height of the 
            // tallest node in this layer
            PointFloat3 size = getNodeSize(child);
            float layerHeight = 0;
            if (size != null)
                layerHeight = size.getValue(_yAxis);

            // layerHeights[level] ends up as the tallest child height seen at that depth. It never
            // drops below its starting minimum.
            if (layerHeight > layerHeights[level]) 
                layerHeights[level] = layerHeight;
        }
        
        // if parent node is larger than the sum of descendents, increase descendent
        // node sizes evenly
        if ( nodeWidths[node] > childWidthSum) 
        {

            // A parent wider than its children spreads the surplus evenly among them. For example,
            // parent 10 with children 2 and 4 gives each child +2, for widths 4 and 6. The node
            // keeps its own width, and that width is returned.
            double childWidthAdjustment = (nodeWidths[node] - childWidthSum) / numChildren;
        
            // add an equal share of the width increment to each child and all of its children - which
            // will add width increment to many grandchildren of the parent
            for (int i = 0; i < numChildren; i++)
                addWidthToSubtree(children.getValue(i), childWidthAdjustment);
                
            // return the node's own width
            return nodeWidths[node];
        }
        else
        {
            // set to size of children
            nodeWidths[node] = childWidthSum;
            // Otherwise the node grows to cover its children, so a parent's width is never less
            // than its children's total.
            return childWidthSum;
        }         
    }
    
    private void addWidthToSubtree(int node, double widthIncrement)
    {
        // add width to node
        nodeWidths[node] += widthIncrement;
            
        // add to children
        ArrayInt children = treeUtil.getChildNodes(node);
        int numChildren = children.getNumValues();
        
        // The increment is split among children at each depth. For example, +2 on a node with two
        // children gives +1 to each child, and +0.5 to each of a child's two children. On a leaf
        // this divides by zero, which for a double gives infinity, not an exception, and the loop
        // below does not run.
        widthIncrement /= numChildren;
        
        for (int i = 0; i < numChildren; i++)
        {
            int child = children.getValue(i);
                addWidthToSubtree(child, widthIncrement);
        }
    }

   /**
    * update x and y axis values based on orientation setting 
    */
    private void updateAxes()
    {
        // Only the four known orientations change the axes. Any other value leaves them as they
        // were.
        if (_treeOrientation == TreeOrientationEnum.TOP_TO_BOTTOM)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = true;
        }
        else if (_treeOrientation == TreeOrientationEnum.BOTTOM_TO_TOP)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.LEFT_TO_RIGHT)
        {
            // Horizontal orientations swap the axes, so levels run along axis 0 and siblings
            // spread along axis 1.
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.RIGHT_TO_LEFT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = true;
        }

    }
    
}

/*@object  SimpleTreeLayoutAlgorithm
Performs the layout of a tree emphasizing the height of the tree as opposed to its
width.

<p>  It strives to reuse the value that is returned by the <tt>getNodeSize()</tt>
method.

*/

/*@property double  nodeSpacingScale Factor used to adjust the width of each node before applying the level spacing.
 * This is used to adjust the overall width of the tree.  /Java*/

/*@property TreeChartLevelSpacingCalcEnum levelSpacingCalcMethod Method for calculating spacing between levels. /Java*/

/*@property double levelSpacingScale Factor used to adjust the height of each level before applying the level spacing.
 * This is used to adjust the overall height of the tree. /Java*/

/*@property TreeOrientationEnum  treeOrientation The orientation that is used to map the tree to the coordinate system.
* /Java*/
/*end*/
