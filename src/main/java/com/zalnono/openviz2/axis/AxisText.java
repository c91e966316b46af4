package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * AxisText parameters.
 *
 */
class AxisText implements IAxisText{
    
    /** Copyright notice */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /** vector of parents */
    protected Vector _vecParents;
    
    
    /**
     * constructor
     **/
    protected AxisText() {
        
        // The no-argument constructor leaves the parent list empty. Every getter reads parent 0,
        // so getters throw ArrayIndexOutOfBoundsException until setParent has added an axis.
        _vecParents = new Vector();
    }
    
    /**
     * constructor
     *
     * @param parent parent to associate with
     */
    protected AxisText(AxisBase parent) {
        
        _vecParents = new Vector();
        // The first axis added is the one all getters read from.
        _vecParents.addElement(parent);
    }
    
    
    /**
     * set parent
     * @param parent parent to add
     */
    protected void setParent(AxisBase parent) {
        
        // Duplicates are not checked. An axis added twice stays in the list twice, and every
        // setter then writes to it twice.
        _vecParents.addElement(parent);
    }
    
    /**
     * remove parent
     */
    protected void removeParents() {
        // After this call the setters do nothing, and the getters throw until a parent is added
        // again.
        _vecParents.removeAllElements();
    }
    
    
    /**
     * Returns the first position for text.
     *
     * @return the position
     */
    public final synchronized Object getFirstPosition() {
        // Getters read only the first parent. This relies on every setter in this class writing
        // the same value to all parents, so any parent would give the same answer.
        return ((AxisBase)_vecParents.elementAt(0)).getFirstTextPosition();
    }
    
    
    /**
     * Sets the first position for text on all parents.
     *
     * @param position the position
     */
    public final synchronized void setFirstPosition(Object position) {
        
        // Setters fan out to every parent so the parents stay consistent. With no parents the call
        // does nothing and no value is kept here.
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setFirstTextPosition(position);
        }
    }
    
    /**
     * Returns the second position for text.
     *
     * @return the position
     */
    public final synchronized Object getSecondPosition() {
        return ((AxisBase)_vecParents.elementAt(0)).getSecondTextPosition();
    }
    
    
    /**
     * Sets the second position for text on all parents.
     *
     * @param position the position
     */
    public final synchronized void setSecondPosition(Object position) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setSecondTextPosition(position);
        }
    }
    
    /**
     * Returns the coordinate units of the first text position.
     *
     * @return the coordinate units
     */
    public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits() {
        // The units are stored separately from the position. Setting a position leaves its units
        // as they were, so set both when changing coordinate systems.
        return ((AxisBase)_vecParents.elementAt(0)).getFirstTextPositionUnits();
    }
    
    
    /**
     * Sets the coordinate units of the first text position.
     *
     * @param units the coordinate units
     */
    public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum units) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setFirstTextPositionUnits(units);
        }
    }
    
    /**
     * Returns the coordinate units of the second text position.
     *
     * @return the coordinate units
     */
    public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits() {
        return ((AxisBase)_vecParents.elementAt(0)).getSecondTextPositionUnits();
    }
    
    
    /**
     * Sets the coordinate units of the second text position.
     *
     * @param units the coordinate units
     */
    public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum units) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setSecondTextPositionUnits(units);
        }
    }
    
    /**
     * Returns the text.
     *
     * @return the text
     */
    public final synchronized String getText() {
        // Each property maps to a parent method named "Text" plus the property name, for example
        // getText to getTextText and getTextAngle to getTextTextAngle.
        return ((AxisBase)_vecParents.elementAt(0)).getTextText();
    }
    
    
    /**
     * Sets the text.
     *
     * @param text the text
     */
    public final synchronized void setText(String text) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextText(text);
        }
    }
    
    /**
     * Returns the justification.
     *
     * @return the justification
     */
    public final synchronized AxisJustificationEnum getJustification() {
        // This AxisJustificationEnum property is separate from getTextJustification, which uses
        // TextJustificationEnum. Each maps to its own parent method, and setting one leaves the
        // other unchanged.
        return ((AxisBase)_vecParents.elementAt(0)).getTextJustification();
    }
    
    
    /**
     * Sets the justification.
     *
     * @param justification the justification
     */
    public final synchronized void setJustification(AxisJustificationEnum justification) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextJustification(justification);
        }
    }
    
    /**
     * Returns the relative size of the text.
     *
     * @return the size
     */
    public final synchronized double getSize() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextSize();
    }
    
    
    /**
     * Sets the relative size of the text.
     *
     * @param size the size
     */
    public final synchronized void setSize(double size) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextSize(size);
        }
    }
    
    /**
     * Returns the rotation angle.
     *
     * @return the angle
     */
    public final synchronized double getTextAngle() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextTextAngle();
    }
    
    /**
     * Sets the rotation angle.
     *
     * @param angle the angle
     */
    public final synchronized void setTextAngle(double angle) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextTextAngle(angle);
        }
    }
    
    /**
     * Returns the restriction on the text rotation angle when text billboarding is enabled.
     *
     * @return the restriction on the text rotation angle
     */
    public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle() {
        // The value is stored whatever the billboarding state. Per the method's description, it
        // matters only when text billboarding is enabled.
        return ((AxisBase)_vecParents.elementAt(0)).getRestrictTextBillboardTextAngle();
    }
    
    
    
    /**
     * Sets the restriction on the text rotation angle when text billboarding is enabled.
     *
     * @param range the restriction on the text rotation angle
     */
    public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum range) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setRestrictTextBillboardTextAngle(range);
        }
    }
    
    /**
     * Returns the text horizontal alignment.
     *
     * @return the text horizontal alignment
     */
    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextTextHorizontalAlignment();
    }
    
    /**
     * Sets the text horizontal alignment.
     *
     * @param alignment the text horizontal alignment
     */
    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextTextHorizontalAlignment(alignment);
        }
    }
    
    /**
     * Returns the text vertical alignment.
     *
     * @return the text vertical alignment
     */
    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextTextVerticalAlignment();
    }
    
    /**
     * Sets the text vertical alignment.
     *
     * @param alignment the text vertical alignment
     */
    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextTextVerticalAlignment(alignment);
        }
    }
    
    /**
     * Returns the text justification.
     *
     * @return the text justification
     */
    public final synchronized TextJustificationEnum getTextJustification() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextTextJustification();
    }
    
    /**
     * Sets the text justification.
     *
     * @param justification the text justification
     */
    public final synchronized void setTextJustification(TextJustificationEnum justification) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextTextJustification(justification);
        }
    }
    
    /**
     * Gets the text color.
     *
     * @return the text color
     */
    public final synchronized Color getTextColor() {
        // The text color and the color style are separate properties on the parent. Setting one
        // leaves the other unchanged.
        return ((AxisBase)_vecParents.elementAt(0)).getTextTextColor();
    }
    
    /**
     * Sets the text color.
     *
     * @param color the text color
     */
    public final synchronized void setTextColor(Color color) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextTextColor(color);
        }
    }
    
    /**
     * Returns the color style.
     *
     * @return the color style
     */
    public final synchronized AxisColorStyleEnum getColorStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextColorStyle();
    }
    
    /**
     * Sets the color style.
     *
     * @param colorStyle the color style
     */
    public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextColorStyle(colorStyle);
        }
    }
    
    /**
     * Returns the clearance.
     *
     * @return the clearance
     */
    public final synchronized double getClearance() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextClearance();
    }
    
    
    /**
     * Sets the clearance.
     *
     * @param clearance the clearance
     */
    public final synchronized void setClearance(double clearance) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextClearance(clearance);
        }
    }
    
    /**
     * Returns the font family.
     *
     * @return the font family
     */
    public final synchronized String getFontFamily() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextFontFamily();
    }
    
    /**
     * Sets the font family.
     *
     * @param fontFamily font family
     */
    public final synchronized void setFontFamily(String fontFamily) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextFontFamily(fontFamily);
        }
    }
    
    /**
     * Returns the font style.
     *
     * @return the font style
     */
    public final synchronized FontStyleEnum getFontStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextFontStyle();
    }
    
    /**
     * Sets the font style.
     *
     * @param fontStyle the font style
     */
    public final synchronized void setFontStyle(FontStyleEnum fontStyle) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextFontStyle(fontStyle);
        }
    }
    
    /**
     * Return the font weight.
     *
     * @return the font weight
     */
    public final synchronized FontWeightEnum getFontWeight() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextFontWeight();
    }
    
    /**
     * Sets the font weight.
     *
     * @param fontWeight font weight
     */
    public final synchronized void setFontWeight(FontWeightEnum fontWeight) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextFontWeight(fontWeight);
        }
    }
    
    /**
     * Returns the element.
     *
     * @return the element attribute's value
     */
    public final synchronized AxisElementStatusEnum getElement() {
        return ((AxisBase)_vecParents.elementAt(0)).getTextElement();
    }
    
    /**
     * Sets the element.
     *
     * @param e the new element attribute
     */
    public synchronized void setElement(AxisElementStatusEnum e){
        
        // Unlike the other accessors, setElement is not final, so subclasses may override it.
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setTextElement(e);
        }
    }
    
    /**
     * reset axis text properties
     *
     * @param property property to reset
     */
    public synchronized void resetProperty(AxisTextPropertyEnum property) {
        
        // The reset is passed to every parent, so the parents stay consistent in the same way as
        // the setters keep them.
        for (int i = 0; i < _vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).resetTextProperties(property);
        }
    }
    
}
