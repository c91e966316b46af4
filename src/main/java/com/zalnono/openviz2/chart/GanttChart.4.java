package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
	// *****************************************************************************
	// PRIVATE CONSTANTS
	// *****************************************************************************

	private static final String copyrightNotice = "Copyright 1997-2003 Example Vendor"; //$NON-NLS-1$
	private static final String productCode = "OV241/40419"; //$NON-NLS-1$

	// *****************************************************************************
	// PRIVATE MEMBERS
	// *****************************************************************************

	private FieldSourceProxy inputField;
	private ValueAxisMapSource valueAxisMapSource;
	private AttributeEnum bevelStyle;
	private AttributeEnum barStyle;
	private AttributeEnum dependencyStyle;
	private AttributeBoolean keepOriginalAspectRatio;
	private AttributeEnum milestoneStyle;
	private AttributeMatrix4x4 barInverseMatrix;
	private LabelProperties labelProperties;
	private TextAndFontAttributes textAndFontAttributes;

	// Chart matrix used for the last draw
	private Matrix4x4 chartMatrix;

	private DependencyTableImpl dependencyTable;
	private TaskTableImpl taskTable;

	private boolean hasTimeExtent;

	private boolean dirty;

	private GeometrySceneNode milestoneGeometry;
	private GeometrySceneNode labelGeometry;
	private ShapeBuilder shapeBuilder;
	private Hashtable dependencyCache;
	private GeometryBuilder.PickMap labelPickMap;
	private GeometryBuilder.PickMap milestonePickMap;

	private GanttChartSVGTemplateInterpreter svgInterpreter = new GanttChartSVGTemplateInterpreter("GanttChart"); //$NON-NLS-1$

	// *****************************************************************************
	// PRIVATE CLASSES
	// *****************************************************************************

	// Cell info and arrow settings for one end of a dependency line.
	private static class GanttChartDependencyInfo
	{
		private ArrayPointFloat2 cellInfo;
		private Task task;
		private boolean arrowShown;
		private boolean pointsTowardsTask;

		public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task t, boolean showArrow)
		{
			this(cellInfo, t, showArrow, true);
		}

		public GanttChartDependencyInfo(
			ArrayPointFloat2 cellInfo,
			Task t,
			boolean showArrow,
			boolean pointsTowards)
		{
			this.cellInfo = cellInfo;
			task = t;
			arrowShown = showArrow;
			pointsTowardsTask = pointsTowards;
		}

		public ArrayPointFloat2 getCellInfo()
		{
			return cellInfo;
		}

		public Task getTask()
		{
			return task;
		}

		public boolean showArrow()
		{
			return arrowShown;
		}

		public boolean doesArrowPointTowardsTask()
		{
			return pointsTowardsTask;
		}

	}

	// Holds one geometry node for each line drawn for a dependency.
	private static class DependencyGeometry
	{
		private Vector dependencies;

		public DependencyGeometry(int numSegments, GroupSceneNode parentNode)
		{
			dependencies = new Vector();

			for (int i = 0; i < numSegments; i++)
			{
				GeometrySceneNode g = new GeometrySceneNode(null);
				dependencies.add(g);
				parentNode.addChild(g);
			}
		}

		public Vector getDependencies()
		{
			return dependencies;
		}
	}

	private static class Dependency
	{
		private int rowIndex;
		private Task predecessor;
		private Task successor;
		private GanttChartTaskDependencyTypeEnum dependencyType;
		private String imageMapString;

		public Dependency(int dependencyRowIndex, Task pred, Task succ)
		{
			rowIndex = dependencyRowIndex;
			predecessor = pred;
			successor = succ;
			dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
		}

		public Dependency(
			int dependencyRowIndex,
			Task pred,
			Task succ,
			GanttChartTaskDependencyTypeEnum type)
		{
			rowIndex = dependencyRowIndex;
			predecessor = pred;
			successor = succ;
			dependencyType = type;
		}

		public int getDependencyRowIndex()
		{
			return rowIndex;
		}

		public Task getPredecessor()
		{
			return predecessor;
		}

		public Task getSuccessor()
		{
			return successor;
		}

		public GanttChartTaskDependencyTypeEnum getDependencyType()
		{
			return dependencyType;
		}

		public void setImageMapString(String str)
		{
			imageMapString = str;
		}

		public String getImageMapString()
		{
			return imageMapString;
		}

	}

	// *****************************************************************************
	// PRIVATE METHODS
	// *****************************************************************************

	private PointFloat3 buildArrowHead(
		PointFloat3 bodyPoint,
		PointFloat3 tipPoint,
		PointFloat2 scale,
		ArrayPointFloat3 coordList)
	{
		// Rotate the direction by 90 degrees so that we can get two
		// points perpendicular to the line.
		PointFloat3 direction = new PointFloat3(bodyPoint).subtract(tipPoint);
		PointFloat3 perpendicular = new PointFloat3(direction.getValue(1), -direction.getValue(0), 0.0F);

		// Must normalize the vector before we scale it.
		direction.normalize();
		perpendicular.normalize();

		PointFloat3 b1 = direction.multiply(scale.getValue(1));
		PointFloat3 b2 = perpendicular.multiply(scale.getValue(0));

		super.adjustVectorScale(b1);
		super.adjustVectorScale(b2);

		// The two barb points sit a full long-axis length back from the tip, offset to either side
		// by the short axis. The base point sits only half that length back, which gives the head
		// a notch.
		PointFloat3 b_pos = new PointFloat3(tipPoint).add(b1).add(b2);
		PointFloat3 b_neg = new PointFloat3(tipPoint).add(b1).subtract(b2);
		b1 = b1.divide(2.0F);

		PointFloat3 arrowTip = new PointFloat3(tipPoint);
		PointFloat3 arrowBase = new PointFloat3(tipPoint).add(b1);

		// The five points trace a closed outline: base, barb, tip, other barb, base. The caller's
		// coordList grows by exactly five points.
		coordList.pushBack(arrowBase);
		coordList.pushBack(b_pos);
		coordList.pushBack(arrowTip);
		coordList.pushBack(b_neg);
		coordList.pushBack(arrowBase);

		return arrowTip;
	}

	/**
	 * Returns 0 unless the first segment (for a start) or the last segment (for an end) is a
	 * milestone. The task must have at least one segment, because firstElement and lastElement
	 * throw on an empty Vector.
	 */
	private double getMilestoneOffset(GanttChartDependencyInfo dependencyInfo, boolean isStart)
	{

		double milestoneOffset = 0;
		Vector segments = dependencyInfo.getTask().getSegments();

		TaskSegment segment = isStart
			? (TaskSegment) segments.firstElement()
			: (TaskSegment) segments.lastElement();

		if (segment.isMilestone())
		{
			milestoneOffset = getAxisOffset(dependencyInfo.getCellInfo());
		}

		return milestoneOffset;
	}

	/**
	 * Shared by start-to-start and finish-to-finish. Both ends attach to the same side of their
	 * bars: before the start, or after the end. The path runs from the predecessor to the
	 * successor, so coordList and the SVG points start at the predecessor.
	 */
	private ArrayPointFloat3 buildDependencyPath(
		GanttChartDependencyInfo predecessorInfo,
		GanttChartDependencyInfo successorInfo,
		boolean buildStartToStart)
	{
		ArrayPointFloat2 predecessorCellInfo = predecessorInfo.getCellInfo();
		ArrayPointFloat2 successorCellInfo = successorInfo.getCellInfo();

		// The arrow size is derived from the widths of both columns
		double averageColumnWidth = (
			predecessorCellInfo.getValue(1).getValue(0) +
			successorCellInfo.getValue(1).getValue(0)) /
			5.0;

		// Arrows have a short and a long axis
		PointFloat2 arrowSize = new PointFloat2(
			(float) (averageColumnWidth / 2.0),
			(float) averageColumnWidth);

		// The axis that is growing accounts for the length of the arrow tip
		double arrowHeight = super.adjustYScale(averageColumnWidth);

		// An end with an arrow gets three times the clearance of an end without one, leaving room
		// for the head. With arrowHeight 0.2, that is 0.3 against 0.1.
		double startDeltaY = predecessorInfo.showArrow() ? arrowHeight * 1.5 : arrowHeight * 0.5;
		double endDeltaY = successorInfo.showArrow() ? arrowHeight * 1.5 : arrowHeight * 0.5;
		double startY;
		double endY;

		if (buildStartToStart)
		{
			startY = predecessorInfo.getTask().getStart();
			endY = successorInfo.getTask().getStart();

			startY -= getMilestoneOffset(predecessorInfo, true);
			endY -= getMilestoneOffset(successorInfo, true);
		}
		else
		{
			startY = predecessorInfo.getTask().getEnd();
			endY = successorInfo.getTask().getEnd();

			startY += getMilestoneOffset(predecessorInfo, false);
			endY += getMilestoneOffset(successorInfo, false);
		}

		// When both ends share a Y, both clearances take the larger value, so the connecting run
		// stays level.
		if (Common.isEqual(startY, endY))
		{
			if (startDeltaY > endDeltaY)
			{
				endDeltaY = startDeltaY;
			}
			else
			{
				startDeltaY = endDeltaY;
			}
		}

		// Calculate the starting and ending X values.
		double startX = predecessorCellInfo.getValue(0).getValue(0);
		double startColumnHeight = predecessorCellInfo.getValue(0).getValue(1);
		double endX = successorCellInfo.getValue(0).getValue(0);
		double endColumnHeight = successorCellInfo.getValue(0).getValue(1);

		double xSize = super.adjustXScale(predecessorCellInfo.getValue(1).getValue(0));
		double endXSize = super.adjustXScale(successorCellInfo.getValue(1).getValue(0));
		double midX;

		// The bend sits three quarters of a column width past the start, toward the successor.
		// When endX equals startX it goes to the negative side. With xSize 1.0 and startX 2.0,
		// midX is 2.75 going right and 1.25 otherwise.
		if (endX - startX > 0)
		{
			midX = startX + xSize * (3.0 / 4.0);
		}
		else
		{
			midX = startX - xSize * (3.0 / 4.0);
		}

		// Each end moves 3/8 of its column width off the column center, toward the other end.
		// Equal X with equal Y still moves both ends, so the line has length. With xSize 1.0,
		// startX moves by 0.375.
		if (endX > startX)
		{
			endX -= endXSize / 2 * (3.0 / 4.0);
			startX += xSize / 2 * (3.0 / 4.0);
		}
		else if (endX < startX || Common.isEqual(startY, endY))
		{
			endX += endXSize / 2 * (3.0 / 4.0);
			startX -= xSize / 2 * (3.0 / 4.0);
		}

		// endArrowTip is the predecessor end and endArrowTail is the successor end, whatever their
		// names say.
		PointFloat3 endArrowTip = new PointFloat3((float) startX, (float) startY, (float) startColumnHeight);
		PointFloat3 endArrowTail = new PointFloat3((float) endX, (float) endY, (float) endColumnHeight);

		// The line adjacent to the end of the dependency is longer to leave room for
		// the arrow head
		PointFloat3 startArrowBody;
		PointFloat3 bodySegment1;
		PointFloat3 bodySegment2;
		PointFloat3 startArrowTail;

		if (buildStartToStart)
		{
			startArrowBody = new PointFloat3((float) startX, (float) (startY - startDeltaY), (float) startColumnHeight);
			bodySegment1 = new PointFloat3((float) midX, (float) (startY - startDeltaY), (float) startColumnHeight);
			bodySegment2 = new PointFloat3((float) midX, (float) (endY - endDeltaY), (float) endColumnHeight);
			startArrowTail = new PointFloat3((float) endX, (float) (endY - endDeltaY), (float) endColumnHeight);
		}
		else
		{
			startArrowBody = new PointFloat3((float) startX, (float) (startY + startDeltaY), (float) startColumnHeight);
			bodySegment1 = new PointFloat3((float) midX, (float) (startY + startDeltaY), (float) startColumnHeight);
			bodySegment2 = new PointFloat3((float) midX, (float) (endY + endDeltaY), (float) endColumnHeight);
			startArrowTail = new PointFloat3((float) endX, (float) (endY + endDeltaY), (float) endColumnHeight);
		}

		ArrayPointFloat3 coordList;

		if (predecessorInfo.showArrow())
		{
			coordList = createArrowHead(startArrowBody, endArrowTip, arrowSize);
		}
		else
		{
			coordList = new ArrayPointFloat3(new Dimensions(0));
			coordList.pushBack(endArrowTip);
		}

		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.setStartPoint(endArrowTip);
			svgInterpreter.addPoint(endArrowTip);
		}

		coordList.pushBack(startArrowBody);

		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.addPoint(startArrowBody);
		}

		// With equal Y the two bend points are left out, and the path is one straight run.
		if (!Common.isEqual(startY, endY))
		{
			coordList.pushBack(bodySegment1);
			coordList.pushBack(bodySegment2);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(bodySegment1);
				svgInterpreter.addPoint(bodySegment2);
			}
		}

		coordList.pushBack(startArrowTail);

		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.addPoint(startArrowTail);
		}

		if (successorInfo.showArrow())
		{
			buildArrowHead(startArrowTail, endArrowTail, arrowSize, coordList);
		}
		else
		{
			coordList.pushBack(endArrowTail);
		}

		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.setEndPoint(endArrowTail);
			svgInterpreter.addPoint(endArrowTail);
		}

		return coordList;
	}

	/**
	 * The predecessor's finish connects to the successor's start. Unlike buildDependencyPath,
	 * equal X leaves both ends on the column center.
	 */
	private ArrayPointFloat3 buildFinishToStartPath(
		GanttChartDependencyInfo predecessorInfo,
		GanttChartDependencyInfo successorInfo)
	{
		ArrayPointFloat2 predecessorCellInfo = predecessorInfo.getCellInfo();
		ArrayPointFloat2 successorCellInfo = successorInfo.getCellInfo();

		// The arrow size is derived from the widths of both columns
		double averageColumnWidth = (
			predecessorCellInfo.getValue(1).getValue(0) +
			successorCellInfo.getValue(1).getValue(0)) /
			5.0;

		// Arrows have a short and a long axis
		PointFloat2 arrowSize = new PointFloat2(
			(float) (averageColumnWidth / 2.0),
			(float) averageColumnWidth);

		// The axis that is growing accounts for the length of the arrow tip
		double arrowHeight = super.adjustYScale(averageColumnWidth);

		double startDeltaY = predecessorInfo.showArrow() ? arrowHeight * 1.5 : arrowHeight * 0.5;
		double endDeltaY = successorInfo.showArrow() ? arrowHeight * 1.5 : arrowHeight * 0.5;
		double startY = predecessorInfo.getTask().getEnd();
		double startX = predecessorCellInfo.getValue(0).getValue(0);
		double startColumnHeight = predecessorCellInfo.getValue(0).getValue(1);
		double endY = successorInfo.getTask().getStart();
		double endX = successorCellInfo.getValue(0).getValue(0);
		double endColumnHeight = successorCellInfo.getValue(0).getValue(1);

		double xSize = super.adjustXScale(predecessorCellInfo.getValue(1).getValue(0));
		double endXSize = super.adjustXScale(successorCellInfo.getValue(1).getValue(0));
		double midX;

		if (endX - startX > 0)
		{
			midX = startX + xSize * (3.0 / 4.0);
		}
		else
		{
			midX = startX - xSize * (3.0 / 4.0);
		}

		if (endX > startX)
		{
			endX -= endXSize / 2 * (3.0 / 4.0);
			startX += xSize / 2 * (3.0 / 4.0);
		}
		else if (endX < startX)
		{
			endX += endXSize / 2 * (3.0 / 4.0);
			startX -= xSize / 2 * (3.0 / 4.0);
		}

		// The milestone offsets are applied after the X adjustments and only shift Y: outward past
		// the predecessor's end, and back before the successor's start.
		startY += getMilestoneOffset(predecessorInfo, false);
		endY -= getMilestoneOffset(successorInfo, true);

		PointFloat3 endArrowTip = new PointFloat3((float) startX, (float) startY, (float) startColumnHeight);
		PointFloat3 endArrowTail = new PointFloat3((float) endX, (float) endY, (float) endColumnHeight);
		PointFloat3 startArrowBody;
		PointFloat3 startArrowTail;
		PointFloat3 bodySegment1;
		PointFloat3 bodySegment2;
		PointFloat3 bodySegment3;
		ArrayPointFloat3 coordList;

		// If we have a "good" start and end just show a couple segments
		// linking the two points.
		if (startY < endY)
		{
			startArrowBody = new PointFloat3((float) startX, (float) ((startY + endY) / 2.0), (float) startColumnHeight);

			if (predecessorInfo.showArrow())
			{
				coordList = createArrowHead(startArrowBody, endArrowTip, arrowSize);
			}
			else
			{
				coordList = new ArrayPointFloat3(new Dimensions(0));
				coordList.pushBack(endArrowTip);
			}

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.setStartPoint(endArrowTip);
				svgInterpreter.addPoint(endArrowTip);
			}

			coordList.pushBack(startArrowBody);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(startArrowBody);
			}

			startArrowTail = new PointFloat3(startArrowBody);
			startArrowTail.setValue(0, (float) endX);
			coordList.pushBack(startArrowTail);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(startArrowTail);
			}

			if (successorInfo.showArrow())
			{
				buildArrowHead(startArrowTail, endArrowTail, arrowSize, coordList);
			}
			else
			{
				coordList.pushBack(endArrowTail);
			}

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.setEndPoint(endArrowTail);
				svgInterpreter.addPoint(endArrowTail);
			}
		}
		else
		{
			startArrowBody = new PointFloat3(endArrowTip);
			startArrowBody.setValue(1, (float) (startArrowBody.getValue(1) + startDeltaY));

			if (predecessorInfo.showArrow())
			{
				coordList = createArrowHead(startArrowBody, endArrowTip, arrowSize);
			}
			else
			{
				coordList = new ArrayPointFloat3(new Dimensions(0));
				coordList.pushBack(endArrowTip);
			}

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.setStartPoint(endArrowTip);
				svgInterpreter.addPoint(endArrowTip);
			}

			coordList.pushBack(startArrowBody);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(startArrowBody);
			}

			bodySegment1 = new PointFloat3(startArrowBody);
			bodySegment1.setValue(0, (float) midX);
			coordList.pushBack(bodySegment1);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(bodySegment1);
			}

			bodySegment2 = new PointFloat3(bodySegment1);
			bodySegment2.setValue(1, (float) (endY - endDeltaY));
			coordList.pushBack(bodySegment2);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(bodySegment2);
			}

			bodySegment3 = new PointFloat3(bodySegment2);
			bodySegment3.setValue(0, (float) endX);
			coordList.pushBack(bodySegment3);

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.addPoint(bodySegment3);
			}

			if (successorInfo.showArrow())
			{
				buildArrowHead(bodySegment3, endArrowTail, arrowSize, coordList);
			}
			else
			{
				coordList.pushBack(endArrowTail);
			}

			if (svgInterpreter.hasSVGTemplate())
			{
				svgInterpreter.setEndPoint(endArrowTail);
				svgInterpreter.addPoint(endArrowTail);
			}
		}

		return coordList;
	}

	private ArrayPointFloat3 buildStartToStartPath(
		GanttChartDependencyInfo predecessorInfo,
		GanttChartDependencyInfo successorInfo)
	{
		return buildDependencyPath(predecessorInfo, successorInfo, true);

	}

	private ArrayPointFloat3 buildFinishToFinishPath(
		GanttChartDependencyInfo predecessorInfo,
		GanttChartDependencyInfo successorInfo)
	{
		return buildDependencyPath(predecessorInfo, successorInfo, false);

	}

	/**
	 * The arguments are swapped, so the path runs from the successor's finish to the predecessor's
	 * start. Because the arrow flags travel with the infos, the head still lands on the
	 * successor's end. The SVG interpreter is told the order is reversed.
	 */
	private ArrayPointFloat3 buildStartToFinishPath(
		GanttChartDependencyInfo predecessorInfo,
		GanttChartDependencyInfo successorInfo)
	{
		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.setReversed(true);
		}

		return buildFinishToStartPath(successorInfo, predecessorInfo);

	}

	/**
	 * Draws one path for every pair of predecessor row and successor row. A dependency whose tasks
	 * each occupy two rows therefore gets four lines. Its DependencyGeometry must hold at least
	 * that many nodes, or nextElement throws.
	 */
	private void drawDependencies()
	{
		Vector dependencies = dependencyTable.getDependencies();
		Enumeration enumDep;
		Enumeration enumDependency;
		Enumeration enumPredRow;
		Enumeration enumSuccRow;
		Dependency dep;
		GeometrySceneNode geometry;

		boolean showArrows = getShowArrows();

		enumDep = dependencies.elements();

		while (enumDep.hasMoreElements())
		{
			dep = (Dependency) enumDep.nextElement();

			int rowIndex = dep.getDependencyRowIndex();

			// Geometry nodes for the lines of this dependency.
			DependencyGeometry depGeometry = getDependencyGeometry(rowIndex);
			Task pred;
			Task succ;

			ArrayPointFloat3 coordList = null;

			GanttChartTaskDependencyTypeEnum type = dep.getDependencyType();
			pred = dep.getPredecessor();
			succ = dep.getSuccessor();

			Vector predRows = pred.getRows();
			Vector succRows = succ.getRows();
			enumDependency = depGeometry.getDependencies().elements();

			int segmentIndex = 0;

			enumPredRow = predRows.elements();

			while (enumPredRow.hasMoreElements())
			{
				int predRow = ((Integer) enumPredRow.nextElement()).intValue();
				ArrayPointFloat2 predCellInfo = getRowCellInfo(predRow, false);

				enumSuccRow = succRows.elements();

				while (enumSuccRow.hasMoreElements())
				{
					int succRow = ((Integer) enumSuccRow.nextElement()).intValue();
					String imageMapStr;
					ArrayPointFloat2 succCellInfo = getRowCellInfo(succRow, false);
					// The predecessor end never gets an arrow. Only the successor end follows
					// getShowArrows.
					GanttChartDependencyInfo predDepInfo =
						new GanttChartDependencyInfo(predCellInfo, pred, false);
					GanttChartDependencyInfo succDepInfo =
						new GanttChartDependencyInfo(succCellInfo, succ, showArrows);

					// Set up the predecessor and successor task ID attributes
					if (svgInterpreter.hasSVGTemplate())
					{
						svgInterpreter.setDependencyAttributes(
							rowIndex,
							pred.getTaskID(),
							succ.getTaskID(),
							predRow,
							succRow);

					}

					if (type == GanttChartTaskDependencyTypeEnum.START_TO_FINISH)
					{
						coordList = buildStartToFinishPath(predDepInfo, succDepInfo);
					}
					else if (type == GanttChartTaskDependencyTypeEnum.START_TO_START)
					{
						coordList = buildStartToStartPath(predDepInfo, succDepInfo);
					}
					else if (type == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH)
					{
						coordList = buildFinishToFinishPath(predDepInfo, succDepInfo);
					}
					else if (type == GanttChartTaskDependencyTypeEnum.FINISH_TO_START)
					{
						coordList = buildFinishToStartPath(predDepInfo, succDepInfo);
					}

					// A geometry node is consumed only when a path was built, so the nodes stay in
					// step with the non-empty paths.
					if (coordList.getNumValues() > 0)
					{
						AxisOrderEnum axisOrder;
						axisOrder = (AxisOrderEnum) (super._getAxisOrder().getValue());

						ShapeBuilder sb = new ShapeBuilder();
						sb.setAxisOrder(axisOrder);

						// build the dependency coordList
						sb.generateLineStrip(coordList);

						// assign the coordList to the geometry
						geometry = (GeometrySceneNode) enumDependency.nextElement();
						geometry.setField(sb.getField());

						// Maps each line's node to its dependency row, so a node can be traced
						// back to the table row.
						dependencyCache.put(geometry, new Integer(rowIndex));

						imageMapStr = dep.getImageMapString();

						if (imageMapStr != null && imageMapStr.length() > 0)
						{
							geometry.getSceneNodeAttributes().setImageMapArea(imageMapStr);
						}

						if (svgInterpreter.hasSVGTemplate())
						{
							svgInterpreter.setDependencyType(type);
							svgInterpreter.generatePathData();

							String tagStr =
								svgInterpreter.getSVGTagString("dependency", -1, -1); //$NON-NLS-1$

							geometry.getSceneNodeAttributes().setSVGFormat(tagStr);
						}
					}

					// Per-pair SVG state is reset even when no line was drawn, so the next pair
					// starts empty.
					if (svgInterpreter.hasSVGTemplate())
					{
						svgInterpreter.resetDependency();
					}

					segmentIndex++;
				}
			}
		}

		return;
	}

	/**
	 * Swaps the roles of X and Y in every ordering and leaves Z in place. For example, XYZ becomes
	 * YXZ. The result goes into the internal axis-order attribute that geometry building and SVG
	 * setup read afterwards.
	 */
	private void flipAxisOrder()
	{
		AxisOrderEnum axisOrder = getAxisOrder();

		if (axisOrder == AxisOrderEnum.XYZ)
		{
			axisOrder = AxisOrderEnum.YXZ;
		}
		else if (axisOrder == AxisOrderEnum.ZXY)
		{
			axisOrder = AxisOrderEnum.ZYX;
		}
		else if (axisOrder == AxisOrderEnum.YZX)
		{
			axisOrder = AxisOrderEnum.XZY;
		}
		else if (axisOrder == AxisOrderEnum.YXZ)
		{
			axisOrder = AxisOrderEnum.XYZ;
		}
		else if (axisOrder == AxisOrderEnum.ZYX)
		{
			axisOrder = AxisOrderEnum.ZXY;
		}
		else if (axisOrder == AxisOrderEnum.XZY)
		{
			axisOrder = AxisOrderEnum.YZX;
		}

		super._getAxisOrder().setValue(axisOrder);
	}

	// *****************************************************************************
	// PUBLIC METHODS
	// *****************************************************************************

	/**
	 *  Draws this component into the Context, rebuilding the geometry and the labels
	 *  when something has changed.
	 *  
	 *  @param context The Context that we are drawing into.
	 */
	public synchronized void drawComponent(Context context)
	{
		// If I am not visible, don't draw
		if (getVisible() == false)
		{
			return;
		}

		if (hasTimeExtent == false)
		{
			return;
		}

		boolean needToUpdateGeometry = false;
		boolean hasTemplate = taskTable.getLabelTemplateAttributes().hasTemplate();
		boolean labelsOutOfDate = false;

		// This must run before anything below reads _getAxisOrder().
		flipAxisOrder();

		boolean aspectRatioChanged = super.hasAspectRatioChanged();

		Matrix4x4 currentChartMatrix = super._getMatrix().getMatrix();

		// A dirty component or a changed aspect ratio rebuilds all geometry. Labels are relaid
		// only when a label template exists.
		if (dirty || aspectRatioChanged)
		{
			needToUpdateGeometry = true;

			if (hasTemplate)
			{
				labelsOutOfDate = true;
			}
		}
		else
		{
			if (hasTemplate)
			{
				// Without a full rebuild, labels are relaid when their background or border
				// attributes changed. In billboard mode they are also relaid when the chart matrix
				// moved.
				if (labelProperties.getShowLabelBackgrounds() || labelProperties.getShowLabelBorders())
				{
					labelsOutOfDate = labelGeometry.getAttributeList().getDirtyFlag();
				}

				// If we are in billboard mode then we need to re-layout
				// if the chart matrix has changed.
				if (!labelsOutOfDate)
				{
					if (textAndFontAttributes.getTextMode().getValue() == TextModeEnum.BILLBOARD)
					{
						labelsOutOfDate = !currentChartMatrix.epsilonEquals(chartMatrix);
					}
				}
			}
		}

		// Stored only after the comparison above. Storing it earlier would make the billboard
		// check always see an unchanged matrix.
		chartMatrix = currentChartMatrix;

		if (svgInterpreter.hasSVGTemplate())
		{
			try
			{
				AxisOrderEnum axisOrder;

				axisOrder = (AxisOrderEnum) (super._getAxisOrder().getValue());
				svgInterpreter.initialize(context, currentChartMatrix, axisOrder);
			}
			catch (Error e)
			{
				// Errors from the SVG interpreter surface as ComponentException code 12.
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					12,
					e.getMessage());
			}

		}

		if (needToUpdateGeometry)
		{
			// The milestone field and pick map are cleared before the rebuild, so stale milestones
			// are not kept when none are produced.
			milestoneGeometry.setField(null);
			milestonePickMap = null;
			updateGeometry();
			// Dependencies are drawn after updateGeometry, on the geometry it has just built.
			drawDependencies();
		}

		if (labelsOutOfDate)
		{
			labelGeometry.setField(null);
			labelPickMap = null;

			// Without a context the labels stay cleared until a later draw.
			if (context != null)
			{
				layoutLabels(context);
			}

		}

		// make sure the label geometry is clean.
		labelGeometry.getAttributeList().clearDirties();

		// dirty is cleared only after a successful rebuild. An exception above leaves it set, so
		// the next draw rebuilds again.
		shapeBuilder = null;
		dirty = false;

		if (svgInterpreter.hasSVGTemplate())
		{
			svgInterpreter.finishChart();

			GanttChartSVGTemplateInterpreter.completeTemplate(svgInterpreter);

			try
			{
				String chartTagStr = svgInterpreter.getSVGChartString();
				getSceneNodeAttributes().setSVGFormat(chartTagStr);
			}
			catch (Error e)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					12,
					e.getMessage());
			}
		}
	}

	// *****************************************************************************
	// PRIVATE METHODS
	// *****************************************************************************

	private void invalidate()
	{
		dirty = true;
	}

	/**
	 * The returned array holds two points. Value 0 holds the x position and the column height.
	 * Value 1 holds the column width in its first component. Errors become ComponentException code
	 * 3 when the input field is connected and code 1 when it is not.
	 */
	private ArrayPointFloat2 getRowCellInfo(int row_index, boolean clampToAxisBounds)
	{
		ArrayPointFloat2 x = null;

		try
		{
			x = super.getCellInfo(row_index, 0, clampToAxisBounds);
		}
		catch (Error e)
		{
			int errorCode = inputField.isConnected() ? 3 : 1;

			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errorCode, e.getMessage());
		}
		return x;
	}

}
