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

    /**
     * The field names in this block do not match the attributes they hold, so go by the attribute
     * name in the constructor. This field holds the "type" attribute (GanttChartTypeEnum, default
     * TASK) that getType and setType use.
     */
    private AttributeEnum bevelStyle;
    /**
     * This holds the "taskIDIndex" attribute, an integer column index that defaults to 0. It is
     * not a height.
     */
    private AttributeNumber barHeight;
    /**
     * This holds the "resourceIDIndex" attribute, an integer column index that defaults to 0.
     */
    private AttributeNumber barSpacing;
    /**
     * This holds "bevelQuality", which defaults to 2.
     */
    private AttributeNumber bevelQualityAttribute;
    /**
     * This holds "bevelStyle" (BevelStyleEnum, default NONE), which getBevelStyle and
     * setBevelStyle use.
     */
    private AttributeEnum barStyle;
    /**
     * This holds "bevelWidth", which defaults to 0.1. setBevelWidth only stores values in [0,1].
     */
    private AttributeNumber barHeightFactor;

    /**
     * This holds "labelFiltering", which defaults to LabelFilteringEnum.NONE.
     */
    private AttributeEnum progressStyle;
    /**
     * This holds "progressScale", which defaults to 0.5. It is exposed as getProgressWidthScale
     * and setProgressWidthScale.
     */
    private AttributeNumber rowHeight;
    /**
     * This holds "progressDepthScale", which defaults to 1.1.
     */
    private AttributeNumber barHeight2;

    private AttributeBoolean showBorder;
    /**
     * This holds "taskStyle", which defaults to GanttChartStyleEnum.RECTANGLE.
     */
    private AttributeEnum dependencyArrowMode;
    /**
     * This holds "progressStyle", which defaults to GanttChartStyleEnum.RECTANGLE.
     */
    private AttributeEnum dependencyStyle;
    /**
     * This holds "showArrows", which defaults to false. It is read by getShowArrows and
     * setShowArrows.
     */
    private AttributeBoolean showLabels;
    /**
     * This holds "preserveAspectRatio", which defaults to true.
     */
    private AttributeBoolean keepOriginalAspectRatio;
    /**
     * This holds "axisOrder", an inheritable AxisOrderEnum that defaults to XYZ.
     */
    private AttributeEnum milestoneStyle;

    /**
     * All three matrix attributes are named "matrix", but each one sits on a different node. This
     * one is on the task bar group, the next on the progress bar group, and the third on the task
     * label geometry, so setting one never replaces another.
     */
    private AttributeMatrix4x4 barInverseMatrix;
    private AttributeMatrix4x4 progressBarMatrixAttribute;
    private AttributeMatrix4x4 labelMatrix;

    /**
     * This holds "glyphSize" and is attached only to the milestone geometry node.
     */
    private AttributePointFloat3 origin;

    // surface attributes
    private AttributeColor backgroundColor;
    /**
     * This colour map and backgroundColor (the "surfaceColor") are both attached to the task bar
     * group.
     */
    private AttributeDataMap colorMap;

    /**
     * This is the progress bar group's "surfaceColor", not the task bars' colour.
     */
    private AttributeColor taskColor;
    private AttributeDataMap progressBarColorMapAttribute;

    /**
     * Milestones are coloured through "pointColor", not "surfaceColor".
     */
    private AttributeColor milestoneColor;
    private AttributeDataMap milestoneColorMap;

    // text attributes
    private LabelProperties labelProperties;              // for labels we use LabelProperties here.
    /**
     * These text attributes are bound to barGeometry's attribute list, which is the task label
     * node.
     */
    private TextAndFontAttributes textAttributes2;

    private Matrix4x4 chartMatrix;

    // input tables
    private DependencyTableImpl dependencyTable;
    private ResourceTableImpl resourceTable;
    private TaskTableImpl taskTable;

    private FieldAdapter fieldAdapter;
    private MeshAdapter meshAdapter;
    private IDataArrayCollection dataArrayCollection;

    // general variables
    private double cachedScaleX;
    private double cachedScaleY;
    private float pickOffsetX;
    private float pickOffsetY;

    private CurrencyFormat currencyFormat;
    private boolean inputValid;
    private boolean rebuildNeeded;
    private boolean sceneBuilt;

    // the groups in the scene graph
    private GroupSceneNode taskBarGroup;
    private GroupSceneNode progressBarGroup;
    private GroupSceneNode dependencyGroup;
    private GeometrySceneNode milestoneGeometry;
    /**
     * This node carries the task labels; getTaskLabelSceneNode returns it.
     */
    private GeometrySceneNode barGeometry;

    private ShapeBuilder shapeBuilder;

    private int rowCount;
    private int segmentCount;

    // local cache
    private Hashtable rowGeometries;
    private Hashtable segmentsByIndex;
    private Hashtable dependencyHits;
    private Hashtable taskIDToRow;
    private Hashtable dependencyGeometries;
    private Hashtable barIndexInfo;
    private Hashtable milestoneCache;

    private GeometryBuilder.PickMap taskPickMap;
    private GeometryBuilder.PickMap dependencyPickMap;

    // SVGInterpreter
    private GanttChartSVGTemplateInterpreter svgInterpreter =
        new GanttChartSVGTemplateInterpreter( "GanttChart" );

    /**
     * Describes one picked item. Fields that the chosen constructor does not set stay 0. A
     * dependency hit therefore reports row and segment 0, and a task hit reports dependency 0.
     * Check getSelectedType before using an index.
     */
    static private class SelectedItemInfo
    {
        private GanttChartSelectedTypeEnum selectedType;
        private int rowIndex;
        private int segmentIndex;
        private int dependencyIndex;

        public SelectedItemInfo()
        {
            // The no-argument form means nothing was hit.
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

    private boolean layoutDirty = false;

    public GanttChart()
    {
        this( "GanttChart" );
    }

    /**
     * The order of steps below matters. Attributes are created before they are added to a list.
     * Tables exist before their input sources are registered. Scene nodes exist before attributes
     * are attached to them.
     */
    public GanttChart( String name )
    {
        super( name, false );
        // The chart type is fixed to STACK for every Gantt chart.
        _getChartType().setValue( ChartTypeEnum.STACK );
        inputField = new FieldSourceProxy( this, "inputField" );
        _addInputDataSource( inputField );
        valueAxisMapSource = new ValueAxisMapSource( this );
        _addOutputDataSource( valueAxisMapSource );
        AttributeList attributeList = getAttributeList();
        // The inherited width, depth, cell size and matrix attributes go on the list before this
        // class's own attributes.
        attributeList.addAttribute( _getWidthScale() );
        attributeList.addAttribute( _getWidthOffset() );
        attributeList.addAttribute( _getDepthScale() );
        attributeList.addAttribute( _getRectilinearCellSize() );
        attributeList.addAttribute( _getMatrix() );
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
        // A new chart starts with no valid input, a rebuild pending and no scene built.
        inputValid = false;
        rebuildNeeded = true;
        dependencyTable = new DependencyTableImpl( this );
        resourceTable = new ResourceTableImpl( this );
        taskTable = new TaskTableImpl( this );
        // The task table registers two sources: its field and its value axis map.
        _addInputDataSource( dependencyTable.getInputFieldSource() );
        _addInputDataSource( resourceTable.getInputFieldSource() );
        _addInputDataSource( taskTable.getInputFieldSource() );
        _addInputDataSource( taskTable.getInputValueAxisMapSource() );
        taskBarGroup = new GroupSceneNode();
        progressBarGroup = new GroupSceneNode();
        dependencyGroup = new GroupSceneNode();
        milestoneGeometry = new GeometrySceneNode( null );
        barGeometry = new GeometrySceneNode( null );
        // Children are added in this order: task bars, progress bars, milestones, labels,
        // dependency lines.
        addChild( taskBarGroup );
        addChild( progressBarGroup );
        addChild( milestoneGeometry );
        addChild( barGeometry );
        addChild( dependencyGroup );
        barInverseMatrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        progressBarMatrixAttribute = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        labelMatrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE, true );
        taskBarGroup.getAttributeList().addAttribute( barInverseMatrix );
        progressBarGroup.getAttributeList().addAttribute( progressBarMatrixAttribute );
        barGeometry.getAttributeList().addAttribute( labelMatrix );
        // This runs only after all three matrix attributes are attached to their nodes.
        updateMatrices();
        labelProperties = new LabelProperties();
        labelProperties.attach( this );
        // Label text and font attributes live on the label node, not on the chart itself.
        textAttributes2 = new TextAndFontAttributes( barGeometry.getAttributeList() );
        origin = new AttributePointFloat3( "glyphSize", AttributeBehaviorModeEnum.INHERITABLE, true );
        milestoneGeometry.getAttributeList().addAttribute( origin );
        backgroundColor = new AttributeColor( "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE );
        taskBarGroup.getAttributeList().addAttribute( backgroundColor );
        colorMap = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        taskBarGroup.getAttributeList().addAttribute( colorMap );
        taskColor = new AttributeColor( "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE );
        progressBarGroup.getAttributeList().addAttribute( taskColor );
        progressBarColorMapAttribute = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        progressBarGroup.getAttributeList().addAttribute( progressBarColorMapAttribute );
        milestoneColor = new AttributeColor( "pointColor", AttributeBehaviorModeEnum.INHERITABLE );
        milestoneGeometry.getAttributeList().addAttribute( milestoneColor );
        milestoneColorMap = new AttributeDataMap( "colorMap", AttributeBehaviorModeEnum.INHERITABLE, true );
        milestoneGeometry.getAttributeList().addAttribute( milestoneColorMap );
        sceneBuilt = false;
        // The dispatcher is set last, once every attribute and scene node exists.
        _setDispatcher( new SimpleDispatcher( this ) );
        // The lookup caches start empty and are filled when the scene is built.
        rowGeometries = new Hashtable<>();
        segmentsByIndex = new Hashtable<>();
        dependencyHits = new Hashtable<>();
        taskIDToRow = new Hashtable<>();
        dependencyGeometries = new Hashtable<>();
        barIndexInfo = new Hashtable<>();
        milestoneCache = new Hashtable<>();
    }

    /**
     * setSource and connect are two separate ways to attach the input field, and both go through
     * the same proxy.
     */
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
        return (GanttChartTypeEnum) bevelStyle.getValue();
    }

    public final synchronized void setType( GanttChartTypeEnum type )
    {
        // Every setter below returns early when the value is unchanged, so no update is triggered.
        // Changes to type, taskIDIndex and resourceIDIndex call sendUpdateNeeded. Display
        // attributes call invalidate instead.
        if ( getType() == type )
            return;
        bevelStyle.setValue( type );
        sendUpdateNeeded();
    }

    public synchronized int getTaskIDIndex()
    {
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
     * This has no equality check, so sendUpdateNeeded runs even when the same source is set again.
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
        return bevelQualityAttribute.getValue().intValue();
    }

    public synchronized void setBevelQuality( int quality )
    {
        if ( getBevelQuality() == quality )
            return;
        bevelQualityAttribute.setValue( new Integer( quality ) );
        invalidate();
    }

    public final BevelStyleEnum getBevelStyle()
    {
        return (BevelStyleEnum) barStyle.getValue();
    }

    public final void setBevelStyle( BevelStyleEnum style )
    {
        if ( getBevelStyle() == style )
            return;
        barStyle.setValue( style );
        invalidate();
    }

    public final double getBevelWidth()
    {
        return barHeightFactor.getValue().doubleValue();
    }

    /**
     * The equality test comes before the range test, so re-setting the current value never throws.
     * The bounds are inclusive: 0.0 and 1.0 are accepted, while 1.5 or -0.1 throws
     * E_INVALID_BEVELWIDTH and leaves the stored value unchanged.
     */
    public final void setBevelWidth( double width )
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
        return ( ( (Boolean) showBorder.getValue() ).booleanValue() );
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
        return ( (Boolean) showLabels.getValue() ).booleanValue();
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
        return ( (Boolean) keepOriginalAspectRatio.getValue() ).booleanValue();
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
        // The chart updates first so the selection is resolved against the current scene and
        // caches.
        this.updateIfNeeded();

        SelectedItemInfo info =
            findSelectedItem( selectionList );

        return info.getSelectedType();
    }

    public final synchronized int getSelectedTaskSegment( ISelectionList selectionList )
    {
        this.updateIfNeeded();

        SelectedItemInfo info =
            findSelectedItem( selectionList );

        // Only task bars, progress bars, milestones and labels belong to a segment. NONE or
        // DEPENDENCY_LINE throws E_INVALID_SELECTION.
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
            findSelectedItem( selectionList );

        // This uses the same accepted types as getSelectedTaskSegment, and a dependency line or an
        // empty hit throws.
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
            findSelectedItem( selectionList );

        // An empty selection (NONE) also throws here, not just a task hit.
        if ( info.getSelectedType() != GanttChartSelectedTypeEnum.DEPENDENCY_LINE )
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_SELECTION,
                "selected item is not part of a valid dependency" );

        return info.getDependencyIndex();
    }

    /**
     * The segment comes first and the row second. getTaskSelectionList takes its index first and
     * its segment second. With no point given, null is passed on.
     */
    public final synchronized ISelectionList getTaskSegmentSelectionList( int segment, int row )
    {
        this.updateIfNeeded();
        return selectSegment( segment, row, null );
    }

    public final synchronized ISelectionList getTaskSegmentSelectionList( int segment, int row, int point )
    {
        this.updateIfNeeded();
        // The point index is boxed so it can be told apart from the null used when no point is
        // given.
        return selectSegment( segment, row, new Integer( point ) );
    }

    public final synchronized ISelectionList getTaskSelectionList( int index, int segment )
    {
        this.updateIfNeeded();
        // With no point given, null is passed on, as in getTaskSegmentSelectionList.
        return selectTask( index, segment, null );
    }

    public final synchronized ISelectionList getTaskSelectionList( int index, int segment, int point )
    {
        this.updateIfNeeded();
        return selectTask( index, segment, new Integer( point ) );
    }

}
