/*
 * Holds chart-wide contour label settings: angle mode, flip mode, frame visibility, frame
 * background color, horizontal and vertical frame gaps, and an allowed angle range in degrees. A
 * setter changes its field only when the new value differs, then calls labelAttributesChanged on
 * the parent ContourChart, or labelFlipModeChanged when flip mode toggles. Until setParent is
 * called, changes are made without any callback. resetProperty restores the constructor defaults
 * for one property or, with ALL, for each of them, and the angle range setters keep -180 <= min <=
 * max <= 180 by throwing ComponentException otherwise.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.awt.Color;

public class ContourLabelAttributes implements IContourLabelAttributes {

    private AngleModeEnum angleMode = AngleModeEnum.DECREASING;
    /**
     * Has no setter of its own; only setAngleMode and resetProperty change it.
     */
    private boolean flipMode;
    private boolean showFrames = false;
    private Color frameBackgroundColor;
    private double frameHorizontalGap;
    private double frameVerticalGap = 0;
    private double minAngleRange;
    private double maxAngleRange;
    private ContourChart parent;

    /**
     * These defaults must match the values restored by resetProperty: horizontal gap 0.1, no
     * background color, and an angle range of -180 to 180.
     */
    public ContourLabelAttributes() {

		this.frameHorizontalGap = 0.1;
       	this.flipMode = false;
       	this.frameBackgroundColor = null;
       	this.parent = null;
       	this.minAngleRange = -180;
       	this.maxAngleRange = 180;
	}

    // access to attributes

    public synchronized AngleModeEnum getAngleMode() {
		return this.angleMode;
	}

    public synchronized void setAngleMode(AngleModeEnum angleMode) {

		// UPRIGHT is never stored in angleMode; it only turns flip mode on and keeps the previous
		// mode, so DECREASING followed by UPRIGHT leaves getAngleMode returning DECREASING.
		if (angleMode == AngleModeEnum.UPRIGHT) {
	    	if (!this.flipMode) {
				// The flip callback runs before the field changes, so during the callback
				// getFlipMode still returns the old value.
				notifyFlipModeChanged();
			}
	    	this.flipMode = true;
		} 
		else {
	    	// Any other mode is stored and also switches flip mode off.
	    	if (angleMode != this.angleMode) {
				this.angleMode = angleMode;
				notifyAttributesChanged();
	    	}
	    	if (this.flipMode) {
				notifyFlipModeChanged();
			}
	    	this.flipMode = false;
		}
    }

    public synchronized boolean getShowFrames() {
		return this.showFrames;
    }

    public synchronized void setShowFrames(boolean val) {
		if (val == this.showFrames) 
			return;
		this.showFrames = val;
		notifyAttributesChanged();
    }

    public synchronized Color getFrameBackgroundColor() {
		return this.frameBackgroundColor;
    }

    public synchronized void setFrameBackgroundColor(Color val) {
		// Compared by reference, so an equal but distinct Color still replaces the field and
		// triggers a notification.
		if (val == this.frameBackgroundColor) 
			return;
		this.frameBackgroundColor = val;
		notifyAttributesChanged();
    }

    public synchronized double getFrameVerticalGap() {
		return this.frameVerticalGap;
    }

    public synchronized void setFrameVerticalGap(double val) {
		if (this.frameVerticalGap == val) 
			return;
		this.frameVerticalGap = val;
		notifyAttributesChanged();
    }

    public synchronized double getFrameHorizontalGap() {
		return this.frameHorizontalGap;
    }

    public synchronized void setFrameHorizontalGap(double val) {
		if (this.frameHorizontalGap == val) 
			return;
		this.frameHorizontalGap = val;
		notifyAttributesChanged();
    }

    public synchronized double getMinAngleRange() {
		return this.minAngleRange;
    }

    public synchronized void setMinAngleRange(double val) {
		if (this.minAngleRange == val) 
			return;
		// The allowed range is -180 up to the current maximum; with a maximum of 90, both 100 and
		// -200 throw. The equality check above runs first, so repeating the current value never
		// throws.
		if (val < -180 || val > this.maxAngleRange)
			throw(new ComponentException(this.parent, ExceptionTypeEnum.
				COMPONENT,ContourChart.E_INVALID_ANGLE_RANGE,
				"minimum angle range must be greater than 180.0 and less " +
				"than the maximum angle range"));
		this.minAngleRange = val;
		notifyAttributesChanged();
    }

    public synchronized double getMaxAngleRange() {
		return this.maxAngleRange;
    }

    public synchronized void setMaxAngleRange(double val) {
		if (this.maxAngleRange == val) 
			return;
		// The allowed range is the current minimum up to 180.
		if (val > 180 || val < this.minAngleRange)
			throw(new ComponentException(this.parent, ExceptionTypeEnum.
				COMPONENT,ContourChart.E_INVALID_ANGLE_RANGE,
				"maxmium angle range must be less than 180.0 and greater " +
				"than the minimum angle range"));
		this.maxAngleRange = val;
		notifyAttributesChanged();
    }
	
	public synchronized void resetProperty(ContourLabelAttributesPropertyEnum prop){
      if ((!(prop instanceof ContourLabelAttributesPropertyEnum))){
		throw(new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument"));
      }
      // ALL walks every value from ANGLE_MODE's up to MAX_ANGLE_RANGE's; any other property gives
      // a one-element range.
      int min = prop == ContourLabelAttributesPropertyEnum.ALL ? 
	  	ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue(): prop.getValue();
      int max = prop == ContourLabelAttributesPropertyEnum.ALL ? 
	  	ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE.getValue(): prop.
		getValue();
      ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue();
         
      for (int i = min; i <= max; i++){

	  	if (i == ContourLabelAttributesPropertyEnum.ANGLE_MODE.getValue()){
			// Resetting the angle mode restores DECREASING and also switches flip mode off, and
			// each callback fires only if its own value changes.
			if (this.angleMode != AngleModeEnum.DECREASING){
        		this.angleMode =  AngleModeEnum.DECREASING;
		  		this.notifyAttributesChanged();
			}
			if (this.flipMode)
				this.notifyFlipModeChanged();
			this.flipMode = false;
        }
	  	else if (i == ContourLabelAttributesPropertyEnum.SHOW_FRAMES.getValue()){
			if (this.showFrames){
	    		this.showFrames = false;
		  		this.notifyAttributesChanged();
			}
         }
		else if (i == ContourLabelAttributesPropertyEnum.
				 FRAME_BACKGROUND_COLOR.getValue()){
			if (this.frameBackgroundColor!= null){
	    		this.frameBackgroundColor = null;
		  		this.notifyAttributesChanged();
			}
         }
		else if (i == ContourLabelAttributesPropertyEnum.
				 FRAME_HORIZONTAL_GAP.getValue()){
			if (this.frameHorizontalGap != 0.1){
	    		this.frameHorizontalGap = 0.1;
		  		this.notifyAttributesChanged();
			}
         }
		else if (i == ContourLabelAttributesPropertyEnum.
				 FRAME_VERTICAL_GAP.getValue()){
			if (this.frameVerticalGap != 0){
		  		this.frameVerticalGap = 0;
		  		this.notifyAttributesChanged();
			}
         }
		else if (i == ContourLabelAttributesPropertyEnum.
				 MIN_ANGLE_RANGE.getValue()){
			if (this.minAngleRange != -180.0){
              	// The check runs only when max stops before MAX_ANGLE_RANGE, that is, when this
              	// call does not also reset the maximum; with ALL, the maximum is reset later in
              	// the same loop.
              	if (max < ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE.
					getValue()){
					if (-180.0 > this.maxAngleRange)
					throw(new ComponentException(this.parent, ExceptionTypeEnum.
						COMPONENT,ContourChart.E_INVALID_ANGLE_RANGE,
						"minimum angle range must be greater than 180.0 and " +
						"less than the maximum angle range"));
				}
	    		{
					this.minAngleRange = -180.0;
		    		this.notifyAttributesChanged();
				}
			}
         }
		else if (i == ContourLabelAttributesPropertyEnum.
				 MAX_ANGLE_RANGE.getValue()){
			if (this.maxAngleRange != 180.0){
                // Checked only when min lies above MIN_ANGLE_RANGE's value, as when
                // MAX_ANGLE_RANGE is reset on its own.
                if (min > ContourLabelAttributesPropertyEnum.MIN_ANGLE_RANGE.
					getValue()){
					if (180.0 < this.minAngleRange)
						throw(new ComponentException(this.parent, ExceptionTypeEnum.
							COMPONENT,ContourChart.E_INVALID_ANGLE_RANGE,
							"maxmium angle range must be less than 180.0 and " +
							"greater than the minimum angle range"));
				}
	    		{
		    		this.maxAngleRange = 180.0;
		    		this.notifyAttributesChanged();
				}
			}
         }
      }

	}

    // global access methods

    public boolean getFlipMode() {
		return this.flipMode;
    }

    /**
     * The parent also becomes the component named in any ComponentException thrown by the angle
     * range checks.
     */
    public void setParent(ContourChart parent) {
		this.parent = parent;
    }

    // call backs to parent

    private void notifyFlipModeChanged() {
		if (this.parent != null) {
	    this.parent.labelFlipModeChanged();
		}
    }

    private void notifyAttributesChanged() {
		if (this.parent != null) {
	    	this.parent.labelAttributesChanged();
		}
    }

}
