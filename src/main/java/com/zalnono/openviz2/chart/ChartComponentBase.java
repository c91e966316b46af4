package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.AxisLabelFormatEnum;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Base class for all chart classes.  Implements the ISimpleFieldDispatched 
 * interface, so it receives field data from the FieldDispatcher, in the 
 * form of an IField.  The dataset is expected to reside in memory.
 * <P>  
 * Provides the drawComponent method, which calls the abstract compute
 * method that subclasses must implement in order to render themselves.
 * <P>
 * Defines mininal functionality for managing and updating series and axis maps.
 * <p>
 */
public abstract class ChartComponentBase
         extends ChartCellInfoBase
         implements ISimpleFieldDispatched, IChartComponent {

   private FieldSourceProxy inputFieldSource;
   private AttributeDataMap seriesColorMap;
   private AxisMapSourceProxy inputValueAxisMapSource;
   private ValueAxisMapSource valueAxisMapSource;
   private SeriesAxisMapSource seriesAxisMapSource;
   private AttributeBoolean autoLayout;
   private AttributeBoolean uniformAxes;
   private boolean validValueAxisMaps;
   private boolean validSeriesAxisMaps;
   private boolean drawUpdateNeeded;
   
   //optional currency format object for displaying numbers in the axis text
   //as currencies
   protected CurrencyFormat _currencyFormat = null;

   //cached java.math.BigDecimal class
   static Class bigDecimalClass;
   
/**
 * Constructs a ChartComponentBase with the specified name.
 */
   public ChartComponentBase(String name) {
      super(name);

      /*Add autoLayout, uniformAxes and seriesDefaultColorMap attributes 
        to the list of attributes from this object's base classes*/
      uniformAxes = new AttributeBoolean("uniformAxes", new Boolean(true));
      autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));
      // INHERITABLE lets the color map be inherited rather than set on each chart.
      seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
                                   AttributeBehaviorModeEnum.INHERITABLE, true);
      AttributeList attribList = getAttributeList();
      attribList.addAttribute(autoLayout);
      attribList.addAttribute(uniformAxes);
      attribList.addAttribute(seriesColorMap);

      inputFieldSource = new FieldSourceProxy(this, "inputField");
      // Both inputs are registered before the outputs so that connections can be made by name.
      _addInputDataSource(inputFieldSource);
      inputValueAxisMapSource = new AxisMapSourceProxy(this, "inputValueAxisMap");
      _addInputDataSource(inputValueAxisMapSource);

      valueAxisMapSource = new ValueAxisMapSource(this);
      _addOutputDataSource(valueAxisMapSource);
      seriesAxisMapSource = new SeriesAxisMapSource(this);
      _addOutputDataSource(seriesAxisMapSource);

      ///make sure it knows when to update the context.
      validValueAxisMaps = false;
      validSeriesAxisMaps = false;
      // true so that the first drawComponent always computes.
      drawUpdateNeeded = true;
      // The dispatcher delivers the input field to simpleUpdate.
      SimpleFieldDispatcher fieldDispatcher = new SimpleFieldDispatcher(this);
      _setDispatcher(fieldDispatcher);
   }

   /**
    * @return returns the FieldSourceProxy input source.
    */
   protected FieldSourceProxy _getInputField() {
      return inputFieldSource;
   }
      
   /**
    * @return the AxisMapSourceProxy input source for the value axis maps
    */
   protected AxisMapSourceProxy _getInputValueAxisMap() {
      return inputValueAxisMapSource;
   }

   /**
    * @return returns the value AxisMapSource
    */
   protected ValueAxisMapSource _getOutputValueAxisMap() {
      return valueAxisMapSource;
   }
      
   /**
    * @return the series AxisMapSource
    */
   protected SeriesAxisMapSource _getOutputSeriesAxisMap() {
      return seriesAxisMapSource;
   }

   /**
    * @return the series default color map.
    */
   protected AttributeDataMap _getSeriesDefaultColorMap() {
      return seriesColorMap;
   }
      
   /**
    * indicates whether the AxisMaps are valid.  If invalid, the axis values 
    * need to be updated.
    */
   protected void setValidValueAxisMaps (boolean value) {
      validValueAxisMaps = value;
   }

   /**
    * gets whether the value AxisMaps should be reused
    */
   protected boolean getValidValueAxisMaps () {
      return validValueAxisMaps;
   }
      
   /**
    * indicates whether the SeriesAxisMap is valid.  If invalid, the axis values 
    * need to be updated.
    */
   protected void setValidSeriesAxisMaps (boolean value) {
      validSeriesAxisMaps = value;
   }

   /**
    * gets whether the series axis map should be reused
    */
   protected boolean getValidSeriesAxisMaps () {
      return validSeriesAxisMaps;
   }

   /**
    * @param value indicates whether an update is needed to render future frames.
    */
   protected void setDrawUpdateNeeded(boolean value) {
      drawUpdateNeeded = value;
   }

   /**
    * @return the AutoLayout attribute
    */
   protected AttributeBoolean _getAutoLayout() {
      return autoLayout;
   }
   
   /**
    * @return the UniformAxes attribute
    */
   protected AttributeBoolean _getUniformAxes() {
      return uniformAxes;
   }

 /**
  * Draws the component by calling compute() when an update is needed.
  * Subclasses must implement the compute() method
  * instead of this method.
  */
   public synchronized void drawComponent (Context context) {
      // if not visible just return.
      if (!getVisible()) {
         return;
      }

      //if not connected, just return.
      if (!inputFieldSource.isConnected()) {
         return;
      }

      // Get the input field
      IField inputField =
         inputFieldSource.getSource().getField();
      // A missing field returns without clearing drawUpdateNeeded, so the pending update survives
      // until a field arrives.
      if (inputField == null)
         return;
      // has the aspect ratio changed?
      boolean aspectRatioChanged = hasAspectRatioChanged();
      boolean updateNeeded = false;

      //set the flag if an update is needed
      if (drawUpdateNeeded) {
         updateNeeded = true;
      } else if (autoLayout.getValue() && uniformAxes.getValue()) {
         updateNeeded = aspectRatioChanged;
      }

      //if an update is needed, compute the new values
      if (updateNeeded) {
         // With uniform axes the original aspect ratio is restored before computing, so every
         // layout starts from the same ratio. Without them the current ratio is kept.
         if (uniformAxes.getValue()) restoreOriginalAspectRatio();
         else keepCurrentAspectRatio();
         // A failed compute returns here, before drawUpdateNeeded is cleared, so the next
         // drawComponent call tries the compute again instead of drawing stale values.
         try {
            compute(context, inputField);
         } catch (Error e) {
            //catch exceptions thrown when trying to compute; abort updating
            return;
         } catch (ComponentException ce) {
            return;
         }
      }

      //the update has just been performed
      drawUpdateNeeded = false;
   }
      
   /**
    * Implemented by subclasses to compute values used for 
    * rendering.
    */
   abstract protected void compute(Context context, IField inputField);

   /**
    * Updates the output value axis map, from the input value axis map if it
    * is connected, otherwise from the minimum and maximum series values.
    */
   protected void _updateValueAxisMap() {

      //if not connected, nothing to do.
      if (!inputFieldSource.isConnected())
         return;

      // if the field is not dirty and the axis maps are valid, just return
      if (!inputFieldSource.isDirty() && validValueAxisMaps)
         return;

      // do we have an input axis map? If yes, just use it
      if (this.inputValueAxisMapSource.isConnected()) {
         // A connected input axis map takes precedence and is passed through unchanged. The series
         // bounds are not computed at all in this case.
         IAxisMap inputAxisMap =
            inputValueAxisMapSource.getSource()
               .getAxisMap();
         valueAxisMapSource.setAxisMap(inputAxisMap);
         validValueAxisMaps = true;
         return;
      }

      //update the value axis maps, using information calculated from the field
      try {
         //look for minimum and maximum values
         float min = 0;
         float max = 0;

         //Determine if the input field will produce floats or BigDecimals
         Class c = float.class;

         //clear any axis map data currently set
         valueAxisMapSource.setAxisMap(null);

         //look at the input field to determine min and max values
         IField inputField =
             inputFieldSource.getSource().getField();
         // With no field the map stays cleared and validValueAxisMaps stays false, so the next
         // call rebuilds it.
         if (inputField != null) {
            // get all of the series in the chart
            int numSeries = _vecSeries.size();

            // With no series the loop never runs. min and max stay 0 and c stays float, so the
            // result is a float axis map from 0 to 0.
            for (int i = 0; i < numSeries; i++) {
               ChartSeriesBase series =
                  (ChartSeriesBase) _vecSeries.elementAt(i);

               //Set the field for each series
               series.setField(inputField);

               //set axismap values to get min and max values
               ArrayFloat bnds =
                  series.getFieldValues(inputField);
               // The first series seeds min and max, and later series only widen them. For
               // example, bounds [2, 5] and [-1, 3] give min -1 and max 5.
               if (i == 0) {
                  // Only the first series decides whether the axis map holds BigDecimal or float
                  // values. That class is later compared by identity with java.math.BigDecimal,
                  // which is loaded once and cached.
                  c = (Class) series.getFieldValue(inputField); //either float or BigDecimal class
                  min = bnds.getValue(0);
                  max = bnds.getValue(1);
               } else {
                  if (bnds.getValue(0) < min) min = bnds.getValue(0);
                  if (bnds.getValue(1) > max) max = bnds.getValue(1);
               }
            }

            //Create new axis map with the input field (BigDecimal or float)
            if (c == (bigDecimalClass == null
                   ? (bigDecimalClass = classForName("java.math.BigDecimal"))
                   : bigDecimalClass)) {
               //use BigDecimal here

               ArrayBigDecimal minmax = new ArrayBigDecimal(new Dimensions(2));
               // The float is widened to double and converted exactly, so its binary rounding
               // shows up in the BigDecimal. For example, 0.1f becomes
               // 0.100000001490116119384765625.
               minmax.setValue(0, new BigDecimal(min));
               minmax.setValue(1, new BigDecimal(max));
               valueAxisMapSource.setAxisMap(new LinearAxisMapImpl(minmax, minmax, _currencyFormat));
            } else {
               //use float here

               ArrayFloat minmax = new ArrayFloat(new Dimensions(2));
               minmax.setValue(0, min);
               minmax.setValue(1, max);
               valueAxisMapSource.setAxisMap(new LinearAxisMapImpl(minmax, minmax));
            }
            //mark axis maps as valid
            validValueAxisMaps = true;
         }
      } catch (Error e) {
         //if an error occurs, the output axis map stays cleared
      }
   }
   
   /**
    * Updates the output series axis map from the input field.
    */
   protected void _updateSeriesAxisMap() {
   
      //if not connected, nothing to do.
      if (!inputFieldSource.isConnected())
         return;
         
      //if the field is not dirty and the axis maps are valid, just return
      if (!inputFieldSource.isDirty() && validSeriesAxisMaps)
         return;

      //update the series axis maps, using information calculated from the field
      try {
      
         //clear any axis map data currently set
         seriesAxisMapSource.setAxisMap(null);
         
         //get the input field
         IField inputField = inputFieldSource.getSource().getField();
         if (inputField != null) {
         
            //Initialize the mesh for this field
            updateFieldInfo(inputField);
            
            // Only a one-dimensional mesh gets a series axis map. For other meshes, or when there
            // are no series, the map stays cleared and validSeriesAxisMaps stays false.
            if (getNumDims() == 1) {
               // get the number of series in the chart
               int numSeries = _vecSeries.size();
               if (numSeries > 0) {
            
                  //get cell spacing
                  ArrayFloat xyz2 = new ArrayFloat(new Dimensions(numSeries));
                  
                  //get a names array to store the series names
                  ArrayString valueNames = new ArrayString(new Dimensions(numSeries));

                  for (int i = 0; i < numSeries; i++) {
                     //get a chart series
                     ChartSeriesBase series = (ChartSeriesBase) _vecSeries.elementAt(i);
      
                     ArrayPointFloat2 cellInfo = getCellInfo(0, i);
                     // Each series coordinate is the cell's position with the depth offset
                     // removed. For example, a cell value of 3.5 with offset 0.5 gives 3.0.
                     xyz2.setValue(i, cellInfo.getValue(0).getValue(1) -
                                            (float) _getDepthOffset().getValue().
                                            doubleValue());
                                    
                     valueNames.setValue(i, series.getTextAttribute().getValue());
                  }

                  //get original depth scale
                  double depthFormat = _getDepthScale().getValue().doubleValue();

                  //set depth format temporarily to 1
                  _getDepthScale().setValue(new Double(1.0));
                        
                  // The depth scale is forced to 1 so that widthZ is the unscaled cell width. The
                  // original scale is put back right after the read.
                  ArrayPointFloat2 cellInfo = getCellInfo(0, 0, false);
                  float widthZ = cellInfo.getValue(1).getValue(1);

                  //reset depth format to original value
                  _getDepthScale().setValue(new Double(depthFormat));

                  DiscreteAxisMapImpl dAxisMap = new DiscreteAxisMapImpl(valueNames);
                  // Half a cell width is added as padding at each end. For example, widthZ 2.0
                  // gives padding 1.0, so the outer series are not clipped at the axis ends.
                  dAxisMap.setCoordinatePadding(0.5f * widthZ);
                  dAxisMap.setCoordinates(xyz2);

                  //Set the axis map
                  seriesAxisMapSource.setAxisMap(dAxisMap);
                  
                  //mark axis maps as valid
                  validSeriesAxisMaps = true;
               }
            }
         }
      } catch (Error e) {
         //if an error occurs, the output axis map stays cleared
      }
   }
   
   
   /**
    * Implemented by subclasses to ensure that the value axis maps are
    * up to date.
    */
   public abstract void updateValueAxisMap();
   
   /**
    * Implemented by subclasses to ensure that the series axis map is
    * up to date.
    */
   public abstract void updateSeriesAxisMap();

   /**
    * Implemented by subclasses to ensure that the category axis map
    * is up to date.
    */
   public abstract void updateCategoryAxisMap();

   /**
    * This is the entry point for the SimpleFieldDispatcher, called with
    * the chart's input field.
    */
   public abstract void simpleUpdate (IField field);
      
   /**
    * Sets the mesh of the specified field.
    */
   protected void updateFieldInfo(IField inputField) {

      //get the mesh for this field
      IMesh mesh = inputField.getMesh();

      // This Error is caught by the catch blocks in _updateSeriesAxisMap and in drawComponent,
      // which abort the update.
      if (mesh == null) {
         throw new Error ("failed to get mesh");
      }
      setMesh(mesh);
   }

   /**
    * Get the color for the specified series index from
    * the seriesColorMap and set the surface, line and point colors
    * for the series object located at the specified
    * zero based series index.
    * 
    * @param seriesIndex (zero based) index of the series to get the color for.
    */
   protected void setSeriesColor(int seriesIndex) {
      IDataMapSource dmSource = seriesColorMap.getValue();

      //if no IDataMapSource is attached, do nothing
      if (seriesColorMap.getSourceMode() == AttributeSourceModeEnum.UNSET || dmSource == null) return;
      IDataMap dataMap = dmSource.getDataMap();
      
      //create an int array specifying the series index
      ArrayInt index = new ArrayInt(new Dimensions(1));
      index.setValue(0, seriesIndex);
      
      //convert the index to a IDataMap result containing the color array
      IDataMap.Result result = dataMap.mapValues(index, null);
      
      //get the color for this series from the IDataMap result 
      Color color = (new ArrayColor(result.getArray())).getValue(0);
      
      //get the series specified by the seriesIndex
      ChartSeriesBase series = (ChartSeriesBase) _vecSeries.elementAt(seriesIndex);

      //set colors for the series
      series.setSurfaceColor(color);
      series.setLineColor(color);
      series.setPointColor(color);
   }
      
   /**
    * Scans and removes all children from all ChartSeries objects.
    * Also scans and removes all ChartSeries objects from this object.
    */
   protected void freeAllSeries() {
      // Each series' children are removed before the series list and this node's own children are
      // cleared.
      for (int i = 0 ; i < _vecSeries.size() ; i++) {
         GroupSceneNode s = (GroupSceneNode) _vecSeries.elementAt(i);
         s.removeAllChildren();
      }
      
      _vecSeries.removeAllElements();
      this.removeAllChildren();

      //make sure we update the renderer's context
      sendUpdateNeeded();
      // Both axis maps are invalidated so the next update rebuilds them from the remaining series.
      validValueAxisMaps = false;
      validSeriesAxisMaps = false;
   }

   /**
    * Remove the series at the specified index
    */
   protected void removeSeries(int index) {
      // An out-of-range index removes nothing, but the axis maps are still invalidated and an
      // update is still sent.
      if (index >= 0 && index < _vecSeries.size()) {
         //get the series
         ChartSeriesBase series = (ChartSeriesBase) _vecSeries.elementAt(index);
         
         //remove the series from _vecSeries
         _vecSeries.removeElementAt(index);
         
         //remove the series from this object
         removeChild(series);
      }

      validValueAxisMaps = false;
      validSeriesAxisMaps = false;
      //make sure we update the renderer's context
      sendUpdateNeeded();
   }

   /**
    * Return the zero-based index of the item for the specified scene node 
    * that is reflected in the specified ChartSeries.  Searching starts at 
    * the specified startIndex and looks incrementally up to and including 
    * the endIndex, attempting to find the specified scene node.  The start 
    * and end search values can be used to limit the search space and 
    * improve search speed.
    * <p>
    * The method will throw an Error if the scene node is not an item in 
    * the ChartSeries within the specified search space.
    *
    * @param sceneNode the sceneNode to search for
    * @param startIndex the index to start searching at  (usually is 0)
    * @param endIndex the index to stop searching at (usually is the 
    *        number of elements in the ChartSeries).
    * @return  the index of the picked scene node, if found. 
    */
   protected int getPickedEntryIndex(ISceneNode sceneNode, int startIndex, 
                                       int endIndex)  {

      // This throws an Error when the node's parent is not one of this chart's series.
      int seriesIndex = getPickedSeriesIndex(sceneNode); 
      ChartSeriesBase series = (ChartSeriesBase) _vecSeries.elementAt(seriesIndex);
      
      return series.findItemIndex (sceneNode, startIndex, endIndex);
   }

   /** 
    * Returns an ISelectionList object that contains information on the 
    * ChartSeries and index of data entry that corresponds 
    * to the specified markerIndex for the specified chart series.
    */
   protected ISelectionList getMarkerSelectionList(ChartSeriesBase series, int index) {
      SelectionList slist = new SelectionList();
      series.updateSelection(index, slist);
      return slist;
   }

   /**
    * Return the zero-based index of the ChartSeries in this object that is
    * the parent of the specified scene node.
    * <p>
    * The call will throw an Error if the scene node is null or its parent 
    * is not a ChartSeries of this object.
    *
    * @param sceneNode the scene node to search for
    * @return the index of the picked series.
    */
   protected int getPickedSeriesIndex(ISceneNode sceneNode)  {
   
      //Find the series that this data item is for
      if (sceneNode == null) {
         throw new Error("the specified scenenode was null");
      }
      
      //find the closest ancestor scene node 
      IGroupSceneNode findNode = sceneNode.getParentSceneNode();

      if (findNode == null) {
         throw new Error ("the specified scene node is not part of this " +
                          "component's scene tree");
      }
      
      int seriesIndex = -1;
      ChartSeriesBase series = null;

      // find which series in the array was picked
      int numSeries = _vecSeries.size();
      
      // The loop body always runs exactly once. It either finds the index or throws.
      do {
         for (int i = 0 ; i < numSeries ; ++i) {
            // Only the node's direct parent is compared, by reference. A node nested deeper below
            // a series is not matched.
            if (findNode == (ISceneNode) (_vecSeries.elementAt(i)) ) {
               seriesIndex = i;
               break;
            }
         } 
         if (seriesIndex == -1) {
            throw new Error ("the specified scene node is not part of this " +
                             "component's scene tree");
         } else {
            break;
         }
      } while (true);
      
      return seriesIndex;
   }
   
   /**
    * Updates the currency format from the currency format of the input
    * value axis map, if one is connected.
    */
   protected void updateCurrencyFormat() {
   
      //Get input value axis map if it exists
      IAxisMap outValueAxisMap = null;
      // With no currency format, or no connected input axis map, outValueAxisMap stays null. None
      // of the instanceof branches match, so nothing changes.
      if (_currencyFormat != null) {
         //currency format is set, check if value axis map is connected.
         if (inputValueAxisMapSource.isConnected())
            outValueAxisMap = inputValueAxisMapSource.getSource().getAxisMap();
      }
   
      AxisLabelFormatEnum outputLabelFormat = null;
      
      //update the currency format from the axis map's format.
      if (outValueAxisMap instanceof ILinearAxisMapInfo) {
         // Every branch copies the input map's currency format into _currencyFormat. The object
         // itself is kept rather than replaced.
         _currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)outValueAxisMap).getCurrencyFormat());
      } else if (outValueAxisMap instanceof IBinnedAxisMapInfo) {
         _currencyFormat.updateCurrencyFormat(
                  ((IBinnedAxisMapInfo)outValueAxisMap).getCurrencyFormat());
      } else if (outValueAxisMap instanceof ILogAxisMapInfo) {
         _currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)outValueAxisMap).getCurrencyFormat());
      } else if (outValueAxisMap instanceof IDiscreteAxisMapInfo) {
         _currencyFormat.updateCurrencyFormat(
                  ((IDiscreteAxisMapInfo)outValueAxisMap).getCurrencyFormat());
      } 
   }  
   /**
    * Loads the class with the specified name.
    */
   static Class classForName(String name) {
      // The checked ClassNotFoundException becomes an Error, which the catch in
      // _updateValueAxisMap swallows, leaving the axis map cleared.
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
