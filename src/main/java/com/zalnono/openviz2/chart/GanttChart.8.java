package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import java.util.Date;

public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
    //  Copyright notice.
    private static final String copyrightNotice = "Copyright 1997-2003 Example Vendor";
    private static final String productCode = "OV241/40419";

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
    private AttributeNumber _barHeight2;
    private AttributeBoolean _showBorder;
    private AttributeEnum _arrowDir;
    private AttributeEnum _connectStyle;
    private AttributeBoolean _showLabels;
    private AttributeBoolean _keepOriginalAspectRatio;
    private AttributeEnum _milestoneStyle;
    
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
     * A fixed-size list whose entries are addressed only by row index. Tag lookup is not supported
     * and throws an Error.
     */
    private static class SimpleList implements CollectionBase
    {
        private Object[] _entries;
        private int _num;        
        public SimpleList(int num)
        {
            _entries = new Object[num];
            _num = num;
        }
        
        /**
         * An index out of range returns null rather than throwing. A null entry at a valid index
         * looks the same to the caller.
         */
        public Object getEntry(int i)
        {
            if ((i < 0) || (i >= _num))
                return null;
            return _entries[i];
        }
        
        public Object getEntry(String tag)
        {
            throw new Error("not implemented");
        }
        
        /**
         * No range check here, so an index outside 0..num-1 throws ArrayIndexOutOfBoundsException.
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
    }    
    
	/////////////////////////////////////////////////////////////////////////////////
	//
	// TaskTable Implementation
	//
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Task Table implementation class.
     */
    private static class TaskTableImpl extends TableBase implements IGanttChartTaskTable
    {
        private AttributeNumber _startIndex;
        private AttributeNumber _endIndex;
        private AttributeNumber _taskIDIndex;
        private AttributeNumber _rowIndex;
        private AttributeNumber _progressIndex;
        private AttributeNumber _progressColorIndex;

        private CollectionBase _taskList;

        /**
         * Field initializers run after super(parent) returns, so this uses the _parent left by the
         * TableBase constructor.
         */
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
            // This attribute backs getTaskColorIndex and setTaskColorIndex.
            _rowIndex = new AttributeNumber("taskColorIndex");
            _progressIndex = new AttributeNumber("progressIndex");
            _progressColorIndex = new AttributeNumber("progressColorIndex");

            _labelTemplate = new TemplateAttributes(this);
            _imageMapTemplate = new TemplateAttributes(this);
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
         * An unchanged value returns early, so no update is requested.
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

        /**
         * Returns null while the attribute is UNSET, which the is...Set checks elsewhere rely on
         * to treat the column as off.
         */
        synchronized public Integer getTaskIDIndex()
        {
            if (_taskIDIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return (null);
            return new Integer(_taskIDIndex.getValue().intValue());
        }

        /**
         * Null turns the column off by resetting the attribute to UNSET. A value equal to the
         * current one is ignored, so sendUpdateNeeded fires only on a real change. The other
         * optional index setters follow the same rule.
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
            if (!isDirty())
                return;
            // A missing input field is reported with code 1, and every out-of-range index with
            // code 5.
            if (!validateInputField())
                throwException(ExceptionTypeEnum.COMPONENT, 
                               1, 
                               "Task table must be specified.");
                               
            // Verify start, end indices
            int numNodes = _tableFieldAdapter.getNumNodeData();
            int idx = getStartIndex();
            if ((idx < 0) || (idx >= numNodes))
                throwException(ExceptionTypeEnum.COMPONENT, 
                               5, 
                               "Task Table: Invalid Start Index.");
            idx = getEndIndex();
            if ((idx < 0) || (idx >= numNodes))
                throwException(ExceptionTypeEnum.COMPONENT, 
                               5, 
                               "Task Table: Invalid End Index.");
                               
            // If progress index is not set, then progress color index is ignored.
            if (isProgressIndexSet())
            {
                idx = getProgressIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   5, 
                                   "Task Table: Invalid Progress Index.");
                if (isProgressColorIndexSet())
                {
                    idx = getProgressColorIndex().intValue();
                    if ((idx < 0) || (idx >= numNodes))
                        throwException(ExceptionTypeEnum.COMPONENT, 
                                       5, 
                                       "Task Table: Invalid Progress Color Index.");
                }
            }
            if (isTaskIDIndexSet())
            {
                idx = getTaskIDIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   5, 
                                   "Task Table: Invalid TaskID Index.");
            }
            if (isTaskColorIndexSet())
            {
                idx = getTaskColorIndex().intValue();
                if ((idx < 0) || (idx >= numNodes))
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   5, 
                                   "Task Table: Invalid Task Color Index");
            }

        } //  function validateProperties
        
        /**
         * Progress values must convert to doubles. When no progress index is set, both fields are
         * nulled, so stale values from an earlier update cannot be used.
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
                                   6, 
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
         * Inverts the normalisation from computeDateCoordinates: coord 0 gives _minCoord and coord
         * 1 gives _maxCoord. For example, with a minimum of 1000 and a maximum of 5000, 0.5 gives
         * 1000 + 0.5 * 4000 = 3000 ms. The cast truncates toward zero. For numerical or
         * axis-mapped input, loadCoordinates leaves both bounds at 0, so every coordinate maps to
         * a Date at 0 ms.
         */
        public Date mapCoordinateToDate(double coord)
        {
            long millis = _minCoord + 
                (long) (coord * (_maxCoord - _minCoord));
            Date d = new Date(millis);
            return (d);
        }

        private void computeDateCoordinates(DataArrayAdapter startAdapter, DataArrayAdapter endAdapter)
        {
            // With no rows, empty coordinate arrays are stored, the adapters' masks are kept, and
            // _minCoord and _maxCoord stay at the 0 set by loadCoordinates.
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
                // The start date is checked before the end date, so a row with both dates null
                // flags only the start side. The second pass uses the same order, which means nm2
                // is only written when endHasNullMasks forced it to exist.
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

                    // Normalises each date to the span of all dates. For example, with minTime
                    // 2000 ms and maxTime 10000 ms, a start of 2000 maps to 0.0 and an end of 6000
                    // maps to 0.5. Rows skipped above keep whatever the new arrays hold.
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
            
            // A connected axis map takes priority. Both columns go through it whatever their type,
            // and the result is always treated as double coordinates.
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
                                   6, 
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
                                   6, 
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
                                   6, 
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
                                   6, 
                                   "Task Table: coordinates returned by inputValueAxisMap must be " +
                                    "of numerical type");
                }           

                _coordinateType = double.class;
                
            }
            else
            {
                // Without an axis map, a date column cannot be paired with a numerical one. If
                // both are dates, they are normalised to 0..1 through computeDateCoordinates.
                if (((dc1 == Date.class) && (dc2 != Date.class)) || 
                    ((dc2 == Date.class) && (dc1 != Date.class)))
                {
                    throwException(ExceptionTypeEnum.COMPONENT, 
                                   6, 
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
                                       6, 
                                       "Task Table: values specified by startIndex must be either of date or numerical type.");
                    }                
                    try
                    {
                        _endValues = new ArrayDouble(endAdapter.getValues());
                    }
                    catch (Throwable e)
                    {
                        throwException(ExceptionTypeEnum.COMPONENT, 
                                       6, 
                                       "Task Table: values specified by endIndex must be either" +
                                        " of date or numerical type.");
                    }
                    _startNullMask = startAdapter.getNullMask();                
                    _endNullMask = endAdapter.getNullMask();
                }
                // Records whether coordinates came from dates, so callers can tell whether
                // mapCoordinateToDate applies.
                _coordinateType = (dc1 == Date.class) ? Date.class : double.class;
            }
        }

        private void loadAttributeArrays(IAxisMap axisMap)
        {
            loadCoordinates(axisMap);
            loadProgressValues();
            // The progress color column is loaded only when progress is also set, matching
            // validateProperties, which ignores the color index otherwise.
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
         * Called after tasks are built, so the chart holds no column data between updates.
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

        /**
         * The keywords are bound to the current column indices, so they are reloaded on every
         * update in case an index changed. Progress is bound only when its index is set.
         */
        private void loadTemplateKeywords(TemplateAttributes ta)
        {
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
            loadTemplateKeywords(_imageMapTemplate);
            loadTemplateKeywords(_labelTemplate);
            // inputValueAxisMap is an optional connector; it is resolved only if connected.
            IAxisMap axisMap = null;
            // A failure while obtaining the axis map is swallowed, and tasks are then built as if
            // no map were connected.
            if (_inputValueAxisMap.isConnected())
            {                
                // The axis map stays null if it cannot be obtained from the connected source.
                try
                {
                    axisMap = _inputValueAxisMap.getSource().getAxisMap();
                }
                catch (Throwable exc)
                {
                    axisMap = null;
                }           
            }
            // The old list is dropped before rebuilding, so a throwException raised during loading
            // leaves no task list from earlier data.
            _taskList = null;
      
            // Without an axis map the layout flag is cleared. With one, the first two values of
            // the coordinate extents become the X and Y pick offsets.
            if (axisMap == null)
                GanttChart.setLayoutDirty(_parent, false);
            else
            {
                ArrayFloat points = axisMap.getCoordinateExtents();
                GanttChart.setPickOffsetX(_parent, points.getValue(0));
                GanttChart.setPickOffsetY(_parent, points.getValue(1));
                GanttChart.setLayoutDirty(_parent, true);
            }
            
            // All column arrays must be loaded before tasks are built. clearArrays afterwards
            // releases them, since they are only needed while building. _minCoord and _maxCoord
            // are kept for mapCoordinateToDate.
            loadAttributeArrays(axisMap); 
            if (_taskIdValues == null)
                createTasksWithoutIds();
            else
                loadTaskIds(stop);

            clearArrays();   
        }
        
        /**
         * The caller must pass a row index valid for the loaded start and end arrays. Progress and
         * color columns are read only when their indices are set, because their arrays are null
         * otherwise.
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
                // A one-element index array extracts just this row's color value and mask as
                // arrays, in the form setTaskColor and setProgressColor take.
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
                // Templates are evaluated for this row, so labels and image-map strings follow row
                // order and not task IDs.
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
         * String ID columns are used as they are. Any other type must convert to integers, or a
         * component exception is raised. _taskIdType is recorded only after the tasks are built.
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
                                   6, 
                                   "Task Table: values specified by TaskIdIndex must be either of string or integer type.");
                }                
                buildTasks(intTaskIdValues, stop);
                _taskIdType = Integer.TYPE;
            }
                    
        }
        
        /**
         * Builds one task per row, named by its row index (row 3 gives "3"). A row with a null
         * start, end or, when set, progress value gets a null entry. That keeps list positions
         * equal to row indices, and _numTaskSegments counts those null rows too.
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
            _taskList = list;
            _taskIdType = Integer.TYPE;
            _numTaskSegments = count;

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

    } //  class TaskTable

} // class GanttChart
