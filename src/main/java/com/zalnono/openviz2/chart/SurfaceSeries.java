package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * This component extrudes a two-dimensional grid along the normal of
 * its first cell.  The extrusion is computed as a function of a node value.
 * Grid lines, side walls and texture coordinates can optionally be generated.
 */
public class SurfaceSeries extends ComponentSceneNode implements IMeshTypeDispatched, IChartComponent
{

   private final static String COPYRIGHT_NOTICE = "Copyright 1997-2000 Sample Graphics";
   private final static String RELEASE_ID = "OV241/40419";

   public final static int E_INVALID_INPUT_FIELD = 1;
   public final static int E_NO_MESH_PRESENT = 2;
   public final static int E_INVALID_MESH = 3;
   public final static int E_INVALID_CELL_SET = 4;
   public final static int E_INVALID_CELL_SET_TYPE = 5;
   public final static int E_INVALID_OFFSET_DATA_INDEX = 6;
   public final static int E_INVALID_CELL_SET_INDEX = 7;
   public final static int E_OFFSET_NODE_NOT_SCALAR = 8;
   public final static int E_INVALID_OFFSET_NODE = 9;
   /**
    * This code is kept apart from the validation codes. appendValues and createScalarArray throw
    * it for data types they do not handle.
    */
   public final static int E_INVALID_ARRAY_TYPE = 100;

   /**
    * This is the largest number of nodes read from the input at one time while extruding.
    */
   private static final int MAX_BATCH_SIZE = 4096;
   /**
    * A curvilinear grid counts as flat when the |z| of both coordinate extents is at most this
    * value.
    */
   private static final double FLAT_TOLERANCE = 0.001;

   private AttributeNumber offsetNodeIndexAttribute =
      new AttributeNumber("offsetNodeIndex", new Integer(0));
   private AttributeNumber cellSetIndexAttribute =
      new AttributeNumber("cellSetIndex", new Integer(0));
   private AttributeNumber extrusionScaleAttribute =
      new AttributeNumber("extrusionScale", new Double(1));
   private AttributeBoolean drawGridAttribute =
      new AttributeBoolean("drawGrid", new Boolean(false));
   private AttributeBoolean drawWallsAttribute =
      new AttributeBoolean("drawWalls", new Boolean(false));
   private AttributeBoolean textureCoordinatesAttribute =
      new AttributeBoolean("textureCoordinates", new Boolean(false));

   private FieldSourceProxy inputFieldProxy;
   private FieldSource outputSurfaceSource;
   private FieldSource outputLinesSource;
   private FieldSource outputWallsSource;

   private FieldBase surfaceField;
   private FieldBase linesField;
   private FieldBase wallsField;

   private StructuredMesh curvilinearMesh;
   private UnstructuredMesh linesMesh;
   private UnstructuredMesh wallsMesh;
   /**
    * This is the number of points already in the walls mesh. The next side's quad vertex ids start
    * here.
    */
   private int wallPointOffset;
   /**
    * This is true only after a positive scale has been set. While it is false, node values are
    * used unscaled whatever the attribute holds.
    */
   private boolean extrusionScaled;

   private ValueAxisMapSource outputValueAxisMapSource;

   private boolean valueAxisMapComputed;

   /**
    * Constructs a new SurfaceSeries object.
    */
   public SurfaceSeries()
   {
      this("SurfaceSeries");
   }

   /**
    * Constructs a new SurfaceSeries object with the specified name.
    * @param name The name of the object instance.
    */
   public SurfaceSeries(String name)
   {
      super(name);

      // The dispatcher is given this component so that input changes reach the update method
      // matching the mesh type.
      _setDispatcher(new MeshTypeDispatcher(this));

      AttributeList attributeList = getAttributeList();
      attributeList.addAttribute(offsetNodeIndexAttribute);
      attributeList.addAttribute(cellSetIndexAttribute);
      attributeList.addAttribute(extrusionScaleAttribute);
      attributeList.addAttribute(drawGridAttribute);
      attributeList.addAttribute(drawWallsAttribute);
      attributeList.addAttribute(textureCoordinatesAttribute);

      inputFieldProxy = new FieldSourceProxy(this, "inputField");
      _addInputDataSource(inputFieldProxy);

      outputSurfaceSource = new FieldSource(this, "outputSurfaceField");
      outputLinesSource = new FieldSource(this, "outputLinesField");
      outputWallsSource = new FieldSource(this, "outputWallsField");
      _addOutputDataSource(outputSurfaceSource);
      _addOutputDataSource(outputLinesSource);
      _addOutputDataSource(outputWallsSource);

      // The value axis map is published as an output alongside the three field sources.
      outputValueAxisMapSource = new ValueAxisMapSource(this);
      _addOutputDataSource(outputValueAxisMapSource);

      valueAxisMapComputed = false;
      wallPointOffset = 0;
      extrusionScaled = false;
      curvilinearMesh = null;
      linesMesh = null;
      wallsMesh = null;
      surfaceField = null;
      linesField = null;
      wallsField = null;
   }

   /**
    * Sets the input field source object.
    * @param inputField The input field containing the grid and properties
    * to extrude.
    */
   public synchronized void setInputField(IFieldSource inputField)
   {
      inputFieldProxy.setSource(inputField);
   }

   /**
    * Connects the input field source object.
    * @param sourceObject The input field to connect.
    */
   public synchronized void connectInputField(IFieldSource sourceObject)
   {
      inputFieldProxy.connect(sourceObject);
   }

   /**
    * Gets the release ID of this object.
    * @return The release ID.
    */
   public String getReleaseInfo()
   {
      return RELEASE_ID;
   }

   /**
    * Gets the index of the node to use for the offset or extrusion.
    * @return The node data index.
    */
   public final synchronized int getOffsetNodeIndex()
   {
      return offsetNodeIndexAttribute.getValue().intValue();
   }

   /**
    * Sets the index of the node to use for the offset or extrusion.
    * @param nodeIndex The node data index.
    */
   public synchronized void setOffsetNodeIndex(int nodeIndex)
   {
      // Setting the current value returns without sending an update. The other setters follow the
      // same pattern.
      if (getOffsetNodeIndex() == nodeIndex)
      {
         return;
      }
      offsetNodeIndexAttribute.setValue(new Integer(nodeIndex));
      sendUpdateNeeded();
   }

   /**
    * Gets the value axis map source object.  This maps the offset range
    * as function of the node value.  The node value selected
    * controls the location along this true axis.
    *
    * @return The value axis source map object.
    */
   public synchronized AxisMapSource getOutputValueAxisMap()
   {
      return outputValueAxisMapSource;
   }

   /**
    * Gets the index of the cell set that contains the two-dimensional cells
    * to extrude.
    * @return The cell set index used for the grid.
    */
   public final synchronized int getCellSetIndex()
   {
      return cellSetIndexAttribute.getValue().intValue();
   }

   /**
    * Sets the index of the cell set that contains the two-dimensional cells
    * to extrude.
    * @param cellSetIndex The cell set index to use for the grid.
    */
   public synchronized void setCellSetIndex(int cellSetIndex)
   {
      if (getCellSetIndex() == cellSetIndex)
      {
         return;
      }
      cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
      sendUpdateNeeded();
   }

   /**
    * Gets the scaling factor applied to the extrusion.
    * @return The scaling factor used for extrusion.
    */
   public final synchronized Double getExtrusionScale()
   {
      return new Double(extrusionScaleAttribute.getValue().doubleValue());
   }

   /**
    * Sets the scaling factor applied to the extrusion.
    * @param extrusionScale The extrusion scaling factor.
    */
   public synchronized void setExtrusionScale(Double extrusionScale)
   {
      // Null restores 1 as an initialized value, turns scaling off and forces the axis map to be
      // rebuilt.
      if (extrusionScale == null)
      {
         extrusionScaled = false;
         extrusionScaleAttribute.setValue(new Double(1),
            AttributeSourceModeEnum.INITIALIZED);
         valueAxisMapComputed = false;
         sendUpdateNeeded();
         return;
      }
      double newExtrusionScale = extrusionScale.doubleValue();
      if (extrusionScaleAttribute.getValue().doubleValue() == newExtrusionScale)
      {
         return;
      }
      // Zero and negative scales are rejected here. Passing the current value returns earlier
      // without an update.
      if (newExtrusionScale <= 0)
      {
         throw new IllegalArgumentException(
            "Extrusion scale must be positive double value.");
      }
      extrusionScaleAttribute.setValue(extrusionScale);
      // From now on node values are multiplied by the scale in the extruded mesh and in the value
      // axis map.
      extrusionScaled = true;
      valueAxisMapComputed = false;
      sendUpdateNeeded();
   }

   /**
    * Returns true if cell boundaries are outlined along the top (extruded)
    * surface.
    * @return True if the grid will be outlined.
    */
   public final synchronized boolean getShowGrid()
   {
      return drawGridAttribute.getValue();
   }

   /**
    * Set to true if cell boundaries are to be outlined along the top
    * (extruded) surface.
    * @param showGrid True if the grid will be outlined.
    */
   public synchronized void setShowGrid(boolean showGrid)
   {
      if (getShowGrid() == showGrid)
      {
         return;
      }
      drawGridAttribute.setValue(new Boolean(showGrid));
      sendUpdateNeeded();
   }

   /**
    * Returns true if this object will generate texture coordinates
    * and to pass them along to the children as node data.
    * @return True if texture coordinates will be generated.
    */
   public final synchronized boolean getGenerateTextureCoordinates()
   {
      return textureCoordinatesAttribute.getValue();
   }

   /**
    * Set to true if this object shall generate texture coordinates
    * and to pass them along to the children as node data.
    * @param shallGenerate True if texture coordinates will be generated.
    */
   public synchronized void setGenerateTextureCoordinates(boolean shallGenerate)
   {
      if (getGenerateTextureCoordinates() == shallGenerate)
      {
         return;
      }
      textureCoordinatesAttribute.setValue(new Boolean(shallGenerate));
      sendUpdateNeeded();
   }

   /**
    * Returns true if this object generates "walls" on the edges of the
    * surface.
    * @return True if walls are to be drawn.
    */
   public final synchronized boolean getShowWalls()
   {
      return drawWallsAttribute.getValue();
   }

   /**
    * Set to true if this object generates "walls" on the edges of the
    * surface.
    * @param showWalls True if walls are to be drawn.
    */
   public synchronized void setShowWalls(boolean showWalls)
   {
      if (getShowWalls() == showWalls)
      {
         return;
      }
      drawWallsAttribute.setValue(new Boolean(showWalls));
      sendUpdateNeeded();
   }

   /**
    * Gets the field source object for the generated extruded surface.
    * @return The output surface field source.
    */
   public final synchronized IFieldSource getOutputSurfaceField()
   {
      return outputSurfaceSource;
   }

   /**
    * Gets the field source object for the generated side walls.
    * @return The output walls field source.
    */
   public final synchronized IFieldSource getOutputWallsField()
   {
      return outputWallsSource;
   }

   /**
    * Gets the field source object for the generated grid lines.
    * @return The output lines field source.
    */
   public final synchronized IFieldSource getOutputLinesField()
   {
      return outputLinesSource;
   }

   /**
    * Resets the specified property to its initial value.
    * @param property The identifier (SurfaceSeriesPropertyEnum) of the
    * property that is to be reset.
    */
   public synchronized void resetProperty(SurfaceSeriesPropertyEnum property)
   {
      // With the parameter typed as the enum, only null fails this test.
      if (!(property instanceof SurfaceSeriesPropertyEnum))
      {
         throw new IllegalArgumentException(
            "Invalid reset property enumerator specified as argument");
      }

      int start;
      int end;
      // ALL covers every enum value from INPUT_FIELD through CELL_SET_INDEX.
      if (property == SurfaceSeriesPropertyEnum.ALL)
      {
         start = SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue();
         end = SurfaceSeriesPropertyEnum.CELL_SET_INDEX.getValue();
      }
      else
      {
         start = property.getValue();
         end = property.getValue();
      }

      int firstIndex = SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue();
      boolean updateNeeded = false;
      // Slot k holds the property whose value is firstIndex + k, so the slot order must follow the
      // enum. The null slots are handled by the INPUT_FIELD and EXTRUSION_SCALE branches below.
      IAttribute[] attributes =
        {
                     null,
                     offsetNodeIndexAttribute,
                     null,
                     drawGridAttribute,
                     drawWallsAttribute,
                     textureCoordinatesAttribute,
                     cellSetIndexAttribute
      };

      for (int i = start; i <= end; i++)
      {

         if (attributes[i - firstIndex] != null)
         {
            // Resetting an attribute triggers an update only if the user had set it.
            updateNeeded =
               (updateNeeded !=
                  false)
                  || (attributes[i - firstIndex].getLocalSourceMode() ==
                  AttributeSourceModeEnum.SET_BY_USER);
            attributes[i - firstIndex].resetValue();
         }
         else if (i == SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue())
         {
            // Clearing the input always needs an update.
            updateNeeded = true;
            inputFieldProxy.setSource(null);
         }
         else if (i == SurfaceSeriesPropertyEnum.EXTRUSION_SCALE.getValue())
         {
            // The scale is handled here because extrusionScaled and valueAxisMapComputed must be
            // cleared along with the attribute.
            updateNeeded =
               (updateNeeded !=
                  false)
                  || (extrusionScaleAttribute.getLocalSourceMode() ==
                  AttributeSourceModeEnum.SET_BY_USER);
            extrusionScaleAttribute.resetValue();
            extrusionScaled = false;
            valueAxisMapComputed = false;
         }
      }

      if (updateNeeded)
      {
         sendUpdateNeeded();
      }

   }

   /**
    * Builds the value axis map that represents the extruded range as
    * a function of the specified extrusion node value range.  This is
    * calculated on-demand when the renderer needs the values to build
    * the axis for the chart.  This method is generally not called by the
    * user explicitly.
    */
   public synchronized void updateValueAxisMap()
   {

      // The map is cached until new data or a change of scale clears the flag.
      if (valueAxisMapComputed)
      {
         return;
      }

      // Clear out old value (if any)
      outputValueAxisMapSource.setAxisMap(null);

      // Get the field and the mesh type
      IField inputField = inputFieldProxy.getSource().getField();

      // No field means we will return later
      if (inputField == null)
      {
         return;
      }

      // Validate input field
      validateInputField(inputField);

      FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
      MeshAdapter inputMeshAdapter = new MeshAdapter();
      inputFieldAdapter.getMesh(inputMeshAdapter);
      MeshTypeEnum meshType = inputMeshAdapter.getType();

      // Only flat structured grids produce a value axis map.
      boolean flatGrid = false;
      // Only flat grids get a map. For any other mesh the map stays null and the flag stays false,
      // so the check repeats on every call.
      if ((meshType == MeshTypeEnum.UNIFORM) ||
         (meshType == MeshTypeEnum.RECTILINEAR))
      {
         flatGrid = true;
      }
      else if (meshType == MeshTypeEnum.CURVILINEAR)
      {
         // A curvilinear grid counts as flat if its extents lie at z = 0.
         {
            DataArrayAdapter xyArrayAdapter = new DataArrayAdapter();
            inputMeshAdapter.getCoordinates(xyArrayAdapter);

            ArrayPointFloat3 coords0 =
               new ArrayPointFloat3(xyArrayAdapter.getExtents());
            PointFloat3 point0 = coords0.getValue(0);
            PointFloat3 point1 = coords0.getValue(1);

            // Both extent points of the coordinates must have |z| within FLAT_TOLERANCE.
            if ((Math.abs(point0.getValue(2)) <= FLAT_TOLERANCE) &&
               (Math.abs(point1.getValue(2)) <= FLAT_TOLERANCE))
            {
               flatGrid = true;
            }
         }
      }

      if (flatGrid)
      {
         DataArrayAdapter offsetArrayAdapter = new DataArrayAdapter();
         inputFieldAdapter.getNodeData(getOffsetNodeIndex(),
            offsetArrayAdapter);

         ArrayFloat offsetArray =
            new ArrayFloat(offsetArrayAdapter.getExtents());
         if (offsetArray == null)
         {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
               E_INVALID_OFFSET_NODE, "Invalid offset node");
         }

         // Are we scaled?
         if (!extrusionScaled)
         {
            // Unscaled, the range equals the domain: the first two entries of the offset data's
            // extents.
            double[] domainValues =
            {
               offsetArray.getValue(0), offsetArray.getValue(1)
            };
            ArrayDouble domainArray = new ArrayDouble(domainValues);
            float[] rangeValues =
            {
               offsetArray.getValue(0), offsetArray.getValue(1)
            };
            ArrayFloat rangeArray = new ArrayFloat(rangeValues);
            outputValueAxisMapSource.setAxisMap(new LinearAxisMapImpl(
               domainArray, rangeArray, null));
         }
         else
         {
            double[] domainValues =
            {
               offsetArray.getValue(0), offsetArray.getValue(1)
            };
            ArrayDouble domainArray = new ArrayDouble(domainValues);
            // Scaled, the range is the domain times the scale. Extents 2 and 10 with scale 1.5 map
            // to 3 and 15.
            float[] rangeValues =
            {
               (float) (offsetArray.getValue(0) *
                  extrusionScaleAttribute.getValue().doubleValue()),
                  (float) (offsetArray.getValue(1) *
                     extrusionScaleAttribute.getValue().doubleValue())
            };

            ArrayFloat rangeArray = new ArrayFloat(rangeValues);
            outputValueAxisMapSource.setAxisMap(new LinearAxisMapImpl(
               domainArray, rangeArray, null));
         }

         valueAxisMapComputed = true;
      }
   }

   /**
    * Called for a series axis map update.  This component produces no
    * series axis map, so this method does nothing.
    */
   public synchronized void updateSeriesAxisMap()
   {
   }

   /**
    * Called for a category axis map update.  This component produces no
    * category axis map, so this method does nothing.
    */
   public synchronized void updateCategoryAxisMap()
   {
   }

   /**
    * Performs processing for this object when the input is null. The
    * user will generally not call this method explicitly. It is called by the
    * scene graph only when the input field has changed.
    */
   public synchronized void updateNull()
   {
      removeAllChildren();
      clearOutputs();
   }

   /**
    * Performs processing for this object when if the input is a Curvilinear
    * field. The user will generally not call this method explicitly. It is
    * called by the scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateCurvilinear(IField inputField)
   {
      // Outputs are cleared before validation, so a rejected field leaves nothing from the
      // previous one.
      removeAllChildren();
      clearOutputs();
      // Wall vertex ids count from zero in each new walls mesh.
      wallPointOffset = 0;
      // New data invalidates any cached value axis map.
      valueAxisMapComputed = false; // New data

      // Validate input field
      validateInputField(inputField);

      // Build the output field
      buildOutputFields(inputField);

      outputSurfaceSource.setField(surfaceField);
      // These are null when grid or walls are off, because clearOutputs reset them.
      outputLinesSource.setField(linesField);
      outputWallsSource.setField(wallsField);

      // Add surface to scene
      addChild(new GeometrySceneNode(surfaceField));

      // Add grid lines to scene
      if (getShowGrid())
      {
         addChild(new GeometrySceneNode(linesField));
      }

      // Add walls to scene
      if (getShowWalls())
      {
         addChild(new GeometrySceneNode(wallsField));
      }
   }

   /**
    * Performs processing for this object when the input is a Uniform
    * field.  It is handled the same way as a Curvilinear field.  The user
    * will generally not call this method explicitly. It is called by the
    * scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateUniform(IField inputField)
   {
      updateCurvilinear(inputField);
   }

   /**
    * Performs processing for this object when the input is a Rectilinear
    * field. The user will generally not call this method explicitly. It is
    * called by the scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateRectilinear(IField inputField)
   {
      updateCurvilinear(inputField);
   }

   /**
    * Performs processing for this object when the input is an unstructured
    * field. The user will generally not call this method explicitly. It is
    * called by the scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateUnstructured(IField inputField)
   {
      // The input is passed on without extrusion, but it must still pass the same validation:
      // two-dimensional coordinates and a two-dimensional cell set with cells.
      clearOutputs();
      removeAllChildren();

      // Validate input field
      validateInputField(inputField);

      // Pass over unaltered
      outputSurfaceSource.setField(inputField);

      // Add input field to scene
      addChild(new GeometrySceneNode(inputField));
   }

   /**
    * Performs processing for this object when the input is a tree
    * field. The user will generally not call this method explicitly. It is
    * called by the scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateTree(IField inputField)
   {
      updateUnstructured(inputField);
   }

   /**
    * Performs processing for this object when the input is a network
    * field. The user will generally not call this method explicitly. It is
    * called by the scene graph only when the input field has changed.
    * @param inputField The input field to process.
    */
   public synchronized void updateNetwork(IField inputField)
   {
      updateUnstructured(inputField);
   }

   private void clearOutputs()
   {

      // Clear out the output fields references.
      wallsField = null;
      linesField = null;
      surfaceField = null;

      // Clear out the mesh object references.
      curvilinearMesh = null;
      wallsMesh = null;
      linesMesh = null;

      // Clear out the data source references.
      outputSurfaceSource.setField(null);
      outputLinesSource.setField(null);
      outputWallsSource.setField(null);
   }

   private void validateInputField(IField inputField)
   {
      // Check for null input
      if (inputField == null)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_INPUT_FIELD, "Invalid input field");
      }

      // Check data
      FieldAdapter fieldAdapter = new FieldAdapter(inputField);

      // The index must name an existing node data array.
      if ((getOffsetNodeIndex() < 0) ||
         (getOffsetNodeIndex() >= fieldAdapter.getNumNodeData()))
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_OFFSET_DATA_INDEX, "Invalid offset data index");
      }

      // Check to make sure that offset node data is scalar (double, float, byte, short,
      // int)
      {
         DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
         fieldAdapter.getNodeData(getOffsetNodeIndex(), dataArrayAdapter);
         Class veClass = dataArrayAdapter.getDataClass();
         // Only these five primitive types pass. Long and point data are rejected.
         if ((veClass == double.class) || (veClass == short.class) ||
            (veClass == byte.class) || (veClass == int.class) ||
            (veClass == float.class))
         {
            // Do nothing
         }
         else
         {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
               E_OFFSET_NODE_NOT_SCALAR, "Offset node data is not scalar");
         }
      }

      // Check mesh
      MeshAdapter meshAdapter = new MeshAdapter();
      // Any failure while getting the mesh is reported as E_NO_MESH_PRESENT.
      try
      {
         fieldAdapter.getMesh(meshAdapter);
      }
      catch (Throwable e)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_NO_MESH_PRESENT, "No mesh present");
      }

      // Validate node structure
      DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
      meshAdapter.getCoordinates(dataArrayAdapter);
      Dimensions dims = dataArrayAdapter.getDimensions();
      // Coordinates must form an nx by ny array. Later code indexes nodes as j*nx+i.
      if (dims.getNumDimensions() != 2)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_MESH, "Invalid mesh dimensions");
      }

      // Validate cell set structure
      int numCellSets = meshAdapter.getNumCellSets();
      // An empty cell set list is reported with the invalid index code.
      if (numCellSets == 0)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_CELL_SET_INDEX, "Invalid cell set index");
      }
      if ((getCellSetIndex() < 0) || (getCellSetIndex() >= numCellSets))
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_CELL_SET_INDEX, "Invalid cell set index");
      }

      CellSetAdapter cellSetAdapter = new CellSetAdapter();
      meshAdapter.getCellSet(getCellSetIndex(), cellSetAdapter);

      if (cellSetAdapter.getNumDimensions() != 2)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_CELL_SET_TYPE, "Invalid cell set type");
      }
      // At least one cell is required because computeNormal reads cell 0.
      if (cellSetAdapter.getNumCells() <= 0)
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_CELL_SET, "Invalid cell set");
      }

   }

   private void buildOutputFields(IField inputField)
   {

      // Build the surface
      buildSurface(inputField);

      // Build walls
      if (getShowWalls())
      {
         // Walls, grid lines and texture coordinates all read the surface field or the extruded
         // mesh, so the surface must be built first.
         buildWalls(inputField);
      }

      // Build grid
      if (getShowGrid())
      {
         // When walls are on, this also adds edge lines from each extruded node down to its base
         // point.
         buildGridLines(inputField);
      }

      // Build texture coordinates
      if (getGenerateTextureCoordinates())
      {
         addTextureCoordinates(inputField);
      }
   }

   private void buildSurface(IField inputField)
   {

      // Create mesh
      {
         // Get the normal from the specified cell
         MeshAdapter inputMeshAdapter =
            new MeshAdapter(inputField.getMesh());
         // The normal is needed before the extruded mesh can be built.
         PointFloat3 normal = computeNormal(inputMeshAdapter);

         // Create the new field
         buildExtrudedMesh(inputField, normal);
      }

      // Create the new field wrapper around mesh
      surfaceField = new FieldBase(curvilinearMesh);
      // The input transform is carried over so the output lines up with the input.
      surfaceField.setTransform(inputField.getTransform());

      // Copy over the node data from the input field
      IDataArrayCollection inputNodeData = inputField.getNodeDataCollection();
      int numNodeData = inputNodeData.getNumDataArrays();
      for (int i = 0; i < numNodeData; i++)
      {
         surfaceField.addNodeData(inputNodeData.getDataArray(i));
      }
   }

   // Unit normal of the first cell of the selected cell set.
   private PointFloat3 computeNormal(MeshAdapter meshAdapter)
   {
      CellSetAdapter cellSetAdapter = new CellSetAdapter();
      meshAdapter.getCellSet(getCellSetIndex(), cellSetAdapter);

      // Just create a quad cell set adapter around the data and use it
      {
         QuadrilateralCellSetAdapter quadAdapter =
            new QuadrilateralCellSetAdapter(cellSetAdapter.getInterface());

         ArrayInt indices0 = new ArrayInt();
         ArrayInt indices1 = new ArrayInt();
         // Only cell 0 is used, so the whole grid is extruded along the one normal given by its
         // first three nodes.
         quadAdapter.getNodeIndicesForCell(0, indices0, indices1);

         DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
         meshAdapter.getCoordinates(dataArrayAdapter);
         ArrayPointFloat3 points =
            new ArrayPointFloat3(dataArrayAdapter.getValuesAtIndices(indices0));

         PointFloat3 origin = new PointFloat3(points.getValue(0));
         PointFloat3 p1 = new PointFloat3(points.getValue(1));
         PointFloat3 p2 = new PointFloat3(points.getValue(2));

         PointFloat3 vec1 = p1.subtract(origin);
         // The result is read from vec1 after these calls, so both are relied on to change vec1
         // itself. With origin (0,0,0), p1 (1,0,0) and p2 (0,1,0) the normal is (0,0,1).
         vec1.crossProduct(p2.subtract(origin));
         vec1.normalize();

         return vec1;
      }
   }

   private void buildExtrudedMesh(IField inputField, PointFloat3 normal)
   {

      // Get the mesh
      FieldAdapter fieldAdapter = new FieldAdapter(inputField);
      MeshAdapter meshAdapter = new MeshAdapter();
      fieldAdapter.getMesh(meshAdapter);

      // Get coordinates from input mesh
      DataArrayAdapter coordinateAdapter = new DataArrayAdapter();
      meshAdapter.getCoordinates(coordinateAdapter);

      // Get the data to offset mesh
      {
         DataArrayAdapter extrusionAdapter = new DataArrayAdapter();
         fieldAdapter.getNodeData(getOffsetNodeIndex(), extrusionAdapter);

         // Build the new mesh
         Dimensions dims = new Dimensions(coordinateAdapter.getDimensions());
         // The output keeps the input dimensions, so it stays a structured grid with the same node
         // indexing. Grid lines, walls and texture coordinates all rely on that indexing.
         ArrayPointFloat3 coordinates = new ArrayPointFloat3(dims);

         int numCoords = coordinateAdapter.getNumValues();
         int offset = 0;
         while (numCoords > 0)
         {
            int num = numCoords;
            // Input is read in slices of at most MAX_BATCH_SIZE nodes. 10000 coordinates are read
            // as 4096, 4096 and 1808.
            if (num >= MAX_BATCH_SIZE)
            {
               num = MAX_BATCH_SIZE;
            }

            ArrayPointFloat3 coords = new ArrayPointFloat3(
               coordinateAdapter.getSubarray(offset, num));
            // Offset values are read as float whatever scalar type validation allowed. They must
            // correspond one to one with the coordinates.
            ArrayFloat values = new ArrayFloat(
               extrusionAdapter.getSubarray(offset, num));
            NullMask nullMask =
               extrusionAdapter.getSubNullMask(offset, num);

            for (int i = 0; i < num; i++)
            {
               PointFloat3 offsetPoint = null;

               // A null-masked node gets no scaled normal added. The offset data's mask is copied
               // to the output mesh below, so the node stays null there.
               if ((nullMask != null) && nullMask.getNull(i))
               {
                  offsetPoint = new PointFloat3();
               }
               else
               {
                  float normalValue = 0;
                  if (extrusionScaled)
                  {
                     // New point = base + value * scale * normal. With value 2, scale 1.5, normal
                     // (0,0,1) and base (3,4,0) the result is (3,4,3).
                     normalValue = values.getValue(i) *
                        (float) extrusionScaleAttribute.getValue().doubleValue();
                  }
                  else
                  {
                     normalValue = values.getValue(i);
                  }

                  float nx = normalValue * normal.getValue(0);
                  float ny = normalValue * normal.getValue(1);
                  float nz = normalValue * normal.getValue(2);
                  offsetPoint = new PointFloat3(nx, ny, nz);
               }

               offsetPoint.add(coords.getValue(i));
               coordinates.setValue(offset + i, offsetPoint);
            }

            numCoords -= num;
            offset += num;
         }
         DataArray dataArray = new DataArray(coordinates);

         // Carry over the null mask of the offset data
         NullMask nullMask = extrusionAdapter.getNullMask();
         if (nullMask != null)
         {
            dataArray.setNullMask(nullMask);
         }
         curvilinearMesh = new StructuredMesh(MeshTypeEnum.CURVILINEAR,
            dataArray);
      }
   }

   private void buildGridLines(IField inputField)
   {

      createLinesField();

      // Get input mesh geometry.
      DataArrayAdapter coordsArrayAdapter =
         new DataArrayAdapter(
            inputField.getMesh().getCoordinates());
      Dimensions dims = coordsArrayAdapter.getDimensions();
      int nx = dims.getDimension(0);
      int ny = dims.getDimension(1);

      // Horizontal line strips.
      {
         ArrayInt vertices = new ArrayInt(new Dimensions(0));
         ArrayInt splitIndices = new ArrayInt(new Dimensions(0));
         // Split indices are running vertex counts that start at 0. Strip k uses the vertices from
         // split[k] up to split[k+1].
         splitIndices.pushBack(0);

         int offset = 0;
         for (int j = 0; j < ny; j++)
         {
            for (int i = 0; i < nx; i++)
            {
               // These ids index the lines mesh, whose first nx*ny points are the flattened
               // extruded surface, so the lines follow the top surface. With nx=3 and ny=2 the
               // rows give vertices 0 1 2 3 4 5 and split indices 0, 3, 6.
               vertices.pushBack(j * nx + i);
            }
            splitIndices.pushBack(vertices.getNumValues());
         }

         LineStripCellSet lineStripSet = new LineStripCellSet(vertices,
            splitIndices);
         linesMesh.addCellSet(lineStripSet);
      }

      // Vertical line strips.
      {
         ArrayInt vertices = new ArrayInt(new Dimensions(0));
         ArrayInt splitIndices = new ArrayInt(new Dimensions(0));
         splitIndices.pushBack(0);

         for (int i = 0; i < nx; i++)
         {
            for (int j = 0; j < ny; j++)
            {
               // With nx=3 and ny=2 the columns give vertices 0 3 1 4 2 5 and split indices 0, 2,
               // 4, 6.
               vertices.pushBack(j * nx + i);
            }
            splitIndices.pushBack(vertices.getNumValues());
         }

         LineStripCellSet lineStripSet = new LineStripCellSet(vertices,
            splitIndices);
         linesMesh.addCellSet(lineStripSet);
      }

      // Build walls for grid
      if (getShowWalls())
      {
         addGridWalls(coordsArrayAdapter, dims);
      }
   }

   private void createLinesField()
   {

      // Build and set the mesh and field data.
      // Create a scratch dataArrayAdapter for coordinates; Get the coordinate values
      // for this cell set.
      MeshAdapter meshAdapter = new MeshAdapter(surfaceField.getMesh());
      DataArrayAdapter coordinateAdapter = new DataArrayAdapter();
      meshAdapter.getCoordinates(coordinateAdapter);
      Array inputCoordinates = new ArrayPointFloat3(coordinateAdapter.getValues());

      // Get the null mask
      NullMask origCoordinateMask = coordinateAdapter.getNullMask();

      // Create the unstructured mesh
      int numCoords = inputCoordinates.getNumValues();
      Array coordinatesClone = new ArrayPointFloat3(
         (Array) inputCoordinates.clone());
      // The coordinates are flattened to one dimension because the lines mesh is unstructured and
      // wall base points are appended to it later. The nodes keep the surface's j*nx+i order,
      // which the strip ids above depend on.
      coordinatesClone.setDimensions(new Dimensions(numCoords));

      DataArray dataArray = new DataArray(coordinatesClone);

      if (origCoordinateMask != null)
      {
         NullMask mask = (NullMask) origCoordinateMask.clone();
         // The mask is flattened the same way, so its length matches the coordinate count.
         mask.setDimensions(new Dimensions(numCoords));
         dataArray.setNullMask(mask);
      }

      linesMesh = new UnstructuredMesh(dataArray);

      // Create a field around the mesh.
      linesField = new FieldBase(linesMesh);
      linesField.setTransform(surfaceField.getTransform());
   }

   private void buildWalls(IField inputField)
   {

      // Build and set the mesh and field data.
      buildWallField(inputField);

      // Get input mesh geometry.
      DataArrayAdapter coordsArrayAdapter =
         new DataArrayAdapter(
            inputField.getMesh().getCoordinates());
      Dimensions dims = coordsArrayAdapter.getDimensions();

      Dimensions start = new Dimensions(0, 0);
      Dimensions end = new Dimensions(0, 0);

      // Side at J = 0
      start.setDimension(0, 0);
      start.setDimension(1, 0);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, 0);
      addWallQuads(start, end, coordsArrayAdapter, dims, true);
      copyWallNodeData(start, end, dims, inputField);

      // Side at I = dim0 - 1
      start.setDimension(0, dims.getDimension(0) - 1);
      start.setDimension(1, 0);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, dims.getDimension(1) - 1);
      addWallQuads(start, end, coordsArrayAdapter, dims, true);
      copyWallNodeData(start, end, dims, inputField);

      // Side at J = dim1 - 1
      start.setDimension(0, 0);
      start.setDimension(1, dims.getDimension(1) - 1);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, dims.getDimension(1) - 1);
      // These two sides run in the same direction as the first two but lie on the opposite edges.
      // Their point rows are swapped so the winding stays consistent all the way round the grid.
      addWallQuads(start, end, coordsArrayAdapter, dims, false);
      copyWallNodeData(start, end, dims, inputField);

      // Side at I = 0
      start.setDimension(0, 0);
      start.setDimension(1, 0);
      end.setDimension(0, 0);
      end.setDimension(1, dims.getDimension(1) - 1);
      addWallQuads(start, end, coordsArrayAdapter, dims, false);
      copyWallNodeData(start, end, dims, inputField);
   }

   private void buildWallField(IField inputField)
   {

      // Build and set the mesh and field data.
      DataArray dataArray = new DataArray(new ArrayPointFloat3(new Dimensions(0)));

      wallsMesh = new UnstructuredMesh(dataArray);

      // Create a field around the mesh.
      wallsField = new FieldBase(wallsMesh);
      wallsField.setTransform(surfaceField.getTransform());

      // Copy over node data
      {

         // Create empty node data arrays of the input's types
         FieldAdapter fieldAdapter = new FieldAdapter(inputField);
         DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
         for (int i = 0; i < fieldAdapter.getNumNodeData(); i++)
         {
            fieldAdapter.getNodeData(i, dataArrayAdapter);

            // The count is zero because walls node data starts empty and grows side by side in
            // copyWallNodeData.
            Array values = createScalarArray(dataArrayAdapter, 0);
            DataArray dataArray2 = wallsField.addArrayAsNodeData(values);
            // The extents are taken from the input array rather than derived from the wall values.
            dataArray2.setExtents(dataArrayAdapter.getExtents());

            NullMask nullMask = dataArrayAdapter.getNullMask();
            if (nullMask != null)
            {
               // An empty mask is set only when the input has one, so that copyWallNodeData has a
               // mask to append to.
               dataArray2.setNullMask(new NullMask(new Dimensions(0)));
            }

            dataArray2.setTag(dataArrayAdapter.getTag());
         }
      }
   }

   private void addWallQuads(Dimensions start, Dimensions end,
      DataArrayAdapter coordArray, Dimensions dims, boolean inverseOrder)
   {

      MeshAdapter wallMeshAdapter = new MeshAdapter(wallsMesh);
      DataArrayAdapter extrudedCoords =
         new DataArrayAdapter(curvilinearMesh.getCoordinates());

      // The order of the two point rows sets the winding of the quads.
      if (inverseOrder)
      {
         appendSectionPoints(start, end, coordArray, wallMeshAdapter);
         appendSectionPoints(start, end, extrudedCoords, wallMeshAdapter);
      }
      else
      {
         appendSectionPoints(start, end, extrudedCoords, wallMeshAdapter);
         appendSectionPoints(start, end, coordArray, wallMeshAdapter);
      }

      // Add cell set for these quads
      {
         // numQuads holds the number of points in one row of the side, not the number of quads,
         // since the range is inclusive at both ends. Along the first axis of a 4 by 3 grid it is
         // 4, so the vertex array is 4 points by 2 layers.
         int numQuads = (end.getDimension(0) - start.getDimension(0) + 1) *
            (end.getDimension(1) - start.getDimension(1) + 1);
         int numLayers = 2;

         ArrayInt vertices = new ArrayInt(new Dimensions(numQuads, numLayers));

         for (int k = 0; k < numLayers; k++)
         {
            for (int j = 0; j < numQuads; j++)
            {
               // Vertex ids start at wallPointOffset because every side appends its points to the
               // same walls mesh. For a 4 by 3 grid the first side uses ids 0 to 7 and leaves the
               // offset at 8. The second side (3 points per row) uses 8 to 13 and leaves it at 14.
               vertices.setValue((k * numQuads) + j,
                  wallPointOffset + (k * numQuads) + j);
            }
         }

         QuadrilateralMeshCellSet newQuadSet = new QuadrilateralMeshCellSet(
            vertices);

         wallsMesh.addCellSet(newQuadSet);

         // The offset must grow by exactly the number of points the two appendSectionPoints calls
         // added above. Otherwise every later side indexes the wrong points.
         wallPointOffset += (numLayers * numQuads);
      }
   }

   private void copyWallNodeData(Dimensions start, Dimensions end,
      Dimensions dims, IField inputField)
   {

      FieldAdapter fieldAdapter = new FieldAdapter(inputField);
      DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();

      IDataArrayCollection wallDataArrayCollection = wallsField.getNodeDataCollection();

      ArrayInt indices = indicesForRange(start, end, dims);

      for (int i = 0; i < fieldAdapter.getNumNodeData(); i++)
      {
         fieldAdapter.getNodeData(i, dataArrayAdapter);

         Array result = dataArrayAdapter.getValuesAtIndices(indices);
         // Index i lines up with the input because buildWallField added one walls array per input
         // array, in the same order.
         IDataArray dataArray = wallDataArrayCollection.getDataArray(i);
         Array array = dataArray.getValues();

         // Once for each row of wall points
         appendValues(array, result);
         // The values are appended twice, once for each row of wall points. This keeps every walls
         // node data array as long as the walls coordinates. Base and top rows carry the same
         // values.
         appendValues(array, result);

         NullMask nullMask = dataArrayAdapter.getNullMask();
         if (nullMask != null)
         {
            NullMask inputNullMask = dataArrayAdapter.getNullMaskAtIndices(
               indices);
            NullMask wallNullMask = dataArray.getNullMask();
            // This mask exists only when the input array has one, because buildWallField created
            // it under that condition. It is extended twice, matching the two value rows.
            wallNullMask.appendNullMask(inputNullMask);
            wallNullMask.appendNullMask(inputNullMask);
         }
      }
   }

   private void addGridWalls(DataArrayAdapter coordsArrayAdapter,
      Dimensions dims)
   {

      Dimensions start = new Dimensions(0, 0);
      Dimensions end = new Dimensions(0, 0);

      // Side at J = 0
      start.setDimension(0, 0);
      start.setDimension(1, 0);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, 0);
      addWallLineStrips(start, end, dims, coordsArrayAdapter);

      // Side at I = dim0 - 1
      start.setDimension(0, dims.getDimension(0) - 1);
      start.setDimension(1, 0);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, dims.getDimension(1) - 1);
      addWallLineStrips(start, end, dims, coordsArrayAdapter);

      // Side at J = dim1 - 1
      start.setDimension(0, 0);
      start.setDimension(1, dims.getDimension(1) - 1);
      end.setDimension(0, dims.getDimension(0) - 1);
      end.setDimension(1, dims.getDimension(1) - 1);
      addWallLineStrips(start, end, dims, coordsArrayAdapter);

      // Side at I = 0
      start.setDimension(0, 0);
      start.setDimension(1, 0);
      end.setDimension(0, 0);
      end.setDimension(1, dims.getDimension(1) - 1);
      addWallLineStrips(start, end, dims, coordsArrayAdapter);
   }

   private void addWallLineStrips(Dimensions start, Dimensions end,
      Dimensions dims, DataArrayAdapter coordArray)
   {

      // Collect the indices of the input points we are drawing Lines to.
      ArrayInt indices = indicesForRange(start, end, dims);

      // Get the current coordinates of the lines mesh
      DataArrayAdapter linesDataArrayAdapter = new DataArrayAdapter();
      MeshAdapter linesMeshAdapter = new MeshAdapter(linesMesh);
      linesMeshAdapter.getCoordinates(linesDataArrayAdapter);
      // This count is taken before the append. Base points appended for this side therefore get
      // ids from this count upward.
      int numLineNodes = linesDataArrayAdapter.getNumValues();

      // Append the base points of this side
      appendSectionPoints(start, end, coordArray, linesMeshAdapter);

      // Get the coordinates count now
      int numAppendedNodes = linesDataArrayAdapter.getNumValues() - numLineNodes;

      // Create the line strip vertices and split indices.
      ArrayInt vertices = new ArrayInt(new Dimensions(0));
      ArrayInt splitIndices = new ArrayInt(new Dimensions(0));
      splitIndices.pushBack(0);

      int offset = 0;
      for (int i = 0; i < numAppendedNodes; i++)
      {
         // index0 is a node of the extruded surface, because the lines mesh starts with the
         // surface points. index1 is the matching base point just appended. Pairing them relies on
         // indicesForRange listing the side's nodes in the same order as getSection returns them.
         // Each two-vertex strip is one vertical line.
         int index0 = indices.getValue(i);
         int index1 = numLineNodes + i;
         vertices.pushBack(index0);
         vertices.pushBack(index1);
         splitIndices.pushBack(vertices.getNumValues());
      }

      LineStripCellSet lineStripSet = new LineStripCellSet(vertices,
         splitIndices);
      linesMesh.addCellSet(lineStripSet);
   }

   private void appendWallPoints(Dimensions start, Dimensions end,
      Dimensions dims, DataArrayAdapter oldArrayAdapter,
      MeshAdapter newMeshAdapter)
   {

      if ((start.getNumDimensions() != 2) && (end.getNumDimensions() != 2) &&
         (dims.getNumDimensions() != 2))
      {
         throw new IllegalArgumentException();
      }

      ArrayInt indices = indicesForRange(start, end, dims);

      // Get the old values
      Array result0 = new ArrayPointFloat3(
         oldArrayAdapter.getValuesAtIndices(indices));
      NullMask origNullMask =
         oldArrayAdapter.getNullMaskAtIndices(indices);

      // Append to new mesh array
      DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
      newMeshAdapter.getCoordinates(dataArrayAdapter);
      appendValues(dataArrayAdapter.getValues(), result0);

      // Extend the destination null mask, if there is one
      NullMask newNullMask = dataArrayAdapter.getNullMask();
      if (newNullMask != null)
      {
         if (origNullMask == null)
         {
            origNullMask = new NullMask(result0.getNumValues());
         }

         newNullMask.appendNullMask(origNullMask);
      }
   }

   private void appendSectionPoints(Dimensions start, Dimensions end,
      DataArrayAdapter oldArrayAdapter, MeshAdapter newMeshAdapter)
   {

      // Get the old values
      Array result0 = new ArrayPointFloat3(
         oldArrayAdapter.getSection(start, end));
      NullMask origNullMask =
         oldArrayAdapter.getNullMaskSection(start, end);

      // Append to new mesh array
      DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
      newMeshAdapter.getCoordinates(dataArrayAdapter);
      // The section is appended to the destination mesh's own coordinate array. appendValues
      // converts it to that array's type.
      appendValues(dataArrayAdapter.getValues(), result0);

      // Extend the destination null mask, if there is one
      NullMask newNullMask = dataArrayAdapter.getNullMask();
      if (newNullMask != null)
      {
         if (origNullMask == null)
         {
            // When the source section has no mask, one of the section's size is appended instead.
            // The destination mask then stays as long as the coordinates.
            origNullMask = new NullMask(result0.getNumValues());
         }

         newNullMask.appendNullMask(origNullMask);
      }
   }

   private void addTextureCoordinates(IField inputField)
   {

      // Find out how many entries
      IMesh mesh = surfaceField.getMesh();
      DataArrayAdapter coordsAdapter = new DataArrayAdapter(mesh.getCoordinates());
      // The surface keeps the input dimensions, so numNodes equals nx*ny and the loops below fill
      // every entry.
      int numNodes = coordsAdapter.getNumValues();

      // Get mesh
      IMesh inputMesh = inputField.getMesh();
      DataArrayAdapter inputCoordinatesAdapter = new DataArrayAdapter(
         inputMesh.getCoordinates());
      Dimensions dims = new Dimensions(inputCoordinatesAdapter.getDimensions());

      // Create a texture coordinate array
      PointFloat2[] textureCoordinates = new PointFloat2[numNodes];
      int nx = dims.getDimension(0);
      int ny = dims.getDimension(1);

      // Build the coordinates
      float stepX = 0;
      float stepY = 0;
      int index = 0;
      for (int i = 0; i < nx; i++)
      {
         for (int j = 0; j < ny; j++)
         {
            // Each entry is stored at j*nx+i, the same order as the surface coordinates. Each axis
            // runs from 0 to 1 across the grid; with nx=3 the first component is 0, 0.5 and 1.
            textureCoordinates[(j * nx) + i] =
               new PointFloat2(((float) i) / ((float) (nx - 1)),
                  ((float) j) / ((float) (ny - 1)));
         }
      }

      // Add the new tagged array
      DataArrayBase dataArrayBase = new DataArray(new ArrayPointFloat2(
         textureCoordinates));
      dataArrayBase.setTag(DataTagEnum.TEXTURE_INDEX);
      surfaceField.addNodeData(dataArrayBase);
   }

   // Flat node indices of the grid block from start to end, inclusive.
   private ArrayInt indicesForRange(Dimensions start, Dimensions end,
      Dimensions dims)
   {

      int i = 0;
      int j = 0;

      ArrayInt indices = new ArrayInt(new Dimensions(0));
      int nx = dims.getDimension(0);
      for (i = start.getDimension(0); i <= end.getDimension(0); i++)
      {
         for (j = start.getDimension(1); j <= end.getDimension(1); j++)
         {
            // The block is inclusive at both ends, with the first index in the outer loop and the
            // second in the inner loop, flattened as j*nx+i. With nx=4, start (3,0) and end (3,2)
            // this gives 3, 7, 11.
            indices.pushBack((j * nx) + i);
         }
      }

      return indices;
   }

   private void appendValues(Array total, Array values)
   {
      int n = values.getNumValues();

      Class tvClass = total.getDataClass();

      // Values are converted to total's type. total must be a growable array of the matching
      // class.
      if (tvClass == double.class)
      {
         ArrayDouble valuesToAppend = new ArrayDouble(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayDouble) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == float.class)
      {
         ArrayFloat valuesToAppend = new ArrayFloat(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayFloat) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == long.class)
      {
         ArrayLong valuesToAppend = new ArrayLong(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayLong) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == int.class)
      {
         ArrayInt valuesToAppend = new ArrayInt(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayInt) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == short.class)
      {
         ArrayShort valuesToAppend = new ArrayShort(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayShort) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == byte.class)
      {
         ArrayByte valuesToAppend = new ArrayByte(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayByte) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == PointFloat3.class)
      {
         ArrayPointFloat3 valuesToAppend = new ArrayPointFloat3(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayPointFloat3) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else if (tvClass == PointFloat2.class)
      {
         ArrayPointFloat2 valuesToAppend = new ArrayPointFloat2(values);
         for (int i = 0; i < n; i++)
         {
            ((ArrayPointFloat2) total).pushBack(valuesToAppend.getValue(i));
         }
      }
      else
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_ARRAY_TYPE, "Unknown array data type");
      }
   }

   // Creates an array of the adapter's data type with the given size.
   private Array createScalarArray(DataArrayAdapter daa, int count)
   {

      Class dtClass = daa.getDataClass();

      // This covers the same data types as appendValues, so the arrays it creates can later be
      // appended to.
      if (dtClass == double.class)
      {
         return new ArrayDouble(new Dimensions(count));
      }
      else if (dtClass == float.class)
      {
         return new ArrayFloat(new Dimensions(count));
      }
      else if (dtClass == long.class)
      {
         return new ArrayLong(new Dimensions(count));
      }
      else if (dtClass == int.class)
      {
         return new ArrayInt(new Dimensions(count));
      }
      else if (dtClass == short.class)
      {
         return new ArrayShort(new Dimensions(count));
      }
      else if (dtClass == byte.class)
      {
         return new ArrayByte(new Dimensions(count));
      }
      else if (dtClass == PointFloat3.class)
      {
         return new ArrayPointFloat3(new Dimensions(count));
      }
      else if (dtClass == PointFloat2.class)
      {
         return new ArrayPointFloat2(new Dimensions(count));
      }
      else
      {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_ARRAY_TYPE, "Unknown array data type");
      }
   }

}
