package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.AxisBinArray;
import com.zalnono.openviz2.filter.aggregators.BinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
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
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viz.util.NodeDataSpec;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This algorithm bins the rows of a column based field into a grid of 1, 2 or 3 dimensions. The
 * caller has already turned each row into a flat bin index (x varying fastest, so
 * index = x + xdim * (y + ydim * z)) and into a null mask of the rows that fall in no bin. The
 * algorithm runs every row through the bin arrays of the caller: node data aggregators
 * (NodeDataBinArray, one per input column), field index aggregators (FieldIndexBinArray) and the
 * per-axis bin values, minimums, maximums and indices (AxisBinArray). Each spec fills the output
 * node data array whose index it was given; an optional histogram (the row count of each bin)
 * comes last. The output is a uniform, rectilinear or unstructured field whose nodes sit at the
 * bin coordinates of the axis maps, or at the bin indices along an axis without a discrete map.
 */
public class ColumnDataToBinsAlgorithm {

   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   private IComponent component = null;
   private IField inputField = null;
   private Dimensions binDims;
   private int numOutputArrays;
   private Hashtable nodeDataBinArrays;
   private AxisBinArray[] axisBinArrays;
   private FieldIndexBinArray fieldIndexBinArray;
   private MeshTypeEnum meshType;
   private ArrayInt columnToBinMappings;
   private NullMask nullMask;
   private boolean generateHistogram;
   private boolean emptyBinsAreNull;

   /**
    * The default constructor is private to force the use of the other
    * constructor. The other constructor is necessary to ensure that proper
    * values are set up before use.
    */
   private ColumnDataToBinsAlgorithm() {
   }

   /**
    * This constructor requires all the arguments necessary to build the field.
    *
    * @param component
    *           - The component that generates the successful result, or an
    *           exception.
    * @param inputField
    *           - The column based input field; it is never modified.
    * @param binDims
    *           - The dimensions of the bin grid, one per axis.
    * @param numOutputArrays
    *           - The number of node data specs: each of them fills the output
    *           array at its own index, from 0 to numOutputArrays - 1.
    * @param nodeDataBinArrays
    *           - NodeDataBinArray objects keyed by the Integer index of the
    *           input column they aggregate.
    * @param xAxisBinArray - The axis specs of the x axis.
    * @param yAxisBinArray - The axis specs of the y axis.
    * @param zAxisBinArray - The axis specs of the z axis.
    * @param fieldIndexBinArray
    *           - The field index aggregators, or null if there are none.
    * @param meshType
    *           - MeshTypeEnum.UNIFORM, MeshTypeEnum.RECTILINEAR or
    *           MeshTypeEnum.UNSTRUCTURED.
    * @param columnToBinMappings
    *           - The flat bin index of each row.
    * @param nullMask
    *           - The rows that fall in no bin, or null if every row is binned.
    * @param generateHistogram
    *           - Whether to add the row count of each bin as the last output
    *           array.
    * @param emptyBinsAreNull
    *           - Whether the aggregated values of a bin that holds no row are
    *           null (true) or zero (false).
    */
   public ColumnDataToBinsAlgorithm(IComponent component, IField inputField,
         Dimensions binDims, int numOutputArrays, Hashtable nodeDataBinArrays,
         AxisBinArray xAxisBinArray, AxisBinArray yAxisBinArray,
         AxisBinArray zAxisBinArray, FieldIndexBinArray fieldIndexBinArray,
         MeshTypeEnum meshType, ArrayInt columnToBinMappings, NullMask nullMask,
         boolean generateHistogram, boolean emptyBinsAreNull) {
      this.component = component;
      this.inputField = inputField;
      this.binDims = binDims;
      this.numOutputArrays = numOutputArrays;
      this.nodeDataBinArrays = nodeDataBinArrays;
      this.axisBinArrays = new AxisBinArray[] { xAxisBinArray, yAxisBinArray, zAxisBinArray };
      this.fieldIndexBinArray = fieldIndexBinArray;
      this.meshType = meshType;
      this.columnToBinMappings = columnToBinMappings;
      this.nullMask = nullMask;
      this.generateHistogram = generateHistogram;
      this.emptyBinsAreNull = emptyBinsAreNull;
   }

   /**
    * Bins the rows and builds the output field. A uniform or rectilinear field holds every bin of
    * the grid. An unstructured field holds one point for each bin that received at least one row,
    * in bin order; if no bin did, null is returned.
    *
    * @return A newly constructed field containing the results.
    * @exception ComponentException
    *               - when the input field is missing.
    * @exception Error
    *               - when the binning fails, for example for a bin index outside
    *               the grid or an aggregator that rejects its values.
    */
   public FieldBase compute() throws ComponentException {
      if (inputField == null) {
         throw new ComponentException(component, ExceptionTypeEnum.COMPONENT, 2,
               "Invalid input field.");
      }
      if (meshType != MeshTypeEnum.UNIFORM && meshType != MeshTypeEnum.RECTILINEAR
            && meshType != MeshTypeEnum.UNSTRUCTURED) {
         throw new Error("only uniform, rectilinear and unstructured fields can be generated");
      }

      int numBins = binDims.calculateProduct();
      int numRows = columnToBinMappings.getNumValues();
      IDataArrayCollection inputDataArrays = inputField.getNodeDataCollection();

      // Rows that are null on an axis are left out of every bin. The count of each bin tells
      // the empty bins apart.
      boolean checkNulls = nullMask != null && nullMask.hasNullValues();
      int[] binCounts = new int[numBins];
      for (int row = 0; row < numRows; row++) {
         if (checkNulls && nullMask.getNull(row))
            continue;
         int bin = columnToBinMappings.getValue(row);
         if (bin < 0 || bin >= numBins)
            throw new Error("bin index " + bin + " of row " + row + " lies outside the bin grid");
         binCounts[bin]++;
      }

      // The output nodes: every bin for a grid, the occupied bins for an unstructured field.
      ArrayInt binList = null;
      int numNodes = numBins;
      if (meshType == MeshTypeEnum.UNSTRUCTURED) {
         binList = new ArrayInt(new Dimensions(0));
         for (int bin = 0; bin < numBins; bin++) {
            if (binCounts[bin] > 0)
               binList.pushBack(bin);
         }
         numNodes = binList.getNumValues();
         if (numNodes == 0)
            return null;
      }

      DataArray[] outputArrays = new DataArray[numOutputArrays + (generateHistogram ? 1 : 0)];
      // Output indices of the aggregated arrays, which are the ones emptyBinsAreNull applies to.
      Vector aggregatedIndices = new Vector();

      // node data aggregators, one bin array per input column
      Enumeration valueEnum = nodeDataBinArrays.elements();
      Enumeration keyEnum = nodeDataBinArrays.keys();
      while (valueEnum.hasMoreElements()) {
         int column = ((Integer) keyEnum.nextElement()).intValue();
         NodeDataBinArray binArray = (NodeDataBinArray) valueEnum.nextElement();
         IDataArray columnArray = inputDataArrays.getDataArray(column);
         NullMask columnNulls = columnArray.getNullMask();
         boolean checkColumnNulls = columnNulls != null && columnNulls.hasNullValues();

         binArray.initBins(columnArray.getValues(), binDims);
         for (int row = 0; row < numRows; row++) {
            if (checkNulls && nullMask.getNull(row))
               continue;
            int bin = columnToBinMappings.getValue(row);
            if (checkColumnNulls && columnNulls.getNull(row))
               binArray.binNull(bin);
            else
               binArray.binValue(row, bin);
         }
         finishBinArray(binArray, binList, outputArrays, aggregatedIndices);
      }

      // field index aggregators
      if (fieldIndexBinArray != null) {
         fieldIndexBinArray.initBins(inputDataArrays, binDims);
         binRows(fieldIndexBinArray, numRows, checkNulls);
         finishBinArray(fieldIndexBinArray, binList, outputArrays, aggregatedIndices);
      }

      // The histogram counts the rows of each bin. Its factory gives empty bins null or 0.0
      // according to emptyBinsAreNull.
      if (generateHistogram) {
         FieldIndexBinArray histogramBinArray = new FieldIndexBinArray();
         histogramBinArray.addAggregatorFactory(AggregatorFactory.createAggregatorFactory(
               NodeDataSetupEnum.HISTOGRAM, -1, numOutputArrays,
               Boolean.valueOf(emptyBinsAreNull)));
         histogramBinArray.initBins(inputDataArrays, binDims);
         binRows(histogramBinArray, numRows, checkNulls);
         finishBinArray(histogramBinArray, binList, outputArrays, null);
      }

      // Empty bins of the aggregated arrays become zero when they must not be null. Only a grid
      // has empty bins.
      if (!emptyBinsAreNull && binList == null) {
         for (int i = 0; i < aggregatedIndices.size(); i++) {
            int arrayIndex = ((Integer) aggregatedIndices.elementAt(i)).intValue();
            zeroEmptyBins(outputArrays[arrayIndex], binCounts);
         }
      }

      // The axis specs read, for each output node, the bin index along their own axis.
      int numAxes = binDims.getNumDimensions();
      int[] axisSizes = new int[3];
      for (int axis = 0; axis < 3; axis++)
         axisSizes[axis] = axis < numAxes ? binDims.getDimension(axis) : 1;
      ArrayInt[] axisIndices = new ArrayInt[3];
      for (int axis = 0; axis < 3; axis++) {
         axisIndices[axis] = new ArrayInt(binList == null ? new Dimensions(binDims) : new Dimensions(numNodes));
      }
      for (int node = 0; node < numNodes; node++) {
         int bin = binList == null ? node : binList.getValue(node);
         axisIndices[0].setValue(node, bin % axisSizes[0]);
         axisIndices[1].setValue(node, (bin / axisSizes[0]) % axisSizes[1]);
         axisIndices[2].setValue(node, bin / (axisSizes[0] * axisSizes[1]));
      }
      for (int axis = 0; axis < 3; axis++) {
         AxisBinArray axisBinArray = axisBinArrays[axis];
         if (axisBinArray == null)
            continue;
         axisBinArray.createDataArrays(axisIndices[axis]);
         Enumeration specEnum = axisBinArray.getAxisDataSpecs().elements();
         while (specEnum.hasMoreElements()) {
            NodeDataSpec spec = (NodeDataSpec) specEnum.nextElement();
            outputArrays[spec.getDataArrayIndex()] = spec.getDataArray();
         }
      }

      // Build the mesh. Each axis places its bins at the coordinates of its discrete axis map,
      // or at 0, 1, 2... when it has none.
      float[][] coordinates = new float[3][];
      for (int axis = 0; axis < 3; axis++)
         coordinates[axis] = getBinCoordinates(axis, axisSizes[axis], axis < numAxes);

      FieldBase result;
      if (meshType == MeshTypeEnum.UNIFORM) {
         ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
         extents.setValue(0, new PointFloat3(coordinates[0][0], coordinates[1][0],
               coordinates[2][0]));
         extents.setValue(1, new PointFloat3(coordinates[0][axisSizes[0] - 1],
               coordinates[1][axisSizes[1] - 1], coordinates[2][axisSizes[2] - 1]));
         result = new UniformField(new Dimensions(binDims), extents);
      }
      else if (meshType == MeshTypeEnum.RECTILINEAR) {
         ArrayPointFloat3[] axisPoints = new ArrayPointFloat3[3];
         for (int axis = 0; axis < numAxes; axis++) {
            axisPoints[axis] = new ArrayPointFloat3(new Dimensions(axisSizes[axis]));
            for (int i = 0; i < axisSizes[axis]; i++) {
               float[] point = new float[3];
               point[axis] = coordinates[axis][i];
               axisPoints[axis].setValue(i, new PointFloat3(point[0], point[1], point[2]));
            }
         }
         if (numAxes == 1)
            result = new RectilinearField(axisPoints[0]);
         else if (numAxes == 2)
            result = new RectilinearField(axisPoints[0], axisPoints[1]);
         else
            result = new RectilinearField(axisPoints[0], axisPoints[1], axisPoints[2]);
      }
      else {
         ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numNodes));
         for (int node = 0; node < numNodes; node++) {
            points.setValue(node, new PointFloat3(
                  coordinates[0][axisIndices[0].getValue(node)],
                  coordinates[1][axisIndices[1].getValue(node)],
                  coordinates[2][axisIndices[2].getValue(node)]));
         }
         UnstructuredField unstructuredField = new UnstructuredField(points);
         unstructuredField.addCellSet(new PointCellSet(numNodes));
         result = unstructuredField;
      }

      // The outputs are added in spec order, the histogram last.
      for (int i = 0; i < outputArrays.length; i++) {
         if (outputArrays[i] == null)
            throw new Error("no data was generated for output array " + i);
         result.addNodeData(outputArrays[i]);
      }
      return result;
   }

   /**
    * Bins the index of every row that lies in a bin into that bin.
    */
   private void binRows(FieldIndexBinArray binArray, int numRows, boolean checkNulls) {
      for (int row = 0; row < numRows; row++) {
         if (checkNulls && nullMask.getNull(row))
            continue;
         binArray.binValue(row, columnToBinMappings.getValue(row));
      }
   }

   /**
    * Ends the binning of a bin array and moves its results into the output arrays, either for
    * every bin of the grid or for the bins of binList. The output indices of its factories are
    * added to aggregatedIndices when that is not null.
    */
   private void finishBinArray(BinArray binArray, ArrayInt binList,
         DataArray[] outputArrays, Vector aggregatedIndices) {
      binArray.flushBins();
      if (binList == null)
         binArray.createDataArrays();
      else
         binArray.createDataArrays(binList);
      binArray.transferDataArrays(outputArrays);
      if (aggregatedIndices != null) {
         Enumeration factoryEnum = binArray.getAggregatorFactories().elements();
         while (factoryEnum.hasMoreElements()) {
            AggregatorFactory factory = (AggregatorFactory) factoryEnum.nextElement();
            aggregatedIndices.addElement(new Integer(factory.getOutputArrayIndex()));
         }
      }
   }

   /**
    * Sets to zero, and no longer null, each null value of a numeric output array whose bin holds
    * no row. Arrays of other types keep their nulls, having no zero.
    */
   private void zeroEmptyBins(DataArray dataArray, int[] binCounts) {
      NullMask mask = dataArray.getNullMask();
      if (mask == null)
         return;
      Class dataClass = dataArray.getDataClass();
      boolean isPrimitive = dataClass == byte.class || dataClass == short.class
            || dataClass == int.class || dataClass == long.class
            || dataClass == float.class || dataClass == double.class;
      if (!isPrimitive && dataClass != BigDecimal.class)
         return;
      Object nativeArray = dataArray.getValues().getNativeArray();
      for (int bin = 0; bin < binCounts.length; bin++) {
         if (binCounts[bin] == 0 && mask.getNull(bin)) {
            // setByte widens the zero to the element type of any numeric primitive array.
            if (isPrimitive)
               java.lang.reflect.Array.setByte(nativeArray, bin, (byte) 0);
            else
               java.lang.reflect.Array.set(nativeArray, bin, new BigDecimal(0));
            mask.setNull(bin, false);
         }
      }
      if (!mask.hasNullValues())
         dataArray.setNullMask(null);
   }

   /**
    * Returns the coordinate of each bin along an axis: the coordinates of its discrete axis map
    * when the map has one per bin, otherwise the bin indices. An unused axis has the single
    * coordinate 0.
    */
   private float[] getBinCoordinates(int axis, int size, boolean used) {
      float[] coords = new float[size];
      if (!used)
         return coords;
      IAxisMap axisMap = axisBinArrays[axis] == null ? null : axisBinArrays[axis].getAxisMap();
      ArrayFloat mapCoords = null;
      if (axisMap instanceof IDiscreteAxisMapBase)
         mapCoords = ((IDiscreteAxisMapBase) axisMap).getCoordinates();
      for (int i = 0; i < size; i++) {
         if (mapCoords != null && mapCoords.getNumValues() == size)
            coords[i] = mapCoords.getValue(i);
         else
            coords[i] = i;
      }
      return coords;
   }
}
