package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Scene node that rebuilds one PieSeries child per series from the input field's node data on
 * every context update. GRID places separate pies on a grid; other types nest the series as
 * concentric rings.
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {

    private final static String        copyrightNotice = "Copyright 1997-2000 Example Vendor";

    private final static String        productCode = "OV241/40419";

    private AttributeEnum              chartType;
    private AttributeNumber            height;
    private AttributeNumber            innerRadius;
    private AttributeNumber            innerRadius2;
    private AttributeEnum              bevelStyle;
    private AttributeNumber            labelAngle;
    private AttributeString            imageMapTemplate;
    private AttributeString            imageMapNullString;
    private AttributeEnum              labelPlacement;
    private AttributeNumber            gridSpacing;
    private AttributeNumber            labelRadialOffset;
    private FieldSourceProxy           fieldSource;
    private Vector                     series;
    private boolean                    fittingForced;
    private PieChartSVGTemplateInterpreter svgInterpreter =
                                           new PieChartSVGTemplateInterpreter("PieChart");
    
    // Overrides method in IContextDispatched
    public synchronized void contextUpdate(Context context) {
        // Remove the existing series nodes and free their sectors
        final Enumeration e = this.series.elements();
        while (e.hasMoreElements()) {
            PieSeries series = (PieSeries)e.nextElement();
            series.freeAllSectors();
            removeChild(series);
        }

        // Get the input field
        final IField ifield = this.fieldSource.getSource().getField();
        // With no input field the chart stays empty, without an error.
        if (ifield == null) {
            return;
        }
        final FieldAdapter field = new FieldAdapter(ifield);
        
        // Parse SVG format strings, if any.
        if (svgInterpreter.hasTemplate2()) {
            // The "surface" argument must be registered before initialize. getSVGTagString asks
            // for the same name for each sector geometry.
            svgInterpreter.addForeachArgument("surface");
            try {
                svgInterpreter.initialize(field.getInterface().getNodeDataCollection());
            } catch (Error error) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             7, 
                                             error.getMessage()) ;
            }
        }

        final int numSeries = this.series.size();
        // With no series nothing is built, but the SVG template has already been initialized
        // above.
        if (numSeries <= 0) {
            return;
        }
        
        this.fittingForced = true;
        
        final double outerRadius = getOuterRadius();
        final double innerRadius = outerRadius*getInnerRadius();
        final double height = outerRadius*getHeight();
        final double gridSpacing = outerRadius*getGridSpacing();
        // Number of columns of the grid layout
        int gridSize = (int)Math.sqrt(numSeries);
        // gridSize is the number of columns, the integer square root rounded up, so the grid is as
        // square as possible. For example 5 series give sqrt 2.23, truncated to 2; 2*2 != 5, so 3
        // columns.
        if (gridSize*gridSize != numSeries) {
            gridSize++;
        }
        final double gridIncr = (gridSize-1)*gridSpacing / 2.0;
        final double ringShift = (outerRadius-innerRadius)/numSeries;
        
        // The input field must have node data
        final int numNodeData = field.getNumNodeData();
        if (numNodeData <= 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                         1, 
                                         "No node data in input field");
        }

        // Scale user height data so that the largest absolute extent maps to the chart height
        double heightScale = 1.0;
        final ArrayDouble heightExtents = new ArrayDouble(new Dimensions(2));
        if (computeHeightExtents(field, heightExtents)) {
            // Heights are scaled so the larger of |min| and |max| over all height arrays maps to
            // the chart height. Extents -30..10 with height 2 give scale 2/30, so -30 becomes -2
            // and 10 becomes 0.67.
            heightScale = Math.abs(heightExtents.getValue(0)) > Math.abs(heightExtents.getValue(1))
                              ? height / Math.abs(heightExtents.getValue(0))
                              : height / Math.abs(heightExtents.getValue(1));
        }
        
        // Set up the image map area parser if the user specified a template.
        ImageMapAreaParser imp = null;
        if (this.imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            imp = new ImageMapAreaParser(this.imageMapTemplate.getValue());
            // We use the null area string if the user set it explicitely.
            if (this.imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                imp.setNullString(this.imageMapNullString.getValue());
            }
        }
        
        // Iterate through the various series, creating & populating their sector nodes.
        for (int i=0; i<numSeries; i++) {
            // First get a reference to the series.
            final PieSeries series = (PieSeries)this.series.elementAt(i);
            
            // Validate indices against the number of node data in the input field
            validateSeriesIndices(series, numNodeData);
            
            // Load the node data array and the optional height, color and label data.
            final DataArrayAdapter dataArrAdapter = new DataArrayAdapter();
            ArrayDouble nodeData = null;

            // Indices are validated above before any getNodeData call uses them.
            field.getNodeData(series.getNodeDataIndex(), dataArrAdapter);
            try {
                nodeData = new ArrayDouble(dataArrAdapter.getValues());
            } catch (Exception exc) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             4, 
                                             "Unsupported data type for node data");
            }
            // The node data null mask is read before dataArrAdapter is refilled with the height
            // array below. It must stay above that getNodeData call.
            final NullMask nodeDataNullMask = dataArrAdapter.getNullMask();

            ArrayDouble heightData = null;
            if (series.isHeightIndexSetByUser() == true) {
                field.getNodeData(series.getHeightIndex(), dataArrAdapter);
                try {
                    heightData = new ArrayDouble(dataArrAdapter.getValues());
                } catch (Exception exc) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                 4, 
                                                 "Unsupported data type for height data");
                }
                // Assert that this data does not use unsupported NULL data
                final NullMask heightNullMask = dataArrAdapter.getNullMask();
                if (heightNullMask != null && heightNullMask.hasNullValues() == true) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                 5, 
                                                 "Can't support NULL data for height");
                }
            }
            
            final DataArrayAdapter colorAdapter = new DataArrayAdapter();
            if (series.isColorIndexSetByUser() == true) {
                field.getNodeData(series.getColorIndex(), colorAdapter);

                // Assert that this data does not use unsupported NULL data
                final NullMask colorNullMask = colorAdapter.getNullMask();
                if (colorNullMask != null && colorNullMask.hasNullValues() == true) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                 5, 
                                                 "Can't support NULL data for color");
                }
            }
            
            IDataArray labelData = null;
            if (series.isLabelIndexSetByUser() == true) {
                labelData = field.getInterface().getNodeDataCollection().
                            getDataArray(series.getLabelIndex());
            }

            // Only scalar data is supported.
            if (nodeData.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             4, 
                                             "PieChart only support scalar node data");
            }
            else if (series.isHeightIndexSetByUser() && 
                     heightData.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             4, 
                                             "PieChart only support scalar height data");
            }
            else if (series.isColorIndexSetByUser() && 
                     colorAdapter.getDimensions().getNumDimensions() != 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             4, 
                                             "PieChart only support scalar color data");
            }
            // Sum the non-null values and count the sectors; negative values are rejected.
            double sum = 0.0;
            int sectorCount = 0;
            for (int j=0; j<nodeData.getNumValues(); j++) {
                if (nodeDataNullMask == null || !nodeDataNullMask.getNull(j)) {
                    final double curValue = nodeData.getValue(j);
                    // Null entries are skipped; any non-null negative value aborts the whole
                    // update.
                    if (curValue < 0) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                     4,
                                                     "PieChart node data can not be negative");
                    }
                    sum += nodeData.getValue(j);
                    sectorCount++;
                }
            }
            // This rejects arrays that are all null or all zero. It guarantees that sum is
            // positive before the angle and percentage divisions below.
            if (sum <= 0) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             4, 
                                             "Invalid node data array, sum = 0.0");
            }
            
            // Compute chart center and radii
            double localInnerRadius = innerRadius;
            double localOuterRadius = outerRadius;
            double chartCenterX = getXPosition();
            double chartCenterY = getYPosition();
            double chartCenterZ = getZPosition();

            int numHorizAlignmentSlots = 1;
            if (this.getType() == PieChartTypeEnum.GRID) {
                numHorizAlignmentSlots = gridSize;
                chartCenterX += (i % gridSize)*gridSpacing - gridIncr;
                chartCenterY += gridIncr - (i / gridSize)*gridSpacing;
                
                final int gridRows = (numSeries - 1)/gridSize + 1;
                // With fewer rows than columns the block is shifted down half a spacing so it
                // stays centred vertically. With 5 series and 3 columns there are 2 rows, so every
                // center moves down by gridSpacing/2.
                if (gridRows < gridSize) {
                    chartCenterY -= gridSpacing/2.0;
                }
                // If this is the last row, figure out how many items exist in it.
                if (i >= (gridRows-1)*gridSize) {
                    final int itemsInLastRow = numSeries - (gridRows-1)*gridSize;
                    if (itemsInLastRow < gridSize) {
                        chartCenterX += (gridSize-itemsInLastRow)*gridSpacing/2.0;
                    }
                }
            } else {
                // In the non-grid layout each series is a concentric ring of width ringShift, from
                // the inner radius outwards. With outer 1.0, innerRadius 0.2 and 4 series,
                // ringShift is 0.2, series 0 spans 0.2..0.4 and series 3 spans 0.8..1.0.
                localInnerRadius = innerRadius + i*ringShift;
                localOuterRadius = innerRadius + (i+1)*ringShift;
            }
            
            // Load the correct data set for the augmented image map attribute
            if (imp != null) {
                imp.loadKeyword("Value", series.getNodeDataIndex());
                imp.setCurrencyFormat(series.getFormatter());                
            }

            // The start angle is given in degrees and converted to radians, so 90 becomes pi/2.
            double curStartAngle = getStartAngle()*2.0*Math.PI/360.0;
            String labelString = null;
            
            CurrencyFormat formatter = series.getFormatter();
            if (svgInterpreter.hasTemplate2()) {
                svgInterpreter.addToSeriesIndexList(i);
                svgInterpreter.addToSeriesIdList(i);
                svgInterpreter.addToSeriesDataList(i, chartCenterX, chartCenterY, 
                                                   localInnerRadius, localOuterRadius);
                try {
                    String tagString = svgInterpreter.getSVGSeriesString(i);
                    series.getSceneNodeAttributes().setSVGFormat(tagString);
                } catch (Error error) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                 7, 
                                                 error.getMessage()) ;
                }
            }
            
            ImageMapAreaParser impLabel = null;
            // Use a label parser for this series if it has a label template.
            if (series.getLabelTemplate() != null) {
                impLabel = new ImageMapAreaParser(series.getLabelTemplate());
            }
            if (impLabel != null) {
                impLabel.loadKeyword("Value", series.getNodeDataIndex());
                impLabel.setCurrencyFormat(formatter);
            }
            
            // curSectorIndex counts only non-null values, while j is the position in the array.
            // Sectors are fetched by the counter, but the label alignment, image map and SVG calls
            // use j.
            int curSectorIndex = 0;
            for (int j=0; j<nodeData.getNumValues(); j++) {
                // Now, create and initialize each of the PieSector object
                if (nodeDataNullMask == null || !nodeDataNullMask.getNull(j)) {
                    final PieSector pieSect = series.getSector(curSectorIndex);
                    if (pieSect == null) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                     2, 
                                                     "Internal program error, can't get sector");
                    }
                  
                    final double oriStartAngle = curStartAngle;
                    
                    // Percentage of the whole pie taken by this sector
                    PieSector.setLabelWidthValue(pieSect, nodeData.getValue(j) * 100.0 / sum);
                    
                    // The sector sweep is its share of the full circle. Values 1, 1 and 2 (sum 4)
                    // sweep pi/2, pi/2 and pi, so the last sector ends exactly one turn after the
                    // start angle.
                    curStartAngle = oriStartAngle + nodeData.getValue(j) / sum * 2.0 * Math.PI;
                    
                    // If a user-level height array was specified, use its scaled value as height
                    double sectSize = height;
                    if (series.isHeightIndexSetByUser() == true) {
                        sectSize = heightData.getValue(j) * heightScale;                    
                    }
    
                    float dX = (float)chartCenterX;
                    float dY = (float)chartCenterY;
                    float dZ = (float)chartCenterZ;
                    boolean inverted = false;
                    // If height is negative, we need to stretch the objects downwards.
                    // Which means that we also move our base z position for the pie chart.
                    if (sectSize < 0) {
                        inverted = true;
                        sectSize = -sectSize;
                        dZ -= sectSize;
                    }
                     
                    // Label position at the middle angle of the sector
                    float dLabelX = dX + 
                        (float)(Math.cos(oriStartAngle + 
                                         (curStartAngle - oriStartAngle)/2.0) *
                                pieSect.getExplodeScale()*outerRadius);
                    float dLabelY = dY +
                        (float)(Math.sin(oriStartAngle + 
                                         (curStartAngle - oriStartAngle)/2.0) *
                                pieSect.getExplodeScale()*outerRadius);
                    float dLabelZ;
                    // The label is raised or lowered by the chart height, not by this sector's
                    // height. It moves in the same direction as the solid grows.
                    if (inverted) {
                        dLabelZ = dZ - (float)(pieSect.getRaiseScale()*height);
                    } else {
                        dLabelZ = dZ + (float)(pieSect.getRaiseScale()*height);                    
                    }
                    
                    labelString = null;
                    DataTagEnum tagType = DataTagEnum.SIMPLE_TEXT;
                    if (getLabelType() == PieChartLabelTypeEnum.INDEX) {
                        // The index label is the running non-null counter, so labels stay
                        // consecutive when values are null.
                        labelString = Integer.toString(curSectorIndex);
                    } else if (getLabelType() == PieChartLabelTypeEnum.PERCENT) {
                        // Adding .5 and truncating rounds half up, since values are non-negative.
                        // For thirds, 33.33 becomes 33, so the shown percentages need not total
                        // 100.
                        labelString = Integer.toString((int)
                                                 (nodeData.getValue(j)/sum*100.0 + .5)) +
                                                 "%";
                    } else if (getLabelType() == PieChartLabelTypeEnum.NODE_DATA) {
                        // A label template takes precedence over a label data index.
                        if (impLabel != null) {
                            labelString = impLabel.getString(i, j, 
                                                             field.getInterface().
                                                             getNodeDataCollection());

                            // Use formatted text if the label contains formatting tags
                            FormattedTextParser ftp = new FormattedTextParser(labelString);
                            if (ftp.containsTags() == true) {
                                tagType = DataTagEnum.FORMATTED_TEXT;
                            } 
                        } else if (series.isLabelIndexSetByUser() == true) {
                            final ArrayFormatter labelFormatter = new ArrayFormatter(labelData);
                            labelFormatter.setCurrencyFormat(formatter);
                            labelString = labelFormatter.getString(j);

                            // Use formatted text if the label contains formatting tags
                            FormattedTextParser ftp = new FormattedTextParser(labelString);
                            if (ftp.containsTags() == true) {
                                tagType = DataTagEnum.FORMATTED_TEXT;
                            } 
                        }
                    }

                    PieSector.configureLabel(pieSect,         // <- Which are we talking about
                              labelString,                   
                              tagType,
                              oriStartAngle,                  // <- starting angle
                              curStartAngle,                  // <- ending angle
                              sectSize,                       // <- current pie height
                              localOuterRadius,               // <- outer Radius
                              localInnerRadius,               // <- inner Radius
                              dLabelX,                        // <- X position
                              dLabelY,                        // <- Y position
                              dLabelZ,                        // <- Z position
                              inverted,                       // <- TRUE if inverted
                              getLabelHeightOffset(), // <- label height offset
                              getLabelRadialOffset(), // <- label radial offset
                              numHorizAlignmentSlots,
                              j);                             // <- Index for alignment


                    if (svgInterpreter.hasTemplate2()) {
                        svgInterpreter.addToSectorDataList(i, j, oriStartAngle, curStartAngle);
                        svgInterpreter.addToItemIdList(i, j);
                        // Item indices are recorded only while building the first series, giving
                        // one entry per array position.
                        if (i == 0) {
                            svgInterpreter.addToItemIndexList(j);
                        }
                        try {
                            String tagString = svgInterpreter.getSVGItemString(i, j);
                            pieSect.getSceneNodeAttributes().setSVGFormat(tagString);
                            tagString = svgInterpreter.getSVGTagString("surface", i, j);
                            PieSector.getSectorGeometry(pieSect).getSceneNodeAttributes().
                                                                setSVGFormat(tagString);
                        } catch (Error error) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                         7, 
                                                         error.getMessage()) ;
                        }
                    }
                    
                    if (imp != null) {
                        // The image map string is built per item with the "Value" keyword loaded
                        // for this series.
                        labelString = imp.getString(i, j, field.getInterface().getNodeDataCollection());
                        PieSector.getSectorGeometry(pieSect).getSceneNodeAttributes().setImageMapArea(labelString);
                    }

                    series.addChild(pieSect);
                    curSectorIndex++;

                    if (svgInterpreter.hasTemplate2()) {
                        try {
                            String tagString = svgInterpreter.getSVGLabelString(i, j);
                            PieSector.getLabelGeometry(pieSect).getSceneNodeAttributes().
                                                                setSVGFormat(tagString);
                        } catch (Error error) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                                         7, 
                                                         error.getMessage()) ;
                        }
                    }
                }
            }

            // Both loops skip exactly the same null entries, so the number of sectors built must
            // equal sectorCount.
            if (curSectorIndex != sectorCount) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             2,
                                             "Internal program error, sectorIndex != numSectors");
            }
            // At this point, sub nodes contain valid scene graph information
            addChild(series);
        }
        if (svgInterpreter.hasTemplate2()) {
            try {
                String tagString = svgInterpreter.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(tagString);
            } catch (Error error) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                             7, 
                                             error.getMessage()) ;
            }
        }
        
    }
    /**
    * Computes the combined min/max extents of the numeric height data of all
    * series that have a user set height index, and stores them in
    * <b>maxMinValue</b>. Returns true if any extents were found.
    */
    private boolean computeHeightExtents(FieldAdapter field, 
                                              ArrayDouble maxMinValue) {
        // Default case, no height
        boolean valueSet = false;
        final int numSeries = this.series.size();
        for (int i=0; i<numSeries; i++) {
            final PieSeries curSeries = (PieSeries)this.series.elementAt(i);
            if (curSeries.isHeightIndexSetByUser() == false) {
                continue;
            }
            
            final DataArrayAdapter heightArrAdapter = new DataArrayAdapter();
            field.getNodeData(curSeries.getHeightIndex(), heightArrAdapter);
            final Class dataType = heightArrAdapter.getDataClass();
            if (dataType == byte.class  || dataType == short.class ||
                dataType == int.class   || dataType == float.class ||
                dataType == double.class) {
                if (valueSet == false) {
                    final ArrayDouble curExtents = new ArrayDouble(heightArrAdapter.getExtents());
                    maxMinValue.setValue(0, curExtents.getValue(0));
                    maxMinValue.setValue(1, curExtents.getValue(1));
                } else {
                    final ArrayDouble curExtents = new ArrayDouble(heightArrAdapter.getExtents());
                    if (curExtents.getValue(0) < maxMinValue.getValue(0)) {
                        maxMinValue.setValue(0, curExtents.getValue(0));
                    }
                    if (curExtents.getValue(1) > maxMinValue.getValue(1)) {
                        maxMinValue.setValue(1, curExtents.getValue(1));
                    }
                }
                valueSet = true;
            }
        }
        return valueSet;
    }

    /**
     * Returns the number of segments to break a full circle into for rendering purposes
     * <br>
     * @return  The number of segments to break a full circle into for rendering purposes.
     *
     */
    private int getArcSegmentCount() {
        // Each quality step adds 10 segments per full circle. Quality 3 gives 30 segments of 12
        // degrees.
        return getRenderQuality()*10;
    }

    /**
     * Returns the detail level for rendering
     * <br>
     * @return  The detail level for rendering.
     */
    private int getDetailLevel() {
        return getRenderQuality();
    }

    // ---------------------------
    // Bevelled sector drawing:
    // ---------------------------
    private void addBevelledSector(double startAngle, double angle,
                                          double height,
                                          PieChartBevelTypeEnum bevelType, 
                                          double bevelSize,
                                          boolean isInnerWall, boolean isOuterWall,
                                          float xPos, float yPos, float baseZ, 
                                          double inner, double outer) {
        // Radii at which the inner and outer bevels end
        double bevelStart = 0.0;
        // Without an inner radius there is no inner wall, so bevelStart stays 0.
        if (inner > 0.0) {
            bevelStart = inner + bevelSize;
        }
        double bevelEnd = outer - bevelSize;

        // Special case: zero-width sector, only the slice geometry at the start
        // angle is built.
        if (Common.isEqual(startAngle, angle)) {
            buildSliceGeometry(startAngle, height, bevelType, bevelSize, 
                               isInnerWall, isOuterWall, xPos, yPos, baseZ,
                               inner, outer, bevelStart, bevelEnd);
            return;
        }
        else {
            if (angle < startAngle) {
                return;
            }
        }

        // Top cap: a sector of a ring, narrowed by the top bevels
        {
            // No inner edge line when a top bevel is drawn at the inner wall.
            final boolean drawInnerCap1 = 
                !isInnerWall ||
                !(bevelType == PieChartBevelTypeEnum.BOTH ||
                  bevelType == PieChartBevelTypeEnum.TOP);

            // No outer edge line when a top bevel is drawn at the outer wall.
            final boolean drawOuterCap1 = 
                !isOuterWall ||
                !(bevelType == PieChartBevelTypeEnum.BOTH ||
                  bevelType == PieChartBevelTypeEnum.TOP);

            addRingStrip(
                startAngle, angle, height,
                xPos, yPos, baseZ,
                (!isInnerWall || inner <= 0.0 || 
                  (bevelType != PieChartBevelTypeEnum.BOTH &&
                   bevelType != PieChartBevelTypeEnum.TOP)) ?
                  inner : inner + bevelSize, 
                (!isOuterWall ||
                  (bevelType != PieChartBevelTypeEnum.BOTH &&
                   bevelType != PieChartBevelTypeEnum.TOP)) ?
                  outer : outer - bevelSize, 
                drawInnerCap1, drawOuterCap1);
        }
        
        // A non-zero height implies we can do a bottom cap
        if (height > 0) {
            // Bottom cap: same as the top cap, narrowed by the bottom bevels
            {
                // No inner edge line when a bottom bevel is drawn at the inner wall.
                final boolean drawInnerCap2 = 
                    !isInnerWall ||
                    !(bevelType == PieChartBevelTypeEnum.BOTH ||
                      bevelType == PieChartBevelTypeEnum.BOTTOM);

                // No outer edge line when a bottom bevel is drawn at the outer wall.
                final boolean drawOuterCap2 = 
                    !isOuterWall ||
                    !(bevelType == PieChartBevelTypeEnum.BOTH ||
                      bevelType == PieChartBevelTypeEnum.BOTTOM);

                drawCap(
                    startAngle, angle,
                    xPos, yPos, baseZ, 
                    (!isInnerWall || inner <= 0.0 || 
                      (bevelType != PieChartBevelTypeEnum.BOTH &&
                       bevelType != PieChartBevelTypeEnum.BOTTOM)) ?
                      inner : inner + bevelSize, 
                    (!isOuterWall ||
                     (bevelType != PieChartBevelTypeEnum.BOTH &&
                      bevelType != PieChartBevelTypeEnum.BOTTOM)) ?
                     outer : outer - bevelSize, 
                    drawInnerCap2, drawOuterCap2);
            }

            // Side faces at both ends of the sector
            buildSliceGeometry(
                startAngle, height, bevelType, bevelSize, isInnerWall, isOuterWall,
                xPos, yPos, baseZ, inner, outer, bevelStart, bevelEnd);
            buildSliceGeometry(
                angle, height, bevelType, bevelSize, isInnerWall, isOuterWall,
                xPos, yPos, baseZ, inner, outer, bevelStart, bevelEnd);

            // Outer wall, shortened where bevels are drawn
            addOuterWall(startAngle, angle, xPos, yPos, baseZ, outer, 
                          (isOuterWall &&
                           (bevelType == PieChartBevelTypeEnum.BOTTOM ||
                            bevelType == PieChartBevelTypeEnum.BOTH))   ? bevelSize : 0.0, 
                          (isOuterWall &&
                           (bevelType == PieChartBevelTypeEnum.TOP ||
                            bevelType == PieChartBevelTypeEnum.BOTH))   ? height-bevelSize : height);
            // Bevel geometry is added only for an outer wall with a real bevel size and style.
            if (isOuterWall && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                addBevelGeometry2(startAngle, angle, height, bevelType, bevelSize,            
                                  xPos, yPos, baseZ, outer, bevelEnd);
            }

            // Inner wall, shortened where bevels are drawn
            addInnerWall(startAngle, angle, xPos, yPos, baseZ, inner, 
                          ((isInnerWall && inner > 0.0) && 
                           (bevelType == PieChartBevelTypeEnum.BOTTOM ||
                            bevelType == PieChartBevelTypeEnum.BOTH))   ? bevelSize : 0.0,
                          ((isInnerWall && inner > 0.0) && 
                           (bevelType == PieChartBevelTypeEnum.TOP ||
                           bevelType == PieChartBevelTypeEnum.BOTH))   ? height-bevelSize : height);
            if (isInnerWall & inner > 0.0 && bevelType != PieChartBevelTypeEnum.NONE && bevelSize > 0.0) {
                addBevelGeometry(startAngle, angle, height, bevelType, bevelSize, 
                                  xPos, yPos, baseZ, inner, bevelStart);
            }
        }
    }

    /**
     * Builds the flat top of a ring sector at zPos+height as quads with an upward normal. Arc edge
     * lines are added on the sides enabled by the flags; radial edges are not drawn here.
     */
    private void addRingStrip(double startAngle, double angle,
                                      double height,
                                      float xPos, float yPos, float zPos, 
                                      double inner, double outer, 
                                      boolean drawInnerCap, boolean drawOuterCap) {
        double prev = startAngle;

        final double deltaTheta = 2.0*Math.PI/getArcSegmentCount();        
        final PointFloat3 normal = new PointFloat3(0.0f, 0.0f, 1.0f);
        final float capZ = zPos + (float)height;

        // Full segments are stepped while a whole step still fits before the end angle. With 12
        // degree steps and a 30 degree sweep, this gives quads 0-12 and 12-24, and the final quad
        // covers 24-30.
        for (; prev < angle-deltaTheta; prev += deltaTheta) {                        
            double cosPrev = Math.cos(prev);
            double sinPrev = Math.sin(prev);
            double cosCur = Math.cos(prev+deltaTheta);
            double sinCur = Math.sin(prev+deltaTheta);

            // Draw the edge lines of the ring
            if (drawInnerCap == true) {
                addLine(new PointFloat3(xPos+(float)(inner*cosPrev),
                                         yPos+(float)(inner*sinPrev), capZ), 
                         new PointFloat3(xPos+(float)(inner*cosCur),
                                         yPos+(float)(inner*sinCur), capZ));
            }
            if (drawOuterCap == true) {
                addLine(new PointFloat3(xPos+(float)(outer*cosPrev), 
                                         yPos+(float)(outer*sinPrev), capZ), 
                         new PointFloat3(xPos+(float)(outer*cosCur), 
                                         yPos+(float)(outer*sinCur), capZ));
            }
            // Vertices run inner-prev, outer-prev, outer-cur, inner-cur. With inner 0 the two
            // inner vertices coincide at the center, so the quad is a triangle.
            addQuad(normal, 
                new PointFloat3((float)(inner*cosPrev)+xPos, (float)(inner*sinPrev)+yPos, capZ),
                new PointFloat3((float)(outer*cosPrev)+xPos, (float)(outer*sinPrev)+yPos, capZ),
                new PointFloat3((float)(outer*cosCur)+xPos, (float)(outer*sinCur)+yPos, capZ),
                new PointFloat3((float)(inner*cosCur)+xPos, (float)(inner*sinCur)+yPos, capZ));
        }
        // Last segment, ending exactly at the end angle
        double cosPrev = Math.cos(prev);
        double sinPrev = Math.sin(prev);
        double cosCur = Math.cos(angle);
        double sinCur = Math.sin(angle);

        if (drawInnerCap == true) {
            addLine(new PointFloat3(xPos+(float)(inner*cosPrev),
                                     yPos+(float)(inner*sinPrev),
                                     capZ), 
                     new PointFloat3(xPos+(float)(inner*cosCur),
                                     yPos+(float)(inner*sinCur), 
                                     capZ));
        }
        if (drawOuterCap == true) {
            addLine(new PointFloat3(xPos+(float)(outer*cosPrev),
                                     yPos+(float)(outer*sinPrev),  
                                     capZ), 
                     new PointFloat3(xPos+(float)(outer*cosCur), 
                                     yPos+(float)(outer*sinCur), 
                                     capZ));
        }
        addQuad(normal, 
            new PointFloat3((float)(inner*cosPrev)+xPos, (float)(inner*sinPrev)+yPos, capZ),
            new PointFloat3((float)(outer*cosPrev)+xPos, (float)(outer*sinPrev)+yPos, capZ),
            new PointFloat3((float)(outer*cosCur)+xPos, (float)(outer*sinCur)+yPos, capZ),
            new PointFloat3((float)(inner*cosCur)+xPos, (float)(inner*sinCur)+yPos, capZ));
    }
}
