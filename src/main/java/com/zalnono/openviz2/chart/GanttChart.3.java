package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
	// static fields
	private static final String copyrightNotice = "Copyright 1997-2003 Example Vendor";
	private static final String productCode = "OV241/40419";

    // Project table input
    private FieldSourceProxy m_projectTable;
    private ValueAxisMapSource valueAxisMapSource;

    // GanttChart component attributes
    private AttributeEnum chartType;
    private AttributeNumber taskIDIndex;
    private AttributeEnum labelFiltering;
    private AttributeBoolean showDependencies;
    private AttributeEnum taskStyle;
    private AttributeEnum progressStyle;
    private AttributeBoolean showProgress;
    private AttributeBoolean keepOriginalAspectRatio;
    private AttributeEnum dependencyStyle;
    private AttributeMatrix4x4 progressBarMatrixAttribute;
    private AttributePointFloat3 origin;
    private AttributeColor taskColor;
    private LabelProperties labelProperties;
    private TextAndFontAttributes textAttributes2;

    // Data member for all sub geometry
    private DependencyTableImpl dependencyTable;
    private ResourceTableImpl resourceTable;
    private TaskTableImpl taskTable;
    private FieldAdapter fieldAdapter;
    private IDataArrayCollection dataArrayCollection;
    private ShapeBuilder shapeBuilder;
    private GeometryBuilder.PickMap labelPickMap;

    /**
     * Returns false, with nothing rebuilt, when none of the project, task or resource tables is
     * connected; a dependency table alone is not enough. Properties are validated before any
     * rebuild. Tasks are reloaded first because resources and dependencies are built from
     * taskTable. Tables are marked clean only after every build step has returned.
     */
    private boolean updateTables() 
    {
        boolean projTbl = m_projectTable.isConnected();
        boolean taskTbl = taskTable.isConnected();
        boolean resourceTbl = resourceTable.isConnected();
        boolean depTbl = dependencyTable.isConnected();

        if (!projTbl && !taskTbl && !resourceTbl)
        {
            return false;
        }

        // Throws when the project table is not connected. A task or resource table without a
        // project table therefore ends in an exception, not in false.
        checkProjectTable();

        taskTable.validateProperties();
        resourceTable.validateProperties();
        if (depTbl)
        {
            dependencyTable.validateProperties();
        }

        TaskTableImpl.reloadTasks(taskTable, projTbl);
        resourceTable.buildResourceTable(taskTable);
        buildResourceRows();

        // Dependency data and geometry are rebuilt only while a dependency table is connected.
        if (depTbl)
        {
            dependencyTable.buildDependencyTable(taskTable);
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
        if (!m_projectTable.isConnected())
        {
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                    3, "Project table must be specified." );
        }

        IField field = m_projectTable.getSource().getField();
        
        if (field == null)
        {
            throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                    3, "Project table must be specified." );
        }

        // The adapter and node data collection are replaced on each check, so they always follow
        // the current field.
        fieldAdapter = new FieldAdapter(field);
        dataArrayCollection = field.getNodeDataCollection();

        GanttChartTypeEnum type = this.getType();
        int numNodeData = fieldAdapter.getNumNodeData();

        // Only the index matching the chart type is checked, and it must lie in [0, number of node
        // data). For example, with 3 node data arrays the allowed indices are 0 to 2.
        if (type == GanttChartTypeEnum.TASK)
        {
            int taskId = this.getTaskIDIndex();
            if (taskId < 0 || taskId >= numNodeData)
            {
                throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                        5, "Project Table: Invalid TaskId Index. ");
            }
        }
        else
        {
            int resourceId = this.getResourceIDIndex();
            if (resourceId < 0 || resourceId >= numNodeData)
            {
                throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                        5, "Project Table: Invalid ResourceId Index. ");
            }
        }
    }

    /**
     * Read as the low and high ends of the value range. Their difference sets the size of the
     * insets, the 2% label shift and the leader scaling.
     */
    private double cachedScaleX;
    private double cachedScaleY;

    // Moves the value back by a small fraction of the range.
    private double insetStart(double start, double end)
    {
        // Returns the second argument moved back by one ten-thousandth of the value range. With a
        // range of 0 to 100 and 40 passed, the result is 39.99.
        double delta = (cachedScaleY - cachedScaleX)*0.0001;
        double t_start;
        t_start = end - delta;
        return (t_start);
    }

    // Moves the end away from the start by a small fraction of the range when both are equal.
    private double insetEnd(double start, double end)
    {
        // The value changes only when the two arguments compare equal under Common.isEqual. It is
        // then pushed one ten-thousandth of the range away, so a span that would have no width
        // keeps one. With a range of 0 to 100 and both values 50, the result is 50.01.
        double delta = (cachedScaleY - cachedScaleX)*0.0001;
        if(Common.isEqual(end,start))
        {
            if(end < start)
                end -= delta;            
            else 
                end += delta;            
        }
        return (end);
    }

    private GeometrySceneNode milestoneGeometry;
    private GeometryBuilder.PickMap milestonePickMap;
    private GeometrySceneNode labelGeometry;
    private AttributeMatrix4x4 barInverseMatrix;
    private Hashtable rowGeometries;

    private void updateGeometry()
    {
        String svgTag = null;
        String taskID = null;
        int segIndex = 0;
        int hasImageMap = 0;
        String imgMap = null;

        AxisOrderEnum axisOrder = (AxisOrderEnum)(super._getAxisOrder().getValue());

        if(keepOriginalAspectRatio.getValue())
            super.restoreOriginalAspectRatio();
        else
            super.keepCurrentAspectRatio();

        // Milestones from every row accumulate in this builder. Its field and pick map are taken
        // once, after all rows are done.
        shapeBuilder = new ShapeBuilder();
        shapeBuilder.setAxisOrder(axisOrder);

        // If task color is not set by user,  create one with default color. 
        if (taskColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            // Marked CALCULATED rather than SET_BY_USER, so this default is applied again on every
            // update until a user value is set.
            Color col = new Color(0, 0, 0);
            taskColor.setValue(col, AttributeSourceModeEnum.CALCULATED);
        }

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
                    TaskSegmentGeometry geometry = seg.findGeometry(rowIndex);

                    if(seg.isMilestone())
                    {
                        generateMilestone(seg,rowIndex, seg.getStart(), taskID);
                        // add milestone geometry to symbol field
                    }
                    else
                    {
                        imgMap = seg.getImageMapString();
                        // An empty image map string is treated the same as no image map.
                        hasImageMap = (imgMap !=null && imgMap.length()>0) ? 1:0;  
                        double start = seg.getStart();
                        double end = seg.getEnd();
                        // Template values are set before the field is built and reset right after
                        // the tag is read. This way each tag sees only this segment's values.
                        if(svgInterpreter.hasTemplate2())
                            svgInterpreter.setTaskValues(rowIndex,segIndex,taskID,(float)start,(float)end);
                        IField bar = createSegmentField(seg,rowIndex, start, end,false);
                        if(svgInterpreter.hasTemplate2()){
                            svgTag = svgInterpreter.getSVGTagString("taskBar",-1,-1);
                            svgInterpreter.resetTaskValues();
                            geometry.getBarNode().getSceneNodeAttributes().setSVGFormat(svgTag);
                        }
                        if(hasImageMap !=0)
                            geometry.getBarNode().getSceneNodeAttributes().setImageMapArea(imgMap);
                        geometry.getBarNode().setField(bar);
    
                        if(seg.hasProgress())
                        {
                            // Progress is a percentage. For start 10, end 30 and progress 25, the
                            // factor is 0.25 and the progress bar ends at 15.
                            double progress = seg.getProgress() * 0.01;
                            double progressStart = start;
                            double progressEnd = start + (end - start)*progress;
                            // Insets apply only when neither the progress style nor the task style
                            // is RECTANGLE. With rectangles, the progress bar covers its exact
                            // span.
                            if ( (getProgressStyle() != GanttChartStyleEnum.RECTANGLE) && (getTaskStyle() != GanttChartStyleEnum.RECTANGLE) )
                            {
                                progressStart = insetStart(start,progressStart);
                                progressEnd = insetEnd(end,progressEnd);
                            }

                            if(svgInterpreter.hasTemplate2())
                                svgInterpreter.setProgressValues(rowIndex,segIndex,taskID,(float)seg.getProgress());

                            IField progressBar = createSegmentField(seg,rowIndex, progressStart, progressEnd,true);
                            if(svgInterpreter.hasTemplate2()){
                                svgTag = svgInterpreter.getSVGTagString("progressBar",-1,-1);
                                svgInterpreter.resetProgressValues();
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

        milestoneGeometry.setField(shapeBuilder.getField());
        milestonePickMap = shapeBuilder.getPickMap();
        // Cleared so no later call can add shapes to the milestone field already taken.
        shapeBuilder = null;

        // The matrix stays identity unless all three scales are non-zero. For scales 2, 4 and 1
        // the diagonal becomes 0.5, 0.25 and 1.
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
            matrix.setValue( 0, 0, 1.0 / x );
            matrix.setValue( 1, 1, 1.0 / y );
            matrix.setValue( 2, 2, 1.0 / z );
        }

        barInverseMatrix.setMatrix(matrix);
        progressBarMatrixAttribute.setMatrix(matrix);
    }

    //  Helper function for co-ordinate rotation 
    private Matrix4x4 axisOrderMatrix(AxisOrderEnum axisOrder)
    {
        // Each array holds 16 values with exactly one 1 in every row and column, so the matrix
        // only reorders coordinates and never scales them. Orders other than the six listed return
        // null.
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

        // Divides by the larger scale of the two axes the axis order puts in the chart plane. For
        // XYZ with scales 2, 4 and 1, the result is 0.5, 1 and 0.25.
        matrix = Matrix4x4.createScale(scaleX/maxScale, scaleY/maxScale, scaleZ/maxScale);

        return matrix;
    }

    /**
     * Takes the reciprocal of each diagonal scale, so 0.5, 1 and 0.25 become 2, 1 and 4. All three
     * scales must be non-zero.
     */
    private Matrix4x4 invertScale(Matrix4x4 matrix)
    {

        return Matrix4x4.createScale(1.0/matrix.getXScale(), 1.0/matrix.getYScale(), 1.0/matrix.getZScale());
    }

    /**
     * Uses the first value of bound element 1 as the height and applies it uniformly before the
     * glyph scale adjustment.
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
     * Scales the origin by half the adjusted height and returns the component along the value
     * axis. If the adjusted scale is 2 in every component, origin (0, 1, 0) gives 1 for XYZ.
     * Orders not listed return 0.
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
     * symbolIds, labels, locations and rowIndex are parallel arrays: entry i of each describes the
     * same label, so they must always grow together. Segments whose label is null or empty get no
     * entry.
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

        double dim = cachedScaleY - cachedScaleX;
        Enumeration em0 = rowGeometries.elements();
        while(em0.hasMoreElements())
        {
            RowGeometry geometry = (RowGeometry)em0.nextElement();
            row =  geometry.getRowIndex();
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
                        symbolId = computeSeriesCellInfo(row,seg);
                        symbolIds.pushBack(symbolId);

                        labels.pushBack(labelStr);
                        // The point is built as (row start, value position, row stop) and is
                        // reordered by the axis matrix afterwards.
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

        // One label with tags switches the whole layout to FORMATTED_TEXT, so the scan stops at
        // the first match.
        DataTagEnum type = DataTagEnum.SIMPLE_TEXT;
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

        Matrix4x4 transformMatrix  = computeScaleMatrix();
        Matrix4x4 inverseMatrix = invertScale(transformMatrix);
        // The same combined matrix transforms both the label points and the leader directions, so
        // the two stay aligned.
        transformMatrix = transformMatrix.multiply(axisMatrix);

        for(int i =0; i < numLabels;i++)
        {
            PointFloat3 loc = locations.getValue(i);
            // The transform is done in place, so the stored location is overwritten with the
            // transformed point.
            transformMatrix.transform(loc, loc);
            layout.addText(symbolIds.getValue(i),loc,labels.getValue(i));
        }

        layout.setTextMode( (TextModeEnum)(textAttributes2.getTextMode().getValue()) );
        layout.setTextDataTag(type);

        layout.setLeaderStyle(2);
        
        layout.setLabelFiltering((LabelFilteringEnum)labelFiltering.getValue());
        // symbolType is a bit set: 1 is always on, 4 adds backgrounds, 2 adds borders and 8 adds
        // leaders. For example, backgrounds plus leaders give 1|4|8 = 13.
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
        // Adds 2% of the value range to the first offset component. For example, a range of 0 to
        // 100 adds 2.
        double yDelta = (cachedScaleY - cachedScaleX)*0.02; // 2% of the range.
        offset.setValue(0,offset.getValue(0) + (float)yDelta); 
        ArrayPointFloat3 leaderDirection = new ArrayPointFloat3(new Dimensions(numLabels));
        boolean showLeaders = labelProperties.getShowLabelLeaders();
        if(showLeaders)
        {
            symbolType |= 8;
        }
        
        // Leader direction per label: offset component 0 is scaled by half the row cell's first
        // extent, component 1 by the value range, and component 2 by half the second extent. The
        // first two results then trade places in the point. For example, offset (1, 0.1, 0), a
        // half extent of 0.5 and a range of 100 give (10, 0.5, 0) before the transform.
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

        // Only the three orders that swap exactly two axes (YXZ, XZY and ZYX) set flip, because
        // each of them mirrors the handedness of the coordinate frame.
        boolean flip = (axisOrder==AxisOrderEnum.YXZ || axisOrder==AxisOrderEnum.XZY || axisOrder==AxisOrderEnum.ZYX)?true:false;

        // The inverse scale is pushed only for the duration of the layout call. labelMatrix gets
        // the same inverse so the label geometry cancels the chart scale when drawn.
        context.pushMatrix(inverseMatrix);
        layout.layoutOnPoints(context, new Matrix4x4(super._getMatrix().getMatrix()), flip, false,
                labelFiltering.getValue() !=LabelFilteringEnum.NONE);
        context.popMatrix();
        ShapeBuilder builder = layout.getBuilder(symbolType,null,false);
        // With no builder, labelGeometry, labelMatrix and labelPickMap keep their earlier values.
        if(builder != null)
        {
            labelGeometry.setField(builder.getField());
            labelMatrix.setMatrix( inverseMatrix );
            labelPickMap = builder.getPickMap();
        }
    }

    // Collects the points produced for the given start, end and size into a new array.
    private ArrayPointFloat3 buildConnectorPoints(PointFloat3 start, PointFloat3 end, PointFloat2 size)
    {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
        appendConnectorPoints(start, end, size, points);
        return points;
    }

    private AttributeMatrix4x4 labelMatrix;
    /**
     * One interpreter serves every segment, so its task and progress values must be reset after
     * each use.
     */
    private GanttChartSVGTemplateInterpreter svgInterpreter = 
        new GanttChartSVGTemplateInterpreter("GanttChart");

    // Helper class to organize segment geometry.
    private static class RowGeometry
    {
        /**
         * rowIndex is fixed at construction, and tasks and geometries only grow through the add
         * methods.
         */
        private int rowIndex;
        private Vector tasks;
        private Vector geometries;
        private GanttChart chart;

        public RowGeometry(GanttChart chart, int row)
        {
            this.rowIndex = row;
            tasks = new Vector();
            geometries = new Vector();
            this.chart = chart;
        }

        /**
         * Clears the row links held by each task but keeps this row's own task list.
         */
        public void clearRowsFromTasks()
        {
            Enumeration em = this.tasks.elements();
            while(em.hasMoreElements())
            {
                Task task = (Task)em.nextElement();
                task.clearRows();
            }
        }

        public int getRowIndex()
        {
            return rowIndex;
        }

        public void addTask(Task task)
        {
            this.tasks.add(task);
        }

        /**
         * Only bar and progress nodes enter the scene graph, because milestones go into the shared
         * milestone field instead. The progress node is added only when it was created.
         */
        public void addGeometry(int seg, TaskSegmentGeometry geometry)
        {
            this.geometries.add(geometry);
            // add TaskSegmentGeometry nodes into the scene graph.
            if(!geometry.isMilestone2())
            {
                chart.getTaskGroup().addChild(geometry.getBarNode());
                if(geometry.getProgressNode() != null )
                    chart.getProgressGroup().addChild(geometry.getProgressNode());
            }
        }

        public Vector getTasks()
        {
            return this.tasks;
        }

        public Vector getGeometry()
        {
            return this.geometries;
        }
    }

    // Helper class to track geometry nodes within a task segment.
    private static class TaskSegmentGeometry
    {
        private GeometrySceneNode barNode;
        private GeometrySceneNode progressNode;
        private int index;
        private boolean milestone;

        /**
         * Nodes follow the segment's milestone and progress state at construction. A milestone
         * gets no nodes, and the getters return null for any node not created.
         */
        public TaskSegmentGeometry(int num, TaskSegment segment)
        {
            index = num;
            milestone = segment.isMilestone();

            if(!milestone)
            {
                barNode = new GeometrySceneNode(null);
                if(segment.hasProgress())
                    progressNode = new GeometrySceneNode(null);
            }
        }

        GeometrySceneNode getBarNode()
        { return barNode; }

        GeometrySceneNode getProgressNode()
        { return progressNode; }

        int getIndex()
        { return index;}

        boolean isMilestone2()
        { return milestone;}
    }


}
