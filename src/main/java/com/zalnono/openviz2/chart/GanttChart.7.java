package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Gantt chart component built from a task table, a resource table and a
 * task dependency table.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2003 Example Software";
	private static final String PRODUCT_ID = "OV241/40419";

	private FieldSourceProxy inputField;
	private ValueAxisMapSource valueAxisMapSource;

	// default properties and settings
	private AttributeEnum bevelStyle;	
	private AttributeEnum barStyle;
	private AttributeEnum milestoneStyle;

	private TaskTableImpl taskTable;

	/**
	 * Int keys are boxed to Integer, so int 5 and string "5" are separate entries. Hashtable
	 * rejects a null key or value, so a null string key or null entry throws NullPointerException.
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

		public Hashtable getEntries() {
			return entries;
		}

		public int getNumOfEntries() {
			return entries.size();
		}
	}

	interface CollectionBase {
		Object getEntry(int key);

		Object getEntry(String key);

		void addEntry(int key, Object entry);

		void addEntry(String key, Object entry);

		int getNumOfEntries();
	}

	private static class Dependency {
		private int rowIndex;
		private Task predecessor;
		private Task successor;
		private GanttChartTaskDependencyTypeEnum dependencyType;
		private String imageMapString;

		/**
		 * A dependency built without an explicit type is FINISH_TO_START.
		 */
		public Dependency(int rowIndex, Task predecessor, Task successor) {
			this.rowIndex = rowIndex;
			this.predecessor = predecessor;
			this.successor = successor;
			this.dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
		}

		public Dependency(int rowIndex, Task predecessor, Task successor,
						  GanttChartTaskDependencyTypeEnum dependencyType)
		{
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
	
	private static class Resource 
	{
		protected Set _tasks;
		
		public Resource ()
		{
			_tasks = new Set ();
		}
		
		public Set getTasks () {	
			return _tasks;
		}
		void addTask2 (Task task2)
		{
			_tasks.insert (task2);
		}
	}

	private static class SelectedItemInfo {
		private GanttChartSelectedTypeEnum selectedType;
		private int rowIndex;
		private int segmentIndex;

		private int dependencyIndex;

		/**
		 * Only the fields that match selectedType are meaningful. The other index fields keep
		 * their default of 0.
		 */
		public SelectedItemInfo() {
			selectedType = GanttChartSelectedTypeEnum.NONE;
		}

		public SelectedItemInfo(int dependencyIndex) {
			selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
			this.dependencyIndex = dependencyIndex;
		}

		public SelectedItemInfo(GanttChartSelectedTypeEnum selectedType,
								   int rowIndex, int segmentIndex)
		{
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

	private static class DependencyGeometry {
		private Vector dependencies;
		
		/**
		 * Exactly number empty geometry nodes are created, and each is attached to immediateParent
		 * at once. A number of 0 yields an empty vector and adds no children.
		 */
		public DependencyGeometry(int number, GroupSceneNode immediateParent) {
			dependencies = new Vector();

			for(int i = 0;i < number;i++) {
				GeometrySceneNode node = new GeometrySceneNode(null);
				dependencies.add(node);

				immediateParent.addChild(node);
			}
		}

		public Vector getDependencies() { return dependencies; }
	}

	private static class RowGeometry {
		private int rowIndex;
		private Vector tasks;
		private Vector geometries;
		private GanttChart chart;

		public RowGeometry(GanttChart chart, int rowIndex) {
			this.rowIndex = rowIndex;
			tasks = new Vector();
			geometries = new Vector();
			this.chart = chart;
		}

		/**
		 * Every task attached to this row has its rows cleared, not just the tasks' geometry.
		 */
		public void clearRowsFromTasks() {
			Enumeration enume = tasks.elements();

			while(enume.hasMoreElements()) {
				((Task)enume.nextElement()).clearRows();
			}
		}

		public int getRowIndex() {
			return rowIndex;
		}

		public void addTask(Task task) {
			tasks.add(task);
		}
		
		/**
		 * A geometry is always recorded, but milestones add no scene nodes. A progress node is
		 * attached only when the segment has progress.
		 */
		public void addGeometry(int ndx, TaskSegmentGeometry segGeom)
		{
			geometries.add(segGeom);

			// for milestones, bar node, progress nodes are not valid
			if (!(segGeom.isMilestone2())) {
			    chart.getBarGroup().addChild(segGeom.getBarNode());
			    if (segGeom.getProgressNode() != null) {
				     chart.getProgressGroup().addChild(segGeom.getProgressNode());
				}
			}
			
		}

		public Vector getTasks() { return tasks; }
		public Vector getGeometry() { return geometries; }
	}

	private static class TaskSegmentGeometry {
		private GeometrySceneNode barNode;
		private GeometrySceneNode progressNode;
		private int index;
		private boolean milestone;

		/**
		 * For a milestone both nodes stay null, and a non-milestone gets a progress node only when
		 * it has progress. Callers check isMilestone2 and null before using the nodes.
		 */
		public TaskSegmentGeometry(int index, TaskSegment segment) {
			
			this.index = index;

			milestone = segment.isMilestone();

			if (!milestone) {
			    barNode = new GeometrySceneNode(null);

			    if(segment.hasProgress())
				progressNode = new GeometrySceneNode(null);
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
		int getIndex() { return index; }

		boolean isMilestone2() { return milestone; }
	}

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
			
			// By default the predecessor id is column 0 and the successor id is column 1. The type
			// index has no default and starts unset.
			predecessorTaskIDIndexAttr = new AttributeNumber("predecessorTaskIDIndex", new Integer(0));
			successorTaskIDIndexAttr = new AttributeNumber("successorTaskIDIndex", new Integer(1));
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
			// Setting the current value returns early, so no redundant update is sent.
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

		/**
		 * This returns null while the index is unset. Callers must test
		 * isTaskDependencyTypeIndexSet before unboxing.
		 */
		public synchronized Integer getTaskDependencyTypeIndex() {
			if(taskDependencyTypeIndexAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return null;

			return new Integer(taskDependencyTypeIndexAttr.getValue().intValue());
		}

		/**
		 * Passing null returns the index to unset. Setting the current value changes nothing. An
		 * update is sent only when the stored value actually changes.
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

		public void validateProperties() {
			if(isDirty() == false)
				return;
			
			if(validateInputField() == false) {
				throwException(ExceptionTypeEnum.COMPONENT, 4, 
					"TaskDependency table must be specified.");
			}
			
			int numData = _tableFieldAdapter.getNumNodeData(); 
			
			// validate predecessor index
			int index = getPredecessorTaskIDIndex(); 
			// A column index must lie in [0, numData). For example, with 3 node data columns only
			// 0, 1 and 2 are accepted.
			if(index < 0 || index >= numData) {
				throwException(ExceptionTypeEnum.COMPONENT, 5, 
					"TaskDependency Table: Invalid PredecessorTadkID Index.");
			}

			// validate successor index
			index = getSuccessorTaskIDIndex();
			if(index < 0 || index >= numData) {
				throwException(ExceptionTypeEnum.COMPONENT, 5,
					"TaskDependency Table: Invalid SuccessorTaskID Index.");
			}

			// validate dependency type index
			if(isTaskDependencyTypeIndexSet()) {
				index = getTaskDependencyTypeIndex(); 
				if(index < 0 || index >= numData) {
					throwException(ExceptionTypeEnum.COMPONENT, 5, 
						"TaskDependency Table: Invalid TaskDependencyType Index.");
				}
			}
		}

		/**
		 * One adapter is reused for every column. Each null mask is read right after its
		 * getNodeData call so that it belongs to that column. A conversion failure means the
		 * column type differs from the task id type.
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
				throwException(ExceptionTypeEnum.COMPONENT, 6, 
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
				throwException(ExceptionTypeEnum.COMPONENT, 6, 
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
					throwException(ExceptionTypeEnum.COMPONENT, 6,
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

		/**
		 * This only rebuilds when the table is dirty. Ids are loaded with the task table's id type
		 * so that getTask lookups compare like with like.
		 */
		public void buildDependencyTable(TaskTableImpl taskTable) {
			if(isDirty() == false)
				return;

			templateAttributes.initTemplate();

			// first load ids from input field

			Class dataType = taskTable.getTaskIdType();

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
		
			// The loaded columns are only needed during a build and are released afterwards.
			clearArrays();
		}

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
		 * Clearing and marking dirty forces the next buildDependencyTable call to rebuild instead
		 * of returning early.
		 */
		public void resetTable() {
			clearDependencies();
			markDirty();
		}
		
		private void buildDependencies (Class dataType,
										 Array predecessorArray,
										 Array successorArray,
										 TaskTableImpl taskTable1)
		{
			// The list is cleared first so that repeated builds replace the previous dependencies
			// instead of appending to them.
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
			
			
			// The loop count comes from the predecessor column. The successor and type arrays are
			// indexed with the same i, so they must hold at least as many values.
			int numDependencies = predecessorArray.getNumValues();

			for(int i = 0;i < numDependencies;i++) {
				// A row becomes a dependency only when both its predecessor and successor ids are
				// present. A null mask of null means the column has no nulls.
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
				
					// Ids that match no task in the task table are dropped without error. Because
					// the loop keeps the source row index i, the stored row indexes can have gaps.
					if (succTask == null || predTask == null)
						continue;

					// find out dependency type for the dependency.
					GanttChartTaskDependencyTypeEnum dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;

					// With a type column set, a row whose type is null is skipped entirely rather
					// than falling back to FINISH_TO_START. Without a type column, every kept row
					// is FINISH_TO_START.
					if(isTaskDependencyTypeIndexSet()) {
						if(dependencyTypeNullMask == null || 
						   dependencyTypeNullMask.getNull(i) == false)
						{
							Object obj = dependencyTypes.getValue(i);
							
							// Any non-null type value must be a GanttChartTaskDependencyTypeEnum.
							// Other values are reported through throwException with code 6.
							if((obj instanceof GanttChartTaskDependencyTypeEnum) == false)
								throwException(ExceptionTypeEnum.COMPONENT, 6,
									"invalid values in array specified by TaskDependencyTypeIndex, all values should be of type GanttChartTaskDependencyTypeEnum");

							dependencyType = (GanttChartTaskDependencyTypeEnum)obj;
						}
						else
							continue;
					}

					// The index i here is the row in the dependency table, not the position in the
					// dependencies vector. The image map template lookup below uses the same row.
					Dependency dependency = new Dependency(i,predTask, succTask, dependencyType);
				
					if(templateAttributes.hasTemplate()) {
						String imageMapString =  templateAttributes.getString(0,i,_nodeDataCollection);
						dependency.setImageMapString(imageMapString);
					}

					dependencies.add(dependency);
				}
			}
		}
	} 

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

		public void validateProperties() {
			if(isDirty() == false)
				return;
			
			if(validateInputField() == false) {
				throwException(ExceptionTypeEnum.COMPONENT, 2, 
					"Resource table must be specified.");
			}
			
			int numData = _tableFieldAdapter.getNumNodeData(); 
			
			// validate Task Id index
			int index = getTaskIDIndex(); 
			if(index < 0 || index >= numData) {
				throwException(ExceptionTypeEnum.COMPONENT, 5, 
					"Resource Table: Invalid TaskID Index.");
			}

			// validate resource id index
			index = getResourceIDIndex();
			if(index < 0 || index >= numData) {
				throwException(ExceptionTypeEnum.COMPONENT, 5,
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
				throwException(ExceptionTypeEnum.COMPONENT, 6, 
					"values specified by TaskId Index in the resource table must match the type of the values specified by TaskId Index in the task table");
			}

			taskIdNullMask = adapter.getNullMask();

			// resource ids
			_tableFieldAdapter.getNodeData(getResourceIDIndex(), adapter);
			resourceIds = adapter.getValues();
			resourceIdNullMask = adapter.getNullMask();
		}

		private void clearArrays() {
			taskIds = null;
			taskIdNullMask = null;
			resourceIds = null;
			resourceIdNullMask = null;
		}

		public void buildResourceTable(TaskTableImpl taskTable) {
			if(isDirty() == false)
				return;

			// The map stays null until a build completes. getResource and getNumOfResources depend
			// on a completed build.
			resourceMap = null;

			Class taskIdValueDataType = taskTable.getTaskIdType();
			loadTaskIds(taskIdValueDataType);


			// The resource id type comes from the resource column itself, not from the task table.
			// String ids stay strings, and anything else must convert to int or is reported as an
			// error.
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
					throwException(ExceptionTypeEnum.COMPONENT, 6, 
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
		 * Dropping the map and marking dirty forces the next buildResourceTable call to rebuild
		 * it.
		 */
		public void resetTable() {
			resourceMap = null;
			markDirty();
		}
		
		private void buildResourceMap (Array resourceIdValues, TaskTableImpl taskTable1)
		{
			
			// map corresponding task ids with actual tasks
			Map resourceMap = new Map ();

			Class dataType = resourceIdValues.getDataType();
			Class dataType1 = taskIds.getDataType();

			// Lists for task Ids
			String[] taskIdNativeArrayString = null;
			int[] taskIdNativeArrayInt = null;
			
			// The task id type and the resource id type are chosen independently. A resource table
			// can pair string resource ids with int task ids.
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
				// Rows with a null resource id or null task id are skipped. Task ids that are not
				// in the task table are dropped as well.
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
	
						// The first row for a resource id creates its Resource. Later rows with
						// the same id add their tasks to that same Resource.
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
									
					resource.addTask2 (task);
				}
			}	
							
			// The map is built in a local and assigned only at the end. A build that stops partway
			// therefore never installs a partly filled map.
			this.resourceMap = resourceMap;
		}
	} 


	private static class TaskTableImpl extends TableBase
									   implements IGanttChartTaskTable
	{
		private AttributeNumber startEndIndex; 
		private AttributeNumber endIndex;
		private AttributeNumber startIndexAttr;
		private AttributeNumber taskColorIndex;
		private AttributeNumber progressIndex;
		private AttributeNumber progressColorIndex;
		
		private CollectionBase taskList; 

		/**
		 * The proxy is registered on the parent chart under the name "inputValueAxisMap".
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
	}
}
