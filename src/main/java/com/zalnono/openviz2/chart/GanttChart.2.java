package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a Gantt chart from a task table, or from a resource table, with an optional dependency
 * table. simpleUpdate discards all geometry and rebuilds it, adding bar, progress and dependency
 * nodes under three group nodes.
 */
public class GanttChart
     extends ChartCellInfoBase
     implements ISimpleDispatched, IChartComponent
{
    private static final String copyrightNotice = "Copyright 1997-2003 Example Vendor";
    private static final String productCode = "OV241/40419";
 
    private FieldSourceProxy inputField;
 
    private ValueAxisMapSource valueAxisMapSource;
    
    private AttributeEnum   bevelStyle;  
    private AttributeNumber barHeight;  
    private AttributeNumber barSpacing;
    private AttributeNumber bevelQualityAttribute;
    private AttributeEnum   barStyle;
    private AttributeNumber barHeightFactor;
    private AttributeEnum   progressStyle;
    private AttributeNumber rowHeight;
    private AttributeNumber barHeight2;
    private AttributeBoolean showBorder;
    private AttributeEnum dependencyArrowMode;
    private AttributeEnum dependencyStyle;
    private AttributeBoolean showLabels;
    private AttributeBoolean keepOriginalAspectRatio;
    private AttributeEnum milestoneStyle;   
    private AttributeMatrix4x4 labelMatrix;
    private AttributePointFloat3 origin;
    private LabelProperties labelProperties;
    
    private Matrix4x4 chartMatrix;
 
    private DependencyTableImpl dependencyTable;
    private ResourceTableImpl resourceTable;
    private TaskTableImpl taskTable;
    private FieldAdapter fieldAdapter;
    private MeshAdapter meshAdapter;
    
    private double cachedScaleX;
    private double cachedScaleY;
    
    private CurrencyFormat currencyFormat;
    
    private boolean hasTimeExtent;
    private boolean dirty;
    private boolean dispatchActive;
    
    private GroupSceneNode taskBarGroup;
    private GroupSceneNode progressBarGroup;
    private GroupSceneNode dependencyGroup;
    
    private GeometrySceneNode milestoneGeometry;
    private GeometrySceneNode barGeometry;
    
    private int rowCount;
    private int segmentCount;
    
    private Hashtable rowGeometries;
    private Hashtable segmentsByIndex;
    private Hashtable dependencyHits;
    private Hashtable dependencyGeometries;
    private Hashtable barIndexInfo;
    private Hashtable milestoneCache;
    private Hashtable dependencyCache;
    
    private GeometryBuilder.PickMap labelPickMap;
    private GeometryBuilder.PickMap milestonePickMap;
    
    /////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: DependencyGeometry  //////////////////
    /////////////////////////////////////////////////////////////////////////////

	private static class DependencyGeometry
	{
	    /**
	     * Each node is attached to dependencyGroup as it is created, so removing the group's
	     * children also removes these nodes.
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
         * Undoes task.addRow for this row's tasks, so the row counts used for dependency geometry
         * start from zero on the next build.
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
         * Milestones get no scene node here. Only bar segments add a bar node, plus a progress
         * node when the segment has one.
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
	    private GeometrySceneNode barNode;
	    private GeometrySceneNode progressNode;
	    private int index;  
	    private boolean milestone;
	    
	    /**
	     * A milestone has neither a bar node nor a progress node. A bar segment gets a progress
	     * node only when the segment has progress.
	     */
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
	    
	    boolean isMilestone2()
	    {
	        return milestone;
	    }
	}
	
	/////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: Dependency  //////////////////
    /////////////////////////////////////////////////////////////////////////////

	private static class Dependency
	{
	    /**
	     * With no type given, the dependency is finish-to-start.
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
	
	/////////////////////////////////////////////////////////////////////////////
    //////////////////   INNER CLASS: Resource  //////////////////
    /////////////////////////////////////////////////////////////////////////////

	private static class Resource
	{
	    public Resource()
	    {
	        _tasks = new Set();
	    }
	    
	    public Set getTasks()
	    {
	        return _tasks;
	    }
	    
	    void addTask(Task task)
	    {
	        _tasks.insert(task);
	    }
	    
	    protected Set _tasks;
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
       // updateIfNeeded runs first so that rowGeometries reflects the current inputs before the
       // lookup. An index with no row geometry throws ComponentException code 9. This includes
       // null-masked rows and rows that were never built.
       updateIfNeeded();
       SelectionList selectionList = new SelectionList();
       RowGeometry rowGeometry = (RowGeometry)rowGeometries.get(new Integer(reportIndex));
       if(rowGeometry == null)
       {
           throw new ComponentException(this, 
               ExceptionTypeEnum.COMPONENT, 
               9,   
               "invalid row index specified");
       }
       Enumeration e = rowGeometry.getGeometry().elements();
       while(e.hasMoreElements())
       {
           TaskSegmentGeometry geometry = (TaskSegmentGeometry)e.nextElement();
           // Mode bits: 4 selects labels through the label pick map, 1 selects bars or milestones,
           // and 2 selects progress bars.
           if(labelPickMap != null && (mode & 4) != 0)
           {
               labelPickMap.selectObject(geometry.getIndex(), barGeometry, selectionList);
           }
           // A milestone goes through the milestone pick map. Everything else, including a
           // milestone when that pick map is not set, falls to the scene-node branch.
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
       // Dependency geometry is keyed by the dependency's row index. An unknown index throws
       // ComponentException code 11.
       updateIfNeeded();
       SelectionList selectionList = new SelectionList();
       DependencyGeometry dependencyGeometry = (DependencyGeometry)dependencyGeometries.get(new Integer(dependencyIndex));
       if(dependencyGeometry == null)
       {
           throw new ComponentException(this, 
               ExceptionTypeEnum.COMPONENT, 
               11,   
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

    public final synchronized CurrencyFormat _getCurrencyFormat()
    {
       return currencyFormat;
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////   PUBLIC INTERFACE: GanttChart  //////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    public synchronized void resetProperty(GanttChartPropertyEnum property)
    {
			if (!(property instanceof GanttChartPropertyEnum))
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			int start = (property == GanttChartPropertyEnum.ALL) ? GanttChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
			int stop = (property == GanttChartPropertyEnum.ALL) ? GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : property.getValue();
			// attrs is indexed by enum value minus this offset, so its order must match
			// GanttChartPropertyEnum from INPUT_FIELD through RECTILINEAR_CELL_SIZE. A null slot
			// is only reset if it has an explicit branch below.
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
    				// Only user-set attributes count as a change, so resetting a property that is
    				// already at its default sends no update.
    				changed = changed || (attrs[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
					if (attrs[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
						attrs[i-offset].resetValue();
				}
				else if (i == GanttChartPropertyEnum.INPUT_FIELD.getValue())
				{
					// The non-attribute properties below always count as changed, even when they
					// were already unset.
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
		// The axis map is cleared first, so it stays null when the input map has no source and no
		// time extent can be computed.
		valueAxisMapSource.setAxisMap(null);
		// A connected input axis map takes precedence over the one computed from the task extent.
		if (taskTable.getInputValueAxisMap().isConnected()) {
			IAxisMapSource source = taskTable.getInputValueAxisMap()
					.getSource();
			if (source != null) {
				IAxisMap axis = source.getAxisMap();
				
				valueAxisMapSource.setAxisMap(axis);
				
				return;
			}
		}
		// Rebuilds the geometry so that hasTimeExtent and the cached extent are current before
		// they are used.
		update(null);
		
		if (!hasTimeExtent)
			return;
		// When start and end are dates, the axis maps the extent's coordinates back to dates.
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
	        // Identity mapping: coordinate and value are the same numbers, so an extent of 10..40
	        // labels coordinate 10 as 10 and coordinate 40 as 40.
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
     * Rows are detached from their tasks before rowGeometries is cleared, because the enumeration
     * needs the row objects. Segments likewise drop their per-row geometry before segmentsByIndex
     * is cleared.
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
        dependencyCache.clear();
        dependencyGeometries.clear();
        rgEnum = segmentsByIndex.elements();
        while(rgEnum.hasMoreElements())
        {
            ((TaskSegment)rgEnum.nextElement()).clearGeometry();
        }
        segmentsByIndex.clear();
        dependencyHits.clear();
    }
    
    public synchronized void simpleUpdate() throws ComponentException
    {
        // Everything is torn down before the connection check, so a failed load below leaves an
        // empty chart and no time extent.
        hasTimeExtent = false;
        clearGeometry2();
        taskBarGroup.removeAllChildren();
        progressBarGroup.removeAllChildren();
        dependencyGroup.removeAllChildren();
        
        milestoneGeometry.setField(null);
        // With the pick maps dropped, getRowSelectionList skips the pick-map paths until they are
        // set again.
        milestonePickMap = null;
        
        barGeometry.setField(null);
        labelPickMap = null;
        
        boolean hasFieldInput;
               
        updateCurrencyFormat();
        hasFieldInput = inputField.isConnected();  
        
        // Reset the task table when the field input connection changes
        
        if((dispatchActive != hasFieldInput))
        {
            // The task table is reset only when the field input connection changes between
            // updates, not on every update.
            dispatchActive = hasFieldInput;
            taskTable.resetTable();
        } 
        
        // Resource and dependency entries refer to tasks, so a changed task table invalidates
        // both.
        if(taskTable.isDirty())
        {   
            resourceTable.resetTable();
            dependencyTable.resetTable();
        } 
        
        // get the type of Gantt chart we are building
        
        boolean connectedOk;
        if(getType() == GanttChartTypeEnum.TASK)
        {
            connectedOk = loadTaskTable();
        }
        else
        {
            connectedOk = loadResourceTable();
        }
        
        // No usable input: the geometry stays cleared and no mesh is set.
        if(!connectedOk)
        {
            return;
        }
        // dirty follows hasTimeExtent, so it is false when there are no tasks.
        boolean hasExtent = computeTimeExtent();
        this.hasTimeExtent = hasExtent;
        dirty = hasTimeExtent;
                  
        meshAdapter = new MeshAdapter();
        // The mesh comes from the connected input field if there is one, otherwise from the task
        // table's own field.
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
     * Finds the earliest start and latest end over every task in every row. For tasks spanning
     * 2..5 and 1..4, the extent is 1..5. A task that appears in several rows is counted once per
     * row, which does not change the result. Returns false when no row has a task, leaving the
     * extent at 0..0.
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
        
        // cachedScaleX holds the start and cachedScaleY the end of the extent, in task
        // coordinates.
        cachedScaleX = startTime;
        cachedScaleY = endTime;
        
        
        return initialized;
    }
    
    /**
     * Creates one row per value of the chart's resource ID column. Each row holds every task of
     * the matching resource.
     */
    private void buildResourceRows()
    {
        Class rtype = resourceTable.getResourceIdType();
        DataArrayAdapter adapter = new DataArrayAdapter();
        fieldAdapter.getNodeData(getResourceIDIndex(), adapter);
        rowCount = adapter.getNumValues();
        segmentCount = taskTable.getNumOfTasksegments();
        
        if(rtype == String.class)
        { 
            ArrayString ids;
            try
            {
                // A column whose values cannot be read as the resource table's ID type throws
                // ComponentException code 6.
                ids = new ArrayString(adapter.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    6,   
                    "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
            }
            
            NullMask mask = adapter.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                // Null-masked entries get no row, so their index is rejected by
                // getRowSelectionList.
                if(mask == null || !mask.getNull(i))
                {
                    Resource resource = resourceTable.getResource(ids.getValue(i));
                    if(resource != null)
                    {
                        // In the string branch, a row exists only when the resource is found.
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
                    6,   
                    "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
            }
            
            NullMask mask = adapter.getNullMask();
            for(int i=0;i<rowCount;i++)
            {
                if(mask == null || !mask.getNull(i))
                {
                    // In the integer branch, the row is registered before the lookup, so an
                    // unknown resource still yields an empty, selectable row.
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
     * Must run after the rows are built: the node count depends on how many rows each task was
     * added to. For example, a predecessor shown in 2 rows and a successor in 3 rows get 6 nodes.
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
            // A later dependency with the same row index replaces the map entry.
            dependencyGeometries.put(new Integer(rowIndex), dependencyGeometry);
        }
    }
    
    /**
     * Registers every segment of the task under its table index and creates its geometry for this
     * row. A segment shown in several rows keeps one map entry, the last row processed.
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
	
	        dependencyHits.put(new Integer(tableIndex), task);
	        segmentsByIndex.put(new Integer(tableIndex), segment);
	
	     	// The returned index identifies the segment's cell in the series cell info and is what
	     	// the pick maps select by.
	     	int index = computeSeriesCellInfo(rowIndex, tableIndex);
	     	
	        TaskSegmentGeometry segmentGeometry = new TaskSegmentGeometry(index, segment);
	        
	        rowGeometry.addGeometry(tableIndex, segmentGeometry);
	         
	        segment.addGeometry(rowIndex, segmentGeometry);
	        
	        // Hashtable rejects null keys, so milestones, which have no bar node, and segments
	        // without progress, which have no progress node, must not be put here.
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
     * Creates one row per entry of the given task ID column, in column order. Unknown IDs still
     * produce an empty row, while null-masked entries produce none.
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
                // A column whose values cannot be read as the task table's ID type throws
                // ComponentException code 6.
                ids = new ArrayString(taskIds.getValues());
            }
            catch(Throwable e)
            {
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, 
                    6,   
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
                    6,   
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
     * With no task ID column, the row index is the task's position in the table. Both counts use
     * the segment count.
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
     * Returns false only when neither the input field nor the task table is connected. Properties
     * are validated before the tasks are reloaded.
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
        if(hasInputField)
        {
            checkProjectTable();   
        }

        if(hasDependencyTable)
        {
            dependencyTable.validateProperties();
        }
        
        // Tasks must be reloaded before rows are built, since rows look tasks up by ID or
        // position.
        TaskTableImpl.reloadTasks(taskTable, hasInputField);
        
        // Row order comes from the input field's task ID column if it is connected, otherwise from
        // the task table's own task ID column, otherwise from table order.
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
        
        // The dependency table is built after the rows, so each task's row count is known when its
        // geometry nodes are sized.
        if(hasDependencyTable)
        {
            dependencyTable.buildDependencyTable(taskTable);
            dependencyTable.markClean();
            buildDependencyGeometry();
        }
        
        taskTable.markClean();
        return true;
    }
}
