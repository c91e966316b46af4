package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * The <code>ClassicTreeLayoutAlgorithm</code> class implements the classic
 * tree layout algorithm.
 */
public class ClassicTreeLayoutAlgorithm extends TreeLayoutAlgorithm implements IClassicTreeLayoutAlgorithm {

    //////////////////////////////////////////////////////////////////
    // Member data.
    //////////////////////////////////////////////////////////////////

    protected double _nodeSpacingScale = 1.5;
    protected double _levelSpacingScale = 1.5;
    protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;
    protected TreeOrientationEnum _treeOrientation = TreeOrientationEnum.TOP_TO_BOTTOM;
    
    private TreeUtil treeUtil;
    private double[] levelBounds;
    private double[] levelHeights;
    private float minNodeWidth;
    private float minNodeHeight;
    private double[] scaledNodeWidths;
    private double[] nodeCenters;
    
    /**
     * Create a new ClassicTreeLayoutAlgorithm object with default values.
     */
    public ClassicTreeLayoutAlgorithm() {
	// Matches the TOP_TO_BOTTOM branch of updateAxisMapping, the default orientation. Change both
	// together.
	_xAxis = 0;
	_yAxis = 1;
	_zAxis = 2;
	_reversed = true;
    }
    
    /**
     * Get the node spacing scale.
     * 
     * @return node spacing scale
     */
    public synchronized double getNodeSpacingScale() {
	return _nodeSpacingScale;
    }

    /**
     * Set the node spacing scale.  The node spacing scale specifies how much
     * horizontal space to allocate to each node, it is scaled by
     * the node width.  A value of 1.0 means that each node is allocated
     * exactly its own width.  The default scale is 1.5.
     * 
     * @param spacing node spacing scale
     */
    public synchronized void setNodeSpacingScale(double spacing) {
	if (spacing == _nodeSpacingScale)
	    return;
        _nodeSpacingScale = spacing;
	markDirty();
    }

    /**
     * Set the level spacing calculation method.  The level spacing calculation
     * method specifies how the spacing between levels is computed.
     *
     * @param method level spacing calculation method
     */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum method) {
        if (method == null || method.equals(_levelSpacingCalcMethod)) 
            return;
        _levelSpacingCalcMethod = method;
        markDirty();
    }

    /**
     * Get the level spacing calculation method.
     *
     * @return level spacing calculation method
     */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod() {
        return _levelSpacingCalcMethod;
    }

    /**
     * Get the level spacing scale.
     *
     * @return level spacing scale
     */
    public double getLevelSpacingScale() {
        return _levelSpacingScale;
    }

    /**
     * Set the level spacing scale.  The level spacing scale specifies how much
     * vertical space to allocate between levels.  The spacing can be specified
     * either in world units or as a fraction of the maximum height of the
     * nodes on that level.  The default scale is 1.5.
     *
     * @param spacing level spacing scale
     */
    public void setLevelSpacingScale(double spacing) {
        if (spacing == _levelSpacingScale)
            return;
        _levelSpacingScale = spacing;
        markDirty();
    }

    /**
     * Get the tree orientation.
     *
     * @return tree orientation
     */
    public TreeOrientationEnum getTreeOrientation() {
        return _treeOrientation;
    }

    /**
     * Set the tree orientation.  The tree orientation specifies which direction
     * in world space the tree grows.
     *
     * @param orientation tree orientation
     */
    public void setTreeOrientation(TreeOrientationEnum orientation) {
        // Compared by reference. A null orientation is stored and matches no branch in
        // updateAxisMapping, so the previous axis mapping stays.
        if (orientation == _treeOrientation)
            return;
        _treeOrientation = orientation;
        updateAxisMapping();
        markDirty();
    }
    
    /**
     * Get the axis along which the levels are laid out and whether
     * the levels run in reversed order along it.
     */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection() {
        return new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed);
    }
    
    /**
     * Get the coordinates for each node in the tree.
     * 
     * @param tree tree structure
     * @return the result, containing the coordinates of each node
     */
    public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt tree) {
	// Holds the tree for the helpers below. All layout state lives in fields rebuilt on each call.
	treeUtil = new TreeUtil(tree);

        // Determine the number of levels in the tree and the index of the root.
	int numLevels = treeUtil.getNumLevels();	
	int rootNode = treeUtil.getRootNode();
	// A negative root index means the tree is empty.
	if (rootNode < 0)
		throw (new Error("there are no nodes in the tree"));
	
	// Create the node centers array.
	int nodeCount = treeUtil.getMaxNode() + 1;
	// Per-node arrays are indexed by node id, so they are sized maxNode+1 even if ids are sparse.
	nodeCenters = new double[nodeCount];
	
	// Compute the node sizes and create the scaled node widths array.
	scaledNodeWidths = new double[nodeCount];
	// Must run before levelHeights is filled and before layout, since it sets minNodeHeight and
	// scaledNodeWidths.
	computeNodeSizes();
	
	// Initialize the level bounds.
	levelBounds = new double[numLevels];
	for (int level = 0; level < numLevels; level++) {
	    levelBounds[level] = 0;
	}
	
	// Initialize the level heights.
	levelHeights = new double[numLevels];
	for (int level = 0; level < numLevels; level++) {
	    // Each level starts at the smallest positive node height, so a level of zero-height nodes
	    // still gets spacing.
	    levelHeights[level] = minNodeHeight;
	}
	
	// Start the root node at the world origin, then setup the positions
	// of the subtree descending from the root.
	nodeCenters[rootNode] = 0;
	layoutSubtree(rootNode, 0, numLevels);

	// Now that the horizontal locations of the nodes have been computed,
	// get the vertical locations of each level.
	double[] levelOffsets = computeLevelOffsets();

	// Create the vector of coordinates.
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(nodeCount));

	for (int level = 0; level < numLevels; level++) {
	    TreeIterator iterator = treeUtil.levelIterator(level);
	    while (iterator.hasMoreNodes()) {
		int nextNode = iterator.nextNode();
		PointFloat3 pf = new PointFloat3();
		pf.setValue(_xAxis, (float)nodeCenters[nextNode]);
		// For LEFT_TO_RIGHT and RIGHT_TO_LEFT the axes are swapped, so levels run along x.
		pf.setValue(_yAxis, (float)levelOffsets[level]);
		points.setValue(nextNode, pf);
	    }    
	}

	return new ITreeLayoutAlgorithm.Result(points);
    }

    /**
     * Lays out the subtree rooted at node depth-first. Children are placed left to right and
     * centered under the parent, and the parent is then moved over the mean of their centers.
     * Clipping to levelBounds keeps a subtree from overlapping anything already placed on the same
     * level.
     */
    private void layoutSubtree(int node, int level, int numLevels) {
	// Get the current left edge and clip to the end of current level.
	double left = nodeCenters[node] - scaledNodeWidths[node]/2;
	// levelBounds[level] is the right edge of the last node placed on this level. For example, a
	// node of scaled width 2 centered at 1 has left edge 0; with a bound of 3 it moves to left
	// edge 3 and center 4.
	if (left < levelBounds[level])
	    left = levelBounds[level];

	// Get center of the parent node as if current node was leaf node.
	double centerOfParent = left + scaledNodeWidths[node]/2;

	// Layout the child nodes.
	int childLevel = level + 1;
	double sizeOfChildren = 0;
	ArrayInt childNodes = treeUtil.getChildNodes(node);
	int numValues = childNodes.getNumValues();
	for (int j = 0; j < numValues; j++) {
	    int child = childNodes.getValue(j);
	    sizeOfChildren += scaledNodeWidths[child];

	    PointFloat3 nodeSize = getNodeSize(child);
	    float childHeight = 0;
	    if (nodeSize != null)
		childHeight = nodeSize.getValue(_yAxis);
	    // Records the tallest child on each level. LOCAL level spacing reads this.
	    if (childHeight > levelHeights[childLevel])
		levelHeights[childLevel] = childHeight;
	}
	// Set the left edge of first child node and layout the children.
	double lastLeaf;
	// Centers the row of children under the parent. For example, with the parent at 5 and children
	// of widths 2 and 4, the row spans 2..8 and the centers are 3 and 6.
	double nextNode = centerOfParent - sizeOfChildren/2;
	for (int j = 0; j < numValues; j++) {
	    int child = childNodes.getValue(j);
	    nodeCenters[child] = nextNode + scaledNodeWidths[child]/2;
	    layoutSubtree(child, childLevel, numLevels);
	    nextNode += scaledNodeWidths[child];
	}
	
	// If there are any leaf nodes on children levels, adjust their positions.
	if (level < numLevels - 1) {
	    boolean inLeaf = false;
	    lastLeaf = 0;
	    for (int j = 0; j < numValues; j++) {
		int child = childNodes.getValue(j);
		if (treeUtil.isLeaf(child)) {
		    if (!inLeaf) {
			// Holds the index of the sibling just before the run, or -1 when the run starts at the
			// first child.
			lastLeaf = j - 1;
			inLeaf = true;
		    }
		} else {
		    if (inLeaf) {
			if (lastLeaf < 0)	// this is a leftmost node
			    packNodesLeft(childNodes, (int)lastLeaf, j);
			else
			    spreadNodes(childNodes, (int)lastLeaf, j);
			inLeaf = false;
		    }
		}
	    }
	    // An all-leaf row (lastLeaf < 0) is left as laid out above.
	    if (inLeaf && lastLeaf >= 0)
		spreadNodes(childNodes, (int)lastLeaf, numValues-1);
	}

	// Now that the children nodes have been allocated, re-position node
	// at the average of the child node centers.
	if (numValues > 0) {
	    double sumValues = 0;
	    for (int j = 0; j < numValues; j++) {
		int child = childNodes.getValue(j);
		sumValues += nodeCenters[child];
	    }
	    // For example, children at 3 and 6 put the parent at 4.5. A leaf keeps centerOfParent from
	    // its clipped left edge.
	    centerOfParent = sumValues / numValues;
	}
	
	// Now that child node allocation is complete, position this node.
	nodeCenters[node] = centerOfParent;

	// Update structure's current level bounds.
	levelBounds[level] = centerOfParent + scaledNodeWidths[node]/2;
    }

    /**
     * Moves the entries strictly between positions from and to so they are evenly spaced in the
     * free space between those two nodes' edges. The endpoints never move. For example, with gap
     * 2, startX 2, the right neighbour's left edge at 12 and two nodes of width 2: spacing =
     * (10-4)/3 = 2, giving centers 5 and 9.
     */
    private void spreadNodes(ArrayInt nodes, int from, int to) {
	int fromNode = nodes.getValue(from);
	int toNode = nodes.getValue(to);
	int gap = to - from - 1;
	if (gap < 1)
	    return;
	
	double startX = nodeCenters[fromNode] + scaledNodeWidths[fromNode]/2;
	double gapSpace = nodeCenters[toNode] - scaledNodeWidths[toNode]/2 - startX;
	double nodesWidth = 0;
	for (int k = from + 1; k < to; k++) {
	    int node = nodes.getValue(k);
	    nodesWidth += scaledNodeWidths[node];
	}
	double spacing = (gapSpace - nodesWidth)/(gap + 1);

	double nextX = startX;
	for (int k = from + 1; k < to; k++) {
	    int node = nodes.getValue(k);
	    double center = nextX + (spacing + scaledNodeWidths[node]/2);
	    nodeCenters[node] = center;
	    nextX = center + scaledNodeWidths[node]/2;
	}
    }

    /**
     * Places entries to-1 down to from+1 edge to edge, right to left, ending at the left edge of
     * the entry at to, with no spacing. For example, with a left edge of 10 and widths of 2, the
     * centers are 9 and 7.
     */
    private void packNodesLeft(ArrayInt nodes, int from, int to) {
	int lastNode = nodes.getValue(to);
	double left = nodeCenters[lastNode] - scaledNodeWidths[lastNode]/2;
	for (int k = to - 1; k > from; k--) {
	    int node = nodes.getValue(k);
	    nodeCenters[node] = left - scaledNodeWidths[node]/2;
	    left -= scaledNodeWidths[node];
	}
    }

    /**
     * Width is read on _xAxis and height on _yAxis, so the orientation decides which size
     * component is which. A null size counts as zero. The minimums consider only positive values.
     */
    private void computeNodeSizes() {
	minNodeWidth = 0;
	boolean minWidthFound = false;
	minNodeHeight = 0;
	boolean minHeightFound = false;
	int n = scaledNodeWidths.length;
	for (int i = 0; i < n; i++) {
	    PointFloat3 nodeSize = getNodeSize(i);
	    float width = 0;
	    if (nodeSize != null)
		width = nodeSize.getValue(_xAxis);
	    if (    width > 0 &&
		    (!minWidthFound || width < minNodeWidth)) {
		minNodeWidth = width;
		minWidthFound = true;
	    }
	    float height = 0;
	    if (nodeSize != null)
		height = nodeSize.getValue(_yAxis);
	    if (    height > 0 &&
		    (!minHeightFound || height < minNodeHeight)) {
		minNodeHeight = height;
		minHeightFound = true;
	    }
	    // For example, width 2 at scale 1.5 gives 3.
	    scaledNodeWidths[i] = width * _nodeSpacingScale;
	}
	// Throws if either no positive width or no positive height exists, not only when both are
	// missing.
	if (!minHeightFound || !minWidthFound)
	    throw (new Error("all nodes have a zero width and height, cannot layout tree"));
    }
    
    /**
     * Walks from the deepest level up. Each level gets a band of 2*nextY, and its offset is the
     * band's middle. For example, with LOCAL spacing, scale 1.5, heights 1 and 2 for levels 0 and
     * 1 and _reversed true, level 1 is at 3 and level 0 is at 7.5.
     */
    private double[] computeLevelOffsets() {

	int n = levelHeights.length;
	double[] levelOffsets = new double[n];
	double currentY = 0;
	double nextY;
	for (int i = n - 1; i >= 0; i--) {
                
        if(_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL) {
	        nextY = levelHeights[i] * _levelSpacingScale;
        } else if(_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED) {
            // In FIXED mode the scale is a world-unit half band and does not depend on node
            // heights.
            nextY = _levelSpacingScale;
        } else {            
            throw new Error("unknown level spacing calculation method");                
        }
        
	int index;
	if (_reversed) {
	    index = i;
	} else {
	    index = n - i - 1;
	}
	levelOffsets[index] = currentY + nextY;
	currentY += 2 * nextY;
    }
	return levelOffsets;
    }
    
    /**
     * LEFT_TO_RIGHT and RIGHT_TO_LEFT swap x and y so levels advance along x. _reversed decides
     * whether the root gets the largest offset.
     */
    private void updateAxisMapping() {
        if(_treeOrientation == TreeOrientationEnum.TOP_TO_BOTTOM) {
            _xAxis = 0;
    	    	_yAxis = 1;
    	    	_zAxis = 2;
    	    	_reversed = true;            
        } else if(_treeOrientation == TreeOrientationEnum.BOTTOM_TO_TOP) {
            _xAxis = 0;
    	    	_yAxis = 1;
    	    	_zAxis = 2;
    	    	_reversed = false;            
        } else if(_treeOrientation == TreeOrientationEnum.LEFT_TO_RIGHT) {
            _xAxis = 1;
    	    	_yAxis = 0;
    	    	_zAxis = 2;
    	    	_reversed = false;              
        } else if(_treeOrientation == TreeOrientationEnum.RIGHT_TO_LEFT) {
            _xAxis = 1;
    	    	_yAxis = 0;
    	    	_zAxis = 2;
    	    	_reversed = true;              
        }
    }
}
