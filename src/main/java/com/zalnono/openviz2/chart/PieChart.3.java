package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Chart component that draws one or more series as pie charts, each sector
 * showing its percent of the series. Multiple pies are laid out on a grid.
 */
public class PieChart extends ComponentSceneNode
   implements
      IContextDispatched,
      IChartComponent
{
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   private static final String productCode = "OV241/40419";

   
   private AttributeEnum    chartType;
   private AttributeNumber  height;
   private AttributeNumber  innerRadius;
   private AttributeNumber  innerRadius2;
   private AttributeNumber  outerRadius;
   
   private AttributeEnum    bevelType;
   private AttributeEnum    bevelStyle;
   
   private AttributeEnum    labelType;   
   private AttributeEnum    labelPlacement;
   
   private AttributeNumber  gridSpacing;
   private AttributeNumber  labelRadialOffset;
   private AttributeEnum    labelFiltering;

   private AttributeNumber  heightAttribute;

   private Vector           series;



   /**
    * set once a sector reports a ready label or labels are found to overlap
    */
   private boolean fittingForced;

   /**
    * used to filter out overlapping labels
    */
   private PolygonOverlapUtil labelOverlapUtil = null;

   /**
    * used to check label overlaps within a single series
    */
   private PolygonOverlapUtil sectorOverlapUtil = null;

   /**
    * Internal function to layout labels
    */
   private void layoutLabels(Context context)
   {
      // With no labels, the method returns at once: no field is built or reset.
      if (labelType.getValue() == PieChartLabelTypeEnum.NONE)
         return;

      boolean appFittedLabels = false;
      boolean needsFiltering = false;

      if (labelFiltering.getValue() != PieLabelFilteringEnum.NONE)
         needsFiltering = true;
   
      int numSeries = series.size();
      int numSectors = 0;
      PieSector sector = null;

      for (int s = 0; s < numSeries; s++)
      {
         PieSeries pieSeries = (PieSeries)series.elementAt(s);

         if (appFittedLabels == false &&
         PieLabelFittingEnum.NONE != pieSeries.getLabelFitting())
            appFittedLabels = true;

         numSectors = pieSeries.getNumSectors();

         for (int i = 0; i < numSectors; i++)
         {
            sector = pieSeries.getSector(i);
            // fittingForced is only ever OR-ed, here and after the flat restaging, so once set it
            // stays set. isLabelReady is called for inactive sectors too, but its result counts
            // only for active ones.
            if (PieSector.isActive(sector))
               fittingForced = (fittingForced || PieSector.isLabelReady(sector));
            else
               PieSector.isLabelReady(sector);
         }
      }

      for (int s = 0; s < numSeries; s++)
      {
         PieSeries pieSeries = (PieSeries)series.elementAt(s);
         LabelFilteringEnum filteringOption =
         pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? 
         LabelFilteringEnum.NONE : LabelFilteringEnum.ALL; 

         ArrayPointFloat3 allLabelCoordinates = 
         new ArrayPointFloat3(new Dimensions(0));

         ArrayDouble allSectorCoords         =
         new ArrayDouble(new Dimensions(0));

         if (fittingForced == true || appFittedLabels == true || needsFiltering == true)
         {
            numSectors = pieSeries.getNumSectors();
            for (int i = 0; i < numSectors; i++)
            {
               sector = pieSeries.getSector(i);

               // appFittedLabels covers all series. If any series fits labels, every series takes
               // the per-sector path below, using its own filteringOption.
               if (appFittedLabels == false)
               {
                  if (needsFiltering == true) 
                  {
                     if (PieSector.isActive(sector))
                     {
                        ArrayPointFloat3 arrayPoints = PieSector.layoutSectorLabel(sector, context);
                        for (int index = 0; index < arrayPoints.getNumValues(); index++)
                        {
                           allLabelCoordinates.
                           pushBack(arrayPoints.getValue(index));
                        }
                        if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO)
                        {
                           // Every point of a label gets the same priority value, keeping
                           // allSectorCoords aligned with allLabelCoordinates. SMALLER_OF_THE_TWO
                           // negates the percent, so 10% and 30% sectors give -10 and -30, the
                           // reverse order of BIGGER_OF_THE_TWO's 10 and 30.
                           double sectorBiggerValue = -sector.getPercent();
                           for (int index = 0; index < arrayPoints.getNumValues(); index++)
                           {
                              allSectorCoords.
                              pushBack(sectorBiggerValue);
                           }
                        }
                        else if (labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
                        {
                           double sectorBiggerValue = sector.getPercent();
                           for (int index = 0; index < arrayPoints.getNumValues(); index++)
                           {
                              allSectorCoords.
                              pushBack(sectorBiggerValue);
                           }

                        }
                     }
                  }
                  else
                  {
                     // Reached only when fittingForced alone led here. Fields are built directly,
                     // with no layout or filtering.
                     PieSector.buildSectorField(sector);
                  }
               }
               else
               {
                  // One box entry per sector, active or not, which keeps the running index used by
                  // the fitting passes in step with sector order.
                  ArrayPointFloat3 arrayPoints = PieSector.layoutSectorLabel(sector, context);
                  labelOverlapUtil.addBoundingBoxes(arrayPoints, filteringOption);
               }
            }

            // Filter-only layouts add each series as a single entry holding all its active labels.
            if (appFittedLabels == false && needsFiltering == true)
            {
               if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO ||
               labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
               {
                  labelOverlapUtil.addBoundingBoxes(allLabelCoordinates,
                                                 LabelFilteringEnum.ALL,
                                                 allSectorCoords);
               }
               else
               {
                  LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;
                  if (labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
                     filterOption = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
                  labelOverlapUtil.addBoundingBoxes(allLabelCoordinates,
                                                 filterOption);
               }
            }
         }
      }

      // Overlaps are looked for only when some series fits labels; otherwise both fitting branches
      // below do nothing.
      boolean oneOrMoreOverlaps = false;
      if (appFittedLabels == true)
      {
         labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();
         // Stops at the first entry flagged in slot 0; null entries count as no overlap.
         for (int i = 0, size = filterOutVector.size(); 
              i < size && oneOrMoreOverlaps == false; i++)
         {
            if (filterOutVector.elementAt(i) != null)
               oneOrMoreOverlaps = 
                  ((boolean[])filterOutVector.elementAt(i))[0];
         }
      }

      // Boxes in labelOverlapUtil are indexed by one running number across all series, in series
      // then sector order; this is where the current series starts. That holds only while exactly
      // one box entry is added per sector, in that order.
      int sectorsProcessedSoFar = 0;

      if (this.getType() == PieChartTypeEnum.RING)
      {
         // Each pass stops taking new series after the first series in which a sector moves,
         // refilters, and starts again from the first series. The loop ends when a full pass moves
         // nothing.
         while (oneOrMoreOverlaps == true)
         {

            boolean split = false;
            oneOrMoreOverlaps = false;
            // labelOffset restarts at zero every pass and grows to the largest label offset of the
            // series already visited in that pass.
            double labelOffset = 0;
            sectorsProcessedSoFar = 0;

            Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();

            for (int s = 0; s < numSeries && !split; s++)
            {
               PieSeries pieSeries = (PieSeries)series.elementAt(s);

               numSectors = pieSeries.getNumSectors();
               int numLevels = pieSeries.getMaxNumLevels();
               PieLabelFittingEnum labelFitting = pieSeries.getLabelFitting();

               boolean seriesOverlaps = false;
               int i = sectorsProcessedSoFar;
               if (numSectors != 0)
               {
                  // Under NORMAL fitting, one overlapping label makes the whole series move. i is
                  // rewound afterwards so the sector loop below reads the same indices.
                  if (labelFitting == PieLabelFittingEnum.NORMAL)
                  {
                     for (int k = 0; k < numSectors; k++, i++)
                     {
                        if (filterOutVector.elementAt(i) != null &&
                            ((boolean[])filterOutVector.elementAt(i))[0] == true)
                        {
                           seriesOverlaps = true;
                           break;
                        }
                     }
                     i = sectorsProcessedSoFar;
                  }

                  boolean biggestLabelFound = false;
                  int populatedIndex = 0;
                  int biggestSizeIndex = 0;
                  float biggestLabelSize = 0;

                  for (int j = 0; j < numSectors; j++, i++)
                  {
                     sector = pieSeries.getSector(j);
                     if (PieSector.isActive(sector))
                     {
                        if (labelFitting == PieLabelFittingEnum.NORMAL)
                        {
                           if (seriesOverlaps)
                           {
                              if (s > 0)
                              {
                                 // Positive only when an earlier series' largest label offset
                                 // exceeds this sector's radius: 1.4 against 1.0 passes 0.4 to
                                 // setStartAngle2. Otherwise the sector steps to its next level,
                                 // never past numLevels - 1.
                                 double scale = 
                                 labelOffset - PieSector.getSectorRadius(sector);
                                 if (scale > 0)
                                 {
                                    PieSector.setStartAngle2(sector, scale);
                                    split = true;
                                    oneOrMoreOverlaps = true;
                                 }
                                 else
                                 {
                                    if (PieSector.getSectorIndex(sector) < numLevels-1)
                                    {
                                       PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                       split = true;
                                       oneOrMoreOverlaps = true;
                                    }
                                 }
                              }
                              else
                              {
                                 if (PieSector.getSectorIndex(sector) < numLevels-1)
                                 {
                                    PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                    split = true;
                                    oneOrMoreOverlaps = true;
                                 }
                              }

                              LabelFilteringEnum filterOption = pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                              ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector, context);
                              // A label at the last level gets NONE, the same option set elsewhere
                              // for labels that can move no further.
                              if (PieSector.getSectorIndex(sector) == numLevels-1)
                                 filterOption = LabelFilteringEnum.NONE;
                              labelOverlapUtil.setBoundingBoxes(i, labelArray, filterOption);
                           }
                           else
                           {
                              if (s > 0)
                              {
                                 double scale = labelOffset - PieSector.getSectorRadius(sector);
                                 if (scale > 0)
                                 {
                                    PieSector.setStartAngle2(sector, scale);
                                    oneOrMoreOverlaps = true;
                                    split = true;
                                    ArrayPointFloat3 labelArrayPoints = 
                                    PieSector.layoutSectorLabel(sector, context);
                                    labelOverlapUtil.setBoundingBoxes(i, labelArrayPoints);
                                 }
                                 else
                                    labelOverlapUtil.setLabelFilteringOption(i,LabelFilteringEnum.NONE);
                              }
                              else if (numSeries > 1)
                                 labelOverlapUtil.setLabelFilteringOption(i,LabelFilteringEnum.NONE);
                              else
                                 break;
                           }
                        }
                        else if (filterOutVector.elementAt(i) != null &&
                              ((boolean[])filterOutVector.elementAt(i))[0] == true)
                        {
                           if (labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED)
                           {
                              if (s > 0)
                              {
                                 double scale = labelOffset - PieSector.getSectorRadius(sector);
                                 if (scale > 0)
                                 {
                                    PieSector.setStartAngle2(sector, scale);
                                    oneOrMoreOverlaps = true; 
                                    split = true;
                                 }
                                 else
                                 {
                                    if (PieSector.getSectorIndex(sector) < numLevels-1)
                                    {
                                       PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                       oneOrMoreOverlaps = true;
                                       split = true;
                                    }
                                 }
                              }
                              else
                              {
                                 if (PieSector.getSectorIndex(sector) < numLevels-1)
                                 {
                                    PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                    oneOrMoreOverlaps = true;
                                    split = true;
                                 }
                              }

                              LabelFilteringEnum filterOption = pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                              ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector, context);
                              if (PieSector.getSectorIndex(sector) == numLevels-1)
                                 filterOption = LabelFilteringEnum.NONE;
                              labelOverlapUtil.setBoundingBoxes(i, labelArray, filterOption);
                           }
                           else if (labelFitting == PieLabelFittingEnum.FINELY_STAGGERED)
                           {
                              if (s > 0)
                              {
                                 double scale = labelOffset - PieSector.getSectorRadius(sector);
                                 if (scale > 0)
                                 {
                                    PieSector.setStartAngle2(sector, scale);
                                    oneOrMoreOverlaps = true;
                                    split = true;
                                 }    
                                 else
                                 {
                                    if (PieSector.getSectorIndex(sector) < numLevels-1)
                                    {
                                       oneOrMoreOverlaps = true;
                                       split = true;
                                       if (biggestLabelFound == true)
                                       {
                                          float minYSize = 0;
                                          // Each box is read as four points, and the smallest
                                          // third coordinate among them is compared; corners at 3,
                                          // 5, 2 and 4 give 2. Because the test is <=, ties go to
                                          // the later sector.
                                          ArrayPointFloat3 boxValues = 
                                          labelOverlapUtil.getBoundingBoxes(i);
                                          minYSize = (float)boxValues.getValue(0).getValue(2);
                                          for (int v = 1; v < 4; v++)
                                          {
                                             minYSize = (float)Math.min(minYSize,
                                                            boxValues.getValue(v).getValue(2));
                                          }
                                          if (minYSize <= biggestLabelSize)
                                          {
                                             populatedIndex = j;
                                             biggestSizeIndex = i;
                                             biggestLabelSize = minYSize;
                                          }
                                       }
                                       else
                                       {
                                          biggestLabelFound = true;
                                          populatedIndex = j;
                                          biggestSizeIndex = i;

                                          ArrayPointFloat3 boxValues = 
                                          labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                                          biggestLabelSize = (float)boxValues.getValue(0).getValue(2);
                                          for (int v = 1; v < 4; v++)
                                          {
                                             biggestLabelSize =(float)Math.min(biggestLabelSize,
                                                                boxValues.getValue(v).getValue(2));
                                          }
                                       }
                                    }
                                    else if (PieSector.getSectorIndex(sector) == numLevels-1)
                                    {
                                       LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                                       labelOverlapUtil.setLabelFilteringOption(i, filterOption);
                                    }
                                 }
                              }
                              else
                              {
                                 if (PieSector.getSectorIndex(sector) < numLevels-1)
                                 {
                                    oneOrMoreOverlaps = true;
                                    split = true;
                                    if (biggestLabelFound == true)
                                    {
                                       float minYSize = 0;
                                       ArrayPointFloat3 boxValues = 
                                       labelOverlapUtil.getBoundingBoxes(i);
                                       minYSize = (float)boxValues.getValue(0).getValue(2);
                                       for (int v = 1; v < 4; v++)
                                       {
                                          minYSize = (float)Math.min(minYSize,boxValues.getValue(v).getValue(2));
                                       }

                                       if (minYSize <= biggestLabelSize)
                                       {
                                          populatedIndex =j;
                                          biggestSizeIndex = i;
                                          biggestLabelSize = minYSize;
                                       }

                                    }
                                    else
                                    {
                                       biggestLabelFound = true;
                                       populatedIndex = j;
                                       biggestSizeIndex = i;
                                       ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                                       biggestLabelSize = (float)boxValues.getValue(0).getValue(2);
                                       for (int v = 1; v < 4; v++)
                                       {
                                          biggestLabelSize = (float)Math.min(biggestLabelSize,
                                                             boxValues.getValue(v).getValue(2));
                                       }
                                    }
                                 }
                                 else if (PieSector.getSectorIndex(sector) == numLevels-1)
                                 {
                                    LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                                    labelOverlapUtil.setLabelFilteringOption(i, filterOption);
                                 }
                              }
                           }
                        }
                        else
                        {
                           if (s > 0)
                           {
                              double scale = labelOffset - PieSector.getSectorRadius(sector);
                              if (scale > 0)
                              {
                                 PieSector.setStartAngle2(sector, scale);
                                 oneOrMoreOverlaps = true;
                                 split = true;
                                 ArrayPointFloat3 labelArrayPoints = PieSector.layoutSectorLabel(sector, context);
                                 labelOverlapUtil.setBoundingBoxes(i, labelArrayPoints);
                              }
                              else
                                 labelOverlapUtil.setLabelFilteringOption(i, LabelFilteringEnum.NONE);
                           }
                           else if (numSeries > 1)
                              labelOverlapUtil.setLabelFilteringOption(i, LabelFilteringEnum.NONE);
                        }
                     }
                  }

                  // FINELY_STAGGERED moves at most one sector per series per pass: the candidate
                  // picked above. Candidates are only taken below numLevels - 1, so this increment
                  // cannot pass the last level.
                  if (biggestLabelFound == true)
                  {
                     PieSector sector2 = pieSeries.getSector(populatedIndex);
                     int sectorIndex = PieSector.getSectorIndex(sector2);
                     sectorIndex++;
                     PieSector.setSectorIndex(sector2, sectorIndex);

                     LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;

                     ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector2, context);
                     if (PieSector.getSectorIndex(sector2) == numLevels-1)
                        filterOption = LabelFilteringEnum.NONE;
                     labelOverlapUtil.setBoundingBoxes(biggestSizeIndex, labelArray, filterOption);
                  }

                  // Recorded after the series is handled, so when the next series is checked,
                  // labelOffset reflects only earlier series. With one series it stays zero, and
                  // the s > 0 branches never run.
                  for (int j = 0; j < numSectors; j++)
                  {
                     sector = pieSeries.getSector(j);
                     if (PieSector.isActive(sector))
                     {
                        if (numSeries > 1)
                        {
                           labelOffset = 
                           Math.max(PieSector.getLabelOffset(sector),labelOffset);
                        }
                     }
                  }

                  sectorsProcessedSoFar += numSectors;
               }
            }

            // Refilter only when something moved, so the next pass sees updated overlap flags.
            if (oneOrMoreOverlaps == true)
               labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         }
      }
      else // flat
      {
         int numLevels = 0;
         int biggestXOffset = 0;
         int level = 0;

         // The loop ends when a pass finds no overlap, or when level reaches labelRadialOffset
         // minus one; level changes only in the spacing step further down.
         while (oneOrMoreOverlaps == true && level != 
         labelRadialOffset.getValue().intValue()-1) 
         {
            oneOrMoreOverlaps = false;
            int left = 0;
            for (int s = 0; s < numSeries; s++)
            {
               // Each series repeats until a pass moves none of its sectors. sectorOverlapUtil is
               // rebuilt from this series' boxes only, so these passes resolve overlaps within the
               // series. Overlaps between series are checked after all series are done.
               boolean split = true;
               while (split == true)
               {

                  split = false;
                  PieSeries pieSeries = (PieSeries)series.elementAt(s);

                  numSectors = pieSeries.getNumSectors();
                  numLevels = pieSeries.getMaxNumLevels();
                  PieLabelFittingEnum labelFitting = pieSeries.getLabelFitting();

                  boolean sectorToBeSplit = false;
                  int populatedIndex = 0;
                  int biggestSizeIndex = 0;
                  int storedLeft = left;
                  sectorOverlapUtil.clearBoundingBoxes();

                  // An empty series needs no work, and left is unchanged, since it advances by
                  // numSectors anyway.
                  if (numSectors == 0)
                     break;

                  for (int i = 0; i < numSectors; i++)
                  {
                     ArrayPointFloat3 array = labelOverlapUtil.getBoundingBoxes(left);
                     LabelFilteringEnum filteringOption = 
                     labelOverlapUtil.getLabelFilteringOption(left); 
                     sectorOverlapUtil.addBoundingBoxes(array,filteringOption);
                     left++;
                  }
                  // left is rewound here and again after the sector loop, so each inner pass
                  // starts at the series' first global index. It advances past the series only
                  // once the series is done.
                  left = storedLeft;

                  sectorOverlapUtil.filterBehindAndObscuredBoundingBoxes();

                  // Indexed by the local sector number i, since sectorOverlapUtil holds only this
                  // series. Writes back to labelOverlapUtil use the global index left.
                  Vector filterOutVector = sectorOverlapUtil.getFilterOutBoundingBoxes();
                  boolean seriesOverlaps = false;

                  if (labelFitting == PieLabelFittingEnum.NORMAL)
                  {
                     for (int i = 0; i < numSectors; i++)
                     {
                        if (filterOutVector.elementAt(i) != null && 
                            ((boolean[])filterOutVector.elementAt(i))[0] == true)
                        {
                           seriesOverlaps = true;
                           break;
                        }
                     }
                  }

                  float biggestLabelSize = 0;

                  for (int i = 0; i < numSectors; i++)
                  {

                     sector = pieSeries.getSector(i);
                     if (PieSector.isActive(sector))
                     {
                        if (labelFitting == PieLabelFittingEnum.NORMAL)
                        {
                           if (seriesOverlaps == true)
                           {
                              if (PieSector.getSectorIndex(sector) < numLevels-1)
                              {
                                 PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                 split = true;
                              }

                              LabelFilteringEnum filterOption = 
                              pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ?
                              LabelFilteringEnum.NONE : LabelFilteringEnum.ALL ;

                              ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector, context);
                              if (PieSector.getSectorIndex(sector) == numLevels-1)
                                 filterOption = LabelFilteringEnum.NONE;
                              labelOverlapUtil.setBoundingBoxes(left, labelArray, filterOption);
                           }
                           else 
                              break;
                        }
                        else if (filterOutVector.elementAt(i) != null && 
                           ((boolean[])filterOutVector.elementAt(i))[0] == true)
                        {
                           if (labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED)
                           {
                              if (PieSector.getSectorIndex(sector) < numLevels-1)
                              {
                                 PieSector.setSectorIndex(sector, PieSector.getSectorIndex(sector)+1);
                                 split = true;
                              }

                              LabelFilteringEnum filterOption = 
                              pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE ?
                              LabelFilteringEnum.NONE : LabelFilteringEnum.ALL ;

                              ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector, context);
                              if (PieSector.getSectorIndex(sector) == numLevels-1)
                                 filterOption = LabelFilteringEnum.NONE;
                              labelOverlapUtil.setBoundingBoxes(left, labelArray, filterOption);
                           }
                           else if (labelFitting == PieLabelFittingEnum.FINELY_STAGGERED)
                           {
                              if (PieSector.getSectorIndex(sector) < numLevels-1)
                              {
                                 split = true;
                                 if (sectorToBeSplit == true)
                                 {
                                    float minYSize = 0;
                                    ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(left);
                                    minYSize = (float)boxValues.getValue(0).getValue(2);
                                    for (int v = 1; v < 4; v++)
                                    {
                                       minYSize = (float)Math.min(minYSize, boxValues.getValue(v).getValue(2));
                                    }

                                    if (minYSize <= biggestLabelSize)
                                    {
                                       populatedIndex =i;
                                       biggestSizeIndex = left;
                                       biggestLabelSize = minYSize;
                                    }
                                 }
                                 else
                                 {
                                    sectorToBeSplit = true;
                                    populatedIndex = i;
                                    biggestSizeIndex = left;

                                    ArrayPointFloat3 boxValues = labelOverlapUtil.getBoundingBoxes(biggestSizeIndex);
                                    biggestLabelSize = (float)boxValues.getValue(0).getValue(2);
                                    for (int v = 1; v < 4; v++)
                                    {
                                       biggestLabelSize = (float)Math.min(biggestLabelSize,boxValues.getValue(v).getValue(2));
                                    }
                                 }
                              }
                              else if (PieSector.getSectorIndex(sector) == numLevels-1)
                              {
                                 LabelFilteringEnum filterOption = LabelFilteringEnum.NONE;
                                 labelOverlapUtil.setLabelFilteringOption(left, filterOption);
                              }
                           }
                        }
                     }
                     // left advances for every sector, active or not, so it stays the global index
                     // of sector i.
                     left++;
                  }

                  left = storedLeft;
                  if (sectorToBeSplit)
                  {
                     PieSector sector2 = pieSeries.getSector(populatedIndex);
                     int sectorIndex2 = PieSector.getSectorIndex(sector2);
                     sectorIndex2++;
                     PieSector.setSectorIndex(sector2, sectorIndex2);

                     LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;

                     ArrayPointFloat3 labelArray = PieSector.layoutSectorLabel(sector2, context);
                     if (PieSector.getSectorIndex(sector2) == numLevels-1)
                        filterOption = LabelFilteringEnum.NONE;
                     labelOverlapUtil.setBoundingBoxes(biggestSizeIndex, labelArray, filterOption);
                  }
               }    
               left += numSectors;
            }

            labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            boolean labelsOverlap = true;
            // Checks labels of all series together; a flagged label in any series sets
            // labelsOverlap.
            while (labelsOverlap == true)
            {
               labelsOverlap = false;
               Vector filterOutVector = labelOverlapUtil.getFilterOutBoundingBoxes();
               int left2 = 0;
               for (int s = 0; s < numSeries; s++)
               {
                  left = left2;
                  PieSeries pieSeries = (PieSeries)series.elementAt(s);
                  numSectors = pieSeries.getNumSectors();

                  for (int i = 0; i < numSectors; i++)
                  {
                     if (filterOutVector.elementAt(left) != null &&
                         ((boolean[])filterOutVector.elementAt(left))[0] == true)
                     {
                        labelsOverlap = true;
                        break;
                     }
                     left++;
                  }
                  left2 += numSectors;
               }
               fittingForced = 
                  (fittingForced || labelsOverlap);

               // Overlap remains after restaging, so the grid spacing grows. biggestXOffset and
               // level grow in turn: (biggestXOffset, level) goes (0,0), (1,0), (0,1), (1,1),
               // (2,1), (1,2), (2,2), each bounded by labelRadialOffset minus one. Once both sit
               // at that bound, nothing changes here.
               if (labelsOverlap == true)
               {
                  if (biggestXOffset == level &&
                       biggestXOffset < labelRadialOffset.getValue().intValue()-1)
                     biggestXOffset++;
                  else 
                  {
                     if (level < biggestXOffset)
                     {
                        int tmpYOffset = level;
                        level = biggestXOffset;
                        biggestXOffset = tmpYOffset;
                     }
                     else if (level > biggestXOffset)
                        biggestXOffset = level;
                  }

                  // Number of grid columns, the ceiling of the square root of the series count. 4
                  // series give 2; 5 give 3 (floor 2, and 2*2 != 5). The rows then number either
                  // seriesXCount or one fewer.
                  int seriesXCount = (int)Math.sqrt(numSeries);
                  if (seriesXCount*seriesXCount != numSeries)
                     seriesXCount++;

                  // Horizontal step between pie centers. For example getGridSpacing() 3,
                  // gridSpacing 0.5, biggestXOffset 1, 3 columns and outer radius 1 give (3 +
                  // 1*0.5*3)*1 = 4.5. With biggestXOffset 0 the step is getGridSpacing() times the
                  // outer radius.
                  double horizAmount = (this.getGridSpacing() + biggestXOffset *
                                        gridSpacing.getValue().doubleValue() * 
                                        seriesXCount) * this.getOuterRadius();

                  double vertAmount = (this.getGridSpacing() + level *
                                       gridSpacing.getValue().doubleValue() *
                                       seriesXCount) * this.getOuterRadius();

                  // Half the full grid width and height, so the grid is centered on the chart
                  // position. With 3 columns and a 4.5 step, begX is 4.5 and the columns sit at
                  // -4.5, 0 and +4.5.
                  double begX = (seriesXCount - 1) * horizAmount / 2;
                  double incrY = (seriesXCount - 1) * vertAmount / 2;

                  sectorsProcessedSoFar = 0;
                  for (int s = 0; s < numSeries; s++)
                  {
                     int sectorsBound = sectorsProcessedSoFar;
                     PieSeries pieSeries = (PieSeries)series.elementAt(s);
                     numSectors = pieSeries.getNumSectors();
                     double beginX, beginY, endAngle;

                     // start from the chart's position
                     beginX = this.getXPosition();
                     beginY = this.getYPosition();

                     // alter by series per layout distance
                     beginX = beginX + (horizAmount * 
                                        (s % seriesXCount) - begX);
                     // Rows run downward: series s goes to row s / seriesXCount, the first row
                     // starting incrY above the center.
                     beginY = beginY + (incrY - vertAmount *
                                        (s / seriesXCount));

                     //center adjustment by layout distance
                     int zeroBasedYSeriesCount = 
                     (numSeries - 1) / seriesXCount;
                     int total = zeroBasedYSeriesCount + 1;
                     // incrY assumes as many rows as columns; with one row fewer, moving down half
                     // a step recenters. For 5 series in 3 columns there are 2 rows, at +v/2 and
                     // -v/2 after the shift.
                     if (total < seriesXCount)
                        beginY = beginY - (double)vertAmount / 2;
                     // The last row may be short; it is shifted right by half a step per missing
                     // series. 5 series in 3 columns leave 2 in the last row, moved right by half
                     // of horizAmount.
                     if (s >= zeroBasedYSeriesCount * seriesXCount)
                     {
                        int numPerRow = numSeries - 
                        zeroBasedYSeriesCount * seriesXCount;
                        if (numPerRow < seriesXCount)
                           beginX = beginX + (seriesXCount - numPerRow) *
                                    (double)horizAmount / 2;
                     }

                     for (int i = 0; i < numSectors; i++, sectorsBound++)
                     {
                        sector = pieSeries.getSector(i);
                        if (PieSector.isActive(sector))
                        {
                           // The two values read here serve as the sector's begin and end angles;
                           // the label anchor sits at their midpoint.
                           double beginAngle = PieSector.getInnerRadius2(sector);
                           endAngle = PieSector.getOuterRadius2(sector);

                           double angle = beginAngle + (endAngle - beginAngle) / 2;

                           float centerX = (float)beginX;
                           float centerY = (float)beginY;

                           // Anchor on the outer edge, scaled by the explode scale. Angle 0,
                           // explode scale 1.1 and outer radius 2 put v1 at centerX + 2.2 and v2
                           // at centerY.
                           float v1 = centerX + (float)(Math.cos(angle) *
                                       sector.getExplodeScale() * this.getOuterRadius());

                           float v2 = centerY +(float)(Math.sin(angle) *
                                       sector.getExplodeScale() * this.getOuterRadius());

                           PieSector.setSectorScale(sector, v1);
                           PieSector.setSectorSpacing(sector, v2);
                           ArrayPointFloat3 labelArrayPoints =
                              PieSector.layoutSectorLabel(sector, context);
                           labelOverlapUtil.setBoundingBoxes(sectorsBound, labelArrayPoints);
                        }
                     }
                     sectorsProcessedSoFar += numSectors;
                  }
                  // Clearing labelsOverlap ends the inner loop after one restage. Setting
                  // oneOrMoreOverlaps sends the outer loop back to refit every series at the new
                  // positions.
                  labelsOverlap = false;
                  oneOrMoreOverlaps = true;
               }
            }
         } 
      }
      // When filtering is on, the boxes are cleared and rebuilt as one entry per series. This lets
      // the final filter below see the fitted label positions.
      if (appFittedLabels == true)
      {
         if (needsFiltering == true)
            labelOverlapUtil.clearBoundingBoxes();

         for (int s = 0; s < numSeries; s++)
         {
            PieSeries pieSeries = (PieSeries)series.elementAt(s);
            numSectors = pieSeries.getNumSectors();

            ArrayPointFloat3 allLabelCoords = 
            new ArrayPointFloat3(new Dimensions(0));

            ArrayDouble allSectorCoords         =
            new ArrayDouble(new Dimensions(0));

            for (int i = 0; i < numSectors; i++)
            {
               sector = pieSeries.getSector(i);

               if (needsFiltering == true)
               {
                  if (PieSector.isActive(sector))
                  {
                     ArrayPointFloat3 arrayPoints = PieSector.layoutSectorLabel(sector, context);
                     for (int index = 0; index < arrayPoints.getNumValues(); index++)
                     {
                        allLabelCoords.pushBack(arrayPoints.getValue(index));
                     }
                     if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO)
                     {
                        double sectorBiggerValue = -sector.getPercent();
                        for (int index = 0; index < arrayPoints.getNumValues(); index++)
                        {
                           allSectorCoords.pushBack(sectorBiggerValue);
                        }
                     }
                     else if (labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
                     {
                        double sectorBiggerValue = sector.getPercent();
                        for (int index = 0; index < arrayPoints.getNumValues(); index++)
                        {
                           allSectorCoords.pushBack(sectorBiggerValue);
                        }
                     }
                  }
               }
               else
               {
                  // Without filtering, every sector's field is built, active or not.
                  PieSector.buildSectorField(sector);
               }
            }

            if (needsFiltering == true)
            {
               if (labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO ||
                   labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO)
               {
                  labelOverlapUtil.addBoundingBoxes(allLabelCoords, LabelFilteringEnum.ALL, allSectorCoords);
               }
               else
               {
                  LabelFilteringEnum filterOption = LabelFilteringEnum.ALL;
                  if (labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS)
                     filterOption = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
                  labelOverlapUtil.addBoundingBoxes(allLabelCoords, filterOption);
               }
            }
         }
      }

      if (needsFiltering == true)
      {
         labelOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         Vector filterOutVector = 
            labelOverlapUtil.getFilterOutBoundingBoxes();

         for (int s = 0; s < numSeries; s++)
         {
            PieSeries pieSeries = (PieSeries)series.elementAt(s);
            numSectors = pieSeries.getNumSectors();
            int checkIndex = 0;

            for (int i = 0; i < numSectors; i++)
            {
               sector = pieSeries.getSector(i);
               if (PieSector.isActive(sector))
               {
                  // filterOutVector here has one entry per series, because each series was added
                  // with a single addBoundingBoxes call holding only its active sectors' points.
                  // So it is read by series index s, and checkIndex counts active sectors only; an
                  // inactive sector takes no slot and is always reset.
                  if ( ((boolean[])filterOutVector.elementAt(s))[checkIndex] == false)
                  {
                     PieSector.buildSectorField(sector);
                  }
                  else
                  {
                     // Labels flagged for filtering out are reset instead of built, as are
                     // inactive sectors below.
                     PieSector.resetSector(sector);
                  }
                  checkIndex++;
               }
               else
                  PieSector.resetSector(sector);
            }
         }
      }
   }

}
