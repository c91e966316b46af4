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
 * A layout algorithm that lays out a tree in a sequence of annular rings. All of the descendents of each node are 
 * positioned on a ring (i.e. they are all the same distance away from their parent). 
 * 
 * <P><DL><DT><B>Warning:</B></DT><DD>
 * This class is not intended to be instantiated directly by applications. It is intended to be instantiated as a 
 * component of a chart.
 * </DD></DL>
 *
 *
 * @see IRadialTreeLayoutAlgorithm
 * @see RadialTreeLayout
 */
public class RadialTreeLayoutAlgorithm extends TreeLayoutAlgorithm implements IRadialTreeLayoutAlgorithm
{
	/**
	 * Multiplier on the smallest ring radius that keeps neighbouring nodes apart; 1.5 adds half
	 * that radius again as spacing.
	 */
	protected double   _ringScale = 1.5;

/**
 * Constructor.
 */
public RadialTreeLayoutAlgorithm()
{
	_xAxis = 0;
	_yAxis = 1;
	_zAxis = 2;
}

/**
 * Gets the scale of the ring radius relative to the node sizes
 */
public synchronized double getRingRadiusScale()
{
	return _ringScale;
}

/**
 * Sets the scale of the ring radius relative to the node sizes
 * @param	scale	scale of the ring radius relative to the node sizes
 */
public synchronized void setRingRadiusScale(double scale)
{
	// Returning early on an unchanged value means markDirty is only called on an actual change.
	if(scale == _ringScale)
		return;

	_ringScale = scale;
	markDirty();
}

// TreeLayoutAlgorithm methods
public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
{
	return null;
}

private double []				nodeRadii;
private double []				angleWidths;
private double []				extraAngles;
private double []				levelRadii;
private double					fixedNodeRadius;

private TreeUtil			treeUtil;

public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt treeNodes)
{
	treeUtil = new TreeUtil(treeNodes);
	int rootNode = treeUtil.getRootNode();

	if(rootNode < 0)
	{
		throw new Error("there are no nodes in the tree");
	}
	
	// get the number of levels
	int numLevels = treeUtil.getNumLevels();

	if(numLevels == 0)
	{
		throw new Error("there are no layers in the tree");
	}

	
	// initialize the level radii to zero
	levelRadii = new double[numLevels];
	for(int i = 0; i < numLevels; ++i)
	{
		levelRadii[i] = 0;
	}
	
	// create the array of angle width's
	int numNodes = treeUtil.getMaxNode() + 1;
	// Indexed by node number and sized to the largest one, so gaps in the numbering still get
	// slots.
	angleWidths = new double[numNodes];
	extraAngles = new double[numNodes];
	for(int i = 0; i < numNodes; ++i)
	{
		extraAngles[i] = 0;
	}
	
	// create the array of node radii
	if(isNodeSizeFixed())
	{
		nodeRadii = null;
	}
	else
	{
		nodeRadii = new double[numNodes];
	}

	// initialize the leaf and node angle widths
	// and the node radii
	initNodeSizes(numNodes, rootNode);
	
	// set the radius of the first ring to the node size of 
	// the root node.
	levelRadii[0] = nodeRadius(rootNode);
	
	// create the array of point coordinats;
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numNodes));
	
	// calculate the root node point
	final PointFloat3 rootNodePoint = new PointFloat3(0, 0, 0);
	points.setValue(rootNode, rootNodePoint);
	
	// initialize the ring radii array
	double overlap = 0.0;
	double [] ringRadii = new double[numLevels];
	int [] levelSize = new int [numLevels];
	
	// Each ring is at least the previous radius plus the largest node radii of both levels, raised
	// to r/sin(halfAngle) where a node needs more room. Example: radius 1, width π/3 gives
	// 1/sin(π/6) = 2, scaled by 1.5 to 3. The running value never shrinks.
	for(int level = 0; level < numLevels-1; ++level)
	{
		// note that even if the nodes
		// overlap in different rings they cannot 
		// overlap in the same ring. Hence
		// we just need to consider the overlap of 
		// adjacent nodes on each ring
		overlap += levelRadii[level]+levelRadii[level+1];
		
		// calculate the radius of the ring 
		TreeIterator iterator = treeUtil.levelIterator(level+1);
		int numNodesOnLevel = 0;
		while(iterator.hasMoreNodes())
		{
			numNodesOnLevel++;

			int nodeIndex = iterator.nextNode();
			
			double nodeAngle = angleWidths[nodeIndex]/2;
			
			// Half-angles of π/2 or more are skipped because sin no longer grows there; those
			// nodes rely on the accumulated radius alone.
			if(nodeAngle < 1.570796326795)
			{	
				double ringRadius = nodeRadius(nodeIndex)/Math.sin(nodeAngle);
				if(ringRadius > overlap)
				{
					overlap = ringRadius;
				}
			}	
		}
		ringRadii[level+1] = _ringScale * overlap;
		levelSize[level+1] = numNodesOnLevel;
	}
	
	double maxRadius = ringRadii[numLevels-1];
	
	// now calculate all the points
	double angleOffset = 0.0;
	// Level 0 holds only the root, whose children start at angle 0. Entry i must belong to the
	// i-th parent from levelIterator, so the level order must match the order the offsets were
	// appended.
	double [] childAngleOffsets = new double [1];
	childAngleOffsets[0] = 0.0;
	for(int level = 0; level < numLevels - 1; ++level)
	{
		int levelArraySize = levelSize[level+1];
		double ringRadius = ringRadii[level+1];

		// create a new array
		double [] newChildAngleOffsets = new double[levelArraySize];
		int newChildAngleOffsetsIndex = 0;
		
		TreeIterator iterator = treeUtil.levelIterator(level);
		int i = 0;
		while(iterator.hasMoreNodes())
		{
			// get the angle offset to the parents node
			angleOffset = childAngleOffsets[i++];
			
			int nodeIndex = iterator.nextNode();
			TreeIterator childIterator = treeUtil.childNodeIterator(nodeIndex);
			while(childIterator.hasMoreNodes())
			{
				int childNodeIndex = childIterator.nextNode();
				
				// calculate the child nodes angle	
				double nodeAngle = angleOffset + extraAngles[childNodeIndex]/2;
				
				newChildAngleOffsets[newChildAngleOffsetsIndex++] = nodeAngle;
				
				// calculate the center point of the node 
				nodeAngle += angleWidths[childNodeIndex]/2;
					
				// offset from the root point
				float xOffset = rootNodePoint.getValue(_xAxis) + (float)(ringRadius*Math.sin(nodeAngle));
				float yOffset = rootNodePoint.getValue(_yAxis) + (float)(ringRadius*Math.cos(nodeAngle));
				
				PointFloat3 nodePoint = new PointFloat3();
				nodePoint.setValue(_xAxis, xOffset );
				nodePoint.setValue(_yAxis, yOffset );
				
				points.setValue(childNodeIndex, nodePoint);
				
				angleOffset = nodeAngle+(extraAngles[childNodeIndex]+angleWidths[childNodeIndex])/2;
			}
		}
		childAngleOffsets = newChildAngleOffsets;
	}

	return new ITreeLayoutAlgorithm.Result(points);
}

private double nodeRadius(int nodeIndex)
{
	if(isNodeSizeFixed())
	{
		return fixedNodeRadius;
	}
	else
	{
		return nodeRadii[nodeIndex];
	}

}

private void initNodeSizes(int numNodes, int rootNode)
{
	double minSize = 0.0;
	boolean foundMinimum = false;
	
	// calculate the node radii
	if(!isNodeSizeFixed()) 
	{
		for(int i = 0; i < numNodes; ++i)
		{
			// calculate hypoteneuse of the node width and height
			float halfW = getNodeSize(i).getValue(0)/2;
			float halfH = getNodeSize(i).getValue(1)/2;
			// Half the diagonal of the node box, e.g. a 6 by 8 node has radius 5.
			double r = Math.sqrt(halfW*halfW+halfH*halfH);
			
			// Zero-sized nodes are ignored in the search, so only an all-zero tree is rejected.
			if(r > 0)
			{
				if(!foundMinimum || r < minSize)
				{
					minSize = r;
					foundMinimum = true;
				}
			}
			nodeRadii[i] = r;
		}
	}
	else
	{
		// calculate hypoteneuse of the node width and height
		float halfW = getFixedNodeSize().getValue(0)/2;
		float halfH = getFixedNodeSize().getValue(1)/2;
		double r = Math.sqrt(halfW*halfW+halfH*halfH);
		
		fixedNodeRadius = r;
		nodeRadii = null;
		
		if(r > 0)
		{
			minSize = r;
			foundMinimum = true;
		}
	}
	
	if(!foundMinimum)
	{
		throw new Error("all nodes have a zero size, cannot layout tree");
	}
	

	ArrayInt leafNodes = treeUtil.getLeafNodes();
	int numLeaves = leafNodes.getNumValues();
	for(int i = 0; i < numLeaves; ++i)
	{
		int leafNode = leafNodes.getValue(i);
		// Each leaf gets an equal share of the circle whatever its depth, e.g. 8 leaves get π/4
		// each.
		angleWidths[leafNode] = Common.DPI/numLeaves;
	}

	// Level 1 is the root's children; levelRadii[level] ends up holding the largest node radius on
	// that level.
	calculateAngleWidth(rootNode, 1);
}

/**
 * Returns the angle the subtree takes in its parent: its width plus any extra angle. Leaves return
 * their preset share.
 */
protected double calculateAngleWidth(int nodeIndex, int level)
{
	TreeIterator iterator = treeUtil.childNodeIterator(nodeIndex);
	
	if(!iterator.hasMoreNodes())
	{
		return angleWidths[nodeIndex];
	}

	
	double sumOfAngles = 0;
	
	// sum angles and find the largest node radius for the current level
	while(iterator.hasMoreNodes())
	{
		int childNode = iterator.nextNode();
		sumOfAngles += calculateAngleWidth(childNode, level+1);
		
		double nodeRadius = nodeRadius(childNode);
		
		if(nodeRadius > levelRadii[level])
		{
			levelRadii[level] = nodeRadius;
		}
	}
	
	// no node at any level can subtend and
	// angle > PI
	final double halfAngle = Common.PI;
	
	// Any subtree except the root's is squeezed into π, and the excess goes to extraAngles so the
	// parent still reserves the full sum. Example: sum 4.0 gives scale ≈0.785, extra ≈0.858.
	if(sumOfAngles > halfAngle)
	{
		if(level > 1)
		{
			double scaleFactor = halfAngle/sumOfAngles;
			extraAngles[nodeIndex] = sumOfAngles-halfAngle;
			sumOfAngles = halfAngle;
			// Scales every descendant by the same factor, including ones already capped further
			// down.
			adjustSubTree(nodeIndex, scaleFactor);
		}
	}
	
	angleWidths[nodeIndex] = sumOfAngles;
	
	return sumOfAngles+extraAngles[nodeIndex];
}

protected void adjustSubTree(int nodeIndex, double scaleFactor)
{
	ArrayInt childNodes = treeUtil.getChildNodes(nodeIndex);
	int numChildNodes = childNodes.getNumValues();
	
	if(numChildNodes == 0)
	{
		return;
	}
	
	for( int i = 0; i < numChildNodes; ++i)
	{
		int childNodeIndex = childNodes.getValue(i);
		angleWidths[childNodeIndex] *= scaleFactor;
		extraAngles[childNodeIndex] *= scaleFactor;
		adjustSubTree(childNodeIndex, scaleFactor);
	}
}
}
