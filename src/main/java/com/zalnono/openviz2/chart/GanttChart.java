/*
 * Builds the scene graph of a Gantt chart from a project table and from task, resource and
 * dependency tables: task bars, progress bars, milestone points, text labels and dependency line
 * strips. simpleUpdate clears the old geometry, loads the tables (loadTaskTable for the TASK type,
 * updateTables otherwise), creates one RowGeometry per chart row holding TaskSegmentGeometry
 * nodes, and computes the time extent. drawComponent later fills those nodes with shape fields,
 * draws the dependency paths and lays out the labels whenever a rebuild has been requested.
 * Hashtables filled while the rows are built map table indices and scene nodes back to tasks and
 * segments, which is how selections are translated in both directions. An optional SVG template
 * interpreter receives the state of each item in matching set and clear calls.
 */
package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDataSourceProxy;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.SelectionList;
import java.awt.Color;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gantt chart component. It builds scene geometry for task bars, progress
 * bars, milestones, task labels and dependency lines from a task table,
 * a resource table and a dependency table.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{

    /**
     * Get the release version of this OpenViz component.
    *
    * @return The version of this OpenViz component.
    */
    public String getReleaseInfo()
    {
        return productCode;
    }

    private static final String copyrightNotice = "Copyright 1997-2003 Example Vendor";
    private static final String productCode = "OV241" + '\057' + "40419";

    private FieldSourceProxy _inputField;

    private ValueAxisMapSource _valueAxisMapSource;

    private AttributeEnum _bevelStyle;
    private AttributeNumber _bevelSize;
    private AttributeNumber _bevelQuality;    
    private AttributeNumber _barHeight;    
    private AttributeEnum _barStyle;
    private AttributeNumber _barSpacing;
    private AttributeEnum _progressStyle;
    private AttributeNumber _rowHeight;

    private AttributeEnum _dependencyArrowMode;
    private AttributeNumber _barHeight2;
    private AttributeBoolean _showBorder;
    private AttributeEnum _arrowDir;
    private AttributeEnum _connectStyle;
    private AttributeBoolean _showLabels;
    private AttributeBoolean _keepOriginalAspectRatio;
    private AttributeEnum _milestoneStyle;
    private AttributeMatrix4x4 _barInverseMatrix;
    private AttributeMatrix4x4 _labelMatrix;
    private AttributeDataMap _colorMap;
    private AttributeColor _taskColor;
    
    private AttributeMatrix4x4 _barInverse;
    private AttributeMatrix4x4 _progressBarInverse;
    private AttributeMatrix4x4 _labelInverse;
    private AttributePointFloat3 _origin;
    
    private AttributeColor _barColor;
    private AttributeDataMap _barColorMap;
    private AttributeColor _progressBarColor;
    private AttributeDataMap _progressBarColorMap;
    private AttributeColor _milestoneColor;
    private AttributeDataMap _milestoneColorMap;
    private TaskTableImpl _taskTable;
    
    /**
     * Fixed-size CollectionBase addressed by position. It is used when the task table has no task
     * id column, so getTask(i) returns the task built from table row i. Slots for skipped rows
     * stay null, and the string-keyed methods throw Error instead of storing anything.
     */
    private static class SimpleList implements CollectionBase
    {
        private Object[] _entries;
        private int _num;        

        /**
         * Allocates num slots, all null until addEntry fills them. num is also what
         * getNumOfEntries reports, whether or not the slots are filled.
         */
        public SimpleList(int num)
        {
            _entries = new Object[num];
            _num = num;
        }
        
        public Object getEntry(int i)
        {
            // An index outside [0, num) yields null rather than an exception. buildTaskRows
            // therefore treats an out-of-range position like a skipped row and leaves that row
            // empty.
            if ((i < 0) || (i >= _num))
                return null;
            return _entries[i];
        }
        
        public Object getEntry(String tag)
        {
            throw new Error("not implemented");
        }
        
        /**
         * There is no bounds check here: an index outside [0, num) throws
         * ArrayIndexOutOfBoundsException from the array store. An existing entry at i is replaced.
         */
        public void addEntry(int i, Object obj)
        {
            _entries[i] = obj;
        }
        
        public void addEntry(String tag, Object obj)
        {
            throw new Error("not implemented");
        }

        public int getNumOfEntries()
        {
            return _num;
        }
        private Object[] entries;
        private int size;
    }    

    // Project table input
    private FieldSourceProxy m_projectTable;

    /** Errors caused by invalid task table */
    public static final int E_INVALID_TASK_TABLE = 1;
    /** Errors caused by invalid resource table */
    public static final int E_INVALID_RESOURCE_TABLE = 2;
    /** Errors caused by invalid project table */
    public static final int E_INVALID_PROJECT_TABLE = 3;
    /** Errors caused by invalid dependency table */
    public static final int E_INVALID_DEPENDENCY_TABLE = 4;
    /** Errors caused by a bad index */
    public static final int E_BAD_INDEX = 5;
    /** Errors caused by invalid data */
    public static final int E_BAD_DATA = 6;
    /** Error caused by an invalid bevelWidth value (Must be in the range [0,1]) */
    public static final int E_INVALID_BEVELWIDTH = 7;
    /** Error caused by an invalid selection list */
    public static final int E_INVALID_SELECTION = 8;
    /** Error caused by an invalid row index */
    public static final int E_INVALID_ROW_INDEX = 9;
    /** Error caused by an invalid segment index */
    public static final int E_INVALID_SEGMENT_INDEX = 10;
    /** Error caused by an invalid dependency index */
    public static final int E_INVALID_DEPENDENCY_INDEX = 11;
    /** Error caused by a bad SVG template */
    public static final int E_INVALID_SVG_TEMPLATE = 12;

    // input
    private FieldSourceProxy inputField;

    // output
    private ValueAxisMapSource valueAxisMapSource;
    private AttributeEnum taskLabelStyle;
    private AttributeNumber taskBarWidth;
    private AttributeNumber progressBarWidth;
    private AttributeNumber milestoneSize;
    private AttributeEnum milestoneShape;
    private AttributeNumber dependencyLineWidth;
    private AttributeEnum dependencyLineStyle;
    private AttributeNumber arrowLength;
    private AttributeNumber arrowWidth;
   private AttributeEnum bevelStyleAttribute;
   private AttributeNumber bevelWidthAttribute;

    // GanttChart component attributes
    private AttributeEnum chartType;
    private AttributeNumber taskIDIndex;
    private AttributeEnum labelFiltering;
    private AttributeBoolean showDependencies;
    private AttributeEnum dependencyRouting;
    private AttributeEnum timeAxisUnit;
    private AttributeEnum taskStyle;

    private AttributeEnum bevelStyle;
    private AttributeNumber barHeight;
    private AttributeNumber barSpacing;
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
    private AttributeDataMap taskBarDataMap;
    private AttributeEnum barStyle;
    private AttributeNumber barHeightFactor;

    private AttributeEnum progressStyle;
    private AttributeBoolean showProgress;
    private AttributeBoolean showMilestones;
    private AttributeEnum axisOrder;
    private AttributeMatrix4x4 taskBarTransform;
    private AttributeMatrix4x4 progressBarTransform;
    private AttributeMatrix4x4 milestoneTransform;
    private AttributePointFloat3 milestoneOffset;
    private AttributeNumber rowHeight;
    private AttributeNumber barHeight2;

    private AttributeBoolean showBorder;
    private AttributeEnum dependencyArrowMode;
    private AttributeEnum dependencyStyle;
    private AttributeBoolean showLabels;
    private AttributeBoolean keepOriginalAspectRatio;
    private AttributeEnum milestoneStyle;

    private AttributeMatrix4x4 barInverseMatrix;
    private AttributeMatrix4x4 progressBarMatrixAttribute;
    private AttributeMatrix4x4 labelMatrix;

    private AttributePointFloat3 origin;

    // surface attributes
    private AttributeColor backgroundColor;
    private AttributeDataMap colorMap;
   private AttributeColor progressBarColor;
    private AttributeDataMap progressBarDataMap;

    private AttributeColor taskColor;
    private AttributeDataMap progressBarColorMapAttribute;

    private AttributeColor milestoneColor;
    private AttributeDataMap milestoneDataMap;
    private AttributeDataMap milestoneColorMap;

    // text attributes
    private LabelProperties labelProperties;              // for labels we use LabelProperties here.
    private TextAndFontAttributes textAttributes;
    private Matrix4x4 cellToModel;
    private TextAndFontAttributes textAndFontAttributes;
    private TextAndFontAttributes textAttributes2;

    private Matrix4x4 chartMatrix;

    // input tables
    private DependencyTableImpl dependencyTable;
    private ResourceTableImpl resourceTable;
    private TaskTableImpl taskTable;

    /**
     * Hashtable-backed CollectionBase used for task lists keyed by id and for resource maps.
     * Integer keys are boxed, so the int key 5 and the string key "5" are separate entries. Adding
     * an existing key replaces its value.
     */
    private static class Map implements CollectionBase {

        private Hashtable entries;

        public Map() {
            entries = new Hashtable();
        }

        public Object getEntry(int key) {
            return entries.get(new Integer(key));
        }

        public Object getEntry(String key) {
            return entries.get(key);
        }

        public void addEntry(int key, Object entry) {
            entries.put(new Integer(key), entry);
        }

        public void addEntry(String key, Object entry) {
            entries.put(key, entry);
        }

        /**
         * Exposes the live table. buildTasks walks it to sort every task's segments once all rows
         * have been added.
         */
        public Hashtable getEntries() {
            return entries;
        }

        public int getNumOfEntries() {
            return entries.size();
        }
    }

    /**
     * Common lookup contract for SimpleList and Map. It lets TaskTableImpl and ResourceTableImpl
     * switch between positional and keyed storage without changing any lookup call.
     */
    interface CollectionBase {
        Object getEntry(int key);

        Object getEntry(String key);

        void addEntry(int key, Object entry);

        void addEntry(String key, Object entry);

        int getNumOfEntries();
    }


    /**
     * Shared plumbing for the task, resource and dependency tables. Each table has an input field
     * proxy registered on the chart under the name "inputField", a dirty flag, and the adapter and
     * node data collection that validateInputField caches. A table counts as dirty when its own
     * flag or its proxy is dirty, and the build methods return early while it is clean.
     */
    private static class TableBase {
        protected FieldSourceProxy _tableInputField;
        protected GanttChart _parent;
        protected com.zalnono.openviz2.fw.field.FieldAdapter _tableFieldAdapter;
        protected com.zalnono.openviz2.fw.field.IDataArrayCollection _nodeDataCollection;
        protected boolean _isDirty;

        /**
         * markDirty at construction makes the first update load the table, even though the proxy
         * has never reported a change.
         */
        public TableBase(GanttChart parent) {
            _tableInputField = new FieldSourceProxy(parent, "inputField");
            _parent = parent;
            markDirty();
        }

        /**
         * Marks this table dirty before notifying the chart. The chart's next update then rebuilds
         * from this table instead of skipping it as clean.
         */
        public void sendUpdateNeeded() {
            markDirty();

            if (_parent != null) {
                _parent.sendUpdateNeeded();
            }
        }

        public void disconnectParent() {
            _parent = null;
        }

        /**
         * Throws only while the parent chart is attached. After disconnectParent the call returns
         * normally and the caller continues past its check.
         */
        public void throwException(ExceptionTypeEnum etype, int pcode, String msg) {
            if (_parent != null)
                throw new ComponentException(_parent, etype, pcode, msg);
        }

        public boolean isConnected() {
            return _tableInputField.isConnected();
        }

        /**
         * Clears both the local flag and the proxy's dirty flag. If only one were cleared, isDirty
         * would stay true and the table would reload on every update.
         */
        public void markClean() {
            _isDirty = false;
            _tableInputField.setDirty(false);
        }
        public boolean isDirty() {
            return _isDirty || _tableInputField.isDirty();
         }

        public com.zalnono.openviz2.fw.field.IDataArrayCollection getDataCollection() { return _nodeDataCollection;}
        public com.zalnono.openviz2.fw.field.FieldAdapter getFieldAdapter() { return _tableFieldAdapter;}
        public IDataSourceProxy getInputFieldSource() { 
            return _tableInputField;
        }

        protected void  markDirty() {_isDirty = true;}
        /**
         * Returns false when the proxy is unconnected, has no source, or the source has no field.
         * On success it caches a FieldAdapter and the field's node data collection. Every later
         * getNodeData call and template string lookup in the subclasses reads these, so this must
         * run before any of them.
         */
        protected boolean validateInputField() {
            if (_tableInputField.isConnected() == false)
                    return false;
            IFieldSource fieldSrc = _tableInputField.getSource();
            if (fieldSrc == null) return false;
            IField f = fieldSrc.getField();
            if (f == null) return false;

            _tableFieldAdapter = new FieldAdapter(f);
            _nodeDataCollection = f.getNodeDataCollection();
            return true;
        }
            
    }

    /**
     * Adapter for the project table, set by checkProjectTable. The row builders read the task id
     * or resource id column through it.
     */
    private FieldAdapter fieldAdapter;
    /**
     * Holds the mesh that simpleUpdate hands to the base class. The SVG interpreter reads its
     * coordinates to compute chart extents and row extents.
     */
    private MeshAdapter meshAdapter;
    /**
     * Node data of the project table. The SVG "array" keywords read their columns from it.
     */
    private IDataArrayCollection dataArrayCollection;
   private double valueRangeStart;
   private double valueRangeEnd;
   private float maxTextWidth;
   private float maxTextHeight;
   private boolean textSizeComputed = false;

    // general variables
    private double cachedScaleX;
    /**
     * cachedScaleX and cachedScaleY hold the earliest task start and the latest task end found by
     * computeTimeExtent. Their difference is the time range behind the progress insets, the label
     * offset and the output value axis map.
     */
    private double cachedScaleY;

    // Moves the value back by a small fraction of the range.
    private double insetStart(double start, double end)
    {
        // delta is one ten-thousandth of the cached time range, and the result depends only on end
        // and that range. With a range of 0 to 200, delta is 0.02 and insetStart(5, 5) returns
        // 4.98.
        double delta = (cachedScaleY - cachedScaleX)*0.0001;
        return end - delta;
    }

    // Moves the end away from the start by a small fraction of the range when both are equal.
    private double insetEnd(double start, double end)
    {
        double delta = (cachedScaleY - cachedScaleX)*0.0001;
        // end changes only when it equals start within the tolerance of Common.isEqual; it is then
        // pushed delta further away. With a range of 0 to 200, insetEnd(30, 30) returns 30.02,
        // while insetEnd(30, 18) returns 18 unchanged.
        if(Common.isEqual(end,start))
        {
            if(end < start)
                end -= delta;            
            else 
                end += delta;            
        }
        return (end);
    }
    /**
     * pickOffsetX and pickOffsetY receive the first two coordinate extents of the connected input
     * value axis map in updateTasks. updateChartExtents uses them as the chart's time bounds while
     * layoutDirty is true.
     */
    private float pickOffsetX;
    private float pickOffsetY;

    private CurrencyFormat currencyFormat;

   /**
    * The format is parented to this chart. Template parsers and the linear output axis map use
    * this same object.
    */
   private void initCurrencyFormat() {
      currencyFormat = new CurrencyFormat();
      currencyFormat.setParent(this);
   }

   /**
    * Copies the currency format of the connected input value axis map into this chart's format.
    * Each of the four axis map info types has its own getCurrencyFormat, which is why the
    * instanceof chain is needed. With no connection, or with another map type, the current format
    * is left as it is.
    */
   private void updateCurrencyFormat() {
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

   // Object ids are numbered row by row, segmentCount ids per row
   private int computeSeriesCellInfo(int rowIndex, int segmentIndex) {
      // Object ids are decoded by getRowFromObjectId and getSegmentFromObjectId, so segmentIndex
      // must stay below segmentCount. With segmentCount 5, row 3 segment 2 gives id 17.
      return rowIndex * segmentCount + segmentIndex;
   }

   private int getRowFromObjectId(int objectId) {
      // This reverses computeSeriesCellInfo: id 17 with segmentCount 5 gives row 3. A
      // segmentCount of zero throws ArithmeticException here.
      return objectId / segmentCount;
   }

   private int getSegmentFromObjectId(int objectId) {
      // Id 17 with segmentCount 5 gives segment 2.
      return objectId % segmentCount;
   }

   // Selection flags: 1 = task bar or milestone, 2 = progress bar, 4 = label
   private ISelectionList selectTask(int selectionFlags, int taskIndex, Integer rowIndex) {
      // The task is found through dependencyHits, which addTaskSegments keys by task table row
      // index, so any row of a split task leads to the same Task. An unknown index throws
      // E_INVALID_SEGMENT_INDEX. Every segment of the task is then added with the same flags and
      // the same row restriction.
      SelectionList list = new SelectionList();
      Task task = (Task)dependencyHits.get(new Integer(taskIndex));
      if (task == null) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SEGMENT_INDEX,
                                      "invalid segment index specified");
      }
      Enumeration e = task.getSegments().elements();
      while (e.hasMoreElements()) {
         addSegmentSelection((TaskSegment)e.nextElement(), selectionFlags, rowIndex, list);
      }
      return list;
   }

   /**
    * Selects one segment, found by its task table row index in segmentsByIndex. It uses the same
    * flag bits as selectTask. An index with no registered segment throws E_INVALID_SEGMENT_INDEX.
    */
   private ISelectionList selectSegment(int selectionFlags, int segmentIndex, Integer rowIndex) {
      SelectionList list = new SelectionList();
      TaskSegment segment = (TaskSegment)segmentsByIndex.get(new Integer(segmentIndex));
      if (segment == null) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SEGMENT_INDEX,
                                      "invalid segment index specified");
      }
      addSegmentSelection(segment, selectionFlags, rowIndex, list);
      return list;
   }

   /**
    * Adds the scene nodes of one segment to the list. Bit 4 adds its label through the label pick
    * map. Bit 1 adds the milestone point through the milestone pick map, or else the bar node. Bit
    * 2 adds the progress node when one exists. For example, flags 3 on a bar with progress add
    * both the bar node and the progress node. A null rowIndex walks the segment's row-to-geometry
    * table, so a task shown in several rows contributes one geometry per row.
    */
   private void addSegmentSelection(TaskSegment segment, int selectionFlags, Integer rowIndex,
                                    ISelectionList list) {
      if (rowIndex == null) {
         // Select the geometry of every row the segment is drawn in
         Enumeration e = segment.getGeometry().elements();
         while (e.hasMoreElements()) {
            TaskSegmentGeometry geometry = (TaskSegmentGeometry)e.nextElement();
            if (labelPickMap != null && (selectionFlags & 4) != 0) {
               labelPickMap.selectObject(geometry.getIndex(), barGeometry, list);
            }
            if (milestonePickMap != null && geometry.isMilestone2() && (selectionFlags & 1) != 0) {
               milestonePickMap.selectObject(geometry.getIndex(), milestoneGeometry, list);
               // A milestone has no bar or progress node, so once its point is selected the rest
               // of the loop body is skipped.
               continue;
            }
            if ((selectionFlags & 1) != 0) {
               list.addSceneNode(geometry.getBarNode());
            }
            if (geometry.getProgressNode() != null && (selectionFlags & 2) != 0) {
               list.addSceneNode(geometry.getProgressNode());
            }
         }
         return;
      }
      // A specific row must be one the segment was drawn in. Any other row throws
      // E_INVALID_ROW_INDEX rather than returning an empty list.
      TaskSegmentGeometry geometry = segment.findGeometry(rowIndex);
      if (geometry == null) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ROW_INDEX,
                                      "invalid row index specified");
      }
      if (labelPickMap != null && (selectionFlags & 4) != 0) {
         labelPickMap.selectObject(geometry.getIndex(), barGeometry, list);
      }
      if (milestonePickMap != null && geometry.isMilestone2() && (selectionFlags & 1) != 0) {
         milestonePickMap.selectObject(geometry.getIndex(), milestoneGeometry, list);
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
    * Walks the selected cells of a scene node and returns the first object id the pick map
    * resolves. It returns -1 when the map is null or resolves none of the cells. The id has the
    * form row * segmentCount + segment, as built by computeSeriesCellInfo, so the caller can split
    * it into row and segment.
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
                  // getPickedIndex throws for a cell it does not know; the catch below turns that
                  // into a skip to the next cell.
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
    * Classifies the first recognizable node in the list. Milestones and labels share one geometry
    * each, so their row and segment come from decoding the picked object id. Task bars, progress
    * bars and dependency lines each have their own node, which is looked up in barIndexInfo,
    * milestoneCache and taskIDToRow in that order. If nothing matches, a NONE result is returned.
    */
   private SelectedItemInfo getSelectedItemInfo(ISelectionList list) {
      int numberSceneNodes = list.getNumberSelectedSceneNodes();
      for (int n = 0; n < numberSceneNodes; n++) {
         ISelectedSceneNode selectedNode = list.getSelectedSceneNode(n);
         if (selectedNode != null) {
            ISceneNode sceneNode = selectedNode.getSceneNode();
            if (sceneNode != null) {
               if (sceneNode == milestoneGeometry) {
                  int id = findPickedIndex(selectedNode, milestonePickMap);
                  if (id != -1) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.MILESTONE,
                                                 getRowFromObjectId(id), getSegmentFromObjectId(id));
                  }
               }
               else if (sceneNode == barGeometry) {
                  // barGeometry carries the label text, so a pick on it is a label and is decoded
                  // with the label pick map.
                  int id = findPickedIndex(selectedNode, labelPickMap);
                  if (id != -1) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.LABEL,
                                                 getRowFromObjectId(id), getSegmentFromObjectId(id));
                  }
               }
               else {
                  TaskSegmentIndexInfo info = (TaskSegmentIndexInfo)barIndexInfo.get(sceneNode);
                  if (info != null) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.TASK_BAR,
                                                 info.getRowIndex(), info.getSegmentIndex());
                  }
                  // milestoneCache is keyed by progress bar nodes. addTaskSegments registers one
                  // for every segment with progress.
                  TaskSegmentIndexInfo progressInfo = (TaskSegmentIndexInfo)milestoneCache.get(sceneNode);
                  if (progressInfo != null) {
                     return new SelectedItemInfo(GanttChartSelectedTypeEnum.PROGRESS_BAR,
                                                 progressInfo.getRowIndex(), progressInfo.getSegmentIndex());
                  }
                  // taskIDToRow maps each dependency line node to the dependency table row it was
                  // drawn for.
                  Integer dependencyIndex = (Integer)taskIDToRow.get(sceneNode);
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
    * Brings the chart up to date before a selection query. drawComponent runs here with a null
    * context, which skips label layout. dirty is therefore set afterwards, so the next draw with a
    * real context rebuilds both geometry and labels.
    */
   private void updateIfNeeded() {
        if (needsUpdate()) {
            update(null);
            drawComponent(null);
         dirty = true;
        }
   }
   
   
   /**
    * Project table columns, read by the SVG "array" keywords.
    */
   IDataArrayCollection getDataArrays() {
      return dataArrayCollection;
   }

    /**
     * Dependency table columns for the "dependencyArray" keywords. They are available after the
     * dependency table's validateInputField has run.
     */
    IDataArrayCollection getDependencyDataCollection() {
        return dependencyTable.getDataCollection();
    }

   /**
    * Task table columns for the "taskArray" keywords, indexed by task table row.
    */
   IDataArrayCollection getTaskDataCollection() {
     return taskTable.getDataCollection();
   }

    IDataArrayCollection getResourceDataCollection() {
        return resourceTable.getDataCollection();
   }

   public final synchronized IChartSVGProperties getSVGProperties() {
      return svgInterpreter;
   }
    
    /**
     * simpleUpdate sets hasTimeExtent when at least one task lies in a row. drawComponent draws
     * nothing while it is false.
     */
    private boolean hasTimeExtent;
    /**
     * Requests a geometry rebuild on the next draw. simpleUpdate, invalidate and updateIfNeeded
     * set it, and drawComponent clears it.
     */
    private boolean dirty;
   private GeometrySceneNode milestoneNode;
   private GeometrySceneNode labelNode;
    /**
     * Remembers whether the project table was connected at the last update. A change resets the
     * task table, so tasks are rebuilt with or without split tasks allowed.
     */
    private boolean dispatchActive;
    private boolean inputValid;
    private boolean rebuildNeeded;
    private boolean sceneBuilt;

    // the groups in the scene graph
    private GroupSceneNode taskBarGroup;
    /**
     * The task bar, progress bar and dependency groups hold one child node per item, so each item
     * can be selected on its own. Milestones instead share milestoneGeometry, a single point
     * field.
     */
    private GroupSceneNode progressBarGroup;
    private GroupSceneNode dependencyGroup;
    private GeometrySceneNode milestoneGeometry;
    /**
     * Holds the label text field built by layoutLabels, not bar shapes. The label text attributes
     * and labelMatrix live on its attribute list.
     */
    private GeometrySceneNode barGeometry;

    /**
     * Collects the milestone points during updateGeometry and is dropped afterwards.
     */
    private ShapeBuilder shapeBuilder;

    private int rowCount;
   private int segmentsPerRow;
    /**
     * The number of task table rows. Object ids are row * segmentCount + table row index, so it
     * must be set before any id is built, and the row builders set it first.
     */
    private int segmentCount;

    // local cache
    private Hashtable rowGeometries;

    /**
     * Fills the nodes created by the row builders. For each row, task and segment it either adds a
     * milestone point to the shared shape builder, or builds a bar field plus, for progress above
     * zero, a progress field. Afterwards it installs the milestone field and its pick map and
     * refreshes the inverse scale matrices. SVG template tags and image map areas are attached to
     * each node along the way.
     */
    private void updateGeometry()
    {
        String svgTag = null;
        String taskID = null;
        int segIndex = 0;
        int hasImageMap = 0;
        String imgMap = null;

        // The axis order comes from the base attribute, which drawComponent sets just before this
        // method runs.
        AxisOrderEnum axisOrder = (AxisOrderEnum)(super._getAxisOrder().getValue());

        // The preserveAspectRatio attribute decides which aspect ratio the base class keeps for
        // the bars built below.
        if(keepOriginalAspectRatio.getValue())
            super.restoreOriginalAspectRatio();
        else
            super.keepCurrentAspectRatio();

        shapeBuilder = new ShapeBuilder();
        shapeBuilder.setAxisOrder(axisOrder);

        // If task color is not set by user,  create one with default color. 
        if (taskColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            // taskColor is the progress group's surface color. Black is stored as CALCULATED, so
            // the check above continues to leave a user value untouched. It is also the fill the
            // SVG template receives for a progress bar without a data color.
            Color col = new Color(0, 0, 0);
            taskColor.setValue(col, AttributeSourceModeEnum.CALCULATED);
        }

        // rowGeometries has one entry per drawn row. A task placed in several rows is visited once
        // per row, and each visit uses that row's geometry.
        Enumeration em0= rowGeometries.elements();
        while(em0.hasMoreElements())
        {
            RowGeometry row = (RowGeometry)em0.nextElement();
            int rowIndex =  row.getRowIndex();

            Enumeration em1 = row.getTasks().elements();
            while(em1.hasMoreElements())
            {
                Task task = (Task)em1.nextElement();
                taskID = task.getTaskID();

                Enumeration em2 = task.getSegments().elements();
                while(em2.hasMoreElements())
                {
                    TaskSegment seg = (TaskSegment)em2.nextElement();
                    segIndex = seg.getSegmentIndex();
                    // Each segment has one geometry per row it appears in; addTaskSegments keys
                    // them by row index.
                    TaskSegmentGeometry geometry = seg.findGeometry(rowIndex);

                    if(seg.isMilestone())
                    {
                        // A milestone is drawn at its start coordinate. The task id is passed
                        // along as the SVG label text.
                        generateMilestone(seg,rowIndex, seg.getStart(), taskID);
                        // add milestone geometry to symbol field
                    }
                    else
                    {
                        imgMap = seg.getImageMapString();
                        // hasImageMap is 1 only for a non-empty image map string. The same string
                        // is also given to the progress node below.
                        hasImageMap = (imgMap !=null && imgMap.length()>0) ? 1:0;  
                        double start = seg.getStart();
                        double end = seg.getEnd();
                        // The SVG state is set before createSegmentField because that call adds
                        // the bar extents and fill color to it. The tag is read afterwards and the
                        // state is cleared, so the next bar starts with clean state.
                        if(svgInterpreter.hasTemplate())
                            svgInterpreter.setTaskBar(rowIndex,segIndex,taskID,(float)start,(float)end);
                        IField bar = createSegmentField(seg,rowIndex, start, end,false);
                        if(svgInterpreter.hasTemplate()){
                            svgTag = svgInterpreter.getSVGTagString("taskBar",-1,-1);
                            svgInterpreter.clearTask();
                            geometry.getBarNode().getSceneNodeAttributes().setSVGFormat(svgTag);
                        }
                        if(hasImageMap !=0)
                            geometry.getBarNode().getSceneNodeAttributes().setImageMapArea(imgMap);
                        geometry.getBarNode().setField(bar);
    
                        if(seg.hasProgress())
                        {
                            // progress is a percentage. Progress 40 on a bar from 10 to 30 gives a
                            // factor of 0.4 and a progress end of 10 + 20 * 0.4 = 18.
                            double progress = seg.getProgress() * 0.01;
                            double progressStart = start;
                            double progressEnd = start + (end - start)*progress;
                            // Applies only when neither the progress style nor the task style is
                            // RECTANGLE. insetStart then moves the progress start back by a
                            // ten-thousandth of the time range. insetEnd moves a progress end that
                            // equals the bar end by the same amount.
                            if ( (getProgressStyle() != GanttChartStyleEnum.RECTANGLE) && (getTaskStyle() != GanttChartStyleEnum.RECTANGLE) )
                            {
                                progressStart = insetStart(start,progressStart);
                                progressEnd = insetEnd(end,progressEnd);
                            }

                            if(svgInterpreter.hasTemplate())
                                svgInterpreter.setProgressBar(rowIndex,segIndex,taskID,(float)seg.getProgress());

                            IField progressBar = createSegmentField(seg,rowIndex, progressStart, progressEnd,true);
                            if(svgInterpreter.hasTemplate()){
                                svgTag = svgInterpreter.getSVGTagString("progressBar",-1,-1);
                                svgInterpreter.clearProgress();
                                geometry.getProgressNode().getSceneNodeAttributes().setSVGFormat(svgTag);
                            }
                            geometry.getProgressNode().setField(progressBar);
                            if(hasImageMap !=0)
                                geometry.getProgressNode().getSceneNodeAttributes().setImageMapArea(imgMap);
                        }
                    }
                }
            }
        }

        // Every milestone of every row ends up in this single field. Its pick map turns a picked
        // point back into the object id that generateMilestone assigned.
        milestoneGeometry.setField(shapeBuilder.getField());
        milestonePickMap = shapeBuilder.getPickMap();
        shapeBuilder = null;

        // The bars are built with the chart scale already applied, so the group inverse matrices
        // are refreshed whenever the geometry is rebuilt.
        updateMatrices();
    }

    /**
     * Gives the task bar and progress bar groups the inverse of the chart's scale, so the bar
     * fields, which are built already scaled, are not scaled twice.
     */
    private void updateMatrices()
    {
        // The matrix starts as identity. When any axis scale is zero, the groups therefore get no
        // correction at all instead of a division by zero.
        Matrix4x4 matrix = new Matrix4x4();

        // Goal is to undo the scale the component applies to any scene node or field
        //  it places beneath this component. 
        Matrix4x4 transform = super._getMatrix().getMatrix();
        double x = transform.getXScale();
        double y = transform.getYScale();
        double z = transform.getZScale();
        boolean hasScale = (x != 0.0 && y != 0.0 && z != 0.0);
        if( hasScale )
        {
            // Example: a chart scale of (2, 4, 1) gives the diagonal (0.5, 0.25, 1).
            matrix.setValue( 0, 0, 1.0 / x );
            matrix.setValue( 1, 1, 1.0 / y );
            matrix.setValue( 2, 2, 1.0 / z );
        }

        // Both groups receive the same inverse, stored in the inheritable "matrix" attributes
        // created in the constructor.
        barInverseMatrix.setMatrix(matrix);
        progressBarMatrixAttribute.setMatrix(matrix);
    }

    //  Helper function for co-ordinate rotation 
    private Matrix4x4 axisOrderMatrix(AxisOrderEnum axisOrder)
    {
        // Returns a permutation matrix for each of the six axis orders. Each array is a 4x4 matrix
        // with a single 1 in every row and column, and the fourth axis is left unchanged. Any
        // other value returns null.
        Matrix4x4 retVal = null;
        double []zxy = {0,1,0,0,0,0,1,0,1,0,0,0,0,0,0,1};
        double []yzx = {0,0,1,0,1,0,0,0,0,1,0,0,0,0,0,1};
        double []yxz = {0,1,0,0,1,0,0,0,0,0,1,0,0,0,0,1};
        double []zyx = {0,0,1,0,0,1,0,0,1,0,0,0,0,0,0,1};
        double []xzy = {1,0,0,0,0,0,1,0,0,1,0,0,0,0,0,1};

        if (axisOrder == AxisOrderEnum.XYZ)
        {
            retVal = Matrix4x4.createIdentity();
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
        {
            retVal = new Matrix4x4(zxy);             
        }
        else if (axisOrder ==AxisOrderEnum.YZX)
        {
            retVal = new Matrix4x4(yzx);
        }
        else if (axisOrder == AxisOrderEnum.YXZ)
        {
            retVal = new Matrix4x4(yxz);
        }
        else if (axisOrder == AxisOrderEnum.ZYX)
        {
            retVal = new Matrix4x4(zyx);
        }
        else if (axisOrder ==AxisOrderEnum.XZY)
        {
            retVal = new Matrix4x4(xzy);
        }

        return retVal;
    }

    // Helper function for calculating scale matrix.
    private Matrix4x4 computeScaleMatrix()
    {
        // Get transform attribute of chart
        Matrix4x4 matrix = super._getMatrix().getMatrix();
        // Only the first two axes named by the axis order are compared. Dividing by the larger of
        // them leaves that axis at 1 and shrinks the others proportionally. Example: XYZ with
        // scale (4, 2, 1) gives (1, 0.5, 0.25).
        double scaleX = matrix.getXScale();
        double scaleY = matrix.getYScale();
        double scaleZ = matrix.getZScale();

        double maxScale = 0.0;  // Find the max value so that the y, z can be scaled. 
        AxisOrderEnum axisOrd = (AxisOrderEnum)(super._getAxisOrder().getValue());
        if(axisOrd == AxisOrderEnum.XYZ || axisOrd == AxisOrderEnum.YXZ)
        {
            maxScale = (scaleX > scaleY) ? scaleX: scaleY;
        }
        else if(axisOrd == AxisOrderEnum.ZXY || axisOrd == AxisOrderEnum.XZY)
        {
            maxScale = (scaleX > scaleZ) ? scaleX : scaleZ;
        }
        else if(axisOrd == AxisOrderEnum.YZX || axisOrd == AxisOrderEnum.ZYX)
        {
            maxScale = (scaleY > scaleZ) ? scaleY : scaleZ;   
        }

        matrix = Matrix4x4.createScale(scaleX/maxScale, scaleY/maxScale, scaleZ/maxScale);

        return matrix;
    }

    /**
     * Builds the reciprocal of a diagonal scale; only the scale terms of the argument are used.
     * Example: (1, 0.5, 0.25) gives (1, 2, 4).
     */
    private Matrix4x4 invertScale(Matrix4x4 matrix)
    {

        return Matrix4x4.createScale(1.0/matrix.getXScale(), 1.0/matrix.getYScale(), 1.0/matrix.getZScale());
    }

    /**
     * Uses the first size value of a row's cell info, the cell width, as a uniform glyph size and
     * lets the base class adjust it. Example: a cell width of 0.8 starts as (0.8, 0.8, 0.8) before
     * adjustGlyphScale.
     */
    private PointFloat3 applyAttributeScaling(ArrayPointFloat2 bound)
    {
        double z = bound.getValue(1).getValue(0);

        // Apply the attribute scaling to the height.
        float height = (float) z ;
        PointFloat3 scale = new PointFloat3(height,height,height);
        super.adjustGlyphScale(scale);

        return scale;
    }

    /**
     * Scales the glyphSize attribute by half of the row's glyph scale and takes the component
     * chosen for the current axis order. Labels and dependency lines shift a milestone's
     * coordinate by this amount. Example: glyphSize (1, 1, 1) and a cell width of 0.8 give 0.4,
     * before the base class adjustments.
     */
    private double getAxisOffset(ArrayPointFloat2 bound)
    {
        PointFloat3 offset = new PointFloat3(origin.getValue());
        PointFloat3 top = applyAttributeScaling(bound);
        offset = offset.scale(top.divide(2.0F));

        double axisOffset = 0.0;

        AxisOrderEnum axisOrd = (AxisOrderEnum)(super._getAxisOrder().getValue());

        if(axisOrd == AxisOrderEnum.XYZ)
            axisOffset = offset.getValue(1);
        else if(axisOrd == AxisOrderEnum.ZXY)
            axisOffset = offset.getValue(2);
        else if(axisOrd == AxisOrderEnum.YZX)
            axisOffset = offset.getValue(0);
        else if(axisOrd == AxisOrderEnum.YXZ)
            axisOffset = offset.getValue(0);
        else if(axisOrd == AxisOrderEnum.ZYX)
            axisOffset = offset.getValue(1);
        else if(axisOrd == AxisOrderEnum.XZY)
            axisOffset = offset.getValue(2);

        return axisOffset;
    }

    /**
     * Lays out the segment labels produced by the task label template. Each non-empty label is
     * anchored at the segment end, shifted by the axis offset for milestones, in its row's cell.
     * The anchors are transformed by the normalized chart scale and the axis permutation and
     * handed to a TextLayout. The layout's builder output becomes the barGeometry field and the
     * label pick map. labelMatrix gives the labels the inverse scale, so the text is not stretched
     * by the chart matrix.
     */
    private void layoutLabels(Context context)
    {
        int row = 0;
        int seg = 0;
        String labelStr = null;

        ArrayInt symbolIds = new ArrayInt(new Dimensions(0));
        ArrayInt rowIndex = new ArrayInt(new Dimensions(0));
        ArrayString labels = new ArrayString(new Dimensions(0));
        ArrayPointFloat3 locations = new ArrayPointFloat3(new Dimensions(0));
        int symbolId = 0;

        // dim is the time range. It scales the offset component that runs along time in the leader
        // directions below.
        double dim = cachedScaleY - cachedScaleX;
        Enumeration em0 = rowGeometries.elements();
        while(em0.hasMoreElements())
        {
            RowGeometry geometry = (RowGeometry)em0.nextElement();
            row =  geometry.getRowIndex();
            // Unclamped cell info. Value 0 is the cell position and value 1 its size, as
            // everywhere else in this class.
            ArrayPointFloat2 cellInfo = getRowCellInfo(row,false);
            double start = cellInfo.getValue(0).getValue(0);
            double stop = cellInfo.getValue(0).getValue(1);

            Enumeration em1 = geometry.getTasks().elements();
            while(em1.hasMoreElements())
            {
                Task task1 = (Task)em1.nextElement();
                Enumeration em2 = task1.getSegments().elements();
                while(em2.hasMoreElements())
                {
                    TaskSegment seg1 = (TaskSegment)em2.nextElement();
                    seg = seg1.getSegmentIndex();
                    labelStr = seg1.getLabelString();
                    double labelLoc = seg1.getEnd();

                    if(seg1.isMilestone())
                    {
                        labelLoc += getAxisOffset(cellInfo);
                    }

                    // Add into the string only if labelStr length is non-zero.
                    if(labelStr != null && labelStr.length() != 0)
                    {
                        // The symbol id uses the same row * segmentCount + segment scheme as
                        // milestones, so the label pick map decodes to row and segment the same
                        // way.
                        symbolId = computeSeriesCellInfo(row,seg);
                        symbolIds.pushBack(symbolId);

                        labels.pushBack(labelStr);
                        PointFloat3 loc1 = new PointFloat3((float)start,(float)labelLoc,(float)stop);
                        locations.pushBack(loc1);
                        rowIndex.pushBack(row);
                    }
                }
            }
        }

        // Set labels on the Layout and send to batch group.
        int numLabels = labels.getNumValues();
        TextLayout layout = new TextLayout();

        DataTagEnum type = DataTagEnum.SIMPLE_TEXT;
        // A single label with formatting tags switches the whole layout to formatted text.
        for(int i =0; i < numLabels;i++)
        {
            String str = labels.getValue(i);
            FormattedTextParser ftp = new FormattedTextParser(str);
            if(ftp.containsTags())
            {
                type = DataTagEnum.FORMATTED_TEXT;
                break;
            }
        }

        AxisOrderEnum axisOrder = (AxisOrderEnum)(super._getAxisOrder().getValue());
        Matrix4x4 axisMatrix = axisOrderMatrix(axisOrder);

        // transformMatrix maps the anchor points into the normalized chart space. Its scale-only
        // inverse is pushed on the context during layout and stored in labelMatrix.
        Matrix4x4 transformMatrix  = computeScaleMatrix();
        Matrix4x4 inverseMatrix = invertScale(transformMatrix);
        transformMatrix = transformMatrix.multiply(axisMatrix);

        for(int i =0; i < numLabels;i++)
        {
            PointFloat3 loc = locations.getValue(i);
            transformMatrix.transform(loc, loc);
            layout.addText(symbolIds.getValue(i),loc,labels.getValue(i));
        }

        layout.setTextMode( (TextModeEnum)(textAttributes2.getTextMode().getValue()) );
        layout.setTextDataTag(type);

        layout.setLeaderStyle(2);
        
        layout.setLabelFiltering((LabelFilteringEnum)progressStyle.getValue());
        // symbolType starts at 1 and gains 4 for backgrounds, 2 for borders and 8 for leaders.
        // Backgrounds with leaders therefore give 13. The value is passed to getBuilder together
        // with the layout.
        int symbolType = 1;

        // Anything that changes label position and leaders must not be inverse XformNode
        //  transformed. Therefore we do not do the normal call on the textAttributes,
        //  we handle them individually here. 

        boolean showBg = labelProperties.getShowLabelBackgrounds();
        if(showBg)
        {
            layout.setBackground(true);
            symbolType |= 4;
        }
        boolean showBorder = labelProperties.getShowLabelBorders();
        if(showBorder)
        {
            layout.setBorder(true);
            symbolType |= 2;
        }
        PointFloat3 offset = labelProperties.getLabelOffset();
        // Two percent of the time range is added to the offset's first component. With a range of
        // 0 to 50, that adds 1.0.
        double yDelta = (cachedScaleY - cachedScaleX)*0.02; // 2% of the range.
        offset.setValue(0,offset.getValue(0) + (float)yDelta); 
        ArrayPointFloat3 leaderDirection = new ArrayPointFloat3(new Dimensions(numLabels));
        boolean showLeaders = labelProperties.getShowLabelLeaders();
        if(showLeaders)
        {
            symbolType |= 8;
        }
        
        for(int i=0; i < numLabels; i++)
        {
            int row1 = rowIndex.getValue(i);
            ArrayPointFloat2 cellInfo = getRowCellInfo(row1,true);
            double dx = cellInfo.getValue(1).getValue(0)/2.0;
            double dz = cellInfo.getValue(1).getValue(1)/2.0;
            // Calculate label locations. 
            double h = offset.getValue(0)*dx;
            double w = offset.getValue(1)*dim;
            double l = offset.getValue(2)*dz;
            // The components cross over. The offset's first component, scaled by half the cell
            // width, becomes the second coordinate. The second component, scaled by the time
            // range, becomes the first. The third, scaled by half the cell depth, stays third.
            PointFloat3 loc = new PointFloat3((float)w,(float)h,(float)l);
            transformMatrix.transform(loc,loc);
            leaderDirection.setValue(i,loc);
        }
        layout.setLeaderDirection(leaderDirection,false);

        // Set the font properties on the layout.
        layout.setFontFamily( textAttributes2.getFontFamily().getValue() );
        layout.setFontSize( textAttributes2.getFontSize().getValue().doubleValue() );
        layout.setFontStyle( (FontStyleEnum)textAttributes2.getFontStyle().getValue() );
        layout.setFontWeight( (FontWeightEnum)textAttributes2.getFontWeight().getValue() );
        layout.setTextAutoFlip(textAttributes2.getTextAutoFlip().getValue());
        layout.setTextBaselineVector(textAttributes2.getTextBaselineVector().getValue());
        layout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textAttributes2.getTextHorizontalAlignment().getValue());
        layout.setTextJustification((TextJustificationEnum)textAttributes2.getTextJustification().getValue());
        layout.setTextMode( (TextModeEnum)textAttributes2.getTextMode().getValue());
        layout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)textAttributes2.getBillboardTextSizeMode().getValue());
        layout.setTextRotation(textAttributes2.getTextRotation().getValue().doubleValue());
        layout.setTextScale(textAttributes2.getTextScale().getValue().doubleValue());
        layout.setTextUpVector(textAttributes2.getTextUpVector().getValue());
        layout.setTextVerticalAlignment((TextVerticalAlignmentEnum)textAttributes2.getTextVerticalAlignment().getValue());

        // The axis orders YXZ, XZY and ZYX request flipped text from the layout.
        boolean flip = (axisOrder==AxisOrderEnum.YXZ || axisOrder==AxisOrderEnum.XZY || axisOrder==AxisOrderEnum.ZYX)?true:false;

        // The inverse scale is active only while the layout runs, so text is placed in unscaled
        // space. popMatrix restores the context for the drawing that follows.
        context.pushMatrix(inverseMatrix);
        layout.layoutOnPoints(context, new Matrix4x4(super._getMatrix().getMatrix()), flip, false,
                progressStyle.getValue() !=LabelFilteringEnum.NONE);
        context.popMatrix();
        ShapeBuilder builder = layout.getBuilder(symbolType,null,false);
        // With no builder, barGeometry, labelMatrix and labelPickMap keep their earlier values.
        if(builder != null)
        {
            barGeometry.setField(builder.getField());
            labelMatrix.setMatrix( inverseMatrix );
            labelPickMap = builder.getPickMap();
        }
    }

    // Collects the points produced for the given start, end and size into a new array.
    private ArrayPointFloat3 buildConnectorPoints(PointFloat3 start, PointFloat3 end, PointFloat2 size)
    {
        // The returned array begins with the five arrowhead points from buildArrowHead. Callers
        // append the rest of the line to it.
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
        buildArrowHead(start, end, size, points);
        return points;
    }
    /**
     * Maps a task table row index to its TaskSegment. addTaskSegments fills it, selectSegment
     * reads it, and clearGeometry2 uses it to reach every segment's geometry map.
     */
    private Hashtable segmentsByIndex;
   private Hashtable tasksByIndex;
   private Hashtable taskBarNodes;
   private Hashtable progressBarNodes;
   private Hashtable dependencyNodes;
    /**
     * Maps a task table row index to the Task owning that segment. selectTask uses it, so any row
     * of a split task selects the whole task.
     */
    private Hashtable dependencyHits;
    /**
     * Maps each dependency line node to the index of the dependency drawn in it. drawDependencies
     * fills it, and getSelectedItemInfo reads it.
     */
    private Hashtable taskIDToRow;
    /**
     * Maps a dependency index to its DependencyGeometry, which holds one line node per row pair.
     */
    private Hashtable dependencyGeometries;
    /**
     * Maps a task bar node to its row and segment.
     */
    private Hashtable barIndexInfo;
    /**
     * Maps a progress bar node to its row and segment.
     */
    private Hashtable milestoneCache;
    private Hashtable dependencyCache;
    
    /**
     * Decodes picks on the label geometry to object ids. It is null while no labels are laid out.
     */
    private GeometryBuilder.PickMap labelPickMap;

    /**
     * Loads the tables for a resource chart. It returns false only when none of the project, task
     * and resource tables is connected. Otherwise the project table is required, and
     * checkProjectTable throws when it is missing. Tasks are built first because resources and
     * dependencies refer to them. Rows are built before the dependency geometry because each
     * dependency needs the row counts of its tasks.
     */
    private boolean updateTables() 
    {
        boolean projTbl = inputField.isConnected();
        boolean taskTbl = taskTable.isConnected();
        boolean resourceTbl = resourceTable.isConnected();
        boolean depTbl = dependencyTable.isConnected();

        if (!projTbl && !taskTbl && !resourceTbl)
        {
            return false;
        }

        // All tables are validated before any task or resource is built, so a bad index fails
        // before the task list is replaced.
        checkProjectTable();

        taskTable.validateProperties();
        resourceTable.validateProperties();
        if (depTbl)
        {
            dependencyTable.validateProperties();
        }

        // projTbl allows split tasks, that is, repeated task ids that form several segments of one
        // task.
        taskTable.updateTasks(projTbl);
        resourceTable.buildResourceTable(taskTable);
        buildResourceRows();

        if (depTbl)
        {
            dependencyTable.buildDependencyTable(taskTable);
            // Tables are marked clean only after a successful build. An exception leaves them
            // dirty, so the next update tries again.
            dependencyTable.markClean();
            buildDependencyGeometry();
        }

        taskTable.markClean();
        resourceTable.markClean();

        return true;

    }

    // Add checks on the project table
    private void checkProjectTable()
    {
        // Requires the project table and caches its adapter and node data for the row builders.
        // The id column for the chart type, taskIDIndex for TASK and resourceIDIndex otherwise,
        // must lie in [0, number of node data arrays). With three arrays, index 3 throws
        // E_BAD_INDEX.
        if (!inputField.isConnected())
        {
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_PROJECT_TABLE, "Project table must be specified." );
        }

        IField field = inputField.getSource().getField();
        
        if (field == null)
        {
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_PROJECT_TABLE, "Project table must be specified." );
        }

        fieldAdapter = new FieldAdapter(field);
        dataArrayCollection = field.getNodeDataCollection();

        GanttChartTypeEnum type = this.getType();
        int numNodeData = fieldAdapter.getNumNodeData();

        if (type == GanttChartTypeEnum.TASK)
        {
            int taskId = this.getTaskIDIndex();
            if (taskId < 0 || taskId >= numNodeData)
            {
                throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                        E_BAD_INDEX, "Project Table: Invalid TaskId Index. ");
            }
        }
        else
        {
            int resourceId = this.getResourceIDIndex();
            if (resourceId < 0 || resourceId >= numNodeData)
            {
                throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                        E_BAD_INDEX, "Project Table: Invalid ResourceId Index. ");
            }
        }
    }
    /**
     * Decodes picks on milestoneGeometry to object ids. It is replaced at each geometry rebuild
     * and is null while there is no milestone field.
     */
    private GeometryBuilder.PickMap milestonePickMap;

   /**
    * Row and segment of a bar or progress scene node, stored as values in barIndexInfo and
    * milestoneCache.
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
    private GeometrySceneNode labelGeometry;
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: DependencyGeometry  //////////////////
    /////////////////////////////////////////////////////////////////////////////

    private static class DependencyGeometry
    {
        /**
         * Creates one empty line node for each pair of predecessor row and successor row, and adds
         * each to the dependency group right away. drawDependencies later assigns fields to these
         * nodes in the same order.
         */
        public DependencyGeometry(int numDependencies,GroupSceneNode dependencyGroup)
        {
            dependencies = new Vector();
            
            for(int i=0;i<numDependencies;i++)
            {
                GeometrySceneNode dependency = new GeometrySceneNode(null);
                
                dependencies.add(dependency);
                
                dependencyGroup.addChild(dependency);
            }
        }
           
        public Vector getDependencies()
        {
            return dependencies;
        }

        private Vector dependencies;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: RowGeometry  //////////////////
    /////////////////////////////////////////////////////////////////////////////

    private static class RowGeometry
    {
        /**
         * Geometry of one chart row: the tasks placed in it and one TaskSegmentGeometry per
         * segment of those tasks. The chart reference lets addGeometry attach the bar and progress
         * nodes to the chart's groups.
         */
        private int rowIndex;
        private Vector tasks;
        private Vector geometries;
        private GanttChart chart;
        
        public RowGeometry
        (
            GanttChart chart, 
            int rowIndex
        )
        {
            this.rowIndex = rowIndex;
            tasks = new Vector();
            geometries = new Vector();
            this.chart = chart;
        }
        
        /**
         * Task row lists grow through addRow, so clearGeometry2 calls this before it drops the
         * rows. Without it, dependency counts would include rows from earlier updates.
         */
        public void clearRowsFromTasks()
        {
            Enumeration taskEnum = tasks.elements();
            while(taskEnum.hasMoreElements())
            {
                Task task = (Task)taskEnum.nextElement(); 
                task.clearRows();
            }
        }
        
        public int getRowIndex()
        {
            return rowIndex;
        }
        
        public void addTask(Task task)
        {
            tasks.add(task);
        }
        
        /**
         * Milestones are drawn through the shared milestone point field, so only bar and progress
         * nodes are attached to the groups here.
         */
        public void addGeometry(int segmentId, TaskSegmentGeometry geometry)
        {
            geometries.add(geometry);
            if(!geometry.isMilestone2())
            {
                chart.getTaskBarGroup().addChild(geometry.getBarNode());
                if(geometry.getProgressNode() != null)
                {
                    chart.getProgressGroup().addChild(geometry.getProgressNode());
                }
            }
        }
        
        public Vector getTasks()
        {
            return tasks;
        }
        
        public Vector getGeometry()
        {
            return geometries;
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: TaskSegmentGeometry  //////////////////
    /////////////////////////////////////////////////////////////////////////////

    private static class TaskSegmentGeometry
    {
        /**
         * Nodes for one segment in one row. index is the object id row * segmentCount + table row
         * index, which is used with the pick maps. A milestone has neither node, and a bar gets a
         * progress node only when its progress is above zero.
         */
        private GeometrySceneNode barNode;
        private GeometrySceneNode progressNode;
        private int index;  
        private boolean milestone;
        
        public TaskSegmentGeometry(
            int index,
            TaskSegment segment)
        {
            this.index = index;
            this.milestone = segment.isMilestone();
            if(!milestone)
            {
                barNode = new GeometrySceneNode(null);
                if(segment.hasProgress())
                {
                    progressNode = new GeometrySceneNode(null);
                }
            }
        }    
        
        GeometrySceneNode getBarNode()
        {
            return barNode;
        }
        
        GeometrySceneNode getProgressNode()
        {
            return progressNode;
        }
        
        int getIndex()
        {
            return index;
        }

        boolean isMilestone() { return milestone; }
        
        boolean isMilestone2()
        {
            return milestone;
        }
    }

    /**
     * Dependency table. By default the predecessor id is in column 0 and the successor id in
     * column 1, and a dependency type column is optional. buildDependencyTable turns each usable
     * row into a Dependency whose index is that table row, linking tasks looked up in the task
     * table. Its setters request an update only when a value actually changes.
     */
    private static class DependencyTableImpl extends TableBase
                                             implements IGanttChartDependencyTable
    {
        private AttributeNumber predecessorTaskIDIndexAttr;
        private AttributeNumber successorTaskIDIndexAttr;
        private AttributeNumber taskDependencyTypeIndexAttr;

        private Vector dependencies;
        private TemplateAttributes templateAttributes;

        // dependency arrays
        private Array predecessorIds;
        private NullMask predecessorNullMask;
        private Array successorIds;
        private NullMask successorNullMask;
        private ArrayObject dependencyTypes;
        private NullMask dependencyTypeNullMask;
        
        public DependencyTableImpl(GanttChart parent) {
            super(parent);
            
            predecessorTaskIDIndexAttr = new AttributeNumber("predecessorTaskIDIndex", new Integer(0));
            successorTaskIDIndexAttr = new AttributeNumber("successorTaskIDIndex", new Integer(1));
            // Created without a value, so isTaskDependencyTypeIndexSet stays false until a column
            // is set, and every dependency then defaults to finish-to-start.
            taskDependencyTypeIndexAttr = new AttributeNumber("taskDependencyTypeIndex");

            dependencies = new Vector();
            templateAttributes = new TemplateAttributes(this);
        }

        void clearDependencies() {
            dependencies.clear();
        }

        public synchronized void setInputField(IFieldSource field) {
            _tableInputField.setSource(field);
        }

        public synchronized void connectInputField(IFieldSource field) {
            _tableInputField.connect(field);
        }

        public synchronized int getPredecessorTaskIDIndex() {
            return predecessorTaskIDIndexAttr.getValue().intValue();
        }

        public synchronized void setPredecessorTaskIDIndex(int index) {
            if(getPredecessorTaskIDIndex() == index)
                return;

            predecessorTaskIDIndexAttr.setValue(new Integer(index));
            
            sendUpdateNeeded ();
        }

        public synchronized int getSuccessorTaskIDIndex() {
            return successorTaskIDIndexAttr.getValue().intValue();
        }

        public synchronized void setSuccessorTaskIDIndex(int index) {
            if(getSuccessorTaskIDIndex() == index)
                return;

            successorTaskIDIndexAttr.setValue(new Integer(index));
            
            sendUpdateNeeded ();
        }

        public synchronized Integer getTaskDependencyTypeIndex() {
            if(taskDependencyTypeIndexAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return null;

            return new Integer(taskDependencyTypeIndexAttr.getValue().intValue());
        }

        /**
         * null unsets the column. Setting the same value again does nothing, and only a real
         * change reaches sendUpdateNeeded.
         */
        public synchronized void setTaskDependencyTypeIndex(Integer index) {
            if(index == null)
                if(taskDependencyTypeIndexAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return;
                else
                    taskDependencyTypeIndexAttr.resetValue();
            else
                if(taskDependencyTypeIndexAttr.getSourceMode() == AttributeSourceModeEnum.UNSET ||
                   taskDependencyTypeIndexAttr.getValue().equals(index) == false)
                    taskDependencyTypeIndexAttr.setValue(index);
                else
                    return;

            
            sendUpdateNeeded ();
        }

        /**
         * Runs only when the table is dirty. It requires a connected field and checks each index
         * against the number of node data arrays; the type index is checked only when it is set.
         */
        public void validateProperties() {
            if(isDirty() == false)
                return;
            
            if(validateInputField() == false) {
                throwException(ExceptionTypeEnum.COMPONENT, E_INVALID_DEPENDENCY_TABLE, 
                    "TaskDependency table must be specified.");
            }
            
            int numData = _tableFieldAdapter.getNumNodeData(); 
            
            // validate predecessor index
            int index = getPredecessorTaskIDIndex(); 
            if(index < 0 || index >= numData) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, 
                    "TaskDependency Table: Invalid PredecessorTadkID Index.");
            }

            // validate successor index
            index = getSuccessorTaskIDIndex();
            if(index < 0 || index >= numData) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_INDEX,
                    "TaskDependency Table: Invalid SuccessorTaskID Index.");
            }

            // validate dependency type index
            if(isTaskDependencyTypeIndexSet()) {
                index = getTaskDependencyTypeIndex(); 
                if(index < 0 || index >= numData) {
                    throwException(ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, 
                        "TaskDependency Table: Invalid TaskDependencyType Index.");
                }
            }
        }

        /**
         * Reads the predecessor and successor columns in the task table's id type, String or int,
         * so they can be compared with task ids directly. A column that cannot be converted throws
         * E_BAD_DATA. The type column is read as plain objects, and each value is checked later in
         * buildDependencies.
         */
        private void loadTaskIds(Class taskIdValueDataType) {
            // predecessor ids
            DataArrayAdapter adapter = new DataArrayAdapter();
            
            _tableFieldAdapter.getNodeData(getPredecessorTaskIDIndex(), adapter);
        
            try
            {
                if(taskIdValueDataType == String.class)
                    predecessorIds = new ArrayString(adapter.getValues());
                else
                    predecessorIds = new ArrayInt(adapter.getValues());
            }
            catch(Throwable t) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA, 
                    "values specified by PredecessorTaskID Index in the task dependency table must match the type of the values specified by TaskId Index in the task table");
            }
            
            predecessorNullMask = adapter.getNullMask();

            // successor ids
            _tableFieldAdapter.getNodeData(getSuccessorTaskIDIndex(), adapter);
            try
            {
                if(taskIdValueDataType == String.class)
                    successorIds = new ArrayString(adapter.getValues());
                else
                    successorIds = new ArrayInt(adapter.getValues());
            }
            catch(Throwable t) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA, 
                    "values specified by SuccessorTaskID Index in the task dependency table must match the type of the values specified by TaskId Index in the task table");
            }
            
            successorNullMask = adapter.getNullMask();

            // dependency types
            if(isTaskDependencyTypeIndexSet()) {
                _tableFieldAdapter.getNodeData(getTaskDependencyTypeIndex(), adapter);

                try
                {
                    dependencyTypes = new ArrayObject(adapter.getValues());
                }
                catch(Throwable t) {
                    throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA,
                        "values specified by TaskDependencyType Index in the task dependency table must be of type GanttChartTaskDependencyTypeEnum");
                }
                
                dependencyTypeNullMask = adapter.getNullMask();
            }
        }

        private void clearArrays() {
            predecessorIds = null;
            predecessorNullMask = null;
            successorIds = null;
            successorNullMask = null;
            dependencyTypes = null;
            dependencyTypeNullMask = null;
        }

        public void buildDependencyTable(TaskTableImpl taskTable) {
            if(isDirty() == false)
                return;

            // initTemplate must run first. hasTemplate reflects the parser it creates, and
            // buildDependencies relies on that parser for the image map strings.
            templateAttributes.initTemplate();

            // first load ids from input field

            Class dataType = taskTable.getTaskIdType();

            // The task table must be built first, because its id type decides how the dependency
            // id columns are converted.
            loadTaskIds(dataType);

            /*
             * Now that we have table index, dissect these values to initialize
             * the dependency table.
             */

            predecessorIds.getNumValues();
            
            Array successorTaskIds;
            
            // type safe classes for predecessor and successor list
            if(dataType == String.class)
            {
                successorTaskIds = new ArrayString (successorIds);
                
                buildDependencies (dataType,
                                     new ArrayString (predecessorIds),
                                     successorTaskIds, taskTable);
                             
            }
            else
            {			
                successorTaskIds = new ArrayInt(successorIds);	

                buildDependencies (dataType,
                                     new ArrayInt (predecessorIds),
                                     successorTaskIds, taskTable);
            }
        
            // The column arrays are dropped after the build; only the Dependency objects are kept.
            clearArrays();
        }

        /**
         * Uses the local source mode, so an inherited value does not count as set.
         */
        public boolean isTaskDependencyTypeIndexSet() {
            return (taskDependencyTypeIndexAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
        }

        public TemplateAttributes getImageMapTemplateAttributes() {
            return templateAttributes;
        }

        public Vector getDependencies() {
            return dependencies;
        }

        /**
         * Drops the built dependencies and marks the table dirty, so the next update rebuilds from
         * the table. simpleUpdate calls this whenever the task table is dirty, because
         * dependencies hold Task references.
         */
        public void resetTable() {
            clearDependencies();
            markDirty();
        }
        
        /**
         * A row is skipped when either id is null, when either id has no task, or when a type
         * column is set but its value at that row is null. For example, if row 1 names an unknown
         * successor, dependencies 0, 2 and 3 are built and index 1 is absent. Dependency indices
         * therefore follow table rows and may have gaps.
         */
        private void buildDependencies (Class dataType,
                                         Array predecessorArray,
                                         Array successorArray,
                                         TaskTableImpl taskTable1)
        {
            clearDependencies();

            // map corresponding task ids with actual tasks
            String[] predecessorNativeArrayString = null,
                     successorNativeArrayString = null;
            
            int[] predecessorNativeArrayInt = null, 
                   successorNativeArrayInt = null;
        
            if(dataType == String.class)
            {
                predecessorNativeArrayString = ((ArrayString)predecessorArray).getNativeArrayString ();
                successorNativeArrayString =( (ArrayString)successorArray).getNativeArrayString ();
                     
            }
            else {
                predecessorNativeArrayInt = ((ArrayInt)predecessorArray).getNativeArrayInt ();
                successorNativeArrayInt = ((ArrayInt)successorArray).getNativeArrayInt ();
            }
            
            
            int numDependencies = predecessorArray.getNumValues();

            for(int i = 0;i < numDependencies;i++) {
                if((predecessorNullMask == null || predecessorNullMask.getNull(i) == false) &&
                   (successorNullMask == null || successorNullMask.getNull(i) == false))
                {
                    Task succTask;
                    Task predTask;
                    if(dataType == String.class)
                    {
                        succTask = taskTable1.getTask(successorNativeArrayString[i]);
                        predTask = taskTable1.getTask(predecessorNativeArrayString[i]);
                    }
                    else {
                        succTask= taskTable1.getTask(successorNativeArrayInt[i]);
                        predTask= taskTable1.getTask(predecessorNativeArrayInt[i]);
                    }
                
                    if (succTask == null || predTask == null)
                        continue;

                    // find out dependency type for the dependency.
                    GanttChartTaskDependencyTypeEnum dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;

                    if(isTaskDependencyTypeIndexSet()) {
                        if(dependencyTypeNullMask == null || 
                           dependencyTypeNullMask.getNull(i) == false)
                        {
                            Object obj = dependencyTypes.getValue(i);
                            
                            // A non-null value of any other class throws E_BAD_DATA for the whole
                            // table.
                            if((obj instanceof GanttChartTaskDependencyTypeEnum) == false)
                                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA,
                                    "invalid values in array specified by TaskDependencyTypeIndex, all values should be of type GanttChartTaskDependencyTypeEnum");

                            dependencyType = (GanttChartTaskDependencyTypeEnum)obj;
                        }
                        else
                            continue;
                    }

                    // The dependency index is the table row i. It keys dependencyGeometries and is
                    // what selections report.
                    Dependency dependency = new Dependency(i,predTask, succTask, dependencyType);
                
                    if(templateAttributes.hasTemplate()) {
                        // The image map string is generated for table row i.
                        String imageMapString =  templateAttributes.getString(0,i,_nodeDataCollection);
                        dependency.setImageMapString(imageMapString);
                    }

                    dependencies.add(dependency);
                }
            }
        }
    } 

    /**
     * Resource table. By default the resource id is in column 0 and the task id in column 1.
     * buildResourceTable groups tasks by resource id into Resource objects, and buildResourceRows
     * later matches the project table's resource ids against that map.
     */
    private static class ResourceTableImpl extends TableBase
                                           implements IGanttChartResourceTable
    {
        private AttributeNumber resourceIDIndexAttr;
        private AttributeNumber taskIDIndexAttr;
        
        // Map of Resource obj indexed by resource ID
        private CollectionBase resourceMap; 

        // table fields
        private Array taskIds;
        private NullMask taskIdNullMask;
        private Array resourceIds;
        private NullMask resourceIdNullMask;
        private Class resourceIdType;

        public ResourceTableImpl(GanttChart parent) {
            super(parent);
            resourceIDIndexAttr = new AttributeNumber("resourceIDIndex", new Integer(0));
            taskIDIndexAttr = new AttributeNumber("taskIDIndex", new Integer(1));
        }

        public synchronized void setInputField(IFieldSource field) {
            _tableInputField.setSource(field);
        }

        public synchronized void connectInputField(IFieldSource field) {
            _tableInputField.connect(field);
        }

        public synchronized int getResourceIDIndex() {
            return resourceIDIndexAttr.getValue().intValue();
        }

        public synchronized void setResourceIDIndex(int index) {
            if(getResourceIDIndex() == index)
                return;

            resourceIDIndexAttr.setValue(new Integer(index));
            
            sendUpdateNeeded ();
        }

        public synchronized int getTaskIDIndex() {
            return taskIDIndexAttr.getValue().intValue();
        }

        public synchronized void setTaskIDIndex(int index) {
            if(getTaskIDIndex() == index)
                return;

            taskIDIndexAttr.setValue(new Integer(index));
            
            sendUpdateNeeded ();
        }

        /**
         * Runs only when the table is dirty. It requires a connected field and both indices inside
         * the node data range.
         */
        public void validateProperties() {
            if(isDirty() == false)
                return;
            
            if(validateInputField() == false) {
                throwException(ExceptionTypeEnum.COMPONENT, E_INVALID_RESOURCE_TABLE, 
                    "Resource table must be specified.");
            }
            
            int numData = _tableFieldAdapter.getNumNodeData(); 
            
            // validate Task Id index
            int index = getTaskIDIndex(); 
            if(index < 0 || index >= numData) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, 
                    "Resource Table: Invalid TaskID Index.");
            }

            // validate resource id index
            index = getResourceIDIndex();
            if(index < 0 || index >= numData) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_INDEX,
                    "Resource Table: Invalid ResourceID Index.");
            }
        }

        private void loadTaskIds(Class taskIdValueDataType) {
            // task ids
            DataArrayAdapter adapter = new DataArrayAdapter();
            _tableFieldAdapter.getNodeData(getTaskIDIndex(), adapter);

            try
            {
                if(taskIdValueDataType == String.class)
                    taskIds = new ArrayString(adapter.getValues());
                else
                    taskIds = new ArrayInt(adapter.getValues());
            }
            catch(Throwable t) {
                throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA, 
                    "values specified by TaskId Index in the resource table must match the type of the values specified by TaskId Index in the task table");
            }

            taskIdNullMask = adapter.getNullMask();

            // resource ids
            _tableFieldAdapter.getNodeData(getResourceIDIndex(), adapter);
            // Resource ids are read in their own type here; buildResourceTable then decides
            // between string and int.
            resourceIds = adapter.getValues();
            resourceIdNullMask = adapter.getNullMask();
        }

        private void clearArrays() {
            taskIds = null;
            taskIdNullMask = null;
            resourceIds = null;
            resourceIdNullMask = null;
        }

        /**
         * Runs only when the table is dirty. String resource ids are kept as strings; any other
         * type must convert to int, or E_BAD_DATA is thrown. resourceIdType records the choice, so
         * buildResourceRows converts the project table's resource column the same way.
         */
        public void buildResourceTable(TaskTableImpl taskTable) {
            if(isDirty() == false)
                return;

            // resourceMap stays null until buildResourceMap finishes, so a failed build leaves no
            // stale map behind.
            resourceMap = null;

            Class taskIdValueDataType = taskTable.getTaskIdType();
            loadTaskIds(taskIdValueDataType);


            Class dataType = resourceIds.getDataType();

            if(dataType == String.class)
            {
                buildResourceMap(new ArrayString(resourceIds), taskTable);
                resourceIdType = String.class;
            }
            else {
                ArrayInt intResourceIds = null;
                try {
                     intResourceIds = new ArrayInt(resourceIds);
                }
                catch(Throwable t) {
                    throwException(ExceptionTypeEnum.COMPONENT, E_BAD_DATA, 
                        "Resource Table: values specified by ResourceIdIndex must be either of string or integer type.");
                }
                
                buildResourceMap(intResourceIds,taskTable);
                resourceIdType = Integer.TYPE;
            }
    
            clearArrays();
        }

        public Class getResourceIdType() {
            return resourceIdType;
        }

        public Resource getResource(String id) {
            return (Resource)resourceMap.getEntry(id);
        }

        public Resource getResource(int id) {
            return (Resource)resourceMap.getEntry(id);
        }

        public int getNumOfResources() {
            return resourceMap.getNumOfEntries();
        }

        /**
         * Resources hold Task references, so simpleUpdate resets them whenever the task table is
         * dirty.
         */
        public void resetTable() {
            resourceMap = null;
            markDirty();
        }
        
        /**
         * Builds a new map and assigns it to the field only at the end; until then a local
         * variable shadows the field. Rows with a null resource or task id are skipped, as are
         * task ids with no task. Example: rows (R1, T1), (R1, T2) and (R2, T1) give R1 with T1 and
         * T2, and R2 with T1.
         */
        private void buildResourceMap (Array resourceIdValues, TaskTableImpl taskTable1)
        {
            
            // map corresponding task ids with actual tasks
            Map resourceMap = new Map ();

            Class dataType = resourceIdValues.getDataType();
            Class dataType1 = taskIds.getDataType();

            // Lists for task Ids
            String[] taskIdNativeArrayString = null;
            int[] taskIdNativeArrayInt = null;
            
            if(dataType1 == String.class)
            {
                taskIdNativeArrayString = ((ArrayString)taskIds).getNativeArrayString ();			 	
            }
            else 
                taskIdNativeArrayInt = ((ArrayInt)taskIds).getNativeArrayInt ();
    
            // Lists for resourceids
            String[] resourceNativeArrayString = null;			
            int[] resourceNativeArrayInt = null;

            if(dataType == String.class)
            {
                resourceNativeArrayString = ((ArrayString)resourceIdValues).getNativeArrayString ();			 			
            }
            else 
                resourceNativeArrayInt = ((ArrayInt)resourceIdValues).getNativeArrayInt ();
            
            int numResources = resourceIdValues.getNumValues();
            
            for(int i = 0;i < numResources;i++) {
                if((resourceIdNullMask == null || resourceIdNullMask.getNull(i) == false) &&
                   (taskIdNullMask == null || taskIdNullMask.getNull(i) == false))
                {
                    
                    Task task;
                    if(dataType1 == String.class)
                    {
                        task = taskTable1.getTask(taskIdNativeArrayString[i]);
                    }
                    else 
                        task= taskTable1.getTask(taskIdNativeArrayInt[i]);
    
                    if (task == null)
                        continue;


                    /*
                     * For each resource id, get "resource" collection object
                     * from the resourceMap and add the task to its task list.
                     * If "resource" object is not present, then create a new
                     * "resource" object and add it to the resourceMap.
                     */

                    Resource resource = null;

                    if(dataType == String.class)
                    {
                        String dependencyId = resourceNativeArrayString[i];
    
                        resource = (Resource)resourceMap.getEntry(dependencyId);

                        if(resource == null) {
                            resource = new Resource();
                            resourceMap.addEntry(dependencyId,resource);
                        }
                    }
                    else {  
                        int dependencyId = resourceNativeArrayInt[i];

                        resource = (Resource)resourceMap.getEntry(dependencyId);

                        if(resource == null) {
                            resource = new Resource();
                            resourceMap.addEntry(dependencyId,resource);
                        }
                    }
                                    
                    // addTask2 goes through Set.insert, so a task listed twice for one resource is
                    // stored once.
                    resource.addTask2 (task);
                }
            }	
                            
            this.resourceMap = resourceMap;
        }
    } 


    /**
     * Task Table implementation class.
     */
    private static class TaskTableImpl extends TableBase
                                       implements IGanttChartTaskTable
    {
        /**
         * Task table. By default start is in column 0 and end in column 1, with optional task id,
         * task color, progress and progress color columns. updateTasks turns its rows into Task
         * objects with one TaskSegment per usable row, held in taskList. taskList is a Map keyed
         * by id, or a SimpleList by position when there is no id column. The id type it records
         * tells the resource and dependency tables how to read their id columns.
         */
        private AttributeNumber startEndIndex; 
        private AttributeNumber endIndex;
        private AttributeNumber startIndexAttr;
        private AttributeNumber taskColorIndex;
        private AttributeNumber progressIndex;
        private AttributeNumber progressColorIndex;
        
        private CollectionBase taskList; 

        /**
         * The proxy is registered on the parent chart under the name "inputValueAxisMap".
         *
         * This initializer runs after the TableBase constructor has stored _parent, so the proxy gets
         * the owning chart, not null.
         */
        private AxisMapSourceProxy inputValueAxisMapProxy = new AxisMapSourceProxy(_parent, "inputValueAxisMap");

        private TemplateAttributes labelTemplate;
        private TemplateAttributes endTemplateAttributes;

        // table local data
        private Array taskIdValues;
        private NullMask taskIdNullMask;

        // row index
        private Array rowIndices;
        private NullMask rowIndexNullMask;

        private Array taskColors;
        private NullMask taskColorNullMask;

        private ArrayDouble endValues;
        private NullMask startNullMask;
        private ArrayDouble endCoordinates;
        private NullMask endNullMask;
        private ArrayDouble progressValues;
        private NullMask progressNullMask;

        private long minCoordinateValue, maxCoordinateValue;

        private Class taskIdType;

        private Class coordinateType;

        private int numOfTasksegments;
        private AttributeNumber _startIndex;
        private AttributeNumber _endIndex;
        private AttributeNumber _taskIDIndex;
        /**
         * _rowIndex holds the "taskColorIndex" attribute. The task color getters, setters and
         * loaders all read it, and the column it names is loaded into _rowIndexValues.
         */
        private AttributeNumber _rowIndex;
        private AttributeNumber _progressIndex;
        private AttributeNumber _progressColorIndex;

        private CollectionBase _taskList;

        private AxisMapSourceProxy _inputValueAxisMap = 
            new AxisMapSourceProxy(_parent, "inputValueAxisMap");

        private TemplateAttributes _labelTemplate;
        private TemplateAttributes _imageMapTemplate;

        private Array _taskIdValues;
        private NullMask _taskIdNullMask;
        private Array _progressColorValues;
        private NullMask _progressColorNullMask;
        private Array _rowIndexValues;
        private NullMask _rowIndexNullMask;
        private ArrayDouble _progressValues;
        private NullMask _progressNullMask;
        private ArrayDouble _startValues;
        private NullMask _startNullMask;
        private ArrayDouble _endValues;
        private NullMask _endNullMask;
        private long _minCoord;
        private long _maxCoord;
        private Class _taskIdType;
        private Class _coordinateType;
        private int _numTaskSegments;

        public TaskTableImpl(GanttChart parent)
        {
            super(parent);

            // Start and end default to columns 0 and 1; the other indices start unset.
            _startIndex = new AttributeNumber("startIndex", new Integer(0));
            _endIndex = new AttributeNumber("endIndex", new Integer(1));
            _taskIDIndex = new AttributeNumber("taskIDIndex");
            _rowIndex = new AttributeNumber("taskColorIndex");
            _progressIndex = new AttributeNumber("progressIndex");
            _progressColorIndex = new AttributeNumber("progressColorIndex");

            _labelTemplate = new TemplateAttributes(this);
            _imageMapTemplate = new TemplateAttributes(this);
        }

        /**
         * Uses the local source mode, so only a value set on this table counts as set.
         */
        public boolean isTaskColorIndexSet() {
            return _rowIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        public boolean isProgressIndexSet() {
            return _progressIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        public boolean isProgressColorIndexSet() {
            return _progressColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        public Class getStartEndType() {
            return _coordinateType;
        }

        public Class getTaskIdType() {
            return _taskIdType;
        }
        
        /**
         * With string ids the list is a Map keyed by id.
         */
        public Task getTask(String taskId) {
            return (Task) taskList.getEntry(taskId);
        }

        /**
         * With integer ids this looks up the id value in a Map. When there is no id column the
         * list is a SimpleList, and the argument is the table row position.
         */
        public Task getTask(int index) {
            return (Task) taskList.getEntry(index);
        }

        public int getNumOfTasks() {
            return taskList.getNumOfEntries();
        }

        /**
         * Number of task table rows, including rows skipped for null values. The chart uses it as
         * segmentCount.
         */
        public int getNumOfTasksegments() {
            return numOfTasksegments;
        }

        public AxisMapSourceProxy getInputValueAxisMap() {
            return inputValueAxisMapProxy;
        }

        /**
         * Also clears the axis map proxy, because isDirty counts it. A new input value axis map
         * therefore causes the tasks to be rebuilt.
         */
        public void markClean() {
            super.markClean();
            inputValueAxisMapProxy.setDirty(false);
        }

        public boolean isDirty() {
            return super.isDirty() || inputValueAxisMapProxy.isDirty();
        }

        /**
         * taskList stays null until the next updateTasks.
         */
        public void resetTable() {
            taskList = null;
            markDirty();
        }

        public IDataSourceProxy getInputValueAxisMapSource() {
            return inputValueAxisMapProxy;
        }

        /**
         * Builds tasks from the id column. A row is skipped when its start, end or id is null, or
         * its progress when a progress column is set. Each remaining row becomes one segment of
         * the task with its id. Repeated ids form split tasks and are allowed only when a project
         * table is connected. Example: ids A, B, A with a project table give A two segments, rows
         * 0 and 2; without one, row 2 throws E_BAD_DATA.
         */
        private void buildTasks(Array data, boolean projectTableSpecified)
        {
           CollectionBase currentList = new Map();

           int numValues = data.getNumValues();
           String[] stringData = null;
           int[] intData = null;
           Class type = data.getDataType();

           if (type == String.class) {
               stringData = ((ArrayString)data).getNativeArrayString();
           } else {
               intData = ((ArrayInt)data).getNativeArrayInt();
           }

           for (int i = 0; i < numValues; i++)
            {
                if ((_startNullMask != null && _startNullMask.getNull(i)) ||
                    (_endNullMask != null && _endNullMask.getNull(i)) ||
                    (isProgressIndexSet() && (_progressNullMask != null && _progressNullMask.getNull(i))) ||
                    (_taskIdNullMask != null && _taskIdNullMask.getNull(i)))
                    continue;	    
                
                Object id = null;
                Task task = null;
                if (type == String.class)
                {
                    String taskId = stringData[i];
                    if ((task = (Task)currentList.getEntry(taskId)) == null)
                    {
                        task = new Task(taskId);
                        currentList.addEntry(taskId, task);
                    } else {
                        if (projectTableSpecified == false)
                            throwException(com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                                           E_BAD_DATA, 
                                           "Task Table: if project table is not specified, all tasks in the task table " + 
                                           "must have unique ids, split tasks are not allow. To display split tasks " +
                                           "a project table is required");
                    }
                } else {
                    int taskId = intData[i];
                    if ((task = (Task)currentList.getEntry(taskId)) == null)
                    {
                        // Integer ids are stored under the int key but named by their decimal
                        // string, which is what template and SVG output see as the task id.
                        task = new Task(Integer.toString(taskId));
                        currentList.addEntry(taskId, task);
                    }else {
                        if (projectTableSpecified == false)
                            throwException(com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                                           E_BAD_DATA, 
                                           "Task Table: if project table is not specified, all tasks in the task table " + 
                                           "must have unique ids, split tasks are not allow. To display split tasks " +
                                           "a project table is required");
                    }
                }

                task.addSegment(createSegment(i));
            }

            // sort the tasksegments 
            Hashtable idList = ((Map)currentList).getEntries();
            // Segments are sorted by start once all rows are in, so each task's first and last
            // segments are its earliest and latest.
            Enumeration e = idList.elements();
            while (e.hasMoreElements()) {
                Task task = (Task)e.nextElement();
                task.sortSegments();
            }

            // taskList is assigned only after every row has succeeded; updateTasks sets it to null
            // beforehand.
            taskList = currentList;
            numOfTasksegments = numValues;
        }

        ///////////////////////////////////////////////////
        //
        // TaskTable Methods
        //
        ///////////////////////////////////////////////////

        synchronized public void setInputField(IFieldSource inputField)
        {
            _tableInputField.setSource(inputField);
        }

        synchronized public void connectInputField(IFieldSource inputField)
        {
            _tableInputField.connect(inputField);
        }

        synchronized public int getStartIndex()
        {
            return (_startIndex.getValue().intValue());
        }

        /**
         * Like the other index setters, returns early when the value is unchanged. Otherwise it
         * marks the table dirty and notifies the chart.
         */
        synchronized public void setStartIndex(int index)
        {
            int currentIndex = getStartIndex();
            if (currentIndex == index)
                return;
            _startIndex.setValue(new Integer(index));
            sendUpdateNeeded();
        }

        synchronized public int getEndIndex()
        {
            return (_endIndex.getValue().intValue());
        }
        
        synchronized public void setEndIndex(int index)
        {
            int currentIndex = getEndIndex();
            if (currentIndex == index)
                return;
            _endIndex.setValue(new Integer(index));
            sendUpdateNeeded();
        }

        synchronized public Integer getTaskIDIndex()
        {
            if (_taskIDIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return (null);
            return new Integer(_taskIDIndex.getValue().intValue());
        }

        /**
         * null unsets the id column, which makes updateTasks create one task per row instead.
         */
        synchronized public void setTaskIDIndex(Integer index)
        {
            if (index == null)
            {
                if (_taskIDIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return; // already off

                _taskIDIndex.resetValue();
            }
            else
            {
                if ((_taskIDIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
                    (_taskIDIndex.getValue().equals(index)))
                    return; // no change
                    
                _taskIDIndex.setValue(index);
            }

            sendUpdateNeeded();
        }

        synchronized public Integer getTaskColorIndex()
        {
            if (_rowIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return (null);
            return new Integer(_rowIndex.getValue().intValue());
            
        }

        synchronized public void setTaskColorIndex(Integer index)
        {
            if (index == null)
            {
                if (_rowIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return; // already off

                _rowIndex.resetValue();
            }
            else
            {
                if ((_rowIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
                    (_rowIndex.getValue().equals(index)))
                    return; // no change
                    
                _rowIndex.setValue(index);
            }

            sendUpdateNeeded();
        }

        synchronized public Integer getProgressIndex()
        {
            if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return (null);
            return new Integer(_progressIndex.getValue().intValue());
            
        }

        synchronized public void setProgressIndex(Integer index)
        {
            if (index == null)
            {
                if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return; // already off

                _progressIndex.resetValue();
            }
            else
            {
                if ((_progressIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
                    (_progressIndex.getValue().equals(index)))
                    return; // no change
                    
                _progressIndex.setValue(index);
            }

            sendUpdateNeeded();
        }
        
        synchronized public Integer getProgressColorIndex()
        {
            if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return (null);
            return new Integer(_progressColorIndex.getValue().intValue());
            
        }
        
        synchronized public void setProgressColorIndex(Integer index)
        {
            if (index == null)
            {
                if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return; // already off

                _progressColorIndex.resetValue();
            }
            else
            {
                if ((_progressColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
                    (_progressColorIndex.getValue().equals(index)))
                    return; // no change
                    
                _progressColorIndex.setValue(index);
            }

            sendUpdateNeeded();
        }        

        /**
         * Validates the table.  Must have valid StartIndex, EndIndex.
         */
        public void validateProperties()
        {
            // Runs only when the table is dirty. The start and end columns are required. The
            // progress, task id and task color columns are checked only when set, and the progress
            // color column only when progress is set as well.
            if (!isDirty())
                return;
            if (!validateInputField())
                throwException(ExceptionTypeEnum.COMPONENT, 
                               E_INVALID_TASK_TABLE, 
                               "Task table must be specified.");
                               
            // Verify start, end indices
            int numNodes = _tableFieldAdapter.getNumNodeData();
            int idx = getStartIndex();
            if ((idx < 0) || (idx >= numNodes))
                throwException(ExceptionTypeEnum.COMPONENT, 
                               E_BAD_INDEX, 
                               "Task Table: Invalid Start Index.");
            idx = getEndIndex();
            if ((idx < 0) || (idx >= numNodes))
                throwException(ExceptionTypeEnum.COMPONENT, 
                               E_BAD_INDEX, 
                               "Task Table: Invalid End Index.");
                               
            // If progress index is not set, then progress color index is ignored.
            if (isProgressIndexSet())
            {
                idx = getProgressIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_INDEX, 
                                   "Task Table: Invalid Progress Index.");
                if (isProgressColorIndexSet())
                {
                    idx = getProgressColorIndex().intValue();
                    if ((idx < 0) || (idx >= numNodes))
                        throwException(ExceptionTypeEnum.COMPONENT, 
                                       E_BAD_INDEX, 
                                       "Task Table: Invalid Progress Color Index.");
                }
            }
            if (isTaskIDIndexSet())
            {
                idx = getTaskIDIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_INDEX, 
                                   "Task Table: Invalid TaskID Index.");
            }
            if (isTaskColorIndexSet())
            {
                idx = getTaskColorIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_INDEX, 
                                   "Task Table: Invalid Task Color Index");
            }

        } //  function validateProperties
        
        /**
         * Loads the progress column as doubles when it is set, and clears the progress arrays
         * otherwise. A non-numeric column throws E_BAD_DATA.
         */
        private void loadProgressValues()
        {
            if (isProgressIndexSet())
            {
                int index = getProgressIndex().intValue();
                DataArrayAdapter adapter = new DataArrayAdapter();
                _tableFieldAdapter.getNodeData(index, adapter); 
                try
                {
                    _progressValues = new ArrayDouble(adapter.getValues());
                    _progressNullMask = adapter.getNullMask();
                }
                catch (Throwable ex)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: values specified by ProgressIndex must " +
                                   "be of numerical type");
                }                
            }
            else
            {
                _progressValues = null;
                _progressNullMask = null;
            }

        }
        
        /**
         * Maps a normalized coordinate back to a date by linear interpolation between the earliest
         * and latest loaded times. Example: times of 1000 and 5000 ms with coordinate 0.25 give
         * 2000 ms. Both times are zero unless the last load used date columns.
         */
        public Date mapCoordinateToDate(double coord)
        {
            long millis = _minCoord + 
                (long) (coord * (_maxCoord - _minCoord));
            return new Date(millis);
        }

        /**
         * Turns start and end dates into coordinates that run from 0 at the earliest time to 1 at
         * the latest. The first pass finds the range over rows where both dates are present; the
         * second pass writes (time - min) / span. Example: times of 0, 1000 and 4000 ms give 0,
         * 0.25 and 1. Empty input yields empty arrays and the adapters' masks.
         */
        private void computeDateCoordinates(DataArrayAdapter startAdapter, DataArrayAdapter endAdapter)
        {
            int n = startAdapter.getNumValues();
            if (n == 0)
            {
                _startValues = new ArrayDouble(new Dimensions(0));
                _startNullMask = startAdapter.getNullMask();
                _endValues = new ArrayDouble(new Dimensions(0));
                _endNullMask = endAdapter.getNullMask();
                return;
            }
            ArrayDate ad1 = new ArrayDate(startAdapter.getValues());
            ArrayDate ad2 = new ArrayDate(endAdapter.getValues());
            NullMask nm1 = startAdapter.getNullMask();
            NullMask nm2 = endAdapter.getNullMask();

            // compute min and max millisecond times to establish mapping from coordinates to Dates.
            long minTime = 0, maxTime = 0;
            boolean computedMinMax = false;
            boolean startHasNullMasks = false;
            boolean endHasNullMasks = false;
            for (int i = 0; i < n; i++)
            {
                // if either start or end is null at this index, skip it
                if ((nm1 != null) && (nm1.getNull(i)))
                    continue;
                if ((nm2 != null) && (nm2.getNull(i)))
                    continue;
                // A null Date value that has no null mask entry is remembered, so a writable mask
                // can be prepared for the second pass.
                if (ad1.getValue(i) == null)
                {
                    startHasNullMasks = true;
                    continue;
                }
                if (ad2.getValue(i) == null)
                {
                    endHasNullMasks = true;
                    continue;
                }
                long startTime = ad1.getValue(i).getTime();
                long endTime = ad2.getValue(i).getTime();
                if (!computedMinMax)
                {
                    if (startTime < endTime)
                    {
                        minTime = startTime;
                        maxTime = endTime;
                    }
                    else
                    {
                        minTime = endTime;
                        maxTime = startTime;
                    }
                    computedMinMax = true;
                }
                else
                {
                    if (startTime < minTime)
                        minTime = startTime;
                    else if (startTime > maxTime)
                        maxTime = startTime;
                    if (endTime < minTime)
                        minTime = endTime;
                    else if (endTime > maxTime)
                        maxTime = endTime;
                }
            }
            // compute coordinates
            ArrayDouble startCoord = new ArrayDouble(new Dimensions(n));
            ArrayDouble endCoord = new ArrayDouble(new Dimensions(n));

            // if null dates were found, make sure there is a writable NullMask to record them
            if (startHasNullMasks)
            {
                // The adapter's mask is cloned before it is written, so marking null dates does
                // not change the mask that came with the source data.
                if (nm1 == null)
                    nm1 = new NullMask(new Dimensions(n));
                else
                    nm1 = (NullMask)nm1.clone();

            }
            if (endHasNullMasks)
            {
                if (nm2 == null)
                    nm2 = new NullMask(new Dimensions(n));
                else
                    nm2 = (NullMask)nm2.clone();
            }
            double milliSpan = (double)((maxTime - minTime));

            for (int i = 0; i < n; i++)
            {
                // if either start or end is null at this index, skip it.
                if ((nm1 != null) && (nm1.getNull(i)))
                    continue;
                if ((nm2 != null) && (nm2.getNull(i)))
                    continue;
                // null dates are marked in the null masks.
                if (ad1.getValue(i) == null)
                {
                    nm1.setNull(i, true);
                    continue;
                }
                if (ad2.getValue(i) == null)
                {
                    nm2.setNull(i, true);
                    continue;
                }

                    startCoord.setValue(i, (double)(ad1.getValue(i).getTime() - minTime) / milliSpan);
                    endCoord.setValue(i, (double)(ad2.getValue(i).getTime() - minTime) / milliSpan);
            }
            _minCoord = minTime;
            _maxCoord = maxTime;
            _startValues = startCoord;
            _startNullMask = nm1;
            _endValues = endCoord;
            _endNullMask = nm2;
       }

        /**
         * Load coordinates using axis map (if applicable)
         */
        private void loadCoordinates(IAxisMap aMap)
        {
            // The date range is reset to zero, so mapCoordinateToDate never uses a range left from
            // an earlier date load.
            _minCoord = 0L;
            _maxCoord = 0L;   

            int startIndex = getStartIndex();
            int endIndex = getEndIndex();
            DataArrayAdapter startAdapter = new DataArrayAdapter();
            DataArrayAdapter endAdapter = new DataArrayAdapter();
            _tableFieldAdapter.getNodeData(startIndex, startAdapter);            
            _tableFieldAdapter.getNodeData(endIndex, endAdapter);
            Class dc1 = startAdapter.getDataClass();
            Class dc2 = endAdapter.getDataClass();
            
            // With an input value axis map, both columns pass through mapValuesToCoordinates, and
            // the map's null masks replace the columns' own. The coordinate type is then double,
            // whatever the data type.
            if (aMap != null)
            {
                Array values = startAdapter.getValues();
                NullMask mask = startAdapter.getNullMask();
                IAxisMap.ArrayResult result = null;
                try
                {
                    result = aMap.mapValuesToCoordinates(values, mask);
                }
                catch (Throwable ex)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: failed to map start values using InputValueAxisMap");
                }     
                try
                {           
                    _startValues = new ArrayDouble(result.getResultArray());
                    _startNullMask = result.getNullMask();
                }
                catch (Throwable ex)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: coordinates returned by inputValueAxisMap must be " +
                                    "of numerical type");
                }     


                values = endAdapter.getValues();
                mask = endAdapter.getNullMask();
                try
                {
                    result = aMap.mapValuesToCoordinates(values, mask);
                }
                catch (Throwable ex)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: failed to map end values using inputValueAxisMap");
                }       
                try
                {         
                    _endValues = new ArrayDouble(result.getResultArray());
                    _endNullMask = result.getNullMask();
                }
                catch (Throwable ex)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: coordinates returned by inputValueAxisMap must be " +
                                    "of numerical type");
                }           

                _coordinateType = double.class;
                
            }
            else
            {
                // Without a map, start and end must both be dates or both non-dates, and a mix
                // throws E_BAD_DATA. Dates are normalized; numbers are used as they are.
                if (((dc1 == Date.class) && (dc2 != Date.class)) || 
                    ((dc2 == Date.class) && (dc1 != Date.class)))
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: Start and End values must either be both numerical " + 
                                    "or both date.");
                }
                if (startAdapter.getDataClass() == Date.class)
                {
                    computeDateCoordinates(startAdapter, endAdapter);
                }
                else
                {
                    try
                    {
                        _startValues = new ArrayDouble(startAdapter.getValues());
                    }
                    catch (Throwable e)
                    {
                        throwException(ExceptionTypeEnum.COMPONENT, 
                                       E_BAD_DATA, 
                                       "Task Table: values specified by startIndex must be either of date or numerical type.");
                    }                
                    try
                    {
                        _endValues = new ArrayDouble(endAdapter.getValues());
                    }
                    catch (Throwable e)
                    {
                        throwException(ExceptionTypeEnum.COMPONENT, 
                                       E_BAD_DATA, 
                                       "Task Table: values specified by endIndex must be either" +
                                        " of date or numerical type.");
                    }
                    _startNullMask = startAdapter.getNullMask();                
                    _endNullMask = endAdapter.getNullMask();
                }
                _coordinateType = (dc1 == Date.class) ? Date.class : double.class;
            }
        }

        /**
         * Coordinates load first, followed by progress, the two color columns and the id column,
         * each cleared when not set. The progress color column is ignored unless the progress
         * column is set as well.
         */
        private void loadAttributeArrays(IAxisMap axisMap)
        {
            loadCoordinates(axisMap);
            loadProgressValues();
            if (isProgressIndexSet() && isProgressColorIndexSet())
            {
                DataArrayAdapter adapter = new DataArrayAdapter();
                _tableFieldAdapter.getNodeData(getProgressColorIndex().intValue(), adapter);                
                _progressColorValues = adapter.getValues();
                _progressColorNullMask = adapter.getNullMask();
            }
            else
            {
                _progressColorValues = null;
                _progressColorNullMask = null;
            }
            if (isTaskColorIndexSet())
            {
                DataArrayAdapter adapter = new DataArrayAdapter();
                _tableFieldAdapter.getNodeData(getTaskColorIndex().intValue(), adapter);                
                _rowIndexValues = adapter.getValues();
                _rowIndexNullMask = adapter.getNullMask();
            }
            else
            {
                _rowIndexValues = null;
                _rowIndexNullMask = null;
            }
            if (isTaskIDIndexSet())
            {
                DataArrayAdapter adapter = new DataArrayAdapter();
                _tableFieldAdapter.getNodeData(getTaskIDIndex().intValue(), adapter);                
                _taskIdValues = adapter.getValues();
                _taskIdNullMask = adapter.getNullMask();
            }
            else
            {
                _taskIdValues = null;
                _taskIdNullMask = null;
            }
        }

        /**
         * Drops the per-row column arrays once the segments hold their own values. The date range
         * fields are kept for mapCoordinateToDate.
         */
        private void clearArrays()
        {
            _taskIdValues = null;
            _taskIdNullMask = null;
            _progressColorValues = null;
            _progressColorNullMask = null;
            _rowIndexValues = null;
            _rowIndexNullMask = null;
            _progressValues = null;
            _progressNullMask = null;
            _startValues = null;
            _startNullMask = null;
            _endValues = null;
            _endNullMask = null;
        }

        private void loadTemplateKeywords(TemplateAttributes ta)
        {
            // initTemplate returns null and leaves hasTemplate false when no template string is
            // set. Otherwise the keywords Start, End and, when set, Progress are bound to their
            // column indices, and the chart's currency format is given to the parser.
            ImageMapAreaParser parser = ta.initTemplate();
            if (parser != null)
            {
                // Drop any set currency info into the parser
                parser.setCurrencyFormat(_parent._getCurrencyFormat());

                parser.loadKeyword("Start", getStartIndex());
                parser.loadKeyword("End", getEndIndex());
                if (isProgressIndexSet())
                {
                    parser.loadKeyword("Progress", getProgressIndex().intValue());
                }
            }
            
        }

        /**
         * Rebuilds the tasks from the task table when it is dirty.
         */
        private void updateTasks(boolean stop)
        {
            if (!isDirty())
                return;
            // The templates are prepared before any segment is built, because createSegment checks
            // hasTemplate for each row.
            loadTemplateKeywords(_imageMapTemplate);
            loadTemplateKeywords(_labelTemplate);
            // inputValueAxisMap is an optional connector; it is resolved only if connected.
            IAxisMap axisMap = null;
            if (inputValueAxisMapProxy.isConnected())
            {                
                // The axis map stays null if it cannot be obtained from the connected source.
                try
                {
                    axisMap = inputValueAxisMapProxy.getSource().getAxisMap();
                }
                catch (Throwable exc)
                {
                    axisMap = null;
                }           
            }
            taskList = null;
      
            // layoutDirty tells the SVG chart extents to use the axis map's coordinate extents,
            // stored just below, instead of the task time extent.
            if (axisMap == null)
                _parent.layoutDirty = false;
            else
            {
                ArrayFloat points = axisMap.getCoordinateExtents();
                _parent.pickOffsetX = points.getValue(0);
                _parent.pickOffsetY = points.getValue(1);
                _parent.layoutDirty = true;
            }
            
            loadAttributeArrays(axisMap); 
            // Without an id column, each row is its own task. Otherwise stop, which is true when a
            // project table is connected, allows repeated ids.
            if (_taskIdValues == null)
                createTasksWithoutIds();
            else
                loadTaskIds(stop);

            clearArrays();   
        }
        
        /**
         * Builds the segment for task table row index. The color values are cut down to
         * one-element arrays with matching masks, so resolveColor and the shape builders read this
         * row's value at position 0. Label and image map strings come from the templates for the
         * same row.
         */
        private TaskSegment createSegment(int index)
        {
            double coord1 = _startValues.getValue(index);
            double coord2 = _endValues.getValue(index);
            TaskSegment segment = new TaskSegment(index, coord1, coord2);
            if (isProgressIndexSet())
                segment.setProgress(_progressValues.getValue(index));
            
            if (isTaskColorIndexSet() || 
                (isProgressIndexSet() && isProgressColorIndexSet()))
            {
                ArrayInt indices = new ArrayInt(new Dimensions(1));
                indices.setValue(0, index);
                if (isTaskColorIndexSet())
                {
                    Array values = _rowIndexValues.getValuesAtIndices(indices);
                    NullMask mask = null;
                    if (_rowIndexNullMask != null)
                        mask = _rowIndexNullMask.getNullMaskAtIndices(indices);
                    segment.setTaskColor(values, mask);
                }
                if (isProgressIndexSet() && isProgressColorIndexSet())
                {
                    Array values = _progressColorValues.getValuesAtIndices(indices);
                    NullMask mask = null;
                    if (_progressColorNullMask != null)
                        mask = _progressColorNullMask.getNullMaskAtIndices(indices);
                    segment.setProgressColor(values, mask);
                }
            }

            if (_imageMapTemplate.hasTemplate())
            {
                String imageMapStr = _imageMapTemplate.getString(
                    0, index, _nodeDataCollection);
                segment.setImageMapString(imageMapStr);
            }

            if (_labelTemplate.hasTemplate())
            {
                String label = _labelTemplate.getString(
                    0, index, _nodeDataCollection);
                segment.setLabelString(label);
            }

            return segment;
        }
        
        /**
         * String ids are used as strings; any other type must convert to int, or E_BAD_DATA is
         * thrown. The chosen type lets the resource and dependency tables convert their id columns
         * to match.
         */
        private void loadTaskIds(boolean stop)
        {
            if (_taskIdValues.getDataType() == String.class)
            {
                // treat string array as Id
                ArrayString stringTaskIdValues = new ArrayString(_taskIdValues);
                buildTasks(stringTaskIdValues, stop);
                _taskIdType = String.class;
            }
            else
            {
                ArrayInt intTaskIdValues = null;
                try
                {
                    intTaskIdValues = new ArrayInt(_taskIdValues);
                }
                catch (Throwable exc)
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   E_BAD_DATA, 
                                   "Task Table: values specified by TaskIdIndex must be either of string or integer type.");
                }                
                buildTasks(intTaskIdValues, stop);
                _taskIdType = Integer.TYPE;
            }
                    
        }
        
        /**
         * Creates one task per row, named by its row number and stored at that row's position. A
         * row with a null start, end or progress (when set) gets a null entry, which keeps
         * positions aligned with table rows.
         */
        private void createTasksWithoutIds()
        {
            int count = _startValues.getNumValues();
            SimpleList list = new SimpleList(count);
            for (int i = 0; i < count; i++)
            {
                Task t;
                if ((_taskIdNullMask != null) && (_taskIdNullMask.getNull(i)))
                    t = null;
                else if ((_startNullMask != null) && (_startNullMask.getNull(i)))
                    t = null;
                else if ((_endNullMask != null) && (_endNullMask.getNull(i)))
                    t = null;
                else if (isProgressIndexSet() && (_progressNullMask != null) &&
                    (_progressNullMask.getNull(i)))
                {
                    t = null;
                }
                else
                    t = new Task(Integer.toString(i));
                list.addEntry(i, t);            
                if (t != null)
                {
                    TaskSegment segment = createSegment(i);
                    t.addSegment(segment);
                }
            }
            taskList = list;
            _taskIdType = Integer.TYPE;
            numOfTasksegments = count;

        }

        public TemplateAttributes getLabelTemplateAttributes()
        {
            return _labelTemplate;
        }

        public TemplateAttributes getImageMapTemplateAttributes()
        {
            return _imageMapTemplate;
        }
        
        public boolean isTaskIDIndexSet()
        {
            return (_taskIDIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
        }
    }

   /**
    * Adds one point to the shared milestone builder at the row's cell position, with yPos as the
    * time coordinate. The object id row * segmentCount + segment lets the milestone pick map be
    * decoded later, and the glyph scale follows the row width. A data color, when present, is set
    * on the point. With an SVG template, the stroke color is resolved through the milestone color
    * map or falls back to milestoneColor.
    */
   private void generateMilestone(TaskSegment segment, int rowIndex, double yPos,
                                  String labelText) {
      // Get segment index from TaskSegment
      int segmentIndex = segment.getSegmentIndex();
      // Set row and segment for callback
      int id = computeSeriesCellInfo(rowIndex, segmentIndex);
      // Get start x value
      ArrayPointFloat2 rowCellInfo = getRowCellInfo(rowIndex, false);
      double xPos = rowCellInfo.getValue(0).getValue(0);
      double zPos = rowCellInfo.getValue(0).getValue(1);
      PointFloat3 currentScale = applyAttributeScaling(rowCellInfo);
      // Image map area for this milestone
      String imageMap = segment.getImageMapString();
      boolean imageTextSet = (imageMap != null && imageMap.length() > 0) ? true : false;

      boolean colorSet = (segment.getTaskColor() != null) ? true : false;
      if (svgInterpreter.hasTemplate()) {
         // Set up SVG template arguments
         svgInterpreter.setMilestone(rowIndex, segmentIndex, labelText, (float)yPos);
         Matrix4x4 mat = super._getMatrix().getMatrix();
         AxisOrderEnum order =
             (AxisOrderEnum)super._getAxisOrder().getValue();
         svgInterpreter.setMilestonePosition(
                 (float)(xPos), (float)(yPos), (float)(zPos));
         Color color = null;
         if (colorSet)
            color = resolveColor(milestoneColorMap, segment.getTaskColor(),
                                 segment.getTaskColorNull());
         else
            color = this.milestoneColor.getValue();
         svgInterpreter.setStrokeColor(color);
         String str = svgInterpreter.getSVGTagString("milestone", 0,
                                                     segmentIndex);
         svgInterpreter.clearMilestone();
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
    * Turns a one-value color column entry into a Color. When a color map is set, the value is
    * mapped, and a null result mask gives null. Without a color map the value itself must be a
    * color, and a null mask entry gives null. White is returned when a color map is set but
    * provides no data map.
    */
   private Color resolveColor(AttributeDataMap colorMap, Array dataValue,
                              NullMask dataNull) {
      Color c = new Color(255, 255, 255);
      if (colorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

         // Get data map
         IDataMapSource dms = colorMap.getValue();
         if (dms != null) {
            IDataMap dataMap = dms.getDataMap();
            if (dataMap != null) {
               // Map the single value to a color
               IDataMap.Result result =
                  dataMap.mapValues(dataValue, dataNull);

               NullMask nullMask = result.getNullMask();
               Array array = result.getArray();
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

   /**
    * Builds a beveled shape field for a bar or progress bar in one row. yPos and labelY receive
    * the segment's start and end coordinates. The cell position gives x and depth, and half the
    * cell width and depth give the cross-section, which is scaled further for progress bars.
    * Example: a cell width of 0.8 and a progress scale of 0.5 give a half width of 0.2. The task
    * or progress style chooses a rectangle, a truncated pyramid or a cylinder.
    */
   private IField createSegmentField(TaskSegment segment, int rowIndex, double yPos,
                                     double labelY, boolean isProgress) {
      ArrayPointFloat2 rowCellInfo = getRowCellInfo(rowIndex, true);
      // Get start x value
      double xPos = rowCellInfo.getValue(0).getValue(0);
      double dy = rowCellInfo.getValue(0).getValue(1);
      double dx = rowCellInfo.getValue(1).getValue(0) / 2;
      double dz = rowCellInfo.getValue(1).getValue(1) / 2;
      // Determine style
      GanttChartStyleEnum style = isProgress ? getProgressStyle() : getTaskStyle();
      // Apply width and depth scale
      if (isProgress) {
         dx *= getProgressWidthScale();
         dz *= getProgressDepthScale();
      }

      Array dataValue = isProgress ? segment.getProgressColor() : segment.getTaskColor();
      NullMask dataNull = isProgress ? segment.getProgressColorNull() : segment.getTaskColorNull();
      // Cache axis order for convenience
      AxisOrderEnum axisOrder =
         (AxisOrderEnum) super._getAxisOrder().getValue();
      // A flat builder is chosen when no bevel can show: bevel style NONE, bevel width 0, or the
      // rectangle style.
      IBeveledShapes builder = BeveledShapesFactory.createBeveledShapesBuilder(
         this.getBevelStyle() == BevelStyleEnum.NONE || getBevelWidth() == 0.0 ||
         style == GanttChartStyleEnum.RECTANGLE);
      // Scale matrix of the chart
      com.zalnono.openviz2.fw.Matrix4x4 scaleMatrix = super._getMatrix().getMatrix();

      if (svgInterpreter.hasTemplate()) {
         // Set up SVG template arguments
         svgInterpreter.setExtents(
            (float)(xPos), (float)(yPos), (float)(labelY), (float)(dy), (float)(dx));
         // Set color
         if (dataValue == null) {
            // With no data color, the SVG fill for a progress bar is taskColor, the progress
            // group's surface color. A task bar uses backgroundColor, the task group's surface
            // color.
            if (isProgress)
               svgInterpreter.setFillColor(this.taskColor.getValue());
            else
               svgInterpreter.setFillColor(this.backgroundColor.getValue());
         }
         else {
            Color color = null;
            if (isProgress)
               color = resolveColor(progressBarColorMapAttribute, dataValue, dataNull);
            else
               color = resolveColor(this.colorMap, dataValue, dataNull);
            svgInterpreter.setFillColor(color);
         }
      }
      builder.setScaleMatrix(scaleMatrix);
      builder.setTesselations(this.getBevelQuality());
      builder.SetAxisOrder(axisOrder);
      builder.setBevelMode(BeveledShapes.BevelMode.ALL, true);
      builder.setBevelSmooth(getBevelStyle() != BevelStyleEnum.FLAT);
      // The same half width and half depth are passed for both ends, so the shape keeps a constant
      // cross-section along time.
      builder.setDimensions(xPos, yPos, labelY, dy, dx, dz, dx, dz);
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
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: Dependency  //////////////////
    /////////////////////////////////////////////////////////////////////////////

    private static class Dependency
    {
        /**
         * rowIndex is the dependency table row, which also keys dependencyGeometries and the
         * selection lookups.
         */
        public Dependency(int rowIndex, Task predecessor, Task successor)
        {
            this.rowIndex = rowIndex;
            this.predecessor = predecessor;
            this.successor = successor;
            dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
        }
        
        public Dependency(int rowIndex,
            Task predecessor, 
            Task successor, 
            GanttChartTaskDependencyTypeEnum dependencyType)
        {
            this.rowIndex = rowIndex;
            this.predecessor = predecessor;
            this.successor = successor;
            this.dependencyType = dependencyType;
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
        
        public void setImageMapString(String imageMapString)
        {
            this.imageMapString = imageMapString;
        }
        
        public String getImageMapString()
        {
            return imageMapString;
        }
        
        private int rowIndex;
        private Task predecessor;
        private Task successor;
        private GanttChartTaskDependencyTypeEnum dependencyType;
        private String imageMapString;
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
        // perpendicular is the direction turned by 90 degrees in the plane of the first two
        // coordinates; the third coordinate is ignored.
        PointFloat3 perpendicular = new PointFloat3(direction.getValue(1), -direction.getValue(0), 0.0F);

        // Must normalize the vector before we scale it.
        direction.normalize();
        perpendicular.normalize();

        // b1 runs back from the tip along the line by the long size, and b2 runs across it by the
        // short size. Example, before adjustVectorScale: body (0,10,0), tip (0,0,0) and size (1,2)
        // give wing points (1,2,0) and (-1,2,0) and a base of (0,1,0).
        PointFloat3 b1 = direction.multiply(scale.getValue(1));
        PointFloat3 b2 = perpendicular.multiply(scale.getValue(0));

        super.adjustVectorScale(b1);
        super.adjustVectorScale(b2);

        PointFloat3 b_pos = new PointFloat3(tipPoint).add(b1).add(b2);
        PointFloat3 b_neg = new PointFloat3(tipPoint).add(b1).subtract(b2);
        b1 = b1.divide(2.0F);

        PointFloat3 arrowTip = new PointFloat3(tipPoint);
        PointFloat3 arrowBase = new PointFloat3(tipPoint).add(b1);

        // Points go base, wing, tip, other wing, base. This closes the head outline and ends at
        // the base, so the line strip continues from there.
        coordList.pushBack(arrowBase);
        coordList.pushBack(b_pos);
        coordList.pushBack(arrowTip);
        coordList.pushBack(b_neg);
        coordList.pushBack(arrowBase);

        return arrowTip;
    }

    /**
     * Returns the milestone offset when the relevant end segment of the task is a milestone, and 0
     * otherwise. Segments are sorted by start, so the first is the earliest and the last the
     * latest. Tasks from the task table always hold at least one segment.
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
     * Builds the line for start-to-start (true) or finish-to-finish (false) dependencies. The path
     * leaves the predecessor's start or end and steps a little further back or forward in time. It
     * then crosses to a point three quarters of a column width away, continues to the successor
     * column and ends at the successor's point. Each end gets an arrowhead only when its info asks
     * for one.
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

        // Example: two columns 0.8 wide give an averageColumnWidth of 0.32 and an arrow size of
        // (0.16, 0.32). An end with an arrow steps out 1.5 times the adjusted arrow height; an end
        // without one steps out 0.5 times.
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

        // When both ends share a time coordinate, the larger step is used for both, so the
        // crossing segment is straight.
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

        // midX sits three quarters of the predecessor's column width towards the successor.
        if (endX - startX > 0)
        {
            midX = startX + xSize * (3.0 / 4.0);
        }
        else
        {
            midX = startX - xSize * (3.0 / 4.0);
        }

        // Both ends are pulled three eighths of their column widths towards each other. A path
        // within one column at equal time takes the outward branch instead.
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

        // endArrowTip is the predecessor's point and endArrowTail the successor's point.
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

        // The predecessor end gets an arrowhead only when its info asks for one; drawDependencies
        // passes false there.
        if (predecessorInfo.showArrow())
        {
            coordList = buildConnectorPoints(startArrowBody, endArrowTip, arrowSize);
        }
        else
        {
            coordList = new ArrayPointFloat3(new Dimensions(0));
            coordList.pushBack(endArrowTip);
        }

        // Each point is also sent to the SVG interpreter, which keeps it in window coordinates, so
        // the template's dependency path follows the drawn line.
        if (svgInterpreter.hasTemplate())
        {
            svgInterpreter.setDependencyPointA(endArrowTip);
            svgInterpreter.addDependencyPoint(endArrowTip);
        }

        coordList.pushBack(startArrowBody);

        if (svgInterpreter.hasTemplate())
        {
            svgInterpreter.addDependencyPoint(startArrowBody);
        }

        // When both ends share a time coordinate, the two middle bends are left out and the line
        // runs straight across.
        if (!Common.isEqual(startY, endY))
        {
            coordList.pushBack(bodySegment1);
            coordList.pushBack(bodySegment2);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(bodySegment1);
                svgInterpreter.addDependencyPoint(bodySegment2);
            }
        }

        coordList.pushBack(startArrowTail);

        if (svgInterpreter.hasTemplate())
        {
            svgInterpreter.addDependencyPoint(startArrowTail);
        }

        if (successorInfo.showArrow())
        {
            buildArrowHead(startArrowTail, endArrowTail, arrowSize, coordList);
        }
        else
        {
            coordList.pushBack(endArrowTail);
        }

        if (svgInterpreter.hasTemplate())
        {
            svgInterpreter.setDependencyPointB(endArrowTail);
            svgInterpreter.addDependencyPoint(endArrowTail);
        }

        return coordList;
    }

    /**
     * Draws a finish-to-start line from the predecessor's end to the successor's start. When the
     * successor starts later, the line runs halfway along time, crosses to the successor column
     * and finishes there. Otherwise it steps forward from the predecessor, crosses to the middle
     * column position, runs back to just before the successor's start and then crosses over.
     * Example: a predecessor ending at 10 and a successor starting at 20 bend at 15.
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

        // Milestone offsets move the start after a milestone predecessor and the end before a
        // milestone successor.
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
            // startArrowBody sits halfway in time between the predecessor's end and the
            // successor's start, in the predecessor's column.
            startArrowBody = new PointFloat3((float) startX, (float) ((startY + endY) / 2.0), (float) startColumnHeight);

            if (predecessorInfo.showArrow())
            {
                coordList = buildConnectorPoints(startArrowBody, endArrowTip, arrowSize);
            }
            else
            {
                coordList = new ArrayPointFloat3(new Dimensions(0));
                coordList.pushBack(endArrowTip);
            }

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.setDependencyPointA(endArrowTip);
                svgInterpreter.addDependencyPoint(endArrowTip);
            }

            coordList.pushBack(startArrowBody);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(startArrowBody);
            }

            startArrowTail = new PointFloat3(startArrowBody);
            startArrowTail.setValue(0, (float) endX);
            coordList.pushBack(startArrowTail);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(startArrowTail);
            }

            if (successorInfo.showArrow())
            {
                buildArrowHead(startArrowTail, endArrowTail, arrowSize, coordList);
            }
            else
            {
                coordList.pushBack(endArrowTail);
            }

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.setDependencyPointB(endArrowTail);
                svgInterpreter.addDependencyPoint(endArrowTail);
            }
        }
        else
        {
            // The start steps forward in time by startDeltaY before the line turns.
            startArrowBody = new PointFloat3(endArrowTip);
            startArrowBody.setValue(1, (float) (startArrowBody.getValue(1) + startDeltaY));

            if (predecessorInfo.showArrow())
            {
                coordList = buildConnectorPoints(startArrowBody, endArrowTip, arrowSize);
            }
            else
            {
                coordList = new ArrayPointFloat3(new Dimensions(0));
                coordList.pushBack(endArrowTip);
            }

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.setDependencyPointA(endArrowTip);
                svgInterpreter.addDependencyPoint(endArrowTip);
            }

            coordList.pushBack(startArrowBody);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(startArrowBody);
            }

            bodySegment1 = new PointFloat3(startArrowBody);
            bodySegment1.setValue(0, (float) midX);
            coordList.pushBack(bodySegment1);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(bodySegment1);
            }

            // bodySegment2 stops endDeltaY before the successor's start, so the final crossing
            // reaches the successor from the earlier side.
            bodySegment2 = new PointFloat3(bodySegment1);
            bodySegment2.setValue(1, (float) (endY - endDeltaY));
            coordList.pushBack(bodySegment2);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(bodySegment2);
            }

            bodySegment3 = new PointFloat3(bodySegment2);
            bodySegment3.setValue(0, (float) endX);
            coordList.pushBack(bodySegment3);

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.addDependencyPoint(bodySegment3);
            }

            if (successorInfo.showArrow())
            {
                buildArrowHead(bodySegment3, endArrowTail, arrowSize, coordList);
            }
            else
            {
                coordList.pushBack(endArrowTail);
            }

            if (svgInterpreter.hasTemplate())
            {
                svgInterpreter.setDependencyPointB(endArrowTail);
                svgInterpreter.addDependencyPoint(endArrowTail);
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
     * Reuses the finish-to-start path with the roles swapped, so the line runs from the
     * successor's end to the predecessor's start, and the successor's arrow flag lands on the
     * first point. setIsNull makes the SVG interpreter swap its start and finish points and emit
     * the path in reverse, so the template output still runs from predecessor to successor.
     */
    private ArrayPointFloat3 buildStartToFinishPath(
        GanttChartDependencyInfo predecessorInfo,
        GanttChartDependencyInfo successorInfo)
    {
        if (svgInterpreter.hasTemplate())
        {
            svgInterpreter.setIsNull(true);
        }

        return buildFinishToStartPath(successorInfo, predecessorInfo);

    }

    /**
     * Draws every dependency once per pair of predecessor row and successor row. Each pair takes
     * the next node pre-created by buildDependencyGeometry, which made the same number of nodes.
     * Only the successor end can get an arrowhead, as the showArrows setting decides. Each node is
     * recorded in taskIDToRow, so a pick on it reports the dependency index.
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

            // Row lists come from the row builders, so a task not placed in any row yields no
            // lines.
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
                    GanttChartDependencyInfo predDepInfo =
                        new GanttChartDependencyInfo(predCellInfo, pred, false);
                    GanttChartDependencyInfo succDepInfo =
                        new GanttChartDependencyInfo(succCellInfo, succ, showArrows);

                    // Set up the predecessor and successor task ID attributes
                    if (svgInterpreter.hasTemplate())
                    {
                        // Dependency state is set before the path is built, because the path
                        // builders add points only while hasDependency is true. clearDependency
                        // resets it after each pair.
                        svgInterpreter.setDependency(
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

                    if (coordList.getNumValues() > 0)
                    {
                        AxisOrderEnum axisOrder;
                        axisOrder = (AxisOrderEnum) (super._getAxisOrder().getValue());

                        // A new ShapeBuilder for each pair keeps each line strip in its own node's
                        // field.
                        ShapeBuilder sb = new ShapeBuilder();
                        sb.setAxisOrder(axisOrder);

                        // build the dependency coordList
                        sb.generateLineStrip(coordList);

                        // assign the coordList to the geometry
                        geometry = (GeometrySceneNode) enumDependency.nextElement();
                        geometry.setField(sb.getField());

                        taskIDToRow.put(geometry, new Integer(rowIndex));

                        imageMapStr = dep.getImageMapString();

                        if (imageMapStr != null && imageMapStr.length() > 0)
                        {
                            geometry.getSceneNodeAttributes().setImageMapArea(imageMapStr);
                        }

                        if (svgInterpreter.hasTemplate())
                        {
                            svgInterpreter.setDependencyType(type);
                            svgInterpreter.buildDependencyPath();

                            String tagStr =
                                svgInterpreter.getSVGTagString("dependency", -1, -1); //$NON-NLS-1$

                            geometry.getSceneNodeAttributes().setSVGFormat(tagStr);
                        }
                    }

                    if (svgInterpreter.hasTemplate())
                    {
                        svgInterpreter.clearDependency();
                    }

                    segmentIndex++;
                }
            }
        }

        return;
    }

    /**
     * Swaps the first two axes of the public axis order and writes the result to the base axis
     * order. XYZ becomes YXZ, ZXY becomes ZYX, YZX becomes XZY, and each of those becomes the
     * other. It runs at the start of every draw.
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

        // No time extent means simpleUpdate found no task in any row, so there is nothing to draw.
        if (hasTimeExtent == false)
        {
            return;
        }

        boolean needToUpdateGeometry = false;
        // Labels exist only when the task label template is set; otherwise they are never rebuilt.
        boolean hasTemplate = taskTable.getLabelTemplateAttributes().hasTemplate();
        boolean labelsOutOfDate = false;

        // The base axis order must be refreshed before the aspect ratio, the matrices and the
        // geometry below read it.
        flipAxisOrder();

        boolean aspectRatioChanged = super.hasAspectRatioChanged();

        Matrix4x4 currentChartMatrix = super._getMatrix().getMatrix();

        // A geometry rebuild always forces a label rebuild. Otherwise labels are redone only in
        // two cases: backgrounds or borders are on and the label node's attributes changed, or the
        // text is in billboard mode and the chart matrix moved since the last draw.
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
                if (labelProperties.getShowLabelBackgrounds() || labelProperties.getShowLabelBorders())
                {
                    labelsOutOfDate = barGeometry.getAttributeList().getDirtyFlag();
                }

                // If we are in billboard mode then we need to re-layout
                // if the chart matrix has changed.
                if (!labelsOutOfDate)
                {
                    if (textAttributes2.getTextMode().getValue() == TextModeEnum.BILLBOARD)
                    {
                        labelsOutOfDate = !currentChartMatrix.epsilonEquals(chartMatrix);
                    }
                }
            }
        }

        // Kept for the billboard comparison in the next draw.
        chartMatrix = currentChartMatrix;

        if (svgInterpreter.hasTemplate())
        {
            // Template problems surface as Errors from the interpreter and are reported as
            // E_INVALID_SVG_TEMPLATE.
            try
            {
                AxisOrderEnum axisOrder;

                axisOrder = (AxisOrderEnum) (super._getAxisOrder().getValue());
                svgInterpreter.initialize(context, currentChartMatrix, axisOrder);
            }
            catch (Error e)
            {
                throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_SVG_TEMPLATE,
                    e.getMessage());
            }

        }

        if (needToUpdateGeometry)
        {
            // The milestone field and pick map are dropped before the rebuild, so no stale pick
            // decodes against the new geometry.
            milestoneGeometry.setField(null);
            milestonePickMap = null;
            updateGeometry();
            drawDependencies();
        }

        if (labelsOutOfDate)
        {
            barGeometry.setField(null);
            labelPickMap = null;

            // Label layout needs a context. With a null context, as from updateIfNeeded, the
            // labels stay empty until a later draw.
            if (context != null)
            {
                layoutLabels(context);
            }

        }

        // make sure the label geometry is clean.
        barGeometry.getAttributeList().clearDirties();

        shapeBuilder = null;
        // dirty is cleared here, and the label node's dirty flags just above, so the next draw
        // rebuilds only for changes made after this point.
        dirty = false;

        if (svgInterpreter.hasTemplate())
        {
            // Chart and row extents are computed after the geometry, so the chart tag reflects the
            // current mesh and time range.
            svgInterpreter.updateChartExtents();

            svgInterpreter.computeRowExtents();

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
                    E_INVALID_SVG_TEMPLATE,
                    e.getMessage());
            }
        }
    }

    // *****************************************************************************
    // PRIVATE METHODS
    // *****************************************************************************

    private void invalidate()
    {
        // Only requests a geometry rebuild on the next draw; the tables are not reloaded as they
        // are after sendUpdateNeeded. The style setters use it.
        dirty = true;
    }

    /**
     * Returns the cell info for a row in column 0. Value 0 holds the cell position and value 1 its
     * width and depth, as the callers read them. An Error from the base class becomes a
     * ComponentException with code 3 (E_INVALID_PROJECT_TABLE) when the project table is
     * connected, and code 1 (E_INVALID_TASK_TABLE) otherwise.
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
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: Resource  //////////////////
    /////////////////////////////////////////////////////////////////////////////

    private static class Resource
    {
        /**
         * Tasks assigned to one resource id, kept without duplicates by Set.
         */
        public Resource()
        {
            _tasks = new Set();
        }
        
        public Set getTasks()
        {
            return _tasks;
        }

        void addTask2 (Task task2)
        {
            _tasks.insert (task2);
        }
        
        void addTask(Task task)
        {
            _tasks.insert(task);
        }
        protected Set _tasks = new Set(); 
    }
    
    // task 
    // contains a list of row indexs when split
    private static class Task {
        /**
         * A task with one or more segments and the list of chart rows it appears in. _rows grows
         * through addRow and is emptied by clearRows.
         */
        protected Vector _segments = new Vector();
        protected Vector _rows = new Vector();
        protected double _start, _end;
        protected String _id = null;
                
        public Task(String id) {
            _id = new String(id);
        }

        public Vector getSegments() { return _segments; }
        public Vector getRows() { return _rows; }
        public int getNumRows() { return _rows.size();}
        public void clearRows() { _rows.removeAllElements(); }

        /**
         * Heap sort by start coordinate, using TaskSegmentSorter.
         */
        public void sortSegments() {
            Misc.heapSort(_segments, 0, _segments.size(), new TaskSegmentSorter());
        }
        public String getTaskID() { return _id; }
        public double getStart() { return _start; }
        public double getEnd() { return _end; }

        public void addRow(int i) { _rows.add(new Integer(i)); }
        public void addSegment(TaskSegment t)
        {
            // The first segment sets the span; later segments only widen it. Example: segments (2,
            // 5) then (1, 3) give a span from 1 to 5.
            if (_segments.size() == 0) {
                _start = t.getStart();
                _end = t.getEnd();
            }else{
                if (t.getStart() < _start) _start = t.getStart();
                if (t.getEnd() > _end) _end = t.getEnd();
                }		
            _segments.add(t);
        }
    }

    // comparator for sorting tasksegments by order of occurence
    private static class TaskSegmentSorter implements IComparator {
        public int compare(Object obj1, Object obj2) {
            // Never returns 0, because equal starts compare as 1. The relative order of segments
            // that start at the same time is left to the heap sort.
            return ((((TaskSegment)obj1).getStart() < ((TaskSegment)obj2).getStart()) ? -1: 1);
        }
    }

    // a split task has multiple segments
    // a task with a zero length is a milestone
    private static class TaskSegment {
        /**
         * One task table row. segmentIndex keeps the row index after sorting, and geometryMap
         * holds one TaskSegmentGeometry per row the segment is drawn in.
         */
        private double start, end, progress;
        private Array taskColor, progressColor;
        private NullMask taskColorNull, progressColorNull;
        private String labelString;
        private String imageMapString;
        private boolean milestone;
        private int segmentIndex;      // original index before tasksegments are sorted
        private Hashtable geometryMap;

        public TaskSegment(int index, double start, double end)
        {
            segmentIndex = index;
            // end <= start makes the segment a milestone with end set to start, so (5, 3) becomes
            // a milestone at 5.
            if (end <= start) {
                milestone = true;
                end = start;
            } else
                milestone = false;

            this.start = start;
            this.end = end;
            this.progress = 0d;

            geometryMap = new Hashtable();
        }

        public void clearGeometry() {
            geometryMap.clear();
        }

        public void addGeometry(int index, TaskSegmentGeometry geom) {
            geometryMap.put(new Integer(index), geom);
        }

        public TaskSegmentGeometry findGeometry(int index) {
            return (TaskSegmentGeometry)geometryMap.get(new Integer(index));
        }

        public Hashtable getGeometry() {
            return geometryMap;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public void setTaskColor(Array taskColor, NullMask taskColorNull) {
            this.taskColor = taskColor;
            this.taskColorNull = taskColorNull;
        }

        public void setProgressColor(Array progressColor, NullMask progressColorNull) {
            this.progressColor = progressColor;
            this.progressColorNull = progressColorNull;
        }

        public void setImageMapString(String imageMapString) {
            this.imageMapString = imageMapString;
        }
        public void setLabelString(String labelString) { 
            this.labelString = labelString; 
        }

        public String getImageMapString() {
            return imageMapString;
        }

        public String getLabelString() {
            return labelString;
        }
        public double getStart() { return start; }
        public double getEnd() { return end; }
        public boolean isMilestone() { return milestone; }
        /**
         * A progress of 0 or below creates no progress node, so updateGeometry draws no progress
         * bar for it.
         */
        public boolean hasProgress() { return progress > 0.0; }
        public double getProgress() { return progress; }
        public int getSegmentIndex() { return segmentIndex; }

        public Array getTaskColor() {
            return taskColor;
        }

        public NullMask getTaskColorNull() {
            return taskColorNull;
        }

        public Array getProgressColor() {
            return progressColor;
        }

        public NullMask getProgressColorNull() {
            return progressColorNull;
        }
    }

    /**
     * Registers inheritable text and font attributes on the given attribute list, here the label
     * geometry's list, where layoutLabels reads them back.
     */
    private static class TextAndFontAttributes {
        protected AttributeEnum _textMode;
        // textMode texture, geometry, or image map
        protected AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", 
                                                    AttributeBehaviorModeEnum.INHERITABLE, true);
        // if texture mode text can either be BILLBOARD or FACE aligned
        protected AttributeEnum _textHorizontalAlignment;
        // text can be aligned based upon the start, middle, and end
        protected AttributeEnum _textVerticalAlignment;
        // text can be aligned based upon the start, middle, and end
        protected AttributePointFloat3 _textUpVector;
        // the up vector of the text label
        protected AttributePointFloat3 _textBaselineVector;
        // the baseline vector of the text label, which is int the left right direction of the first char.
        protected AttributeNumber _textScale;
        // text scale
        protected AttributeNumber _fontSize;
        // the font size
        protected AttributeString _fontFamily;
        // the font family
        protected AttributeEnum _fontStyle;
        // the font style
        protected AttributeEnum _fontWeight;
        // the font weight
        protected AttributeEnum _textJustification;
        // the text justification
        protected AttributeNumber _textRotation;
        protected AttributeBoolean _textAutoFlip;

        public TextAndFontAttributes(AttributeList attrList) {
            attrList.addAttribute(_billboardTextSizeMode);


            _textMode = new AttributeEnum("textMode", 
                                AttributeBehaviorModeEnum.INHERITABLE, true);
            attrList.addAttribute(_textMode);


            _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", 
                                AttributeBehaviorModeEnum.INHERITABLE, true);
            attrList.addAttribute(_textVerticalAlignment);


            _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", 
                                AttributeBehaviorModeEnum.INHERITABLE, true);
            attrList.addAttribute(_textHorizontalAlignment);

            _textUpVector = new AttributePointFloat3("textUpVector",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textUpVector);

            _textBaselineVector = new AttributePointFloat3("textBaselineVector",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textBaselineVector);

            _textScale = new AttributeNumber("textScale",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textScale);


            _fontSize = new AttributeNumber("fontSize",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_fontSize);


            _fontFamily = new AttributeString("fontFamily",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_fontFamily);


            _fontStyle = new AttributeEnum("fontStyle",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_fontStyle);


            _fontWeight = new AttributeEnum("fontWeight",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_fontWeight);


            _textJustification = new AttributeEnum("textJustification",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textJustification);

            _textRotation = new AttributeNumber("textRotation",
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textRotation);

            _textAutoFlip = new AttributeBoolean("textAutoFlip",
                                                      Boolean.FALSE,
                                                      AttributeBehaviorModeEnum.INHERITABLE, 
                                                      true);
            attrList.addAttribute(_textAutoFlip);
        }

        public AttributeEnum getTextMode() { return _textMode; }
        public AttributeEnum getBillboardTextSizeMode() { return _billboardTextSizeMode; }
        public AttributeEnum getTextHorizontalAlignment() { return _textHorizontalAlignment; }
        public AttributeEnum getTextVerticalAlignment() { return _textVerticalAlignment; }
        public AttributePointFloat3 getTextBaselineVector() { return _textBaselineVector; }
        public AttributePointFloat3 getTextUpVector() { return _textUpVector; }
        public AttributeNumber getTextScale() { return _textScale; }
        public AttributeNumber getFontSize() { return _fontSize; }
        public AttributeString getFontFamily() { return _fontFamily; }
        public AttributeEnum getFontWeight() { return _fontWeight; }
        public AttributeEnum getFontStyle() { return _fontStyle; } 
        public AttributeEnum getTextJustification() { return _textJustification; }
        public AttributeNumber getTextRotation() { return _textRotation; }
        public AttributeBoolean getTextAutoFlip() { return _textAutoFlip; }
    }


    // template attributes class
    private static class TemplateAttributes implements ITemplateParserAttributes {
        /**
         * Template and null string for one kind of generated text, owned by a table. Setting
         * either one marks the owning table dirty. hasTemplate reflects the parser created by the
         * last initTemplate, not the current value of the attribute.
         */
        private AttributeString templateAttribute;
        private AttributeString nullStringAttribute;
        private ImageMapAreaParser imageMapParser;
        private TableBase tableBase;	
            
        public TemplateAttributes(TableBase parent) {
            tableBase = parent;
            templateAttribute = new AttributeString("template",
                                                         AttributeBehaviorModeEnum.INHERITABLE, 
                                                         true);
            nullStringAttribute = new AttributeString("nullString",
                                                           AttributeBehaviorModeEnum.INHERITABLE, 
                                                           true);
            imageMapParser = null;
        }
        
        public synchronized String getTemplate() {
            final String noTemplate = null;
            String template = null;
            if (templateAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                template = noTemplate;
            } else {
                template = templateAttribute.getValue();
            }	
            return template;
        }
        
        /**
         * null unsets the template. Either way, the owning table is told to update.
         */
        public synchronized void setTemplate(String template) {
            if (template == null) {
                templateAttribute.resetValue();
            } else { 
                templateAttribute.setValue(template);
            }
            notifyTableUpdate();
        }
        
        public synchronized String getNullString() {
            final String noNullString = null;
            String nullString = null;
            if (nullStringAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                nullString = noNullString;
            } else {
                nullString = nullStringAttribute.getValue();
            }	
            return nullString;
        }
        
        public synchronized void setNullString(String nullString) {
            if (nullString == null) {
                nullStringAttribute.resetValue();
            } else { 
                nullStringAttribute.setValue(nullString);
            }
            notifyTableUpdate();
        }
        
        /**
         * Resets the attributes from TEMPLATE to NULL_STRING for ALL, or just the one given. The
         * two-entry array is indexed by enum value minus the value of TEMPLATE.
         */
        public synchronized void resetProperty(TemplateParserAttributesPropertyEnum tpapeProperty) {
            if (tpapeProperty instanceof TemplateParserAttributesPropertyEnum) {
                
                // if we have reset something on ourselves, reset table
                int first = 0;
                int last = 0;
                if (tpapeProperty == TemplateParserAttributesPropertyEnum.ALL) {
                    first = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
                    last = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
                } else {
                    first = tpapeProperty.getValue();
                    last = first;
                }
                int firstValue = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue(); 

                IAttribute[] l1attr = {templateAttribute,
                                       nullStringAttribute};
                
                for (int i = first; i <= last; i++) {
                    l1attr[i - firstValue].resetValue();
                }	
                notifyTableUpdate();
            } else {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
        }
        
        public ImageMapAreaParser initTemplate() {
            String nullString = null;
            
            // Any earlier parser is dropped first, so a removed template leaves hasTemplate false.
            imageMapParser = null;	
            String templateString = templateAttribute.getValue();
            if (templateString == null) {
                return null;
            } 		
            
            // otherwise there is a template
            nullString = nullStringAttribute.getValue(); 

            // pass out image map to be used by component
            imageMapParser = new ImageMapAreaParser(templateString);
            if (nullString != null) {
                imageMapParser.setNullString(nullString);
            }
            return imageMapParser;
        }

        /**
         * Returns null when no parser exists; otherwise it returns the parser's string for the
         * given data row.
         */
        public String getString(int tupleIndex, int numSubCubes, IDataArrayCollection collection) {
            String result = null;

            if (imageMapParser != null)
                result = imageMapParser.getString(tupleIndex, numSubCubes, collection);
            return result;
        }
    
        public boolean hasTemplate() { return imageMapParser != null; }

        void detachTable() { tableBase = null; }

        /**
         * Does nothing once detachTable has cleared the table reference.
         */
        void notifyTableUpdate() {
            if (tableBase != null) {
                tableBase.sendUpdateNeeded();
            }
        }
    }

    // set class to prevent duplicates instead of spending time to maintain 
    // and balance a binary tree
    // if the set is small ( expected less than 100 elements see how well it performs )
    private static class Set extends java.util.Vector
    {
        /**
         * Returns true when the object was already present and was not added, and false when it
         * was appended. contains makes each insert linear in the size of the set.
         */
        public boolean insert(Object obj) {
            if (contains(obj)) return true;
            addElement(obj);
            return false;
        }

        /**
         * Returns 1 or 0, because elements are unique.
         */
        public int count(Object obj) {
            if (contains(obj)) 
                return 1;
            else 	
                return 0;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////   PUBLIC INTERFACE: Rows  ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    
     /**
     * Retrieves a selection list for the geometry of the specified row.
     * @param mode bit flags choosing which kinds of geometry are added to the list
     * @param reportIndex the index of the row whose selection list is being requested (0-based)
     * */
    public final synchronized ISelectionList getRowSelectionList(int mode, int reportIndex)
    {
       // Refreshes the chart first, so the row tables are current. mode uses the same bits as the
       // other selection methods: 1 for bars or milestones, 2 for progress bars, 4 for labels. An
       // unknown row throws E_INVALID_ROW_INDEX.
       updateIfNeeded();
       SelectionList selectionList = new SelectionList();
       RowGeometry rowGeometry = (RowGeometry)rowGeometries.get(new Integer(reportIndex));
       if(rowGeometry == null)
       {
           throw new ComponentException(this, 
               ExceptionTypeEnum.COMPONENT, 
               E_INVALID_ROW_INDEX,   
               "invalid row index specified");
       }
       Enumeration e = rowGeometry.getGeometry().elements();
       while(e.hasMoreElements())
       {
           TaskSegmentGeometry geometry = (TaskSegmentGeometry)e.nextElement();
           if(labelPickMap != null && (mode & 4) != 0)
           {
               labelPickMap.selectObject(geometry.getIndex(), barGeometry, selectionList);
           }
           if(milestonePickMap != null && (geometry.isMilestone2() && ((mode & 1) != 0)))
           {
                milestonePickMap.selectObject(geometry.getIndex(), milestoneGeometry, selectionList);
           }
           else
           {
                if((mode & 1) != 0)
                {
                    selectionList.addSceneNode(geometry.getBarNode());
                }
                if(geometry.getProgressNode() != null && (mode & 2) != 0)
                {
                    selectionList.addSceneNode(geometry.getProgressNode());
                }
           }
       }
       return selectionList;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   PUBLIC INTERFACE: Dependency  //////////////////////////
    /////////////////////////////////////////////////////////////////////////////

     /**
     * Retrieves a selection list holding the geometry nodes of the dependency with the specified index.
     * */
    public final synchronized ISelectionList getDependencySelectionList(int dependencyIndex)
    {
       // A dependency drawn between several row pairs contributes all of its line nodes.
       updateIfNeeded();
       SelectionList selectionList = new SelectionList();
       DependencyGeometry dependencyGeometry = (DependencyGeometry)dependencyGeometries.get(new Integer(dependencyIndex));
       if(dependencyGeometry == null)
       {
           throw new ComponentException(this, 
               ExceptionTypeEnum.COMPONENT, 
               E_INVALID_DEPENDENCY_INDEX,   
               "invalid dependency index specified");
       }
       Enumeration e = dependencyGeometry.getDependencies().elements();
       while(e.hasMoreElements())
       {
           GeometrySceneNode geometryNode = (GeometrySceneNode) e.nextElement();
           selectionList.addSceneNode(geometryNode);
       }
       return selectionList;
    }

     /**
     * Accesses the currency format object.
     * */
    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
        return currencyFormat;
    }

     /**
     * Accesses the label properties.
     * */
    public final synchronized ILabelProperties getLabelProperties()
    {
        return labelProperties;
    }

    
    /**
     * RowGeometry uses this to attach bar nodes.
     */
    GroupSceneNode getTaskBarGroup()
    {
        return taskBarGroup;
    }
    
    GroupSceneNode getProgressGroup()
    {
        return progressBarGroup;
    }
    
    GroupSceneNode getDependencyGroup()
    {
        return dependencyGroup;
    }

    /**
     * The same object as getCurrencyFormat, typed as the concrete class so template parsers can
     * take it.
     */
    public final synchronized CurrencyFormat _getCurrencyFormat()
    {
       return currencyFormat;
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////   PUBLIC INTERFACE: GanttChart  //////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    public synchronized void resetProperty(GanttChartPropertyEnum property)
    {
            // Resets one property or, for ALL, the range from INPUT_FIELD to
            // RECTILINEAR_CELL_SIZE. attrs is indexed by enum value minus the value of
            // INPUT_FIELD, and null entries mark properties that the branches below reset. A plain
            // attribute counts as changed only when the user had set it, and any change requests a
            // full update.
            if (!(property instanceof GanttChartPropertyEnum))
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            int start = (property == GanttChartPropertyEnum.ALL) ? GanttChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
            int stop = (property == GanttChartPropertyEnum.ALL) ? GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : property.getValue();
            int offset = GanttChartPropertyEnum.INPUT_FIELD.getValue();
            // Properties that are not plain attributes are reset individually below
            IAttribute[] attrs = new IAttribute[] {
                null,
                bevelStyle,
                barHeight,
                barSpacing,
                null,
                milestoneStyle,
                bevelQualityAttribute,
                barStyle,
                barHeightFactor,
                progressStyle,
                rowHeight,
                barHeight2,
                showBorder,
                dependencyArrowMode,
                dependencyStyle,
                showLabels,
                keepOriginalAspectRatio,
                null,
                null,
                null,
                null
            };
            
            boolean changed = false;
            for (int i = start; i <= stop; i++)
            {
                if (attrs[i-offset] != null)
                {
                    changed = changed || (attrs[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                    if (attrs[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                        attrs[i-offset].resetValue();
                }
                else if (i == GanttChartPropertyEnum.INPUT_FIELD.getValue())
                {
                    inputField.setSource(null);
                    changed = true;
                }
                else if (i == GanttChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
                {
                    taskTable.getInputValueAxisMap().setSource(null);
                    changed = true;
                }
                else if (i == GanttChartPropertyEnum.WIDTH_OFFSET.getValue())
                {
                    _getWidthOffset().resetValue();
                    changed = true;
                }
                else if (i == GanttChartPropertyEnum.WIDTH_SCALE.getValue())
                {
                    _getWidthScale().resetValue();
                    changed = true;
                }
                else if (i == GanttChartPropertyEnum.DEPTH_SCALE.getValue())
                {
                    _getDepthScale().resetValue();
                    changed = true;
                }
                else if (i == GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue())
                {
                    _getRectilinearCellSize().resetValue();
                    changed = true;
                }
            }
            if (changed)
                sendUpdateNeeded();
    }

    public synchronized void updateCategoryAxisMap() {
        
    }

    public synchronized void updateSeriesAxisMap() {
        
    }

    public synchronized void updateValueAxisMap() {
        // The output map is cleared first. A connected input value axis map is passed through
        // unchanged. Otherwise the chart updates and builds a map over the cached time extent,
        // date based when start and end were dates. Example: a numeric extent from 2 to 12 gives a
        // linear map from coordinates 2 and 12 to values 2 and 12.
        valueAxisMapSource.setAxisMap(null);
        if (taskTable.getInputValueAxisMap().isConnected()) {
            IAxisMapSource source = taskTable.getInputValueAxisMap()
                    .getSource();
            if (source != null) {
                IAxisMap axis = source.getAxisMap();
                
                valueAxisMapSource.setAxisMap(axis);
                
                return;
            }
        }
        // update recomputes the time extent; without one, no map is produced.
        update(null);
        
        if (!hasTimeExtent)
            return;
        if (taskTable.getStartEndType() == Date.class)
        {
            DateTimeAxisMap dateMap = new DateTimeAxisMap();
            dateMap.setStartDateTime(taskTable.mapCoordinateToDate(cachedScaleX));
            dateMap.setEndDateTime(taskTable.mapCoordinateToDate(cachedScaleY));
            dateMap.setStartCoordinate(cachedScaleX);
            dateMap.setEndCoordinate(cachedScaleY);
            valueAxisMapSource.setAxisMap(dateMap.getOutputAxisMap().getAxisMap());
        }
        else
        {
            ArrayDouble coordinates = new ArrayDouble(new Dimensions(2));
            coordinates.setValue(0, cachedScaleX);
            coordinates.setValue(1, cachedScaleY);
            ArrayFloat values = new ArrayFloat(new Dimensions(2));
            values.setValue(0, (float)cachedScaleX);
            values.setValue(1, (float)cachedScaleY);
            valueAxisMapSource.setAxisMap(new LinearAxisMapImpl(coordinates, values, currencyFormat));
        }
    }

    /**
     * Forgets all row, segment and dependency lookups. Task row lists are cleared while
     * rowGeometries still lists the rows, and segment geometry maps while segmentsByIndex still
     * lists the segments. Each clear therefore happens before its source table is emptied.
     */
    void clearGeometry2()
    {
        Enumeration rgEnum = rowGeometries.elements();
        while(rgEnum.hasMoreElements())
        {
            RowGeometry rg = (RowGeometry)rgEnum.nextElement();
            rg.clearRowsFromTasks();
        }
        rowGeometries.clear();
        barIndexInfo.clear();
        milestoneCache.clear();
        taskIDToRow.clear();
        dependencyGeometries.clear();
        rgEnum = segmentsByIndex.elements();
        while(rgEnum.hasMoreElements())
        {
            ((TaskSegment)rgEnum.nextElement()).clearGeometry();
        }
        segmentsByIndex.clear();
        dependencyHits.clear();
    }
    
    /**
     * Full rebuild after an input change. The scene groups and shared fields are emptied, the
     * tables are reloaded for the chart type, the rows are created, and the time extent and the
     * mesh are set. If no input is connected, it returns with hasTimeExtent false, which stops
     * drawing.
     */
    public synchronized void simpleUpdate() throws ComponentException
    {
        // hasTimeExtent is cleared first, so a failure later in the update leaves the chart
        // undrawn until an update succeeds.
        hasTimeExtent = false;
        clearGeometry2();
        taskBarGroup.removeAllChildren();
        progressBarGroup.removeAllChildren();
        dependencyGroup.removeAllChildren();
        
        milestoneGeometry.setField(null);
        milestonePickMap = null;
        
        barGeometry.setField(null);
        labelPickMap = null;
        
        boolean hasFieldInput;
               
        updateCurrencyFormat();
        hasFieldInput = inputField.isConnected();  
        
        // Reset the task table when the field input connection changes
        
        if((dispatchActive != hasFieldInput))
        {
            // A change in project table connection resets the task table, because split tasks are
            // allowed only when a project table is connected.
            dispatchActive = hasFieldInput;
            taskTable.resetTable();
        } 
        
        if(taskTable.isDirty())
        {   
            // Resources and dependencies hold references to Task objects, so rebuilt tasks require
            // rebuilding both.
            resourceTable.resetTable();
            dependencyTable.resetTable();
        } 
        
        // get the type of Gantt chart we are building
        
        boolean connectedOk;
        // The TASK type builds rows from tasks, and the other type from resources.
        if(getType() == GanttChartTypeEnum.TASK)
        {
            connectedOk = loadTaskTable();
        }
        else
        {
            connectedOk = updateTables();
        }
        
        if(!connectedOk)
        {
            return;
        }
        // dirty follows hasTimeExtent, so the next draw builds geometry only when there is a
        // range.
        boolean hasExtent = computeTimeExtent();
        this.hasTimeExtent = hasExtent;
        dirty = hasTimeExtent;
                  
        meshAdapter = new MeshAdapter();
        // The mesh comes from the project table when it is connected, and from the task table
        // otherwise, matching where the rows were taken from.
        if(hasFieldInput)
        {
            fieldAdapter.getMesh(meshAdapter);
        }
        else
        {
            taskTable.getFieldAdapter().getMesh(meshAdapter);
        }
        
        super.setMesh(meshAdapter.getInterface());
    }
    
   
    /**
     * Finds the earliest start and latest end over all tasks placed in rows; a task in several
     * rows is simply seen again. Returns false when no row holds a task. Example: tasks spanning 2
     * to 5 and 1 to 3 give 1 to 5.
     */
    private boolean computeTimeExtent()
    {
        boolean initialized = false;
        double startTime = 0;
        double endTime = 0;
        Enumeration rgEnum = rowGeometries.elements();
        while(rgEnum.hasMoreElements())
        {
            Enumeration taskEnum = ((RowGeometry)rgEnum.nextElement()).getTasks().elements(); 

            while(taskEnum.hasMoreElements())
            {
                Task task = (Task)taskEnum.nextElement();
                if(!initialized)
                {
                    startTime = task.getStart();
                    endTime = task.getEnd();
                    initialized = true;
                }
                else
                {
                    if(task.getStart() < startTime)
                    {
                        startTime = task.getStart();
                    }
                    if(task.getEnd() > endTime)
                    {
                        endTime = task.getEnd();
                    }
                }
            }    
        }
        
        cachedScaleX = startTime;
        cachedScaleY = endTime;
        
        
        return initialized;
    }
    
    /**
     * Creates rows for a resource chart, one per project table row whose resource id is non-null.
     * Each task of the row's resource is placed in that row, so a task shared by resources appears
     * in several rows. The column is converted to the resource table's id type. In the string
     * branch a row is created only when its resource is found; in the integer branch every
     * non-null row gets one, possibly empty.
     */
    private void buildResourceRows()
    {
        Class rtype = resourceTable.getResourceIdType();
        DataArrayAdapter adapter = new DataArrayAdapter();
        fieldAdapter.getNodeData(getResourceIDIndex(), adapter);
        // rowCount is the full project table length, null rows included, so row indices match
        // table rows.
        rowCount = adapter.getNumValues();
        segmentCount = taskTable.getNumOfTasksegments();
        
        if(rtype == String.class)
        { 
            ArrayString ids;
            try
            {
                ids = new ArrayString(adapter.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_BAD_DATA,   
                    "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
            }
            
            NullMask mask = adapter.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                if(mask == null || !mask.getNull(i))
                {
                    Resource resource = resourceTable.getResource(ids.getValue(i));
                    if(resource != null)
                    {
                        RowGeometry rowGeometry = new RowGeometry(this, i);
                        rowGeometries.put(new Integer(i), rowGeometry);
                        Enumeration taskEnum = resource.getTasks().elements();
                        while(taskEnum.hasMoreElements())
                        {
                            Task task = (Task)taskEnum.nextElement();
                            rowGeometry.addTask(task);
                            task.addRow(i);
                            addTaskSegments(rowGeometry, task);   
                        }
                    }
                }
            }   
        }
        else
        {
            ArrayInt ids;
            try
            {
                ids = new ArrayInt(adapter.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_BAD_DATA,   
                    "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
            }
            
            NullMask mask = adapter.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                if(mask == null || !mask.getNull(i))
                {
                    RowGeometry rowGeometry = new RowGeometry(this, i);
                    rowGeometries.put(new Integer(i), rowGeometry);
                    Resource resource = resourceTable.getResource(ids.getValue(i));
                    if(resource != null)
                    {
                        Enumeration taskEnum = resource.getTasks().elements();
                        while(taskEnum.hasMoreElements())
                        {
                            Task task = (Task)taskEnum.nextElement();
                            rowGeometry.addTask(task);
                            task.addRow(i);
                            addTaskSegments(rowGeometry, task);  
                        }
                    }
                }
            }
        }
    }
    
    private DependencyGeometry getDependencyGeometry(int rowIndex)
    {
        return (DependencyGeometry)dependencyGeometries.get(new Integer(rowIndex)); 
    }
    
    /**
     * Creates the line nodes for each dependency: the predecessor's row count times the
     * successor's row count. Example: tasks in 2 and 3 rows give 6 nodes, and a task in no row
     * gives none. The rows must already be built.
     */
    private void buildDependencyGeometry()
    {
        Vector dependencies = dependencyTable.getDependencies();
        Enumeration depEnum = dependencies.elements();
        while(depEnum.hasMoreElements())
        {
            Dependency dependency = (Dependency)depEnum.nextElement();
            int rowIndex = dependency.getDependencyRowIndex();
            // one geometry node per pair of predecessor and successor rows
            int numDependencies = dependency.getPredecessor().getNumRows() * dependency.getSuccessor().getNumRows();
            DependencyGeometry dependencyGeometry = new DependencyGeometry(numDependencies,dependencyGroup);
            dependencyGeometries.put(new Integer(rowIndex), dependencyGeometry);
        }
    }
    
    /**
     * Registers each segment of a task placed in a row. The table index is mapped to the task and
     * the segment, and a geometry is created with object id row * segmentCount + table index. The
     * geometry goes into the row and into the segment's row map, and its bar and progress nodes
     * are recorded for selection. Example: segmentCount 10, row 2 and table index 7 give id 27.
     */
    private void addTaskSegments(RowGeometry rowGeometry, Task task)
    {
        Vector segments = task.getSegments();
        int rowIndex = rowGeometry.getRowIndex();
        Enumeration segEnum = segments.elements();
        while(segEnum.hasMoreElements())
        {
            TaskSegment segment = (TaskSegment)segEnum.nextElement();
         
            int tableIndex = segment.getSegmentIndex();
    
            // A task in several rows writes the same objects again under the same key.
            dependencyHits.put(new Integer(tableIndex), task);
            segmentsByIndex.put(new Integer(tableIndex), segment);
    
            int index = computeSeriesCellInfo(rowIndex, tableIndex);
            
            TaskSegmentGeometry segmentGeometry = new TaskSegmentGeometry(index, segment);
            
            rowGeometry.addGeometry(tableIndex, segmentGeometry);
             
            segment.addGeometry(rowIndex, segmentGeometry);
            
            if(!segment.isMilestone())
            {
                barIndexInfo.put(segmentGeometry.getBarNode(), new TaskSegmentIndexInfo(rowIndex, tableIndex));
                if(segment.hasProgress())
                {
                    milestoneCache.put(segmentGeometry.getProgressNode(), new TaskSegmentIndexInfo(rowIndex, tableIndex));
                }	            
            }
        }
    }
    
    /**
     * Creates one row per value of a task id column, skipping null values; an id with no task
     * gives an empty row. The column is converted to the task table's id type, so a mismatch
     * throws E_BAD_DATA.
     */
    private void buildRowsFromTaskIds(DataArrayAdapter taskIds)
    {
        Class ttype = taskTable.getTaskIdType();
        rowCount = taskIds.getNumValues();
        segmentCount = taskTable.getNumOfTasksegments();
        if(ttype == String.class)
        {
            ArrayString ids;
            try
            {
                ids = new ArrayString(taskIds.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_BAD_DATA,   
                    "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            
            NullMask mask = taskIds.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                if(mask == null || !mask.getNull(i))
                {
                    RowGeometry rowGeometry = new RowGeometry(this, i);
                    rowGeometries.put(new Integer(i), rowGeometry);
                    Task task = taskTable.getTask(ids.getValue(i));
                    if(task != null)
                    {
                        rowGeometry.addTask(task);
                        task.addRow(i);
                        addTaskSegments(rowGeometry, task);
                    }
                }
            }
        }
        else
        {
            ArrayInt ids;
            try
            {
                ids = new ArrayInt(taskIds.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_BAD_DATA,   
                    "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            NullMask mask = taskIds.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                if(mask == null || !mask.getNull(i))
                {
                    RowGeometry rowGeometry = new RowGeometry(this, i);
                    rowGeometries.put(new Integer(i), rowGeometry);
                    Task task = taskTable.getTask(ids.getValue(i));
                    if(task != null)
                    {
                        rowGeometry.addTask(task);
                        task.addRow(i);
                        addTaskSegments(rowGeometry, task);
                    }
                }
            }
        }
    } 
    
    /**
     * Used when there is no id column. Row i shows the task built from task table row i, and rows
     * skipped for null values stay empty.
     */
    private void buildTaskRows()
    {
        rowCount = taskTable.getNumOfTasksegments();
        segmentCount = taskTable.getNumOfTasksegments();
        for(int i=0;i<rowCount;i++)
        {
            RowGeometry rowGeometry = new RowGeometry(this, i);
            rowGeometries.put(new Integer(i), rowGeometry);
            Task task = taskTable.getTask(i);
            if(task != null)
            {
                rowGeometry.addTask(task);
                task.addRow(i);
                addTaskSegments(rowGeometry, task);
            }
        }
    } 
    
    /**
     * Loads the tables for a task chart. Returns false only when neither the project table nor the
     * task table is connected. Rows come from the project table's taskIDIndex column when that
     * table is connected, else from the task table's own task id column, else from task table row
     * positions.
     */
    private boolean loadTaskTable()
    {
        boolean hasInputField = inputField.isConnected();
        boolean hasTaskTable = taskTable.isConnected();
        boolean hasDependencyTable = dependencyTable.isConnected();
        if(!hasInputField && !hasTaskTable)
        {
            return false;
        }
   
        taskTable.validateProperties();
        // Unlike a resource chart, the project table is optional here and is checked only when
        // connected.
        if(hasInputField)
        {
            checkProjectTable();   
        }

        if(hasDependencyTable)
        {
            dependencyTable.validateProperties();
        }
        
        // hasInputField allows split tasks in the task table.
        taskTable.updateTasks(hasInputField);
        
        if(hasInputField)
        {
            DataArrayAdapter lastAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(getTaskIDIndex(), lastAdapter);
            buildRowsFromTaskIds(lastAdapter);
        }
        else if(taskTable.isTaskIDIndexSet())
        {
            DataArrayAdapter lastAdapter = new DataArrayAdapter();
            taskTable.getFieldAdapter().getNodeData(taskTable.getTaskIDIndex(), lastAdapter);
            buildRowsFromTaskIds(lastAdapter);
        }
        else
        {
            buildTaskRows();
        }
        
        // Dependencies are built after the rows, because their line node counts come from the
        // tasks' row lists.
        if(hasDependencyTable)
        {
            dependencyTable.buildDependencyTable(taskTable);
            dependencyTable.markClean();
            buildDependencyGeometry();
        }
        
        taskTable.markClean();
        return true;
    }

    private GeometryBuilder.PickMap taskPickMap;
    private GeometryBuilder.PickMap dependencyPickMap;

    // SVGInterpreter
    private GanttChartSVGTemplateInterpreter svgInterpreter =
        new GanttChartSVGTemplateInterpreter( "GanttChart" );

   /**
    * Collects state for the item currently being drawn and answers template keywords from it.
    * Several fields serve other keywords, as getTagArgument shows. taskIndex and progressIndex
    * answer rowIndex and segmentIndex, and chartName answers taskID. startX and startY hold the
    * bar coordinates, startZ the progress percent and barZ the milestone coordinate. fontSize and
    * fontHeight hold the minimum and maximum coordinates, and width, height, depth and scale the
    * dependency start and finish points.
    */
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

        private final GanttChart owner = GanttChart.this;

        // ------------------------------------------------------------------------

        private Matrix4x4 computeTransform( Context context, Matrix4x4 cellToModel, AxisOrderEnum axisOrder )
        {
            // Combines cell-to-model, the axis permutation, the camera view and the projection
            // into one matrix for toWindowPoint.
            IReadOnlyCamera camera = context.getCamera();
            Matrix4x4 viewTransform = camera.getViewTransform();
            Matrix4x4 projection = camera.getProjection();
            Matrix4x4 xform = new Matrix4x4( cellToModel );

            xform.multiply( owner.axisOrderMatrix( axisOrder ) );
            xform.premultiply( viewTransform );
            xform.premultiply( projection );

            return xform;
        }

        private PointFloat3 toWindowPoint( PointFloat4 point )
        {
            // Projects a point to window coordinates: full transform, perspective divide, then
            // viewport mapping.
            PointFloat4 pointInModel = new PointFloat4( point );
            PointFloat3 windowPoint;

            // Without a context there is no camera or viewport, so the point is only projected.
            if ( context == null || transform == null )
                return new PointFloat3( pointInModel.project() );

            transform.transform( pointInModel, pointInModel );
            windowPoint = new PointFloat3( pointInModel.project() );

            Viewport viewport = context.getViewport();
            windowPoint = viewport.normalizedDeviceToWindow( windowPoint );

            // Flip the y value so that (0,0) is in upper left-hand corner
            windowPoint.setValue( 1, viewport.getHeight() - windowPoint.getValue( 1 ) );

            // Example: with a viewport 400 pixels high, a window y of 100 becomes 300.
            return windowPoint;
        }

        // ------------------------------------------------------------------------

        private void computeCorners( float xMin, float yMin, float xMax, float yMax, float z,
                PointFloat3 corners[], float bounds[] )
        {
            // Projects the four corners of a rectangle in the plane z. The window bounds are taken
            // from the diagonal corners 0 and 3 and stored as top, bottom, left, right, width and
            // height. top is the larger window y, so corner y values of 50 and 20 give top 50,
            // bottom 20 and height 30.
            PointFloat3 corner0;
            PointFloat3 corner1;
            PointFloat3 corner2;
            PointFloat3 corner3;

            // Compute the four corner points in window coordinates
            PointFloat4[] cornersInCell = new PointFloat4[] {
                new PointFloat4( xMin, yMin, z, 1 ),
                new PointFloat4( xMax, yMin, z, 1 ),
                new PointFloat4( xMin, yMax, z, 1 ),
                new PointFloat4( xMax, yMax, z, 1 ),
            };

            corner0 = toWindowPoint( cornersInCell[0] );
            corner1 = toWindowPoint( cornersInCell[1] );
            corner2 = toWindowPoint( cornersInCell[2] );
            corner3 = toWindowPoint( cornersInCell[3] );

            float top, bottom;
            float left, right;
            float width, height;

            if ( corner0.getValue( 1 ) < corner3.getValue( 1 ) )
            {
                bottom = corner0.getValue( 1 );
                top = corner3.getValue( 1 );
            }
            else
            {
                bottom = corner3.getValue( 1 );
                top = corner0.getValue( 1 );
            }

            height = (top - bottom);

            if ( corner0.getValue( 0 ) < corner3.getValue( 0 ) )
            {
                left = corner0.getValue( 0 );
                right = corner3.getValue( 0 );
            }
            else
            {
                left = corner3.getValue( 0 );
                right = corner0.getValue( 0 );
            }

            width = (right - left);

            bounds[0] = top;
            bounds[1] = bottom;
            bounds[2] = left;
            bounds[3] = right;
            bounds[4] = width;
            bounds[5] = height;
            corners[0] = corner0;
            corners[1] = corner1;
            corners[2] = corner2;
            corners[3] = corner3;
        }

        // ------------------------------------------------------------------------
        void setDependencyPointA( PointFloat3 pntA )
        {
            // Records the first point of a dependency in window coordinates. Normally it becomes
            // the start (width, height); when isNull marks a swapped start-to-finish path, it
            // becomes the finish (depth, scale).
            if ( hasDependency )
            {
                PointFloat4 unprojectedA = new PointFloat4( pntA );
                PointFloat3 ptA = toWindowPoint( unprojectedA );

                if ( isNull )
                {
                    depth = ptA.getValue( 0 );
                    scale = ptA.getValue( 1 );
                }
                else
                {
                    width = ptA.getValue( 0 );
                    height = ptA.getValue( 1 );
                }
            }
        }

        // ------------------------------------------------------------------------
        void setDependencyPointB( PointFloat3 pntB )
        {
            // Records the last point, into the finish fields normally and into the start fields
            // when isNull is set.
            if ( hasDependency )
            {
                PointFloat4 unprojectedB = new PointFloat4( pntB );
                PointFloat3 ptB = toWindowPoint( unprojectedB );

                if ( isNull )
                {
                    width = ptB.getValue( 0 );
                    height = ptB.getValue( 1 );
                }
                else
                {
                    depth = ptB.getValue( 0 );
                    scale = ptB.getValue( 1 );
                }
            }
        }

        // ------------------------------------------------------------------------
        void setFillColor( Color color )
        {
            if ( color == null )
                fillColor = null;
            else
                fillColor = color;
        }

        // ------------------------------------------------------------------------
        void setStrokeColor( Color color )
        {
            if ( color == null )
                strokeColor = null;
            else
                strokeColor = color;
        }

        // ------------------------------------------------------------------------
        void setExtents( float barStart, float baseY, float topY, float z, float width )
        {
            // The rectangle spans the cell position plus and minus the half width across, and the
            // bar's start to end coordinates along time, at depth z. Its corners are passed to
            // Extents in the order 0, 1, 3, 2.
            float xMin = barStart - width;
            float yMin = baseY;
            float xMax = barStart + width;
            float yMax = topY;
            float z1 = z;

            PointFloat3[] corners = new PointFloat3[4];
            float[]       bounds  = new float[6];
            computeCorners( xMin, yMin, xMax, yMax, z1, corners, bounds );

            PointFloat3 corner0 = corners[0];
            PointFloat3 corner1 = corners[1];
            PointFloat3 corner2 = corners[2];
            PointFloat3 corner3 = corners[3];

            float top  = bounds[0];
            float bottom  = bounds[1];
            float left  = bounds[2];
            float right  = bounds[3];
            float width1 = bounds[4];
            float height1 = bounds[5];


            extents = new ChartSVGTemplateInterpreter.Extents(
                corner0, corner1, corner3, corner2,
                width1, height1,
                top, bottom, left, right );

        }

        // ------------------------------------------------------------------------
        void updateChartExtents()
        {
            // The chart rectangle spans the mesh's x extents across and the time range along it.
            // The time range comes from the axis map's extents when one is in use, and from the
            // cached task extent otherwise. The range is also kept for the minCoordinate and
            // maxCoordinate keywords.
            float left, right, bottom, top;
            PointFloat3 corner0;
            PointFloat3 corner1;
            PointFloat3 corner2;
            PointFloat3 corner3;

            // Compute newest extents
            DataArrayAdapter da = new DataArrayAdapter();
            owner.meshAdapter.getCoordinates( da );
            ArrayPointFloat3 apf = new ArrayPointFloat3( da.getExtents() );

            float barTop, barBottom;

            if ( owner.layoutDirty )
            {
                barTop = owner.pickOffsetX;
                barBottom = owner.pickOffsetY;
            }
            else
            {
                barTop = (float) owner.cachedScaleX;
                barBottom = (float) owner.cachedScaleY;
            }

            float left1 = apf.getValue( 0 ).getValue( 0 );
            float top1 = barTop;
            float right1 = apf.getValue( 1 ).getValue( 0 );
            float bottom1 = barBottom;
            float z1 = apf.getValue( 0 ).getValue( 2 );

            PointFloat3[] corners = new PointFloat3[4];
            float[]       bounds  = new float[6];

            computeCorners( left1, top1, right1, bottom1, z1, corners, bounds );

            corner0 = corners[0];
            corner1 = corners[1];
            corner2 = corners[2];
            corner3 = corners[3];

            top  = bounds[0];
            bottom  = bounds[1];
            left  = bounds[2];
            right  = bounds[3];

            float width = bounds[4];
            float height = bounds[5];

            super.setChartExtents( corner0, corner1, corner3, corner2, width, height, top, bottom, left, right );

            fontSize = barTop;
            fontHeight = barBottom;
        }

        // ------------------------------------------------------------------------
        private void computeRowExtents()
        {
            // Computes the window positions of the row boundaries: midpoints between consecutive
            // row coordinates, with the two outer edges mirrored. Example: rows at 0, 1 and 2 give
            // boundaries at -0.5, 0.5, 1.5 and 2.5. The window x values or y values are kept,
            // whichever spans farther.
            DataArrayAdapter da = new DataArrayAdapter();
            owner.meshAdapter.getCoordinates( da );
            ArrayPointFloat3 apf = new ArrayPointFloat3( da.getValues() );

            int numValues = owner.rowCount;
            float[] basePoints = new float[ numValues + 1 ];

            for ( int ii = 1; ii < numValues; ++ii )
                basePoints[ ii ] = 0.5f * ( apf.getValue( ii - 1 ).getValue( 0 ) +
                                            apf.getValue( ii ).getValue( 0 ) );

            float first = apf.getValue( 0 ).getValue( 0 );
            basePoints[ 0 ] = first - (basePoints[ 1 ] - first);
            float last = apf.getValue( numValues - 1 ).getValue( 0 );
            basePoints[ numValues ] = last + (last - basePoints[ numValues - 1 ]);

            float depth = apf.getValue( 0 ).getValue( 2 );

            float[] x = new float[ numValues + 1 ];
            float[] y = new float[ numValues + 1 ];

            for ( int ii = 0; ii <= numValues; ++ii )
            {
                PointFloat3 rowPoint = toWindowPoint( new PointFloat4( basePoints[ ii ],
                                                                       (float) owner.cachedScaleX,
                                                                       depth, 1.0f ) );
                x[ ii ] = rowPoint.getValue( 0 );
                y[ ii ] = rowPoint.getValue( 1 );
            }

            if ( java.lang.Math.abs( x[ numValues ] - x[ 0 ] ) >
                 java.lang.Math.abs( y[ numValues ] - y[ 0 ] ) )
            {
                values = new ArrayFloat( x );
            }
            else
            {
                values = new ArrayFloat( y );
            }
        }

        // ------------------------------------------------------------------------
        void setDependencyType( GanttChartTaskDependencyTypeEnum type )
        {
            dependencyType = type;
        }

        // ------------------------------------------------------------------------
        void setIsNull( boolean isNull )
        {
            this.isNull = isNull;
        }

        // ------------------------------------------------------------------------
        void setTaskBar( int taskRowIndex, int taskColumnIndex, String taskID, float startCoord, float endCoord )
        {
            // Bar state for the taskBar scope. clearTask must follow once the tag has been read.
            this.taskIndex = taskRowIndex;
            this.progressIndex = taskColumnIndex;

            this.chartName = taskID;

            this.startX = startCoord;
            this.startY = endCoord;
            fillColor = null;
            hasTask = true;
        }

        // ------------------------------------------------------------------------
        void clearTask()
        {
            taskIndex = -1;
            progressIndex = -1;
            this.chartName = null;
            clearExtents();
            fillColor = null;
            hasTask = false;
        }

        // ------------------------------------------------------------------------
        void setProgressBar( int taskRowIndex, int progColumnIndex,   String taskID, float percentComplete )
        {
            // startZ carries the percent complete for the progressBarPercent keyword.
            this.taskIndex = taskRowIndex;
            this.progressIndex = progColumnIndex;

            this.chartName = taskID;

            startZ = percentComplete;
            fillColor = null;
            hasProgress = true;
        }

        // ------------------------------------------------------------------------
        void clearProgress()
        {
            taskIndex = -1;
            progressIndex = -1;
            this.chartName = null;
            startZ = 0.0f;
            clearExtents();
            fillColor = null;
            hasProgress = false;
        }

        // ------------------------------------------------------------------------
        void setMilestone( int taskRowIndex, int milestoneRowIndex, String taskID, float milestoneCoord )
        {
            // progressIndex receives the segment index, so the taskArray keywords read that table
            // row.
            this.taskIndex = taskRowIndex;
            this.progressIndex = milestoneRowIndex;

            this.chartName = taskID;

            barZ = milestoneCoord;
            strokeColor = null;
            hasMilestone = true;
        }

        // ------------------------------------------------------------------------
        void clearMilestone()
        {
            taskIndex = -1;
            progressIndex = -1;
            this.chartName = null;
            strokeColor = null;
            hasMilestone = false;
        }

        // ------------------------------------------------------------------------
        void setDependency( int row, String predTaskID, String succTaskID, int predRowIndex, int succRowIndex )
        {
            // Dependency state: taskName and labelText hold the predecessor and successor ids, and
            // columnIndex and segmentIndex their rows. points starts empty for addDependencyPoint.
            rowIndex = row;

            taskName = predTaskID;
            labelText = succTaskID;

            columnIndex = predRowIndex;
            segmentIndex = succRowIndex;

            dependencyType = null;
            isNull = false;
            imageMap = null;
            points = new ArrayPointFloat3( new Dimensions( 0 ) );

            hasDependency = true;
        }

        // ------------------------------------------------------------------------
        void clearDependency()
        {
            rowIndex = -1;

            taskName = null;
            labelText = null;

            columnIndex = -1;
            segmentIndex = -1;

            dependencyType = null;
            isNull = false;
            imageMap = null;
            points = null;

            hasDependency = false;
        }

        // ------------------------------------------------------------------------
        void setMilestonePosition( float x, float y, float z )
        {
            // Only the window x and y are kept, for the milestoneX and milestoneY keywords.
            PointFloat3 milestonePos = toWindowPoint( new PointFloat4( x, y, z, 1.0f ) );

            barX = milestonePos.getValue( 0 );
            barY = milestonePos.getValue( 1 );
        }

        // ------------------------------------------------------------------------
        void clearExtents()
        {
            extents = null;
        }

        // ------------------------------------------------------------------------
        void addDependencyPoint( PointFloat3 point )
        {
            // Points are added only between setDependency and clearDependency.
            if ( hasDependency )
            {
                PointFloat4 unprojectedPoint = new PointFloat4( point );
                PointFloat3 windowPoint = toWindowPoint( unprojectedPoint );
                points.pushBack( windowPoint );
            }
        }

        // ------------------------------------------------------------------------
        void buildDependencyPath()
        {
            // Set Image Map string
            if ( hasDependency )
            {
                // Joins the window points into a path string: "M x y" followed by "  L x y" for
                // each further point, in reverse order when isNull is set. Example: points (1, 2)
                // and (3, 4) give "M 1.0 2.0  L 3.0 4.0".
                int size = points.getNumValues();

                if ( isNull )
                {
                    imageMap = "M " + points.getValue( size - 1 ).getValue( 0 ) + " " + points.getValue( size - 1 ).getValue( 1 );

                    for ( int ii = size - 2; ii >= 0; --ii )
                    {
                        imageMap += "  L " + points.getValue( ii ).getValue( 0 ) + " " + points.getValue( ii ).getValue( 1 );
                    }
                }
                else
                {
                    imageMap = "M " + points.getValue( 0 ).getValue( 0 ) + " " + points.getValue( 0 ).getValue( 1 );

                    for ( int ii = 1; ii < size; ++ii )
                    {
                        imageMap += "  L " + points.getValue( ii ).getValue( 0 ) + " " + points.getValue( ii ).getValue( 1 );
                    }
                }
            }
        }

        // ------------------------------------------------------------------------
        protected String getTagArgument( String keyword,
                                         int scopeOccurrence, int dataOccurrence )
        {
            // Answers keywords from the current state; most return null when their item is not
            // active. Any Exception returns null. Bad column numbers in the array keywords are
            // rethrown as Error, which the Exception catch does not handle. Keywords not listed
            // fall through to the base class.
            try
            {
                if ( keyword.equals( "minCoordinate" ) )
                    return Float.toString( fontSize );
                else if ( keyword.equals( "maxCoordinate" ) )
                    return Float.toString( fontHeight );
                else if ( keyword.equals( "rowIndex" ) )
                {
                    if ( taskIndex < 0 )
                        return "no rowIndex available";
                    else
                        return Integer.toString( taskIndex );
                }
                else if ( keyword.equals( "segmentIndex" ) )
                {
                    if ( progressIndex < 0 )
                        return "no segmentIndex available";
                    else
                        return Integer.toString( progressIndex );
                }
                else if ( keyword.equals( "taskID" ) )
                {
                    if ( chartName == null )
                        return "no taskID available";
                    else
                        return new String( chartName );
                }
                else if ( keyword.equals("barStartCoord") )
                {
                    if ( !hasTask )
                        return null;
                    else
                        return Float.toString( startX );
                }
                else if ( keyword.equals( "barEndCoord" ) )
                {
                    if ( !hasTask )
                        return null;
                    else
                        return Float.toString( startY );
                }
                else if ( keyword.equals("progressBarPercent") )
                {
                    if ( !hasProgress )
                        return null;
                    else
                        return Float.toString( startZ );
                }
                else if ( keyword.equals( "milestoneCoord" ) )
                {
                    if ( !hasMilestone )
                        return null;
                    else
                        return Float.toString( barZ );
                }
                else if ( keyword.equals( "barBottom" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.bottom );
                }
                else if ( keyword.equals( "barTop" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.top );
                }
                else if ( keyword.equals( "barLeft" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.left );
                }
                else if ( keyword.equals( "barRight" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.right );
                }
                else if ( keyword.equals( "barWidth" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.width );
                }
                else if ( keyword.equals( "barHeight" ) )
                {
                    if ( extents == null )
                        return null;
                    else
                        return Float.toString( extents.height );
                }
                else if ( keyword.equals( "barColor" ) )
                {
                    if ( !hasTask && !hasProgress )
                        return null;
                    else
                        return SVGStringOutput.colorToSVGString( fillColor );
                }
                else if ( keyword.equals( "milestoneColor" ) )
                {
                    if ( !hasMilestone )
                        return null;
                    else
                        return SVGStringOutput.colorToSVGString( strokeColor );
                }
                else if ( keyword.equals( "rowExtents" ) )
                {
                    // Formats the row boundaries from computeRowExtents as a bracketed,
                    // comma-separated list.
                    String temp = "[ ";
                    int ii;
                    int numValues = values.getNumValues();

                    for ( ii = 0; ii < numValues-1; ++ii )
                    {
                        temp = temp + " " + values.getValue( ii ) + ",";
                    }

                    temp = temp + " " + values.getValue( numValues-1 ) + " ]";

                    return temp;
                }
                else if ( keyword.equals("dependencyPath") )
                {
                    if ( hasDependency )
                        return new String( imageMap );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyStartX") )
                {
                    if ( hasDependency )
                        return Float.toString( width );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyStartY") )
                {
                    if ( hasDependency )
                        return Float.toString( height );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyFinishX") )
                {
                    if ( hasDependency )
                        return Float.toString( depth );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyFinishY") )
                {
                    if ( hasDependency )
                        return Float.toString( scale );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyIndex") )
                {
                    if ( hasDependency )
                        return Integer.toString( rowIndex );
                    else
                        return null;
                }
                else if ( keyword.equals("predTaskID") )
                {
                    if ( hasDependency )
                        return new String( taskName );
                    else
                        return null;
                }
                else if ( keyword.equals("succTaskID") )
                {
                    if ( hasDependency )
                        return new String( labelText );
                    else
                        return null;
                }
                else if ( keyword.equals("predRowIndex") )
                {
                    if ( hasDependency )
                        return Integer.toString( columnIndex );
                    else
                        return null;
                }
                else if ( keyword.equals("succRowIndex") )
                {
                    if ( hasDependency )
                        return Integer.toString( segmentIndex );
                    else
                        return null;
                }
                else if ( keyword.equals("dependencyType") )
                {
                    if ( !hasDependency )
                        return null;

                    if ( dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_FINISH )
                    {
                        return "startToFinish";
                    }
                    else if ( dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_START )
                    {
                        return "startToStart";
                    }
                    else if ( dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH )
                    {
                        return "finishToFinish";
                    }
                    else if ( dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_START )
                    {
                        return "finishToStart";
                    }
                }
                else if ( keyword.equals( "milestoneX" ) )
                {
                    if ( hasMilestone )
                        return Float.toString( barX );
                    else
                        return null;
                }
                else if ( keyword.equals( "milestoneY" ) )
                {
                    if ( hasMilestone )
                        return Float.toString( barY );
                    else
                        return null;
                }
                /* array data */
                else if ( keyword.startsWith( "array" ) )
                {
                    if ( taskIndex < 0 )
                        return "bad scope";

                    try
                    {
                        // The column number follows the five-letter prefix: "array3" reads project
                        // table column 3 at the current row.
                        String str = keyword.substring( 5 );

                        if ( str.length() > 0 )
                        {
                            int i = Integer.valueOf( str );
                            IDataArray dataArray  = owner.getDataArrays().getDataArray( i );
                            ArrayFormatter af = new ArrayFormatter( dataArray );

                            return af.getString( taskIndex );
                        }
                    }
                    catch ( Exception e )
                    {
                        throw new Error( e.getMessage() );
                    }
                }
                /* dependency array data */
                else if ( keyword.startsWith( "dependencyArray" ) )
                {
                    if ( !hasDependency )
                        return null;

                    try
                    {
                        // "dependencyArray1" reads column 1 of the dependency table at the current
                        // dependency index.
                        String str = keyword.substring( 15 );

                        if ( str.length() > 0 )
                        {
                            int i = Integer.valueOf( str );
                            IDataArray dataArray  = owner.getDependencyDataCollection().getDataArray( i );
                            ArrayFormatter af = new ArrayFormatter( dataArray );

                            return af.getString( rowIndex );
                        }
                    }
                    catch ( Exception e )
                    {
                        throw new Error( e.getMessage() );
                    }
                }
                /* task array data */
                else if ( keyword.startsWith( "taskArray" ) )
                {
                    if ( !hasTask && !hasProgress && !hasMilestone )
                        return null;


                    try
                    {
                        // "taskArray2" reads column 2 of the task table at the current segment's
                        // table row.
                        String str = keyword.substring( 9 );

                        if ( str.length() > 0 )
                        {
                            int i = Integer.valueOf( str );
                            IDataArray dataArray  = owner.getTaskDataCollection().getDataArray( i );
                            ArrayFormatter af = new ArrayFormatter( dataArray );

                            return af.getString( progressIndex );
                        }
                    }
                    catch ( Exception e )
                    {
                        throw new Error( e.getMessage() );
                    }
                }
                else if ( keyword.equals("seriesId") )
                {
                    return null;
                }
                else if ( keyword.equals("seriesIndex") )
                {
                    return null;
                }
                else if ( keyword.equals("itemId") )
                {
                    return null;
                }
                else if ( keyword.equals("itemIndex") )
                {
                    return null;
                }
            }
            catch ( Exception e )
            {
                return null;
            }

            return super.getTagArgument( keyword, scopeOccurrence, dataOccurrence );
        }

        // ------------------------------------------------------------------------
        protected Vector getTagArgumentList( String keyword )
        {
            // No keyword expands to a list.
            return null;
        }

      GanttChartSVGTemplateInterpreter(String contextName) {
         super(contextName);
      }

      public void initialize (Context context, Matrix4x4 matrix, AxisOrderEnum axisOrder) {

         // Specify special ranges
         clearRangeArguments();
         // The foreach scope names match the first argument of each getSVGTagString call: chart,
         // taskBar, progressBar, milestone and dependency.
         setForeachArguments("chart");
         addForeachArgument("taskBar");
         addForeachArgument("progressBar");
         addForeachArgument("milestone");
         addForeachArgument("dependency");
         super.initialize(null);
         this.context = context;
         // With no context there is no camera, so toWindowPoint only projects.
         this.transform = (context != null) ? computeTransform(context, matrix, axisOrder) : null;
      }

   }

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

        public GanttChartDependencyInfo( ArrayPointFloat2 ptinfo, Task task, boolean showArrow )
        {
            this( ptinfo, task, showArrow, true );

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

    /**
     * Result of classifying a selection: NONE, a dependency line with its index, or an item with
     * row and segment indices.
     */
    static private class SelectedItemInfo
    {
        private GanttChartSelectedTypeEnum selectedType;
        private int rowIndex;
        private int segmentIndex;
        private int dependencyIndex;

        public SelectedItemInfo()
        {
            selectedType = GanttChartSelectedTypeEnum.NONE;
        }

        public SelectedItemInfo( int dependencyIndex )
        {
            selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
            this.dependencyIndex = dependencyIndex;
        }

        public SelectedItemInfo( GanttChartSelectedTypeEnum selectedType,
                int rowIndex, int segmentIndex )
        {
            this.selectedType = selectedType;
            this.rowIndex = rowIndex;
            this.segmentIndex = segmentIndex;
        }

        public GanttChartSelectedTypeEnum getSelectedType()
        {
            return selectedType;
        }

        public int getRowIndex()
        {
            return rowIndex;
        }

        public int getSegmentIndex()
        {
            return segmentIndex;
        }

        public int getDependencyIndex()
        {
            return dependencyIndex;
        }

    }

    /**
     * True while an input value axis map is connected and resolved; updateTasks sets it.
     */
    private boolean layoutDirty = false;

    public GanttChart()
    {
        this( "GanttChart" );
    }

    /**
     * Registers the base layout attributes and this chart's own attributes, creates the three
     * tables and registers their proxies as input sources. It then builds the scene: task bar,
     * progress bar, milestone, label and dependency children. Each group carries its own matrix,
     * color and color map attributes. The lookup tables are created last.
     */
    public GanttChart( String name )
    {
        super( name, false );
        _getChartType().setValue( ChartTypeEnum.STACK );
        inputField = new FieldSourceProxy( this, "inputField" );
        _addInputDataSource( inputField );
        valueAxisMapSource = new ValueAxisMapSource( this );
        _addOutputDataSource( valueAxisMapSource );
        AttributeList attributeList = getAttributeList();
        attributeList.addAttribute( _getWidthScale() );
        attributeList.addAttribute( _getWidthOffset() );
        attributeList.addAttribute( _getDepthScale() );
        attributeList.addAttribute( _getRectilinearCellSize() );
        attributeList.addAttribute( _getMatrix() );
        // Field names differ from the attribute names they hold: bevelStyle holds "type",
        // barHeight holds "taskIDIndex", barSpacing holds "resourceIDIndex", barStyle holds
        // "bevelStyle", barHeightFactor holds "bevelWidth", progressStyle holds "labelFiltering",
        // rowHeight holds "progressScale" and barHeight2 holds "progressDepthScale".
        bevelStyle = new AttributeEnum( "type", GanttChartTypeEnum.TASK );
        barHeight = new AttributeNumber( "taskIDIndex", new Integer( 0 ) );
        barSpacing = new AttributeNumber( "resourceIDIndex", new Integer( 0 ) );
        bevelQualityAttribute = new AttributeNumber( "bevelQuality", new Integer( 2 ) );
        barStyle = new AttributeEnum( "bevelStyle", BevelStyleEnum.NONE );
        barHeightFactor = new AttributeNumber( "bevelWidth", new Double( 0.1 ) );
        progressStyle = new AttributeEnum( "labelFiltering", LabelFilteringEnum.NONE );
        rowHeight = new AttributeNumber( "progressScale", new Double( 0.5 ) );
        barHeight2 = new AttributeNumber( "progressDepthScale", new Double( 1.1 ) );
        showBorder = new AttributeBoolean( "showBorder", new Boolean( false ) );
        // dependencyArrowMode holds "taskStyle", dependencyStyle holds "progressStyle", showLabels
        // holds "showArrows", keepOriginalAspectRatio holds "preserveAspectRatio", and
        // milestoneStyle holds the inheritable "axisOrder".
        dependencyArrowMode = new AttributeEnum( "taskStyle", GanttChartStyleEnum.RECTANGLE );
        dependencyStyle = new AttributeEnum( "progressStyle", GanttChartStyleEnum.RECTANGLE );
        showLabels = new AttributeBoolean( "showArrows", new Boolean( false ) );
        keepOriginalAspectRatio = new AttributeBoolean( "preserveAspectRatio", new Boolean( true ) );
        milestoneStyle = new AttributeEnum( "axisOrder", AxisOrderEnum.XYZ,
                AttributeBehaviorModeEnum.INHERITABLE, true );
        attributeList.addAttribute( bevelStyle );
        attributeList.addAttribute( barHeight );
        attributeList.addAttribute( barSpacing );
        attributeList.addAttribute( bevelQualityAttribute );
        attributeList.addAttribute( barStyle );
        attributeList.addAttribute( barHeightFactor );
        attributeList.addAttribute( progressStyle );
        attributeList.addAttribute( rowHeight );
        attributeList.addAttribute( barHeight2 );
        attributeList.addAttribute( showBorder );
        attributeList.addAttribute( dependencyArrowMode );
        attributeList.addAttribute( dependencyStyle );
        attributeList.addAttribute( showLabels );
        attributeList.addAttribute( keepOriginalAspectRatio );
        attributeList.addAttribute( milestoneStyle );
        inputValid = false;
        rebuildNeeded = true;
        // The tables are created after the chart's attributes. TaskTableImpl builds its axis map
        // proxy during construction, with this chart as the owner.
        dependencyTable = new DependencyTableImpl( this );
        resourceTable = new ResourceTableImpl( this );
        taskTable = new TaskTableImpl( this );
        _addInputDataSource( dependencyTable.getInputFieldSource() );
        _addInputDataSource( resourceTable.getInputFieldSource() );
        _addInputDataSource( taskTable.getInputFieldSource() );
        _addInputDataSource( taskTable.getInputValueAxisMapSource() );
        taskBarGroup = new GroupSceneNode();
        progressBarGroup = new GroupSceneNode();
        dependencyGroup = new GroupSceneNode();
        milestoneGeometry = new GeometrySceneNode( null );
        barGeometry = new GeometrySceneNode( null );
        addChild( taskBarGroup );
        addChild( progressBarGroup );
        addChild( milestoneGeometry );
        addChild( barGeometry );
        addChild( dependencyGroup );
        // The task bar group, the progress bar group and the label node each get their own
        // "matrix" attribute; updateMatrices and layoutLabels fill them.
        barInverseMatrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        progressBarMatrixAttribute = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        labelMatrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        taskBarGroup.getAttributeList().addAttribute( barInverseMatrix );
        progressBarGroup.getAttributeList().addAttribute( progressBarMatrixAttribute );
        barGeometry.getAttributeList().addAttribute( labelMatrix );
        // Runs once here, so the groups have an inverse before the first draw.
        updateMatrices();
        labelProperties = new LabelProperties();
        labelProperties.setSceneNode( this );
        initCurrencyFormat();
        // Label text attributes live on barGeometry, the label node.
        textAttributes2 = new TextAndFontAttributes( barGeometry.getAttributeList() );
        // origin holds "glyphSize" on the milestone node; getAxisOffset reads it.
        origin = new AttributePointFloat3( "glyphSize", AttributeBehaviorModeEnum.INHERITABLE, true );
        milestoneGeometry.getAttributeList().addAttribute( origin );
        // backgroundColor and taskColor both use the name "surfaceColor" but sit on different
        // groups: the task bars and the progress bars.
        backgroundColor = new AttributeColor( "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE );
        taskBarGroup.getAttributeList().addAttribute( backgroundColor );
        colorMap = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        taskBarGroup.getAttributeList().addAttribute( colorMap );
        taskColor = new AttributeColor( "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE );
        progressBarGroup.getAttributeList().addAttribute( taskColor );
        progressBarColorMapAttribute = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        progressBarGroup.getAttributeList().addAttribute( progressBarColorMapAttribute );
        // Milestones use "pointColor" with their own color map.
        milestoneColor = new AttributeColor( "pointColor", AttributeBehaviorModeEnum.INHERITABLE );
        milestoneGeometry.getAttributeList().addAttribute( milestoneColor );
        milestoneColorMap = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        milestoneGeometry.getAttributeList().addAttribute( milestoneColorMap );
        sceneBuilt = false;
        _setDispatcher( new SimpleDispatcher( this ) );
        rowGeometries = new Hashtable<>();
        segmentsByIndex = new Hashtable<>();
        dependencyHits = new Hashtable<>();
        taskIDToRow = new Hashtable<>();
        dependencyGeometries = new Hashtable<>();
        barIndexInfo = new Hashtable<>();
        milestoneCache = new Hashtable<>();
    }

    public synchronized void setInputField( IFieldSource fieldSource )
    {
        inputField.setSource( fieldSource );
    }

    public synchronized void connectInputField( IFieldSource fieldSource )
    {
        inputField.connect( fieldSource );
    }

    public final synchronized GanttChartTypeEnum getType()
    {
        // Reads the "type" attribute that bevelStyle holds.
        return (GanttChartTypeEnum) bevelStyle.getValue();
    }

    /**
     * A type change reloads the tables through sendUpdateNeeded, unlike the style setters, which
     * only call invalidate.
     */
    public final synchronized void setType( GanttChartTypeEnum type )
    {
        if ( getType() == type )
            return;
        bevelStyle.setValue( type );
        sendUpdateNeeded();
    }

    public synchronized int getTaskIDIndex()
    {
        // The project table column read for task ids, which checkProjectTable validates.
        return barHeight.getValue().intValue();
    }

    public synchronized void setTaskIDIndex( int index )
    {
        if ( getTaskIDIndex() == index )
            return;
        barHeight.setValue( new Integer( index ) );
        sendUpdateNeeded();
    }

    public synchronized int getResourceIDIndex()
    {
        // The project table column read for resource ids in a resource chart.
        return barSpacing.getValue().intValue();
    }

    public synchronized void setResourceIDIndex( int index )
    {
        if ( getResourceIDIndex() == index )
            return;
        barSpacing.setValue( new Integer( index ) );
        sendUpdateNeeded();
    }

    /**
     * The connection is held by the task table's proxy, whose dirty flag makes the tasks rebuild.
     */
    public synchronized void setInputValueAxisMap( IAxisMapSource axisMapSource )
    {
        taskTable.getInputValueAxisMap().setSource( axisMapSource );
        sendUpdateNeeded();
    }

    public synchronized void connectInputValueAxisMap( IAxisMapSource axisMapSource )
    {
        taskTable.getInputValueAxisMap().connect( axisMapSource );
        sendUpdateNeeded();
    }

    public synchronized AxisMapSource getOutputValueAxisMap()
    {
        return valueAxisMapSource;
    }

    public final synchronized AxisOrderEnum getAxisOrder()
    {
        // Reads the public axis order attribute; flipAxisOrder derives the base order from it at
        // every draw.
        return (AxisOrderEnum) milestoneStyle.getValue();
    }

    public final synchronized void setAxisOrder( AxisOrderEnum axisOrder )
    {
        if ( getAxisOrder() == axisOrder )
            return;
        milestoneStyle.setValue( axisOrder );
        invalidate();
    }

    public synchronized int getBevelQuality()
    {
        // Passed to the bevel builder as its tessellation count; the default is 2.
        return bevelQualityAttribute.getValue().intValue();
    }

    public synchronized void setBevelQuality( int quality )
    {
        if ( getBevelQuality() == quality )
            return;
        bevelQualityAttribute.setValue( new Integer( quality ) );
        invalidate();
    }

    public final synchronized BevelStyleEnum getBevelStyle()
    {
        return (BevelStyleEnum) barStyle.getValue();
    }

    public final synchronized void setBevelStyle( BevelStyleEnum style )
    {
        if ( getBevelStyle() == style )
            return;
        barStyle.setValue( style );
        invalidate();
    }

    public final synchronized double getBevelWidth()
    {
        return barHeightFactor.getValue().doubleValue();
    }

    /**
     * An unchanged value returns before the range check. Otherwise a value outside [0, 1], such as
     * 1.5, throws E_INVALID_BEVELWIDTH.
     */
    public final synchronized void setBevelWidth( double width )
    {
        if ( getBevelWidth() == width )
            return;
        if ( ( width < 0.0 ) || ( width > 1.0 ) )
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_BEVELWIDTH,
                "Bevel width value must be between 0 and 1" );
        barHeightFactor.setValue( new Double( width ) );
        invalidate();
    }

    public final synchronized double getProgressWidthScale()
    {
        // Scales the half width of progress bars in createSegmentField; the default is 0.5.
        return rowHeight.getValue().doubleValue();
    }

    public final synchronized void setProgressWidthScale( double widthScale )
    {
        if ( getProgressWidthScale() == widthScale )
            return;
        rowHeight.setValue( new Double( widthScale ) );
        invalidate();
    }

    public final synchronized double getProgressDepthScale()
    {
        // Scales the half depth of progress bars; the default is 1.1.
        return barHeight2.getValue().doubleValue();
    }

    public final synchronized void setProgressDepthScale( double depthScale )
    {
        if ( getProgressDepthScale() == depthScale )
            return;
        barHeight2.setValue( new Double( depthScale ) );
        invalidate();
    }

    public final synchronized RectilinearCellSizeEnum getRectilinearCellSize()
    {
        return (RectilinearCellSizeEnum) _getRectilinearCellSize().getValue();
    }

    public final synchronized void setRectilinearCellSize( RectilinearCellSizeEnum cellSize )
    {
        if ( getRectilinearCellSize() == cellSize )
            return;
        _getRectilinearCellSize().setValue( cellSize );
        invalidate();
    }

    public final synchronized boolean getShowBorder()
    {
        // When true, bars are built with border lines as well.
        return ( showBorder.getValue().booleanValue() );
    }

    public final synchronized void setShowBorder( boolean showBorder )
    {
        if ( getShowBorder() == showBorder )
            return;
        this.showBorder.setValue( new Boolean( showBorder ) );
        invalidate();
    }

    public final synchronized GanttChartStyleEnum getTaskStyle()
    {
        // Selects the shape of task bars; the default is RECTANGLE.
        return (GanttChartStyleEnum) dependencyArrowMode.getValue();
    }

    public final synchronized void setTaskStyle( GanttChartStyleEnum taskStyle )
    {
        if ( getTaskStyle() == taskStyle )
            return;
        dependencyArrowMode.setValue( taskStyle );
        invalidate();
    }

    public final synchronized GanttChartStyleEnum getProgressStyle()
    {
        // Selects the shape of progress bars. Progress insets are applied only when neither this
        // style nor the task style is RECTANGLE.
        return (GanttChartStyleEnum) dependencyStyle.getValue();
    }

    public final synchronized void setProgressStyle( GanttChartStyleEnum progressStyle )
    {
        if ( getProgressStyle() == progressStyle )
            return;
        dependencyStyle.setValue( progressStyle );
        invalidate();
    }

    public final synchronized boolean getShowArrows()
    {
        // Decides whether the successor ends of dependency lines get arrowheads.
        return showLabels.getValue().booleanValue();
    }

    public final synchronized void setShowArrows( boolean showArrows )
    {
        if ( getShowArrows() == showArrows )
            return;
        showLabels.setValue( new Boolean( showArrows ) );
        invalidate();
    }

    public final synchronized double getWidthOffset()
    {
        return _getWidthOffset().getValue().doubleValue();
    }

    public final synchronized void setWidthOffset( double widthOffset )
    {
        if ( getWidthOffset() == widthOffset )
            return;
        _getWidthOffset().setValue( new Double( widthOffset ) );
        invalidate();
    }

    public final synchronized double getWidthScale()
    {
        return _getWidthScale().getValue().doubleValue();
    }

    public final synchronized void setWidthScale( double widthScale )
    {
        if ( getWidthScale() == widthScale )
            return;
        _getWidthScale().setValue( new Double( widthScale ) );
        invalidate();
    }

    public final synchronized double getDepthScale()
    {
        return _getDepthScale().getValue().doubleValue();
    }

    public final synchronized void setDepthScale( double depthScale )
    {
        if ( getDepthScale() == depthScale )
            return;
        _getDepthScale().setValue( new Double( depthScale ) );
        invalidate();
    }

    public final synchronized boolean getPreserveAspectRatio()
    {
        // When true, updateGeometry calls restoreOriginalAspectRatio; when false, it keeps the
        // current one.
        return keepOriginalAspectRatio.getValue().booleanValue();
    }

    public final synchronized void setPreserveAspectRatio( boolean keepOriginalAspectRatio )
    {
        if ( getPreserveAspectRatio() == keepOriginalAspectRatio )
            return;

        this.keepOriginalAspectRatio.setValue( new Boolean( keepOriginalAspectRatio ) );
        invalidate();
    }

    public final synchronized IGanttChartTaskTable getTaskTable()
    {
        return taskTable;
    }

    public final synchronized IGanttChartResourceTable getResourceTable()
    {
        return resourceTable;
    }

    public final synchronized IGanttChartDependencyTable getDependencyTable()
    {
        return dependencyTable;
    }

    public final synchronized ITemplateParserAttributes getTaskLabelAttributes()
    {
        return taskTable.getLabelTemplateAttributes();
    }

    public final synchronized ITemplateParserAttributes getTaskImageMapAttributes()
    {
        return taskTable.getImageMapTemplateAttributes();
    }

    public final synchronized ITemplateParserAttributes getDependencyImageMapAttributes()
    {
        return dependencyTable.getImageMapTemplateAttributes();
    }

    public final synchronized IAttributeSceneNode getDependencySceneNode()
    {
        return dependencyGroup;
    }

    public final synchronized IAttributeSceneNode getTaskLabelSceneNode()
    {
        return barGeometry;
    }

    public final synchronized IAttributeSceneNode getMilestoneSceneNode()
    {
        return milestoneGeometry;
    }

    public final synchronized IAttributeSceneNode getProgressBarSceneNode()
    {
        return progressBarGroup;
    }

    public final synchronized IAttributeSceneNode getTaskBarSceneNode()
    {
        return taskBarGroup;
    }

    public final synchronized GanttChartSelectedTypeEnum getTypeOfSelection( ISelectionList selectionList )
    {
        // Each selection query updates the chart first, so the lookup tables match the current
        // geometry.
        this.updateIfNeeded();

        SelectedItemInfo info =
            getSelectedItemInfo( selectionList );

        return info.getSelectedType();
    }

    public final synchronized int getSelectedTaskSegment( ISelectionList selectionList )
    {
        this.updateIfNeeded();

        SelectedItemInfo info =
            getSelectedItemInfo( selectionList );

        // Task bar, progress bar, milestone and label selections carry a segment index, which is
        // the task table row; anything else throws E_INVALID_SELECTION.
        if ( !( ( info.getSelectedType() == GanttChartSelectedTypeEnum.TASK_BAR ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.PROGRESS_BAR ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.MILESTONE ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.LABEL ) ) )
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_SELECTION,
                "selected item is not part of a valid task segment" );

        return info.getSegmentIndex();
    }

    public final synchronized int getSelectedRow( ISelectionList selectionList )
    {
        this.updateIfNeeded();

        SelectedItemInfo info =
            getSelectedItemInfo( selectionList );

        if ( !( ( info.getSelectedType() == GanttChartSelectedTypeEnum.TASK_BAR ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.PROGRESS_BAR ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.MILESTONE ) ||
               ( info.getSelectedType() == GanttChartSelectedTypeEnum.LABEL ) ) )
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_SELECTION,
                "selected item is not part of a valid task segment" );
        return info.getRowIndex();
    }

    public final synchronized int getSelectedDependency( ISelectionList selectionList )
    {
        this.updateIfNeeded();

        SelectedItemInfo info =
            getSelectedItemInfo( selectionList );

        // Returns the dependency table row of a picked dependency line; any other selection throws
        // E_INVALID_SELECTION.
        if ( info.getSelectedType() != GanttChartSelectedTypeEnum.DEPENDENCY_LINE )
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_SELECTION,
                "selected item is not part of a valid dependency" );

        return info.getDependencyIndex();
    }

    public final synchronized ISelectionList getTaskSegmentSelectionList( int segment, int row )
    {
        this.updateIfNeeded();
        // Arguments go to selectSegment in order, as its selection flags and segment index, with
        // no row restriction.
        return selectSegment( segment, row, null );
    }

    public final synchronized ISelectionList getTaskSegmentSelectionList( int segment, int row, int point )
    {
        this.updateIfNeeded();
        // point restricts the selection to one row, which must be one the segment is drawn in.
        return selectSegment( segment, row, new Integer( point ) );
    }

    public final synchronized ISelectionList getTaskSelectionList( int index, int segment )
    {
        this.updateIfNeeded();
        // Arguments go to selectTask in order, as its selection flags and task table row index.
        return selectTask( index, segment, null );
    }

    public final synchronized ISelectionList getTaskSelectionList( int index, int segment, int point )
    {
        this.updateIfNeeded();
        return selectTask( index, segment, new Integer( point ) );
    }

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2003 Example Vendor";
    private static final String RELEASE_ID = "OV241/40419";
    private static final String PRODUCT_ID = "OV241/40419";

}
