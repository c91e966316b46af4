package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode 
    implements IContextDispatched, IChartComponent
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    private static final String BUILD_ID = "OV241/40419";

    private int baseIndex = 0;
    /**
     * Pick ids for cells spanning the gap after data index i are i plus this offset, e.g. 10000005
     * for the segment after point 5. Cells standing for a single point use the index plus
     * baseIndex, so indices must stay below the offset for the two kinds to remain distinct.
     */
    private int PICK_INDEX_OFFSET = 10000000;  // added to the data index for picking

//
// attributes
//
    private AttributeEnum chartType;
    private AttributeEnum staircaseStyle;
    private AttributeBoolean showLabels;
    private AttributeObject dataSource;
    private AttributeNumber baseOffset;
    private AttributeBoolean borderAttribute;
    private AttributeBoolean showLabels2;
    private AttributeNumber axisWidth;
    private AttributeBoolean clipToBaseline;

    private Vector seriesList = new Vector(); // list of LineAreaSeries

//
// helper methods
//

    boolean stacked;
    int pointCount;
    double categoryWidth;
    boolean axisSwapped;
    double[] categoryPositions;
    
    /**
     * Pick ids for one cell set, one per cell in cell order. The empty form grows with addMapping.
     * The sized form is filled by index with setMapping, so every slot must be written.
     */
    private static class CellSetMap
    {
        private ArrayInt objectIds;
        
        public CellSetMap() {
            objectIds = new ArrayInt(new Dimensions(0));
        }
        
        public CellSetMap(int size) {
            objectIds = new ArrayInt(new Dimensions(size));
        }
        
        public ArrayInt getObjectIds() {
            return objectIds;
        }
        
        public void addMapping(int objectId) {
            objectIds.pushBack(objectId);
        }
        
        public void setMapping(int index, int objectId) {
            objectIds.setValue(index, objectId);
        }
    }
    
    
    
    private void addSeriesCells(boolean reverse, UnstructuredField field,
            ArrayPointFloat3 points, int pointOfs, boolean copyData,
            ArrayDouble dataValues, ArrayString labels, double markerSize, 
            LineAreaSeries series,
            ArrayInt objectIds, boolean lineWidthValid, Array lineWidth, 
            boolean linePatternValid, Array linePattern)
    {
        double seriesBase;
        
        boolean showBorder =  borderAttribute.getValue();
        boolean showLabels = this.showLabels.getValue();
        boolean clipToBaseline = this.clipToBaseline.getValue();
        
        // Stacked series always build from zero, so baseOffset is ignored and only the line-only
        // branch below is reachable.
        if (stacked) {
            seriesBase = 0.0;
        }
        else {
            seriesBase = this.baseOffset.getValue().doubleValue();
        }
        
        // no border lines when the series is clipped to a zero (or stacked) baseline
        if (!showLabels && clipToBaseline && (seriesBase == 0 || stacked)) {
            showBorder = false;
        }
        
        // Points past pointOfs belong to this series. With labels shown they come in pairs, top at
        // pointOfs+2i and bottom at pointOfs+2i+1, so the category count is half.
        int pointNum = points.getNumValues() - pointOfs;
        
        if (showLabels) {
            pointNum = pointNum / 2;
        }
        
        // A mesh or strip needs at least two categories; with fewer the series adds no cells and
        // no pick maps.
        if (pointNum < 2) { // can't do a line with one point
            return;
        }
        
        PickMap pickMap = series.getPickMap();

            
        // A non-zero base extrudes the series along the depth axis by seriesBase * categoryWidth;
        // e.g. base 0.5 with width 2 shifts the copies by one depth-axis unit.
        if ((seriesBase != 0.0) && !stacked) {
            
            if (showLabels) { // Bar Chart, use quad strips

                PointFloat3 offset;
                offset = getDepthAxis().multiply((float)(seriesBase * categoryWidth));
                // Appends 2*pointNum depth-shifted copies, so the copy of point pointOfs+k lands
                // at pointOfs+2*pointNum+k. The index arithmetic below relies on points holding
                // exactly 2*pointNum values past pointOfs before this call.
                offsetPoints(points, pointOfs, 2 * pointNum, offset, copyData, dataValues);
                    
                Dimensions dimsForQuadStrip = new Dimensions(pointNum, 2);
                // One row walks the top (even) points along the front, back along the depth copy
                // and round to the start; the other row does the same with the bottom (odd)
                // points. The result is a closed band of 2*pointNum side quads. With pointNum 3
                // and pointOfs 0 the rows are 0,2,4,10,8,6,0 and 1,3,5,11,9,7,1.
                Dimensions dimsForLineStrip = new Dimensions(pointNum * 2 + 1, 2);
                Dimensions dimsForLabels = new Dimensions(pointNum * 2 + 2);
                    
                ArrayInt topCellArray = new ArrayInt(dimsForQuadStrip);
                ArrayInt bottomCellArray = new ArrayInt(dimsForQuadStrip);
                ArrayInt verticalCellArray = new ArrayInt(dimsForLineStrip);
                ArrayString verticalLabels = new ArrayString(dimsForLabels);
                    
                // Swapping the two rows of a mesh reverses the winding of every quad. The XOR
                // makes a swapped axis and a reversed series cancel each other out.
                if (axisSwapped ^ reverse)
                {
                    for (int i = 0; i < pointNum; i++) {
                        topCellArray.setValue(i + pointNum, pointOfs + i * 2);
                        topCellArray.setValue(i, pointOfs + i * 2 + 2 * pointNum);
                        bottomCellArray.setValue(i, pointOfs + i * 2 + 1);
                        bottomCellArray.setValue(i + pointNum, pointOfs + i * 2 + 2 * pointNum + 1);
                        verticalCellArray.setValue(i, pointOfs + i * 2);
                        verticalCellArray.setValue(i + pointNum * 2 + 1, pointOfs + i*2 + 1);
                        verticalCellArray.setValue((i + pointNum), pointOfs + 2*pointNum + 2*(pointNum-i) - 2);
                        verticalCellArray.setValue((i + pointNum * 3 + 1), pointOfs + 2*pointNum + 2*(pointNum-i) - 1);
                        
                        if (labels.getNumValues() > 0) {
                            verticalLabels.setValue(i, labels.getValue(i));
                            // Back segment pointNum+j carries the label of segment pointNum-2-j,
                            // matching the reversed pick ids. The cap entries at pointNum-1 and
                            // 2*pointNum-1 are written after the loop.
                            verticalLabels.setValue(2*pointNum-i-2, labels.getValue(i));
                        }
                            
                    }
                	
                    // Loop around back to initial value.
                    verticalCellArray.setValue(pointNum * 2, pointOfs);
                    verticalCellArray.setValue(pointNum * 4 + 1, pointOfs + 1);
                    
                    if (labels.getNumValues() > 0) {
                        verticalLabels.setValue(pointNum-1, labels.getValue(pointNum-1));
                        verticalLabels.setValue(2*pointNum-1, labels.getValue(0));
                    }
                }
                else
                {
                    for (int i = 0; i < pointNum; i++) {
                        // Same layout as above with the two rows of each mesh exchanged, which
                        // reverses the winding of every quad.
                        topCellArray.setValue(i + pointNum, pointOfs + i * 2 + 2 * pointNum);
                        bottomCellArray.setValue(i, pointOfs + i * 2 + 2 * pointNum + 1);
                        bottomCellArray.setValue(i + pointNum, pointOfs + i * 2 + 1);
                        topCellArray.setValue(i, pointOfs + i * 2);
                        verticalCellArray.setValue(i, pointOfs + i * 2 + 1);
                        verticalCellArray.setValue(i + pointNum * 2 + 1, pointOfs + i * 2);
                        verticalCellArray.setValue(((i + pointNum)), pointOfs + 2*pointNum + 2 * (pointNum-i) - 1);
                        verticalCellArray.setValue((i + pointNum * 3 + 1), pointOfs + 2*pointNum + 2 * (pointNum-i) - 2);
                        
                        if (labels.getNumValues() > 0) {
                            verticalLabels.setValue(i, labels.getValue(i));
                            verticalLabels.setValue(2*pointNum-i-2, labels.getValue(i));
                        }
                    }
                    	
                    // Loop around back to initial value.
                    verticalCellArray.setValue(pointNum * 2, pointOfs + 1);
                    verticalCellArray.setValue(pointNum * 4 + 1, pointOfs);
                    
                    if (labels.getNumValues() > 0) {
                        verticalLabels.setValue(pointNum-1, labels.getValue(pointNum-1));
                        verticalLabels.setValue(2*pointNum-1, labels.getValue(0));
                    }
                
                }

                CellSetMap topCellSetMap = new CellSetMap();
                CellSetMap bottomCellSetMap = new CellSetMap();
                // Side quads 0..pointNum-2 are front segments and pointNum-1 is the cap at the
                // last category. The next pointNum-1 quads are back segments in reverse order, and
                // 2*pointNum-1 is the cap at the first category. Segments get segment pick ids and
                // caps get the point id, so every index must be set.
                CellSetMap verticalCellSetMap = new CellSetMap(2*pointNum);
                    
                // Top and bottom meshes have pointNum-1 quads each, one per segment, so their maps
                // grow by exactly that many ids.
                for (int i = 0; i < pointNum-1; i++) {
                    topCellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                    bottomCellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                    
                    verticalCellSetMap.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
                    verticalCellSetMap.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
                    
                }
                    
                verticalCellSetMap.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
                verticalCellSetMap.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);
                    
                CellSetBase cellSetTop = new QuadrilateralMeshCellSet(topCellArray);
                
                if (labels.getNumValues() > 0) {
                    cellSetTop.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                }
                field.addCellSet(cellSetTop);
                // add the cellSet map to the pick map
                pickMap.addCellSetMap(topCellSetMap);
                
                CellSetBase cellSetBottom = new QuadrilateralMeshCellSet(bottomCellArray);
                if (labels.getNumValues() > 0) {
                    cellSetBottom.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                }
                field.addCellSet(cellSetBottom);
                // add the cellSet map to the pick map
                pickMap.addCellSetMap(bottomCellSetMap);
                    
                //Add the Vertical CellSets
                CellSetBase cellVert = new QuadrilateralMeshCellSet(verticalCellArray);
                if (labels.getNumValues() > 0) {
                    // note, we use verticalLabels which has two copies of each point, one for each connected quad
                    cellVert.addArrayAsCellData(verticalLabels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                }
                field.addCellSet(cellVert);
                // add the cellSet map to the pick map
                pickMap.addCellSetMap(verticalCellSetMap);
                
                if (showBorder) {
                
                    Dimensions dimsForBRLineStrip = new Dimensions(2 * pointNum + 1);
                    ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);
                    ArrayInt l2 = new ArrayInt(dimsForBRLineStrip);
                    ArrayInt l3 = new ArrayInt(new Dimensions(4 * pointNum));
                
                    // This is used to map points in an objectID.
                    CellSetMap l1M = new CellSetMap(2 * pointNum);
                    CellSetMap l2M = new CellSetMap(2 * pointNum);
                    CellSetMap l3M = new CellSetMap();

                
                    // l1 traces the front outline: top edge forward, bottom edge backward, then
                    // back to the first point (0,2,4,5,3,1,0 for pointNum 3). l2 is the same
                    // outline on the depth copy, and l3 holds two front-to-back edges per
                    // category.
                    for (int i = 0; i < (pointNum); i++) {
                        l1.setValue(i, pointOfs + 2*i);
                        l1.setValue(i + pointNum, pointOfs + 2*(pointNum-i)-1);
                        
                        l2.setValue(i, pointOfs + 2*pointNum + 2*i);
                        l2.setValue(i + pointNum, pointOfs + 2*pointNum + 2*(pointNum-i)-1);
                        
                        l3.setValue(4*i, pointOfs+ 2*i);
                        l3.setValue(4*i+1, pointOfs + 2*i + 2*pointNum);
                        l3M.addMapping(objectIds.getValue(i) + baseIndex);
                        l3.setValue(4*i+2, pointOfs + 2*i +1);
                        l3.setValue(4*i+3, pointOfs + 2*i + 2*pointNum + 1);
                        l3M.addMapping(objectIds.getValue(i) + baseIndex);
                        
                    }

                    // Loop around back to initial value.
                    l1.setValue(pointNum * 2, pointOfs);
                    l2.setValue(pointNum * 2, 2 * pointNum + pointOfs);
                    
                    // Set CellSet maps
                    for (int i = 0; i < pointNum - 1; i++) {
                        l1M.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
                        l1M.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
                        
                        l2M.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
                        l2M.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
                    }
                    
                    // Strip segment pointNum-1 is the closing vertical edge at the last category
                    // and 2*pointNum-1 the one at the first, so they take point ids rather than
                    // segment ids.
                    l1M.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
                    l1M.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);
                    
                    l2M.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
                    l2M.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);
                
                    CellSetBase cellSet = new LineStripCellSet(l1, null);
                    field.addCellSet(cellSet);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(l1M);
                
                    cellSet = new LineStripCellSet(l2, null);
                    field.addCellSet(cellSet);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(l2M);
                
                    cellSet = new com.zalnono.openviz2.fw.field.LineCellSet(l3);
                    field.addCellSet(cellSet);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(l3M);
                }
            }
            else {  // Area Chart
                
                PointFloat3 offset;
                offset = getDepthAxis().multiply((float)(seriesBase * categoryWidth));
                // Area ribbon: one depth-shifted copy per point, so the copy of pointOfs+i sits at
                // pointOfs+pointNum+i.
                offsetPoints(points, pointOfs, pointNum, offset, copyData, dataValues);
                
                Dimensions dimsForQuadStrip = new Dimensions(pointNum, 2);

                ArrayInt cellArray1 = new ArrayInt(dimsForQuadStrip);
                    
                // Only axisSwapped flips the rows here; reverse has no effect on area ribbons.
                if (axisSwapped)
                {
                    for (int i = 0; i < pointNum; i++) {
                        cellArray1.setValue(i + pointNum, pointOfs + i + pointNum);
                        cellArray1.setValue(i, pointOfs + i);
                    }
                }
                else
                {
                    for (int i = 0; i < pointNum; i++) {
                        cellArray1.setValue(i + pointNum, pointOfs + i);
                        cellArray1.setValue(i, pointOfs + i + pointNum);
                    }
                }

                CellSetMap cellSetMap = new CellSetMap();
                    
                for (int i = 0; i < pointNum-1; i++) {
                    cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                }
                    
                CellSetBase cellSet1 = new QuadrilateralMeshCellSet(cellArray1);
                
                if (labels.getNumValues() > 0) {
                    cellSet1.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                }
                
                field.addCellSet(cellSet1);

                // add the cellSet map to the pick map
                pickMap.addCellSetMap(cellSetMap);
                
                if (showBorder) {
                
                    Dimensions dimsForBRLineStrip = new Dimensions(pointNum);
                    ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);
                    ArrayInt l2 = new ArrayInt(dimsForBRLineStrip);
                    // s holds one front-to-back edge per category, each picked as that point.
                    ArrayInt s = new ArrayInt(new Dimensions(2*pointNum));
                
                    // This is used to map points in an objectID.
                    CellSetMap l1M = new CellSetMap();
                    CellSetMap l2M = new CellSetMap();
                    CellSetMap sM = new CellSetMap();
                
                    for (int i = 0; i < pointNum; i++) {
                        l1.setValue(i, pointOfs + i);
                        l2.setValue(i, pointOfs + i + pointNum);
                        
                        s.setValue(2*i, pointOfs + i);
                        s.setValue(2*i+1, pointOfs + i + pointNum);
                        sM.addMapping(objectIds.getValue(i) + baseIndex);
                    }
                    
                    for (int i = 0; i < pointNum-1; i++) {
                        l1M.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                        l2M.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                    }

                    cellSet1 = new LineStripCellSet(l1, null);
                    
                    field.addCellSet(cellSet1);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(l1M);
                
                    cellSet1 = new LineStripCellSet(l2, null);
                    field.addCellSet(cellSet1);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(l2M);
                
                    cellSet1 = new com.zalnono.openviz2.fw.field.LineCellSet(s);
                    field.addCellSet(cellSet1);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(sM);
                }
            }
        }
        else {  // Line-only Chart
            
            if (showLabels) {  //Floating Bar Chart
                
                CellSetMap cellSetMap = new CellSetMap();
                CellSetBase cellSet;
                // Floating bars need no depth copy. The mesh joins the top and bottom point of
                // each category directly, giving pointNum-1 quads.
                ArrayInt l0 = new ArrayInt(new Dimensions(pointNum, 2));
                if (axisSwapped ^ reverse)
                {
                
                    for (int i = 0; i < pointNum; i++) {
                        l0.setValue(i, pointOfs + i*2 + 1);
                        l0.setValue(i + pointNum, pointOfs + i*2);
                    }
                }
                else {
                    for (int i = 0; i < pointNum; i++) {
                        l0.setValue(i, pointOfs + i*2);
                        l0.setValue(i + pointNum, pointOfs + i*2 + 1);
                    }
                }
                    
                for (int i = 0; i < pointNum-1; i++) {
                    cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                }
                cellSet = new QuadrilateralMeshCellSet(l0);
                if (labels.getNumValues() > 0) {
                    cellSet.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                }

                field.addCellSet(cellSet);
                pickMap.addCellSetMap(cellSetMap);
            
                if (showBorder) {

                    Dimensions dimsForBRLineStrip = new Dimensions(2 * pointNum + 1);
                    ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);

                    for (int i = 0; i < (pointNum); i++) {
                        l1.setValue(i, pointOfs + 2*i);
                        l1.setValue(i + pointNum, pointOfs + 2*(pointNum-i)-1);
                    }

                    // Loop around back to initial value.
                    l1.setValue(pointNum * 2, pointOfs);

                
                    CellSetBase cellSetBR = new LineStripCellSet(l1, null);
                    field.addCellSet(cellSetBR);

                    // This is used to map points in an objectID.
                    CellSetMap cellSetMapBR = new CellSetMap(2 * pointNum);
                
                    for (int i = 0; i < pointNum - 1; i++) {
                        cellSetMapBR.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
                        cellSetMapBR.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
                    }
                
                    // Same closing-edge rule as the extruded outline: edges pointNum-1 and
                    // 2*pointNum-1 are picked as points.
                    cellSetMapBR.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
                    cellSetMapBR.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);
                
                    pickMap.addCellSetMap(cellSetMapBR);
                }
            }
            else {  //Line Chart
                
                if (markerSize > 0.0) {
                    int markerPtCount = 8;
                    int stripCount;
                    int thetaPts;
                    int sampleNum;
                    int p;
                    // The points form rings of markerPtCount samples, and quads join ring p to
                    // ring p+1, so n rings give n-1 strips. Integer division drops samples past
                    // the last full ring; e.g. 24 points give 2 strips, 16 quads and 64 indices.
                    stripCount = pointNum / markerPtCount - 1;
                    thetaPts = stripCount * markerPtCount;
                    double theta;
                    double arclength;
                    
                    ArrayInt markerSphere = new ArrayInt(new Dimensions(thetaPts * 4));
                    
                    ArrayPointFloat3 normals = 
                            new ArrayPointFloat3(new Dimensions(thetaPts));
                    
                    CellSetMap cellSetMap = new CellSetMap();
                    
                    int m = 0, n = 0;
                    for (p = 0; p < stripCount; p++) {
                        for (sampleNum = 0; sampleNum < markerPtCount - 1; sampleNum++) {
                            markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
                                    sampleNum);
                            markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
                                    sampleNum + 1);
                            markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
                                    sampleNum + markerPtCount + 1);
                            markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
                                    sampleNum + markerPtCount);
                            cellSetMap.addMapping(objectIds.getValue(p) + PICK_INDEX_OFFSET);

                            // Each quad gets a normal at the middle angle between its two samples,
                            // 2π(s+0.5)/8, e.g. 22.5 degrees for the first. The normal lies in the
                            // y-z plane.
                            arclength = 2.0 * Math.PI * (sampleNum + 0.5) / markerPtCount;
                            theta = Math.sin(arclength);
                            normals.setValue(n++, new PointFloat3(0.0f, (float)theta, (float)Math.cos(arclength)));
                        }

                        // Insert between the first and the last vertices.
                        markerSphere.setValue(m++, pointOfs + p * markerPtCount + markerPtCount - 1);
                        markerSphere.setValue(m++, pointOfs + p * markerPtCount);
                        markerSphere.setValue(m++, pointOfs + p * markerPtCount + markerPtCount);
                        markerSphere.setValue(m++, pointOfs + p * markerPtCount + (2 * markerPtCount) - 1);
                        cellSetMap.addMapping(objectIds.getValue(p) + PICK_INDEX_OFFSET);

                        
                        // The loop exits with sampleNum at markerPtCount-1, so this gives the
                        // midpoint angle of the closing quad, 337.5 degrees with eight samples.
                        arclength = 2.0 * Math.PI * (sampleNum + 0.5) / markerPtCount;
                        theta = Math.sin(arclength);
                        normals.setValue(n++, new PointFloat3(0.0f, (float)theta, (float)Math.cos(arclength)));
                    }
                    
                    CellSetBase cellSet = new QuadrilateralCellSet(markerSphere);
                    cellSet.addArrayAsCellData(normals).setTag(DataTagEnum.NORMAL);
                    
                    field.addCellSet(cellSet);
                    // add the cellSet map to the pick map
                    pickMap.addCellSetMap(cellSetMap);
                } 
                else {
                    int seriesIdx = series.getIndex();
                    
                    ArrayString vertLabels = new ArrayString(new Dimensions(pointNum - 1));
                    
                    CellSetBase cellSet;
                    ArrayInt lineIndexArray = new ArrayInt(new Dimensions(pointNum));
                    
                    for (int i = 0; i < pointNum; i++) {
                        // When the series starts at point zero the index array is left unfilled
                        // and the strip is built from a count instead.
                        if (pointOfs != 0) {
                            lineIndexArray.setValue(i, pointOfs + i);
                        }

                        // Per-segment SVG tags are made only with the second template and no
                        // staircase. The attach step below checks the same condition, so
                        // vertLabels is never attached unfilled.
                        if (svgInterpreter.hasTemplate2() && (i < pointNum-1) && (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)) {
                            try {
                                vertLabels.setValue(i, svgInterpreter.getSVGTagString("lineSeg", seriesIdx, objectIds.getValue(i)));
                            }
                            catch (Error e) {

                                // Errors raised while building a tag are rethrown as a component
                                // exception with code 15; exceptions that are not Errors are not
                                // caught here.
                                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
                            }
                        }
                    }
                    
                    if (pointOfs != 0) {
                        cellSet = new LineStripCellSet(lineIndexArray, null);
                    } else {
                        cellSet = new LineStripCellSet(pointNum - 1);
                    }
                    // Width and pattern arrays are attached as per-cell data only when flagged
                    // valid.
                    if (lineWidthValid) {
                        cellSet.addArrayAsCellData(lineWidth).setTag(DataTagEnum.
                                LINE_WIDTH);
                    }
                    if (linePatternValid) {
                        cellSet.addArrayAsCellData(linePattern).setTag(DataTagEnum.
                                LINE_PATTERN);
                    }
                    
                    if (labels.getNumValues() > 0) {
                        cellSet.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
                    }
                    
                    if (svgInterpreter.hasTemplate2()) {
                        if (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)
                        {
                            cellSet.addArrayAsCellData(vertLabels).setTag(DataTagEnum.SVG_FORMAT);
                        }
                    }
                    
                    field.addCellSet(cellSet);
                    
                    CellSetMap cellSetMap = new CellSetMap();
                    for (int i = 0; i < pointNum-1; i++) {
                        cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
                    }
                    
                    pickMap.addCellSetMap(cellSetMap);
                    
                }
            }
        }
    }

    // one point per category, placed along the primary axis
    private ArrayPointFloat3 buildCategoryPoints()
    {
        // Needs categoryPositions to hold at least pointCount entries.
        ArrayPointFloat3 categoryPoints = new ArrayPointFloat3(new Dimensions(pointCount));
        for (int i = 0; i < pointCount; i++) {
            categoryPoints.setValue(i, getPrimaryAxis().multiply((float)categoryPositions[i]));
        }
        return categoryPoints;
    }

    // appends shifted copies of count points starting at pointOfs
    private void offsetPoints(ArrayPointFloat3 points, int pointOfs, int count,
            PointFloat3 offset, boolean copyData, ArrayDouble dataValues)
    {
        // Appends to the array it reads from. The reads stay below the original end, so new
        // entries never feed back into the loop. copyData keeps dataValues parallel to points.
        for (int i = 0; i < count; i++) {
            points.pushBack(new PointFloat3(points.getValue(pointOfs + i)).add(offset));
            if (copyData) {
                dataValues.pushBack(dataValues.getValue(pointOfs + i));
            }
        }
    }

    private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

    private void updateLabelMatrix() {

        
       for (int i=0; i<seriesList.size(); i++) {
           
           applySeriesAttributes(i);
       }

        
    }

}
