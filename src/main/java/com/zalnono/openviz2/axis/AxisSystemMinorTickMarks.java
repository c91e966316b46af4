package com.zalnono.openviz2.axis;

/**
 * The minor tick marks for an axis system.
 *
 */
class AxisSystemMinorTickMarks extends MinorTickMarks {
    
    /** Reference back to top-level axis parent */
    private AxisSystem axisSystem;
    
    /** flag indicating if set explicitly */
    private boolean elementSet;
    
    /** minor tick marks element */
    private AxisElementStatusEnum element;
    
    /**
     * constructor
     * @param axisSystem the owning axis system
     */
    protected AxisSystemMinorTickMarks(AxisSystem axisSystem) {
        // This must not be null, because setElement calls sendUpdateNeeded on it.
        this.axisSystem = axisSystem;
    }
    
    /**
     * sets element for MinorTickMarks
     *
     * @param element element
     */
    public final synchronized void setElement(AxisElementStatusEnum element) {
        
        // The value and the flag are recorded apart from the base class so the axis system can
        // tell an explicit setting from a default. Nothing here clears the flag.
        elementSet = true;
        this.element = element;
        
        super.setElement(element);
        
        axisSystem.sendUpdateNeeded();
    }
    
    /**
     * indicates if element is explicitly set
     *
     * @return element status
     */
    public final synchronized boolean isMinorTickMarksElementSet() {
        return elementSet;
    }
    
    /**
     * return element attribute
     *
     * @return element status
     */
    public final synchronized AxisElementStatusEnum getMinorTickMarksElement() {
        // This stays null until setElement is called, so check isMinorTickMarksElementSet first.
        return element;
    }
}
