package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

public class TreeChart
	extends ComponentSceneNode
	implements ISimpleFieldDispatched
	{
	private static final String COPYRIGHT = "Copyright 1997-2001 Example Corp";
	private static final String BUILD_ID = "OV241/40419";

	// Internal State
	FieldSourceProxy fieldSourceProxy;

	FieldSource fieldSource;
	AxisMapSource xAxisMapSource;
	AxisMapSource yAxisMapSource;
	AxisMapSource zAxisMapSource;
	private com.zalnono.openviz2.fw.attribute.AttributeNumber numberAttribute;
	private com.zalnono.openviz2.fw.attribute.AttributeNumber borderColorIndex;
	private com.zalnono.openviz2.fw.attribute.AttributeNumber showChildArrowsIndex;
	private com.zalnono.openviz2.fw.attribute.AttributeNumber showParentArrowsIndex;
	
	// Scene Nodes
	protected Vector _levelNodes;
	protected Vector _levelEdges;
	private ArrayPointFloat3 nodePositions;
	
	/**
	 * Level whose edges are being built. Its children's nodes are at currentLevel + 1.
	 */
	int currentLevel;

	/**
	 * This inner class contains all the LevelManager elements for one level. This includes the GeometrySceneNode and
	 * the current builder being used for this level. After the geometries are created, the builder will be nulled out
	 * and the _sceneNode field will be set to the new fields.
	 */
	private class TreeLevelManager
		{
		protected GeometrySceneNode _sceneNode;
		protected ShapeBuilder _builder;
		protected GeometryBuilder.PickMap _pickMap;

		/**
		 * Create a new TreeLevelManager with the specified parent GeometrySceneNode.
		 */
		public TreeLevelManager(GeometrySceneNode sceneNode)
			{
			_sceneNode = sceneNode;
			}

		/**
		 * Get the GeometrySceneNode associated with this level's manager object.
		 * 
		 * @return GeometrySceneNode for this level.
		 */
		public GeometrySceneNode getSceneNode()
			{
			return _sceneNode;
			}

		/**
		 * Get the PickMap associated with this level's manager object. The PickMap will be null until createGeometry()
		 * gets invoked.
		 * 
		 * @return PickMap for this level.
		 */
		public GeometryBuilder.PickMap getPickMap()
			{
			return _pickMap;
			}

		/**
		 * Set the builder to use for this level. After the build has been pushed into the GeometrySceneNode, it will
		 * be nulled out.
		 */
		public void setBuilder(ShapeBuilder builder)
			{
			_builder = builder;
			}

		/**
		 * Get the builder being used for this level.
		 */
		public ShapeBuilder getBuilder()
			{
			return _builder;
			}

		/**
		 * Build the field for this level from the builder and set it into the GeometrySceneNode.
		 */
		public void createGeometry()
			{
			// Without a builder this does nothing. A second call keeps the field and pick map from
			// the first.
			if (_builder != null)
				{
				_sceneNode.setField(_builder.getField());
				_pickMap = _builder.getPickMap();
				// Dropping the builder marks the level as built. setBuilder must be called again
				// before the next build.
				_builder = null;
				}
			}

		/**
		 * Clear out the current Field from the GeometrySceneNode and null the _builder and _pickMap.
		 */
		public void clear()
			{
			// After this, getPickMap returns null until the next createGeometry.
			_sceneNode.setField(null);
			_builder = null;
			_pickMap = null;
			}
		}

	static PointFloat3 origin = new PointFloat3(0.0f, 0.0f, 0.0f);
	double lastTextWidth = 0;
	double lastTextHeight = 0;

	// Layout state
	private NullMask nodeDataNullMask;
	private ITreeLayoutAlgorithm.TreeDirection treeDirection;
	private int crossAxis;
	private int[] planeAxes;
	private TreeCellSetAdapter cellSetAdapter;

/** Used by styled edges to find the edge intersection, given node position, size and
    the other node's position */
	private PointFloat3 getStyledEdgePoint(TreeChartNodeStyleEnum style, PointFloat3 nodeLoc, PointFloat3 nodeSize, PointFloat3 otherNodeLoc)
		{
		if (nodeSize == null)
			return new PointFloat3(nodeLoc);
		
		float a = nodeSize.getValue(planeAxes[0]);
		float b = nodeSize.getValue(planeAxes[1]);

		// A node with no extent on either plane axis is joined at its center.
		if (Common.isZero(a) || Common.isZero(b))
			return new PointFloat3(nodeLoc);
		//
		// Calculate point of intersection between node glyph and a line
		// to another node center.

		if (style == TreeChartNodeStyleEnum.CIRCLE)
			return ellipseIntersection(nodeLoc, nodeSize, otherNodeLoc);
		
		if (style == TreeChartNodeStyleEnum.RECTANGLE)
			return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);

		if (style == TreeChartNodeStyleEnum.GLYPH)
			return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);
		
		if (style == TreeChartNodeStyleEnum.NONE)
			return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);
		
		if (style == TreeChartNodeStyleEnum.TRIANGLE)
			return getTriangleEdgePoint(nodeLoc, nodeSize, otherNodeLoc);
		
			// Any other style yields null.
			return null;
		}

/** Used by styled edges to compute the intersection of the line to another node with the
    edge of a triangular node. The largest negative intersection parameter over the
    triangle's three sides gives the edge point. Halves nodeSize in place. */
	private PointFloat3 getTriangleEdgePoint(PointFloat3 nodeLoc, PointFloat3 nodeSize, PointFloat3 otherNodeLoc)
		{
		// This is not a copy, so the halving below changes the caller's nodeSize. Callers must not
		// use that size again afterwards.
		PointFloat3 halfSize = nodeSize;
		PointFloat3 w0, w1;
		double d = -1, r;
		
		halfSize.divide(2);

		w0 = new PointFloat3(nodeLoc);
		w1 = new PointFloat3(nodeLoc);

		w0.setValue(planeAxes[0], w0.getValue(planeAxes[0]) - halfSize.getValue(planeAxes[0]));
		w0.setValue(planeAxes[1], w0.getValue(planeAxes[1]) - halfSize.getValue(planeAxes[1]));
		w1.setValue(planeAxes[0], w1.getValue(planeAxes[0]) + halfSize.getValue(planeAxes[0]));
		w1.setValue(planeAxes[1], w1.getValue(planeAxes[1]) - halfSize.getValue(planeAxes[1]));
		
		// The two base corners sit half a size below the center on the second plane axis, one on
		// each side along the first. The apex sits half a size above the center.
		PointFloat3[] pt = new PointFloat3[3];
		pt[0] = w0;
		pt[1] = w1;
		pt[2] = new PointFloat3(nodeLoc);
		pt[2].setValue(planeAxes[1], pt[2].getValue(planeAxes[1]) + halfSize.getValue(planeAxes[1]));
		
		for (int i = 0; i < 3; i++)
			{
			// Keeps the largest negative parameter over the three sides. d starts at -1, so if no
			// side yields a negative value the point below works out to nodeLoc + (otherNodeLoc -
			// nodeLoc), which is otherNodeLoc itself.
			if ((r = intersectionParameter(nodeLoc, otherNodeLoc, pt[i], pt[(i + 1) % 3])) < 0 && r > d)
				d = r;
			}
		
		//
		// Calculate the edge intersection point
		//
		PointFloat3 v = PointFloat3.subtract(otherNodeLoc, nodeLoc);
		PointFloat3 w = new PointFloat3(nodeLoc);
		// d is negative, so subtracting v * d moves from the center toward the other node. For
		// example, d = -0.25 lands a quarter of the way there.
		w.subtract(v.multiply((float)d));
		
		return w;		
		}

/**
 * Draws a straight edge from the given node to each of its children, with arrowheads where enabled.
 */
private void createLevelLines(int levelId, ArrayInt branchNodes, ArrayInt branchEdges, boolean centerLabels)
	{

	int branchCount = branchNodes.getNumValues();
	if (branchCount == 0)
		return;
	
	PointFloat3 nodePoint = nodePositions.getValue(levelId);

	
	// The edges go into the current level's edge builder, which must already be set when this
	// runs.
	ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(currentLevel)).getBuilder();
	
	// Draw straight lines from parent to each child. Use nearest points on styled edges of parent and children
	// if applicable.
	for (int i = 0; i < branchCount; i++)
		{
		PointFloat3 otherNodePoint;
		int edgeId = branchEdges.getValue(i);
		builder.setObjectId(edgeId);
		applyEdgeColor(edgeId);
		applyEdgeLineWidth(edgeId);
		applyEdgeLinePattern(edgeId);
		setEdgeImageMapArea(edgeId);

		int currentNodeLevel = branchNodes.getValue(i);

		boolean arrowOnChild = isChildArrowVisible(edgeId);
		boolean arrowOnParent = isParentArrowVisible(edgeId);

		otherNodePoint = nodePositions.getValue(currentNodeLevel);
	
		
		// The two nodes count as one column when their cross-axis coordinates agree within
		// Common.isZero's tolerance.
		boolean sameColumn = Common.isZero(nodePoint.getValue(crossAxis) - otherNodePoint.getValue(crossAxis));

		// An unstyled node without a centered label is joined at its center, as is a node in another
		// column unless it is a glyph; otherwise the line ends on the node's styled edge.
		
		TreeChartNodeStyleEnum style = getNodeStyle2(levelId, currentLevel);
		PointFloat3 fromPoint;
		if (style == TreeChartNodeStyleEnum.NONE && (!centerLabels || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER))
			fromPoint = new PointFloat3(nodePoint);
		else if (sameColumn || style == TreeChartNodeStyleEnum.GLYPH)
			{
			PointFloat3 anchorSize = computeNodeSize(levelId);			
			fromPoint = getStyledEdgePoint(style, nodePoint, anchorSize, otherNodePoint);
			}
		else
			fromPoint = new PointFloat3(nodePoint);

		
		
		TreeChartNodeStyleEnum otherStyle = getNodeStyle2(currentNodeLevel, currentLevel + 1);
		// The child's style and label template come from level currentLevel + 1, which _levelNodes
		// must hold. The parent's label test uses centerLabels instead.
		boolean hasTemplate = ((NodeLevelManager)_levelNodes.elementAt(currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
		
		PointFloat3 toPoint;
		if (otherStyle == TreeChartNodeStyleEnum.NONE && (!hasTemplate || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER))
			toPoint = new PointFloat3(otherNodePoint);
		else if (sameColumn || otherStyle == TreeChartNodeStyleEnum.GLYPH)
			{
			PointFloat3 otherAnchorSize = computeNodeSize(currentNodeLevel);
			toPoint = getStyledEdgePoint(otherStyle, otherNodePoint, otherAnchorSize, nodePoint);
			}
		else
			toPoint = new PointFloat3(otherNodePoint);
	
		
		// Now create the line with arrowheads at the enabled ends.
		ArrayPointFloat3 points = null;
		if (arrowOnChild)
			points = createArrowhead(fromPoint, toPoint);
		ArrayPointFloat3 childPoints = null;
		if (arrowOnParent)
			childPoints = createArrowhead(toPoint, fromPoint);
		
		if (childPoints != null && points != null)
			{
			// Arrowheads at both ends: join both strips into one line
			ArrayUtil.appendArray(childPoints, points);
			builder.generateLineStrip(childPoints);
			}
		else if (childPoints != null)
			{
			// One arrowhead only: close the line at the other end point
			childPoints.pushBack(toPoint);
			builder.generateLineStrip(childPoints);
			}
		else if (points != null)
			{
			// One arrowhead only: close the line at the other end point
			points.pushBack(fromPoint);
			builder.generateLineStrip(points);
			}
		else
			builder.generateLine(fromPoint, toPoint);

		addEdgeLabel(edgeId, currentNodeLevel, fromPoint, toPoint);
		}
	}

/**
 * Draws the edges from the given node to its children in the current edge style, and the node's rollup
 * symbol where enabled.
 */
private void createStyledEdges(int levelId, ArrayInt branchNodes, ArrayInt branchEdges, boolean centerLabels)
	{
	
	int branchCount = branchNodes.getNumValues();

	boolean makeRollupSymbols = isRollupSymbolVisible(levelId);

	PointFloat3 fromPoint = computeNodeAnchor(levelId, true, centerLabels);
	
	// A childless node gets a rollup symbol only when its first leaf is null in nodeDataNullMask.
	// A node with children gets one whenever symbols are enabled, with false passed.
	if (branchCount == 0)
		{ 
		if (!makeRollupSymbols)
			return;
		
		int firstLeaf = cellSetAdapter.getFirstLeaf(levelId);
		boolean isHiddenNode = nodeDataNullMask.getNull(firstLeaf);
		if (!isHiddenNode)
			return;
		
		drawRollupSymbol(levelId, fromPoint, isHiddenNode);
		return;
		}
	
	ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(currentLevel)).getBuilder();
	
	int treeAxis = treeDirection.getTreeAxis();

	//
	// Find the shortest run along the tree axis from this node to its children
	//
	float maxRun = 0;

	// Children lie on the next level, so _levelNodes must hold an entry at currentLevel + 1. Child
	// anchors use that level's label template, while the parent anchor uses centerLabels.
	boolean hasTemplate = ((NodeLevelManager)_levelNodes.elementAt(currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();

	
	for (int i = 0; i < branchCount; i++)
		{
		PointFloat3 childPoint = computeNodeAnchor(branchNodes.getValue(i), false, hasTemplate);
		float testCoord = childPoint.getValue(treeAxis);
		float run = testCoord - fromPoint.getValue(treeAxis);

		// The run is signed, and the first child seeds the minimum. With children at runs 40 and
		// 60, maxRun becomes 40.
		if (i == 0 || run < maxRun)
			maxRun = run;
		}

	PointFloat3 currentPoint;
	boolean leader;
	float dogLeg = 0;
	TreeChartEdgeStyleEnum theEdgeStyle = getEdgeStyle();
	if (theEdgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
		{
		leader = true;
		// For example, maxRun 40 puts the right-angle corner 20 along the tree axis from the
		// parent anchor.
		dogLeg = maxRun / 2;
		}
	else if (theEdgeStyle != TreeChartEdgeStyleEnum.LEADER && theEdgeStyle != TreeChartEdgeStyleEnum.LEADER_ARCS)
		{
		// STRAIGHT_LINE and ARCS have no leader, so currentPoint stays at fromPoint.
		leader = false;
		}
	else
		{
		leader = true;
		// For example, maxRun 40 with a leader scale of 0.25 gives a leader 10 long.
		dogLeg = maxRun * (float)getLeaderScale();
		}

	
	if (makeRollupSymbols)
		drawRollupSymbol(levelId, fromPoint, false);
	
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
	if (leader)
		{
		// The shared leader segment takes its object id, color, width and pattern from the first
		// edge only, because it is drawn inside that edge's strip.
		int edgeId = branchEdges.getValue(0);
		builder.setObjectId(edgeId);
		applyEdgeColor(edgeId);
		applyEdgeLineWidth(edgeId);
		applyEdgeLinePattern(edgeId);
		setEdgeImageMapArea(edgeId);

		currentPoint = new PointFloat3(fromPoint);
		currentPoint.setValue(treeAxis, fromPoint.getValue(treeAxis) + dogLeg);

		points.pushBack(fromPoint);
		points.pushBack(currentPoint);
		}
	else
		{
		currentPoint = new PointFloat3(fromPoint);
		points.pushBack(fromPoint);
		}

	// An arrow at the parent end splits an edge: the part built so far is drawn, then the line
	// continues from the arrowhead.

	if (theEdgeStyle == TreeChartEdgeStyleEnum.STRAIGHT_LINE)
		{
		for (int i = 0; i < branchCount; i++)
			{
			int edgeId = branchEdges.getValue(i);
			builder.setObjectId(edgeId);
			applyEdgeColor(edgeId);
			applyEdgeLineWidth(edgeId);
			applyEdgeLinePattern(edgeId);
			setEdgeImageMapArea(edgeId);

			int child = branchNodes.getValue(i);
			PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

			boolean arrowOnParent = isParentArrowVisible(edgeId);

			ArrayPointFloat3 childPoints = null;
			if (isChildArrowVisible(edgeId))
				childPoints = createArrowhead(currentPoint, childPoint);
			else
				{
				childPoints = new ArrayPointFloat3(new Dimensions(0));
				childPoints.pushBack(childPoint);
				}

			if (arrowOnParent) 
				{
				// Place the arrow at a percentage of the distance, not at an absolute distance
				float parentPercent = (float).15;
				// For example, with currentPoint at 0 and childPoint at 100 on the tree axis, the
				// arrow base lands at 15.
				PointFloat3 arrowPointBase = PointFloat3.add(currentPoint, PointFloat3.subtract(childPoint, currentPoint).multiply(parentPercent));
				PointFloat3 arrowPoint = addArrowhead(childPoint, arrowPointBase, childPoints);
				builder.generateLineStrip(childPoints);
				// Once the child-side piece is drawn, the array is reused as a new strip. It
				// starts at the arrow point and continues toward the parent.
				childPoints.setValue(0, arrowPoint);
				childPoints.setNumValues(1);
				}

			
			if (i == 0)
				{
				// Only the first child's strip carries the leader points, appended in reverse so
				// the strip ends at fromPoint. The shared leader is drawn once, with that edge's
				// attributes.
				for (int k = points.getNumValues() - 1; k >= 0; k--)
					childPoints.pushBack(points.getValue(k));
				}
			else
				{
				// Later children stop at the leader end, which the first child's strip already
				// joins to fromPoint.
				childPoints.pushBack(currentPoint);
				}

			// Now draw the consolidated lines
			builder.generateLineStrip(childPoints);

			addEdgeLabel(edgeId, child, currentPoint, childPoint);
			}
		return;
		}

	if (theEdgeStyle == TreeChartEdgeStyleEnum.LEADER)
		{
		for (int i = 0; i < branchCount; i++)
			{
			int edgeId = branchEdges.getValue(i);
			builder.setObjectId(edgeId);
			applyEdgeColor(edgeId);
			applyEdgeLineWidth(edgeId);
			applyEdgeLinePattern(edgeId);
			setEdgeImageMapArea(edgeId);

			int child = branchNodes.getValue(i);
			PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

			PointFloat3 earlyPoint = new PointFloat3(childPoint);
			earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - dogLeg);

			boolean arrowOnParent = isParentArrowVisible(edgeId);

			ArrayPointFloat3 childPoints;
			if (isChildArrowVisible(edgeId))
				childPoints = createArrowhead(earlyPoint, childPoint);
			else
				{
				childPoints = new ArrayPointFloat3(new Dimensions(0));
				childPoints.pushBack(childPoint);
				}
			// earlyPoint ends the straight piece from the child. It sits one leader length back,
			// mirroring the parent's leader.
			childPoints.pushBack(earlyPoint);

			if (arrowOnParent) 
				{
				// Place the arrow at a percentage of the distance, not at an absolute distance
				float parentPercent = (float).15;
				PointFloat3 arrowPointBase = PointFloat3.add(currentPoint, PointFloat3.subtract(earlyPoint, currentPoint).multiply(parentPercent));
				PointFloat3 arrowPoint = addArrowhead(earlyPoint, arrowPointBase, childPoints);
				builder.generateLineStrip(childPoints);
				childPoints.setValue(0, arrowPoint);
				childPoints.setNumValues(1);
				}

			if (i == 0)
				{
				for (int k = points.getNumValues() - 1; k >= 0; k--)
					childPoints.pushBack(points.getValue(k));
				}
			else
				{
				childPoints.pushBack(currentPoint);
				}

			// Now draw the consolidated lines
			builder.generateLineStrip(childPoints);

			// The label spans the diagonal part, from the leader end to earlyPoint.
			addEdgeLabel(edgeId, child, currentPoint, earlyPoint);
			}
		return;
		}

	if (theEdgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
		{
		for (int i = 0; i < branchCount; i++)
			{
			int edgeId = branchEdges.getValue(i);
			builder.setObjectId(edgeId);
			applyEdgeColor(edgeId);
			applyEdgeLineWidth(edgeId);
			applyEdgeLinePattern(edgeId);
			setEdgeImageMapArea(edgeId);

			int child = branchNodes.getValue(i);
			PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

			// Corner of the right angle, level with the leader end
			PointFloat3 cornerPoint = new PointFloat3(childPoint);
			cornerPoint.setValue(treeAxis, currentPoint.getValue(treeAxis));

			boolean arrowOnParent = isParentArrowVisible(edgeId);

			ArrayPointFloat3 childPoints;
			if (isChildArrowVisible(edgeId))
				childPoints = createArrowhead(cornerPoint, childPoint);
			else
				{
				childPoints = new ArrayPointFloat3(new Dimensions(0));
				childPoints.pushBack(childPoint);
				}

			if (arrowOnParent) 
				{
				// Place the arrow half an arrow length from the corner
				double arrowLength = getArrowSize().getValue(planeAxes[1]);
				PointFloat3 arrowPointBase = PointFloat3.add(cornerPoint, PointFloat3.subtract(childPoint, cornerPoint).normalize().multiply((float)(arrowLength / 2.0)));
				PointFloat3 arrowPoint = addArrowhead(childPoint, arrowPointBase, childPoints);
				builder.generateLineStrip(childPoints);
				childPoints.setValue(0, arrowPoint);
				childPoints.setNumValues(1);
				}
			childPoints.pushBack(cornerPoint);

			if (i == 0)
				{
				for (int k = points.getNumValues() - 1; k >= 0; k--)
					childPoints.pushBack(points.getValue(k));
				}
			else
				{
				childPoints.pushBack(currentPoint);
				}

			// Now draw the consolidated lines
			builder.generateLineStrip(childPoints);

			// The label spans the last leg, from the corner to the child.
			addEdgeLabel(edgeId, child, cornerPoint, childPoint);
			}
		return;
		}

	if (theEdgeStyle == TreeChartEdgeStyleEnum.ARCS)
		{
		for (int i = 0; i < branchCount; i++)
			{
			int edgeId = branchEdges.getValue(i);
			builder.setObjectId(edgeId);
			applyEdgeColor(edgeId);
			applyEdgeLineWidth(edgeId);
			applyEdgeLinePattern(edgeId);
			setEdgeImageMapArea(edgeId);

			int child = branchNodes.getValue(i);
			PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

			boolean arrowOnParent = isParentArrowVisible(edgeId);

			ArrayPointFloat3 childPoints;
			if (isChildArrowVisible(edgeId))
				{
				// Child arrowhead points along the tree axis, starting one run back from the child
				PointFloat3 earlyPoint = new PointFloat3(childPoint);
				// Starting a full run back makes the arrowhead point along the tree axis, which is
				// the arc's direction where it meets the child. Without a child arrow the array
				// starts empty, and the arc's first point is childPoint.
				earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - maxRun);
				childPoints = createArrowhead(earlyPoint, childPoint);
				}
			else
				{
				childPoints = new ArrayPointFloat3(new Dimensions(0));
				}

			// Now compute the data points for the curve
			PointFloat3 curveOrigin = new PointFloat3(currentPoint);
			curveOrigin.setValue(treeAxis, childPoint.getValue(treeAxis));

			PointFloat3 aVec = PointFloat3.subtract(currentPoint, curveOrigin);
			PointFloat3 bVec = PointFloat3.subtract(childPoint, curveOrigin);
			
			PointFloat3 p1 = null;
			PointFloat3 p2 = null;
			// The 16 points run from childPoint at k = 15 (sin 1 across, tree coordinate kept) to
			// currentPoint at k = 0 (cos 1 on the tree axis, sin 0 elsewhere). So the strip
			// already ends at the leader end.
			for (int k = 15; k >= 0; k--)
				{
				// Quarter arc in 15 steps, from the child end toward the parent end
				double curveAngle = (1.570796326795 * k) / ((double)15);

				PointFloat3 point = new PointFloat3(curveOrigin);
				for (int axisId = 0; axisId < 3; axisId++)
					{
					if (axisId == treeAxis)
						point.setValue(axisId, point.getValue(axisId) + (float)Math.cos(curveAngle) * aVec.getValue(axisId));
					else
						point.setValue(axisId, point.getValue(axisId) + (float)Math.sin(curveAngle) * bVec.getValue(axisId));
					}

				// At 60 degrees the point is halfway along the tree axis and about 0.87 of the way
				// across toward the child.
				if (k == 10)
					{
					// Point used to place the edge label
					p1 = new PointFloat3(point);
				}
				
				// The parent arrowhead goes between the k = 5 point (p2) and the k = 4 point, at
				// 24 degrees. p2 is set by then because k = 5 ran first. The k = 4 point itself is
				// not pushed.
				if(arrowOnParent && k == 4)
					{
					PointFloat3 arrowPoint = addArrowhead(p2, point, childPoints);
					builder.generateLineStrip(childPoints);
					childPoints.setValue(0, arrowPoint);
					childPoints.setNumValues(1);
					}
				else
					childPoints.pushBack(point);
				p2 = point;
				}

			// Later children push no currentPoint, because the k = 0 arc point already equals it.
			if (i == 0)
				{
				for (int k = points.getNumValues() - 1; k >= 0; k--)
					childPoints.pushBack(points.getValue(k));
				}

			// Now draw the consolidated lines
			builder.generateLineStrip(childPoints);

			addEdgeLabelAtMidpoint(edgeId, child, p1);
			}
			return;
		}

	if (theEdgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)
		{
		//
		// Dog leg with curves
		//
		for (int i = 0; i < branchCount; i++)
			{
			int edgeId = branchEdges.getValue(i);
			builder.setObjectId(edgeId);
			applyEdgeColor(edgeId);
			applyEdgeLineWidth(edgeId);
			applyEdgeLinePattern(edgeId);
			setEdgeImageMapArea(edgeId);

			int child = branchNodes.getValue(i);
			PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

			PointFloat3 earlyPoint = new PointFloat3(childPoint);
			earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - dogLeg);

			boolean arrowOnParent = isParentArrowVisible(edgeId);

			ArrayPointFloat3 childPoints;
			if (isChildArrowVisible(edgeId))
				childPoints = createArrowhead(earlyPoint, childPoint);
			else
				{
				childPoints = new ArrayPointFloat3(new Dimensions(0));
				childPoints.pushBack(childPoint);
				}

			// Now compute the data points for the curve
			PointFloat3 curveOrigin = new PointFloat3(currentPoint);
			// The arc runs from the leader end to earlyPoint, not to the child. The straight piece
			// from the child to earlyPoint comes first in the strip.
			curveOrigin.setValue(treeAxis, earlyPoint.getValue(treeAxis));

			PointFloat3 aVec = PointFloat3.subtract(currentPoint, curveOrigin);
			PointFloat3 bVec = PointFloat3.subtract(earlyPoint, curveOrigin);
			
			PointFloat3 p1 = null, p2 = null;
			for (int k = 15; k >= 0; k--)
				{
				// Quarter arc in 15 steps, from the child end toward the parent end
				double curveAngle = (1.570796326795 * k) / ((double)15);

				PointFloat3 point = new PointFloat3(curveOrigin);
				for (int axisId = 0; axisId < 3; axisId++)
					{
					if (axisId == treeAxis)
						point.setValue(axisId, point.getValue(axisId) + (float)Math.cos(curveAngle) * aVec.getValue(axisId));
					else
						point.setValue(axisId, point.getValue(axisId) + (float)Math.sin(curveAngle) * bVec.getValue(axisId));
					}

				if (k == 10)
					{
					// Point used to place the edge label
					p1 = new PointFloat3(point);
				}
				
				if(arrowOnParent && k == 4)
					{
					PointFloat3 arrowPoint = addArrowhead(p2, point, childPoints);
					builder.generateLineStrip(childPoints);
					childPoints.setValue(0, arrowPoint);
					childPoints.setNumValues(1);
					}
				else
					childPoints.pushBack(point);
				p2 = point;
				}
			
			if (i == 0)
				{
				for (int k = points.getNumValues() - 1; k >= 0; k--)
					childPoints.pushBack(points.getValue(k));
				}

			
			builder.generateLineStrip(childPoints);

			addEdgeLabelAtMidpoint(edgeId, child, p1);
			}
		return;
		}
	}

/**
 * Measures the extent of the text "0" and tells whether it differs from the last measurement,
 * which it then replaces.
 */
private boolean textSizeChanged(Context context)
	{
	String text = "0";
	new ArrayPointFloat3(new Dimensions(4));
	ArrayPointFloat3 textExtents = context.getTextExtents(text, true, origin, null);
	// Width comes from the first two extent points on x, and height from the second and third on
	// y. The extents must hold at least three points.
	double width = textExtents.getValue(1).getValue(0) - textExtents.getValue(0).getValue(0);
	double height = textExtents.getValue(2).getValue(1) - textExtents.getValue(1).getValue(1);
	boolean changed;
	// Changes within 0.1 in both directions count as unchanged. The first call compares against 0,
	// so any measurable text reports a change.
	if (Common.isEqual(width, lastTextWidth, 0.1) && Common.isEqual(height, lastTextHeight, 0.1))
		changed = false;
	else
		changed = true;
	// The new size is stored even when unchanged. So drift of less than 0.1 per call is never
	// reported, however far it adds up.
	lastTextWidth = width;
	lastTextHeight = height;
	return changed;
	}

/** 
	This class subclasses TreeLevelManager in order to do the node specific tasks: setting the current
	image map area and initializing the templates of the level's TreeLevelNodes.
*/
private class NodeLevelManager extends TreeLevelManager
	{
	private TreeLevelNodes treeLevelNodes;
		
	/** 
		Create a new NodeLevelManager with the specified treeLevelNodes for this level.
	*/
	public NodeLevelManager(TreeLevelNodes treeLevelNodes)
		{
		super(treeLevelNodes);
		this.treeLevelNodes = treeLevelNodes;
		}


    public void setImageMapArea(int imageMapArea, IDataArrayCollection dataValues)
	{
		// This reads the level's current builder. Call it after setBuilder and before
		// createGeometry drops the builder.
		treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(super._builder, 0, imageMapArea, dataValues);
	}

	/** 
		Initialize templates owned by this level manager.
	*/
	public void initTemplates()
		{
		treeLevelNodes.getLabelTemplateAttributes().initTemplate();
		treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
		}
	
	/**
		Return the TreeLevelNodes of this level manager.
	*/
	public TreeLevelNodes getTreeLevelNodes()
		{
		return treeLevelNodes;
		}
	}

}
