/*
 * Cuts one axis-aligned plane out of a structured field and returns it as a new field with one
 * fewer dimension. compute runs three steps in a fixed order. computeSliceBounds checks the axis
 * and plane index and fills the shared section bounds and slice shape. buildSliceMesh uses those
 * to make the output mesh, and copyNodeData cuts each node-data array with the same bounds into
 * that output. Uniform and rectilinear slices are built in the plane's own coordinates and placed
 * back in space by a transform made from a per-axis matrix, while curvilinear slices keep their
 * original points.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

public class OrthosliceAlgorithm
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Keeps callers on the three-argument constructor, which supplies everything compute needs.
    */
   private OrthosliceAlgorithm() {}

   // ERROR CODES
   public final static int ERROR_INVALID_INPUT_FIELD = 1;
   /**
    * Raised by buildSliceMesh for a rectilinear input whose slice would not have one or two
    * dimensions and for a mesh type other than uniform, rectilinear or curvilinear, and by
    * copyNodeData when a section comes back null.
    */
   public final static int ERROR_INVALID_INPUT_FIELD_DIMENSIONS = 2;
   /**
    * computeSliceBounds raises this when the axis is negative or not below the input's number of
    * dimensions.
    */
   public final static int ERROR_INVALID_AXIS_VALUE = 3;
   /**
    * computeSliceBounds raises this when the plane index is outside 0 to the axis length minus
    * one.
    */
   public final static int ERROR_INVALID_PLANE_VALUE = 4;

   /**
    * Only stores the arguments; they are checked when compute runs, so a bad axis or plane shows
    * up there as an AlgorithmException.
    */
   public OrthosliceAlgorithm(IField input_field, int axis, int plane_index)
   {
      m_input_field = input_field;
      m_axis = axis;
      m_plane_index = plane_index;
   }

   /**
    * The steps must run in this order: buildSliceMesh reads the dimensions and bounds set by
    * computeSliceBounds, and copyNodeData adds arrays to the field that buildSliceMesh creates.
    */
   public IField compute()
   {
      computeSliceBounds();
      buildSliceMesh();
      copyNodeData();

      return m_output_field;
   }

   /**
    * Picks the output field class from the input mesh type, and returns without creating a field
    * when the mesh or its type is null.
    */
   private void buildSliceMesh()
   {
      IMesh mesh = m_input_field.getMesh();
      if (mesh == null)
         return;

      IDataArray coordinates_array = mesh.getCoordinates();
      MeshTypeEnum type = mesh.getType();
      if (type == null)
         return;

      if (type == MeshTypeEnum.UNIFORM)
      {
         // The uniform coordinates give two extent points, the minimum at index 0 and the maximum
         // at index 1.
         ArrayPointFloat3 pointAr = new ArrayPointFloat3(coordinates_array.getExtents());
         ArrayPointFloat3 slice_extents = new ArrayPointFloat3(new Dimensions(0)); 

         float min_extent[] = { 0, 0, 0 };
         float max_extent[] = { 0, 0, 0 };
         // Copies the two kept axes into slots 0 and 1 and leaves slot 2 at zero; for axis 1 of a
         // 3D grid, the minimum (x0, y0, z0) becomes (x0, z0, 0).
         for (int i = 0, j = 0; i < 3; i++) 
         {
            if (i != m_axis) 
            {
               min_extent[j] = pointAr.getValue(0).getValue(i);
               max_extent[j] = pointAr.getValue(1).getValue(i);
               j++;
            }
         }
         slice_extents.pushBack(new PointFloat3(min_extent));
         slice_extents.pushBack(new PointFloat3(max_extent));

         // The uniform field spans the slice extents in plane coordinates, and the transform set
         // below puts it back where the plane lies in space.
         m_output_field = new UniformField(m_slice_dimensions, slice_extents);

         Matrix4x4 deform = null;
         ITransform deform_xform = m_input_field.getTransform();
         if (deform_xform != null)
            deform = deform_xform.getMatrix();

         double matrix[] = new double[16];
         // Copied so that writing the offset below does not change the shared static matrix.
         System.arraycopy(m_axis_matrices[m_axis], 0, matrix, 0, 16);
         // An axis of length 1 would divide by zero, so in that case the offset keeps the 0 it has
         // in the template.
         if (m_input_dimensions.getDimension(m_axis) > 1)
         {
            // Places the plane linearly between the axis extents: extents 0 to 9 with 10 nodes and
            // plane 3 give 0 + 9 * 3 / 9 = 3. Element 12 + axis is that axis's entry in the row
            // laid out last.
            matrix[12 + m_axis] = pointAr.getValue(0).getValue(m_axis) + (pointAr.getValue(1).getValue(m_axis) - pointAr.getValue(0).getValue(m_axis)) * m_plane_index / (m_input_dimensions.getDimension(m_axis) - 1);
         }
         Matrix4x4 m = new Matrix4x4(matrix);

         // With an input transform, the slice matrix is combined with it through multiply; without
         // one, the slice matrix alone places the slice.
         if (deform != null)
            deform.multiply(m);
         else
            deform = m;
         LinearTransform ltrans = new LinearTransform(deform);
         m_output_field.setTransform(new LinearTransform(deform));
      }
      else if (type == MeshTypeEnum.RECTILINEAR)
      {
         int num_coords = m_input_dimensions.getNumDimensions();
         if ((num_coords < 1) || (num_coords > 3))
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS,
                                         "Invalid input field number of dimensions");

         // create an array of <num_coords -1> dimensions representing the valid plane index along the original dimensions

         int min_plane[] = new int[num_coords];
         int max_plane[] = new int[num_coords];
         int iter;

         for (iter = 0; iter < num_coords; iter++)
         {
            min_plane[iter] = 0;
            max_plane[iter] = 0;
         }

         ArrayPointFloat3[] dimension_coords = new ArrayPointFloat3[3];
         ArrayPointFloat3[] slice_coords = new ArrayPointFloat3[3];
         slice_coords[0] = new ArrayPointFloat3(new Dimensions(0));
         slice_coords[1] = new ArrayPointFloat3(new Dimensions(0));
         slice_coords[2] = new ArrayPointFloat3(new Dimensions(0));

         // Each pass cuts the line of nodes that runs along one dimension from the origin node, so
         // dimension_coords[iter] holds that axis's coordinates in node order. max_plane is reset
         // to 0 so that the next line runs along the next dimension only.
         for (iter = 0; iter < num_coords; iter++)
         {
            min_plane[iter] = 0;
            max_plane[iter] = m_input_dimensions.getDimension(iter) - 1;

            dimension_coords[iter] = new ArrayPointFloat3(coordinates_array.getSection(new Dimensions(min_plane),
                                                                                             new Dimensions(max_plane)));

            max_plane[iter] = 0;
         }

         // set values to the correct coordinate field

         int z_ndx = 0;

         float[] value = { 0.0f, 0.0f, 0.0f };
         float[] old_value = { 0.0f, 0.0f, 0.0f };

         // Skips the sliced axis and packs the other axes' coordinates into slice_coords[0] and
         // [1] in order; for axis 1 of a 3D grid, x values fill slice_coords[0] and z values fill
         // slice_coords[1], each in its own component slot.
         for (iter = 0; iter < num_coords; iter++)
         {
            if (iter == m_axis)
               continue;

            for (int siter = 0; siter < m_input_dimensions.getDimension(iter); siter++)
            {
               System.arraycopy(value, 0, old_value, 0, 3);
               value[z_ndx] = dimension_coords[iter].getValue(siter).getValue(iter);
               slice_coords[z_ndx].pushBack(new PointFloat3(value));
            }

            z_ndx++;
         }

         // construct the right sliced structure
         switch (num_coords - 1)
         {
            case 1:
               m_output_field = new RectilinearField(slice_coords[0]);
               break;
            case 2:
               m_output_field = new RectilinearField(slice_coords[0], slice_coords[1]);
               break;
            case 3:
               m_output_field = new RectilinearField(slice_coords[0], slice_coords[1], slice_coords[2]);
               break;
            default:
               throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS,
                                            "Invalid input field number of dimensions");
         }   
 
         Matrix4x4 deform = null;
         ITransform deform_xform = m_input_field.getTransform();
         if (deform_xform != null)
            deform = deform_xform.getMatrix();

         double matrix[] = new double[16];
         System.arraycopy(m_axis_matrices[m_axis], 0, matrix, 0, 16);
         // Rectilinear spacing can vary, so the offset is the actual coordinate of the chosen node
         // on the sliced axis: axis coordinates 0, 1, 4, 9 with plane 2 give 4.
         matrix[12 + m_axis] = dimension_coords[m_axis].getValue(m_plane_index).getValue(m_axis);

         Matrix4x4 m = new Matrix4x4(matrix);
         if (deform != null)
            deform.multiply(m);
         else
            deform = m;

         m_output_field.setTransform(new LinearTransform(deform));
      }
      else if (type == MeshTypeEnum.CURVILINEAR)
      {
         // Curvilinear points keep their full 3D positions, so the section within the slice bounds
         // is used as is and no transform is set.
         ArrayPointFloat3 slice_coords = new ArrayPointFloat3(coordinates_array.getSection(m_slice_start,
                                                                                                 m_slice_end));
         // Reshapes the section to the slice shape, for example from bounds spanning 10 x 1 x 30
         // nodes to 10 x 30.
         slice_coords.setDimensions(m_slice_dimensions);
         m_output_field = new CurvilinearField(slice_coords);
      }
      else
      {
         // Any other mesh type is rejected with the dimensions error code.
         throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS,
                                      "Invalid input field number of dimensions");
      }
   }

   /**
    * Each node-data array is cut with the same start and end bounds as the mesh, so the node
    * values stay matched to the slice's nodes.
    */
   private void copyNodeData()
   {
      // Copy data from source field object to destination field object

      IDataArrayCollection source_data_collection = null;
      int num_data_arrays = 0;

      source_data_collection = m_input_field.getNodeDataCollection();
      // A null collection leaves the count at zero, so the output gets no node data.
      if (source_data_collection != null)
         num_data_arrays = source_data_collection.getNumDataArrays();

      for (int field_ii = 0; field_ii < num_data_arrays; field_ii++)
      {
         DataArray destination_data_array;
         IDataArray source_data_array;
         Array destInterm;

         source_data_array = source_data_collection.getDataArray(field_ii);

         destInterm = source_data_array.getSection(m_slice_start, m_slice_end);
         if (destInterm == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS,
                                         "Invalid input field number of dimensions");

         destination_data_array = new DataArray(destInterm.getNativeArray(), m_slice_dimensions);

         // For numeric data the source array's extents are copied onto the slice array.
         if (Common.isDataTypeNumeric(source_data_array.getDataClass()))
            destination_data_array.setExtents(source_data_array.getExtents());

         // The null mask is cut with the same bounds and reshaped, so each flag stays aligned with
         // its value.
         if (source_data_array.getNullMask() != null)
         {
            NullMask mask = source_data_array.getNullMaskSection(m_slice_start, m_slice_end);
            mask.setDimensions(m_slice_dimensions);
            destination_data_array.setNullMask(mask);
         }
         destination_data_array.setLabel(source_data_array.getLabel());
         destination_data_array.setTag(source_data_array.getTag());

         m_output_field.addNodeData(destination_data_array);
      }
   }

   /**
    * For input dimensions 10 x 20 x 30, axis 1 and plane 5, start is (0, 5, 0), end is (9, 5, 29)
    * and the slice shape is 10 x 30; end is inclusive.
    */
   private void computeSliceBounds()
   {
      m_input_dimensions = m_input_field.getMesh().getCoordinates().getDimensions();
      int dimensions = m_input_dimensions.getNumDimensions();
      if (m_axis < 0 || m_axis >= dimensions)
         throw new AlgorithmException(ERROR_INVALID_AXIS_VALUE,
                                      "Invalid axis value");

      if ((m_plane_index < 0) || (m_plane_index >= m_input_dimensions.getDimension(m_axis)))
         throw new AlgorithmException(ERROR_INVALID_PLANE_VALUE,
                                      "Invalid plane value");

      int start[] = new int[dimensions];
      int end[]   = new int[dimensions];
      // The slice drops one dimension, so slice_dims has one entry for each kept axis, in the
      // original order.
      int slice_dims[] = new int[dimensions - 1];
      int slice_iter = 0;
      for (int dim_iter = 0; dim_iter < dimensions; dim_iter++)
         if (m_axis != dim_iter)
         {
            start[dim_iter] = 0;
            end[dim_iter] = m_input_dimensions.getDimension(dim_iter) - 1;
            slice_dims[slice_iter++] = m_input_dimensions.getDimension(dim_iter);
         }
         else
         {
            start[dim_iter] = m_plane_index;
            end[dim_iter] = m_plane_index;
         }

      m_slice_start = new Dimensions(start);
      m_slice_end = new Dimensions(end);
      m_slice_dimensions = new Dimensions(slice_dims); 
   }

   private IField m_input_field;
   /**
    * Created by buildSliceMesh and null until then.
    */
   private FieldBase m_output_field;

   private int m_axis;
   private int m_plane_index;
   private Dimensions m_input_dimensions;
   /**
    * Inclusive node-index bounds of the slice, shared by the mesh section and the node-data
    * sections.
    */
   private Dimensions m_slice_start;
   private Dimensions m_slice_end;
   /**
    * Shape of the slice: the input shape without the sliced axis.
    */
   private Dimensions m_slice_dimensions;

   // slice matrices for all axis
   private final static PointFloat3 origin = new PointFloat3(0.0f, 0.0f, 0.0f);
   /**
    * Read row by row with a point as a row vector, this maps slice coordinates (u, v) onto (y, z)
    * and leaves element 12 for the x offset.
    */
   private final static double[] xAxisMatrix = { 0.0,  1.0,  0.0,  0.0,
                                                 0.0,  0.0,  1.0,  0.0,
                                                 1.0,  0.0,  0.0,  0.0,
                                                 0.0,  0.0,  0.0,  1.0 }; 

   /**
    * Maps (u, v) onto (x, z); element 13 takes the y offset.
    */
   private final static double[] yAxisMatrix = { 1.0,  0.0,  0.0,  0.0,
                                                 0.0,  0.0,  1.0,  0.0,
                                                 0.0, -1.0,  0.0,  0.0,
                                                 0.0,  0.0,  0.0,  1.0 }; 

   /**
    * Identity: (u, v) stays on (x, y) and element 14 takes the z offset.
    */
   private final static double[] zAxisMatrix = { 1.0,  0.0,  0.0,  0.0,
                                                 0.0,  1.0,  0.0,  0.0,
                                                 0.0,  0.0,  1.0,  0.0,
                                                 0.0,  0.0,  0.0,  1.0 }; 
   /**
    * Indexed by m_axis, which computeSliceBounds keeps within the input's dimension count.
    */
   private final static double[][] m_axis_matrices = { xAxisMatrix, yAxisMatrix, zAxisMatrix };
}
