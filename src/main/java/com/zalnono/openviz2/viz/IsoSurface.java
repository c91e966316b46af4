package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.IsoStructuredAlgorithm;
import com.zalnono.openviz2.viz.algorithms.IsoUnstructuredAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * The IsoSurface component.
 *
 * <p>
 * IsoSurface generates isosurfaces at the requested levels from the node data of an
 * input field, selected by <code>nodeDataIndex</code>. Uniform, rectilinear and
 * curvilinear input fields must be three-dimensional; unstructured, tree and network
 * input fields are accepted as well. The resulting field is published through
 * getOutputField() and displayed as a child geometry node.
 *
* @see IsoSurfaceBeanInfo
* @see IFieldSource
*/
public class IsoSurface
     extends ComponentSceneNode 
     implements IMeshTypeDispatched
{

   static private final String copyright = "Copyright 1997-2000 Example Vendor";
   static private final String releaseInfo = "OV241/40419";

   /**
   * Input field must be 3 dimensional
   *
   * @see IsoSurface#updateUniform
   * @see IsoSurface#updateRectilinear
   * @see IsoSurface#updateCurvilinear
   */
   static public final int E_INVALID_INPUT_FIELD = 1;
   /**
   * Node data index is out of range
   *
   * @see IsoSurface#updateUniform
   * @see IsoSurface#updateRectilinear
   * @see IsoSurface#updateCurvilinear
   */
   static public final int E_INVALID_NODE_DATA_INDEX = 2;
   /**
   * Node data type is not numeric scalar
   *
   * @see IsoSurface#updateUniform
   * @see IsoSurface#updateRectilinear
   * @see IsoSurface#updateCurvilinear
   */
   static public final int E_INVALID_NODE_DATA_TYPE = 3;
   /**
   * Cell data index is out of range
   *
   * @see IsoSurface#updateUniform
   * @see IsoSurface#updateRectilinear
   * @see IsoSurface#updateCurvilinear
   */
   static public final int E_INVALID_CELL_DATA_INDEX = 4;
   /**
   * Cell data type is not numeric scalar
   *
   * @see IsoSurface#updateUniform
   * @see IsoSurface#updateRectilinear
   * @see IsoSurface#updateCurvilinear
   */
   static public final int E_INVALID_CELL_DATA_TYPE = 5;

   /**
    * nodeDataIndex is held as an attribute, registered in the constructor, so resetProperty can
    * tell whether the user set it. The other properties are plain fields.
    */
   private AttributeNumber nodeDataIndex = 
                             new AttributeNumber("nodeDataIndex",new Integer(0));
   /**
    * The default level list is a single 0.0. resetProperty restores exactly this value.
    */
   private double [] levels = new double [] { 0.0 };
   /**
    * Null means no node data map. It is passed to the algorithms as is, as is mapCellData.
    */
   private int [] mapNodeData = null;
   private int [] mapCellData = null;

   private FieldSourceProxy inputFieldSource;
   private FieldSource outputFieldSource;

   /**
    * Constructs a IsoSurface with default property values.
    */
   public IsoSurface()
   {
      this("IsoSurface");
   }

   /**
    * Constructs a IsoSurface with a given name and default property values.
    */
   public IsoSurface(String name)
   {
      super(name);

      // Registering the attribute gives it the source-mode tracking that resetProperty reads.
      this.getAttributeList().addAttribute(nodeDataIndex); 

      inputFieldSource = new FieldSourceProxy(this, "inputField");
      this._addInputDataSource(inputFieldSource); 
      outputFieldSource = new FieldSource(this,"outputField");
      this._addOutputDataSource(outputFieldSource);      
      // The dispatcher picks the update method for the input field's mesh type. updateNull handles
      // a missing field.
      this._setDispatcher(new MeshTypeDispatcher(this));

   }
   
   /**
    * Gets value of 
    * <code>levels</code> property.
    * @return    The levels.
    */

   synchronized public final double [] getLevels()
   {
      // The stored array itself is returned. Changing its elements bypasses setLevels and requests
      // no update.
      return levels;
   }

   /**
    * Sets value of 
    * <code>levels</code> property.
    * @param newLevels New value for <code>levels</code>
    */
   synchronized public void setLevels(double [] newLevels)
   {
      // Content is compared so that an equal list in a different array object requests no update.
      boolean sameValue = true;
      // This local shadows the field. The assignment below writes this.levels.
      double[] levels = this.getLevels();
      
      // newLevels must not be null, since its length is read first. The test uses !=, so a NaN
      // level always counts as a change, while 0.0 and -0.0 count as equal.
      if (newLevels.length == levels.length) {
         for (int i=0; i<newLevels.length; ++i) {
            if (newLevels[i] != levels[i]) {sameValue = false; break;}
         }
      }
      else {
         sameValue = false;
      }

      if (sameValue && newLevels != levels) {return;}

      // The caller's array is stored by reference. Later edits to it change the levels without an
      // update.
      this.levels = newLevels;
      this.sendUpdateNeeded();
   }
   
   /**
    * Gets value of 
    * <code>nodeDataIndex</code> property.
    * @return    The nodeDataIndex.
    */

   synchronized public final int getNodeDataIndex()
   {
      return this.nodeDataIndex.getValue().intValue();
   }

   /**
    * Sets value of 
    * <code>nodeDataIndex</code> property.
    * @param newIndex New value for <code>nodeDataIndex</code>
    */
   synchronized public void setNodeDataIndex(int newIndex)
   {
      // Setting the current index again requests no update.
      int oldNodeDataIndex = getNodeDataIndex();
      if (oldNodeDataIndex == newIndex)
         return;

      this.nodeDataIndex.setValue(new Integer(newIndex));

      this.sendUpdateNeeded();
   }

   /**
    * Gets value of 
    * <code>mapNodeData</code> property.
    * @return    The mapNodeData.
    */

   synchronized public final int [] getMapNodeData()
   {
      return mapNodeData;
   }

   /**
    * Sets value of 
    * <code>mapNodeData</code> property.
    * @param newMapNodeData New value for <code>mapNodeData</code>
    */
   synchronized public void setMapNodeData(int [] newMapNodeData)
   {
      boolean sameValue = true;
      int[] mapNodeData = this.getMapNodeData();
      
      // Two nulls count as equal. Null against an array always counts as a change, so both setting
      // and clearing a map request an update.
      if (newMapNodeData == null && mapNodeData == null) {
         sameValue = true;
      }
      else if (newMapNodeData == null || mapNodeData == null) {
         sameValue = false;
      }
      else {
         if (newMapNodeData.length == mapNodeData.length) {
            for (int i=0; i<newMapNodeData.length; ++i) {
               if (newMapNodeData[i] != mapNodeData[i]) {sameValue = false; break;}
            }
         }
         else {
            sameValue = false;
         }
      }

      if (sameValue && (newMapNodeData == null || newMapNodeData != mapNodeData)) {return;}

      // Stored by reference, like levels.
      this.mapNodeData = newMapNodeData;
      this.sendUpdateNeeded();
   }
   
   /**
    * Gets value of 
    * <code>mapCellData</code> property.
    * @return    The mapCellData.
    */

   synchronized public final int [] getMapCellData()
   {
      return mapCellData;
   }

   /**
    * Sets value of 
    * <code>mapCellData</code> property.
    * @param newMapCellData New value for <code>mapCellData</code>
    */
   synchronized public void setMapCellData(int [] newMapCellData)
   {
      boolean sameValue = true;
      int[] mapCellData = this.getMapCellData();
      
      // The null rules are the same as in setMapNodeData.
      if (newMapCellData == null && mapCellData == null) {
         sameValue = true;
      }
      else if (newMapCellData == null || mapCellData == null) {
         sameValue = false;
      }
      else {
         if (newMapCellData.length == mapCellData.length) {
            for (int i=0; i<newMapCellData.length; ++i) {
               if (newMapCellData[i] != mapCellData[i]) {sameValue = false; break;}
            }
         }
         else {
            sameValue = false;
         }
      }

      if (sameValue && (newMapCellData == null || newMapCellData != mapCellData)) {return;}

      this.mapCellData = newMapCellData;
      this.sendUpdateNeeded();
   }


   /**
    * Sets the inputField source to be a fixed IFieldSource
    * @param inputSource the data source object with a fixed value to
    * be connected to this property
    */
   synchronized public final void setInputField(IFieldSource inputSource)
   {
      // Any change of source, including to null, requests an update.
      this.inputFieldSource.setSource(inputSource);
      this.sendUpdateNeeded();
   }

   /**
    * Connects the inputField source to be the specified IFieldSource
    * @param inputSource the data source object  
    * to be connected to this property
    */
   synchronized public final void connectInputField(IFieldSource inputSource)
   {
      this.inputFieldSource.connect(inputSource);
      this.sendUpdateNeeded();
   }   

    /**
    * Resets the selected property value to its default state.
    * 
* @param ispe IsoSurface property enumerator specifying the property to be reset
    * @see IsoSurfacePropertyEnum
    */
   synchronized public void resetProperty(IsoSurfacePropertyEnum ispe)
   {
      // The enum has only a private constructor, so this test fails only for null, which is
      // rejected here.
      if (!(ispe instanceof IsoSurfacePropertyEnum))
      {
         throw new IllegalArgumentException("Invalid reset property enumerator " +
                                            "specified as argument");
      } 
      // ALL expands to the range INPUT_FIELD..MAP_CELL_DATA, that is 2..6. Any other value covers
      // only itself, e.g. NODE_DATA_INDEX gives 4..4.
      int startEnum  = ispe == IsoSurfacePropertyEnum.ALL ? 
                             IsoSurfacePropertyEnum.INPUT_FIELD.getValue() : 
                             ispe.getValue();

      int endEnum  = ispe == IsoSurfacePropertyEnum.ALL ? 
                             IsoSurfacePropertyEnum.MAP_CELL_DATA.getValue() : 
                             ispe.getValue();

      // The slot is the enum value minus INPUT_FIELD's value. For example, NODE_DATA_INDEX (4)
      // uses slot 2, which holds nodeDataIndex. The entries must stay in the enum's order.
      int baseEnum =  IsoSurfacePropertyEnum.INPUT_FIELD.getValue();

      boolean changed = false;
      IAttribute[] attrs = { null,
                             null,
                             nodeDataIndex,
                             null,
                             null };

      for (int i = startEnum; i <= endEnum; i++)
      {
         if (attrs[i - baseEnum] != null)
         {
            // An attribute reset counts as a change only if the user had set the value. The reset
            // itself happens either way.
            changed = (changed || 
            attrs[i - baseEnum].getLocalSourceMode() ==
                          AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - baseEnum].resetValue();
         }
         else if (i == IsoSurfacePropertyEnum.INPUT_FIELD.getValue())
         {
            // Clearing the input always counts as a change, even when no source was set.
            changed = true;
            this.inputFieldSource.setSource(null);
         }
         else if (i == IsoSurfacePropertyEnum.LEVELS.getValue())
         {
            // Levels count as changed only when they differ from the single default 0.0.
            if (levels == null || levels.length != 1 || levels[0] != 0.0) {
               changed = true;
               this.levels = new double [] { 0.0 };
            }
         }
         else if (i == IsoSurfacePropertyEnum.MAP_NODE_DATA.getValue())
         {
            if (this.mapNodeData != null) {
               changed = true;
               this.mapNodeData = null;
            }
         }
         else if (i == IsoSurfacePropertyEnum.MAP_CELL_DATA.getValue())
         {
            if (this.mapCellData != null) {
               changed = true;
               this.mapCellData = null;
            }
         }
      }

      if (changed)
      {
         this.sendUpdateNeeded();
      }
   }

   
   /** 
   * Gets the IFieldSource of the output field of this component
   *
   * @return The IFieldSource
   */
   synchronized public final IFieldSource getOutputField()
   {
      return outputFieldSource;
   }

    /**
    * Returns release info for this component.
    * @return release info.
    */
   public synchronized String getReleaseInfo() {return releaseInfo;}
   
   // --------------- update methods for mesh-type dispatcher -------------------------

   /**
    * Updates component when input field is null.
    * @see MeshTypeDispatcher
    */
   synchronized public void updateNull()
   {
      // With no input, both the displayed geometry and the published output are cleared.
      this.removeAllChildren();
      outputFieldSource.setField(null);
   }
   
   /**
    * Contains computational algorithm of component for curvilinear mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateCurvilinear (IField field)
   {
      // Old output is cleared before computing, so a failure below leaves no stale geometry or
      // field.
      this.removeAllChildren();
      outputFieldSource.setField(null);
      if (field == null) {return;}
      IField destField = null;
      try {
         // Uniform and rectilinear input also arrive here, through updateUniform and
         // updateRectilinear.
         IsoStructuredAlgorithm  algo = new IsoStructuredAlgorithm(field, 
                                                           this.getNodeDataIndex(),
                                                           this.getLevels(),
                                                           this.getMapNodeData(),
                                                           this.getMapCellData());
         // Only three-dimensional structured input is accepted. This exception is caught below and
         // rethrown with the same code.
         if (algo.getNumDimensions() != 3) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_INPUT_FIELD, "Invalid input field.");
         }
         destField = algo.compute();
      }
      catch (AlgorithmException e) {
         // Algorithm codes 2 to 5 map to the component codes of the same numbers. Any other code
         // is reported as an invalid input field.
         if (e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_NODE_DATA_INDEX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
         }
         else if (e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_NODE_DATA_TYPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
         }
         else if (e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_CELL_DATA_INDEX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
         }
         else if (e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_CELL_DATA_TYPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
         }
         else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_INPUT_FIELD, "Invalid input field.");
         }
      }
      catch (ComponentException e) {
         // Any ComponentException from the try block is rethrown as E_INVALID_INPUT_FIELD with
         // this component as source.
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_INPUT_FIELD, "Invalid input field.");
      }

      // A null result leaves the output null and adds no geometry.
      if (destField != null) {
         // The output field is published before the geometry node is added.
         outputFieldSource.setField(destField);
         this.addChild(new GeometrySceneNode(destField));
      }
   }

   /**
    * Contains computational algorithm of component for uniform mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateUniform(IField field)
   {
      // Calling the synchronized updateCurvilinear while holding this lock works because Java
      // monitors are reentrant.
      this.updateCurvilinear(field);
   }

   /**
    * Contains computational algorithm of component for rectilinear mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateRectilinear(IField field)
   {
      this.updateCurvilinear(field);
   }

   /**
    * Contains computational algorithm of component for unstructured mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateUnstructured(IField field)
   {
      // Same clear-then-compute order as updateCurvilinear. No dimension check is made on this
      // path.
      this.removeAllChildren();
      outputFieldSource.setField(null);
      if (field == null) {return;}
      IField destField = null;
      try {
        IsoUnstructuredAlgorithm algo = new IsoUnstructuredAlgorithm(field, 
                                                           this.getNodeDataIndex(),
                                                           this.getLevels(),
                                                           this.getMapNodeData(),
                                                           this.getMapCellData(), 2);
         destField = algo.compute();
      }
      catch (AlgorithmException e) {

         // Error codes map exactly as in updateCurvilinear.
         if (e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_NODE_DATA_INDEX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
         }
         else if (e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_NODE_DATA_TYPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
         }
         else if (e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_CELL_DATA_INDEX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
         }
         else if (e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_CELL_DATA_TYPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
         }
         else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_INPUT_FIELD, "Invalid input field.");
         }
      }
      catch (ComponentException e) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               IsoSurface.E_INVALID_INPUT_FIELD, "Invalid input field.");
      }

      if (destField != null) {
         outputFieldSource.setField(destField);
         this.addChild(new GeometrySceneNode(destField));
      }
  }

   /**
    * Contains computational algorithm of component for tree mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateTree(IField field)
   {
      // Tree and network fields share the unstructured path.
      this.updateUnstructured(field);
   }

   /**
    * Contains computational algorithm of component for network mesh type.
    * @param field Input field
    * @see MeshTypeDispatcher
    */
   synchronized public void updateNetwork(IField field)
   {
      this.updateUnstructured(field);
   }

}
