package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.util.SimpleTreeLayoutUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CropTree extends ComponentSceneNode implements ISimpleFieldDispatched 
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
   private static final String releaseInfo = "OV241/40419";
   
   // Component Exceptions
   public static final int E_INVALID_FIELD = 1;
   public static final int E_INVALID_AXIS_MAP = 2;
   public static final int E_FIELD_AXISMAP_MISMATCH = 3;
   public static final int E_INVALID_TREE_NODE_INDEX = 4;
   public static final int E_INVALID_TREE_LEVEL_INDEX = 5;
   public static final int E_AXISMAP_CREATION = 6;
   public static final int E_INVALID_LEAF_INDEX = 7; 
   
   FieldSourceProxy inputFieldProxy;
   FieldSource outputFieldSource;
   AxisMapSourceProxy inputAxisMapProxy;
   AxisMapSource outputAxisMapSource;
   
   AttributeEnum treeLayoutAttribute = 
      new AttributeEnum("treeLayout", SimpleTreeLayoutEnum.LINEAR);
   AttributeBoolean relayoutAttribute = 
      new AttributeBoolean("relayout", new Boolean(false));
   private AttributeNumber minLeafIndexAttribute;
   private AttributeNumber maxLeafIndexAttribute;
   
   Vector pendingLevels; // of levels selected for rollup/unrollup
   Set inputNodeExclusions; // indices of nodes marked for rollup
   ArrayInt inputToOutputNodes;
   ArrayInt outputToInputNodes;
   ArrayInt outputLeafFirstInputLeaf;
   ArrayInt outputLeafLastInputLeaf;
   ArrayInt inputLeafToOutputLeaf;
   ArrayInt keptEdges;
   /**
    * When zero or above, the output is the input passed through unchanged, node indices map to
    * themselves, and this holds the node count; the mapping tables are not read. At -1 the tables
    * built by buildOutputEdges and computeLeafBins hold the mapping. Zero means no input is
    * connected, so every index is rejected.
    */
   int outputNodeCount;
   int outputLeafCount;
   
   public CropTree()
   {
      this("CropTree");
   }  
   public CropTree(String name)
   {
      super(name);
      
      // Add an attribute list to the component
      AttributeList attributeList = getAttributeList();
      
      attributeList.addAttribute(treeLayoutAttribute);
      attributeList.addAttribute(relayoutAttribute);
      
      minLeafIndexAttribute = new AttributeNumber("minLeafIndex");
      attributeList.addAttribute(minLeafIndexAttribute);
       
      maxLeafIndexAttribute = new AttributeNumber("maxLeafIndex");
      attributeList.addAttribute(maxLeafIndexAttribute); 

      inputFieldProxy = new FieldSourceProxy(this, "inputField");
      _addInputDataSource(inputFieldProxy);

      inputAxisMapProxy = new AxisMapSourceProxy(this, "inputAxisMap");
      _addInputDataSource(inputAxisMapProxy);

      outputFieldSource = new FieldSource(this, "outputField");
      _addOutputDataSource(outputFieldSource);

      outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
      _addOutputDataSource(outputAxisMapSource);

      // Set the dispatcher - simplifies the implementation of the update method
      _setDispatcher(new SimpleFieldDispatcher(this));
      
      this.outputNodeCount = -1;
      this.outputLeafCount = -1;
      
      this.pendingLevels = new Vector();
      this.inputNodeExclusions = new Set();
   }
  
   /**
     * Sets the input data that drives this component.
     * <p>
     * @param   fieldSource  The source of the input tree field.
     */
   public synchronized void setInputField(IFieldSource fieldSource)
   {
      inputFieldProxy.setSource(fieldSource);
   }
   /**
     * Connects the input field of this filter to another filter.
     * <p>
     * @param fieldSource  a <code>IFieldSource</code> implementing the input data source.
     */
    public synchronized void connectInputField(IFieldSource fieldSource)
    {
        inputFieldProxy.connect(fieldSource);
    }
   public synchronized IFieldSource getOutputField() 
   {
      return outputFieldSource;
   }
  
   /**
     * Sets the input axis map that drives this component.
     * <p>
     * @param   axisMapSource  The source of the input axis map.
     */
   public synchronized void setInputAxisMap(IAxisMapSource axisMapSource)
   {
      inputAxisMapProxy.setSource(axisMapSource);
   }
   /**
     * Connects the input axis map of this filter to another filter.
     * <p>
     * @param axisMapSource  a <code>IAxisMapSource</code> implementing the input data source.
     */
    public synchronized void connectInputAxisMap(IAxisMapSource axisMapSource)
    {
        inputAxisMapProxy.connect(axisMapSource);
    }
   public synchronized AxisMapSource getOutputAxisMap() 
   {
      return outputAxisMapSource;
   }
  
   /**
     * This method allows users to get the value of the <code>treeLayout</code>
     * property of this <code>CropTree</code> filter object.
     * <p>
     * @return <code>SimpleTreeLayoutEnum</code> value representing the current layout
     *  of the tree.
     * @see    #setTreeLayout
     * @see    SimpleTreeLayoutEnum 
     */
   public final synchronized SimpleTreeLayoutEnum getTreeLayout()
   {
      return (SimpleTreeLayoutEnum)treeLayoutAttribute.getValue();
   }
  
   /**
     * This method allows users to set the value of the <code>treeLayout</code>
     * property of this <code>CropTree</code> filter object.
     * <p>
     * @param  layout   <code>SimpleTreeLayoutEnum</code> value representing the style
     * of layout to be used for the tree.
     * @see    #getTreeLayout
     * @see    SimpleTreeLayoutEnum 
     */
   public final synchronized void setTreeLayout(SimpleTreeLayoutEnum layout)
   {
        // The layout only takes effect when relayout is on.
        if (layout == SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM)
            throw new IllegalArgumentException("invalid tree layout specified"); 
        if (getTreeLayout() == layout) return;
        treeLayoutAttribute.setValue(layout); 
        sendUpdateNeeded();
   }
  
   /**
     * This method allows users to query the value of the <code>Relayout</code>
     * property of this <code>CropTree</code> filter object.
     * <p>
     * @return <code>boolean</code> value representing the current Relayout flag.
     *  The default value of this flag is <code>false</code>.
     * @see    #setRelayout
     */
   public synchronized boolean getRelayout()
   {
      return relayoutAttribute.getValue().booleanValue();
   }
  
   /**
     * This method allows users to set the value of the <code>Relayout</code>
     * property of the <code>CropTree</code> filter object.  Some information
     * about the hierarchy may be lost when input nodes are marked for
     * exclusion. When some of the information is lost, the leaf nodes may be
     * spaced unevenly.  Use this method to relayout the leaf nodes evenly.
     * <p>
     * @param  relayout   The boolean value for the relayout flag. 
     * @see    #getRelayout
     */
   public synchronized void setRelayout(boolean relayout)
   {
      if (relayoutAttribute.getValue().booleanValue() == relayout)
         return;
      // Turning relayout on forces a rebuilt output even when nothing is excluded.
      relayoutAttribute.setValue(new Boolean(relayout));
      sendUpdateNeeded();
   }
   
	/**
	 * Gets the index of the minimum leaf to keep.
	 * @return an <code>Integer</code>. If this value has not been set, the
	 * return value is the default, <code>null</code>.
	 * Default: <code>null</code>.
	 * @see #setMinLeafIndex
	 */
	public final Integer getMinLeafIndex() 
	{
		return (Integer)minLeafIndexAttribute.getValue();
	}

   /**
	 * Sets the index of the minimum leaf to keep.
	 * @param value an <code>Integer</code> specifying the index of the minimum
	 * leaf to keep.
	 * -If (value == <code>null</code>) then the default, 
	 * <code>null</code>, is used.
	 * Default: <code>null</code>. 
    */
	public final void setMinLeafIndex(Integer value)
	{
	   if (value != null)
      {
	      // The update is skipped only when the user already set this same value; a reset or a
	      // first setting always sends one.
	      if (minLeafIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	      {
	         if (getMinLeafIndex().intValue() == value.intValue())
                return;
         }
	   	minLeafIndexAttribute.setValue(new Integer(value.intValue()));
	   }
	   else
		   minLeafIndexAttribute.resetValue();
       
       sendUpdateNeeded();
	}   
        
	/**
	 * Gets the index of the maximum leaf to keep.
	 * @return an <code>Integer</code>. If this value has not been set, the
	 * return value is the default, <code>null</code>.
	 * Default: <code>null</code>.
	 * @see #setMaxLeafIndex
	 */
	public final Integer getMaxLeafIndex() 
	{
		return (Integer)maxLeafIndexAttribute.getValue();
	}
    
  	/**
	 * Sets the index of the maximum leaf to keep.
	 * @param value an <code>Integer</code> specifying the index of the maximum
	 * leaf to keep.
	 * -If (value == <code>null</code>) then the default, 
	 * <code>null</code>, is used.
	 * Default: <code>null</code>. 
	 * @see #getMaxLeafIndex
     */
	public final void setMaxLeafIndex(Integer value)
	{
       if (value != null)
   	   {
   	      if (maxLeafIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
   	      {
   	         if (getMaxLeafIndex().intValue() == value.intValue())
                return;
   	      }
          maxLeafIndexAttribute.setValue(new Integer(value.intValue()));
       }
	   else
		  maxLeafIndexAttribute.resetValue();
       
       sendUpdateNeeded();
	}       
     
   /**
     * This method marks the tree nodes at a certain level and at all lower
     * levels for exclusion, so that their descendents are rolled up in the
     * output tree.
     * <p>
     * @param level  level in the tree where the tree will be cropped. 0 is the 
     * top level of the tree.
     */
   public synchronized void rollupLevel(int level)
   {
      rollupLevel(level, true);
      sendUpdateNeeded();
   }
   
   /**
     * This method marks the tree nodes at a certain level for exclusion, so
     * that their descendents are rolled up in the output tree.
     * <p>
     * @param level level in the tree where the tree will be cropped. 0 is the 
     * top level of the tree.
     * @param applyToLowerLevels to apply to the specified level and all child
     * levels in the tree, true, or apply to just the specified level.
     */
   public synchronized void rollupLevel(int level,
                                        boolean applyToLowerLevels)
   {
      // Levels are only queued here and are checked against the tree at the next update.
      Level newLevel = new Level(level, applyToLowerLevels, true);
      pendingLevels.addElement(newLevel);
      sendUpdateNeeded();
   }

   /**
     * This method unmarks the tree nodes at a certain level and at all lower
     * levels for exclusion, so that their descendents are restored in the
     * output tree.
     * <p>
     * @param level level in the tree where the tree will be cropped. 0 is the 
     * top level of the tree.
     */
   public synchronized void unRollupLevel(int level)
   {
      unRollupLevel(level, true);
      sendUpdateNeeded();
   }
   
   /**
     * This method unmarks the tree nodes at a certain level for exclusion, so
     * that their descendents are restored in the output tree.
     * <p>
     * @param level level in the tree where the tree will be cropped. 0 is the 
     * top level of the tree.
     * @param applyToLowerLevels to apply to the specified level and all child
     * levels in the tree, true, or apply to just the specified level.
     */
   public synchronized void unRollupLevel(int level, 
                                          boolean applyToLowerLevels)
   {
      Level newLevel = new Level(level, applyToLowerLevels, false);
      pendingLevels.addElement(newLevel);
      sendUpdateNeeded();
   }
   
   /**
     * This method marks a node for exclusion from the output tree.
     * <p>
     * @param nodeIndex index of node marked for exclusion. 
     */
   public synchronized void addInputNodeExclusion(int nodeIndex)
   {
      // Indices are checked at the next update, and out-of-range ones are removed then with a
      // warning.
      inputNodeExclusions.insert(nodeIndex);
      sendUpdateNeeded();
   }
   
   /**
     * This method unmarks a node for exclusion from the output tree.
     * <p>
     * @param nodeIndex index of node unmarked for exclusion. 
     */
   public synchronized void removeInputNodeExclusion(int nodeIndex)
   {
      inputNodeExclusions.erase(nodeIndex);
      sendUpdateNeeded();
   }
   
   /**
     * This method marks/unmarks a node for exclusion from the output tree.
     * <p>
     * @param nodeIndex index of node toggled for exclusion. 
     * @return <CODE>true</CODE> if the node was marked before the toggle.
     */
   public synchronized boolean toggleInputNodeExclusion(int nodeIndex)
   {
      // Returns true when the node was marked and is now unmarked.
      boolean marked = false;
      if (inputNodeExclusions.count(nodeIndex) == 0)
         inputNodeExclusions.insert(nodeIndex);
      else
      {
         marked = true;
         inputNodeExclusions.erase(nodeIndex);
      }
      sendUpdateNeeded();
      return marked;
   }
   
   /**
     * Checks if a node is marked for exclusion from the output tree.
     * <p>
     * @param nodeIndex index of node to check.
     * @return <CODE>true</CODE> if the node is marked for exclusion.
     * <CODE>false</CODE> otherwise.
     */
   public synchronized boolean isInputNodeMarkedForExclusion(int nodeIndex)
   {
      boolean marked = false;
      if (inputNodeExclusions.count(nodeIndex) == 0)
         marked = false;
      else
         marked = true;
      return marked;
   }
  
   /**
     * This method unmarks all nodes in the exclusion list.
     */
   public synchronized void removeAllInputNodeExclusions()
   {
      inputNodeExclusions.removeAllElements();
      sendUpdateNeeded();
   }
  
   /**
     * This method allows users to get the number of leaf nodes in the output field
     * corresponding to the bins in the output axis map.
     * <p>
     * @return The number of leaf nodes in the output field.
     */
   public synchronized int getNumOutputLeafNodes()
   {
      ensureUpdated();
      // In pass-through this is the input leaf count; otherwise it is one entry per output leaf.
      if (outputLeafCount >= 0)
         return outputLeafCount;
      else
         return outputLeafFirstInputLeaf.getNumValues();
      
   }
   
   /**
     * This method allows users to map an index to an output leaf node in the
     * field to the range of input leaf nodes in the input field that were
     * mapped to it. The indices of the first and last mapped input leaf nodes
     * are returned.
     * <p>
     * @param leafIndex the index of the output leaf node.
     * @return the first and last indices of the input leaf nodes.
     */
   public synchronized int[] mapOutputLeafToInputLeafRange(int leafIndex)
   {
      if (leafIndex < 0)
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");  
        
      ensureUpdated();
      if (outputLeafCount >= 0)
      {
         if (leafIndex >= outputLeafCount)
             throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");  
      	 // In pass-through each output leaf stands for exactly the input leaf with the same index.
      	 int[] range = new int[2];
	     range[0] = leafIndex;
	     range[1] = leafIndex;
         return range;
      }
      else
      {
          if (leafIndex >= outputLeafFirstInputLeaf.getNumValues()) 
             throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");     
          
          int[] range = new int[2];
          range[0] = outputLeafFirstInputLeaf.getValue(leafIndex);
          range[1] = outputLeafLastInputLeaf.getValue(leafIndex);
          return range;
      }
   }

   /** 
     * This method allows users to map an index to an input leaf node in the
     * field to an index of the trimmed output leaf node in the output field.
     * <p>
     * @param leafIndex index to a leaf node in the input field, value should be
     * less than the number of leaf nodes in the input field. 
     * @return the index of output leaf node in the output field. The return 
     * value should be less than the number of leaf nodes in the output field.
     */
    
   public synchronized int mapInputLeafToOutputLeaf(int leafIndex)
   {
        if (leafIndex < 0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");  
        ensureUpdated();
        if (outputLeafCount >= 0)
        {
            if (leafIndex >= outputLeafCount) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");  
            return leafIndex;
        }
       else
       {
           if (leafIndex >= inputLeafToOutputLeaf.getNumValues()) 
                 throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
             
           return inputLeafToOutputLeaf.getValue(leafIndex);
       }
   } 


   /**
     * This method allows users to map an index to a node in the input
     * field to a trimmed node index in the output tree.
     * <p>
     * @param nodeIndex index to a node in the input field, value should be
     * less than the number of nodes in the input field. 
     * @return the index of node in the output tree. The return value should 
     * be less than the maximum number of nodes in the output field.
     */
   public synchronized int mapInputNodeToOutputNode(int nodeIndex)
   {
        if (nodeIndex < 0) 
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");            
        ensureUpdated();
        if (outputNodeCount >= 0)
        {
            if (nodeIndex >= outputNodeCount) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
            return nodeIndex;
        }
       else
       {
           if (nodeIndex >= inputToOutputNodes.getNumValues()) 
                 throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
             
           return inputToOutputNodes.getValue(nodeIndex);
       }
   }

   /**
     * This method allows users to map an index to a tree node index in the
     * output tree to an index to that node in the input tree. 
     * <p>
     * @param nodeIndex index of a node in the output tree, value should be
     * less than the maximum number of nodes in the output field. 
     * @return the index into input field. The return value should 
     * be less than the number of nodes in the input field.
     */
   public synchronized int mapOutputNodeToInputNode(int nodeIndex)
   {
        if (nodeIndex < 0) 
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        ensureUpdated();
        if (outputNodeCount >= 0)
        {
            if (nodeIndex >= outputNodeCount) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
            return nodeIndex;
        }
       else
       {
           if (nodeIndex >= outputToInputNodes.getNumValues()) 
                 throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
             
           return outputToInputNodes.getValue(nodeIndex);
       }
   }

  /**
     * Returns a list of currently marked input nodes.
     * <p>
     * @return An <code>int</code> array indicating node indices that are
     * currently marked for exclusion. If no nodes are marked for exclusion,
     * the returned value is an empty array.
     */
   public synchronized int[] getInputNodeExclusionList()
   {
      // Updating first folds queued levels into the list and drops invalid indices.
      ensureUpdated();
      int[] list = new int[inputNodeExclusions.size()];
      int count = 0;
      for (Enumeration enumeration = inputNodeExclusions.elements(); 
           enumeration.hasMoreElements(); )
         list[count++] = ((Integer)enumeration.nextElement()).intValue();       
      return list;
   }

    /**
     * Resets properties to their default values.
     * @param resetProperty a <code>CropTreePropertyEnum</code> specifying the
	 * property to reset. If (resetProperty == <code>null</code>), an
	 * <code>IllegalArgumentException</code> is thrown.
     * @exception IllegalArgumentException Thrown if parameter is <code>null</code>.
     */
    public synchronized void resetProperty(CropTreePropertyEnum resetProperty)
    {
        // This also rejects null, since instanceof is false for it.
        if (!(resetProperty instanceof CropTreePropertyEnum)) 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        boolean updateNeeded = false;
        int startProp = (resetProperty == CropTreePropertyEnum.ALL) ?
			 CropTreePropertyEnum.INPUT_FIELD.getValue() : resetProperty.getValue();
        int endProp =   (resetProperty == CropTreePropertyEnum.ALL) ?
         CropTreePropertyEnum.MAX_LEAF_INDEX.getValue() : resetProperty.getValue();
        int OFFSET =    CropTreePropertyEnum.INPUT_FIELD.getValue();


        // Entries must follow CropTreePropertyEnum from INPUT_FIELD to MAX_LEAF_INDEX, since each
        // is found at its enum value minus OFFSET. A null entry stands for an input source rather
        // than an attribute.
        IAttribute []propertyAttrs = new IAttribute[] 
        {
            null, // InputField
            null, // InputAxisMap
            relayoutAttribute,
            treeLayoutAttribute,
            minLeafIndexAttribute,
            maxLeafIndexAttribute            
        };
        
        for (int n = startProp; n <= endProp; ++n)
        {
            if (propertyAttrs[n-OFFSET] != null)
            {
                // Resetting an attribute needs an update only if the user had set it; clearing an
                // input source always needs one.
                updateNeeded = (   updateNeeded 
                                || propertyAttrs[n-OFFSET].getLocalSourceMode() 
                                   == AttributeSourceModeEnum.SET_BY_USER) 
                                ? true : false;
                propertyAttrs[n-OFFSET].resetValue();
            }
            else if (n == CropTreePropertyEnum.INPUT_FIELD.getValue())
            {
                updateNeeded = true;
                inputFieldProxy.setSource(null);
            }
            else if (n == CropTreePropertyEnum.INPUT_AXIS_MAP.getValue())
            {
                updateNeeded = true;
                inputAxisMapProxy.setSource(null);            
            }
        }

        if (updateNeeded)
            sendUpdateNeeded();           
    }
   /**
     * This method allows users to apply the specified rollups and unrollups
     * to the given input field without calling <code>update()</code>.
     * <p>
     * @param currentInputField the current input field.
     */
   public synchronized void simpleUpdate(IField currentInputField)
      throws ComponentException
   {
      try { 
         // Outputs are cleared before validation, so a rejected input leaves both outputs empty.
         removeAllChildren();
         outputFieldSource.setField(null);
         outputAxisMapSource.setAxisMap(null); 
      
         if (currentInputField != null)
         {
            IMesh mesh = currentInputField.getMesh();
            if (mesh == null)
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                  E_INVALID_FIELD, "Input field does not have a mesh");
         
            if (mesh.getType() != MeshTypeEnum.TREE)
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                  E_INVALID_FIELD, "Input field must have a tree mesh");
         }
      
         IHierarchicalAxisMapInfo currentInputTree = null;
         if (inputAxisMapProxy.isConnected())
         {
            IAxisMap currentAxisMap = inputAxisMapProxy.getSource().getAxisMap();
            if (currentAxisMap != null)
            {
               // An axis map is accepted only if it provides hierarchical info.
               if (!(currentAxisMap instanceof IHierarchicalAxisMapInfo))         
                  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                     E_INVALID_AXIS_MAP, "Invalid axismap specified");
            
               currentInputTree = (IHierarchicalAxisMapInfo)currentAxisMap;
            }
         }
      
         rebuildOutput(currentInputField, currentInputTree);
      } 
      catch (Error e) 
      { 
         outputNodeCount = 0;
         outputLeafCount = 0;
         throw e;
      }
   }
   
   /**
    * Folds queued rollupLevel and unRollupLevel calls into inputNodeExclusions in the order they
    * were made, so a later call wins where they overlap. For example, on a four-level tree
    * rollupLevel(1) marks every node at levels 1 to 3, and a following unRollupLevel(2, false)
    * unmarks level 2 only.
    */
   private void applyPendingLevels(TreeUtil inputTree)
   {
      int numLevels = inputTree.getNumLevels(); 
      for (Enumeration enumeration = pendingLevels.elements(); 
         enumeration.hasMoreElements(); )
      {
         // Apply level to tree  
         Level level = (Level)enumeration.nextElement();         
         int levelIndex = level.getLevelIndex();
         boolean applyToLowerLevels = level.applyToLowerLevels();
         boolean rollup = level.isRollup();
         
         // Levels are checked only here, against the current tree. Calls queued before the bad one
         // have already been applied; the bad one and all later calls are discarded.
         if (levelIndex < 0 || levelIndex >= numLevels)
         {
            pendingLevels.removeAllElements();
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               E_INVALID_TREE_LEVEL_INDEX, 
               "Invalid tree level index specified");
         }
      
         int levelMax;
         if (applyToLowerLevels)
            levelMax = numLevels - 1;
         else
            levelMax = levelIndex;
      
         for (int i = levelIndex; i <= levelMax; ++i)
         {
            for (TreeIterator iter = inputTree.levelIterator(i); 
               iter.hasMoreNodes(); )
            {
               int nodeIndex = iter.nextNode();
               if (rollup)
                  inputNodeExclusions.insert(nodeIndex);
               else
                  inputNodeExclusions.erase(nodeIndex);
            }
         }
      }
      // The queue is emptied after use, so each call takes effect once; the marks it made stay in
      // inputNodeExclusions.
      pendingLevels.removeAllElements();
   }
   
   /**
    * Rebuilds both outputs from whichever input tree is present. When nothing is trimmed and
    * relayout is off, the input field and axis map are reused as they are. Otherwise a cropped
    * tree is built. Order matters here: applyPendingLevels feeds computeExclusionSet, and
    * buildOutputEdges fills the tables that computeLeafBins and buildOutputField read.
    */
   private void rebuildOutput(IField currentInputField,
                              IHierarchicalAxisMapInfo currentInputTree)
   {
      IField outputField = null;
      IHierarchicalAxisMapInfo outputAxisMap = null;     
      boolean outputFieldAxisMapMatch = true;
         
      TreeUtil inputTree = createTreeUtil(currentInputField,                                                 
                                          currentInputTree);
      // Set before the early return, so that with no input every mapping query rejects its index
      // and the leaf count reads zero.
      outputNodeCount = 0;
      outputLeafCount = 0;

      if (inputTree == null)
         return;     
   
      applyPendingLevels(inputTree);

               
      Set trimmedNodes = computeExclusionSet(inputTree);         

      // A false value of this flag selects the pass-through of the inputs below.
      if (trimmedNodes.isEmpty() && !getRelayout())
         outputFieldAxisMapMatch = false;
      else
      {
         ArrayInt edges = buildOutputEdges(inputTree, trimmedNodes);
         SimpleTreeLayoutUtil treeLayout = new SimpleTreeLayoutUtil();
         treeLayout.setEdges(edges);
      
         // Create bins and bin range coords for the edges
         ArrayFloat binRangeCoords; 
         ArrayInt numLeafNodesInBins;
         NullMask levelBinRollupStatus;
         // With no input axis map, each input leaf becomes one bin holding one leaf, and there are
         // no bin range coordinates to carry over.
         if (currentInputTree == null)
         {
            // Set the bins and binrange coordinates for the leaf nodes
            int inputLeafNodeCount = inputTree.getLeafNodes().getNumValues();
            binRangeCoords = null;
            numLeafNodesInBins = new ArrayInt(new Dimensions(inputLeafNodeCount));
            levelBinRollupStatus = new NullMask(new Dimensions(inputLeafNodeCount));
            for (int i = 0; i < inputLeafNodeCount; ++i)
            {
               numLeafNodesInBins.setValue(i, 1);
            }
         }
         else
         {
            binRangeCoords = currentInputTree.getBinRangeCoordinates();
            numLeafNodesInBins = currentInputTree.getNumLeafNodesInBins();
            levelBinRollupStatus = currentInputTree.getBinRollupStatus();
         }
            
         ArrayInt inputLeafNodes = treeLayout.getLeafNodes();
         OutputLeafNodesInfo leaf = computeLeafBins(inputTree, 
                                                    numLeafNodesInBins,
                                                    levelBinRollupStatus,
                                                    binRangeCoords,
                                                    inputLeafNodes); 
         // The chosen layout style applies only with relayout on. Otherwise leaves are placed by
         // the bin range coordinates carried over from the input.
         if (getRelayout())
            treeLayout.setStyle(getTreeLayout());
         else
            treeLayout.setBinRangeCoordinates(leaf.binRangeCoords);
                  
         // Create output field
         outputField = buildOutputField(treeLayout, currentInputField);
      
         // Create output axisMap

         HierarchicalAxisMapImpl impl = buildOutputAxisMap(treeLayout, buildBinRangeCoordinates(inputLeafNodes, outputField));
         outputAxisMap = impl;
         if (currentInputTree != null)
         {
            copyLevelValues(impl, currentInputTree, inputTree, trimmedNodes);
         }
         impl.setNumLeafNodesInBins(leaf.numLeafNodesInBins);
         impl.setBinRollupStatus(leaf.leafBinRollupStatus);
         impl.setFirstLeafNodeOffset(leaf.firstOffset);
         impl.setLastLeafNodeOffset(leaf.lastOffset);
         // In these cases the bin range coordinates come from the new layout and replace those
         // derived from leaf x positions.
         if (getRelayout() || currentInputTree != null)
         {
            ArrayFloat coords = treeLayout.createBinRangeCoordinates();
            impl.setBinRangeCoords(coords);           
         }
      }
            
      if (!outputFieldAxisMapMatch)
      {
         if (currentInputField == null)
         {
            SimpleTreeLayoutUtil treeLayout = new SimpleTreeLayoutUtil();
            treeLayout.setEdges(inputTree.getEdges());
            // The tree came from the axis map alone here, so currentInputTree is set.
            treeLayout.setBinRangeCoordinates(currentInputTree.getBinRangeCoordinates());
                                    
            // Create output field
            outputField = buildOutputField(treeLayout, (IField)null);
         }
         else
            outputField = currentInputField;
            
         // Without an input axis map, one is derived from the field's leaf x coordinates;
         // buildOutputAxisMap warns when those are not monotonic.
         if (currentInputTree == null)
         {
            outputAxisMap = buildOutputAxisMap(inputTree, 
                                               buildBinRangeCoordinates(
                                                  inputTree.getLeafNodes(), 
                                                  currentInputField));
         }
         else
            outputAxisMap = currentInputTree;
      }
      
      if (!outputFieldAxisMapMatch)
      {
         // In pass-through, node and leaf indices map to themselves, bounded by these counts.
         outputNodeCount = inputTree.getMaxNode() + 1;
         outputLeafCount = inputTree.getNumLeafNodes(); 
      }
      else
      {
         outputNodeCount = -1;
         outputLeafCount = -1;
      }
      
      outputFieldSource.setField(outputField);
      // simpleUpdate removed the earlier children, so only one geometry node is attached per
      // rebuild.
      GeometrySceneNode geometry = new GeometrySceneNode(outputField);
      addChild(geometry);         
      outputAxisMapSource.setAxisMap(outputAxisMap);        
   }

	/**
	 * Adds every node in maintainedInputNodes and all of its descendants to trimmedNodes,
	 * recursing once per tree level.
	 */
	private void addDescendants(Set trimmedNodes,
	                            ArrayInt maintainedInputNodes,
	                            TreeUtil inputTree)
	{
		for (int i = 0; i < maintainedInputNodes.getNumValues(); ++i)
		{
		    // Traverse the tree to find preserved nodes as well as preserved edges
			int nodeIndex = maintainedInputNodes.getValue(i);
			
			trimmedNodes.insert(nodeIndex);
			ArrayInt maintainedChildNodes = inputTree.getChildNodes(nodeIndex);
			addDescendants(trimmedNodes,
			               maintainedChildNodes,
			               inputTree);
		}
	}

   /**
    * Queries call this so that pending settings and queued levels are applied before the tables
    * are read.
    */
   private void ensureUpdated()
   {
      if (needsUpdate())
         update(null);
   }
		
	/**
	 * Numbers the kept nodes 0, 1, 2 … in increasing input order, so kept nodes keep their
	 * relative order. Fills outputToInputNodes, inputToOutputNodes (-1 for trimmed nodes) and
	 * keptEdges. It must run before computeLeafBins and buildOutputField, which read those tables.
	 * Returns the edge pairs renumbered to output indices.
	 */
	private ArrayInt buildOutputEdges(TreeUtil inputTree,
	                                  Set trimmedNodes) 
	{
      // Create the necessary tables and arrays
      int maxNodeIndex = inputTree.getMaxNode() + 1; 

  	   outputToInputNodes = new ArrayInt(new Dimensions(0));
      keptEdges = new ArrayInt(new Dimensions(0));   
        
      inputToOutputNodes = new ArrayInt(new Dimensions(maxNodeIndex));
      int outputNode = 0;
             
			// Build the node tables
			for (int node = 0; node < maxNodeIndex; ++node)
			{
			    // Compress the node indices of the nodes that are kept
			    if (trimmedNodes.count(node) == 0)
			    {
					outputToInputNodes.pushBack(node);
					inputToOutputNodes.setValue(node, outputNode++);     
					// Keep the edge if it exists
					int edge = inputTree.getParentEdge(node);
					// The root has no parent edge. Every other kept node contributes the input
					// index of the edge above it, which is later used to pick cell data.
					if (edge >= 0) 
                        keptEdges.pushBack(edge);
			    }
			    else // trimmed nodes have no output index
                    inputToOutputNodes.setValue(node, -1);
			}
			
			// Rebuild the edges array in the output
            ArrayInt outputEdges = new ArrayInt(new Dimensions(0));
            ArrayInt inputEdges = inputTree.getEdges();
			// Edges are stored as flat pairs of node indices, two values per edge.
			int edgeCount = inputEdges.getNumValues()/2;
			for (int i = 0; i < edgeCount; ++i)
			{
				int node0 = inputEdges.getValue(i*2);
				int node1 = inputEdges.getValue(i*2+1);
												
				int outputNode0 = inputToOutputNodes.getValue(node0);
				int outputNode1 = inputToOutputNodes.getValue(node1);
                                    
                // An edge survives only if both of its ends are kept.
                if (outputNode0 < 0 || outputNode1 < 0)
                continue;
            
				outputEdges.pushBack(outputNode0);
				outputEdges.pushBack(outputNode1);				
			}
			return outputEdges;		
	}

	/**
	 * Builds the tree from the field's first cell set, from the axis map's edges, or from both.
	 * When both are given they must describe the same tree, and the field's tree is used. Returns
	 * null when neither is present.
	 */
	private TreeUtil createTreeUtil(IField inputField, 
	                                IHierarchicalAxisMapInfo inputAxisMap)
	{		
		// Retrieve connectivity info
		TreeUtil fieldTree = null;
		if (inputField != null)
		{
			FieldAdapter fieldAdapter = new FieldAdapter(inputField);           
			MeshAdapter meshAdapter = new MeshAdapter();
			fieldAdapter.getMesh(meshAdapter);
			
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);
            int nodeCount = coordinatesAdapter.getNumValues();
   		
			TreeCellSetAdapter cellSetAdapter = new TreeCellSetAdapter();
			meshAdapter.getCellSet(0, cellSetAdapter);   
			ArrayInt nodeConnectivityList = cellSetAdapter.getNodeConnectivityList();
			fieldTree = new TreeUtil(nodeConnectivityList, nodeCount);
		}
      
		TreeUtil axisMapTree = null;
		if (inputAxisMap != null)
		{		
			ArrayInt edges = inputAxisMap.getEdges();           
			axisMapTree = new TreeUtil(edges);
		}
      
		if (fieldTree != null && axisMapTree != null)
		{
			if (!fieldTree.compareTree(axisMapTree))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
					E_FIELD_AXISMAP_MISMATCH, 
					"The input field and axismap don't describe the same tree");
			else
				return fieldTree;
		}
		else if (fieldTree != null)
			return fieldTree;
		return axisMapTree;
	}

	/**
	 * Climbs from nodeIndex and adds every ancestor with fewer than two children to unaryEdges,
	 * since trimming its only child leaves it with nothing. Returns the first ancestor with two or
	 * more children, or -1 once the root is passed without finding one.
	 */
	private int collectUnaryAncestors(Vector unaryEdges, 
                                      TreeUtil inputTree,
                                      int nodeIndex)
	{
	    int parentNode = nodeIndex;
        while (true)
        {
            parentNode = inputTree.getParentNode(parentNode);
            if (parentNode != -1)
            {
                // Keep track of number of children for this node
                int childNodeCount = inputTree.getNumChildren(parentNode); 
                if (childNodeCount < 2)
                    unaryEdges.add(new Integer(parentNode));        
                if (childNodeCount < 2) 
                    continue;
                break; // parent node has 2 or more children so stop climbing
            }
            break; // root node
        }
        return parentNode;
    }
	
	/**
	 * Trims the given leaf and climbs towards the root, trimming an ancestor only once all its
	 * children are trimmed. A node with several children is tracked in nodeTable by how many of
	 * its children are still kept. For example, a parent with three children drops to 2, then 1,
	 * and is trimmed along with the third child. Single-child ancestors are trimmed at once by
	 * collectUnaryAncestors.
	 */
	private void markPathToRoot(Hashtable nodeTable,
                                Vector nodesToTrim,
                                TreeUtil inputTree,
                                int nodeIndex)
	{
	   nodesToTrim.add(new Integer(nodeIndex));
            
       int parentNode = collectUnaryAncestors(nodesToTrim,
                                              inputTree,
                                              nodeIndex);
       while (parentNode != -1)
       {      
            // Keep track of number of children for this node
            TreeNode parentTreeNode = (TreeNode)nodeTable.get(
                                                   new Integer(parentNode)); 
            if (parentTreeNode == null) 
            { // New node so add it  
                // This is the first trimmed child seen under this parent, so the count starts at
                // its child total and this child is taken off at once.
                parentTreeNode = new TreeNode(inputTree.getNumChildren(parentNode));
                nodeTable.put(new Integer(parentNode), parentTreeNode);
  			    parentTreeNode.removeChild();  			        
                break;
            }
            else
  			if (parentTreeNode.getNumChildren() == 1)   
            {
                // The child being trimmed was the last one kept, so the parent goes too and the
                // climb continues above it.
                nodeTable.remove(new Integer(parentNode));
    			nodesToTrim.add(new Integer(parentNode));                
				
				parentNode =  collectUnaryAncestors(nodesToTrim,
				                                    inputTree,
				                                    parentNode);    			
            } 
            else
    		{ 
	            parentTreeNode.removeChild();
	            break;
		    } 						
       }
    }

	/**
	 * Returns the nodes to drop because every leaf under them lies outside [minLeafIndex,
	 * maxLeafIndex]. Unset bounds default to the first and last input leaf. For example, with five
	 * leaves, min 1 and max 3, leaves 0 and 4 are trimmed, along with any ancestor left with no
	 * kept leaf.
	 */
	private Set computeLeafRangeExclusions(TreeUtil inputTree)
	{
	   Hashtable nodeTable = new Hashtable();
	   Set nodesToTrim = new Set();        
       
       ArrayInt inputLeafNodeIndices = inputTree.getLeafNodes();
	   int inputLeafNodeCount = inputLeafNodeIndices.getNumValues();

       int minLeaf = this.minLeafIndexAttribute.getValue() == null ? 0 : 
			this.minLeafIndexAttribute.getValue().intValue();
       int maxLeaf = maxLeafIndexAttribute.getValue() == null ? inputLeafNodeCount - 1 : 
			maxLeafIndexAttribute.getValue().intValue();
       
	   if ((minLeaf < 0) || (minLeaf >= inputLeafNodeCount))
	       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               E_INVALID_LEAF_INDEX, "invalid minLeafIndex, value must be " +
			   "greater than zero or less than the number of leaf nodes in the input hierarchy");       
	   if ((maxLeaf < 0) || (maxLeaf >= inputLeafNodeCount))
	       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               E_INVALID_LEAF_INDEX, "invalid maxLeafIndex, value must be " +
			   "greater than zero or less than the number of leaf nodes in the input hierarchy");
	   // Together these checks keep at least one leaf, so the root is never trimmed.
	   if (maxLeaf < minLeaf)
	       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
               E_INVALID_LEAF_INDEX, "invalid minLeafIndex and maxLeafIndex, minLeafIndex must be less " +
			   "than or equal to maxLeafIndex"); 
		
		// now mark paths to nodes that are leaf range exclusions.
        for (int i = 0; i < minLeaf; ++i)
        {
            int leafNodeIndex = inputLeafNodeIndices.getValue(i);
            markPathToRoot(nodeTable, nodesToTrim, inputTree, leafNodeIndex);
        }
        for (int i = maxLeaf + 1; i < inputLeafNodeCount; ++i)
        {
            int leafNodeIndex = inputLeafNodeIndices.getValue(i);
            markPathToRoot(nodeTable, nodesToTrim, inputTree, leafNodeIndex);
        }
		return nodesToTrim;
	}
	

	
	/**
	 * Builds the full set of nodes removed from the output: the leaf-range trims plus every
	 * descendant of each marked node. A marked node itself stays and becomes a leaf that stands
	 * for its rolled-up subtree.
	 */
	private Set computeExclusionSet(TreeUtil inputTree)
	{
		Set trimmedNodes = computeLeafRangeExclusions(inputTree);
        
        int maxNodeIndex = inputTree.getMaxNode();
        
        // Create vector containing the invalid nodes in the exclusion list
        Vector invalidExclusions = new Vector();
        for (Enumeration enum2 = inputNodeExclusions.elements(); 
             enum2.hasMoreElements(); )
        {
            int nodeIndex = ((Integer)enum2.nextElement()).intValue();
            if (nodeIndex < 0 || nodeIndex > maxNodeIndex)
            {         
                invalidExclusions.addElement(new Integer(nodeIndex));
                continue;
            }
            
            // A node already trimmed by the leaf range has its whole subtree trimmed, so it needs
            // no walk.
            if (trimmedNodes.count(nodeIndex) == 0)
            {
                // Traverse the descendents to see which nodes to trim
                addDescendants(trimmedNodes,
                               inputTree.getChildNodes(nodeIndex),
                               inputTree);
            }
        }
       
        // Bad indices are collected during the loop and removed afterwards, so the Vector is not
        // changed while it is being enumerated. They are dropped from the exclusions for good and
        // reported as a warning event, not thrown.
        if (invalidExclusions.size() > 0)
        {
            // Remove specified invalid exclusions from the list
            String msg = "removed the following invalid node indices from the exclusion list :"; 
            for (Enumeration enum3 = invalidExclusions.elements(); 
                 enum3.hasMoreElements(); )
            {            
                Integer value = (Integer)enum3.nextElement();
                inputNodeExclusions.removeElement(value);
                msg += (" " + value.toString());
            }
                    
            // Generate component exception event for invalid exclusions
            generateComponentExceptionEvent(new ComponentException(
                this, ExceptionTypeEnum.WARNING,
                E_INVALID_TREE_NODE_INDEX, msg));
        }
		
		return trimmedNodes;
	}
	
	/**
	 * With relayout on or no input field, the layout's coordinates are used; otherwise each kept
	 * node keeps its input position. Node data and null masks are picked through
	 * outputToInputNodes and cell data through keptEdges, so buildOutputEdges must have run first.
	 */
	private IField buildOutputField(SimpleTreeLayoutUtil treeLayout, 
	                                IField inputField) 
	{  
		FieldAdapter fieldAdapter = null;
		MeshAdapter meshAdapter = new MeshAdapter();		
		if (inputField != null)
		{
			fieldAdapter = new FieldAdapter(inputField);
			fieldAdapter.getMesh(meshAdapter);			
		}
		
		// Use the computed coordinates to define the output mesh
		ArrayPointFloat3 coordinates;
		if (getRelayout() || inputField == null)
			coordinates = treeLayout.createTreeCoordinates();
		else
		{
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);
			coordinates = new ArrayPointFloat3(coordinatesAdapter.getValuesAtIndices(
                                                                                    outputToInputNodes));
		}
		ArrayInt edges = treeLayout.getEdges();
	
		TreeField outputField = new TreeField(coordinates, edges);
		// With no input field there is no data to copy.
		if (inputField == null) return outputField;
				
		// Copy the node data
		int nodeDataCount = fieldAdapter.getNumNodeData();
		for (int i = 0; i < nodeDataCount; ++i)
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(i, dataAdapter);
            
			Array mappedValues = dataAdapter.getValuesAtIndices(
                                                    outputToInputNodes); 
			DataArray data = new DataArray(mappedValues);
			data.setTag(dataAdapter.getTag());
			data.setNullMask(dataAdapter.getNullMaskAtIndices(outputToInputNodes));
			outputField.addNodeData(data);
		}

		// Copy the cell data
		CellSetAdapter cellSetAdapter = new TreeCellSetAdapter();
		meshAdapter.getCellSet(0, cellSetAdapter);
		
		CellSetBase cellSet = outputField.getCellSet();
										
		// Cell data is indexed by edge, so keep the values of the kept edges
		int cellDataCount = cellSetAdapter.getNumCellData();
		for (int i = 0; i < cellDataCount; ++i)
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(i, dataAdapter);
			Array mappedValues = dataAdapter.getValuesAtIndices(keptEdges); 
			DataArray data = new DataArray(mappedValues);
			data.setTag(dataAdapter.getTag());
			data.setNullMask(dataAdapter.getNullMaskAtIndices(keptEdges));                          
			cellSet.addCellData(data);
		}
	
		// Copy the cell set data
		int cellSetDataCount = meshAdapter.getNumCellSetData();
		for (int i = 0; i < cellSetDataCount; ++i)
		{
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			meshAdapter.getCellSetData(i, dataAdapter);
	
			// Cell set data is not per node or per edge, so it is passed over unfiltered.
			outputField.addCellSetData(dataAdapter.getInterface());
		}
		return outputField;			
	}
	
	private HierarchicalAxisMapImpl buildOutputAxisMap(TreeUtil treeLayout, ArrayFloat binRangeCoords)
	{
	    // A null value means the leaf x coordinates were not monotonic. The axis map is still
	    // built, without coordinates, and a warning event is raised.
	    if (binRangeCoords == null)
            generateComponentExceptionEvent(new ComponentException(this,
            ExceptionTypeEnum.WARNING, E_AXISMAP_CREATION,
            "Could not add coordinates to the output hierarchical axismap, " +
			"the tree leaf node coordinates are non-monotonic"));
		return new HierarchicalAxisMapImpl(treeLayout.getEdges(),
		                                    binRangeCoords);
	}

	/**
	 * Uses the x coordinate of each leaf, one value per leaf. The direction is set by the first
	 * two leaves, and every later step must keep it strictly, or null is returned; for example 0,
	 * 1, 2 passes and 0, 1, 1 gives null.
	 */
	private ArrayFloat buildBinRangeCoordinates(ArrayInt leafNodes, IField field)
	{
		FieldAdapter adapter = new FieldAdapter(field);
		MeshAdapter meshAdapter = new MeshAdapter();
		adapter.getMesh(meshAdapter);
		DataArrayAdapter coordsAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordsAdapter);
		ArrayPointFloat3 leafCoords = new ArrayPointFloat3(coordsAdapter.getValuesAtIndices(leafNodes));
		ArrayFloat binRangeCoords = new ArrayFloat(new Dimensions(leafCoords.getDimensions()));
		
		// Increasing or decreasing?
		int count = binRangeCoords.getNumValues();
		binRangeCoords.setValue(0, leafCoords.getValue(0).getValue(0));
		if (count > 1)
		{
			binRangeCoords.setValue(1,leafCoords.getValue(1).getValue(0));
			boolean increasing;
			if (binRangeCoords.getValue(0) < binRangeCoords.getValue(1))
				increasing = true;
			else
				increasing = false;
			
			for (int i = 2; i < count; ++i)
			{
				binRangeCoords.setValue(i, leafCoords.getValue(i).getValue(0));
				if (increasing && binRangeCoords.getValue(i) <= binRangeCoords.getValue(i-1))
					return null;
				else if(!increasing && binRangeCoords.getValue(i) >= binRangeCoords.getValue(i-1))
					return null;
				
			}
		}
		return binRangeCoords;
	}
	
	/**
	 * Copies each level's axis map values for the kept nodes only. Values are picked by a node's
	 * position within its level in iterator order, not by node index.
	 */
	private void copyLevelValues(HierarchicalAxisMapImpl outputAxisMap,
	                             IHierarchicalAxisMapInfo inputAxisMap,
	                             TreeUtil inputTree,
	                             Set trimmedNodes)
	{
		// Copy the values for each level
		int levelCount = inputTree.getNumLevels();
		for (int level = 0; level < levelCount; ++level)
		{       
			int nodeIndex = 0;
			ArrayInt usedIndices = new ArrayInt(new Dimensions(0));
			// Iterate tree
			for (TreeIterator iter = inputTree.levelIterator(level); 
				iter.hasMoreNodes(); )
			{
				// Check if node is in the exclusion set
			    int currNode = iter.nextNode();
			    if (trimmedNodes.count(currNode) == 0)
			    {
					usedIndices.pushBack(nodeIndex);
			    }
				nodeIndex++;
			}
			
			// Trimming always removes whole subtrees, so once a level has no kept nodes, no deeper
			// level has any either.
			if (usedIndices.getNumValues() < 1)
				break;
			
			outputAxisMap.setValuesAtLevel(
				inputAxisMap.getValuesAtDepth(level).getValuesAtIndices(usedIndices), level);		
		}
		
	}
	
    /**
     * Results of computeLeafBins, one entry per output leaf. firstOffset and lastOffset count the
     * input leaves cut before and after the kept range.
     */
    private class OutputLeafNodesInfo
    {
        public ArrayInt numLeafNodesInBins;
        public ArrayFloat binRangeCoords;
        public NullMask leafBinRollupStatus;
        public int firstOffset;
        public int lastOffset;
        
        public OutputLeafNodesInfo(ArrayInt numLeafNodesInBins,
                                   ArrayFloat binRangeCoords,
                                   NullMask leafBinRollupStatus,
                                   int firstOffset,
                                   int lastOffset)
        {
            this.numLeafNodesInBins = numLeafNodesInBins;
            this.binRangeCoords = binRangeCoords;
            this.leafBinRollupStatus = leafBinRollupStatus;
            this.firstOffset = firstOffset;
            this.lastOffset = lastOffset;
        }            
    }
    
	/**
	 * For each output leaf, finds the contiguous range of input leaves it stands for and derives
	 * the bin count, rollup status and bin range coordinates. Leaf indices here are positions in
	 * the input leaf order, not node indices. Also fills outputLeafFirstInputLeaf,
	 * outputLeafLastInputLeaf and inputLeafToOutputLeaf for the mapping queries.
	 */
	private OutputLeafNodesInfo computeLeafBins(TreeUtil inputTree,
	                                            ArrayInt inputBinNodeCount,
	                                            NullMask inputBinRollupStatus,
	                                            ArrayFloat inputBinRangeCoordinates,
                                                ArrayInt outputLeafNodeIndices)
	{
		// Copy the output nodes and maskvalues
		int outputCount = outputLeafNodeIndices.getNumValues();
		outputLeafFirstInputLeaf = new ArrayInt(new Dimensions(outputCount));
		outputLeafLastInputLeaf = new ArrayInt(new Dimensions(outputCount));
		ArrayInt numLeafNodesInBins = new ArrayInt(new Dimensions(outputCount));
		ArrayFloat binRangeCoords = null;
		if (inputBinRangeCoordinates != null)
			binRangeCoords = new ArrayFloat(new Dimensions(outputCount+1)); // number of bin range coords = numbins+1
		NullMask leafBinRollupStatus = new NullMask(new Dimensions(outputCount));
        
        int inputLeafCount = inputTree.getNumLeafNodes();
        inputLeafToOutputLeaf = new ArrayInt(new Dimensions(inputLeafCount));
        int firstOffset = 0, lastOffset = 0;
		for (int i = 0; i < outputCount; ++i)
		{
			int nodeIndex = outputLeafNodeIndices.getValue(i);
			
			// Some (or all?) leaf nodes in the output are not leaf nodes in the input, need
			// to determine first and last leaf node index in range
			int inputNodeIndex = outputToInputNodes.getValue(nodeIndex);
			int firstLeafNodeIndex = inputTree.getFirstLeaf(inputNodeIndex);

			// firstOffset is the number of input leaves before the first kept leaf, for example 2
			// when minLeafIndex cut leaves 0 and 1.
			if (i == 0)
            {
                firstOffset = firstLeafNodeIndex;
                if (binRangeCoords != null)
					binRangeCoords.setValue(i, inputBinRangeCoordinates.getValue(firstOffset));
            }
			
			// An output leaf that was also an input leaf keeps its input rollup status. One that
			// was an inner node has been rolled up and is flagged as such.
			if (inputTree.isLeaf(inputNodeIndex))
				leafBinRollupStatus.setNull(i, inputBinRollupStatus.getNull(firstLeafNodeIndex));
			else 
				leafBinRollupStatus.setNull(i, true);
			
			int lastLeafNodeIndex;
			// The last output leaf has no successor, so its last input leaf is found by following
			// last children down to a leaf. lastOffset counts the input leaves after it; for
			// example, 10 leaves ending at leaf 7 gives 2.
			if (i >= outputCount - 1)
			{
				while (!inputTree.isLeaf(inputNodeIndex))
				{
					// Use last child
					for (TreeIterator iter = inputTree.childNodeIterator(inputNodeIndex); 
						iter.hasMoreNodes(); )
						inputNodeIndex = iter.nextNode();
				}		
				lastLeafNodeIndex = inputTree.getFirstLeaf(inputNodeIndex);
                lastOffset = inputTree.getNumLeafNodes() - (lastLeafNodeIndex + 1);
			}
			else
			{
                // Ranges are contiguous: this one ends just before the next output leaf's first
                // input leaf, for example 3 to 5 when the next starts at 6.
                int nextFirstInputNode = outputToInputNodes.getValue(outputLeafNodeIndices.getValue(i + 1));
				int nextFirstLeafNode = inputTree.getFirstLeaf(nextFirstInputNode);
				lastLeafNodeIndex = nextFirstLeafNode - 1;
			}
			
			outputLeafFirstInputLeaf.setValue(i, firstLeafNodeIndex);
			outputLeafLastInputLeaf.setValue(i, lastLeafNodeIndex);
            
            for (int j = firstLeafNodeIndex; j <= lastLeafNodeIndex; ++j)
            {
            	inputLeafToOutputLeaf.setValue(j, i);
            }

			// Bin range coordinates have one more entry than bins, so entry i+1 is the input
			// coordinate after the range's last leaf. With input coordinates 0, 1, 2, 3, 4 and a
			// bin over leaves 1 to 2, the bin spans 1 to 3.
			if (binRangeCoords != null)
				binRangeCoords.setValue(i+1, inputBinRangeCoordinates.getValue(lastLeafNodeIndex+1));
			
			// If counts in input axisMap sum them, otherwise count the input leaves in the range
			if (inputBinNodeCount != null)
			{
				// For example, input counts 2, 1 and 3 over leaves 0 to 2 give a bin count of 6.
				int sum = 0;
				for (int j = firstLeafNodeIndex; j <= lastLeafNodeIndex; ++j)
					sum = sum + inputBinNodeCount.getValue(j);
				numLeafNodesInBins.setValue(i, sum);
			}
			else
				numLeafNodesInBins.setValue(i, lastLeafNodeIndex - firstLeafNodeIndex + 1);
		}
		return new OutputLeafNodesInfo(numLeafNodesInBins, 
                                       binRangeCoords,
                                       leafBinRollupStatus,
                                       firstOffset,
                                       lastOffset);
	}

   public synchronized String getReleaseInfo()
   {
      return releaseInfo;
   }
    
    /**
     * Number of a node's children not yet trimmed, as used by markPathToRoot.
     */
    private class TreeNode
    {
        private int numChildren;
        
        public TreeNode(int inNumChildren)
        {
            numChildren = inNumChildren;
        }
        
        public int getNumChildren()
        {
            return numChildren;            
        }
        
        public void removeChild()
        {
            numChildren--;
        }
    }
    
    /**
     * Vector-backed set of Integer node indices. Membership tests are linear and insertion order
     * is kept, which is the order getInputNodeExclusionList returns.
     */
    private class Set extends Vector
    {
        
        private Set()
        {
            super();
        }
        
        // Returns true if already in set
        public boolean insert(int value)
        {
            Integer intValue = new Integer(value);
            if (contains(intValue))
                return true;
            else
                addElement(intValue);
            return false;            
        }
        
        public boolean erase(int value)
        {
            return removeElement(new Integer(value)); 
        }
        
        public int count(int value)
        {
            if (contains(new Integer(value)))
                return 1;
            else
                return 0;
        }            
    }       
    
    private class Level
    {
        private int levelIndex;
        private boolean applyToLowerLevels;
        private boolean rollup;
        
        public Level(int levelIndex, boolean applyToLowerLevels, 
                     boolean rollup)
        {
            this.levelIndex = levelIndex;
            this.applyToLowerLevels = applyToLowerLevels;
            this.rollup = rollup;
        }
        
        public int getLevelIndex()
        {
            return levelIndex;
        }
        
        public boolean applyToLowerLevels()
        {
            return applyToLowerLevels;
        }
        
        public boolean isRollup()
        {
            return rollup;
        }
        
        /**
         * Equality looks only at the level index and ignores the rollup and lower-levels flags.
         */
        public boolean equals(Object obj)
        {
            if (!(obj instanceof Level))
                return false;
            return levelIndex == ((Level)obj).getLevelIndex();
        }
    }
}
