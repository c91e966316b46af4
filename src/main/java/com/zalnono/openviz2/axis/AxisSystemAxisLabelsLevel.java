/*
 * Fans one label level out over a list of DiscreteAxis parents, all addressed at the same depth
 * _level through getHierarchicalStyle().getLabelsAtDepth. Parents come from the one-argument
 * constructor or setParent and are cleared by removeParents, so a caller that rebuilds the list
 * must clear it before adding again. Each getter needs at least one parent, because it reads
 * element 0. Setters walk the list in insertion order. setElement is also the only method that
 * records local state, the last status, which isElementSet and getElementSet report without
 * touching any parent.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * Label settings for one level of hierarchical labels shared by several
 * discrete axes. Getters read the first axis, setters apply to all of them.
 */
class AxisSystemAxisLabelsLevel implements IAxisLabels
{

    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // place to store the axis that owns this..
    protected Vector _vecParents = new Vector();
    /**
     * Depth handed to getLabelsAtDepth by every getter and setter; it is 0 until setLevel is
     * called, and it is not checked against the depth of any parent's hierarchy.
     */
    protected int _level;

    /**
     * Becomes true only inside setElement, and only when the list holds at least one parent;
     * neither constructor nor removeParents sets it back to false once it is true.
     */
    protected boolean _elementSet;
    protected AxisElementStatusEnum _element;

    /**
     * Leaves the parent list empty, so setParent must run before any getter or a getter fails on
     * elementAt(0).
     */
    protected AxisSystemAxisLabelsLevel()
    {
	_elementSet = false;
    }

    /**
     * Starts with this one axis as the first parent, the one every getter reads from.
     */
    protected AxisSystemAxisLabelsLevel(DiscreteAxis parent)
    {
        _vecParents.addElement(parent);
    }

    /**
     * Appends without a duplicate check: adding the same axis twice makes each setter apply its
     * value to that axis twice.
     */
    protected void setParent(DiscreteAxis parent)
    {
	_vecParents.addElement(parent);
    }

    /**
     * Empties the list only; _level, _elementSet and _element keep their values for the next set
     * of parents.
     */
    protected void removeParents()
    {
	_vecParents.removeAllElements();
    }

    protected void setLevel(int level)
    {
        _level = level;
    }

    protected int getLevel()
    {
        return _level;
    }

    /**
     * Tells whether setElement ever ran with parents present, which is not the same as the
     * parents' current element status.
     */
    protected boolean isElementSet()
    {
	return _elementSet;
    }

    /**
     * Returns the status stored by the last setElement call that had parents; getElement instead
     * asks the first parent, so the two can differ if a parent was changed directly.
     */
    protected AxisElementStatusEnum getElementSet()
    {
	return _element;
    }

    /*
     * IAxisLabels Overrides
     */

    /**
     * <code>AxisJustification</code>: the direction in which the text is read
    */

    public final synchronized AxisJustificationEnum getJustification()
    {
        // Reads the first parent only; other parents holding other values are not seen, and an
        // empty list throws ArrayIndexOutOfBoundsException.
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getJustification();
    }

    public final synchronized void setJustification(AxisJustificationEnum justification)
    {
	// Applies the value to each parent in insertion order; with an empty list the call does
	// nothing and raises no error.
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setJustification(justification);
    }

    /**
     * <code>AxisLabelSize</code>: height of the label
    */

    public final synchronized double getSize()
    {
        // The size comes back exactly as the first parent's labels at this depth hold it, with no
        // scaling done here.
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getSize();
    }

    /**
     * The lock taken by synchronized is this object's only, so the parents' label objects are
     * changed without any lock of their own here.
     */
    public final synchronized void setSize(double size)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setSize(size);
    }

    public final synchronized double getTextAngle()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getTextAngle();
    }

    public final synchronized void setTextAngle(double angle)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setTextAngle(angle);
    }

    public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getRestrictBillboardTextAngle();
    }

    public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum range)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setRestrictBillboardTextAngle(range);
    }

    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getTextHorizontalAlignment();
    }

    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setTextHorizontalAlignment(alignment);
    }

    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getTextVerticalAlignment();
    }

    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setTextVerticalAlignment(alignment);
    }

    public final synchronized TextJustificationEnum getTextJustification()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getTextJustification();
    }

    public final synchronized void setTextJustification(TextJustificationEnum alignment)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setTextJustification(alignment);
    }


    /**
     * The Color reference is returned as the first parent gives it.
     */
    public final synchronized Color getTextColor()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getTextColor();
    }

    /**
     * Every parent is handed the same Color reference.
     */
    public final synchronized void setTextColor(Color color)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setTextColor(color);
    }

    /**
     * <code>AxisColorStyle</code>:  how the label is colored
    */

    public final synchronized AxisColorStyleEnum getColorStyle()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getColorStyle();
    }

    public final synchronized void setColorStyle(AxisColorStyleEnum style)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setColorStyle(style);
    }

    /**
     * <code>AxisLabelClearance</code>: clearance of the labels
    */

    public final synchronized double getLabelClearance()
    // Same as Clearance
    {
        // Delegates to getClearance, so reading either name returns the first parent's clearance
        // at this depth.
        return getClearance();
    }

    public final synchronized double getClearance()
    // Same as LabelClearance
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getClearance();
    }

    public final synchronized void setClearance(double clearance)
    // Same as LabelClearance
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setClearance(clearance);
    }

    public final synchronized String getFontFamily()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getFontFamily();
    }

    /**
     * The same String reference goes to each parent; a null is passed on unchecked.
     */
    public final synchronized void setFontFamily(String fontFamily)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setFontFamily(fontFamily);
    }

    public final synchronized FontStyleEnum getFontStyle()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getFontStyle();
    }

    public final synchronized void setFontStyle(FontStyleEnum fontStyle)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setFontStyle(fontStyle);
    }

    public final synchronized FontWeightEnum getFontWeight()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getFontWeight();
    }

    public final synchronized void setFontWeight(FontWeightEnum fontWeight)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setFontWeight(fontWeight);
    }

    /**
     * <code>AxisElement</code>: show or hide this element
    */

    public final synchronized AxisElementStatusEnum getElement()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getElement();
    }

    /**
     * Unlike most setters here this one is not final, so a subclass may replace the recording of
     * _element.
     */
    public synchronized void setElement(AxisElementStatusEnum status)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	{
	    // The status is recorded once, on the first pass, so an empty list leaves _elementSet and
	    // _element untouched while a list of three still records it only once.
	    if (i == 0)
	    {
		_elementSet = true;
		_element = status;
	    }
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setElement(status);
	}
    }

    /**
     * As with the other getters, only the first parent's ends setting is reported.
     */
    public final synchronized AxisElementEndsEnum getEnds()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getEnds();
    }

    public final synchronized void setEnds(AxisElementEndsEnum ends)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setEnds(ends);
    }

    public final synchronized AxisElementStatusEnum getBehindAndObscured()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getBehindAndObscured();
    }
    /**
     * Not final, like setFiltering and resetProperty; it does not record the value locally, so
     * nothing here remembers it was set.
     */
    public synchronized void setBehindAndObscured(AxisElementStatusEnum yesNo)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setBehindAndObscured(yesNo);
    }

    /**
     * Reads the filtering of the first parent at _level only.
     */
    public final synchronized LabelFilteringEnum getFiltering()
    {
        return ((DiscreteAxis) _vecParents.elementAt(0)).getHierarchicalStyle().getLabelsAtDepth(
            _level).getFiltering();
    }
    public synchronized void setFiltering(LabelFilteringEnum filtering)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).setFiltering(filtering);
    }

    /**
     * Resets the property on every parent at this depth; the locally recorded _elementSet and
     * _element are left as they were.
     */
    public synchronized void resetProperty(AxisLabelsPropertyEnum property)
    {
	for (int i = 0; i < _vecParents.size(); i++)
	    ((DiscreteAxis) _vecParents.elementAt(i)).getHierarchicalStyle().getLabelsAtDepth(
		_level).resetProperty(property);
    }

}
