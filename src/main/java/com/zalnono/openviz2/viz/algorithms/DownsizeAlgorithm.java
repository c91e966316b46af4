package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.StructuredFieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

//----------------------------------------------------------------
// DownsizeAlgorithm
//----------------------------------------------------------------
/**
 * Class <code>DownsizeAlgorithm</code> is used to resample an
 * <code>IField</code> object at a lower resolution.
 *
 *
 */
public class DownsizeAlgorithm
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
      
   // error codes passed to AlgorithmException
   
   public static final int ERROR_INVALID_INPUT_FIELD      = 1;
   public static final int ERROR_UNSTRUCTURED_INPUT_FIELD = 2;
   public static final int ERROR_INVALID_STRIDE_VALUE     = 3;
   
   private static final int MAX_SHORT_RANGE = 32768;
   
   private IField inputField;
   private StructuredFieldBase outputField;
      
   private int numDimensions;
   
   // values computed when algorithm is constructed
   
   private Dimensions inputDimensions;
   private Dimensions outputDimensions;
   private Dimensions startIndices;
   private Dimensions endIndices;
   private Dimensions strides;
   
   // convenience objects
   private IMesh mesh;
   private IDataArray coordinates;
   private IDataArrayCollection inputNodeData;
   
   //----------------------------------------------------------------
   //end data members
   //----------------------------------------------------------------
      
   private DownsizeAlgorithm()
   {
   }
   
   //----------------------------------------------------------------
   // DownsizeAlgorithm
   //----------------------------------------------------------------
   /**
    * 
    * Constructs a <code>DownsizeAlgorithm</code> object specifying the input <code>IField</code>
    * and the downsampling strides for each axis of the field.
    * 
    * @param inputField     input field to downsample
    * @param strideX        sample every nth point in the X direction
    * @param strideY        sample every nth point in the Y direction
    * @param strideZ        sample every nth point in the Z direction
    */
   
   public DownsizeAlgorithm(IField inputField, int strideX, int strideY, int strideZ)
   {
      // save the input field and get handles to interesting objects for later
      
      this.inputField = inputField;
      this.inputNodeData = this.inputField.getNodeDataCollection();
      this.mesh = this.inputField.getMesh();
      if (this.mesh == null)
      {
         throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
      }
      this.coordinates = this.mesh.getCoordinates();
      
      // if we don't have coordinates we have a degenerate field or a non-structured field
      // which we don't handle.
      
      if (this.coordinates == null)
      {
         throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
      }
      
      // gather some information about input and output dimensions
      
      this.numDimensions = coordinates.getDimensions().getNumDimensions();
      this.inputDimensions = this.coordinates.getDimensions();

      // Only the first numDimensions strides are kept, so strideZ is ignored for a 2D field and
      // strideY for a 1D field.
      setStrides(strideX, strideY, strideZ);
      
      for (int i = 0; i < numDimensions; i++)
      {
         // A stride must lie between 1 and the axis length. Larger strides would leave no room for
         // even one sample, and zero would divide by zero in computeIndices.
         if (strides.getDimension(i) > inputDimensions.getDimension(i) || strides.getDimension(i) < 1)
         {
            throw new AlgorithmException(ERROR_INVALID_STRIDE_VALUE, "Invalid stride value");
         }
      }

      // compute rest of parameters needed to create new field
      
      computeIndices();
   }
   
   //----------------------------------------------------------------
   // setStrides
   //----------------------------------------------------------------
   
   void setStrides(int strideX, int strideY, int strideZ)
   {
      if (this.numDimensions == 1)
      {
         this.strides = new Dimensions(strideX);
      }
      else if (this.numDimensions == 2)
      {
         this.strides = new Dimensions(strideX, strideY);
      }
      else if (this.numDimensions == 3)
      {
         this.strides = new Dimensions(strideX, strideY, strideZ);
      }
   }
   
   //----------------------------------------------------------------
   // computeIndices
   //----------------------------------------------------------------
   /**
    * 
    * computeIndices compute the various field sizes necessary to compute the new field 
    * 
    */
   
   void computeIndices()
   {
      int[] si = new int[this.numDimensions];
      int[] ei = new int[this.numDimensions];
      int[] od = new int[this.numDimensions];
      
      for (int i = 0; i < this.numDimensions; i++)
      {
         // When called from the constructor, strides below 1 have already been rejected, so every
         // axis gets computed here.
         if (this.strides.getDimension(i) > 0)
         {
            // Count of samples along the axis, always including the first one. For 10 points at
            // stride 4 this gives 9 / 4 + 1 = 3 samples, and for a stride equal to the axis length
            // it gives 1.
            od[i] = ((this.inputDimensions.getDimension(i) - 1) / this.strides.getDimension(i)) + 1;
            // The leftover input points, (n - 1) % stride, are split so that about half of them
            // sit before the first sample. For 11 points at stride 4 that leaves 2, so sampling
            // starts at 1 and takes 1, 5 and 9.
            si[i] = ((this.inputDimensions.getDimension(i) - 1) % this.strides.getDimension(i)) / 2;
            // Input index of the last sample on this axis. sampleEndpoints uses it as the far
            // corner of a uniform output field. For 10 points at stride 4 it is 2 * 4 + 0 = 8.
            ei[i] = (od[i] - 1) * this.strides.getDimension(i) + si[i];
         }
      }
      
      this.startIndices = new Dimensions(si);
      this.endIndices = new Dimensions(ei);
      this.outputDimensions = new Dimensions(od);
   }
      
   //----------------------------------------------------------------
   // linearIndex
   //----------------------------------------------------------------
   /**
    * 
    * Given an (i, j, k) subscript, compute an index into a linear array.
    * The remaining subscripts will be ignored if they exceed the number of 
    * dimensions on the array. The caller should be aware of which subscripts
    * matter.
    * 
    */

   int linearIndex(int i, int j, int k)
   {
      // Axis 0 varies fastest. With input dimensions (4, 3), subscript (1, 2) maps to 1 + 2 * 4 =
      // 9.
      return(i +
             (numDimensions > 1 ? j * inputDimensions.getDimension(0) : 0) +
             (numDimensions > 2 ? k * inputDimensions.getDimension(0) * inputDimensions.getDimension(1) : 0));
   }


   
   //----------------------------------------------------------------
   // sourceIndex
   //----------------------------------------------------------------
   /**
    * 
    * Given an (i, j, k) subscript into the output field, compute the corresponding
    * linear index into the input array.
    * 
    */
   
   int sourceIndex(int i, int j, int k)
   {
      // An output subscript maps to the input subscript start + index * stride on each axis, and
      // axes beyond numDimensions are treated as 0.
      return(linearIndex(i * strides.getDimension(0) + startIndices.getDimension(0),
             (numDimensions > 1 ? j * strides.getDimension(1) + startIndices.getDimension(1) : 0),
             (numDimensions > 2 ? k * strides.getDimension(2) + startIndices.getDimension(2) : 0)));
   }
   
   //----------------------------------------------------------------
   // sampleEndpoints
   //----------------------------------------------------------------
   /**
    * 
    * Builds a two-point array holding the first and last sampled points,
    * used to define the output uniform field.
    * 
    */

   Array sampleEndpoints(IDataArray points)
   {
      // extract the first and last points
      
      ArrayPointFloat3 origin = (ArrayPointFloat3) points.getSection(startIndices, startIndices);
      ArrayPointFloat3 endpoint = (ArrayPointFloat3) points.getSection(endIndices, endIndices);
      
      // create the new origin and endpoint arrays
      
      ArrayPointFloat3 newOrigin = new ArrayPointFloat3(new Dimensions(2));
      // Entry 0 is the first sampled point and entry 1 the last. Together with outputDimensions
      // they span the grid, so spacing becomes stride times the input spacing.
      newOrigin.setValue(0, origin.getValue(0));
      newOrigin.setValue(1, endpoint.getValue(0));
      return(newOrigin);
   }
         
   //----------------------------------------------------------------
   // downsampleArray
   //----------------------------------------------------------------
   /**
    * 
    * Given output dimensions and an input array, downsample the array.
    * 
    */

   DataArray downsampleArray(Dimensions od, IDataArray source)
   {
      // set up an adapter for the data array to simplify logic
      
      DataArrayAdapter srcAdapter = new DataArrayAdapter();
      srcAdapter.attach(source);
      
      // if there is a null mask, create a null mask for the destination array
      
      NullMask nullMask = null;
      // A destination mask is created only when the source has one, and the output then carries no
      // mask otherwise.
      boolean useNullMask = ((source.getNullMask() != null) ? true : false);
      if (useNullMask)
      {
         nullMask = new NullMask(new Dimensions(od));
      }
      
      // iterate over the valid portion of the output array and compute values
      
      int destIndex = 0;
      int sourceIndex = 0;
      int numOutputDimensions = od.getNumDimensions();
      
      // destination array of the same type as the source, sized to the output
      Array destArray = ArrayUtil.pseudoCloneArray(srcAdapter, od);
      int destLinearSubscript = 0;
      
      if (numOutputDimensions > 0 && numOutputDimensions < 4)
      {
         // Axes the output lacks run exactly once, so 1D and 2D arrays go through the same nested
         // loops.
         for (int k = 0; (numOutputDimensions > 2) ? (k < od.getDimension(2)) : (k < 1); k++)
         {
            for (int j = 0; (numOutputDimensions > 1) ? (j < od.getDimension(1)) : (j < 1); j++)
            {
               // Each row along axis 0 is gathered with one indexed read and written as one
               // contiguous block into the destination.
               int[] indices = new int[od.getDimension(0)];
               for (int i = 0; i < od.getDimension(0); i++)
               {
                  // The int local declared above does not hide this call, because Java keeps
                  // method names and variable names apart.
                  indices[i] = sourceIndex(i, j, k);
               }
               destIndex += od.getDimension(0);
               ArrayInt linearIndexSubset = new ArrayInt(indices);
               Array subset = source.getValuesAtIndices(linearIndexSubset);
               destArray.setSubarray(destLinearSubscript, subset);
               if (useNullMask)
               {
                  // Mask flags are written at the same subscript as the values, so each null flag
                  // stays with its sample.
                  NullMask subsetNull = source.getNullMaskAtIndices(linearIndexSubset);
                  nullMask.setSubNullMask(destLinearSubscript, subsetNull);
               }
               destLinearSubscript += od.getDimension(0);
            }
         }
      }

      DataArray reducedArray = new DataArray(destArray);
      
      if (nullMask != null)
      {
         reducedArray.setNullMask(nullMask);
      }

      return(reducedArray);
   }
   
   //----------------------------------------------------------------
   // downsampleToOutput
   //----------------------------------------------------------------

   DataArray downsampleToOutput(IDataArray source)
   {
      return(downsampleArray(outputDimensions, source));
   }
   
   //----------------------------------------------------------------
   // computeCoordinateArrays
   //----------------------------------------------------------------
   /**
    * 
    * Computes the coordinate arrays for a rectilinear field
    * 
    */
   
   void computeCoordinateArrays(ArrayPointFloat3[] coordinateArrays)
   {
      for (int i = 0; i < numDimensions; i++)
      {
         // These empty arrays are always replaced in the loop below.
         coordinateArrays[i] = new ArrayPointFloat3(new Dimensions(0));
      }
      
      int[] dims = new int[numDimensions];
      
      for (int i = 0; i < numDimensions; i++)
      {
         // create an artificial n-dimensional array with a single
         // range of width of the coordinates to downsample
         
         for (int j = 0; j < numDimensions; j++)
         {
            dims[j] = 1;
         }
         // Every axis except i has length 1. Only the row at the start offsets of the other axes
         // is sampled, which gives the coordinate values along axis i.
         dims[i] = outputDimensions.getDimension(i);
         
         // downsample the coordinates
         
         Dimensions od = new Dimensions(dims);
         DataArray coordArray = downsampleArray(od, coordinates);
         ArrayPointFloat3 values = (ArrayPointFloat3) coordArray.getValues();
         coordinateArrays[i] = values;
      }
   }
   
   //----------------------------------------------------------------
   // createUniformField
   //----------------------------------------------------------------
   
   void createUniformField()
   {
      // get original input field dimensions and origin and end point
      
      ArrayPointFloat3 sampledPoints = (ArrayPointFloat3) sampleEndpoints(coordinates);
         
      // create the output field
      
      this.outputField = new UniformField(this.outputDimensions, sampledPoints);
   }
   
   //----------------------------------------------------------------
   // createCurvilinearField
   //----------------------------------------------------------------
   
   void createCurvilinearField()
   {
      // create sub-samples the coordinate arrays
            
      ArrayPointFloat3 apCoordinates = (ArrayPointFloat3) downsampleToOutput(this.coordinates).getValues();
      
      // create the output field
      
      this.outputField = new CurvilinearField(apCoordinates);
   }
   
   //----------------------------------------------------------------
   // createRectilinearField
   //----------------------------------------------------------------
   
   void createRectilinearField()
   {
      // This check comes before the array allocation below. It also means the default branch of
      // the switch is only a guard.
      if ((this.numDimensions < 1) || (this.numDimensions > 3))
      {
         throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
      }
      
      // create up to 3 sub-sampled coordinate arrays to create a rectilinear field. We ask for each
      // coordinate value and ignore those other than the current dimension.
      
      ArrayPointFloat3[] apCoordinates = new ArrayPointFloat3[this.numDimensions];
      
      // downsample to one dimensional coordinate arrays
      
      computeCoordinateArrays(apCoordinates);
      
      // create coordinate arrays and create field

      switch(this.numDimensions)
      {
         case 1:
            this.outputField = new RectilinearField(apCoordinates[0]);
            break;
         case 2:
            this.outputField = new RectilinearField(apCoordinates[0], apCoordinates[1]);
            break;
         case 3:
            this.outputField = new RectilinearField(apCoordinates[0], apCoordinates[1], apCoordinates[2]);
            break;
         default:
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
      }
   }
   
   //----------------------------------------------------------------
   // createOutputField
   //----------------------------------------------------------------
   /**
    * 
    * Compute coordinate arrays based upon the input field and downsample them if necessary.
    * 
    */
   
   void createOutputField()
   {
      // get input mesh type
      
      MeshTypeEnum meshType = this.mesh.getType();
      if (meshType == MeshTypeEnum.UNIFORM)
      {
         createUniformField();
      }
      else if (meshType == MeshTypeEnum.CURVILINEAR)
      {
         createCurvilinearField();
      }
      else if (meshType == MeshTypeEnum.RECTILINEAR)
      {
         createRectilinearField();
      }
      else
      {
         // Only uniform, curvilinear and rectilinear meshes can be downsampled. Any other mesh
         // type is rejected here.
         throw new AlgorithmException(ERROR_UNSTRUCTURED_INPUT_FIELD, "Unstructured input field.");
      }
   }
   
   //----------------------------------------------------------------
   // copyDataArrays
   //----------------------------------------------------------------
   /**
    * 
    * Downsample data arrays in the input field and insert them into the output field
    * 
    */
   
   void copyDataArrays()
   {
      // downsample all the relevant arrays and insert into the output field

      int numArrays = inputNodeData.getNumDataArrays();
      // The node data collection of the output field is cast to the concrete type so that arrays
      // can be added. This is why the output field must exist first.
      DataArrayCollection outputNodeData = (DataArrayCollection) this.outputField.getNodeDataCollection();
      
      for (int i = 0; i < numArrays; i++)
      {
         IDataArray nodeData = inputNodeData.getDataArray(i);
         DataArray newArray = downsampleToOutput(nodeData);
         
         if (Common.isDataTypeNumeric(nodeData.getDataClass()))
         {
            // Extents are taken from the full input array rather than recomputed from the samples,
            // and only numeric data gets them.
            newArray.setExtents(nodeData.getExtents());
         }
         
         newArray.setLabel(nodeData.getLabel());
         newArray.setTag(nodeData.getTag());
         
         outputNodeData.addDataArray(newArray);
      }
   }

   //----------------------------------------------------------------
   // copyTransform
   //----------------------------------------------------------------
   
   private void copyTransform()
   {
      this.outputField.setTransform(this.inputField.getTransform());
   }

   //----------------------------------------------------------------
   // compute
   //----------------------------------------------------------------
   /**
    * Downsamples the input <code>IField</code> and returns a new, downsampled <code>IField</code>.
    * 
    * @return the new, downsampled <code>IField</code>
    */
   
   public IField compute()
   {
      // Each call builds a new output field. The order matters, because copyDataArrays and
      // copyTransform both write into the field created by createOutputField.
      this.outputField = null;
      createOutputField();
      copyDataArrays();
      copyTransform();
      
      return(this.outputField);
   }
}
