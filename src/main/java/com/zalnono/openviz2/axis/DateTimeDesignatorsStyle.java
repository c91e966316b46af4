package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.util.Vector;

/**
 * <p> Class defining the label and unit settings for the axes which use
 * Designators axis labeling.
 *
 * <p> Getters read the setting from the first parent axis; setters apply
 * the setting to every parent axis.
 */
class DateTimeDesignatorsStyle implements IDateTimeDesignatorsStyle {
    
    /**
     * Every axis this style is attached to. Each element must be a DateTimeAxisBase because every
     * accessor casts it. Getters read element 0 only, so at least one parent must be attached
     * before any getter runs, or elementAt throws ArrayIndexOutOfBoundsException.
     */
    protected Vector _vecParents = new Vector();
    protected DateTimeAxisBase _parent;
    
    protected AxisTimeElementEnum _timeElement;

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Leaves the parent list empty. Until setParent adds an axis, setters do nothing and getters
     * throw.
     */
    protected DateTimeDesignatorsStyle(AxisTimeElementEnum timeElement) {
        _timeElement = timeElement;
    }

    protected DateTimeDesignatorsStyle(DateTimeAxisBase parent, AxisTimeElementEnum timeElement) {

        this._vecParents.addElement(parent);
        _timeElement = timeElement;
        
    }

    /**
     * Duplicates are not checked, so an axis added twice receives every setter call twice. The
     * parameter type is AxisBase, but a parent that is not a DateTimeAxisBase raises
     * ClassCastException in the first accessor that reaches it.
     */
    protected void setParent( AxisBase parent )
    {
        this._vecParents.addElement( parent );
    }
    
    /**
     * Afterwards the style behaves like one built with no parent: getters throw and setters do
     * nothing.
     */
    protected void removeParents()
    {
        this._vecParents.removeAllElements();
    }

    // label properties

    /**
     * Get the label size.
     * @return The label size.
     * @see #setLabelSize
     */
    public final synchronized double getLabelSize(){

        // Only the first parent is consulted. Values held by later parents are not compared.
        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekLabelSize();
    }

    /**
     * Set the label size.
     * @param value The label size.
     * @see #getLabelSize
     */
    public final synchronized void setLabelSize(double value){
        // Parents are updated in list order. Synchronization holds only this style's monitor.
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekLabelSize(value);
        }
    } 

    /**
     * Get the label element mode.
     * @return The label element mode.
     * @see #setLabelElement
     */
    public final synchronized AxisElementStatusEnum getLabelElement(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekLabelElement();
    }

    /**
     * Set the label element mode.
     * @param mode The label element mode.
     * @see #getLabelElement
     */
    public synchronized void setLabelElement(AxisElementStatusEnum mode){
        // Unlike most accessors here this setter is not final, so a subclass may override it.
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekLabelElement(mode);
        }
    }

    /**
     * Get the label ends mode.
     * @return The label ends mode.
     * @see #setLabelEnds
     */
    public final synchronized AxisElementEndsEnum getLabelEnds(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekLabelEnds();
    }

    /**
     * Set the label ends mode.
     * @param mode The label ends mode.
     * @see #getLabelEnds
     */
    public final synchronized void setLabelEnds(AxisElementEndsEnum mode){
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekLabelEnds(mode);
        }
    }


    /**
     * Get the label level format.
     * @return The current label level format string.
     * @see #setLabelLevelFormat
     */
    public final synchronized String getLabelLevelFormat(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekLabelLevelFormat();
    }

    /**
     * Set the label level format.
     * @param format The label level format string.
     * @see #getLabelLevelFormat
     */
    public final synchronized void setLabelLevelFormat(String format){
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekLabelLevelFormat(format);
        }
    }

    /**
     * Get the label designators.
     * @return The label designators.
     * @see #setLabelDesignators
     */
    public final synchronized String[] getLabelDesignators(){
        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekLabelDesignators();
    }

    /**
     * Set the label designators.
     * @param designators The label designators.
     * @see #getLabelDesignators
     */
    public final synchronized void setLabelDesignators(String[] designators){
        // The same array reference is handed to every parent.
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekLabelDesignators(designators);
        }
    }
    

    // unit properties

    /**
     * Get the unit size.
     * @return The unit size.
     * @see #setUnitSize
     */
    public final synchronized double getUnitSize(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekUnitSize();
    }

    /**
     * Set the unit size.
     * @param size The unit size.
     * @see #getUnitSize
     */
    public final synchronized void setUnitSize(double size){
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekUnitSize(size);
        }

    }

    /**
     * Get the unit element mode.
     * @return The unit element mode.
     * @see #setUnitElement
     */
    public final synchronized AxisElementStatusEnum getUnitElement(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekUnitElement();
    }

    /**
     * Set the unit element mode.
     * @param mode The unit element mode.
     * @see #getUnitElement
     */
    public synchronized void setUnitElement(AxisElementStatusEnum mode){
        // Also not final, like setLabelElement.
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekUnitElement(mode);
        }
    }

    /**
     * Get the unit name.
     * @return The unit name.
     * @see #setUnitName
     */
    public final synchronized String getUnitName(){

        DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
        return parent.getWeekUnitName();
    }

    /**
     * Set the unit name.
     * @param name The unit name.
     * @see #getUnitName
     */
    public final synchronized void setUnitName(String name){
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            parent.setWeekUnitName(name);
        }
    }
    
    /**
     * Reset the given property on every parent axis.
     */
    public final synchronized void resetProperty(DateTimeDesignatorsStylePropertyEnum property) {
        for( int i = 0; i < _vecParents.size(); i ++ )
        {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
            
            // The property constant is forwarded unchanged to each parent, in list order.
            parent.resetDesignatorsStyle(property);
        }                                                               
    }
    
    
}
