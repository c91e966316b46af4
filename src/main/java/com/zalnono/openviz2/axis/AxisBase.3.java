package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;

/**
 * Abstract base for axis components. It holds the shared axis attributes; each setter stores its
 * value and calls sendUpdateNeeded so the scene node is rebuilt on the next update.
 */
public abstract class AxisBase extends ComponentSceneNode implements
		IContextDispatched, IAxisComponent {

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	protected ArrayPointFloat3 _axisExtents;
	protected AttributeEnum _textMode;
	protected AttributeEnum _billboardTextSizeMode;
	protected AttributeEnum _justification;
	protected AttributeEnum _scaleResolution;
	protected AttributeEnum _axisDimension;
	protected AttributeDataMap _colorMap;
	protected AttributeEnum _colorMapValue;
	protected AttributeEnum _axis;
	protected AttributeEnum _axisScope;
	protected AttributeBoolean _autoLayout;
	protected AttributeNumber _minimumFontSize;
	protected AttributeNumber _firstCross;
	protected AttributeNumber _secondCross;
	protected AttributeObject _firstCrossPosition;
	protected AttributeObject _secondCrossPosition;
	protected AttributeEnum _firstCrossPositionUnits;
	protected AttributeEnum _secondCrossPositionUnits;
	protected AttributeNumber _parallelCrossOffset;
	protected AttributeNumber _perpendicularCrossOffset;
	protected AttributeEnum _parallelCrossOffsetUnits;
	protected AttributeEnum _perpendicularCrossOffsetUnits;
	protected AttributeEnum _parallelCrossOffsetModifier;
	protected AttributeEnum _perpendicularCrossOffsetModifier;
	protected AttributeEnum _plane;
	protected AttributeEnum _orientation;
	protected AttributeEnum _tickLinePlane;
	protected AttributeColor _axleColor;
	protected AttributeEnum _axleColorStyle;
	protected AttributeNumber _axleStyle;
	protected AttributeNumber _axleWidth;
	protected AttributeEnum _axleElement;

	  /**
	   *   A handler for Context updates.  This method will be called by
	   *   the framework during the update phase.
	   *
	   *   @see com.zalnono.openviz2.fw.base.IContextDispatched
	   *
	   *   @param current     The current context
	   *   @see com.zalnono.openviz2.viewer.Context
	   */
	  public  synchronized void contextUpdate
	      (Context current) {
	      // Default - do nothing
	  }


	// Cached Class objects
	static Class bigDecimalClass;
	static Class dateClass;
	static Class axisClass;
	static Class cachedClass;

	 public final synchronized AxisEnum getAxis() {
		return (AxisEnum) _axis.getValue();
	}

	 /**
	  * Skips only when the value is the same enum instance and is already set locally by the user.
	  * An equal value that came from anywhere else is still written, and an update is sent.
	  */
	 public final synchronized void setAxis(AxisEnum value) {
		if (getAxis() == value &&
				_axis.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_axis.setValue(value);
		sendUpdateNeeded();
	}
	
	 public final synchronized AxisScopeEnum getAxisScope() {
		return (AxisScopeEnum) _axisScope.getValue();
	}

	 public final synchronized void setAxisScope(AxisScopeEnum value) {
		  if (getAxisScope() == value &&
			      _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			       return;
			    _axisScope.setValue(value);
			    sendUpdateNeeded();
	}

	 public final synchronized boolean getAutoLayout() {
		return _autoLayout.getValue();
	}

	 /**
	  * The boolean is boxed because the attribute stores an object.
	  */
	 public final synchronized void setAutoLayout(boolean value) {
		    if (getAutoLayout() == value &&
				_autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_autoLayout.setValue(new Boolean(value));
		sendUpdateNeeded();
	}

	 public final synchronized IDataMapSource getColorMap() {
		return _colorMap.getValue();
	}
	
	/**
	 * Resolves the color map source to its data map. Returns null when no source is attached.
	 */
	protected IDataMap _getColorMap()
	{
        IDataMapSource dataMapSource = _colorMap.getValue();
        
        if(dataMapSource == null)
           return null;
           
        return dataMapSource.getDataMap();
        
    }

	 /**
	  * There is no equality check, so every call stores the source and sends an update, even when
	  * the source is the same one.
	  */
	 public final synchronized void setColorMap(IDataMapSource value) {
		_colorMap.setValue(value);
		sendUpdateNeeded();

	}

	final AxisColorMapValueEnum getColorMapValue2() {
		return (AxisColorMapValueEnum) _colorMapValue.getValue();
	}

	/**
	 * Package-private variant with the same skip rule as the public setters.
	 */
	final void setColorMapValue2(AxisColorMapValueEnum value) {
		if (getColorMapValue2() == value
				&& _colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_colorMapValue.setValue(value);
		sendUpdateNeeded();
	}


	/**
	   *  Returns the text mode for all axis labels.
	   *  <blockquote>
	   *  <hr><blockquote><dl>
	   *  <dt><b>See Also:</b>
	   *  <code>setTextMode</code></dl></blockquote><hr></blockquote>
	   *  @return the text mode for all axis labels
	   */
	   public final synchronized TextModeEnum getTextMode() {
	          return  (TextModeEnum) _textMode.getValue();
	}

	  /**
	   *  Specifies the text mode for all axis labels.
	   *  <blockquote>
	   *  <hr><blockquote><dl>
	   *  <dt><b>See Also:</b>
	   *  <code>getTextMode</code></dl></blockquote><hr></blockquote>
	   *  @param value the text mode for all axis labels
	   */
	   public final synchronized void setTextMode(TextModeEnum value) {
	      if (getTextMode() == value &&
		   _textMode.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		       return;

	      _textMode.setValue(value);
	      sendUpdateNeeded();
	   }

	   
       public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
       {
              return  (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
      }
      
       public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value)
       {
          if (getBillboardTextSizeMode() == value &&
			 _billboardTextSizeMode.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		       return;
		       
          _billboardTextSizeMode.setValue(value);
          sendUpdateNeeded();
      }

       public final synchronized AxisJustificationEnum getJustification() {
              return  (AxisJustificationEnum)_justification.getValue();
      }

       public final synchronized void setJustification(AxisJustificationEnum value)
       {
          if (getJustification() == value &&
			 _justification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
           
          _justification.setValue(value);
          sendUpdateNeeded();
      }
       public final synchronized AxisScaleResolutionEnum getScaleResolution()
       {
          return  (AxisScaleResolutionEnum)_scaleResolution.getValue();
      }
      
       public final synchronized void setScaleResolution(AxisScaleResolutionEnum value)
       {
          if (getScaleResolution() == value &&
               _scaleResolution.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
               return;
               
          _scaleResolution.setValue(value);
          sendUpdateNeeded();
      }
     
    /**
     *   Returns a <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *   
     *   <blockquote>
     *   <hr><blockquote><dl>
     *   <dt><b>See Also:</b>
     *   <code>setAxisDimension</code></dl></blockquote><hr></blockquote>
     *   
     *   @return an <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *   
     */
     public final synchronized AxisDimensionEnum getAxisDimension()
     {
            return  (AxisDimensionEnum)_axisDimension.getValue();
    }
    
    /**
     *   Specifies an <code>AxisDimensionEnum</code> value indicating the dimension of the axis. 
     * 
     *   <blockquote>
     *   <hr><blockquote><dl>
     *   <dt><b>See Also:</b>
     *   <code>getAxisDimension</code></dl></blockquote><hr></blockquote>
     *   
     *   @param value   <code>AxisDimensionEnum</code> value indicating the dimension of the axis. 
     *   
     */
     public final synchronized void setAxisDimension(AxisDimensionEnum value)
     {
        if (getAxisDimension() == value &&
			 _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
           
        _axisDimension.setValue(value);
        sendUpdateNeeded();

      
    }

	  /**
	   *  Returns a scalar double value indicating the minimum font size for auto font sizing in billboarded text,
	   *  or NaN when none is set.
	   *  <blockquote>
	   *  <hr><blockquote><dl>
	   *  <dt><b>See Also:</b>
	   *  <code>setMinimumFontSize</code></dl></blockquote><hr></blockquote>
	   *  <dt><b>Returns:</b>
	   *  </dt>  a scalar double value indicating the minimum font size for auto font sizing in billboarded text
	   */
	   public final synchronized double getMinimumFontSize(){
	          // An unset attribute reads as NaN rather than failing. Callers must test with
	          // Double.isNaN, because NaN == NaN is false.
	          if (_minimumFontSize.getValue() != null) {
          		return _minimumFontSize.getValue().doubleValue();
          	}
          	else {
        		return Double.NaN;            
          	}
	   }

	   
	  /**
	   *  Specifies a scalar double value indicating the minimum font size for auto font sizing in billboarded text.
	   *  <blockquote>
	   *  <hr><blockquote><dl>
	   *  <dt><b>See Also:</b>
	   *  <code>getMinimumFontSize</code></dl></blockquote><hr></blockquote>
	   *  @param value a  scalar double value indicating the minimum font size for auto font sizing in billboarded text.
	   */
	   public final synchronized void setMinimumFontSize(double value)
	   {
		      // If the stored value is unset or NaN, the comparison is always false. The value is
		      // then always written and an update sent, including when NaN is passed again.
		      if (getMinimumFontSize() == value &&
			   _minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			       return;

		      _minimumFontSize.setValue(new Double(value));
		      sendUpdateNeeded();
	   }

	   /**
	    * Returns null when no extents have been assigned.
	    */
	   protected final ArrayPointFloat3 _getExtents()
	   {
		      if (_axisExtents == null) {
		         return null;
		      }
		      return _axisExtents.clonePointFloat3();
	   }

		/**
		 *  Returns the first cross value, or NaN when none is set.
		 *	@return the first cross value
		 */
	   protected double _getFirstCross()
	   {
	   	  if ( _firstCross.getValue() != null) {
          		return _firstCross.getValue().doubleValue();
	   	  } else {
	   	  	  return Double.NaN;
	   	  }
	   }

	   final Object getFirstCrossPosition() {
	          return _firstCrossPosition.getValue();
	   }
	   
	   
	   // A null value puts the position back to unset
	   final void setFirstCrossPosition(Object value) {
		   // A null value clears the position back to UNSET. If it was already UNSET, it is
		   // rewritten as UNSET and the method returns without an update. Otherwise the clear
		   // triggers an update.
		   if (value == null) {
			  if (_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {  
		   			_firstCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
		   			return;
			  } else {
			  		_firstCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
			  }
			}
			else if (getFirstCrossPosition() == value &&
				  	  _firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   	  return;
			else {
				_firstCrossPosition.setValue(value);
			}
		  
		   	sendUpdateNeeded();
		}

	
	   final Object getSecondCrossPosition() {
	          return _secondCrossPosition.getValue();
	   }

	 // A null value puts the position back to unset
	 final void setSecondCrossPosition(Object value) {
            // Same null handling as setFirstCrossPosition: clearing an already unset position
            // sends no update.
            if (value == null) { 
				if (_secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
					_secondCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
					return;
				} else {
					_secondCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
				}
			} else if (getSecondCrossPosition() == value &&
						_secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
						return;
			else {
				_secondCrossPosition.setValue(value);
			}
	        sendUpdateNeeded();
	   	}


	   final AxisCoordinateUnitsEnum getFirstCrossPositionUnits() {
	          return (AxisCoordinateUnitsEnum) _firstCrossPositionUnits.getValue();
	   }
	
	   final void setFirstCrossPositionUnits(AxisCoordinateUnitsEnum value) {
	         if (getFirstCrossPositionUnits() == value &&
			  	  _firstCrossPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   return;
		   _firstCrossPositionUnits.setValue(value);
		   sendUpdateNeeded();
		}

	   final AxisCoordinateUnitsEnum getSecondCrossPositionUnits() {
	          return (AxisCoordinateUnitsEnum) _secondCrossPositionUnits.getValue();
	   }

	   final void setSecondCrossPositionUnits(AxisCoordinateUnitsEnum value) {
	         if (getSecondCrossPositionUnits() == value &&
				  _secondCrossPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   return;
		   _secondCrossPositionUnits.setValue(value);
		   sendUpdateNeeded();
		}

	   /**
	    * Reads as NaN when unset, like the other numeric getters.
	    */
	   final double getParallelCrossOffset() {
		    if ( _parallelCrossOffset.getValue() != null) {
          		return _parallelCrossOffset.getValue().doubleValue();
	   	   } else {
	   	  	  return Double.NaN;
	   	   } 
	   }

	   final void setParallelCrossOffset(double value) {
	         // An unset offset reads as NaN, so the first real value always passes this check.
	         if (getParallelCrossOffset() == value &&
				  _parallelCrossOffset.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   return;
		   _parallelCrossOffset.setValue(new Double(value));
		   sendUpdateNeeded();
		}

	   final double getPerpendicularCrossOffset() {
		    if ( _perpendicularCrossOffset.getValue() != null) {
          		return _perpendicularCrossOffset.getValue().doubleValue();
	   	   } else {
	   	  	  return Double.NaN;
	   	   } 
	   } 

	   final void setPerpendicularCrossOffset(double value) {
	         if (getPerpendicularCrossOffset() == value &&
				  _perpendicularCrossOffset.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   return;
		   _perpendicularCrossOffset.setValue(new Double(value));
		   sendUpdateNeeded();
		}

	   final AxisOffsetUnitsEnum getParallelCrossOffsetUnits() {
	          return (AxisOffsetUnitsEnum) _parallelCrossOffsetUnits.getValue();
	   }

	   final void setParallelCrossOffsetUnits(AxisOffsetUnitsEnum value) {
	      // The parameter is already typed as AxisOffsetUnitsEnum, so this test fails only for
	      // null. Passing null throws IllegalArgumentException instead of storing null.
	      if (!(value instanceof AxisOffsetUnitsEnum)) {
	   	 	throw new IllegalArgumentException("Invalid parallel cross offset units specified as argument");
	   	  }
	  	  if (getParallelCrossOffsetUnits() == value &&
				  _parallelCrossOffsetUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				   return;
		   _parallelCrossOffsetUnits.setValue(value);
		   sendUpdateNeeded();
		}
	   final AxisOffsetUnitsEnum getPerpendicularCrossOffsetUnits() {
	          return (AxisOffsetUnitsEnum) _perpendicularCrossOffsetUnits.getValue();
	   }

   	   final void setPerpendicularCrossOffsetUnits(AxisOffsetUnitsEnum value) {
   	      // True only for null. A null argument throws rather than being stored.
   	      if (!(value instanceof AxisOffsetUnitsEnum)) {
   	   	 	throw new IllegalArgumentException("Invalid perpendicular cross offset units specified as argument");
   	   	  }
	   	 if (getPerpendicularCrossOffsetUnits() == value &&
					  _perpendicularCrossOffsetUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
					   return;
			   _perpendicularCrossOffsetUnits.setValue(value);
			   sendUpdateNeeded();
	} 

   	   final AxisOffsetModifierEnum getParallelCrossOffsetModifier() {
   	          return (AxisOffsetModifierEnum) _parallelCrossOffsetModifier.getValue();
   	   }  

   	   final void setParallelCrossOffsetModifier(AxisOffsetModifierEnum value) {
   	      // True only for null. A null argument throws IllegalArgumentException.
   	      if (!(value instanceof AxisOffsetModifierEnum)) {
   	   	 	throw new IllegalArgumentException("Invalid parallel cross offset modifier specified as argument");
   	   	  }
	   	 if (getParallelCrossOffsetModifier() == value &&
					  _parallelCrossOffsetModifier.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
					   return;
			   _parallelCrossOffsetModifier.setValue(value);
			   sendUpdateNeeded();
	}     

   	   final AxisOffsetModifierEnum getPerpendicularCrossOffsetModifier() {
   		       return (AxisOffsetModifierEnum) _perpendicularCrossOffsetModifier.getValue();
   	   }

   	   final void setPerpendicularCrossOffsetModifier(AxisOffsetModifierEnum value) {
   	      // True only for null. A null argument throws IllegalArgumentException.
   	      if (!(value instanceof AxisOffsetModifierEnum)) {
   	   	 	throw new IllegalArgumentException("Invalid perpendicular cross offset modifier specified as argument");
   	   	  }
	   	 if (getPerpendicularCrossOffsetModifier() == value &&
					  _perpendicularCrossOffsetModifier.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
					   return;
			   _perpendicularCrossOffsetModifier.setValue(value);
			   sendUpdateNeeded();
	}              	

  /**
   *  Get the orientation of the axis
   *  @return  the {@link Axis3DOrientationEnum} that describes the orientation direction
   */
   public final synchronized Axis3DOrientationEnum getOrientation() {  
      return (Axis3DOrientationEnum)_orientation.getValue();
   }

   /**
   * Set the orientation of the axis
   *  @param  orientation defines the direction on the axis to draw
   */
     public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
    	     if (getOrientation() == orientation &&
		                	  _orientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			                	  return;
	         _orientation.setValue(orientation);
    	     sendUpdateNeeded();
   }
    

	   public final synchronized Axis3DPlaneEnum getPlane() {
	          return (Axis3DPlaneEnum) _plane.getValue();
	   }

	  /**
	   *  Sets the plane of the axis
	   *  @param value defines the plane
	   */
	   public final synchronized void setPlane(Axis3DPlaneEnum value) {
		  if (getPlane() == value &&
			   _plane.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			       return;
		  _plane.setValue(value);
		  sendUpdateNeeded();
	}


 /**
 * Get the plane in which the scale lines are drawn
 * @return plane defines the plane {@link Axis3DPlaneEnum}
 */
 public final synchronized Axis3DPlaneEnum getTickLinePlane() {
	        return (Axis3DPlaneEnum)_tickLinePlane.getValue();
 }

/**
* Set the plane in which the scale lines are drawn
*   @param value defines the plane {@link Axis3DPlaneEnum}
*/
  public final synchronized void setTickLinePlane(Axis3DPlaneEnum value) {
  	   if (getTickLinePlane() == value &&
	                	  _tickLinePlane.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	                	  return;
                	  
      _tickLinePlane.setValue(value);
  	  sendUpdateNeeded();
 }

/**
* Get the the color to use for the axle
* @return color defines the axle color
*/
 final Color getAxleColor() {
	      return _axleColor.getValue();
 }

/**
* Set the the color to use for the axle
* @param value defines the axle color 
*/
 final void setAxleColor(Color value) {
 	 Color color = getAxleColor();
   	 // With no stored color, the new one is always written. Otherwise it is written when it
   	 // differs, or when the current one was not set locally by the user. Passing null with a
   	 // stored color always writes, because equals(null) is false.
   	 if (color == null || (!color.equals(value) ||
   	    _axleColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
   	 {
      _axleColor.setValue(value);
  	  sendUpdateNeeded();
   }
   
  
}

/**
* Get the the color style to use for the axle
* @return colorStyle defines the axle color style {@link AxisColorStyleEnum}
*/
 final AxisColorStyleEnum getAxleColorStyle() {
	      return (AxisColorStyleEnum)_axleColorStyle.getValue();
 }

/**
* Set the the color style to use for the axle
* @param value defines the axle color style {@link AxisColorStyleEnum}
*/
 final void setAxleColorStyle(AxisColorStyleEnum value) {
      if (getAxleColorStyle() == value &&
	                	  _axleColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	                	  return;
	_axleColorStyle.setValue(value);
  	sendUpdateNeeded();
}


/**
* Get the style to use to draw the axle
* @return style defines the axle style
*/
 final int getAxleStyle() {
	      // The attribute value is unboxed to an int with intValue.
	      return _axleStyle.getValue().intValue();
 }

/**
* Set the style to use to draw the axle
* @param value defines the axle style
*/
 final void setAxleStyle(int value) {
	 if (getAxleStyle() == value &&
		 _axleStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	 	 return;
	_axleStyle.setValue(new Integer(value));
  	 sendUpdateNeeded();
}


 /**
 * Get the width to use for the axle, or NaN when none is set
 * @return width defines the axle width
 */
  final double getAxleWidth() {
	    // Reads as NaN when unset.
	    if ( _axleWidth.getValue() != null) {
          	return _axleWidth.getValue().doubleValue();
	   } else {
	   	  	return Double.NaN;
	   } 
  }

 /**
 * Set the width to use for the axle
 * @param value defines the axle width
 */
 final void setAxleWidth(double value) {
         // With an unset width reading NaN, this never matches, so the value is written and an
         // update sent.
         if (getAxleWidth() == value &&
			  _axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			   return;
	   _axleWidth.setValue(new Double(value));
	    sendUpdateNeeded();
  }
  


/**
* Get whether the axle is drawn
* @return the axle element status
*/
 final AxisElementStatusEnum getAxleElement() {
	return (AxisElementStatusEnum)_axleElement.getValue();
 }

/**
* Set whether the axle is drawn
* @param value the axle element status
*/
 final void setAxleElement(AxisElementStatusEnum value) {
     if (getAxleElement() == value &&
	 	 _axleElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	 	 return;
	 _axleElement.setValue(value);
  	 sendUpdateNeeded();
}
	
  // Resets one property, or all of them for ALL; an update is sent only if a reset one was set by the user
  final void resetProperties(AxisPropertyEnum value) {  
   	boolean modified = false;
    
   	// The argument's declared type already matches, so this rejects only null.
   	if (!(value instanceof AxisPropertyEnum)) {
   	 	throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
   	 }
    
   	// A single property gives a one-element range [v, v]. ALL spans AXIS_DIMENSION through
   	// BILLBOARD_TEXT_SIZE_MODE inclusive.
   	int begin = (value != AxisPropertyEnum.ALL) ? value.getValue() :
   	 	AxisPropertyEnum.AXIS_DIMENSION.getValue();
	
   	int end =   (value != AxisPropertyEnum.ALL) ? value.getValue() :
   		AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue();
	// Enum values are turned into array indexes by subtracting AXIS_DIMENSION's value, so
	// AXIS_DIMENSION maps to index 0. For example, a property whose value is two above it maps to
	// index 2, _justification.
	int offset =   AxisPropertyEnum.AXIS_DIMENSION.getValue();
	// The order here must follow the AxisPropertyEnum values from AXIS_DIMENSION upward.
	// Reordering either side resets the wrong attribute, and any enum value outside that span
	// indexes out of bounds.
	IAttribute [] attributes = { _axisDimension,  _axisScope , _justification, _scaleResolution, 
		_textMode, _minimumFontSize , _colorMapValue, _orientation, _autoLayout, _billboardTextSizeMode};
    
	for (int i = begin; i <= end; i++) {
    	// The source mode must be read before resetValue, so it reflects the state prior to the
    	// reset. Once one user-set attribute is found, the rest are reset without checking.
    	if (!modified &&
    	 	attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
    			modified = true;
    	}
   		attributes[i - offset].resetValue();
  	}
   	// Resetting only defaulted or inherited attributes sends no update.
   	if (modified) {
         sendUpdateNeeded();
	}
}

  // Resets one cross property, or all of them for ALL; an update is sent only if a reset one was set by the user
  final void resetCrossProperties(AxisCrossPropertyEnum value) {
    
   	boolean modified = false;
	// Positions in this array are addressed by AxisCrossPropertyEnum values counted from
	// FIRST_POSITION. The order must line up with those values for the right attribute to be
	// reset.
	IAttribute [] attributes = { _firstCross,  _secondCross , _firstCrossPosition,
		_secondCrossPosition , _parallelCrossOffset, _perpendicularCrossOffset ,
		_parallelCrossOffsetUnits, _perpendicularCrossOffsetUnits, _parallelCrossOffsetModifier,
		_perpendicularCrossOffsetModifier};  
	
   	// The argument's declared type already matches, so this rejects only null.
   	if (!(value instanceof AxisCrossPropertyEnum)) {
   	 	throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
   	 }
    
   	// A single property gives the range [v, v]. ALL covers FIRST_POSITION through
   	// PERPENDICULAR_OFFSET_MODIFIER inclusive.
   	int begin = (value != AxisCrossPropertyEnum.ALL) ? value.getValue() :
   	 	AxisCrossPropertyEnum.FIRST_POSITION.getValue();
   	int end =   (value != AxisCrossPropertyEnum.ALL) ? value.getValue() :
   		AxisCrossPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue();
	// Subtracting FIRST_POSITION's value makes that constant index 0 of the array above.
	int offset =   AxisCrossPropertyEnum.FIRST_POSITION.getValue();

   	for (int i = begin; i <= end; i++) {
    	// The user-set check comes before resetValue, so it sees the source mode prior to the
    	// reset.
    	if (!modified &&
    	 	attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
    			modified = true;
    	}
   		attributes[i - offset].resetValue();
  	}
   	// An update is sent only if at least one reset attribute had been set by the user.
   	if (modified) {
         sendUpdateNeeded();
	}
}

 }
