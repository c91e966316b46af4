package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.RectilinearCoordinates;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

/**
 * This algorithm maps data values in field columns to coordinates in 1D, 2D, or
 * 3D space (specified by numAxes). If one or more of the coordinate indexes are
 * larger than the number of coordinates specified (ie, if numAxes = 2, but the
 * index for z is 5), no error occurs, and the z coordinate is assumed to be
 * zero. The algorithm works with the data one block at a time.
 */
public class ColumnDataToScatterAlgorithm {

   static private final String copyright = "Copyright 1997-2000 Example Vendor";
   /**
    * Columns are read and mapped in slices of this many values, so temporary arrays never hold
    * more than one slice per axis.
    */
   private final int blockSize = 4096;
   private IComponent component = null;

   private IField result = null;
   private IField inputField = null;
   private int numAxes = 2;
   private int xDataIndex;
   private int yDataIndex;
   private int zDataIndex;
   private MeshTypeEnum meshType;
   private IAxisMap xAxisMap;
   private IAxisMap yAxisMap;
   private IAxisMap zAxisMap;

   /**
    * The default constructor is private to force the use of the other
    * constructor. The other constructor is necessary to ensure that proper
    * values are set up before use.
    */
   private ColumnDataToScatterAlgorithm() {
   }

   /**
    * This constructor requires all the arguments necessary to build the field.
    * 
    * @param component
    *           - The component that generates the successful result, or an
    *           exception.
    * @param inputField
    *           - The input field is the data source and is never modified.
    *           Algorithm outputs are always newly constructed by this
    *           algorithm. A null source will result in an error.
    * @param numAxes
    *           - Values of 1, 2, or 3 are valid. Other values or negative
    *           values will result in an error.
    * @param xDataIndex
    *           - If the value is negative, or larger than the number of
    *           columns in the field data, an error will result (cell data will
    *           be ignored).
    * @param xAxisMap
    *           - The AxisMap used to map the column values of this axis to
    *           coordinates. The AxisMap does not have to be of the same type as
    *           the input data column. So, for example, string data can be
    *           mapped to floating point. Values the AxisMap marks as null are
    *           handled as NULL data. If the map is null, the data column must
    *           be numeric.
    * @param yDataIndex - see xDataIndex
    * @param yAxisMap - see xAxisMap
    * @param zDataIndex - see xDataIndex
    * @param zAxisMap -  see xAxisMap
    * @param meshType - may be MeshTypeEnum.SCATTER or MeshTypeEnum.RECTILINEAR.
    */
   public ColumnDataToScatterAlgorithm(IComponent component, IField inputField,
         int numAxes, int xDataIndex, IAxisMap xAxisMap, int yDataIndex,
         IAxisMap yAxisMap, int zDataIndex, IAxisMap zAxisMap, MeshTypeEnum meshType) {
      this.component = component;
      this.inputField = inputField;
      this.numAxes = numAxes;
      this.xDataIndex = xDataIndex;
      this.yDataIndex = yDataIndex;
      this.zDataIndex = zDataIndex;
      this.xAxisMap = xAxisMap;
      this.yAxisMap = yAxisMap;
      this.zAxisMap = zAxisMap;
      this.meshType = meshType;
   }

   /**
    * Null values in the source data, or produced by the axis maps, are
    * removed from the output. If no valid coordinates remain, null is
    * returned.
    * 
    * @return A newly constructed field containing the results.
    * @exception ComponentException
    *               - when appropriate, such as invalid incoming field or data
    *               arrays, or algorithm errors
    */
   public IField compute() throws ComponentException {
      // Cleared first so a call that ends without building a field cannot hand back the field from
      // an earlier call.
      result = null;

      // check source
      if (numAxes < 1) {
         throw new ComponentException(component, ExceptionTypeEnum.COMPONENT, 1,
               "Invalid number of axes.");
      }

      // check source
      if (inputField == null) {
         throw new ComponentException(component, ExceptionTypeEnum.COMPONENT, 2,
               "Invalid input field.");
      }

      // do the actual work
      buildField();

      return result;
   }

   /**
    * Validates the chosen columns, maps them block by block into points, drops points that are
    * null on any axis, and sorts a 1-D rectilinear result by x. When no valid point remains,
    * result is left null.
    */
   void buildField() throws ComponentException {
      // local vars for 3 data arrays (mapped to xyz)
      IDataArray dataArray[] = new IDataArray[3];
      ArrayFloat floatArray[] = new ArrayFloat[3];
      boolean arrayNumeric[] = new boolean[3]; // is this data arry numeric?

      int axis;
      IAxisMap axisMaps[];

      // get the node data collection
      IDataArrayCollection nodeDataCollection = inputField.getNodeDataCollection();
      int numNodeData = nodeDataCollection.getNumDataArrays();
      int numCoordinates;

      // check x
      if ((xDataIndex >= 0) && (xDataIndex < numNodeData)) {
         dataArray[0] = nodeDataCollection.getDataArray(xDataIndex);
         arrayNumeric[0] = Common.isDataTypeNumeric(dataArray[0].getDataClass());
         numCoordinates = dataArray[0].getNumValues();

         // check y
         if (numAxes > 1) {
            if ((yDataIndex >= 0) && (yDataIndex < numNodeData)) {
               dataArray[1] = nodeDataCollection.getDataArray(yDataIndex);
               arrayNumeric[1] = Common.isDataTypeNumeric(dataArray[1].getDataClass());
               if (dataArray[1].getNumValues() != numCoordinates) {
                  throw new ComponentException(component,
                        ExceptionTypeEnum.COMPONENT, 4,
                        "Unbalanced data columns in the input field.");
               }
            }
            else {
               throw new ComponentException(component,
                     ExceptionTypeEnum.COMPONENT, 3,
                     "Invalid node data index (y axis).");
            }
         }

         // check z
         if (numAxes > 2) {
            if ((zDataIndex >= 0) && (zDataIndex < numNodeData)) {
               dataArray[2] = nodeDataCollection.getDataArray(zDataIndex);
               arrayNumeric[2] = Common.isDataTypeNumeric(dataArray[2].getDataClass());
               if (dataArray[2].getNumValues() != numCoordinates) {
                  throw new ComponentException(component,
                        ExceptionTypeEnum.COMPONENT, 4,
                        "Unbalanced data columns in the input field.");
               }
            }
            else {
               throw new ComponentException(component,
                     ExceptionTypeEnum.COMPONENT, 3,
                     "Invalid node data index (z axis).");
            }
         }
      }
      else {
         throw new ComponentException(component, ExceptionTypeEnum.COMPONENT, 3,
               "Invalid node data index (x axis).");
      }

      // Both are sized to the full column length. A set flag in masks means that point is dropped
      // later, whichever axis produced the null.
      ArrayPointFloat3 coordinates = new ArrayPointFloat3(new Dimensions(numCoordinates));
      NullMask masks = new NullMask(new Dimensions(numCoordinates));
      Array tempSubArray = null;
      NullMask tempSubMask;

      axisMaps = new IAxisMap[3];
      axisMaps[0] = xAxisMap;
      axisMaps[1] = yAxisMap;
      axisMaps[2] = zAxisMap;

      // starting with the coordinates, start by building arrays coordinates
      // (after mapping) in blocks
      // calulate the number of blocks, based on the blocksize and the number
      // of items being processed
      int i = 0;
      int j;
      int blockNumber;
      int remain = numCoordinates;
      // One extra block is always added, and the remain check skips it when unused. For example,
      // 10000 values give 3 blocks of 4096, 4096 and 1808. 8192 values also give 3 blocks, and the
      // last is skipped. 0 values give one skipped block.
      int numBlocks = (numCoordinates / blockSize) + 1;
      int tempCount;
      int tempIndex;
      int coordinateCount = 0;
      float tempX = 0.0f;
      float tempY = 0.0f;
      float tempZ = 0.0f;

      // do it block by block
      for (blockNumber = 0; blockNumber < numBlocks; blockNumber++) {
         if (remain > 0) {
            // The block length is the smaller of what remains and blockSize.
            tempCount = (remain < blockSize ? remain : blockSize);

            // for each existing axis, build a temp array of values adjusted to
            // fit the block
            for (axis = 0; axis < numAxes; axis++) {
               // The block starts at blockNumber * blockSize in the full column, and floatArray
               // holds only this block, indexed from 0.
               tempSubArray = dataArray[axis].getSubarray(blockNumber
                     * blockSize, tempCount);
               tempSubMask = dataArray[axis].getSubNullMask(blockNumber
                     * blockSize, tempCount);

               // map the values through the axis map
               if (axisMaps[axis] != null) {
                  IAxisMap.ArrayResult result;
                  try {
                     // Any failure inside the map is reported as code 6; the original exception is
                     // not kept.
                     result = axisMaps[axis].mapValuesToCoordinates(tempSubArray, tempSubMask);
                  }
                  catch (Exception e) {
                     throw new ComponentException(component,
                           ExceptionTypeEnum.COMPONENT, 6,
                           "Error mapping node data to coordinates.");
                  }

                  NullMask computedMask = result.getNullMask();

                  // if computedMask is not null, then include in the nullMask
                  if (computedMask != null) {
                     // Block-relative nulls are written at their absolute position. Flags are only
                     // ever set, so one null axis is enough to drop a point.
                     for (tempIndex = 0; tempIndex < tempCount; tempIndex++) {
                        if (computedMask.getNull(tempIndex)) {
                           masks.setNull(blockNumber * blockSize + tempIndex, true);
                        }
                     }
                  }
                  floatArray[axis] = new ArrayFloat(result.getResultArray());
               }

               // no map: the data must be numeric
               else {
                  // A column without an axis map must be numeric, or code 6 is raised.
                  if (arrayNumeric[axis]) {
                     floatArray[axis] = new ArrayFloat(tempSubArray);
                     if (tempSubMask != null) {
                        if (tempSubMask.hasNullValues()) {
                           for (tempIndex = 0; tempIndex < tempCount; tempIndex++) {
                              if (tempSubMask.getNull(tempIndex)) {
                                 masks.setNull(blockNumber * blockSize + tempIndex, true);
                              }
                           }
                        }
                     }
                  }
                  else {
                     throw new ComponentException(component,
                           ExceptionTypeEnum.COMPONENT, 6,
                           "Error mapping node data to coordinates.");
                  }
               }
            }

            // Axes beyond numAxes are written as 0.0f.
            if (numAxes == 3) {
               for (j = 0; j < tempCount; j++) {
                  // coordinateCount runs across all blocks, so it always equals the absolute point
                  // index and ends at numCoordinates.
                  coordinates.setValue(coordinateCount++, new PointFloat3(
                        floatArray[0].getValue(j), floatArray[1].getValue(j),
                        floatArray[2].getValue(j)));
               }
            }
            else if (numAxes == 2) {
               for (j = 0; j < tempCount; j++) {
                  coordinates.setValue(coordinateCount++, new PointFloat3(
                        floatArray[0].getValue(j), floatArray[1].getValue(j),
                        0.0f));
               }
            }
            else {
               for (j = 0; j < tempCount; j++) {
                  coordinates.setValue(coordinateCount++, new PointFloat3(
                        floatArray[0].getValue(j), 0.0f, 0.0f));
               }
            }
         }
         remain -= blockSize;
      }
      // arrays have been complete, or an error has occured

      // if there are null points, remove them; a 1-D rectilinear mesh is
      // also sorted by coordinate
      IDataArrayCollection dmcResultCollection = nodeDataCollection;
      // Reindexing is needed when points must be dropped. It is also needed for a 1-D rectilinear
      // mesh, which must be sorted even when no value is null.
      if (masks.hasNullValues()
            || ((numAxes == 1) && (meshType == MeshTypeEnum.RECTILINEAR))) {
         // indexArray will map new output onto actual calculation indexes
         ArrayInt indexArray;

         // if there are invalid points, collect the indexes of the valid ones
         if (masks.hasNullValues()) {
            // Kept positions are collected in ascending order.
            indexArray = new ArrayInt(new Dimensions(0));
            for (i = 0; i < coordinateCount; i++) {
               if (!masks.getNull(i)) {
                  indexArray.pushBack(i);
               }
            }
         }
         else { // no nulls: use every point
            // Identity order, so the sort below has every point to reorder.
            indexArray = new ArrayInt(new Dimensions(coordinateCount));
            for (i = 0; i < coordinateCount; i++) {
               indexArray.setValue(i, i);
            }
         }
         int validCount = indexArray.getNumValues();

         // at least one valid point
         if (validCount >= 1) {
            // 1-D rectilinear: sort the valid points by x
            if ((numAxes == 1) && (meshType == MeshTypeEnum.RECTILINEAR)) {
               // Each entry carries its original index with its x value, so the sorted order can
               // be turned back into indexes.
               SortEntry[] sortEntries = new SortEntry[validCount];
               for (i = 0; i < validCount; i++) {
                  sortEntries[i] = new SortEntry(indexArray.getValue(i),
                        coordinates.getValue(indexArray.getValue(i)).getValue(0));
               }

               // Returns only -1 or 1, so equal x values compare as less-than.
               IComparator comparator = new IComparator() {
                  public int compare(Object a, Object b) {
                     double x = ((SortEntry) a).getValue();
                     double y = ((SortEntry) b).getValue();
                     if (x <= y)
                        return -1;
                     else
                        return 1;
                  }
               };

               Misc.sort(sortEntries, comparator);

               indexArray = new ArrayInt(new Dimensions(validCount));

               for (i = 0; i < validCount; i++) {
                  indexArray.setValue(i, sortEntries[i].getIndex());
               }

            } // end numaxes == 1 && meshType == RECTILINEAR

            // if there are invalidPoints, then we should have removed them
            // using the indexArrays
            coordinates = new ArrayPointFloat3(coordinates.getValuesAtIndices(indexArray));

            // drop a new (subsampled) array, with invalid items removed
            dmcResultCollection = new DataArrayCollection();
            // Every node data array, not only the axis columns, is gathered with the same
            // indexArray so data stays aligned with the points. Masks, tags and labels are carried
            // over.
            for (axis = 0; axis < numNodeData; axis++) {
               Array tempArray;
               NullMask tempMask;
               IDataArray tempDataArray;

               tempDataArray = nodeDataCollection.getDataArray(axis);

               tempArray = tempDataArray.getValuesAtIndices(indexArray);
               tempMask = tempDataArray.getNullMaskAtIndices(indexArray);
               DataArray resultDataArray = new DataArray(tempArray);
               ((DataArrayCollection) dmcResultCollection).addDataArray(resultDataArray);
               resultDataArray.setNullMask(tempMask);
               resultDataArray.setTag(tempDataArray.getTag());
               resultDataArray.setLabel(tempDataArray.getLabel());
            }
         }
         else {
            // result will be null for this field, but not an error
            result = null;
            return;
         }
      }

      // if 1-D then build a structured rectilinear field
      if ((numAxes == 1) && (meshType == MeshTypeEnum.RECTILINEAR)) {
         RectilinearCoordinates rectCoord = new RectilinearCoordinates(coordinates);
         StructuredMesh mesh = new StructuredMesh(MeshTypeEnum.RECTILINEAR, rectCoord);
         result = new GenericField(mesh, dmcResultCollection, null);
      }
      // for all other cases, build an unstructured point field
      else {
         DataArray coordArray = new DataArray(coordinates);
         UnstructuredMesh mesh = new UnstructuredMesh(coordArray);
         // One point cell per remaining coordinate, so the cell count matches the filtered point
         // count.
         mesh.addCellSet(new PointCellSet(coordinates.getNumValues()));
         result = new GenericField(mesh, dmcResultCollection, null);
      }
   }

   /**
    * Pairs an original point index with its x value for sorting.
    */
   private class SortEntry {
      private int index;
      private double value;

      public SortEntry(int index, double value) {
         this.index = index;
         this.value = value;
      }

      public double getValue() {
         return value;
      }

      public int getIndex() {
         return index;
      }
   }

}
