package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
   static private final String copyrightNotice  = "Copyright 1997-2000 ExampleSoft";
   static private final String productCode      = "OV241/40419";
   /**
    * Added to the ids of end-cap and border-line cells; at 0 they keep the raw id, unlike face
    * cells.
    */
   private int baseIndex                        = 0;
   /**
    * Each pick map entry must stay at the index of its cell in the cell set it is added with, or
    * picks resolve to the wrong point.
    */
   private int PICK_INDEX_OFFSET                = 10*1000*1000; //offset added to cell object ids in the pick maps

   
   private AttributeEnum      chartType;
   private AttributeEnum      staircaseStyle;
   private AttributeBoolean   showLabels;
   private AttributeObject    dataSource;
   private AttributeBoolean   connectNulls;
   private AttributeNumber    baseOffset;
   private AttributeBoolean   borderAttribute;
   private AttributeNumber    axisWidth;
   private AttributeBoolean   clipToBaseline;

   private AttributeMatrix4x4 transform;
   private CurrencyFormat     currencyFormat;

   private Vector             seriesList         = new Vector();

   boolean   stacked;         //true if the chart is stacked
   int       pointCount;      //Number of points/samples per series
   ArrayPointFloat3  points;
   double    cellWidth;
   double    categoryWidth;
   boolean   axisSwapped;     //true if the axes have been swapped
   double[]  valueArray;      //data values, indexed by series * pointCount + point
   private double  coordMin;
   private double  coordMax;
   double[]  categoryPositions;

   private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;
                                
   /**
    * Object ids for the cells of one cell set, in cell order. The sized form is for maps filled by
    * index; the empty form grows with addMapping.
    */
   private static class CellSetMap {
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
   
   /**
    * Create band type chart geometry for one series.
    * @param mesh           The mesh to modify
    * @param pts            The position array to modify
    * @param maskList       The list of non null points to use for this data; cleared on return
    * @param zOffset        Depth to specify z coordinate to use for the new points
    * @param addColor       update the color array
    * @param colors         list of new point colors being added for this series
    * @param labels         image map labels of the points, may be empty
    * @param series         series whose pick map receives the cell set maps
    * @param nullValueArray object ids of the points
    */
   private void addBandCells(UnstructuredField mesh, ArrayPointFloat3 pts, 
                             CoordList maskList, double zOffset, 
                             boolean addColor, ArrayDouble colors,
                             ArrayString labels, LineAreaSeries series,
                             ArrayInt nullValueArray) {
      boolean includeBorders  = borderAttribute.getValue();  
      boolean showLabelsVal = showLabels.getValue();
      boolean clipToBase = clipToBaseline.getValue();
      
      double baseOffsetVal;
      // Stacked bands are always flat, whatever baseOffset is set to.
      if (stacked) {
         baseOffsetVal = 0;
      } else {
         baseOffsetVal = baseOffset.getValue().doubleValue();
      }
     	   	
      //leave out borders when labels are off, the graph is clipped to the baseline
      //and the band has no depth (zero offset or stacked)
      if (!showLabelsVal && clipToBase && ((baseOffsetVal==0) || stacked)) {
         includeBorders = false;
      }     

      int ptCount = maskList.size();
      // A band needs two points to form a quad; with zero or one point nothing is added, but the
      // list is still cleared.
      if (ptCount > 1) {
         int basePtOffset = pts.getNumValues();
                   
         PickMap pickMap = series.getPickMap();
         
         //local reference to reduce function calls 
         PointFloat3 leftEdgePos = getDepthAxis().multiply((float)zOffset);
               
         //Front face part 1
         for (int i=0;i<ptCount; i++) {
            Coord c = maskList.elementAt(i);
            pts.pushBack(getPrimaryAxis().multiply((float)c.getCat()).
                         add(getSecondaryAxis().multiply((float)c.getValLo())).
                         add(leftEdgePos));
   	            
   	      if (addColor) {
   	         colors.pushBack(c.getColor());
   	      }
         }
               
         //Front face part 2
         for (int i=0; i<ptCount; i++) {
            Coord c = maskList.elementAt(i);
            pts.pushBack(getPrimaryAxis().multiply((float)c.getCat()).
                         add(getSecondaryAxis().multiply((float)c.getValHi())).
                         add(leftEdgePos));
            
            if (addColor) {
               colors.pushBack(c.getColor());
            }
         }
         
         // Depth branch: indices below rely on the back copies following the front points, so the
         // block holds front low at +0, front high at +ptCount, back low at +2*ptCount and back
         // high at +3*ptCount. Any change to this order breaks every index in this branch.
         if ((baseOffsetVal != 0) && !stacked) {
            //add the back face points, offset along the depth axis
            offsetPoints(pts, basePtOffset, 2*ptCount,             
                         getDepthAxis().multiply((float)(baseOffsetVal*categoryWidth)),
                         addColor, colors);   

            //Quad arrays for the front face, the top and bottom faces and the connecting faces
            ArrayInt frontFaceQuads = new ArrayInt(new Dimensions(ptCount, 2));
            ArrayInt topBotQuads = new ArrayInt(new Dimensions(ptCount, 2));
            // Ring of 2*ptCount quads round the band: row 0 walks the front high points and then
            // the back high points in reverse, row 1 does the same for the low points, and the
            // last column repeats the first point to close the loop. The first ptCount-1 quads are
            // the front face, then the right end cap, the back face and the left end cap.
            ArrayInt backToPts = new ArrayInt(new Dimensions(2*ptCount+1, 2));
            ArrayString connectBackPtsLabels = new ArrayString(new Dimensions(2*ptCount + 2));
            // Swapped axes exchange the two rows of each mesh, which reverses the order of the
            // quad corners.
            if (!axisSwapped) {
               for (int i=0; i<ptCount; i++) {
                  frontFaceQuads.setValue(i,          basePtOffset + 3*ptCount + i);
                  frontFaceQuads.setValue(i+ptCount,  basePtOffset + ptCount + i);
                  topBotQuads.setValue(i,          basePtOffset + i);
                  topBotQuads.setValue(i+ptCount,  basePtOffset + 2*ptCount + i);
                  backToPts.setValue(i,  basePtOffset + ptCount + i);
                  backToPts.setValue(i+2*ptCount+1,  basePtOffset + i);
                  backToPts.setValue(i+ptCount, basePtOffset + 3*ptCount + (ptCount-i-1));
                  backToPts.setValue(3*ptCount+1+i, basePtOffset + 2*ptCount + (ptCount-i-1));
         	   
                  if (labels.getNumValues() >0 ) {
                     connectBackPtsLabels.setValue(i, labels.getValue(i));
                     // Back quad 2*ptCount-i-2 gets the same label as front quad i; the cap
                     // entries are set after the loop.
                     connectBackPtsLabels.setValue(2*ptCount-i-2, labels.getValue(i));
                  }
               }
               backToPts.setValue(2*ptCount, basePtOffset+ptCount);
               backToPts.setValue(4*ptCount+1, basePtOffset);
               if (labels.getNumValues() >0 ) {
                  connectBackPtsLabels.setValue(ptCount-1, labels.getValue(ptCount-1));
                  connectBackPtsLabels.setValue((2*ptCount-1), labels.getValue(0));
               }
            } else {
               for (int i=0; i<ptCount; i++) {
                  frontFaceQuads.setValue(i,          basePtOffset + ptCount + i);
                  frontFaceQuads.setValue(i+ptCount,  basePtOffset + 3*ptCount + i);
                  topBotQuads.setValue(i,          basePtOffset +  2*ptCount + i);
                  topBotQuads.setValue(i+ptCount,  basePtOffset + i);
                  backToPts.setValue(i,  basePtOffset + i);
                  backToPts.setValue(i+2*ptCount+1,  basePtOffset + ptCount + i);
                  backToPts.setValue(i+ptCount, basePtOffset + 2*ptCount + (ptCount-i-1));
                  backToPts.setValue(3*ptCount+1+i, basePtOffset + 3*ptCount + (ptCount-i-1));
         	   
                  if (labels.getNumValues() >0) {
                     connectBackPtsLabels.setValue(i, labels.getValue(i));
                     connectBackPtsLabels.setValue(2*ptCount-i-2, labels.getValue(i));
                  }
               }
               backToPts.setValue(2*ptCount, basePtOffset);
               backToPts.setValue(4*ptCount+1, basePtOffset+ptCount);
               if (labels.getNumValues() >0 ) {
                  connectBackPtsLabels.setValue(ptCount-1, labels.getValue(0));
                  connectBackPtsLabels.setValue((2*ptCount-1), labels.getValue(ptCount-1));
               }
            }
            
            
            CellSetMap frontPickMap = new CellSetMap();
            // One entry per ring quad, filled by index because the caps fall in the middle and at
            // the end. With ptCount 3 and ids a,b,c it reads a+O, b+O, c, b+O, a+O, a, with O =
            // PICK_INDEX_OFFSET.
            CellSetMap backPickMap = new CellSetMap(2*ptCount);
            CellSetMap topBotPickMap = new CellSetMap();

            for (int i=0; i < ptCount - 1; i++) {
                frontPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                topBotPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                backPickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                // The back face is walked in reverse, so back quad i belongs to the segment
                // starting at point ptCount-i-2.
                backPickMap.setMapping(i+ptCount, nullValueArray.getValue(ptCount-i-2) + PICK_INDEX_OFFSET);
            }

            //create an extra point on either end of the array to complete
            //closing the map region on the connecting cell set
            backPickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
            backPickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);
            
            CellSetBase quads = new QuadrilateralMeshCellSet(frontFaceQuads) ;
            if (labels.getNumValues() >0) {
               quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            mesh.addCellSet(quads);
            pickMap.addCellSetMap(frontPickMap);
            
            quads = new QuadrilateralMeshCellSet(topBotQuads) ;
            if (labels.getNumValues() >0) {
               quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            mesh.addCellSet(quads);
            pickMap.addCellSetMap(topBotPickMap);
            
            quads = new QuadrilateralMeshCellSet(backToPts) ;
            if (labels.getNumValues() > 0) {
               quads.addArrayAsCellData(connectBackPtsLabels).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            mesh.addCellSet(quads);
            pickMap.addCellSetMap(backPickMap);
            
            if (includeBorders) {
               //Count the edges needed on the top and the bottom
               int edgeCnt = 0;
               for (int i = 0; i<maskList.size(); i++) {
                  if (maskList.elementAt(i).needsBorderTop())   edgeCnt++;
                  if (maskList.elementAt(i).needsBorderBottom())   edgeCnt++;
               }
               
               // Closed outline of 2*ptCount+1 indices: points in order along one row, back along
               // the other, then the first point again. That gives 2*ptCount segments, one per
               // pick map entry.
               ArrayInt topEdges = new ArrayInt(new Dimensions(2*ptCount+1));
               ArrayInt bottomEdges = new ArrayInt(new Dimensions(2*ptCount+1));
               // Sized from the count above; each line added below fills two slots, so the
               // needsBorder checks must match the ones used for counting.
               ArrayInt lineArray = new ArrayInt(new Dimensions(2*edgeCnt));
               CellSetMap topEdgePickMap = new CellSetMap(2*ptCount);
               CellSetMap bottomEdgePickMap = new CellSetMap(2*ptCount);
               CellSetMap linePickMap = new CellSetMap();

               int point = 0;
               
               for (int i = 0; i<ptCount; i++) {
                  topEdges.setValue(i,       basePtOffset + i);
                  topEdges.setValue(i+ptCount, basePtOffset + ptCount + (ptCount - i - 1));
                  bottomEdges.setValue(i,       basePtOffset + 2*ptCount + i);
                  bottomEdges.setValue(i+ptCount, basePtOffset + 3*ptCount + (ptCount - i - 1));
                  
                  //add bottom lines
                  if (maskList.elementAt(i).needsBorderBottom()) {
                     lineArray.setValue(2*point+0, basePtOffset + i);
                     lineArray.setValue(2*point+1, basePtOffset + 2*ptCount + i);
                     // linePickMap gains one entry per line in the order lines are written, so the
                     // bottom-then-top order inside the loop must match lineArray.
                     linePickMap.addMapping(nullValueArray.getValue(i) + baseIndex);
                     point++;
                  }
                  
                  //Add top lines
                  if (maskList.elementAt(i).needsBorderTop()) {
                     lineArray.setValue(2*point+0, basePtOffset + ptCount + (ptCount-i-1));
                     lineArray.setValue(2*point+1, basePtOffset + 3*ptCount + (ptCount-i-1));

                     linePickMap.addMapping(nullValueArray.getValue(ptCount - i - 1) + baseIndex);
                     point ++;
                  }
               }
                  
               topEdges.setValue(2*ptCount, basePtOffset);
               bottomEdges.setValue(2*ptCount, basePtOffset + 2*ptCount);

               for (int i=0; i < (ptCount - 1); i++) {
                  topEdgePickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                  topEdgePickMap.setMapping((ptCount + i),
                                        (nullValueArray.getValue(ptCount - i - 2)
                                         + PICK_INDEX_OFFSET));

                  bottomEdgePickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                  bottomEdgePickMap.setMapping((ptCount + i),
                                         (nullValueArray.getValue(ptCount - i - 2)
                                          + PICK_INDEX_OFFSET));
               }

               //create an extra point on either end of the array to complete
               //closing the map region on the top/bottom cell sets
               topEdgePickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
               topEdgePickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);

               bottomEdgePickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
               bottomEdgePickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);

               mesh.addCellSet(new LineStripCellSet(topEdges, null));
               pickMap.addCellSetMap(topEdgePickMap);
            
               mesh.addCellSet(new LineStripCellSet(bottomEdges, null));
               pickMap.addCellSetMap(bottomEdgePickMap);

               // A LineCellSet and its pick map are added only when at least one border line
               // exists.
               if (edgeCnt > 0) {
                  mesh.addCellSet(new LineCellSet(lineArray));
                  pickMap.addCellSetMap(linePickMap);
               }
            }
         } else {
            //Flat band: a single quad mesh between the low and the high points
            ArrayInt frontFaceQuads = new ArrayInt(new Dimensions(ptCount, 2));
            if (axisSwapped) {
              for (int i=0; i<ptCount; i++) {
                 frontFaceQuads.setValue(i,      i+basePtOffset + ptCount);
                 frontFaceQuads.setValue(i+ptCount,  i+basePtOffset);
              }
            } else {
               for (int i=0; i < ptCount; i++) {
                  frontFaceQuads.setValue(i,         i+basePtOffset);
                  frontFaceQuads.setValue(i+ptCount, i+basePtOffset + ptCount);
               }
            }
               
            CellSetBase quads = new QuadrilateralMeshCellSet(frontFaceQuads) ;
            if (labels.getNumValues() >0) {
               quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            mesh.addCellSet(quads);

            //one pick entry per quad
            CellSetMap frontPickMap = new CellSetMap();
            // ptCount points give ptCount-1 quads, so the last id gets no front entry.
            for (int i=0; i < ptCount - 1; i++) { 
                frontPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
            }
            pickMap.addCellSetMap(frontPickMap);
            
            if (includeBorders) {
               // Outline of the flat band: low points forward, high points back, then the first
               // point again.
               ArrayInt backToPts = new ArrayInt(new Dimensions(2*ptCount+1));
               for (int i = 0; i<ptCount; i++) {
                  backToPts.setValue(i,         i+basePtOffset);
                  backToPts.setValue(i+ptCount, basePtOffset + (2*ptCount - i - 1));
               }
               
               backToPts.setValue(2*ptCount, basePtOffset);
               
               mesh.addCellSet(new LineStripCellSet(backToPts, null));
               
               CellSetMap backPickMap = new CellSetMap(2 *ptCount);

               for (int i=0; i<ptCount-1; i++) {
                  backPickMap.setMapping( i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
                  backPickMap.setMapping( (i + ptCount), (nullValueArray.getValue(ptCount - i - 2) +                     PICK_INDEX_OFFSET));
               }

               //create an extra point on either end of the array to complete
               //closing the map region on the outline cell set
               backPickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
               backPickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);
               pickMap.addCellSetMap(backPickMap);
            }
         }
      }
      // Always runs, so callers can refill the same list for the next series.
      maskList.Clear();
   }
   
   private void recordValuePosition(int seriesID, int pointID, Context cntxt, PointFloat3 pos) {
      IReadOnlyCamera cam = cntxt.getCamera();
      Matrix4x4 viewTransform = cam.getViewTransform();
      Matrix4x4 projection = cam.getProjection();
      
      // premultiply puts view and then projection outside the model transform, so points go model,
      // view, clip, and project() does the divide by w.
      Matrix4x4 combinedTransform = new Matrix4x4(transform.getMatrix());
      combinedTransform.premultiply(viewTransform);
      combinedTransform.premultiply(projection);
      
      PointFloat4 result = new PointFloat4(pos);
      combinedTransform.transform(result, result);
      PointFloat3 result3  = new PointFloat3(result.project());
      
      Viewport viewport = cntxt.getViewport();
      
      PointFloat3 result4 = viewport.normalizedDeviceToWindow(result3);
      float viewportHeight = (float)viewport.getHeight();
      // Window y grows upward; flipping it gives y downward as SVG uses. With height 400, window y
      // 100 becomes 300.
      result4.setValue(1, (viewportHeight - result4.getValue(1)));
      svgInterpreter.addValuePosition(seriesID, pointID, result4);
   }
   
   /**
    * Projects the value range at the first two category positions into window coordinates and
    * passes the corners and axis box to the SVG interpreter.
    */
   private void updateChartExtents(Context cntxt) {
      //nothing to do without a context
      if (cntxt == null ) return;
      
      //Project the corners of the value range at the x positions of the
      //first two points into window coordinates.
      IReadOnlyCamera cam = cntxt.getCamera();
      Matrix4x4 view = cam.getViewTransform();
      Matrix4x4 proj = cam.getProjection();

      Matrix4x4 objectToWin = new Matrix4x4(transform.getMatrix());
      // The corners here are raw (category, value) pairs, so the axis-order matrix is applied
      // first. recordValuePosition gets positions already built from the axis vectors and skips
      // it.
      objectToWin.multiply(createAxisOrderMatrix());
      objectToWin.premultiply(view);
      objectToWin.premultiply(proj);
      
      // Needs at least two points; only their x components are used.
      PointFloat3 tmp = new PointFloat3(points.getValue(0));
      PointFloat3 tmpX = new PointFloat3(points.getValue(1));
      
      float minY = (float)coordMin;
      float maxY = (float)coordMax;

      PointFloat4 binL  = new PointFloat4(tmp.getValue(0),  minY, 0, 1);
      PointFloat4 tinL  = new PointFloat4(tmp.getValue(0),  maxY, 0, 1);
      PointFloat4 binR  = new PointFloat4(tmpX.getValue(0), minY, 0, 1);
      PointFloat4 tinR  = new PointFloat4(tmpX.getValue(0), maxY, 0, 1);
      
      objectToWin.transform(binL, binL); 
      objectToWin.transform(binR, binR);
      objectToWin.transform(tinL, tinL); 
      objectToWin.transform(tinR, tinR);
      
      PointFloat3 binL2  = new PointFloat3(binL.project());
      PointFloat3 binR2  = new PointFloat3(binR.project());
      PointFloat3 tinL2  = new PointFloat3(tinL.project());
      PointFloat3 tinR2  = new PointFloat3(tinR.project());
      
      Viewport vp = cntxt.getViewport();
      PointFloat3 binL3 = vp.normalizedDeviceToWindow(binL2);
      PointFloat3 binR3 = vp.normalizedDeviceToWindow(binR2);
      PointFloat3 tinL3 = vp.normalizedDeviceToWindow(tinL2);
      PointFloat3 tinR3 = vp.normalizedDeviceToWindow(tinR2);

      float height = (float)vp.getHeight();
      
      binL3.setValue(1, height - binL3.getValue(1));
      binR3.setValue(1, height - binR3.getValue(1));
      tinL3.setValue(1, height - tinL3.getValue(1));
      tinR3.setValue(1, height - tinR3.getValue(1));

      float yaxisLeft;
      float yaxisRight;
   
      float yaxisBottom;
      float yaxisTop;
      float yaxisHeight;

      // deal with swapping of y-axis y-coordinate
      if(binL3.getValue(1) < tinR3.getValue(1)) {
        yaxisTop    = binL3.getValue(1); 
        yaxisBottom = tinR3.getValue(1);
      } else {
        yaxisTop    = tinR3.getValue(1);
        yaxisBottom = binL3.getValue(1);
      }
      yaxisHeight = yaxisBottom - yaxisTop;

      if(binL3.getValue(0) < tinR3.getValue(0)) {
        yaxisLeft   = binL3.getValue(0);
        yaxisRight  = tinR3.getValue(0);
      } else {
        yaxisLeft   =  tinR3.getValue(0);
        yaxisRight  = binL3.getValue(0);
      }
      float yaxisWidth = yaxisRight - yaxisLeft;

      svgInterpreter.setChartExtents(binL3, binR3,tinL3,tinR3, 
   		                             yaxisWidth, yaxisHeight, 
   		                             yaxisBottom,yaxisTop,
   		                             yaxisLeft,yaxisRight);
      
   }

   /**
    * Builds the glyph field for one series: one point cell per shown sample, with glyph data,
    * image map labels and SVG strings attached as cell data.
    */
   private void addSeriesPoints(int seriesID, double depth, boolean addColor, 
                                double[] colorArray, ImageMapAreaParser handler,
                                IDataArrayCollection docLookupAdapter, Context cntxt) {
      LineAreaSeries series = getSeries2(seriesID);
      NullMask seriesMask = series.getMask();
      
      double baseOffsetVal;
      if (stacked) {
         baseOffsetVal = 0.0;
      } else {
         baseOffsetVal = baseOffset.getValue().doubleValue();
      }
      
      
      boolean saveLabelData = (handler != null);

      ArrayPointFloat3 geoPositions = new ArrayPointFloat3(new Dimensions(0));
      ArrayDouble geoColors = new ArrayDouble(new Dimensions(0));
   
      UnstructuredField mesh = new UnstructuredField(geoPositions);
   
      Array arrayData = null;
      NullMask cellNullMask = null;
      Array primaryArray = series.getPrimaryArray();
      boolean includeData = LineAreaSeries.callNeedsLabelUpdate(series) && (primaryArray != null);
   
      NullMask nullMask = series.getPrimaryNullMask();
      boolean connectedNulls = connectNulls.getValue();
      if (nullMask != null) {
        cellNullMask = new NullMask();
      }
     
      //Save the unconnected array label values
      ArrayString labels = new ArrayString(new Dimensions(0));
      ArrayString svgStrings = new ArrayString(new Dimensions(0));
      
      //local reference to reduce function calls
      PointFloat3 leftEdgePos = getDepthAxis().multiply((float)depth);

      // Loaded once before the loop, so every getString call below sees the value index and
      // currency format.
      if (handler != null) {
         handler.loadKeyword("Value", getSeries2(seriesID).getValueIndexAsInt());
         handler.setCurrencyFormat(currencyFormat);
      }
      
      if (svgInterpreter.hasTemplate2()) {
      }
      
      for(int catID = 0; catID < pointCount; catID++) {
         double tmpCat = categoryPositions[catID];
         PointFloat3 catPos = getPrimaryAxis().multiply((float)tmpCat);
         
         // Values are stored series-major: with pointCount 5, series 2 and category 3 read index
         // 13.
         double tmpVal = valueArray[seriesID*pointCount + catID];
         PointFloat3 coord = getSecondaryAxis().multiply((float)tmpVal);
         
         // Samples masked out of the series are skipped without a null mask entry; only
         // primary-array nulls are recorded.
         if (seriesMask == null || !seriesMask.getNull(catID)) {
            
            if (nullMask != null) {
               boolean isNull = nullMask.getNull(catID);
               // With connectNulls a null sample is dropped so its neighbours join. Otherwise it
               // is kept and flagged, so cellNullMask stays one entry per position.
               if (connectedNulls && isNull) {
                  continue;
               }
               cellNullMask.pushBack(isNull);
            }
            
            // Half the band depth puts the glyph in the middle of the band: baseOffset 0.4 and
            // categoryWidth 2 give a depth of 0.8, so points sit at 0.4.
            PointFloat3 depthVec = getDepthAxis().multiply((float)(0.5*baseOffsetVal*categoryWidth));
            PointFloat3 tmp2 = new PointFloat3(catPos.add(coord.add(depthVec.add(leftEdgePos))));
            geoPositions.pushBack(tmp2);
   
            if (addColor) {
               geoColors.pushBack(colorArray[catID]);
            }
      
            // Data, labels and SVG strings are pushed in the same pass as the position, so every
            // cell data array has one entry per point cell.
            if (includeData) {
               Array crntValue = getValueAtIndex(primaryArray, catID);
               if (arrayData != null) {
                  ArrayUtil.appendArray(arrayData, crntValue);
               } else {
                  arrayData = ArrayUtil.clone(crntValue);
               }
            }
   
            if (saveLabelData) {
               labels.pushBack(handler.getString(seriesID, catID, docLookupAdapter));
            }
            if (svgInterpreter.hasTemplate2()) {
               svgInterpreter.addToItemIdList(seriesID, catID);
               if (seriesID == 0) {
                  // The item index list gets one entry per category, taken from the series 0 pass
                  // only.
                  svgInterpreter.addToItemIndexList(catID);
               }
               recordValuePosition(seriesID, catID,cntxt, tmp2);
               try {
                  svgStrings.pushBack(svgInterpreter.getSVGTagString("item",seriesID, catID));
               } catch( Error t) {
                  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, t.getMessage());
               }
            }  
         }
      }

      CellSetBase newpts = new PointCellSet(geoPositions.getNumValues());
      if (addColor) {
         mesh.addArrayAsNodeData(geoColors).setTag(DataTagEnum.COLOR);
      }

      //Set the data component object
      if (includeData) {
         DataArray da = newpts.addArrayAsCellData(arrayData);
         da.setTag(DataTagEnum.GLYPH);  //GLYPH flags this as data for the glyphs
         // Stays null when the series has no primary null mask.
         da.setNullMask(cellNullMask);
      }

      //Set the Label if tag information exists
      if (saveLabelData) {
         newpts.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
      }
      
      if (svgInterpreter.hasTemplate2()) {
         newpts.addArrayAsCellData(svgStrings).setTag(DataTagEnum.SVG_FORMAT);
      }
      mesh.addCellSet(newpts);

      LineAreaSeries crntSeries = (LineAreaSeries)seriesList.elementAt(seriesID);
      crntSeries.setGlyphField(mesh);
      // Half the axis width in cell units: axisWidth 0.2 and cellWidth 10 give a point size of
      // 1.0.
      crntSeries.setPointSize(.5*axisWidth.getValue().doubleValue()*cellWidth);
   }
}
