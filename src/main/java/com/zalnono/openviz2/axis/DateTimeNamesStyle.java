/*
 * Presents the label and unit styling of one time element of one or more date/time axes as a
 * single style object. The element chosen at construction decides which family of parent accessors
 * each method calls. DAY and MONTH are tested explicitly, and any other value falls through to the
 * quarter accessors. Getters read only the first parent in _vecParents, while setters and
 * resetProperty walk the whole list in insertion order, so the parents stay in step only when
 * changed through this object. At least one parent must be attached, through the two-argument
 * constructor or setParent, before any getter is called.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.util.Vector;

/**
 * Names style for a single time element of a date/time axis. Every property is
 * read from the first parent <code>DateTimeAxisBase</code> and written to all
 * of the parents.
 */
class DateTimeNamesStyle implements IDateTimeNamesStyle {

    //********************************** Data Members *********************************

    private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";

    /**
     * Axes that share this style, in the order added. Element 0 is the one every getter reads.
     * Entries are cast to DateTimeAxisBase on each access, so each must be one even though
     * setParent accepts any AxisBase; otherwise a ClassCastException follows on first use.
     */
    protected Vector _vecParents = new Vector();
    /**
     * Chooses the parent accessor family. It is compared by identity against DAY and MONTH, so
     * every other value, null included, is handled as quarter.
     */
    protected AxisTimeElementEnum    _timeElement;
    
	//********************************* Constructors **********************************
	
	protected DateTimeNamesStyle(AxisTimeElementEnum atee) {
        // Starts with an empty parent list. Setters then loop zero times and do nothing, while
        // getters throw until setParent has been called.
        _timeElement = atee;
    }
    

    // ********************
    // *Protected Methods*
    // ********************

    /**
     * Adds an <code>AxisBase</code> to the parents of this instance.
     * 
     * @param base The axis to add as a parent.
     */
    protected void setParent(AxisBase base) {
        // There is no duplicate check. An axis added twice receives every setter and reset call
        // twice, and one removeParents call clears both entries.
        _vecParents.addElement(base);
    }


    /**
     * Usable straight away: the given parent becomes element 0, so it is the source for every
     * getter until removeParents is called.
     */
    protected DateTimeNamesStyle(DateTimeAxisBase parent, AxisTimeElementEnum atee) {
        _vecParents.addElement(parent);
		_timeElement = atee;
	}
    
    protected void removeParents() {
        // Leaves the time element untouched. After this, getters throw
        // ArrayIndexOutOfBoundsException from elementAt(0) until a parent is added again, and
        // setters silently do nothing.
        _vecParents.removeAllElements();
    }

    // *******************
    // *Public Methods*
    // *******************

    // ****************** Label ******************
    
    /**
     * Get the current label size.
     *
     * @return The current label size.
     */
    public final synchronized double getLabelSize() {
        
        // Only the first parent is consulted. If the list is empty, elementAt(0) throws
        // ArrayIndexOutOfBoundsException. A change made directly on a later axis, rather than
        // through this style, is not seen here.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayLabelSize();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthLabelSize();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterLabelSize();
        }
    }

    /**
     * Set the label size.
     *
     * @param size The new label size.
     */
    public final synchronized void setLabelSize(double size) {
        
        // Writes the same size to each parent in list order. For example, with two axes attached
        // and DAY selected, setLabelSize(12) calls setDayLabelSize(12) on the first axis and then
        // on the second. The lock taken is this object's, not the axes'.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayLabelSize(size);
            }
            // Each branch returns once its loop ends, so only one accessor family is ever written
            // per call.
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthLabelSize(size);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterLabelSize(size);
            }
            return;
        } 
    }

    /**
     * Get the current label AxisElementStatusEnum.
     *
     * @return The current label element flag.
     */
    public final synchronized AxisElementStatusEnum getLabelElement() {
        
        // Same first-parent read as getLabelSize, using the label element accessors. The result is
        // whatever AxisElementStatusEnum that axis holds.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayLabelElement();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthLabelElement();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterLabelElement();
        }
    }

    /**
     * Set the label AxisElementStatusEnum.
     * 
     * @param e New label element.
     */
    public synchronized void setLabelElement(AxisElementStatusEnum e) {
        
        // Unlike most setters here, this one is not final, so a subclass may change how the value
        // reaches the parents. The loop still writes to every parent in list order.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayLabelElement(e);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthLabelElement(e);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterLabelElement(e);
            }
            return;
        } 
    }

    /**
     * Get the current label AxisElementEndsEnum.
     * 
     * @return The current label ends flag.
     */
    public final synchronized AxisElementEndsEnum getLabelEnds() {
        
        // Reads the ends flag from the first parent only. The same empty-list precondition as the
        // other getters applies.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayLabelEnds();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthLabelEnds();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterLabelEnds();
        }
    }

    /**
     * Set the label AxisElementEndsEnum.
     * 
     * @param e New label ends flag.
     */
    public final synchronized void setLabelEnds(AxisElementEndsEnum e) {
        
        // Each parent gets the same AxisElementEndsEnum instance, in list order.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayLabelEnds(e);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthLabelEnds(e);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterLabelEnds(e);
            }
            return;
        } 
    }

    /**
     * Get the current label level format.
     *
     * @return The current label level format.
     */
    public final synchronized String getLabelLevelFormat() {
        
        // The format string comes from the first parent only. Its syntax is interpreted by the
        // axis, not here.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayLabelLevelFormat();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthLabelLevelFormat();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterLabelLevelFormat();
        }
    }

    /**
     * Set the label level format.
     * 
     * @param fmt Format string for labels.
     */
    public final synchronized void setLabelLevelFormat(String fmt) {
        
        // The format string is passed unchanged to every parent. No parsing or validation happens
        // at this level.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayLabelLevelFormat(fmt);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthLabelLevelFormat(fmt);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterLabelLevelFormat(fmt);
            }
            return;
        } 
    }

    /**
     * Get the current label names.
     *
     * @return The current label names.
     */
    public final synchronized String[] getLabelNames() {
        
        // Returns the first parent's names for the selected element.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayLabelNames();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthLabelNames();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterLabelNames();
        }
    }

    /**
     * Set the label names for the axis.
     * 
     * @param labels New label names.
     */
    public final synchronized void setLabelNames(String[] labels) {
        
        // The same array reference is handed to every parent in turn, so each axis receives the
        // identical labels argument.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayLabelNames(labels);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthLabelNames(labels);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterLabelNames(labels);
            }
            return;
        } 
    }

    // *************** Units ***************

    /**
     * Get the current unit size.
     *
     * @return The current unit size.
     */
    public final synchronized double getUnitSize() {
        
        // The unit accessors mirror the label ones: the first parent is read, and quarter is used
        // for any element other than DAY or MONTH.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayUnitSize();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthUnitSize();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterUnitSize();
        }
    }

    /**
     * Set the unit size.
     *
     * @param size The new unit size.
     */
    public final synchronized void setUnitSize(double size) {
        
        // Example: with MONTH selected and three axes attached, setUnitSize(2.5) makes three
        // setMonthUnitSize(2.5) calls in insertion order.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayUnitSize(size);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthUnitSize(size);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterUnitSize(size);
            }
            return;
        } 
    }

    /**
     * Get the current unit element flag.
     *
     * @return The current unit element flag.
     */
    public final synchronized AxisElementStatusEnum getUnitElement() {
        
        // Reads the unit element flag from the first parent only.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayUnitElement();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthUnitElement();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterUnitElement();
        }
    }

    /**
     * Set the unit element AxisElementStatusEnum.
     * 
     * @param e New unit element.
     */
    public synchronized void setUnitElement(AxisElementStatusEnum e) {
        
        // Not final, like setLabelElement, so a subclass may override how the flag is spread to
        // parents.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayUnitElement(e);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthUnitElement(e);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterUnitElement(e);
            }
            return;
        } 
    }

    /**
     * Get the current unit name.
     *
     * @return The current unit name.
     */
    public final synchronized String getUnitName() {
        
        // The unit name is read from the first parent for the selected element.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getDayUnitName();
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMonthUnitName();
        } else {
            return ((DateTimeAxisBase)_vecParents.elementAt(0)).getQuarterUnitName();
        }
    }

    /**
     * Set the unit name.
     * 
     * @param name New unit name.
     */
    public final synchronized void setUnitName(String name) {
        
        // The same name string is passed to each parent in list order.
        if (_timeElement == AxisTimeElementEnum.DAY) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setDayUnitName(name);
            }
            return;
        } else if (_timeElement == AxisTimeElementEnum.MONTH) {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setMonthUnitName(name);
            }
            return;
        } else {
            for (int ii = 0; ii < _vecParents.size(); ii++) {
                ((DateTimeAxisBase)_vecParents.elementAt(ii)).setQuarterUnitName(name);
            }
            return;
        } 
    }




    /**
     * Resets a property of this time element on all parents.
     *
     * @param tp The property to reset.
     */
    public final synchronized void resetProperty (DateTimeNamesStylePropertyEnum tp) {
        // Each parent does its own reset. The time element and property are passed to
        // resetNamesStyle unchanged, so what a reset restores, including how ALL is treated, is
        // decided by the axis. With no parents attached, nothing happens.
        for (int ii = 0; ii < _vecParents.size(); ii++) {
            ((DateTimeAxisBase)_vecParents.elementAt(ii)).resetNamesStyle(_timeElement,  tp);
        }
    }
}
