package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ColumnDataToScatterAlgorithm;

/**
 * 
 * A Filter to create a scatter plot or unstructured grid from columns of a field's node data.
 * 
 * <BR><BR>
 *         
 * The number of columns used is specified with the <b>NumAxes</b> property (1 to 3).<BR>
 * The column used for each axis is specified with the <b>XXX</b>NodeDataIndex property, where XXX is X, Y or Z.
 * <BR>
 * Each axis may optionally be given its own <b>AxisMap</b>, which is passed to the algorithm together with
 * that axis' column.
 * 
 */
public class ColumnDataToScatter extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched
{
   private static final String copyright =
      "Copyright 1997-2000 Example Vendor";
   private static final String releaseInfo =
      "OV241/40419";

   /**
    * Number out of bounds, should be 1 or 2 or 3.
    * There must be at least one axis.
    */
   public static final int E_INVALID_NUM_AXES = 1;
   
   /**
    * The input field is not valid for this filter
    */
   public static final int E_INVALID_FIELD = 2;
   
   /**
    * NodeData index out of range for that data in the geometry
    */
   public static final int E_INVALID_NODE_DATA_INDEX = 3;
   
   /**
    * When more than one column of data is specified the length of the columns must be equal
    */
   public static final int E_UNBALANCED_DATA_COLUMNS = 4;
   
   /**
    * Some axismaps were set when they shouldn't be
    */
   public static final int E_INVALID_NUM_AXIS_MAPS = 5;
   
   /**
    * The output field was not congruent with its axismap
    */
   public static final int E_CANT_MAP_COORDINATES = 6;
   
   //
   // the algorithm to do the work
   //
   private ColumnDataToScatterAlgorithm algorithm = null;
   
   //
   // Attributes
   //
   
   /** 
    * Number of active axes (number of data columns to use), defaults to 2.
    */
   private com.zalnono.openviz2.fw.attribute.AttributeNumber numAxesAttribute = 
      new com.zalnono.openviz2.fw.attribute.AttributeNumber("numAxes", new Integer(2));
   
   /** 
    * A node data column index corresponding to the X axis, defaulting to 0
    */
   private com.zalnono.openviz2.fw.attribute.AttributeNumber xNodeDataIndexAttribute = 
      new com.zalnono.openviz2.fw.attribute.AttributeNumber("xNodeDataIndex", new Integer(0));
      
   /** 
    * A node data column index corresponding to the Y axis, defaulting to 1
    */
   private com.zalnono.openviz2.fw.attribute.AttributeNumber yNodeDataIndexAttribute = 
      new com.zalnono.openviz2.fw.attribute.AttributeNumber("yNodeDataIndex", new Integer(1));
      
   /** 
    * A node data column index corresponding to the Z axis, defaulting to 2
    */
   private com.zalnono.openviz2.fw.attribute.AttributeNumber zNodeDataIndexAttribute = 
      new com.zalnono.openviz2.fw.attribute.AttributeNumber("zNodeDataIndex", new Integer(2));
      
   /** 
    * Mesh type of the output field, UNSTRUCTURED or RECTILINEAR, defaulting to UNSTRUCTURED
    */
   private com.zalnono.openviz2.fw.attribute.AttributeEnum outputFieldTypeAttribute = 
      new com.zalnono.openviz2.fw.attribute.AttributeEnum("outputFieldType", com.zalnono.openviz2.fw.field.MeshTypeEnum.UNSTRUCTURED);
      
   //
   // Data sources
   //
   
   /** 
    * Optional, the map to be applied to the selected NodeDataIndex of each axis
    */
   private com.zalnono.openviz2.fw.base.AxisMapSourceProxy xAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "xAxisMap");
   /**
    * Each axis has its own proxy. When a proxy is not connected, that axis gets no map.
    */
   private com.zalnono.openviz2.fw.base.AxisMapSourceProxy yAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "yAxisMap");
   private com.zalnono.openviz2.fw.base.AxisMapSourceProxy zAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "zAxisMap");
   
   FieldSourceProxy inputFieldProxy; /** the fields view of the input data set */
   /**
    * The local variable of the same name in simpleUpdate shadows this member.
    */
   FieldSource outputField; /** the output field source */


   /**
    * Constructs an ColumnDataToScatter instance with a name of "ColumnDataToScatter"
    */
   public ColumnDataToScatter()
   {
      //
      // This constructor calls the next, passing it the String "ColumnDataToScatter"
      //
      this("ColumnDataToScatter");
   }

   /**
    * Constructs an ColumnDataToScatter with the given name
    * 
    * @param name the name of the SceneNode
    */
   public ColumnDataToScatter(String name)
   {
      super(name);

      //
      // do component init
      //
      AttributeList attributeList = getAttributeList();
   
      // add attributes
      attributeList.addAttribute(numAxesAttribute);
      attributeList.addAttribute(xNodeDataIndexAttribute);
      attributeList.addAttribute(yNodeDataIndexAttribute);
      attributeList.addAttribute(zNodeDataIndexAttribute);
      attributeList.addAttribute(outputFieldTypeAttribute);

      // create and set simple field dispatcher
      this._setDispatcher(new SimpleFieldDispatcher(this));

      // add input
      inputFieldProxy = new FieldSourceProxy(this, "inputField");
      // The names "inputField" and "outputField" match the bean property names in
      // ColumnDataToScatterBeanInfo.
      _addInputDataSource(inputFieldProxy);

      // add output
      outputField = new FieldSource(this, "outputField");
      _addOutputDataSource(outputField);
   }
   
   
   /**
    * Get the XNodeDataIndex attribute.
    * 
    * @return The XNodeDataIndex attribute
    * 
    * @see #setXNodeDataIndex
    */
   final public synchronized int getXNodeDataIndex()
   {
      return xNodeDataIndexAttribute.getValue().intValue();
   }

   /**
    * Set the XNodeDataIndex attribute.
    * 
    * <p>
    * Specifies the node data index (column number) corresponding to the X axis, defaults to 0.
    *   
    * @param newValue The new XNodeDataIndex value
    * 
    * @see #getXNodeDataIndex
   */
   final public synchronized void setXNodeDataIndex(int newValue)
   {
      // Assigning the current value returns early, so no update is requested and no recompute
      // follows.
      if (xNodeDataIndexAttribute.getValue().intValue() == newValue) return;
      xNodeDataIndexAttribute.setValue(new Integer(newValue));
      sendUpdateNeeded();
   }
   
   
   /**
    * Get the YNodeDataIndex attribute.
    * 
    * @return The YNodeDataIndex attribute
    * 
    * @see #setYNodeDataIndex
    */
   final public synchronized int getYNodeDataIndex()
   {
      return yNodeDataIndexAttribute.getValue().intValue();
   }

   /**
    * Set the YNodeDataIndex attribute.
    * 
    * <p>
    * Specifies the node data index (column number) corresponding to the Y axis, defaults to 1.
    *   
    * @param newValue The new YNodeDataIndex value
    * 
    * @see #getYNodeDataIndex
   */
   final public synchronized void setYNodeDataIndex(int newValue)
   {
      // Same early return for an unchanged value as the X index.
      if (yNodeDataIndexAttribute.getValue().intValue() == newValue) return;
      yNodeDataIndexAttribute.setValue(new Integer(newValue));
      sendUpdateNeeded();
   }

   
   /**
    * Get the ZNodeDataIndex attribute.
    * 
    * @return The ZNodeDataIndex attribute
    * 
    * @see #setZNodeDataIndex
    */
   final public synchronized int getZNodeDataIndex()
   {
      return zNodeDataIndexAttribute.getValue().intValue();
   }

   /**
    * Set the ZNodeDataIndex attribute.
    * 
    * <p>
    * Specifies the node data index (column number) corresponding to the Z axis, defaults to 2.
    *   
    * @param newValue The new ZNodeDataIndex value
    * 
    * @see #getZNodeDataIndex
   */
   final public synchronized void setZNodeDataIndex(int newValue)
   {
      // Same early return for an unchanged value as the X index.
      if (zNodeDataIndexAttribute.getValue().intValue() == newValue) return;
      zNodeDataIndexAttribute.setValue(new Integer(newValue));
      sendUpdateNeeded();
   }

   
   /**
    * Get the OutputFieldType attribute.
    * 
    * @return The OutputFieldType attribute
    * 
    * @see #setOutputFieldType
    */
   final public synchronized MeshTypeEnum getOutputFieldType()
   {
      return (MeshTypeEnum)outputFieldTypeAttribute.getValue();
   }

   /**
    * Set the OutputFieldType attribute.
    * 
    * <p>
    * Indicates the mesh type the resulting Field should have, can be RECTILINEAR or UNSTRUCTURED, defaults to
    * UNSTRUCTURED.
    *   
    * @param newValue The new OutputFieldType value
    * 
    * @throws IllegalArgumentException If the mesh type is neither RECTILINEAR nor UNSTRUCTURED.
    * 
    * @see #getOutputFieldType
   */
   final public synchronized void setOutputFieldType(MeshTypeEnum newValue)
   {
      // This check runs before the equality test, so null or any other mesh type is rejected
      // whatever the stored value is.
      if (newValue != MeshTypeEnum.RECTILINEAR && newValue != MeshTypeEnum.UNSTRUCTURED)
         throw new IllegalArgumentException("ColumnDataToScatter can only generate Unstructured and Rectilinear fields");
      // An unchanged type requests no update.
      if ((MeshTypeEnum)outputFieldTypeAttribute.getValue() == newValue ) return;
      outputFieldTypeAttribute.setValue(newValue);
      sendUpdateNeeded();
   }

   
   /**
    * Set an X axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #connectXAxisMap
    */
   synchronized public void setXAxisMap(IAxisMapSource axisMapDataSource)
   {
      xAxisMapProxy.setSource(axisMapDataSource);
   }

   /**
    * Connect an X axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #setXAxisMap
    */
   synchronized public void connectXAxisMap(IAxisMapSource axisMapDataSource)
   {
      xAxisMapProxy.connect(axisMapDataSource);
   }

   
   /**
    * Set an Y axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #connectYAxisMap
    */
   synchronized public void setYAxisMap(IAxisMapSource axisMapDataSource)
   {
      yAxisMapProxy.setSource(axisMapDataSource);
   }

   /**
    * Connect an Y axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #setYAxisMap
    */
   synchronized public void connectYAxisMap(IAxisMapSource axisMapDataSource)
   {
      yAxisMapProxy.connect(axisMapDataSource);
   }

   
   /**
    * Set an Z axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #connectZAxisMap
    */
   synchronized public void setZAxisMap(IAxisMapSource axisMapDataSource)
   {
      zAxisMapProxy.setSource(axisMapDataSource);
   }

   /**
    * Connect an Z axis map source.
    * 
    * @param axisMapDataSource The axis map data source. May be null.
    * 
    * @see #setZAxisMap
    */
   synchronized public void connectZAxisMap(IAxisMapSource axisMapDataSource)
   {
      zAxisMapProxy.connect(axisMapDataSource);
   }

   
   /**
    * Get the NumAxes attribute.
    * 
    * @return The NumAxes attribute
    * 
    * @see #setNumAxes
    */
   final public synchronized int getNumAxes()
   {
      return numAxesAttribute.getValue().intValue();
   }

   /**
    * Set the NumAxes attribute.
    * 
    * <p>
    * Sets the number of axes (data columns) used from the input mesh's data, from 1 to 3. Defaults to 2.
    *   
    * @param newValue The new NumAxes value
    * 
    * @throws IllegalArgumentException If the value is not between 1 and 3.
    * 
    * @see #getNumAxes
   */
   final public synchronized void setNumAxes(int newValue) throws ComponentException
   {
      // The equality test comes first, so passing the current value returns before the range
      // check.
      if (numAxesAttribute.getValue().intValue() == newValue) return;
      // Only 1, 2 or 3 are accepted. Zero, negatives and 4 or more throw, and the stored value is
      // left unchanged.
      if (newValue <= 0 || newValue > 3)
         throw new IllegalArgumentException("Invalid number of axes.");
      
         numAxesAttribute.setValue(new Integer(newValue));
         sendUpdateNeeded();
   }

   
   /**
    * Set the input data source.
    * 
    * @param fieldDataSource The input data source. May be null.
    * 
    * @see #connectInputField
    */
   synchronized public void setInputField(IFieldSource fieldDataSource)
   {
      inputFieldProxy.setSource(fieldDataSource);
   }

   /**
    * Connect the input data source.
    * 
    * @param fieldDataSource The input data source. May be null.
    * 
    * @see #setInputField
    */
   synchronized public void connectInputField(IFieldSource fieldDataSource)
   {
      inputFieldProxy.connect(fieldDataSource);
   }

   
   /**
    * Get the output data source.
    * <p>
    * 
    * Returns the Filter's output field.
    * 
    * @return The output data source.
    */
   synchronized public IFieldSource getOutputField()
   {
      // This always returns the same FieldSource. Each update replaces the field it holds, setting
      // it to null first.
      return outputField;
   }

   
   /**
    * Reset the property.
    * 
    * @param propertyId The property id. Any ColumnDataToScatterPropertyEnum value; ALL resets every property.
    */
   synchronized public void resetProperty(ColumnDataToScatterPropertyEnum propertyId)
   {
      // Check the arguments
      if (propertyId instanceof ColumnDataToScatterPropertyEnum == false)
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      // Mark the update as needed
      boolean updateNeeded = false;

      // Get the ranges
      int startIndex = (propertyId == ColumnDataToScatterPropertyEnum.ALL) ? ColumnDataToScatterPropertyEnum.INPUT_FIELD.getValue() : propertyId.getValue();
      // ALL (1) expands to the range 2..10, which covers every property except ALL itself. Any
      // other id gives a range of one value.
      int endIndex = (propertyId == ColumnDataToScatterPropertyEnum.ALL)   ? ColumnDataToScatterPropertyEnum.OUTPUT_FIELD_TYPE.getValue()   : propertyId.getValue();

      // Now walk thru the changes
      int firstId = ColumnDataToScatterPropertyEnum.INPUT_FIELD.getValue();
      // Indexed by enum value minus INPUT_FIELD's value, so the slots must follow the enum order
      // from INPUT_FIELD (2) to OUTPUT_FIELD_TYPE (10). For example, Y_NODE_DATA_INDEX is 5, and 5
      // - 2 = 3 selects yNodeDataIndexAttribute. Null slots mark the data sources, which the
      // branches below handle.
      IAttribute[] attrs = new IAttribute[] { null, numAxesAttribute,  xNodeDataIndexAttribute,  yNodeDataIndexAttribute,  zNodeDataIndexAttribute,  null,null,null,  outputFieldTypeAttribute };

      // Both bounds are inclusive, so resetting a single property runs the loop exactly once.
      for (int i = startIndex; i <= endIndex; ++i)
      {
         // Attribute?
         if (attrs[i-firstId] != null)
         {
            // The mode is read before resetValue, because after the reset it no longer shows a
            // user setting. An attribute already at its default does not by itself request an
            // update.
            updateNeeded = (updateNeeded || attrs[i-firstId].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[i-firstId].resetValue();
         }
         // Input field?
         else if (i == ColumnDataToScatterPropertyEnum.INPUT_FIELD.getValue())
         {
            // Resetting a data source always requests an update, even if nothing was connected.
            updateNeeded = true;
            inputFieldProxy.setSource(null);
         }
         else if (i == ColumnDataToScatterPropertyEnum.X_AXIS_MAP.getValue())
         {
            updateNeeded = true;
            xAxisMapProxy.setSource(null);
         }
         else if (i == ColumnDataToScatterPropertyEnum.Y_AXIS_MAP.getValue())
         {
            updateNeeded = true;
            yAxisMapProxy.setSource(null);
         }
         else if (i == ColumnDataToScatterPropertyEnum.Z_AXIS_MAP.getValue())
         {
            updateNeeded = true;
            zAxisMapProxy.setSource(null);
         }
      }
      
      // This sends at most one update request per call, however many properties were reset.
      if (updateNeeded == true)
         sendUpdateNeeded();
   }

   
   /**
    * Get the version number of the product. A package containing a 
    * container of components would have a single version number which
    * would be returned by all components with the same release information.
    * 
    * @return The release identifier.
    */
   synchronized public String getReleaseInfo()
   {
      return releaseInfo;
   }

   
   /**
    * Update the fields generated by this filter.
    * 
    * @param inputField The input field. May be null.
    * 
    * @throws ComponentException Component exception
    */
   synchronized public void simpleUpdate(IField inputField)  throws com.zalnono.openviz2.fw.base.ComponentException
   {
      // Remove all child graphics
      removeAllChildren();

      // clear our existing data
      outputField.setField(null);
      
      // No input, output is null
      if (inputField == null) return;
       
      
      //
      // Get the axis maps
      //
      IAxisMap xAxis = null;
      // The output and the children were already cleared above, so a null input ends with no
      // output and no geometry. An axis whose proxy is not connected passes a null map to the
      // algorithm.
      if (xAxisMapProxy.isConnected())
      {
         // The cast holds because this proxy is only given sources through setXAxisMap and
         // connectXAxisMap, which take an IAxisMapSource.
         IAxisMapSource ms = xAxisMapProxy.getSource();
         xAxis = ms.getAxisMap();
      }
      
      IAxisMap yAxis = null;
      if (yAxisMapProxy.isConnected())
      {
         IAxisMapSource ms = yAxisMapProxy.getSource();
         yAxis = ms.getAxisMap();
      }
      
      IAxisMap zAxis = null;
      if (zAxisMapProxy.isConnected())
      {
         IAxisMapSource ms = zAxisMapProxy.getSource();
         zAxis = ms.getAxisMap();
      }
      
      //
      // call the algorithm to compute the field
      //
      algorithm = new ColumnDataToScatterAlgorithm(this,
                                                   inputField, 
                                                   numAxesAttribute.getValue().intValue(),
                                                   xNodeDataIndexAttribute.getValue().intValue(),
                                                   xAxis,
                                                   yNodeDataIndexAttribute.getValue().intValue(),
                                                   yAxis,
                                                   zNodeDataIndexAttribute.getValue().intValue(),
                                                   zAxis,
                                                   getOutputFieldType());
      
      // A new algorithm is built on every update, so it always sees the current attribute values
      // and axis maps.
      IField outputField = algorithm.compute();
      
      // set the geometry & build the scene graph
      if (outputField != null)
      {
         // The "this." is required because the local outputField shadows the FieldSource member.
         // When compute returns null, the output stays cleared and no child is added.
         this.outputField.setField(outputField);
         
         // This geometry node is the only child, because all children were removed at the start of
         // the update.
         GeometrySceneNode geomSceneNode = new GeometrySceneNode(outputField);
         addChild(geomSceneNode);

      }
   }

}
