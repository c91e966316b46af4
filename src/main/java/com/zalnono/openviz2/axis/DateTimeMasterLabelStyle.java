package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.util.Vector;

/**
 * <p> Class defining the master label style for the axes.
 * <p> Getters read the setting from the first parent axis; setters apply
 * the setting to every parent axis.
 */
class DateTimeMasterLabelStyle implements IDateTimeMasterLabelStyle {

	    /**
	     * Every axis this style is attached to. Elements must be DateTimeAxisBase instances since
	     * each accessor casts them. Getters read element 0 only, so an empty list makes every
	     * getter throw ArrayIndexOutOfBoundsException, while setters then do nothing.
	     */
	    protected Vector _vecParents = new Vector();

	    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	    /**
	     * Starts with no parent. setParent must add one before any getter is used.
	     */
	    protected DateTimeMasterLabelStyle() {
	    }

        /**
         * Takes a DateTimeAxisBase directly, whereas setParent accepts any AxisBase and relies on
         * the later casts.
         */
        protected DateTimeMasterLabelStyle( DateTimeAxisBase parent ){
            this._vecParents.addElement( parent );
        }
	    
	    /**
	     * Duplicates are not checked, so an axis added twice gets each setter call twice. A parent
	     * that is not a DateTimeAxisBase causes ClassCastException when an accessor reaches it.
	     */
	    protected void setParent( AxisBase parent )
	    {
	        this._vecParents.addElement( parent );
	    }
        
        /**
         * Clears every attachment, returning the style to the state of the no-argument
         * constructor.
         */
        protected void removeParents()
        {
            this._vecParents.removeAllElements();
        }
	

	    /**
	     * Gets the label size.
	     * @return The label size.
	     */
	    public final synchronized double getLabelSize() {
            // Reads from the first parent only. Later parents are assumed to hold the same setting
            // and are never compared.
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelSize();
	    }
	
	    /**
	     * Sets the label size.
	     * @param size The label size.
	     */
	    public final synchronized void setLabelSize(double size)
        {
	        // Parents are updated in list order while holding only this style's monitor.
	        for( int i = 0; i < _vecParents.size(); i ++ )
	        {
	            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelSize(size);
	        }
	    }
	    
	    /**
	     * Gets the label element mode.
	     * @return The label element mode.
	     */
	    public final synchronized AxisElementStatusEnum getLabelElement() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelElement();
	    }
	    
	    /**
	     * Sets the label element mode.
	     * @param element The label element mode.
	     */
	    public synchronized void setLabelElement(AxisElementStatusEnum element)
        {
	        // Unlike the other accessors this setter is not final, so a subclass may override it.
	        for( int i = 0; i < _vecParents.size(); i ++ )
	        {
	            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelElement(element);
	        }
	    }
	    
	    /**
	     * Gets the label level formats.
	     * @return The label level format strings.
	     */
	    public final synchronized String[] getLabelLevelFormats() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelLevelFormats();
	    }
	    
	    /**
	     * Sets the label level formats.
	     * @param format The label level format strings.
	     */
	    public final synchronized void setLabelLevelFormats(String[] format)
        {
            // The same array reference is passed to every parent.
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
	            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelLevelFormats(format);
	        }
	    }
	    
	    /**
	     * Gets the label order.
	     * @return The label order.
	     */
	    public final synchronized AxisMasterLabelOrderEnum getLabelOrder() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelOrder();
	    }
	    
	    /**
	     * Sets the label order.
	     * @param value The label order.
	     */
	    public final synchronized void setLabelOrder(AxisMasterLabelOrderEnum value)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelOrder(value);
	        }
	    }
	    
	    /**
	     * Gets the label value.
	     * @return The label value.
	     */
	    public final synchronized Object getLabelValue() {
            // Returned as an untyped Object. This class applies no type check, so callers must
            // know what the parent stored.
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelValue();
	    }
	    
	    /**
	     * Sets the label value.
	     * @param value The label value.
	     */
	    public final synchronized void setLabelValue(Object value)
        {
            // The same Object reference goes to every parent without any type check here.
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelValue(value);
	        }
	    }
	    
	    /**
	     * Gets the first position of the label.
	     * @return The first position for this label.
	     */
	    public final synchronized Object getFirstPosition() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getFirstMasterLabelPosition();
	    }
	    
	    /**
	     * Sets the first position of the label.
	     * @param value The first position for this label.
	     */
	    public final synchronized void setFirstPosition(Object value)
        {
            // Setting a position leaves its units unchanged. Those are set separately through
            // setFirstPositionUnits.
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setFirstMasterLabelPosition(value);
	        }
	    }
	    
	    /**
	     * Gets the second position of the label.
	     * @return The second position for this label.
	     */
	    public final synchronized Object getSecondPosition() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getSecondMasterLabelPosition();
	    }
	    
	    /**
	     * Sets the second position of the label.
	     * @param value The second position for this label.
	     */
	    public final synchronized void setSecondPosition(Object value)
        {
            // Units for this position are set separately through setSecondPositionUnits.
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setSecondMasterLabelPosition(value);
	        }
	    }
	    
	    /**
	     * Gets the units for the first position.
	     * @return The units used for the first position.
	     */
	    public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getFirstMasterLabelPositionUnits();
	    }
	    
	    /**
	     * Sets the units for the first position.
	     * @param units The units used for the first position.
	     */
	    public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum units)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setFirstMasterLabelPositionUnits(units);
	        }
	    }
	    
	    /**
	     * Gets the units for the second position.
	     * @return The units used for the second position.
	     */
	    public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getSecondMasterLabelPositionUnits();
	    }
	    
	    /**
	     * Sets the units for the second position.
	     * @param units The units used for the second position.
	     */
	    public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum units)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setSecondMasterLabelPositionUnits(units);
	        }
	    }
	    
	    /**
	     * Gets the text angle.
	     * @return The text angle.
	     */
	    public final synchronized double getTextAngle() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelTextAngle();
	    }
	    
	    /**
	     * Sets the text angle.
	     * @param angle The text angle.
	     */
	    public final synchronized void setTextAngle(double angle)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelTextAngle(angle);
	        }
	    }
	    
	    /**
	     * Gets the text horizontal alignment.
	     * @return The horizontal alignment for the text.
	     */
	    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelTextHorizontalAlignment();
	    }
	    
	    /**
	     * Sets the text horizontal alignment.
	     * @param alignment The horizontal alignment for the text.
	     */
	    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelTextHorizontalAlignment(alignment);
	        }
	    }
	    
	    /**
	     * Gets the text vertical alignment.
	     * @return The vertical alignment.
	     */
	    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelTextVerticalAlignment();
	    }
	    
	    /**
	     * Sets the text vertical alignment.
	     * @param alignment The vertical alignment.
	     */
	    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelTextVerticalAlignment(alignment);
	        }
	    }
	    
	    /**
	     * Gets the text justification.
	     * @return The justification for the text.
	     */
	    public final synchronized TextJustificationEnum getTextJustification() {
            DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(0));
            return parent.getMasterLabelTextJustification();
	    }
	    
	    /**
	     * Sets the text justification.
	     * @param justification The justification for the text.
	     */
	    public final synchronized void setTextJustification(TextJustificationEnum justification)
        {
            for( int i = 0; i < _vecParents.size(); i ++ )
	        {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));
	            parent.setMasterLabelTextJustification(justification);
	        }
	    }

        /**
         * Resets the given property on every parent axis.
         */
        public final synchronized void resetProperty(DateTimeMasterLabelStylePropertyEnum property)
        {
            // Forwards the property constant unchanged to each parent, in list order.
            for( int i = 0; i < _vecParents.size(); i ++ )
            {
                DateTimeAxisBase parent = ((DateTimeAxisBase)_vecParents.elementAt(i));

                parent.resetMasterLabelStyle(property);
            }
        }
	    
}
