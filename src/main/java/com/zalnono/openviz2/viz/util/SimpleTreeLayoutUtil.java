package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/** SimpleTreeLayoutUtil is utility which can be used by components
 * that need to create ArrayPointFloat3's to represent trees in 3-D space.
 * It bases the layout on a TreeUtil which provides the
 * information concerning the parent/child relationships between
 * the nodes of the tree.
 * <P>
 * SimpleTreeLayout can either create layouts from scratch, base
 * them on bin range coordinates that the user has given, or be given
 * tree coordinates from which it derives the bin ranges.
 * In all cases, the purpose is to produce an x,y position for every node
 * (z is 0 for trees) while maintaining certain aesthetic criteria. These
 * criteria are:-
 * <UL>
 * <LI>The x position of a parent should be halfway between that of its 
 * children.</LI>
 * <LI>The y position of a node is m-l, where m is the number of levels in
 * the tree and l is the level of the node. (The level of the ancestral node
 * is 0.)</LI> 
 * </UL>
 */

public class SimpleTreeLayoutUtil extends TreeUtil {
	/**
	 * At most one of the three coordinate fields is an input at a time. Each setter keeps its own
	 * input, clears the others and the style, and so makes the next create call recompute.
	 */
	private ArrayPointFloat3 treeCoordinates;
	private ArrayFloat binRangeCoordinates;
	private ArrayFloat leafNodeCoordinates;

	private SimpleTreeLayoutEnum layoutStyle;

	public SimpleTreeLayoutUtil() {
		super();
		treeCoordinates = null;
		binRangeCoordinates = null;
		leafNodeCoordinates = null;
		layoutStyle = null;
	}

	/**
	 * The tree coordinates are then built from these bins: each leaf is centred in its bin.
	 */
	public void setBinRangeCoordinates(ArrayFloat layout) {
		layoutStyle = null;
		binRangeCoordinates = layout;
		treeCoordinates = null;
		leafNodeCoordinates = null;
	}

	/**
	 * The bin ranges are then derived from the leaf x values of these coordinates.
	 */
	public void setCoords(ArrayPointFloat3 layout) {
		layoutStyle = null;
		treeCoordinates = layout;
		binRangeCoordinates = null;
		leafNodeCoordinates = null;
	}

	/**
	 * The layout is built from scratch, with bin widths taken from computeWidth for this style.
	 */
	public void setStyle(SimpleTreeLayoutEnum style) {
		layoutStyle = style;
		treeCoordinates = null;
		binRangeCoordinates = null;
		leafNodeCoordinates = null;
	}

	/**
	 * Computed lazily. If the tree has no nodes, computeLayout returns early and this returns
	 * null.
	 */
	public ArrayPointFloat3 createTreeCoordinates() {
		if (treeCoordinates == null) {
			computeLayout();
		}
		return treeCoordinates;
	}

	/**
	 * Pads with default points so at least maxNodeNumber entries exist. For example, 5 values with
	 * maxNodeNumber 8 appends 3 points.
	 */
	public ArrayPointFloat3 createTreeCoordinates(int maxNodeNumber) {
		if (treeCoordinates == null) {
			computeLayout();
		}
		if (treeCoordinates != null && maxNodeNumber > treeCoordinates.getNumValues()) {
			int sz = treeCoordinates.getNumValues();
			for (int i = sz; i < maxNodeNumber; i++) {
				treeCoordinates.pushBack(new PointFloat3());
			}
		}
		return treeCoordinates;
	}

	/**
	 * When coordinates were given, this is null if the leaf x values are not strictly monotonic.
	 */
	public ArrayFloat createBinRangeCoordinates() {
		if (binRangeCoordinates == null) {
			computeLayout();
		}
		return binRangeCoordinates;
	}

	public ArrayFloat createLeafNodeCoordinates() {
		if (leafNodeCoordinates == null) {
			computeLayout();
		}
		return leafNodeCoordinates;
	}

	// Extract the leaf node coordinates from the tree coordinates. If it is
	// not possible to do this, leafNodeCoordinates is set to null.
	private void computeLeafNodeCoordinates() {
		ArrayInt leafNodes = getLeafNodes();
		int numLeaves = leafNodes.getNumValues();
		leafNodeCoordinates = new ArrayFloat(new Dimensions(numLeaves));
		leafNodeCoordinates.setValue(0, treeCoordinates.getValue(leafNodes.getValue(0)).getValue(0));
		if (numLeaves > 1) {
			leafNodeCoordinates.setValue(1, treeCoordinates.getValue(leafNodes.getValue(1)).getValue(0));
			int increasing;
			if (leafNodeCoordinates.getValue(0) < leafNodeCoordinates.getValue(1)) {
				increasing = 1;
			} else {
				increasing = 0;
			}
			for (int i = 2; i < numLeaves; i++) {
				leafNodeCoordinates.setValue(i, treeCoordinates.getValue(leafNodes.getValue(i)).getValue(0));
				if (increasing != 0) {
					if (leafNodeCoordinates.getValue(i) <= leafNodeCoordinates.getValue(i - 1)) {
						leafNodeCoordinates = null;
						return;
					}
				} else {
					if (leafNodeCoordinates.getValue(i) >= leafNodeCoordinates.getValue(i - 1)) {
						leafNodeCoordinates = null;
						return;
					}
				}
			}
		}
	}

	private void computeLayout() {
		// Sized to cover both the highest node id and _numNodes.
		int maxNode = 1 + getMaxNode();

		int numLeaves;

		if (_numNodes > maxNode)
			maxNode = _numNodes;

		// With no nodes, nothing is computed and every output stays null.
		if (maxNode == 0) {
			return;
		}
		Dimensions dims = new Dimensions(maxNode);
		// Obtain an array of leaf nodes.
		ArrayInt leaves = getLeafNodes();
		numLeaves = leaves.getNumValues();

		int numLevels = getNumLevels();
		int i;

		// Now fill in the x values at the leaf level.
		if (treeCoordinates != null) {
			// The tree coordinates exist already. Let us derive the bin range coordinates
			// from them if possible.
			computeLeafNodeCoordinates();

			if (leafNodeCoordinates == null) {
				// We were unable to derive the bin range coordinates from the leaf node 
				// coordinates, so signal failure to do so.
				binRangeCoordinates = null;
				return;
			}
			binRangeCoordinates = new ArrayFloat(new Dimensions(numLeaves + 1));
			// A lone leaf gets a bin of width 1 centred on it. For example, x = 2 gives [1.5,
			// 2.5].
			if (numLeaves == 1) {
				// This case is a problem, because we can't estimate the vertices of the bin from the allowable range of x values
				// i.e. 1.
				binRangeCoordinates.setValue(0, leafNodeCoordinates.getValue(0) - 0.5f);
				binRangeCoordinates.setValue(1, leafNodeCoordinates.getValue(0) + 0.5f);
				return;
			} else {
				// With equal weights, each inner boundary is the midpoint of neighbouring leaves,
				// and the ends extend by half the outer gaps. For example, leaves at 1, 3, 7 give
				// 0, 2, 5, 9.
				for (i = 0; i < numLeaves - 1; i++) {
					float weightL = 1.0f;
					float weightR = 1.0f;
					float xL = leafNodeCoordinates.getValue(i);
					float xR = leafNodeCoordinates.getValue(i + 1);
					double delta = (xR - xL);
					double d = delta * (weightL / (weightL + weightR));
					if (i == 0) {
						binRangeCoordinates.setValue(0, (float) (xL - d));
					}
					binRangeCoordinates.setValue(i + 1, (float) (xL + d));
					if (i == numLeaves - 2) {
						binRangeCoordinates.setValue(numLeaves, (float) (xR + delta * (weightR / (weightL + weightR))));
					}
				}
			}
		} else {
			// treeCoordinates do not already exist. They need to be created.
			treeCoordinates = new ArrayPointFloat3(new Dimensions(maxNode));

			if (binRangeCoordinates != null) {
				for (i = 0; i < numLeaves; i++) {
					int i0 = leaves.getValue(i);
					float y = numLevels - getNodeDepth(i0);
					// Bin i spans entries i and i+1, so the array needs numLeaves + 1 values.
					float xval = (float) ((binRangeCoordinates.getValue(i) + binRangeCoordinates.getValue(i + 1)) / 2.0);
					treeCoordinates.setValue(i0, new PointFloat3(xval, y, 0.0f));
				}
			} else {
				// Bins are laid end to end from 0. For example, CONSTANT with 3 leaves gives bins
				// 0, 1, 2, 3 and leaf x values 0.5, 1.5, 2.5.
				binRangeCoordinates = new ArrayFloat(new Dimensions(numLeaves + 1));
				float xval = 0;
				float width = 0;
				for (i = 0; i < numLeaves; i++) {
					int i0 = leaves.getValue(i);
					int leaf_level = numLevels - getNodeDepth(i0);
					float y = leaf_level;
					width = computeWidth(layoutStyle, leaf_level);
					binRangeCoordinates.setValue(i, xval);
					treeCoordinates.setValue(i0, new PointFloat3(xval + 0.5f * width, y, 0.0f));
					xval += width;
				}
				binRangeCoordinates.setValue(numLeaves, xval);
			}

			// Now calculate all the parents' positions.
			computeParentPositions();
			if (numLeaves > 0) {
				computeLeafNodeCoordinates();
			}
		}
	}

	private void computeParentPositions() {

		// Now calculate all the parents' positions.
		int numLevels = getNumLevels();

		// Works bottom-up from the second-deepest level, so children are placed before their
		// parents. y = numLevels - level.
		for (int i = numLevels - 2; i >= 0; i--) {
			// i goes through the levels.
			float y = numLevels - i;
			TreeIterator levelIterator = levelIterator(i);
			while (levelIterator.hasMoreNodes()) // while there is some node at this level
			{
				// Cycle through the nodes at the current level.
				int nodeID = levelIterator.nextNode();
				TreeIterator childIterator = childNodeIterator(nodeID);
				if (childIterator.hasMoreNodes()) {
					// nodeID has at least 1 child.
					float minXVal = treeCoordinates.getValue(childIterator.nextNode()).getValue(0);
					float maxXVal = minXVal;
					while (childIterator.hasMoreNodes()) {
						// Cycle through the children.
						int childID = childIterator.nextNode();
						maxXVal = treeCoordinates.getValue(childID).getValue(0);
					}
					float xval = 0.5f * (minXVal + maxXVal);
					treeCoordinates.setValue(nodeID, new PointFloat3(xval, y, 0.0f));
				}
			}
		}

		// Set positions of invalid nodes to have the value (0.f, 0.f ,0.0f)
		int maxNode = getMaxNode();
		int numPoints = treeCoordinates.getNumValues();
		PointFloat3 nullPoint = new PointFloat3();

		// Entries past the highest node id, including any padding, are reset to the origin.
		for (int i = maxNode + 1; i < numPoints; i++) {
			treeCoordinates.setValue(i, nullPoint);
		}
	}

	/**
	 * CONSTANT gives 1, LINEAR gives leaf_level, GEOMETRIC gives 2^(leaf_level-1); for example,
	 * level 4 gives 8. A null or other style throws Error, so a from-scratch layout needs setStyle
	 * first.
	 */
	public static float computeWidth(SimpleTreeLayoutEnum stle, int leaf_level) {
		if (stle == SimpleTreeLayoutEnum.CONSTANT) {
			return 1.0f;
		} else if (stle == SimpleTreeLayoutEnum.LINEAR) {
			return leaf_level;

		} else if (stle == SimpleTreeLayoutEnum.GEOMETRIC) {
			return 1 << (leaf_level - 1);

		} else {
			throw new Error("unknown SimpletreeLayout specified");
		}
	}
}
