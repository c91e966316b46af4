package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

/**
 * This class represents the visual representation of a time based axis.
 * <p>
 * The DateTimeAxis class aggregates the axle, tick marks, tick lines, labels, unit, text,
 * date/time style and cross sub-properties of the axis and lays the axis out in either
 * 2D or 3D.
 *
 * @see IDateTimeAxis
 *
 */
public class DateTimeAxis extends DateTimeAxisBase implements IDateTimeAxis, IAxis
{
   /**
    * Each getter returns the sub-property object held in the matching field. Settings changed
    * through that object act on this axis, which was passed to it as its parent when the field was
    * created.
    */
   public final synchronized IAxle getAxle()
   {
      return _axle;
   }

   public final synchronized IMajorTickMarks getMajorTickMarks()
   {
      return _majorTickMarks;
   }

   public final synchronized IMinorTickMarks getMinorTickMarks()
   {
      return _minorTickMarks;
   }

   public final synchronized IAxisLabels getLabels()
   {
      return _axisLabels;
   }

   public final synchronized IAxisUnit getUnit()
   {
      return _axisUnit;
   }

   public final synchronized IAxisText getText()
   {
      return _axisText;
   }

   public final synchronized IMajorTickLines getMajorTickLines()
   {
      return _majorTickLines;
   }

   public final synchronized IMinorTickLines getMinorTickLines()
   {
      return _minorTickLines;
   }

   public final synchronized IDateTimeStyle getDateTimeStyle()
   {
      return _dateTimeStyle;
   }

   public final synchronized IAxisCross getCross()
   {
      return _axisCross;
   }

   // constructors
   /**
    * Constructor
    */
   public DateTimeAxis()
   {
      this("DateTimeAxis");
   }

   /**
    * Constructor
    *
    * @param name Name of this time axis
    */
   public DateTimeAxis(String name)
   {
      super(name);
   }

   // public methods

   /**
    * Returns the OpenViz release information for this object.
    *
    * @return String containing information about the OpenViz build
    */
   public String getReleaseInfo()
   {
      // Returns the fixed revision string held in this class rather than a value computed at run
      // time.
      return version;
   }

   /**
    * Updates the visualization context.
    *  <p>
    *  A call to this method informs this node that the context has been updated.
    *
    * @param context Visualization context
    */
   public synchronized void contextUpdate(Context context)
   {
	   // This only marks the axis dirty, and the next layout or draw does the work. The flag stays
	   // set until a draw finishes performLayout without throwing.
	   contextDirty = true;
   }

   /**
    * Traverses the visualization scene for layout.
    *  <p>
    *  A call to this method causes this node to be laid out.
    *
    * @param context Visualization context
    */
   public synchronized TraverserResultEnum layout(Context context)
   {
      // A hidden axis drops its cached extents and is not laid out.
      if (!getVisible())
      {
	      _axisExtents = null;
      }
      else if (contextDirty || context.getViewport().getDirty() || needsUpdate())
      {
	      // This is the measuring pass. contextDirty is not cleared here, so the draw that follows
	      // still runs performLayout with measuring set to false.
	      try
	      {
	         // perform layout
	         performLayout(context, true);
         }
         catch (ComponentException exc)
         {
	         // Only ComponentException is caught here. Any other exception from performLayout
	         // propagates out of layout, unlike in drawComponent.
	         generateComponentExceptionEvent(exc);			
         }
      }   	
      
	  return TraverserResultEnum.NO_DEEPER;
   }

   /**
    * Traverses the component for rendering.
    * <p>
    * A call to this method causes this node to be drawn.
    *
    * @param context Visualization context
    */
   public synchronized void drawComponent(Context context)
   {
      // Apart from the dirty checks, a draw always lays the axis out again while autoLayout is on,
      // and whenever a size or origin attribute reports a change.
      if (contextDirty
         || needsUpdate()
         || _autoLayout.getValue()
         || context.getViewport().getDirty()
         || _xSize.getDirtyFlag() || _ySize.getDirtyFlag()
         || _xOrigin.getDirtyFlag() || _yOrigin.getDirtyFlag())
      {
         try
         {
            performLayout(context, false);
            // The flag is cleared only after a layout that did not throw, so a failed draw is
            // retried on the next draw.
            contextDirty = false;
         }
         catch (ComponentException compExc)
         {
            generateComponentExceptionEvent(compExc);			
         }
         catch (Throwable t)
         {
            // catch all internal exceptions
            ComponentException compExc = new ComponentException(this,
                  ExceptionTypeEnum.INTERNAL, InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION,
                  t.toString());
            // Any other Throwable, including Errors, is reported as an INTERNAL ComponentException
            // instead of propagating out of drawing.
            generateComponentExceptionEvent(compExc);			
         }
      }
	     	
   }

   /**
    * Gets the min and max extents values for the visualization context.
    *  <p>
    *
    * @return extents
    */
   public synchronized ArrayPointFloat3 getExtents()
   {
   	return _getExtents();
   }

   /**
    * Perform the layout on the DateTimeAxis.
    *
    * @param context Visualization context
    * @param measuring <code>true</code> if called from <code>layout</code>
    */
   void performLayout(Context context, boolean measuring)
   {
      // A hidden axis returns before any state is touched, so _measuring keeps its previous value.
      if (!getVisible())
      {
         return;
      }

		// set if measuring request
		_measuring = measuring;

		// determine the dimension
		determineDimension(context);

		// determine the actual axis based on the current axis mapping
		_actualAxis = domainAxisToWorkboxAxis(
				(AxisEnum) _axis.getValue());

      // verify axis - if 2D will verify workbox axis else only verify the axis type
      boolean invalidAxis = false;
      // In 2D the axis must resolve to workbox X or Y. In 3D only the type of the axis value is
      // checked.
      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
      {
         invalidAxis = ((_actualAxis != AxisEnum.X) && (_actualAxis != AxisEnum.Y));
      }
      else
      {
         invalidAxis = !(_axis.getValue() instanceof AxisEnum);
      }
		if (invalidAxis)
      {
         throwAxisException(93, _axis.getValue()
            .toString(), _axis.getName());
      }

		// check unsupported values and out of range values
		doSimpleRangeChecking();

      // do all the 2D versions here
      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {

           // The direction follows the resolved workbox axis, not the requested domain axis.
           if (_actualAxis == AxisEnum.X) {
                _direction.setValue(AxisDirectionEnum.X);
           } else {
                _direction.setValue(AxisDirectionEnum.Y);
           }

           // (xPlane and yPlane should always be (1,2))
           // always 2d - hard code lower order plane info
           _xPlane = 1;
           // 2D layout always uses plane numbers 1, 2 and 3 at level 0, whatever the plane
           // properties hold.
           _xTickLinePlane = 1;
           _yPlane = 2;
           _yTickLinePlane = 2;
           _zPlane = 3;
           _zTickLinePlane = 3;

           // level always be zero
           _planeLevel = 0;
           _tickLinePlaneLevel = 0;

           // no reference cross used
           _referencePlaneLevel = 0;
           // The reference cross is zeroed and marked UNSET rather than user-set. The steps below
           // depend on their order: the cross coordinates are evaluated before the first cross is
           // read, and the cross is set before the offsets from it are evaluated.
           _referenceCross.setValue(new Double(0), 
                  AttributeSourceModeEnum.UNSET);
           
           // evaluate all axis cross settings
           evaluateAxisCrossCoordinates();

           // set the cross from the first cross
           _cross.setValue(new Double(_getFirstCross()), 
                  _firstCross.getLocalSourceMode());

           // evaluate off from cross
           evaluateAxisCrossOffsets();

           // evaluate units and axis text coords
           evaluateAxisUnitTextCoordinates();
           
           // evaluate title
           evaluateMasterLabelCoordinates();
           
           // always use first and second flags for positions
                        
           // if x direction - x is x else y is x
           if (_direction.getValue() == AxisDirectionEnum.X) {
              // The first position runs along the axis and the second across it. For an X axis,
              // first maps to X and second to Y. Each copied value keeps the source mode of the
              // value it came from.
              _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), 
                     _unitFirstPosition.getLocalSourceMode());
              _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), 
                     _unitSecondPosition.getLocalSourceMode());
              _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), 
                     _textFirstPosition.getLocalSourceMode());
              _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), 
                     _textSecondPosition.getLocalSourceMode());
              _masterLabelXPosition.setValue(new Double(getMasterLabelFirstPosition()), 
                     _masterLabelFirstPosition.getLocalSourceMode());
              _masterLabelYPosition.setValue(new Double(getMasterLabelSecondPosition()), 
                     _masterLabelSecondPosition.getLocalSourceMode());

           } else {
              // For a Y axis the mapping is swapped: first goes to Y and second goes to X.
              _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), 
                     _unitFirstPosition.getLocalSourceMode());
              _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), 
                     _unitSecondPosition.getLocalSourceMode());
              _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), 
                     _textFirstPosition.getLocalSourceMode());
              _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), 
                     _textSecondPosition.getLocalSourceMode());
              _masterLabelYPosition.setValue(new Double(getMasterLabelFirstPosition()), 
                     _masterLabelFirstPosition.getLocalSourceMode());
              _masterLabelXPosition.setValue(new Double(getMasterLabelSecondPosition()), 
                     _masterLabelSecondPosition.getLocalSourceMode());
           }
      // do all the 3D versions here
      } else {
           // compute the 3D axis layout
           computeAxisLayout(context);
           // The master label is evaluated only after the 3D layout has been computed, and is then
           // converted to local coordinates.
           evaluateMasterLabelCoordinates();
           setMasterLabelLocalCoordinates();
      }

      // Both the 2D and 3D paths end here, so the date/time update runs after all positions are
      // set.
      updateDateTime(context);
      recoverUnitTextPosition();
   }

   /**
    * Return the <code>AxisElementEnum</code> which was picked in the last pick operation.
    * 
    * @param sgNode scene graph to be searched for picked element
    * @return element which was picked
    */
   public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode sgNode)
   {
      return _getPickedAxisElement(sgNode);
   }

   /**
    * Return the name of the element which was picked in the last pick operation.
    * 
    * @param sgNode scene graph to be searched for picked string
    * @param index integer argument passed on to the picked string lookup
    * @return name of the element which was picked
    */
   public synchronized String getPickedString(GeometrySceneNode sgNode, int index)
   {
      return _getPickedString(sgNode, index);
   }

   /**
    * Return the AxisElementEnum based of the last picked geometry
    * @param selectionList selection list to be searched
    * @return AxisElementEnum for the selectionList
    */
   public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList selectionList)
   {
      return _getSelectedAxisElement(selectionList);
   }

   /**
    * Returns the selection list for the specified 
    * <code>AxisElementEnum</code>.
    * 
    * @param selectedElement selected element
    * @return the selection list
    */
   public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum selectedElement)
   {
      return _getAxisElementSelectionList(selectedElement);
   }

   /**
    * Returns a String containing the name of the selected picked element from the input SelectionList.
    * 
    * @param selectionList selection list to be searched
    * @return the String containing name of the current picked value for this axis element
    */
   public synchronized String getSelectedString(ISelectionList selectionList)
   {
      return _getSelectedString(selectionList);
   }

   // Public methods: Property Reset Methods
   /**
    *
    * Reverts the specified DateTimeAxis property to its default value.
    * If <code>DateTimeAxisPropertyEnum.ALL</code> is specified, all DateTimeAxis
    * properties are reset.
    *<p>
    * @param pe specifies the properties to be reset
    */
   public synchronized void resetProperty(DateTimeAxisPropertyEnum pe)
   {
      // The parameter type already rules out every other class, so this rejects only null, with an
      // IllegalArgumentException.
      if (!(pe instanceof DateTimeAxisPropertyEnum))
         throw new IllegalArgumentException(
            "Invalid reset property enumerator specified as argument");

      // first map ALL to its actual enum value range
      boolean needUpdate = false;
      // A single property gives a one-element range. ALL expands to the range AXIS_MAP through
      // BILLBOARD_TEXT_SIZE_MODE, which is values 2 to 18.
      int startIdx = pe.getValue();
      int endIdx = pe.getValue();
      if (pe == DateTimeAxisPropertyEnum.ALL)
      {
         startIdx = DateTimeAxisPropertyEnum.AXIS_MAP.getValue();
         endIdx = DateTimeAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue();
      }

      // now call resetValue directly or an internal reset method for every property
      // that the enum represents that is not the ALL type
      int idx = 0;
      int baseIdx = DateTimeAxisPropertyEnum.AXIS_MAP.getValue();
      // Entry i belongs to the property whose enum value is baseIdx + i, so this order must track
      // DateTimeAxisPropertyEnum exactly. For example, JUSTIFICATION has value 7, giving index 7 -
      // 2 = 5, which is _justification. Slot 0 is null because AXIS_MAP is reset through _axisMap
      // instead.
      IAttribute[] attr = new IAttribute[] {
         null,
         _axisDimension,
         _axis,
         _axisScope,
         _dateTimeScale,
         _justification,
         _scaleResolution,
         _textMode,
         _colorMap,
         _plane,
         _tickLinePlane,
         _orientation,
         _autoLayout,
         _timeElementResolution,
         _minimumFontSize,
         _colorMapValue,
         _billboardTextSizeMode         
      };
         
      for (idx = startIdx; idx <= endIdx; idx ++) 
      {
         // will force update if any attribute being reset was set by the user
         if (attr[idx-baseIdx] != null)
         {
            // An update is sent only if some reset attribute had been set by the user. Resetting
            // AXIS_MAP always sends one.
            needUpdate = (needUpdate || 
               attr[idx-baseIdx].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attr[idx-baseIdx].resetValue();
         }
         else if (idx == DateTimeAxisPropertyEnum.AXIS_MAP.getValue())
         {
            needUpdate = true;
            _axisMap.setSource(null);
         }
      }
      
      // force update if needed
      if (needUpdate)
         sendUpdateNeeded();   	     
   }

   /**
    *
    * Reverts the specified axis property to its default value.
    * @param pe specifies the properties to be reset
    */
   public synchronized void resetProperty(AxisPropertyEnum pe)
   {
      // Plain axis properties are reset through the inherited resetProperties.
      this.resetProperties(pe);   	
   }

   // *** ALL THE PRIVATE DATA MEMBERS GO HERE ***

   // Copyright Notice
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   // OV Revision Control Information
   private static final String version = "OV241/40419";

   // **** FIELDS USED FOR INTERNAL BEAN MANAGEMENT *****

   // Property Instance Variables
   protected Axle _axle = new Axle(this);
   /**
    * Every sub-property object is built with this axis as its parent.
    */
   protected MajorTickMarks _majorTickMarks = new MajorTickMarks(this);
   protected MinorTickMarks _minorTickMarks = new MinorTickMarks(this);
   protected AxisLabels _axisLabels = new AxisLabels(this);
   protected AxisUnit _axisUnit = new AxisUnit(this);
   protected AxisText _axisText = new AxisText(this);
   protected MajorTickLines _majorTickLines = new MajorTickLines(this);
   protected MinorTickLines _minorTickLines = new MinorTickLines(this);
   protected DateTimeStyle _dateTimeStyle = new DateTimeStyle(this);
   protected AxisCross _axisCross = new AxisCross(this);

   // context dirty
   private boolean contextDirty = false;
}
