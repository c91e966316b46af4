package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase
	implements ISimpleDispatched, 
		   IChartComponent
{

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2003 Example Vendor";
    private static final String RELEASE_ID = "OV241/40419";

    // miscellaneous attributes
    private FieldSourceProxy _inputField;
    private ValueAxisMapSource _valueAxisMapSource;
    private AttributeEnum _bevelStyle;
    private AttributeNumber _barHeight;
    private AttributeNumber _barSpacing;
    private AttributeNumber _bevelQuality;
    private AttributeEnum _barStyle;
    private AttributeEnum _progressStyle;
    private AttributeNumber _rowHeight;

    private AttributeEnum _dependencyArrowMode;
    private AttributeBoolean _keepOriginalAspectRatio;
    private AttributeEnum _milestoneStyle;
    private AttributeMatrix4x4 _barInverseMatrix;
    private AttributeMatrix4x4 _labelMatrix;
    private AttributeDataMap _colorMap;
    private AttributeColor _taskColor;
    private AttributeDataMap _progressBarColorMap;
    private AttributeDataMap _milestoneColorMap;

    /**
     * Holds the scene nodes drawn for one segment at one index. The index matches the key used in
     * TaskSegment's geometry map.
     */
    private static class TaskSegmentGeometry {
        private GeometrySceneNode barNode;
        private GeometrySceneNode progressNode;
        private int index;
        private boolean milestone;

        /**
         * A milestone gets no bar node and no progress node. A bar gets a progress node only when
         * its progress is above zero, so callers must handle null from both getters.
         */
        public TaskSegmentGeometry(int index, TaskSegment segment) {
            this.index = index;
            milestone = segment.isMilestone();
            if (!milestone) {
                barNode = new GeometrySceneNode(null);
                if (segment.hasProgress()) 
                    progressNode = new GeometrySceneNode(null);
            }
        }

        GeometrySceneNode getBarNode() { return barNode; }
        GeometrySceneNode getProgressNode() { return progressNode; }
        int getIndex() { return index; }
        boolean isMilestone() { return milestone; }
    }

    
    private static class TaskTableImpl extends TableBase implements IGanttChartTaskTable {
	private AttributeNumber startEndIndex;
        private AttributeNumber taskColorIndex;
        private AttributeNumber progressIndex;
        private AttributeNumber progressColorIndex;

        private CollectionBase taskList;
	/**
	 * This initializer runs after the TableBase constructor has stored _parent, so the proxy gets
	 * the owning chart, not null.
	 */
	private AxisMapSourceProxy inputValueAxisMapProxy = new AxisMapSourceProxy(_parent, "inputValueAxisMap");
        private TemplateAttributes labelTemplate;
        private NullMask taskIdNullMask;
        private NullMask progressNullMask;
	private ArrayDouble endValues;
	private NullMask startNullMask, endNullMask;
	private Class taskIdType;
	private Class coordinateType;
        private int numOfTasksegments;

        public TaskTableImpl(GanttChart parent) {
            super(parent);
        }

	public boolean isTaskColorIndexSet() {
	    // Only a locally set index counts. A value inherited from elsewhere reads as unset.
	    return taskColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
	}

        public boolean isProgressIndexSet() {
            return progressIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        public boolean isProgressColorIndexSet() {
            return progressColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        public Class getStartEndType() {
            return coordinateType;
        }

	public Class getTaskIdType() {
	    return taskIdType;
	}
	
        public Task getTask(String taskId) {
            return (Task) taskList.getEntry(taskId);
        }

        public Task getTask(int index) {
            return (Task) taskList.getEntry(index);
        }

        public int getNumOfTasks() {
            return taskList.getNumOfEntries();
        }

        public int getNumOfTasksegments() {
            return numOfTasksegments;
        }

        public AxisMapSourceProxy getInputValueAxisMap() {
            return inputValueAxisMapProxy;
        }

        /**
         * Clears the value axis map proxy as well as the base flags, so that isDirty() reports
         * false afterwards.
         */
        public void markClean() {
            super.markClean();
            inputValueAxisMapProxy.setDirty(false);
        }

        /**
         * The table is dirty if its own flag, its input field or its value axis map has changed.
         */
        public boolean isDirty() {
            return super.isDirty() || inputValueAxisMapProxy.isDirty();
        }

        /**
         * Until buildTasks runs again, taskList is null, and getTask and getNumOfTasks throw
         * NullPointerException.
         */
        public void resetTable() {
            taskList = null;
            markDirty();
        }

        public IDataSourceProxy getInputValueAxisMapSource() {
            return inputValueAxisMapProxy;
        }

        private void buildTasks(Array data, boolean projectTableSpecified)
        {
           CollectionBase currentList = new Map();

           int numValues = data.getNumValues();
           String[] stringData = null;
           int[] intData = null;
           // Ids must be String or int data. Any other array type fails the ArrayInt cast.
           Class type = data.getDataType();

           if (type == String.class) {
               stringData = ((ArrayString)data).getNativeArrayString();
           } else {
               intData = ((ArrayInt)data).getNativeArrayInt();
           }

           for (int i = 0; i < numValues; i++)
            {
                // A row is skipped when its start, end or task id is null, or its progress is null
                // while a progress column is set. A skipped row adds no segment, but it still
                // counts in numOfTasksegments below.
                if ((startNullMask != null && startNullMask.getNull(i)) ||
                    (endNullMask != null && endNullMask.getNull(i)) ||
                    (isProgressIndexSet() && (progressNullMask != null && progressNullMask.getNull(i))) ||
                    (taskIdNullMask != null && taskIdNullMask.getNull(i)))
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
                        // Repeated ids are merged into one split task only when a project table is
                        // given. Otherwise this throws, but only while the table still has a
                        // parent, because throwException does nothing after disconnectParent.
                        if (projectTableSpecified == false)
                            throwException(com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                                           6, 
                                           "Task Table: if project table is not specified, all tasks in the task table " + 
                                           "must have unique ids, split tasks are not allow. To display split tasks " +
                                           "a project table is required");
                    }
                } else {
                    // Integer ids are keyed by Integer in the map, but the task keeps the decimal
                    // text as its id. For example, 42 is stored under Integer 42 with the id "42".
                    int taskId = intData[i];
                    if ((task = (Task)currentList.getEntry(taskId)) == null)
                    {
                        task = new Task(Integer.toString(taskId));
                        currentList.addEntry(taskId, task);
                    }else {
                        if (projectTableSpecified == false)
                            throwException(com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                                           6, 
                                           "Task Table: if project table is not specified, all tasks in the task table " + 
                                           "must have unique ids, split tasks are not allow. To display split tasks " +
                                           "a project table is required");
                    }
                }

                task.addSegment(createSegment(i));
            }

            // sort the tasksegments 
            Hashtable idList = ((Map)currentList).getEntries();
            Enumeration e = idList.elements();
            while (e.hasMoreElements()) {
                Task task = (Task)e.nextElement();
                task.sortSegments();
            }

            taskList = currentList;
            // This is the total input row count, skipped null rows included, not the number of
            // segments stored in tasks.
            numOfTasksegments = numValues;
        }
    }


    /**
     * Fixed-capacity list addressed by position. Only int keys work; the String overloads throw
     * Error.
     */
    private static class SimpleList implements CollectionBase {
        private Object[] entries;
        private int size;
    
        public SimpleList(int size) {
            entries = new Object[size];
            this.size = size;
        }

        public Object getEntry(int index) {
            // An out-of-range read returns null, but an out-of-range addEntry throws
            // ArrayIndexOutOfBoundsException.
            if (index >= 0 && index < size)   return entries[index];
            return null;

        }

        public Object getEntry(String index) {
            throw new Error("not implemented");
        }

        public void addEntry(int index, Object entry) {
            entries[index] = entry;
        }

        public void addEntry(String index, Object entry) {
            throw new Error("not implemented");
        }

        /**
         * This reports the capacity given at construction, not how many slots were filled.
         */
        public int getNumOfEntries() {
            return size;
        }
    }
    
    /**
     * Int and String keys share one Hashtable, so 7 and "7" are separate entries.
     */
    private static class Map implements CollectionBase {
        private Hashtable entries;
    
        public Map() {
            entries = new Hashtable();
        }

        public Object getEntry(int index) {
            return entries.get(new Integer(index));
        }

        public Object getEntry(String index) {
            return entries.get(index);
        }

        public void addEntry(int index, Object entry) {
            entries.put(new Integer(index), entry);
        }

        public void addEntry(String index, Object entry) {
            entries.put(index, entry);
        }

        public Hashtable getEntries() {
            return entries;
        }

        public int getNumOfEntries() {
            return entries.size();
        }
    }

    interface CollectionBase {
        public int getNumOfEntries();
        public Object getEntry(int index);
        public Object getEntry(String index);
        public void addEntry(int index, Object entry);
        public void addEntry(String index, Object entry);
    }


    private static class TableBase {
	protected FieldSourceProxy _tableInputField;
	protected GanttChart _parent;
	protected com.zalnono.openviz2.fw.field.FieldAdapter _tableFieldAdapter;
	protected com.zalnono.openviz2.fw.field.IDataArrayCollection _nodeDataCollection;
	protected boolean _isDirty;

        public TableBase(GanttChart parent) {
            _tableInputField = new FieldSourceProxy(parent, "inputField");
            _parent = parent;
            markDirty();
        }

        /**
         * Marks this table dirty even when no parent is left to notify.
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
         * Once the parent is disconnected this returns without throwing, so callers keep running
         * past the error.
         */
        public void throwException(ExceptionTypeEnum etype, int pcode, String msg) {
            if (_parent != null)
                throw new ComponentException(_parent, etype, pcode, msg);
        }

        public boolean isConnected() {
            return _tableInputField.isConnected();
        }

	public void markClean() {
            _isDirty = false;
            _tableInputField.setDirty(false);
        }
	/**
	 * Either an explicit markDirty or a change on the input field proxy counts as dirty.
	 */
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
         * The adapter and node data collection are replaced only on success. A false return leaves
         * the values from the last successful call in place.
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


    // dependency between tasks
    private static class Dependency {
	private int rowIndex;
	private Task predecessor,successor;
	private GanttChartTaskDependencyTypeEnum dependencyType;
	private String imageMapString;

	/**
	 * Without an explicit type, a dependency is finish-to-start.
	 */
	public Dependency(int rowIndex, Task predecessor, Task successor) {
	    this.rowIndex = rowIndex;
	    this.predecessor = predecessor;
	    this.successor = successor;
	    dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
	}

	public Dependency(int rowIndex, Task predecessor, Task successor, GanttChartTaskDependencyTypeEnum dependencyType) {
	    this.rowIndex = rowIndex;
	    this.predecessor = predecessor;
	    this.successor = successor;
	    this.dependencyType = dependencyType;
	}

	public int getDependencyRowIndex() {
	    return rowIndex;
	}
	public Task getPredecessor() {
	    return predecessor;
	}
	public Task getSuccessor() {
	    return successor;
	}
	public GanttChartTaskDependencyTypeEnum getDependencyType() {
	    return dependencyType;
	}
	public void setImageMapString(String imageMapString) {
	    this.imageMapString = imageMapString;
	}
	public String getImageMapString() {
	    return imageMapString;
	}
    }

    private static class Resource {
	protected Set _tasks = new Set(); 
	public Set getTasks() { 
	    return _tasks;
	}
	/**
	 * Set.insert ignores a task that is already listed, so a resource holds each task once.
	 */
	void addTask(Task t)  { 
	    _tasks.insert(t);
	}
    }
    
    // task 
    // contains a list of row indexs when split
    private static class Task {
	protected Vector _segments = new Vector();
	protected Vector _rows = new Vector();
	protected double _start, _end;
	protected String _id = null;
		
	/**
	 * The id is copied, and a null id throws NullPointerException here.
	 */
	public Task(String id) {
	    _id = new String(id);
	}

	public Vector getSegments() { return _segments; }
	public Vector getRows() { return _rows; }
	public int getNumRows() { return _rows.size();}
        public void clearRows() { _rows.removeAllElements(); }

	public void sortSegments() {
	    Misc.heapSort(_segments, 0, _segments.size(), new TaskSegmentSorter());
	}
	public String getTaskID() { return _id; }
	public double getStart() { return _start; }
	public double getEnd() { return _end; }

        /**
         * Rows are stored as Integer objects in insertion order, and duplicates are kept.
         */
        public void addRow(int i) { _rows.add(new Integer(i)); }
        /**
         * The task span grows to cover all of its segments. For example, segments [2,5] and [8,10]
         * give _start 2 and _end 10, whatever order they are added in.
         */
        public void addSegment(TaskSegment t)
        {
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
	    // This never returns 0, so segments with equal starts have no defined relative order after
	    // the sort.
	    return ((((TaskSegment)obj1).getStart() < ((TaskSegment)obj2).getStart()) ? -1: 1);
	}
    }

    // a split task has multiple segments
    // a task with a zero length is a milestone
    private static class TaskSegment {
        private double start, end, progress;
        private Array taskColor, progressColor;
        private NullMask taskColorNull, progressColorNull;
        private String labelString;
        private String imageMapString;
        private boolean milestone;
        /**
         * This is the input row index, kept so data can still be looked up after the segments are
         * sorted by start.
         */
        private int segmentIndex;      // original index before tasksegments are sorted
        /**
         * Maps an index to that segment's TaskSegmentGeometry. clearGeometry drops every entry.
         */
        private Hashtable geometryMap;

        /**
         * When end <= start the segment becomes a zero-length milestone at start. For example,
         * start 5 and end 3 gives start 5, end 5, milestone true.
         */
        public TaskSegment(int index, double start, double end)
        {
            segmentIndex = index;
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
	 * Only strictly positive progress counts, so zero or negative progress gets no progress node.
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

	/**
	 * Every attribute is registered as inheritable. Only textAutoFlip gets an explicit default,
	 * which is false. billboardTextSizeMode is created with the field and is registered first.
	 */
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
	
	/**
	 * An unset attribute reads as null here, even if the attribute holds a default value.
	 */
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
	 * Passing null unsets the attribute instead of storing null. Either way the owning table is
	 * marked for update.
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
	
	public synchronized void resetProperty(TemplateParserAttributesPropertyEnum tpapeProperty) {
	    if (tpapeProperty instanceof TemplateParserAttributesPropertyEnum) {
		
		// if we have reset something on ourselves, reset table
		int first = 0;
		int last = 0;
		// ALL resets the whole range from TEMPLATE to NULL_STRING. Any other value resets only its
		// own attribute.
		if (tpapeProperty == TemplateParserAttributesPropertyEnum.ALL) {
		    first = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
		    last = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
		} else {
		    first = tpapeProperty.getValue();
		    last = first;
		}
		// The reset loop indexes l1attr by (enum value minus TEMPLATE's value). The array order
		// must match the enum order from TEMPLATE to NULL_STRING, or the wrong attribute gets
		// reset or the index overruns.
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
	
	/**
	 * This always clears the previous parser first. With no template, hasTemplate() and
	 * getString() report nothing until a later call finds a template.
	 */
	public ImageMapAreaParser initTemplate() {
	    String nullString = null;
	    
	    imageMapParser = null;	
	    String templateString = templateAttribute.getValue();
	    if (templateString == null) {
		return null;
	    } 		
	    
	    // otherwise there is a template
	    nullString = nullStringAttribute.getValue(); 

	    // pass out image map to be used by component
	    imageMapParser = new ImageMapAreaParser(templateString);
	    // The null string is applied only when one is set. Otherwise the parser's own default is
	    // kept.
	    if (nullString != null) {
		imageMapParser.setNullString(nullString);
	    }
	    return imageMapParser;
	}

        /**
         * Returns null until initTemplate has built a parser.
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
	 * After detachTable, changes to the template no longer mark any table dirty.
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
	 * The return value is true when obj was already present, and then nothing is added. This is
	 * the opposite of java.util.Set.add. Matching uses equals with a linear scan.
	 */
	public boolean insert(Object obj) {
	    if (contains(obj)) return true;
	    addElement(obj);
	    return false;
	}

	/**
	 * The result is only ever 0 or 1, because insert never stores duplicates.
	 */
	public int count(Object obj) {
	    if (contains(obj)) 
		return 1;
	    else 	
		return 0;
	}
    }

}
