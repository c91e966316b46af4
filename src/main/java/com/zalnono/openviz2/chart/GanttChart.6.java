package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.awt.Color;
import java.util.Vector;

//----------------------------------------------------------------------------
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{

    private static final String copyrightNotice =
        "Copyright 1997-2003 Example Vendor";

    private static final String productCode =
        "OV241/40419";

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
    private AttributeBoolean showDependencies;
    private AttributeEnum dependencyRouting;
    private AttributeEnum timeAxisUnit;
    private AttributeBoolean showProgress;
    private AttributeBoolean showMilestones;
    private AttributeEnum axisOrder;
    private AttributeMatrix4x4 taskBarTransform;
    private AttributeMatrix4x4 progressBarTransform;
    private AttributeMatrix4x4 milestoneTransform;
    private AttributePointFloat3 milestoneOffset;
    private AttributeColor taskBarColor;
    private AttributeDataMap taskBarDataMap;
    private AttributeColor progressBarColor;
    private AttributeDataMap progressBarDataMap;
    private AttributeColor milestoneColor;
    private AttributeDataMap milestoneDataMap;
    private LabelProperties labelProperties;
    private TextAndFontAttributes textAttributes;
    private Matrix4x4 cellToModel;


    //**************************************************
    // IMPLEMENTATION OF THE SVG INTERPRETER
    private class GanttChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
        /**
         * fontSize and fontHeight carry the values reported as minCoordinate and maxCoordinate,
         * set by updateChartExtents.
         */
        float fontSize, fontHeight;
        /**
         * taskIndex holds the task row. progressIndex holds the column or milestone index and is
         * reported as segmentIndex.
         */
        int taskIndex, progressIndex;
        String chartName;
        boolean hasTask, hasProgress, hasMilestone, hasDependency;
        ChartSVGTemplateInterpreter.Extents extents;
        Color fillColor, strokeColor;
        /**
         * barX and barY hold the milestone position in window coordinates; barZ holds the
         * milestone coordinate in cell space.
         */
        float barX, barY, barZ;
        /**
         * startX and startY hold the bar start and end coordinates; startZ holds the percent
         * complete.
         */
        float startX, startY, startZ;
        /**
         * rowIndex is the dependency index, columnIndex the predecessor row and segmentIndex the
         * successor row.
         */
        int rowIndex, columnIndex, segmentIndex;
        /**
         * For a dependency, width and height hold the start point and depth and scale the finish
         * point, in window coordinates.
         */
        float width, height, depth, scale;
        boolean isNull;
        String imageMap;
        ArrayPointFloat3 points;
        /**
         * taskName holds the predecessor task ID and labelText the successor task ID.
         */
        String taskName, labelText;
        GanttChartTaskDependencyTypeEnum dependencyType;
        Context context;
        ArrayFloat values;
        Matrix4x4 transform;

        /**
         * Explicit outer reference, passed to the helpers that take the chart as an argument.
         */
        private final GanttChart owner = GanttChart.this;

        // ------------------------------------------------------------------------

        private Matrix4x4 computeTransform( Context context, Matrix4x4 cellToModel, AxisOrderEnum axisOrder )
        {
            IReadOnlyCamera camera = context.getCamera();
            Matrix4x4 viewTransform = camera.getViewTransform();
            Matrix4x4 projection = camera.getProjection();
            Matrix4x4 xform = new Matrix4x4( cellToModel );

            // The axis matrix is combined with multiply and the camera matrices with premultiply.
            // Matrix products do not commute, so changing either call, or the order of the two
            // premultiply calls, changes the mapping.
            xform.multiply( getAxisMatrix( owner, axisOrder ) );
            xform.premultiply( viewTransform );
            xform.premultiply( projection );

            return xform;
        }

        private PointFloat3 toWindowPoint( PointFloat4 point )
        {
            PointFloat4 pointInModel = new PointFloat4( point );
            PointFloat3 windowPoint;

            // Relies on the fields transform and context having been set; a null in either raises
            // NullPointerException.
            transform.transform( pointInModel, pointInModel );
            windowPoint = new PointFloat3( pointInModel.project() );

            // The viewport height drives the flip below: with a height of 400, a window y of 100
            // becomes 300.
            Viewport viewport = context.getViewport();
            windowPoint = viewport.normalizedDeviceToWindow( windowPoint );

            // Flip the y value so that (0,0) is in upper left-hand corner
            windowPoint.setValue( 1, viewport.getHeight() - windowPoint.getValue( 1 ) );

            return windowPoint;
        }

        // ------------------------------------------------------------------------

        private void computeCorners( float xMin, float yMin, float xMax, float yMax, float z,
                PointFloat3 corners[], float bounds[] )
        {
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

            // Corner order is 0 = (xMin,yMin), 1 = (xMax,yMin), 2 = (xMin,yMax), 3 = (xMax,yMax).
            // Only the diagonal corners 0 and 3 feed the bounds.
            corner0 = toWindowPoint( cornersInCell[0] );
            corner1 = toWindowPoint( cornersInCell[1] );
            corner2 = toWindowPoint( cornersInCell[2] );
            corner3 = toWindowPoint( cornersInCell[3] );

            float top, bottom;
            float left, right;
            float width, height;

            // Ordering the two values keeps height and width non-negative whichever way the axes
            // run after projection and the y flip. top receives the larger window y, which lies
            // lower on screen because window y grows downward.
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

            // Layout of bounds is top, bottom, left, right, width, height. Callers must pass a
            // bounds array of at least 6 entries and a corners array of at least 4.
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
            if ( hasDependency )
            {
                PointFloat4 unprojectedA = new PointFloat4( pntA );
                PointFloat3 ptA = toWindowPoint( unprojectedA );

                // isNull swaps the roles of the two end points. Point A becomes the finish (depth,
                // scale) and B the start (width, height), matching the reversed path in
                // buildDependencyPath. setDependency resets the flag, so setIsNull must come after
                // it and before the points are set.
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
            if ( hasDependency )
            {
                PointFloat4 unprojectedB = new PointFloat4( pntB );
                PointFloat3 ptB = toWindowPoint( unprojectedB );

                // Mirror of setDependencyPointA: with isNull set, point B is reported as the
                // dependency start.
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
            // width is a half-width about barStart: barStart 5 and width 0.5 span x from 4.5 to
            // 5.5.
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


            // Corners are passed as 0, 1, 3, 2 so that consecutive entries go round the rectangle:
            // (xMin,yMin), (xMax,yMin), (xMax,yMax), (xMin,yMax).
            extents = new ChartSVGTemplateInterpreter.Extents(
                corner0, corner1, corner3, corner2,
                width1, height1,
                top, bottom, left, right );

        }

        // ------------------------------------------------------------------------
        void updateChartExtents()
        {
            float left, right, bottom, top;
            PointFloat3 corner0;
            PointFloat3 corner1;
            PointFloat3 corner2;
            PointFloat3 corner3;

            // Compute newest extents
            DataArrayAdapter da = new DataArrayAdapter();
            getMeshAdapter( owner ).getCoordinates( da );
            ArrayPointFloat3 apf = new ArrayPointFloat3( da.getExtents() );

            float barTop, barBottom;

            // The y range comes from the pick offsets while the layout is dirty, and from the row
            // width and depth otherwise.
            if ( isLayoutDirty( owner ) )
            {
                barTop = getPickOffsetX( owner );
                barBottom = getPickOffsetY( owner );
            }
            else
            {
                barTop = (float) getRowWidth( owner );
                barBottom = (float) getRowDepth( owner );
            }

            // The x range is taken from the first and second extent points and z from the first.
            float left1 = (float) apf.getValue( 0 ).getValue( 0 );
            float top1 = (float) barTop;
            float right1 = (float) apf.getValue( 1 ).getValue( 0 );
            float bottom1 = (float) barBottom;
            float z1 = (float) apf.getValue( 0 ).getValue( 2 );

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

            // Same corner order as in setExtents, giving a walk round the rectangle rather than
            // across its diagonal.
            super.setChartExtents( corner0, corner1, corner3, corner2, width, height, top, bottom, left, right );

            // These are cell-space values, not window ones, and are reported as minCoordinate and
            // maxCoordinate.
            fontSize = barTop;
            fontHeight = barBottom;
        }

        // ------------------------------------------------------------------------
        private void computeRowExtents()
        {
            DataArrayAdapter da = new DataArrayAdapter();
            getMeshAdapter( owner ).getCoordinates( da );
            ArrayPointFloat3 apf = new ArrayPointFloat3( da.getValues() );

            int numValues = getRowCount( owner );
            // numValues rows give numValues + 1 boundaries.
            float[] basePoints = new float[ numValues + 1 ];

            // Inner boundaries lie halfway between neighbouring row x coordinates. For rows at x
            // 1, 2 and 4 they are 1.5 and 3.
            for ( int ii = 1; ii < numValues; ++ii )
                basePoints[ ii ] = 0.5f * ( apf.getValue( ii - 1 ).getValue( 0 ) +
                                            apf.getValue( ii ).getValue( 0 ) );

            // The outer boundaries mirror the nearest inner one across the first and last row:
            // with the rows above they are 0.5 and 5, giving 0.5, 1.5, 3, 5.
            float first = apf.getValue( 0 ).getValue( 0 );
            basePoints[ 0 ] = first - (basePoints[ 1 ] - first);
            float last = apf.getValue( numValues - 1 ).getValue( 0 );
            basePoints[ numValues ] = last + (last - basePoints[ numValues - 1 ]);

            float depth = apf.getValue( 0 ).getValue( 2 );

            float[] x = new float[ numValues + 1 ];
            float[] y = new float[ numValues + 1 ];

            for ( int ii = 0; ii <= numValues; ++ii )
            {
                // Every boundary is projected at the same y, the row width, and at the depth of
                // the first row point.
                PointFloat3 rowPoint = toWindowPoint( new PointFloat4( basePoints[ ii ],
                                                                       (float) getRowWidth( owner ),
                                                                       depth, 1.0f ) );
                x[ ii ] = rowPoint.getValue( 0 );
                y[ ii ] = rowPoint.getValue( 1 );
            }

            // Keeps whichever window axis the boundaries spread along more, so the values follow
            // the on-screen row direction whether rows run across or down.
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
            this.taskIndex = taskRowIndex;
            this.progressIndex = taskColumnIndex;

            this.chartName = taskID;

            this.startX = startCoord;
            this.startY = endCoord;
            // Resets the fill colour, so setFillColor must follow setTaskBar rather than precede
            // it.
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
            this.taskIndex = taskRowIndex;
            this.progressIndex = progColumnIndex;

            this.chartName = taskID;

            startZ = percentComplete;
            // Resets the fill colour, so setFillColor must follow this call.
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
            this.taskIndex = taskRowIndex;
            this.progressIndex = milestoneRowIndex;

            this.chartName = taskID;

            barZ = milestoneCoord;
            // Resets the stroke colour, so setStrokeColor must follow this call.
            strokeColor = null;
            hasMilestone = true;
        }

        // ------------------------------------------------------------------------
        void clearMilestone()
        {
            // Unlike clearTask and clearProgress, this leaves the extents and the milestone window
            // position unchanged.
            taskIndex = -1;
            progressIndex = -1;
            this.chartName = null;
            strokeColor = null;
            hasMilestone = false;
        }

        // ------------------------------------------------------------------------
        void setDependency( int row, String predTaskID, String succTaskID, int predRowIndex, int succRowIndex )
        {
            rowIndex = row;

            taskName = predTaskID;
            labelText = succTaskID;

            columnIndex = predRowIndex;
            segmentIndex = succRowIndex;

            dependencyType = null;
            isNull = false;
            imageMap = null;
            // Starts an empty point list for addDependencyPoint. Because isNull is reset here,
            // setIsNull must follow this call.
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
            // Points added while no dependency is current are dropped.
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
                int size = points.getNumValues();

                // With isNull set, the path starts at the last point added and runs back to the
                // first, so it agrees with the swapped start and finish points.
                if ( isNull )
                {
                    // For points (1,2) then (3,4) this gives "M 3.0 4.0  L 1.0 2.0", while the
                    // other branch gives "M 1.0 2.0  L 3.0 4.0".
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
            // Any Exception raised in a branch makes the method return null, including a
            // NullPointerException from an unset field. Errors from the array branches pass
            // through. A branch that ends without returning falls through to the superclass
            // lookup, for example an empty array suffix or an unmatched dependency type.
            try
            {
                if ( keyword.equals( "minCoordinate" ) )
                    return Float.toString( fontSize );
                else if ( keyword.equals( "maxCoordinate" ) )
                    return Float.toString( fontHeight );
                else if ( keyword.equals( "rowIndex" ) )
                {
                    // A missing index yields a message string rather than null, so the template
                    // still receives text.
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
	                // Shared by task and progress bars. fillColor stays null unless setFillColor
	                // ran after the last set call.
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
                    // Values 10 and 20 give "[  10.0, 20.0 ]". Until computeRowExtents has run,
                    // values is null and the outer catch returns null.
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
                    // imageMap stays null from setDependency until buildDependencyPath runs. new
                    // String(null) then throws and the outer catch returns null.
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

                    // A null or unmatched type leaves this branch without returning and falls
                    // through to the superclass.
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

                    // Failures here are rethrown as Error, which the outer catch of Exception does
                    // not catch. A non-numeric suffix or a bad array index therefore reaches the
                    // caller instead of yielding null.
                    try
                    {
                        // The offset equals the prefix length, so "array2" selects data array 2
                        // and plain "array" falls through to the superclass.
                        String str = keyword.substring( 5 );

                        if ( str.length() > 0 )
                        {
                            int i = Integer.valueOf( str );
                            IDataArray dataArray  = owner.getDataArrays().getDataArray( i );
                            ArrayFormatter af = new ArrayFormatter( dataArray );

                            // Row data is read at taskIndex, the row given to the last setTaskBar,
                            // setProgressBar or setMilestone call.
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
                        // 15 is the length of "dependencyArray"; the value is read at the current
                        // dependency's rowIndex.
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
                        // 9 is the length of "taskArray"; task data is read at progressIndex, not
                        // at taskIndex.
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
                    // Returns null so these keywords never reach the superclass.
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
            // No keyword yields a list here.
            return null;
        }

    }

    //**************************************************
    // PRIVATE MEMBERS

    private DependencyTableImpl dependencyTable;
    private ResourceTableImpl resourceTable;
    private TaskTableImpl taskTable;

    // ------------------------------------------------------------------------

    private FieldSourceProxy inputField;
    // ------------------------------------------------------------------------

    private static class TaskSegmentIndexInfo
    {
        /**
         * Leaves both indices at 0.
         */
        public TaskSegmentIndexInfo()
        {
        }

        public TaskSegmentIndexInfo( int r, int s )
        {
            this.rowIndex = r;
            this.segmentIndex = s;
        }

        public int getRowIndex()
        {
            return this.rowIndex;
        }

        public int getSegmentIndex()
        {
            return this.segmentIndex;
        }

        private int rowIndex;
        private int segmentIndex;
    }

    /*
     * Holds the cell points of a dependency line, the task it is attached to,
     * and whether and in which direction an arrow is drawn.
     */

    private static class GanttChartDependencyInfo
    {
        public GanttChartDependencyInfo( ArrayPointFloat2 ptinfo, Task task, boolean showArrow )
        {
            // Without the flag, the arrow is taken to point towards the task.
            this( ptinfo, task, showArrow, true );

        }

        public GanttChartDependencyInfo( ArrayPointFloat2 ptinfo, Task task, boolean showArrow, boolean pointsTowardsTask )
        {
            this.cellInfo = ptinfo;
            this.task = task;
            this.arrowShown = showArrow;
            this.pointsTowardsTask = pointsTowardsTask;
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

        private ArrayPointFloat2 cellInfo;
        private Task task;
        private boolean arrowShown;
        private boolean pointsTowardsTask;
    }


}
