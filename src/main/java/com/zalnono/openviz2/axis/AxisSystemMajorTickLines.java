package com.zalnono.openviz2.axis;

/**
 * The major tick lines for an axis system.
 *
 */
class AxisSystemMajorTickLines extends MajorTickLines {
    
    /** Reference back to top-level axis parent */
    private AxisSystem axisSystem;
    
    /** flag indicating if set explicitly */
    private boolean elementSet;
    
    /** major tick lines element */
    private AxisElementStatusEnum element;
    
    /**
     * constructor
     * @param axisSystem the owning axis system
     */
    protected AxisSystemMajorTickLines(AxisSystem axisSystem) {
        // This must not be null, because setElement calls sendUpdateNeeded on it.
        this.axisSystem = axisSystem;
    }
    
    /**
     * sets element for MajorTickLines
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
    public final synchronized boolean isMajorTickLinesElementSet() {
        return elementSet;
    }
    
    /**
     * return element attribute
     *
     * @return element
     */
    public final synchronized AxisElementStatusEnum getMajorTickLinesElement() {
        // This stays null until setElement is called, so check isMajorTickLinesElementSet first.
        return element;
    }
}
