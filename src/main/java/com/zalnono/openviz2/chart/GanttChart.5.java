package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class GanttChart 
   extends ChartCellInfoBase
   implements ISimpleDispatched, IChartComponent
{

   // Copyright/product info
   private static final String copyrightNotice = 
           "Copyright 1997-2003 Example Systems";
   private static final String productCode = "OV241/40419";

   private FieldSourceProxy inputField;
   private ValueAxisMapSource valueAxisMapSource;
   private AttributeEnum bevelStyleAttribute;
   private AttributeNumber bevelWidthAttribute;
   private AttributeNumber bevelQualityAttribute;
   private AttributeNumber barWidthAttribute;
   private AttributeEnum taskStyleAttribute;
   private AttributeNumber barDepthAttribute;
   private AttributeEnum progressStyleAttribute;
   private AttributeNumber progressWidthScaleAttribute;
   private AttributeNumber progressDepthScaleAttribute;
   private AttributeBoolean showBorderAttribute;
   private AttributeEnum labelPositionAttribute;
   private AttributeEnum labelAlignmentAttribute;
   private AttributeBoolean showLabelsAttribute;
   private AttributeBoolean showDependenciesAttribute;
   private AttributeEnum dependencyStyleAttribute;
   private AttributeMatrix4x4 labelMatrixAttribute;
   private AttributeMatrix4x4 taskMatrixAttribute;
   private AttributeMatrix4x4 dependencyMatrixAttribute;
   private AttributePointFloat3 glyphScaleAttribute;
   private AttributeColor taskBarColor;
   private AttributeDataMap colorMap;
   private AttributeColor progressBarColor;
   private AttributeDataMap progressBarColorMapAttribute;
   private AttributeColor milestoneColor;
   private AttributeDataMap milestoneColorMap;
   private LabelProperties labelProperties;
   private TextAndFontAttributes textAndFontAttributes;
   private Matrix4x4 chartMatrix;
   private DependencyTableImpl dependencyTable;
   private ResourceTableImpl resourceTable;
   private TaskTableImpl taskTable;
   private MeshAdapter meshAdapter;
   private IDataArrayCollection dataArrayCollection;
   private double valueRangeStart;
   private double valueRangeEnd;
   private float maxTextWidth;
   private float maxTextHeight;
   private boolean textSizeComputed = false;
   private boolean dirty;
   private GeometrySceneNode milestoneNode;
   private GeometrySceneNode labelNode;
   private ShapeBuilder shapeBuilder;
   private int rowCount;
   private int segmentsPerRow;
   private Hashtable segmentsByIndex;
   private Hashtable tasksByIndex;
   private Hashtable taskBarNodes;
   private Hashtable progressBarNodes;
   private Hashtable dependencyNodes;
   private GeometryBuilder.PickMap labelPickMap;
   private GeometryBuilder.PickMap milestonePickMap;

   /**
    * Row and segment of a bar or progress scene node, stored as values in taskBarNodes and
    * progressBarNodes.
    */
   private static class TaskSegmentIndexInfo {
      private int rowIndex;
      private int segmentIndex;
      public TaskSegmentIndexInfo() {
      }
      public TaskSegmentIndexInfo(int rowIndex, int segmentIndex) {
         this.rowIndex = rowIndex;
         this.segmentIndex = segmentIndex;
      }
      public int getRowIndex() { return rowIndex; }
      public int getSegmentIndex() { return segmentIndex; }
   }

	private static class SelectedItemInfo {
	   private GanttChartSelectedTypeEnum selectedType;
	   private int rowIndex;
		private int segmentIndex;
		private int dependencyIndex;
		
		/**
		 * Default result when nothing in the selection maps to a chart item.
		 */
		public SelectedItemInfo() {
		   selectedType = GanttChartSelectedTypeEnum.NONE;
		}
		/**
		 * Row and segment indexes stay 0 for a dependency selection.
		 */
		public SelectedItemInfo (int dependencyIndex) {
			selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
			this.dependencyIndex = dependencyIndex;
      }
		public SelectedItemInfo(GanttChartSelectedTypeEnum selectedType, int rowIndex, int segmentIndex) {
         this.selectedType = selectedType;
			this.rowIndex = rowIndex;
			this.segmentIndex = segmentIndex;
		}
		public GanttChartSelectedTypeEnum getSelectedType() {
			return selectedType;
		}
		public int getRowIndex() {
			return rowIndex;
		}
		public int getSegmentIndex() {
			return segmentIndex;
      }
		public int getDependencyIndex() {
			return dependencyIndex;
		}
	}

	private static class TaskSegmentGeometry {
	   private GeometrySceneNode barNode;
		private GeometrySceneNode progressNode;
		private int index;
		private boolean milestone;
		
		/**
		 * A milestone gets neither node. A bar gets a progress node only when the segment has
		 * progress.
		 */
		public TaskSegmentGeometry(int index, TaskSegment segment) {
         this.index = index;
         milestone = segment.isMilestone();
         if (!milestone) {
            barNode = new GeometrySceneNode(null);
            if (segment.hasProgress()) {
               progressNode = new GeometrySceneNode(null);
            }
         }
		}
		
		GeometrySceneNode getBarNode() {
			return barNode;
		}
		GeometrySceneNode getProgressNode() {
			return progressNode;
		}
      int getIndex() {
         return index;
      }
      boolean isMilestone2() {
         return milestone;
      }
	}
   private void generateMilestone(TaskSegment segment, int rowIndex, double yPos,
                                  String labelText) {
      // Get segment index from TaskSegment
      int segmentIndex = segment.getSegmentIndex();
      // Set row and segment for callback
      int id = computeSeriesCellInfo(rowIndex, segmentIndex);
      // Get start x value
      ArrayPointFloat2 rowCellInfo = getRowCellInfo(rowIndex, false);
      // A milestone is placed at the first point of its row cell info, and its y position comes
      // from the caller.
      double xPos = rowCellInfo.getValue(0).getValue(0);
      double zPos = rowCellInfo.getValue(0).getValue(1);
      PointFloat3 currentScale = applyAttributeScaling(rowCellInfo);
      // Image map area for this milestone
      String imageMap = segment.getImageMapString();
      // An empty image map string counts as unset.
      boolean imageTextSet = (imageMap != null && imageMap.length() > 0) ? true : false;

      boolean colorSet = (segment.getTaskColor() != null) ? true : false;
      if (svgInterpreter.hasTemplate2()) {
         // Set up SVG template arguments
         svgInterpreter.setMilestoneArguments(rowIndex, segmentIndex, labelText, (float)yPos);
         Matrix4x4 mat = super._getMatrix().getMatrix();
         AxisOrderEnum order =
             (AxisOrderEnum)super._getAxisOrder().getValue();
         svgInterpreter.setPoint(
                 (float)(xPos), (float)(yPos), (float)(zPos));
         Color color = null;
         // The color is resolved here only for the SVG template. The shape builder below gets the
         // raw data and null mask.
         if (colorSet)
            color = resolveColor(milestoneColorMap, segment.getTaskColor(),
                                 segment.getTaskColorNull());
         else
            color = this.milestoneColor.getValue();
         svgInterpreter.setMilestoneColor(color);
         String str = svgInterpreter.getSVGTagString("milestone", 0,
                                                     segmentIndex);
         // Arguments are cleared once the tag string is built, so they do not carry into the next
         // element.
         svgInterpreter.clearArguments();
         // This is set before generatePoint so the point is emitted with this milestone's tag.
         shapeBuilder.setCurrentSVGFormat(true, str);
      }
      // Set object id
      shapeBuilder.setObjectId(id);
      // Generate milestone
      shapeBuilder.setCurrentGlyphScale(true, currentScale);
      shapeBuilder.setCurrentColor(colorSet, segment.getTaskColor(),
                                   segment.getTaskColorNull());
      shapeBuilder.setCurrentImageMapArea(imageTextSet, imageMap);
      shapeBuilder.generatePoint(
          (float)(xPos), (float)(yPos), (float)(zPos));
   }

   /**
    * Returns white when a color map is set but yields no data source or data map. Returns null
    * when the first value is flagged null. Only element 0 of the data is used.
    */
   private Color resolveColor(AttributeDataMap colorMap, Array dataValue,
                              NullMask dataNull) {
      Color c = new Color(255, 255, 255);
      // Without a color map, the data values are read directly as colors.
      if (colorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

         // Get data map
         IDataMapSource dms = (IDataMapSource)colorMap.getValue();
         if (dms != null) {
            IDataMap dataMap = dms.getDataMap();
            if (dataMap != null) {
               // Map the single value to a color
               IDataMap.Result result =
                  dataMap.mapValues(dataValue, dataNull);

               NullMask nullMask = result.getNullMask();
               Array array = result.getArray();
               // A null result from the map means the segment gets no color, not the white
               // default.
               if (nullMask != null && nullMask.getNull(0))
                  c = null;
               else {
                  ArrayColor cArray = new ArrayColor(array);
                  c = cArray.getValue(0);
               }
            }
         }
      }
      else {
         if (dataNull != null && dataNull.getNull(0))
            c = null;
         else {
            ArrayColor cArray = new ArrayColor(dataValue);
            c = cArray.getValue(0);
         }
      }
      return c;
   }

   private IField createSegmentField(TaskSegment segment, int rowIndex, double yPos,
                                     double labelY, boolean isProgress) {
      ArrayPointFloat2 rowCellInfo = getRowCellInfo(rowIndex, true);
      // Get start x value
      double xPos = rowCellInfo.getValue(0).getValue(0);
      double dy = rowCellInfo.getValue(0).getValue(1);
      // The second cell-info point holds full width and depth. They are halved here and passed to
      // the builder as half extents.
      double dx = rowCellInfo.getValue(1).getValue(0) / 2;
      double dz = rowCellInfo.getValue(1).getValue(1) / 2;
      // Determine style
      GanttChartStyleEnum style = isProgress ? getProgressStyle() : getTaskStyle();
      // Apply width and depth scale
      if (isProgress) {
         // Only progress bars are narrowed or thinned; task bars keep the row's full size.
         dx *= getProgressWidthScale();
         dz *= getProgressDepthScale();
      }

      Array dataValue = isProgress ? segment.getProgressColor() : segment.getTaskColor();
      NullMask dataNull = isProgress ? segment.getProgressColorNull() : segment.getTaskColorNull();
      // Cache axis order for convenience
      AxisOrderEnum axisOrder =
         (AxisOrderEnum) super._getAxisOrder().getValue();
      // Passes true when no bevel is drawn: style NONE, zero bevel width, or the RECTANGLE style.
      IBeveledShapes builder = BeveledShapesFactory.createBeveledShapesBuilder(
         this.getBevelStyle() == BevelStyleEnum.NONE || getBevelWidth() == 0.0 ||
         style == GanttChartStyleEnum.RECTANGLE);
      // Scale matrix of the chart
      com.zalnono.openviz2.fw.Matrix4x4 scaleMatrix = super._getMatrix().getMatrix();

      if (svgInterpreter.hasTemplate2()) {
         // Set up SVG template arguments
         svgInterpreter.setBarArguments(
            (float)(xPos), (float)(yPos), (float)(labelY), (float)(dy), (float)(dx));
         // Set color
         if (dataValue == null) {
            if (isProgress)
               svgInterpreter.setBarColor(this.progressBarColor.getValue());
            else
               svgInterpreter.setBarColor(this.taskBarColor.getValue());
         }
         else {
            Color color = null;
            if (isProgress)
               color = resolveColor(progressBarColorMapAttribute, dataValue, dataNull);
            else
               color = resolveColor(this.colorMap, dataValue, dataNull);
            svgInterpreter.setBarColor(color);
         }
      }
      builder.setScaleMatrix(scaleMatrix);
      builder.setTesselations(this.getBevelQuality());
      builder.SetAxisOrder(axisOrder);
      builder.setBevelMode(BeveledShapes.BevelMode.ALL, true);
      builder.setBevelSmooth(getBevelStyle() != BevelStyleEnum.FLAT);
      // The same half width and depth are passed for both ends of the bar.
      builder.setDimensions(xPos, yPos, labelY, dy, dx, dz, dx, dz);
      // Per-segment color is set on the builder only when the segment supplies color data.
      if (dataValue != null)
         builder.setColor(dataValue, dataNull);
      if (this.getShowBorder()) {
         builder.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
      }
      // No bevel when the bevel style is NONE
      double bevelWidth = (this.getBevelStyle() == BevelStyleEnum.NONE) ? 0.0 : this.getBevelWidth();
      if (style == GanttChartStyleEnum.RECTANGLE) {
         builder.generateRectangle(null, bevelWidth, true, true);
      }
      else if (style == GanttChartStyleEnum.BOX) {
         builder.generateTruncatedPyramid(bevelWidth, true, true);
      }
      else if (style == GanttChartStyleEnum.CYLINDER) {
         builder.generateCylinder(bevelWidth, true, true);
      }
      return builder.getField();
   }

   // Currency format
   private CurrencyFormat currencyFormat;
   private void initCurrencyFormat() {
      currencyFormat = new CurrencyFormat();
      currencyFormat.setParent(this);
   }

   private void updateCurrencyFormat() {
      // This stays null when the value axis map is not connected. Then no branch below matches and
      // the currency format is left as it was.
      IAxisMap axisMap = null;
      AxisMapSourceProxy v = taskTable.getInputValueAxisMap();
      if (v.isConnected()) {
         axisMap = v.getSource().getAxisMap();
      }
      Object nullColorValue = null;
      if (axisMap instanceof ILinearAxisMapInfo) {
         ILinearAxisMapInfo info = (ILinearAxisMapInfo)axisMap;
         currencyFormat.updateCurrencyFormat(info.getCurrencyFormat());
      }
      else if (axisMap instanceof IBinnedAxisMapInfo) {
         IBinnedAxisMapInfo info = (IBinnedAxisMapInfo)axisMap;
         currencyFormat.updateCurrencyFormat(info.getCurrencyFormat());
      }
      else if (axisMap instanceof ILogAxisMapInfo) {
         ILogAxisMapInfo info = (ILogAxisMapInfo)axisMap;
         currencyFormat.updateCurrencyFormat(info.getCurrencyFormat());
      }
      else if (axisMap instanceof IDiscreteAxisMapInfo) {
         IDiscreteAxisMapInfo info = (IDiscreteAxisMapInfo)axisMap;
         currencyFormat.updateCurrencyFormat(info.getCurrencyFormat());
      }
   }

   // Object ids are numbered row by row, segmentsPerRow ids per row
   private int computeSeriesCellInfo(int rowIndex, int segmentIndex) {
      // Object ids are decoded by getRowFromObjectId and getSegmentFromObjectId, so segmentIndex
      // must stay below segmentsPerRow. With segmentsPerRow 5, row 3 segment 2 gives id 17.
      return rowIndex * segmentsPerRow + segmentIndex;
   }

   private int getRowFromObjectId(int objectId) {
      // This reverses computeSeriesCellInfo: id 17 with segmentsPerRow 5 gives row 3. A
      // segmentsPerRow of zero throws ArithmeticException here.
      return objectId / segmentsPerRow;
   }

   private int getSegmentFromObjectId(int objectId) {
      // Id 17 with segmentsPerRow 5 gives segment 2.
      return objectId % segmentsPerRow;
   }

   // Selection flags: 1 = task bar or milestone, 2 = progress bar, 4 = label
   private ISelectionList selectTask(int selectionFlags, int taskIndex, Integer rowIndex) {
      SelectionList list = new SelectionList();
      // The lookup is by Integer value, so a newly boxed index with the same value finds the task.
      Task task = (Task)tasksByIndex.get(new Integer(taskIndex));
      if (task == null) {
         // An unknown task index is rejected with the same code and message as an unknown segment
         // index.
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10,
                                      "invalid segment index specified");
      }
      Enumeration e = task.getSegments().elements();
      while (e.hasMoreElements()) {
         addSegmentSelection((TaskSegment)e.nextElement(), selectionFlags, rowIndex, list);
      }
      return list;
   }

   private ISelectionList selectSegment(int selectionFlags, int segmentIndex, Integer rowIndex) {
      SelectionList list = new SelectionList();
      // An unknown segment index throws with code 10.
      TaskSegment segment = (TaskSegment)segmentsByIndex.get(new Integer(segmentIndex));
      if (segment == null) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10,
                                      "invalid segment index specified");
      }
      addSegmentSelection(segment, selectionFlags, rowIndex, list);
      return list;
   }

   /**
    * A null rowIndex selects the segment in every row it is drawn in. Otherwise only that row's
    * geometry is used, and an unknown row throws with code 9. Flag 4 adds the label, flag 1 the
    * bar or milestone, and flag 2 the progress bar.
    */
   private void addSegmentSelection(TaskSegment segment, int selectionFlags, Integer rowIndex,
                                    ISelectionList list) {
      if (rowIndex == null) {
         // Select the geometry of every row the segment is drawn in
         Enumeration e = segment.getGeometry().elements();
         while (e.hasMoreElements()) {
            TaskSegmentGeometry geometry = (TaskSegmentGeometry)e.nextElement();
            // The label is added before the milestone check, so a milestone's label is selected
            // too.
            if (labelPickMap != null && (selectionFlags & 4) != 0) {
               labelPickMap.selectObject(geometry.getIndex(), labelNode, list);
            }
            if (milestonePickMap != null && geometry.isMilestone2() && (selectionFlags & 1) != 0) {
               milestonePickMap.selectObject(geometry.getIndex(), milestoneNode, list);
               // A milestone geometry has no bar or progress node, so the rest of this iteration
               // is skipped.
               continue;
            }
            if ((selectionFlags & 1) != 0) {
               list.addSceneNode(geometry.getBarNode());
            }
            // Progress nodes exist only for non-milestone segments that have progress.
            if (geometry.getProgressNode() != null && (selectionFlags & 2) != 0) {
               list.addSceneNode(geometry.getProgressNode());
            }
         }
         return;
      }
      TaskSegmentGeometry geometry = segment.findGeometry(rowIndex);
      if (geometry == null) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                                      "invalid row index specified");
      }
      // As in the all-rows branch, the label goes in before the milestone or bar.
      if (labelPickMap != null && (selectionFlags & 4) != 0) {
         labelPickMap.selectObject(geometry.getIndex(), labelNode, list);
      }
      if (milestonePickMap != null && geometry.isMilestone2() && (selectionFlags & 1) != 0) {
         milestonePickMap.selectObject(geometry.getIndex(), milestoneNode, list);
      }
      else {
         if ((selectionFlags & 1) != 0) {
            list.addSceneNode(geometry.getBarNode());
         }
         if (geometry.getProgressNode() != null && (selectionFlags & 2) != 0) {
            list.addSceneNode(geometry.getProgressNode());
         }
      }
   }

   /**
    * Returns the first index the map resolves across all selected cell sets. Returns -1 when the
    * map is null or no cell resolves.
    */
   private int findPickedIndex(ISelectedSceneNode node, GeometryBuilder.PickMap map) {
      if (map == null) {
         return -1;
      }
      int numberCellSets = node.getNumberSelectedCellSets();
      for (int set = 0; set < numberCellSets; set++) {
         ISelectedCellSet cellSet = node.getSelectedCellSet(set);
         if (cellSet != null) {
            int index = cellSet.getIndex();
            int numberCells = cellSet.getNumberSelectedCells();
            for (int cell = 0; cell < numberCells; cell++) {
               int selectedCell = cellSet.getSelectedCell(cell);
               try {
                  // Returns on the first cell the map accepts, so later cells and cell sets are
                  // not examined. A cell whose lookup throws is skipped.
                  return map.getPickedIndex(index, selectedCell);
               }
               catch (Throwable e) {
                  // Not picked through this map, try the next cell
               }
            }
         }
      }
      return -1;
   }

   /**
    * Only the first selected scene node that maps to a chart item counts. Milestone and label
    * nodes are matched by identity and decoded from their pick ids. Every other node is looked up
    * in the bar, progress and dependency tables, in that order. With no match the result has type
    * NONE.
    */
   private SelectedItemInfo getSelectedItemInfo(ISelectionList list) {
      int numberSceneNodes = list.getNumberSelectedSceneNodes();
      for (int n = 0; n < numberSceneNodes; n++) {
         ISelectedSceneNode selectedNode = list.getSelectedSceneNode(n);
         if (selectedNode != null) {
            ISceneNode sceneNode = selectedNode.getSceneNode();
            if (sceneNode != null) {
               if (sceneNode == milestoneNode) {
                  int id = findPickedIndex(selectedNode, milestonePickMap);
                  if (id != -1) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.MILESTONE,
                                                 getRowFromObjectId(id), getSegmentFromObjectId(id));
                  }
               }
               else if (sceneNode == labelNode) {
                  int id = findPickedIndex(selectedNode, labelPickMap);
                  if (id != -1) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.LABEL,
                                                 getRowFromObjectId(id), getSegmentFromObjectId(id));
                  }
               }
               else {
                  TaskSegmentIndexInfo info = (TaskSegmentIndexInfo)taskBarNodes.get(sceneNode);
                  if (info != null) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.TASK_BAR,
                                                 info.getRowIndex(), info.getSegmentIndex());
                  }
                  TaskSegmentIndexInfo progressInfo = (TaskSegmentIndexInfo)progressBarNodes.get(sceneNode);
                  if (progressInfo != null) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.PROGRESS_BAR,
                                                 progressInfo.getRowIndex(), progressInfo.getSegmentIndex());
                  }
                  Integer dependencyIndex = (Integer)dependencyNodes.get(sceneNode);
                  if (dependencyIndex != null) {
                     return new SelectedItemInfo(dependencyIndex.intValue());
                  }
               }
            }
         }
      }
      return new SelectedItemInfo();
   }


   /**
    * The chart is rebuilt and redrawn only when needsUpdate reports a change. dirty is set only
    * after both steps.
    */
   private void updateIfNeeded() {
		if (needsUpdate()) {
			update(null);
			drawComponent(null);
         dirty = true;
		}
   }
   
   
   IDataArrayCollection getDataArrays() {
      return dataArrayCollection;
   }
	IDataArrayCollection getDependencyDataCollection() {
		return dependencyTable.getDataCollection();
	}
   IDataArrayCollection getTaskDataCollection() {
     return taskTable.getDataCollection();
   }
	IDataArrayCollection getResourceDataCollection() {
		return resourceTable.getDataCollection();
   }
   public final synchronized IChartSVGProperties getSVGProperties() {
      return svgInterpreter;
   }

   private GanttChartSVGTemplateInterpreter svgInterpreter =
      new GanttChartSVGTemplateInterpreter("GanttChart");
   private class GanttChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {

      // Range variables
      float fontSize = 0;
      float fontHeight = 0;
      int taskIndex = -1;
      int progressIndex = -1;
      String chartName = null;
      boolean hasTask = false;
      boolean hasProgress = false;
      boolean hasMilestone = false;
      boolean hasDependency = false;
      Extents extents = null;
      Color fillColor = null;
      ArrayFloat values = null;
      float barX = 0.0f;
      float barY = 0.0f;
      float barZ = 0.0f;
      Color strokeColor = null;
      float startX = 0.0f;
      float startY = 0.0f;
      float startZ = 0.0f;
      int rowIndex = -1;
      String taskName = null;
      String labelText = null;
      int columnIndex = -1;
      int segmentIndex = -1;
      float width = 0.0f;
      float height = 0.0f;
      float depth = 0.0f;
      float scale = 0.0f;
      boolean isNull = false;
      GanttChartTaskDependencyTypeEnum dependencyType = null;
      ArrayPointFloat3 points = null;
      String imageMap = null;

      Context context = null;
      Matrix4x4 transform = null;

      GanttChartSVGTemplateInterpreter(String contextName) {
         super(contextName);
      }

      public void initialize (Context context, Matrix4x4 matrix, AxisOrderEnum axisOrder) {

         // Specify special ranges
         clearRangeArguments();
         setForeachArguments("chart");
         addForeachArgument("taskBar");
         addForeachArgument("progressBar");
         addForeachArgument("milestone");
         addForeachArgument("dependency");
         super.initialize(null);
         // The context and transform are stored only after the base initialization.
         this.context = context;
         this.transform = computeTransform(context, matrix, axisOrder);
      }

   }

}
