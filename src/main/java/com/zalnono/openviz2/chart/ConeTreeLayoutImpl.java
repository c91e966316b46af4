package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

abstract public class ConeTreeLayoutImpl
	extends TreeLayoutAlgorithm
{

    // inherits documentation from base class
    public ITreeLayoutAlgorithm.Result getTreeCoordinates(ArrayInt treeNodes)
    {
        // Each call rebuilds treeUtil and the per-node arrays held in fields, so an instance lays
        // out one tree at a time.
        treeUtil = new TreeUtil(treeNodes);

        // without a root there is nothing to lay out
        int root = treeUtil.getRootNode();
        // A tree without a root yields null, not an empty result.
        if (root < 0)
            return null;

        // allocate space for the height of each level, then compute
        // the cone radii, subtree widths and level offsets
        int nlevels = treeUtil.getNumLevels();
        levelHeights = new float [nlevels];
		// Only the root level's height is set here. computeNodeRadii fills the deeper levels, so
		// it must run before computeLevelOffsets.
		levelHeights[0] = getNodeSize(root).getValue(_yAxis);
        computeNodeRadii();
        double[] offsets = computeLevelOffsets(nlevels);


        // initialize the size of the result coordinates for an ArrayPoint
        // such that all arcs in the input array are accounted for
        // (even though the arc indexes may be such that many values in
        // the array are not used)
        int maxNode = treeUtil.getMaxNode();
        // The array is indexed by node id, so ids that are not in the tree still get a slot.
        ArrayPointFloat3 out = new ArrayPointFloat3(new Dimensions(maxNode+1));

        // store the coordinates of the root; unless balloon style,
        // it sits at the first level's offset along the main axis
        PointFloat3 pt = new PointFloat3();
		// Balloon trees leave the root's main-axis coordinate untouched and start its ring at
		// angle zero.
		if (!_balloonStyle)
		  {
			pt.setValue(_yAxis, (float) offsets[0]);
		  }
		else
		  {
			balloonAngles[root] = 0.0;
		  }
        out.setValue(root, pt);

        // place the children of each node around a circle of the
        // node's cone radius, level by level
        for (int level = 0; level < nlevels-1; level++)
        {
            // Levels are visited in order, so each parent's coordinates are already stored when
            // its children read them.
            for (TreeIterator ti = treeUtil.levelIterator(level);
                 ti.hasMoreNodes(); )
            {
                int parent = ti.nextNode();
				double radius = nodeRadii[parent];
                PointFloat3 parentNode = out.getValue(parent);
                float levelHeight = (float) offsets[level+1];
                double angle = 0.0;

				TreeIterator childNodes = treeUtil.childNodeIterator(parent);

                // compute the coordinates of the first child
				if (!_balloonStyle)
				{
					angle = 0.0;
				}
				else
				{
					angle = balloonAngles[parent];
				}
				if (childNodes.hasMoreNodes())
				{
					int child = childNodes.nextNode();
					// if we are building a tipping style tree and there is one cone under
					// the node's base, then the child keeps the node's x and z
					// coordinates and sits on the next level
					if (_balloonStyle || childNodes.hasMoreNodes())
					{
						// Widths are arc half-lengths, so width divided by radius is an angle in
						// radians; a width of 2 on a radius of 4 advances 0.5 rad. The first child
						// moves by its own width so it sits centred in its share of the ring.
						angle += subtreeWidths[child]/radius;
						if (_balloonStyle)
							balloonAngles[child] = angle + Common.PI;
						// Angle zero lies along the z axis, with sin driving x and cos driving z.
						float gx = parentNode.getValue(_xAxis) + (float) (radius * Math.sin(angle));
	                    float gz = parentNode.getValue(_zAxis) + (float) (radius * Math.cos(angle));
	                    PointFloat3 pt2 = new PointFloat3();
						pt2.setValue(_xAxis, gx);
						pt2.setValue(_zAxis, gz);
						if (!_balloonStyle)
							pt2.setValue(_yAxis, levelHeight);

	                    out.setValue(child, pt2);

	                    for (int childPrev = child;
	                         childNodes.hasMoreNodes(); )
	                    {
							child = childNodes.nextNode();
							// Consecutive children are spaced by the sum of their half-widths, so
							// neighbouring subtrees meet at their shared boundary.
							angle += (subtreeWidths[childPrev]+subtreeWidths[child])/radius;
							if (_balloonStyle)
								balloonAngles[child] = angle + Common.PI;
							float x = parentNode.getValue(_xAxis) + (float) (radius * Math.sin(angle));
							float z = parentNode.getValue(_zAxis) + (float) (radius * Math.cos(angle));
		                    PointFloat3 pt2a = new PointFloat3();
							pt2a.setValue(_xAxis, x);
							pt2a.setValue(_zAxis, z);
							if (!_balloonStyle)
								pt2a.setValue(_yAxis, levelHeight);
		                    out.setValue(child, pt2a);
							childPrev = child;
            	        }
            	    } // more children
             	    else
                 	{
	                 	// Reached only for a single child in a tipping tree. That child stays
	                 	// directly under its parent on the next level.
	                 	PointFloat3 pt2b = new PointFloat3();
	                 	pt2b.setValue(_xAxis, parentNode.getValue(_xAxis));
	                 	pt2b.setValue(_zAxis, parentNode.getValue(_zAxis));
	                 	pt2b.setValue(_yAxis, levelHeight);
	                 	out.setValue(child, pt2b);
					}

				} // if any children

			} // for each node
        }

        return new ITreeLayoutAlgorithm.Result(out);
    }

    /**
     * computeNodeRadii
     * Compute the cone radius of each node and the width of the
     * subtree beneath it, working from the last level up to the first,
     * and record the tallest node size of each level below the root.
     *
     * The initial radius of a node is half the diagonal of its extent
     * across the main axis, scaled by the cone radius scale.
     *
     */
    private void computeNodeRadii()
    {
        int level = treeUtil.getNumLevels();
        if (level == 0)
        {
            throw new Error("there are no layers in the tree");
        }

        int maxNode = treeUtil.getMaxNode();
        nodeRadii = new double[maxNode + 1];
        subtreeWidths = new double[maxNode + 1];

        if (_balloonStyle)
			balloonAngles = new double [maxNode + 1];


        double minNodeRadius = 0.0;
        boolean gotMinRadius = false;
        double minLevelSpace = 0.0;
        boolean gotMinLevelSpace = false;
        // Every id up to maxNode is sized, including ids that are not tree nodes.
        for (int node = 0; node <= maxNode; node++)
        {
            float halfWidth = getNodeSize(node).getValue(_xAxis)/2.0f;
            float halfDepth = getNodeSize(node).getValue(_zAxis)/2.0f;
            // Half the diagonal of the cross-axis extent: a 2 by 2 node gives sqrt(2), about
            // 1.414, before scaling.
            double radius = Math.sqrt(halfWidth*halfWidth + halfDepth*halfDepth);
            radius *= _radiusScale;
            // Only positive radii count, so minNodeRadius is the smallest nonzero radius; it later
            // replaces zero widths.
            if ((radius > 0.0)
                && (!gotMinRadius || radius < minNodeRadius))
            {
                minNodeRadius = radius;
                gotMinRadius = true;
            }
            nodeRadii[node] = radius;
            subtreeWidths[node] = radius;

            double spaceHeight = getNodeSize(node).getValue(_yAxis);
            if ((spaceHeight > 0.0)
                && (!gotMinLevelSpace || spaceHeight < minLevelSpace))
            {
                minLevelSpace = spaceHeight;
                gotMinLevelSpace = true;
            }

        } // for each node

        // Layout needs at least one node with a positive radius and at least one with a positive
        // height.
        if (!gotMinRadius || !gotMinLevelSpace)
        {
            throw new Error("all nodes either a zero height or radius, cannot layout tree");
        }

            // compute the radius and subtree widths of the nodes
            // in each level of the tree, from last level to first
            // (so that the widths of levels of the tree under a
            // node can be considered for that node)
        for (int currentLevel = level-2; currentLevel >= 0; currentLevel--)
        {
			TreeIterator nodeIter = treeUtil.levelIterator(currentLevel);
            // Starting from the smallest positive height keeps a level of zero-height nodes from
            // getting zero spacing.
            float maxLevelSpace = (float) minLevelSpace;
				// consider the nodes of the tree at the current level
            while (nodeIter.hasMoreNodes())
            {
                int node = nodeIter.nextNode();

				   // if the node has children, compute the width of the node's
				   // cone plus the widths of all its child cones
				   // (and what would be the next level's space, if it is higher)
				ArrayInt childNodes = treeUtil.getChildNodes(node);
				int chlen = childNodes.getNumValues();
				if (chlen > 0)
				  {
					double maxChildRadius = 0.0;
					double totalWidth = 0.0;
					for (int chidx = 0; chidx < chlen; chidx++)
					  {
						int childNode = childNodes.getValue(chidx);
						double cwidth = subtreeWidths[childNode];
						// Zero-width children take minNodeRadius so the division and sine below
						// stay finite.
						if (cwidth <= 0.0)
						  {
							cwidth = minNodeRadius;
							nodeRadii[childNode] = minNodeRadius;
							subtreeWidths[childNode] = minNodeRadius;
						  }
						if (cwidth > maxChildRadius)
							maxChildRadius = cwidth;
						totalWidth += cwidth;
						float childSpace = getNodeSize(childNode).getValue(_yAxis);
						if (childSpace > maxLevelSpace)
							maxLevelSpace = childSpace;
					  }

					if (chlen == 1)
					  {
						// the node has one child cone:
						// for a balloon tree the node's radius grows by the child's width,
						// for a tipping tree the subtree is at least as wide as the child
						if (_balloonStyle)
						  {
							nodeRadii[node] += maxChildRadius;
							subtreeWidths[node] = nodeRadii[node] + maxChildRadius;
						  }
						else
						  {
							if (subtreeWidths[node] < maxChildRadius)
								subtreeWidths[node] = maxChildRadius;
						  }
					  }
					else
					  {
						// compute the minimum radius of cones for this node, computed from
						// sum of the radius of the child cones and the angle between them
						double nodeRadius = 0.0;
						for (int cside = 0; cside < chlen; cside++)
						  {
							int childNode = childNodes.getValue(cside);
							double cwidth = subtreeWidths[childNode];
							// A child of width w owning the fraction w/T of the ring spans a
							// half-angle of pi*w/T and needs a radius of w/sin(pi*w/T). Two
							// children of width 1 give 1/sin(pi/2) = 1, and three give
							// 1/sin(pi/3), about 1.155. A child over half the total would fall
							// past the sine's peak, so its own width is used instead.
							double angleEdge = (cwidth > totalWidth / 2.0) ? cwidth : (cwidth / Math.sin(cwidth / totalWidth * Common.DPI / 2.0));
							if (angleEdge > nodeRadius)
								nodeRadius = angleEdge;
						  }  // for

						// if the node is a balloon node, make sure the radius is not so small
						// that the space occupied by the children's cones would intersect with
						// the node's cone
						if (_balloonStyle)
						{
							// For a balloon node, the radius grows by any amount the node's own
							// cone exceeds the gap left inside the ring of children.
							double angleSize = nodeRadii[node] - (nodeRadius - maxChildRadius);
							if (angleSize > 0.0)
								nodeRadius += angleSize;
						}

						// compute the width for each of the children's cones
						double radian = 0.0;
						for (int cside = 0; cside < chlen; cside++)
						  {
							int childNode = childNodes.getValue(cside);
							// Each child's width becomes its share of the half circumference pi*R;
							// with R = 1.155 and three equal children, that is about 1.209 each.
							// These widths sum to pi*R, so the spacing in getTreeCoordinates goes
							// exactly once round the circle.
							double cwidth = nodeRadius * ((subtreeWidths[childNode] / totalWidth) * Common.DPI) / 2.0;
							subtreeWidths[childNode] = cwidth;
							radian += cwidth;

						  }  // for

						// make the node's cone radius the required radius of enough cones
						// to surround all its children
						nodeRadii[node] = nodeRadius;

						// make the width of the subtree the required subtree width of all its
						// children's subtrees
						if (subtreeWidths[node] < nodeRadius + maxChildRadius)
							subtreeWidths[node] = nodeRadius + maxChildRadius;
					  } // else 2+ children

				  } // if

			} // for each node

			// The level below records its tallest node, floored at the smallest positive height.
			levelHeights[currentLevel + 1] = maxLevelSpace;
        }// for each level

    } // computeNodeRadii()

    /**
     * Compute the offset of the top (or bottom, if reversed) of each level
     * along the main axis.
     *
     * @param numLevels number of levels in the tree
     *
     */
    double[] computeLevelOffsets(int numLevels)
    {
        // Levels are stacked from the last one upward. Each level takes a band twice its spacing,
        // with its offset in the middle. For a reversed tree with LOCAL, scale 1.5 and heights {2,
        // 4}, the last level gets 6, its band ends at 12, and the root gets 12 + 3 = 15.
        double[] offsets = new double[numLevels];

        double levelOffset = 0.0;
        for (int currentLevel = numLevels-1; currentLevel >= 0; currentLevel--)
        {
            // compute the spacing between this level and the next
            // which is above or below based on whether the tree goes
            // down or up
            double spacing;
            // Any method other than LOCAL or FIXED throws here.
            if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL)
            {
                spacing = levelHeights[_reversed ? currentLevel : numLevels - currentLevel - 1] * _levelSpacingScale;
            }
            else if (_levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED)
            {
                spacing = _levelSpacingScale;
            }
            else
            {
                throw new Error("unknown level spacing calculation method");
            }

            // When reversed, deeper levels get smaller offsets; otherwise the level index is
            // mirrored.
            int levelIndex = _reversed ? currentLevel : numLevels - currentLevel - 1;
            offsets[levelIndex] = levelOffset + spacing;
			levelOffset += (2 * spacing);


        } // for each level

        return offsets;
    }

    // Members
	protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;
    protected double		_levelSpacingScale = 1.5;
    protected double		_radiusScale = 1.0;
	protected boolean       _balloonStyle = false;
    private   TreeUtil		treeUtil = null;
    private   double[]		nodeRadii = null;
    private   double[]		subtreeWidths = null;
    private   double[]		balloonAngles = null;
	private   float[]       levelHeights = null;        // greatest space occupied by the nodes in the level

} // class
