package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * The hierarchical style associated with an axis system.
 *
 */
class AxisSystemHierarchicalStyle implements IHierarchicalStyle {
    
    /** Copyright notice */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /** vectors of parents */
    protected Vector _vecParents;
    
    /** vector of AxisLabels level */
    protected Vector _vecAxisSystemLabelsLevel;
    
    /**
     * constructor
     */
    protected AxisSystemHierarchicalStyle() {
        
        // The no-argument constructor leaves the parent list empty. Every getter reads parent 0,
        // so getters throw ArrayIndexOutOfBoundsException until setParent has added an axis.
        _vecParents = new Vector();
        _vecAxisSystemLabelsLevel = new Vector();
        
    }
    
    /**
     * constructor
     * @param parent first parent to set for this AxisSystemHierarchicalStyle
     */
    protected AxisSystemHierarchicalStyle(DiscreteAxis parent) {
        
        _vecParents = new Vector();
        // The first axis added is the one all getters read from.
        _vecParents.addElement(parent);
        
        _vecAxisSystemLabelsLevel = new Vector();
    }
    
    /**
     * sets parent to this AxisSystemHierarchicalStyle
     * @param parent parent to set
     */
    protected void setParent(DiscreteAxis parent) {
        
        // Duplicates are not checked. An axis added twice stays in the list twice, and every
        // setter then writes to it twice.
        _vecParents.addElement(parent);
    }
    
    /**
     * removes parents
     */
    protected void removeParents() {
        
        // drop all labels levels
        _vecAxisSystemLabelsLevel.removeAllElements();
        
        // drop all parent axes
        _vecParents.removeAllElements();
    }
    
    /**
     * get enabled status
     * @return enabled status
     */
    public final synchronized boolean getEnabled() {
        
        // Getters read only the first parent. This relies on the setters below writing the same
        // value to every parent so all parents agree.
        return ((DiscreteAxis)_vecParents.elementAt(0)).getHierarchicalStyleEnabled();
    }
    
    /**
     * set enabled status
     * @param enabled enabled status to set
     */
    public final synchronized void setEnabled(boolean enabled) {
        
        // Setters fan out to every parent so the parents stay consistent. With no parents the call
        // does nothing.
        for( int i = 0; i < _vecParents.size(); i++ ) {
            ((DiscreteAxis)_vecParents.elementAt(i)).setHierarchicalStyleEnabled(enabled);
        }
    }
    
    /**
     * get layout
     * @return layout
     */
    public final synchronized AxisHierarchicalLayoutEnum getLayout() {
        
        return ((DiscreteAxis)_vecParents.elementAt(0)).getHierarchicalLayout();
    }
    
    /**
     * set layout
     * @param layout layout to set
     */
    public final synchronized void setLayout(AxisHierarchicalLayoutEnum layout) {
        
        for( int i = 0; i < _vecParents.size(); i++ ) {
            ((DiscreteAxis)_vecParents.elementAt(i)).setHierarchicalLayout(layout);
        }
    }
    
    /**
     * get roll-up label prefix
     * @return roll-up label prefix
     */
    public final synchronized String getRolledUpLabelPrefix() {
        
        return ((DiscreteAxis)_vecParents.elementAt(0)).getRolledUpLabelPrefix();
    }
    
    /**
     * set roll-up label prefix
     * @param prefix roll-up label prefix to set
     */
    public final synchronized void setRolledUpLabelPrefix(String prefix) {
        
        for( int i = 0; i < _vecParents.size(); i++ ) {
            ((DiscreteAxis)_vecParents.elementAt(i)).setRolledUpLabelPrefix(prefix);
        }
    }
    
    /**
     * get IAxisLabels at specified hierarchical depth
     * @param level index of this IAxisLabels
     * @return IAxisLabels at specified index
     */
    public final synchronized IAxisLabels getLabelsAtDepth(int level) {
        
        // check level passed in
        if (level < 0) {
            // A negative level returns null and no entry is created for it.
            return null;
        }
        
        // search the AxisLabels in _vecAxisSystemLabelsLevel
        for (int i = 0; i < _vecAxisSystemLabelsLevel.size(); i++) {
            // This is a linear search by level. Each level has at most one entry, because a new
            // entry is added only when no existing entry matches.
            if (((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(i)).getLevel() == level) {
                return (IAxisLabels)_vecAxisSystemLabelsLevel.elementAt(i);
            }
        }
        
        // cannot find the AxisLabels by level, create a new AxisLabels
        AxisSystemAxisLabelsLevel labelsLevel = new AxisSystemAxisLabelsLevel();
        if (labelsLevel == null) {
            return null;
        }
        
        // set the parents to the new AxisLabels
        for (int i = 0; i < _vecParents.size(); i++) {
            // The new level takes only the parents present now. Axes added later through setParent
            // are not given to levels that already exist.
            labelsLevel.setParent((DiscreteAxis)_vecParents.elementAt(i));
        }
        
        // set the level to the new AxisLabels
        labelsLevel.setLevel(level);
        
        // save new AxisLabels in _vecAxisSystemLabelsLevel
        _vecAxisSystemLabelsLevel.addElement(labelsLevel);
        
        return labelsLevel;
    }
    
    /**
     * get number of IAxisLabels
     * @return number of IAxisLabels
     */
    protected int getNumLevels() {
        
        // This counts the levels created so far, not the deepest level. For example, asking for
        // depths 0 and 5 gives a count of 2.
        return _vecAxisSystemLabelsLevel.size();
    }
    
    /**
     * is element set at specified index
     * @param index index of element
     * @return true - element is set at index
     *         false - element not set at index
     */
    protected boolean isElementSetAtIndex(int index) {
        
        // The index is a position in creation order, not a level number. Only the upper bound is
        // checked, so callers pass 0 to getNumLevels() - 1.
        if (index < _vecAxisSystemLabelsLevel.size()) {
            return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).isElementSet();
        }
        
        return false;
    }
    
    /**
     * get element at specified index
     * @param index index of element
     * @return AxisElementStatusEnum at index
     */
    protected AxisElementStatusEnum getElementAtIndex(int index) {
        
        if (index < _vecAxisSystemLabelsLevel.size()) {
            return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).getElementSet();
        }
        
        // An index past the end is reported as EXCLUDE.
        return AxisElementStatusEnum.EXCLUDE;
    }
    
    /**
     * get level at specified index
     * @param index index of level
     * @return level at specified index, -1 for an error
     */
    protected int getLevelAtIndex(int index) {
        
        if (index < _vecAxisSystemLabelsLevel.size()) {
            return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).getLevel();
        }
        
        // -1 cannot clash with a real level, because getLabelsAtDepth never stores a negative
        // level.
        return -1;
    }
    
    /**
     * reset property
     *
     * @param property property to reset
     */
    public synchronized void resetProperty(HierarchicalStylePropertyEnum property) {
        
        for (int i = 0; i < _vecParents.size(); i++) {
            ((DiscreteAxis)_vecParents.elementAt(i)).resetHierarchicalStyleProperty(property);
        }
    }
    
}
