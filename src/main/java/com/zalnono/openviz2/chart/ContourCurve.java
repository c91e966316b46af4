/*
 * Holds the display settings of one contour level as a scene-graph node: a level value, five local
 * overrides (show curve, show labels, label text, label spacing, label size) and four inheritable
 * drawing attributes (line color, line pattern, text auto-flip, text scale). Each override setter
 * returns early when nothing would change. Otherwise it updates or unsets the attribute, raises
 * curveChanged or labelsChanged, and asks the parent ContourChart for an update. The flags stay
 * raised until the matching reset method clears them. The calculated setters for color, pattern
 * and flip mode never overwrite a value whose source mode is SET_BY_USER.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

public class ContourCurve extends GeometrySceneNode
						implements IContourCurve { 

	// Var ************************************************************ 
 
	private AttributeColor			lineColor; 
	private AttributeNumber			linePatternIndex; 	 
	
	/**
	 * The five override attributes are created here but never added to the node's attribute list;
	 * only the constructor's four inheritable attributes are added.
	 */
	private AttributeBoolean		drawCurveAttribute = 	new AttributeBoolean("drawCurve");
	private AttributeBoolean		drawLabelAttribute = 	new AttributeBoolean("drawLabel");
	private AttributeBoolean		textAutoFlipAttribute;
	 
	private AttributeString			labelTextAttribute = 	new AttributeString("labelText");
	private AttributeNumber			labelSpacingAttribute = new AttributeNumber("labelSpacing"); 
	private AttributeNumber			labelSizeAttribute = new AttributeNumber("labelSize");
	private AttributeNumber			textScaleAttribute;

	private double					level;
	/**
	 * Raised by any change to the show-curve override, including through resetProperty; only
	 * resetCurveChangedFlag lowers it.
	 */
	private boolean					curveChanged;
	/**
	 * Raised by a change to any of the four label overrides; only resetLabelsChangedFlag lowers
	 * it.
	 */
	private boolean					labelsChanged;
	private ArrayInt				localExtremum;
	
	/**
	 * Package-visible, created once in the constructor and returned as the same object by
	 * getLabels, so clearLabels empties the Vector that callers hold.
	 */
	Vector 							labels;
	/**
	 * Null until setParent is called; every update request checks it, so changes made before then
	 * only set the flags.
	 */
	private ContourChart			parent;
	
	// Constr ********************************************************* 

	public ContourCurve() { 
		
		// super constructor 
		super(null); 
 
		// create and add attributes 
		
		lineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE); 
		linePatternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE); 
		// Auto-flip is the only attribute given an initial value (false); the others start without
		// one.
		textAutoFlipAttribute = new AttributeBoolean("textAutoFlip", new Boolean(false), 
								AttributeBehaviorModeEnum.INHERITABLE);
		textScaleAttribute = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);

		AttributeList attribList = getAttributeList(); 
		attribList.addAttribute(lineColor); 
		attribList.addAttribute(linePatternIndex); 
		attribList.addAttribute(textAutoFlipAttribute);
		attribList.addAttribute(textScaleAttribute);
		
		// Both flags start raised, so a new curve reports both the curve and its labels as
		// changed.
		this.curveChanged = true;
		this.labelsChanged = true;
		labels = new Vector();
	} 

	// Implementation of IContourCurve methods ********************************** 

	public double getLevel(){
		return this.level;
	}
	
	/**
	 * Returns null when there is no local value, so callers can tell "not overridden" apart from
	 * FALSE.
	 */
	public Boolean getShowCurve(){
		if (this.drawCurveAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		return this.drawCurveAttribute.getValue();
	}
	
	/**
	 * A null argument removes the override. A non-null value equal to a user-set value is a no-op:
	 * calling setShowCurve(TRUE) twice raises the flag and notifies the parent only once.
	 */
	public void setShowCurve(Boolean update){
		if (update == null){
			if (this.drawCurveAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			this.drawCurveAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);						
		}
		else{
			if (this.drawCurveAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.drawCurveAttribute.getValue().equals(update)) 
				return;
			this.drawCurveAttribute.setValue(update);
		}
		this.curveChanged = true;
		if (this.parent != null)
			this.parent.sendUpdateNeeded();
	}
	
	public Boolean getShowLabels(){
		if (this.drawLabelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		return this.drawLabelAttribute.getValue(); 
	}
	
	/**
	 * Same pattern as setShowCurve, but a change raises labelsChanged instead of curveChanged.
	 */
	public void setShowLabels(Boolean update){
		if (update == null){
			if (this.drawLabelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			this.drawLabelAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else{
			if (this.drawLabelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.drawLabelAttribute.getValue().equals(update))
				return;
			this.drawLabelAttribute.setValue(update);
		}
		this.labelsChanged = true;
		if (this.parent != null)
			this.parent.sendUpdateNeeded();
	}
	
	public String getLabelText(){
		if (this.labelTextAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
			return null;
		// Returns a new String holding the stored text rather than the stored instance.
		return new String(this.labelTextAttribute.getValue());
	}
	
	/**
	 * Same pattern as setShowLabels.
	 */
	public void setLabelText(String update){
		if (update == null){
			if (this.labelTextAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			this.labelTextAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else{
			if (this.labelTextAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.labelTextAttribute.getValue().equals(update))
				return;
			this.labelTextAttribute.setValue(update);
		}
		this.labelsChanged = true;
		if (this.parent != null)
			this.parent.sendUpdateNeeded();
	}
	
	public Double getLabelSpacing(){
		if (this.labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		// Converted through doubleValue into a new Double.
		return new Double(this.labelSpacingAttribute.getValue().doubleValue());
	}
	
	/**
	 * Same pattern as setShowLabels.
	 */
	public void setLabelSpacing(Double update){
		if (update == null){
			if (this.labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			this.labelSpacingAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else{
			if (this.labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.labelSpacingAttribute.getValue().equals(update))
				return;
			this.labelSpacingAttribute.setValue(update);
		}
		this.labelsChanged = true;
		if (this.parent != null)
			this.parent.sendUpdateNeeded();
	}
	
	public Double getLabelSize(){
		if (this.labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		return new Double(this.labelSizeAttribute.getValue().doubleValue());
	}
	
	/**
	 * Same pattern as setShowLabels.
	 */
	public void setLabelSize(Double update){
		if (update == null){
			if (this.labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			this.labelSizeAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else{
			if (this.labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.labelSizeAttribute.getValue().equals(update))
				return;
			this.labelSizeAttribute.setValue(update);
		}
		this.labelsChanged = true;
		if (this.parent != null)
			this.parent.sendUpdateNeeded();
	}

    /**
     * Resets user-set overrides to their defaults, either one property or all five with ALL;
     * attributes whose local mode is not SET_BY_USER are left untouched and raise no flag.
     */
    public synchronized void resetProperty(ContourCurvePropertyEnum prop){
      	// The parameter type already matches, so this test fails only for a null argument, which
      	// is rejected here.
      	if ((!(prop instanceof ContourCurvePropertyEnum))){
		throw(new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument"));
      	}
      	// ALL (value 1) expands to the range SHOW_CURVE..LABEL_SIZE, values 2..6; any other
      	// property gives a one-element range.
      	int min = prop == ContourCurvePropertyEnum.ALL ? 
		  ContourCurvePropertyEnum.SHOW_CURVE.getValue(): prop.getValue();
      	int max = prop == ContourCurvePropertyEnum.ALL ? 
		  ContourCurvePropertyEnum.LABEL_SIZE.getValue(): prop.getValue();
      	// Subtracting SHOW_CURVE's value turns a property value into an index into attributes:
      	// LABEL_TEXT gives 4 - 2 = 2, which is labelTextAttribute.
      	int start = ContourCurvePropertyEnum.SHOW_CURVE.getValue();
      	boolean update = false;
       
    	// The order here must match the enum values 2..6, or a reset hits the wrong attribute.
    	IAttribute[] attributes = {drawCurveAttribute, drawLabelAttribute,
			labelTextAttribute,labelSpacingAttribute,labelSizeAttribute};
      
      	for (int i = min; i <= max; i++){
			// Records whether at least one attribute is actually reset, so the parent is notified
			// once, and only in that case.
			update = update || attributes[i-start].getLocalSourceMode() == 
	    			AttributeSourceModeEnum.SET_BY_USER;
	    	if (attributes[i-start].getLocalSourceMode() == 
	        		AttributeSourceModeEnum.SET_BY_USER){
	    		// SHOW_CURVE raises curveChanged; the four label properties raise labelsChanged.
	    		if (i == ContourCurvePropertyEnum.SHOW_CURVE.getValue()){
	        		curveChanged = true;
	          	}
	          	else if (i == ContourCurvePropertyEnum.SHOW_LABELS.getValue()){
	        		labelsChanged = true;
	          	}
	          	else if (i == ContourCurvePropertyEnum.LABEL_TEXT.getValue()){
	        		labelsChanged = true;
	          	}
	          	else if (i == ContourCurvePropertyEnum.LABEL_SPACING.getValue()){
	        		labelsChanged = true;
	          	}
	          	else if (i == ContourCurvePropertyEnum.LABEL_SIZE.getValue()){
	        		labelsChanged = true;
	          	}
	        		attributes[i-start].resetValue();
	      	} 
		}
		if (update && this.parent != null)
			this.parent.sendUpdateNeeded();
    }

	// set method ***************************************************************
	public void setLevel(double level){
		// Only stores the value; unlike the override setters it raises no flag and sends no
		// update.
		this.level = level;
	}

	public void setParent(ContourChart parent){
		this.parent = parent;
	}
	
	public void resetCurveChangedFlag(){
		this.curveChanged = false;
	}
	
	public void resetLabelsChangedFlag(){
		this.labelsChanged = false;
	}
	
	public boolean hasDrawCurveChanged(){
		return this.curveChanged;
	}
	
	public boolean hasDrawLabelsChanged(){
		return this.labelsChanged;
	}
		
	/**
	 * True for any local source mode other than UNSET, so a calculated value also counts as set.
	 */
	public boolean isDrawCurveSet(){
		if (this.drawCurveAttribute.getLocalSourceMode() == 
			AttributeSourceModeEnum.UNSET)
			return false;
		return true;		
	}
		
	public boolean isDrawLabelsSet(){
		if (this.drawLabelAttribute.getLocalSourceMode() == 
			AttributeSourceModeEnum.UNSET)
			return false;
		return true;		
	}
		
	public boolean isLabelSpacingSet(){
		if (this.labelSpacingAttribute.getLocalSourceMode() == 
			AttributeSourceModeEnum.UNSET)
			return false;
		return true;		
	}
		
	public boolean isLabelSizeSet(){
		if (this.labelSizeAttribute.getLocalSourceMode() == 
			AttributeSourceModeEnum.UNSET)
			return false;
		return true;
	}
	
	public boolean isLabelTextSet(){
		if (this.labelTextAttribute.getLocalSourceMode() == 
			AttributeSourceModeEnum.UNSET)
			return false;
		return true;		
	}
	
	/**
	 * Unlike the other calculated setters, this one does not check the source mode first.
	 */
	public void setTextScale(double scale){
		this.textScaleAttribute.setValue(new Double(scale));
	}
	
	public void unsetTextScale(){
		this.textScaleAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
	}
	
	/**
	 * A user-set color always wins and the calculated color is then ignored; otherwise the color
	 * is stored with mode CALCULATED so resetLineColor can recognise it.
	 */
	public void setLineColor(Color curveColor){
		if (this.lineColor.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		this.lineColor.setValue(curveColor,AttributeSourceModeEnum.CALCULATED);
	}
	
	/**
	 * Clears only a calculated color; a user-set or already unset color stays.
	 */
	public void resetLineColor(){
		if (this.lineColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
			this.lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
	}
	
	/**
	 * Same rule as setLineColor, applied to the line pattern index.
	 */
	public void setLinePattern(int pattern){
		if (this.linePatternIndex.getSourceMode() == AttributeSourceModeEnum.
			SET_BY_USER)
			return;
		this.linePatternIndex.setValue(new Integer(pattern), 
			AttributeSourceModeEnum.CALCULATED);
	}
	
	public void resetLinePattern(){
		if (this.linePatternIndex.getSourceMode() == AttributeSourceModeEnum.
			CALCULATED)
			this.linePatternIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
	}
	
	/**
	 * Same rule as setLineColor, applied to text auto-flip; there is no matching reset method.
	 */
	public void setFlipMode(boolean flip){
		if (this.textAutoFlipAttribute.getSourceMode() == 
			AttributeSourceModeEnum.SET_BY_USER)
			return;
		this.textAutoFlipAttribute.setValue(new Boolean(flip), 
			AttributeSourceModeEnum.CALCULATED);
	}
	
	public void setLocalExtremum(ArrayInt extremum){
		// Stores the given reference; getLocalExtremum returns that same object.
		this.localExtremum = extremum;
	}
	
	public ArrayInt getLocalExtremum(){
		return this.localExtremum;
	}
	
	public Vector getLabels(){
		return this.labels;
	}
	
	public void clearLabels(){
		this.labels.removeAllElements();
	}
}
