package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

/**
* This class is a component that is used to render a discrete axis. 
*/
public class DiscreteAxis  extends DiscreteAxisBase implements IDiscreteAxis, IAxis {
   static private final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
   static private final String releaseVersion = "OV241/40419";

   // The axis Axle part.
   protected Axle _axle = new Axle(this);
   
   // The major tick mark part.
   protected MajorTickMarks _majorTickMarks = new MajorTickMarks(this);
   
   // The minor tick mark part.
   protected MinorTickMarks _minorTickMarks = new MinorTickMarks(this);
   
   // The axis labels part.
   protected AxisLabels _axisLabels = new AxisLabels(this);

   // The discrete style part
   protected DiscreteStyle _discreteStyle;

   // The axis unit part.
   protected AxisUnit _axisUnit = new AxisUnit(this);
   
   // The axis text part.
   protected AxisText _axisText = new AxisText(this);

   // The major ticklines part.
   protected MajorTickLines _majorTickLines = new MajorTickLines(this);
   
   // The minor ticklines part.
   protected MinorTickLines _minorTickLines = new MinorTickLines(this);
   
   // The axis cross part.
   protected AxisCross _axisCross;

   // The hierarchical style part
   protected HierarchicalStyle _hierarchicalStyle;

   public final synchronized IAxle getAxle() {
      return _axle;
   }
   
   public final synchronized IMajorTickMarks getMajorTickMarks() {
      return _majorTickMarks;
   }
   
   public final synchronized IMinorTickMarks getMinorTickMarks() {
      return _minorTickMarks;
   }
   
   public final synchronized IAxisLabels getLabels() {
      return _axisLabels;
   }
   
   public final synchronized IAxisUnit getUnit() {
      return _axisUnit;
   }
   
   public final synchronized IAxisText getText() {
      return _axisText;
   }
   
   public final synchronized IMajorTickLines getMajorTickLines() {
      return _majorTickLines;
   }
   
   public final synchronized IMinorTickLines getMinorTickLines() {
      return _minorTickLines;
   }
   
   public final synchronized IDiscreteStyle getDiscreteStyle() {
      return _discreteStyle;
   }
   
   public final synchronized IAxisCross getCross() {
      return _axisCross;
   }
   
   public final synchronized IHierarchicalStyle getHierarchicalStyle() {
      return _hierarchicalStyle;
   }
   
   // Set when the context changed; forces the next layout and draw to recompute.
   private boolean needsRedraw;
   
   /**
   * Creates an instance of <I>DiscreteAxis</I>.
   */
   public DiscreteAxis() {
      this("DiscreteAxis");
   }
   
   /**
   * Creates an instance of <I>DiscreteAxis</I> with a user defined name.
   *
   * @param name
   *    Name associated with the object.
   */
   public DiscreteAxis(String name) {
      super(name);
      _discreteStyle = new DiscreteStyle(this);
      _axisCross = new AxisCross(this);
      _hierarchicalStyle = new HierarchicalStyle(this);
      needsRedraw = false;
   }

   /**
   * Gets the package release version information
   * @return the version information for this package
   */
   public String getReleaseInfo() {
      return releaseVersion;
   }

   /**
    * Only flags the change; the recomputation is deferred to the next layout or draw.
    */
   public synchronized void contextUpdate(Context ctx) {
      needsRedraw = true;
   }
   
   /**
    * Layout runs as a measuring pass. It never clears needsRedraw, so the following draw still
    * regenerates geometry after a context change.
    */
   public synchronized TraverserResultEnum layout(Context ctx) {
      if (getVisible() == false) {
         // A hidden axis reports no extents and is neither measured nor drawn.
         _axisExtents = null;
      } else if (needsRedraw || ctx.getViewport().getDirty() || needsUpdate()) {     
         try {
            computeLayout(ctx, true); // call the low level layout routine
         }
         catch (ComponentException e) {
            this.generateComponentExceptionEvent(e);
         }
      }
      // Always NO_DEEPER: the axis builds its own geometry and the traverser must not descend into
      // it.
      return(TraverserResultEnum.NO_DEEPER);
   }
   
   public synchronized void drawComponent(Context ctx) {
      // If the axis has been marked dirty or the viewport has been marked dirty
      // then regenerate the axis graphics and add the appropriate branches
      // to the scene graph to produce the axis geometry
      if (needsRedraw || needsUpdate() || _autoLayout.getValue() ||
          ctx.getViewport().getDirty() ||
          _xSize.getDirtyFlag() || _ySize.getDirtyFlag() ||
          _xOrigin.getDirtyFlag() || _yOrigin.getDirtyFlag()
         ) {

         try {
            computeLayout(ctx, false); // call the low level layout routine
            // Cleared only after a successful layout, so a failed draw is retried on the next
            // traversal.
            needsRedraw = false;
         }
         catch (ComponentException e) {
            this.generateComponentExceptionEvent(e);
         }
         catch (Throwable e) {
            this.generateComponentExceptionEvent(new ComponentException
                  (this,ExceptionTypeEnum.INTERNAL,InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, e.toString()));
         }
      } 
   }
   /*
   * Get the label level given the level index.
   */
   AxisLabelsLevel getLabelsLevel(int level) {
      // Level lookup is delegated to the hierarchical style part.
      return _hierarchicalStyle.getLabelsLevel(level);
   }

   /*
   * Query the label level existance given the level index.
   */
   boolean hasLabelsLevel(int level) {
      return _hierarchicalStyle.labelsLevelExists(level);
   }
   
   /**
   * Get the axis extents in world coordinates. 
   * This will reflect the most recent calculation of the axis extents.
   *
   * @return The current axis extents.
   * See interface for related property {@link IAxis}.
   *
   */
   public synchronized ArrayPointFloat3 getExtents() {
      // Returns the result of the latest layout; while hidden, layout clears the underlying
      // extents.
      return _getExtents();
   }

   //' computeLayout computes the discrete axis layout in the current display context.
   //'
   //' On entry
   //'     ctx               the current display context.
   //'     measuring         the current operation is a measurement
   //'
   void computeLayout(Context ctx, boolean measuring) {
      if (getVisible() == false) {
         return;
      }
      
      // Set before any layout step so later steps can tell a measurement from a real draw.
      _measuring = measuring;
      
      //Determine the layout dimension.
      determineDimension(ctx);
      
      // Convert from the user axis property to the actual axis property. 
      _actualAxis = domainAxisToWorkboxAxis((AxisEnum)_axis.getValue());
      // In 2-D the mapped workbox axis must be X or Y. In 3-D only the type of the user value is
      // checked.
      boolean badAxis = false;
      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
         badAxis = (_actualAxis != AxisEnum.X) && (_actualAxis != AxisEnum.Y);
      } else {
         badAxis = (_axis.getValue() instanceof AxisEnum) == false;
      }
      if (badAxis) {
         throwAxisException(93, _axis.getValue().toString(), _axis.getName());
      }

      // Runs only once the axis value has passed the check above.
      doSimpleRangeChecking();

      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
      
         // Setup directions.
         if (_actualAxis == AxisEnum.X) {
            _direction.setValue(AxisDirectionEnum.X);
         } else {
            _direction.setValue(AxisDirectionEnum.Y);
         }
      
         // Setup the planes.
         _xPlane = 1;
         _xTickLinePlane = 1;
         _yPlane = 2;
         _yTickLinePlane = 2;
         _zPlane = 3;
         _zTickLinePlane = 3;
         _planeLevel = 0;
         _tickLinePlaneLevel = 0;
         _referencePlaneLevel = 0;

         // Setup the reference cross value.
         _referenceCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
         
         // Calculate the axis cross values.
         evaluateAxisCrossCoordinates();
      
         // Setup the cross point.
         Double firstCross = new Double(_getFirstCross());
         
         // The source mode is carried over so a user-set first cross stays marked as user-set on
         // _cross.
         _cross.setValue(firstCross, _firstCross.getLocalSourceMode());
         
         // Calculate the axis cross offset coordinates.
         evaluateAxisCrossOffsets();
      
         // Setup the axis unit and text default positions.
         evaluateAxisUnitTextCoordinates();
      
         // This is used to determine which of the preset calculated positions in the 2-D case to use (X or Y values).
         if (_direction.getValue() == AxisDirectionEnum.X) {
            // Setup axis direction X.
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
            _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());
         } else {
            // Setup axis direction Y.
            _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
            _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
            _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
            _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());         
         }
      } else { // 3-D
      
         // Establish the correct axis plane and location for cross calculation for the specified
         // Axis orientation (or plane) and location (or plane level).
         computeAxisLayout(ctx);
      }
      
      // Builds geometry from the layout computed above, so it must come after both the 2-D and 3-D
      // branches.
      updateDiscrete(ctx);
      
      // Runs last, after updateDiscrete has used the temporary unit and text positions.
      recoverUnitTextPosition();
   }

   //' getPickedAxisElement returns a picked axis element.
   //'
   //' On entry
   //'    picked              The picked geometry scene node.
   //'
   //' On exit
   //'     (return)           The type of axis element that was picked.
   //'
   public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode picked) {
      return _getPickedAxisElement(picked);
   }

   //' getSelectedAxisElement returns a selected axis element.
   //'
   //' On entry
   //'    slist               The ISelectionList instance that describes the scene path of the selected node.
   //'
   //' On exit
   //'     (return)           The type of axis element that was selected.
   //'
   public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList slist) {
      return _getSelectedAxisElement(slist);
   }

   //' getAxisElementSelectionList generates an ISelectionList which describes the scene path to an axis element.
   //'
   //' On entry
   //'    et               The type, or element, of the axis for which the ISelectionList is sought.
   //'
   //' On exit
   //'     (return)           The ISelectionList instance describing the selection or null.
   //'
   public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum et) {
      return _getAxisElementSelectionList(et);
   }

   //' getSelectedString returns the string associated with the selected cell.
   //'
   //' On entry
   //'    slist               The ISelectionList instance that describes a selected cell.
   //'
   //' On exit
   //'     (return)           The string associated the selected cell of this axis instance or null.
   //'
   public synchronized String getSelectedString(ISelectionList slist) {
      return _getSelectedString(slist);
   }

   //' getPickedString returns the string associated with the picked cell.
   //'
   //' On entry
   //'    picked              The picked geometry scene node.
   //'    cell                The picked cell index.
   //'
   //' On exit
   //'     (return)           The string associated the picked cell of this picked axis instance or null.
   //'
   public synchronized String getPickedString(GeometrySceneNode picked, int cell) {
      return _getPickedString(picked, cell);
   }

   /**
   * Returns the tree node index value associated with the picked geometry scene node and cell.
   * Only applicable to hierarchical axes.
   *
   * @param picked
   *          The GeometrySceneNode of a potential label for this axis.
   * @param cell
   *          The cell index associated with the geometry.
   *
   * @return The picked tree node index or -1 if the node and cell are not associated with a tree node label.
   */
   public synchronized int getPickedTreeNodeIndex(GeometrySceneNode picked, int cell) {
   	int treeNodeIndex = -1;
   	
   	// Tree node indices exist only on hierarchical axes; flat axes always get -1.
   	if (_hierarchicalScale == false) {
   		return treeNodeIndex;
   	}
   	
      // Nodes are matched by identity. A _labelData entry matches on both its geometry index and
      // its cell index.
      for (int labelIter = 0; labelIter < _axisLabelGeom.size(); labelIter++) {
         GeometrySceneNode node = (GeometrySceneNode)(_axisLabelGeom.elementAt(labelIter));
         if (picked == node) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getCellIndex() == cell) {
      				return _labelData[ldIter].getNodeIndex();
      			}
      		}
      		// The first node that matches ends the search, even if no cell matched, so the
      		// bounding box lists are not searched for that node.
      		return treeNodeIndex;
         }
      }
   	
      // Bounding box geometry uses the same geometry index space as label geometry, so the same
      // _labelData entries resolve picks on a label's box.
      for (int labelIter = 0; labelIter < _labelBoundingBoxesGeom.size(); labelIter++) {
         GeometrySceneNode node = (GeometrySceneNode)(_labelBoundingBoxesGeom.elementAt(labelIter));
         if (picked == node) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getCellIndex() == cell) {
      				return _labelData[ldIter].getNodeIndex();
      			}
      		}
      		return treeNodeIndex;
         }
      }
   	
   	return treeNodeIndex;
   }

   /**
   * Returns the bin index value associated with the picked geometry scene node and cell.
   * Only applicable to non-hierarchical axes.
   *
   * @param picked
   *          The GeometrySceneNode of a potential label for this axis.
   * @param cell
   *          The cell index associated with the geometry.
   *
   * @return The picked bin index or -1 if the node and cell are not associated with a bin label.
   */
   public synchronized int getPickedBinIndex(GeometrySceneNode picked, int cell) {
   	int binIndex = -1;
   	
   	// Bin indices exist only on non-hierarchical axes.
   	if (_hierarchicalScale == true) {
   		return binIndex;
   	}
   	
      // Only label geometry is searched here; bounding box geometry is not.
      for (int labelIter = 0; labelIter < _axisLabelGeom.size(); labelIter++) {
         GeometrySceneNode node = (GeometrySceneNode)(_axisLabelGeom.elementAt(labelIter));
         if (picked == node) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getCellIndex() == cell) {
      				return _labelData[ldIter].getBinIndex();
      			}
      		}
      		return binIndex;
         }
      }
   	
   	return binIndex;
   }

   /**
   * Returns the tree node index value associated with the selected cell.
   * Only applicable to hierarchical axes.
   *
   * @param slist
   *          The selected nodes and cells associated with this axis.
   *
   * @return The selected tree node index or -1 if the node and cell are not associated with a tree node label.
   */
   public synchronized int getSelectedTreeNodeIndex(ISelectionList slist) {
   	int treeNodeIndex = -1;
   	
   	if (_hierarchicalScale == false) {
   		return treeNodeIndex;
   	}
   		
      // A null slist throws NullPointerException here. Each path node contributes only cell 0 of
      // cell set 0, and the first node giving an index other than -1 wins.
      int npath = slist.getNumberSelectedSceneNodes();
      if (npath > 0) {
         for (int pathIter = 0; pathIter < npath; pathIter++) { 
            ISelectedSceneNode ssn = slist.getSelectedSceneNode(pathIter);
            if (ssn != null) {
               ISceneNode node = ssn.getSceneNode();
               if (node != null) {
                  if (node instanceof GeometrySceneNode) {
                     GeometrySceneNode gnode = (GeometrySceneNode)node;
                     ISelectedCellSet scs = ssn.getSelectedCellSet(0);
                     if (scs != null) {
                        int cell = scs.getSelectedCell(0);

                        treeNodeIndex = getPickedTreeNodeIndex(gnode, cell);
				    					
			               if (treeNodeIndex != -1) {
			                  break;
			               }
                     }
                  }
               }
            }
         }
      }
   	
   	return treeNodeIndex;
   }

   /**
   * Returns the bin index value associated with the selected cell.
   * Only applicable to non-hierarchical axes.
   *
   * @param slist
   *          The selected nodes and cells associated with this axis.
   *
   * @return The selected bin index or -1 if the node and cell are not associated with a bin label.
   */
   public synchronized int getSelectedBinIndex(ISelectionList slist) {
   	int binIndex = -1;

   	if (_hierarchicalScale == true) {
   		return binIndex;
   	}
   		
      // Same walk as getSelectedTreeNodeIndex: only the first cell of the first cell set per node,
      // and the first hit wins.
      int npath = slist.getNumberSelectedSceneNodes();
      if (npath > 0) {
         for (int pathIter = 0; pathIter < npath; pathIter++) { 
            ISelectedSceneNode ssn = slist.getSelectedSceneNode(pathIter);
            if (ssn != null) {
               ISceneNode node = ssn.getSceneNode();
               if (node != null) {
                  if (node instanceof GeometrySceneNode) {
                     GeometrySceneNode gnode = (GeometrySceneNode)node;
                     ISelectedCellSet scs = ssn.getSelectedCellSet(0);
                     if (scs != null) {
                        int cell = scs.getSelectedCell(0);

                        binIndex = getPickedBinIndex(gnode, cell);
				    					
			               if (binIndex != -1) {
			                  break;
			               }
                     }
                  }
               }
            }
         }
      }
   	
   	return binIndex;
   }

   /**
   * Returns an ISelectionList that selects a tree node label.
   * Only applicable to hierarchical axes.
   *
   * @param treeNodeIndex
   *          The tree node index of interest.
   *
   * @return An ISelectionList that selects the tree node label or null if the treeNodeIndex of not associated with a tree node.
   */
   public synchronized ISelectionList getTreeNodeIndexSelectionList(int treeNodeIndex) {
   	ISelectionList list = null;

   	if (_hierarchicalScale == false) {
   		return list;
   	}

      // Null nodes are skipped. The first label carrying the tree node index yields a one-cell
      // list in cell set 0.
      for (int labelIter = 0; labelIter < _axisLabelGeom.size(); labelIter++) {
         ISceneNode node = (ISceneNode)(_axisLabelGeom.elementAt(labelIter));
         if (node != null) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getNodeIndex() == treeNodeIndex) {
    				   list = new SelectionList();
    				   list.addCell(node, 0, _labelData[ldIter].getCellIndex());
    				   return list;
      			}
      		}
         }
      }
   	
      // Searched only when no label geometry carries the index.
      for (int labelIter = 0; labelIter < _labelBoundingBoxesGeom.size(); labelIter++) {
         ISceneNode node = (ISceneNode)(_labelBoundingBoxesGeom.elementAt(labelIter));
         if (node != null) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getNodeIndex() == treeNodeIndex) {
    				   list = new SelectionList();
    				   list.addCell(node, 0, _labelData[ldIter].getCellIndex());
    				   return list;
      			}
      		}
         }      	
      }
   	
   	return list;
   }

   /**
   * Returns an ISelectionList that selects a bin label.
   * Only applicable to non-hierarchical axes.
   *
   * @param binIndex
   *          The bin index of interest.
   *
   * @return An ISelectionList that selects the bin label or null if the binIndex of not associated with a bin.
   */
   public synchronized ISelectionList getBinIndexSelectionList(int binIndex) {
   	ISelectionList list = null;

   	if (_hierarchicalScale == true) {
   		return list;
   	}

      // Only label geometry is searched. A bin index with no label returns null.
      for (int labelIter = 0; labelIter < _axisLabelGeom.size(); labelIter++) {
         ISceneNode node = (ISceneNode)(_axisLabelGeom.elementAt(labelIter));
         if (node != null) {
      		for (int ldIter = 0; ldIter < _labelDataCount; ldIter++) {
      			if (_labelData[ldIter].getCellLevel() == labelIter  && _labelData[ldIter].getBinIndex() == binIndex) {
    				   list = new SelectionList();
    				   list.addCell(node, 0, _labelData[ldIter].getCellIndex());
    				   return list;
      			}
      		}
         }
      }
   	
   	return list;
   }

   /**
   * Resets the value of the specified property to its default state
   * or the host assigned value.
   *
   * @param property
   *      The property identifier.
   */
   public synchronized void resetProperty(DiscreteAxisPropertyEnum property) {
      // A null argument fails this instanceof test, so null is rejected with
      // IllegalArgumentException before any attribute is touched.
      if (property instanceof DiscreteAxisPropertyEnum == false) {
         throw new IllegalArgumentException
               ("Invalid reset property enumerator specified as argument");
      }

      // For ALL the range spans the first and last enum values; otherwise both ends are the
      // requested property.
      int first = (property == DiscreteAxisPropertyEnum.ALL)
                  ? DiscreteAxisPropertyEnum.AXIS_MAP.getValue() // First enum value.
                  : property.getValue();

      int last = (property == DiscreteAxisPropertyEnum.ALL)
                  ? DiscreteAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() // Last enum value.
                  : property.getValue();
      
      // Create a parallel map of the attributes.
      int firstIndex = DiscreteAxisPropertyEnum.AXIS_MAP.getValue();
      boolean needUpdate = false;
      // This array is indexed by enum value minus AXIS_MAP's value, so it must list attributes in
      // exactly the enum order from AXIS_MAP through BILLBOARD_TEXT_SIZE_MODE, assuming contiguous
      // values. A property whose value is AXIS_MAP + 2 lands on slot 2, _axis. The AXIS_MAP slot
      // is null because the map is cleared through its source, not reset like an attribute.
      IAttribute[] attributes = new IAttribute[]{ null, // AXIS_MAP
                                                  _axisDimension,
                                                  _axis,
                                                  _axisScope,
                                                  _justification,
                                                  _scaleResolution,
                                                  _textMode,
                                                  _colorMap,
                                                  _colorMapValue,
                                                  _plane,
                                                  _tickLinePlane,
                                                  _orientation,
                                                  _autoLayout,
                                                  _minimumFontSize,
                                                  _billboardTextSizeMode,
                                               };

      // ALL walks every slot; any other property makes first equal last, so exactly one slot is
      // reset.
      for (int iterator = first; iterator <= last; iterator++) {
         if (attributes[iterator - firstIndex] != null) {
            // A reset only triggers an update when the value was set by the user or the axis map
            // was cleared. Once needUpdate is true the source mode is no longer read, but
            // resetValue still runs for every remaining slot.
            needUpdate = needUpdate ||
                         attributes[iterator - firstIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
            attributes[iterator - firstIndex].resetValue();

         } else if (iterator == DiscreteAxisPropertyEnum.AXIS_MAP.getValue()) {
            needUpdate = true;
            _axisMap.setSource(null);
         }
      }

      if (needUpdate) {
         sendUpdateNeeded();
      }
   }

   /**
   * Resets the value of the specified property to its default state
   * or the host assigned value.
   *
   * @param property
   *      The property identifier.
   */
   public synchronized void resetProperty(AxisPropertyEnum property) {
      // Axis-level properties are reset through the shared base class path.
      this.resetProperties(property);
   }
}
