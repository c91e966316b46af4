package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;

/** The ContourTickAttributes class defines tick mark appearance characteristics.
*/
public class ContourTickAttributes implements IContourTickAttributes
{
    
    /**
     * showTicks, tickOrientation and tickSymbol are plain fields whose defaults (false, UPWARDS,
     * LINE) resetProperty restores. Spacing and size are attributes that can be UNSET.
     */
    private boolean showTicks;
    private AttributeNumber spacingAttribute;
    private AttributeNumber tickSizeAttribute;
    private TickOrientationEnum tickOrientation;
    private TickSymbolEnum tickSymbol;
        
    /**
     * Null until setParent is called. While it is null, changes are stored but not announced.
     */
    private ContourChart parentChart;
        
    /**
     * Default Constructor
     */
    public ContourTickAttributes()
    {
        tickSymbol = TickSymbolEnum.LINE;
        showTicks = false;
        tickOrientation = TickOrientationEnum.UPWARDS;
        spacingAttribute = new AttributeNumber("spacing");
        tickSizeAttribute = new AttributeNumber("tickSize");
        parentChart = null;
    }
 
    /**
     * Get the flag indicating if ticks should be displayed.
     * Default is "false".
     * @return True -> Show the ticks.
     * False -> Don't show them.
     */
    public synchronized boolean getShowTicks()
    {
        return showTicks;
    }

    /**
     * Set the flag indicating if the ticks marks should be displayed.
     */
    public synchronized void setShowTicks (boolean showTicks)
    {
        // Unchanged values return early, so the chart hears only about real changes.
        if (showTicks == this.showTicks)
            return;

        this.showTicks = showTicks;
        notifyChanged();
    }   
 
    /**
     * Get the tick spacing.
     * The tick spacing determines where the ticks are placed.
     * Returns null if the spacing is not set.
     */
    public synchronized Double getTickSpacing()
    {
        // Get tick spacing requested by user.
        if(spacingAttribute.getLocalSourceMode() == 
           AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        else
        {
            // Returned as a new Double, so the caller never holds the attribute's stored object.
            return new Double(spacingAttribute.getValue().doubleValue());
        }
    }
    
    /**
     * Set the tickSpacing
     */
    public synchronized void setTickSpacing(Double tickSpacing)
    {
        // null means unset. Unsetting a spacing that is already unset returns without notifying.
        if (tickSpacing == null)
        {
            if(spacingAttribute.getLocalSourceMode() == 
               AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            else
            {
                spacingAttribute.setSourceMode(
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else
        {
            // Only an equal user-set value is skipped. A value in any other mode is replaced and
            // triggers a notification.
            if(spacingAttribute.getLocalSourceMode() == 
               AttributeSourceModeEnum.SET_BY_USER)
            {
                if (spacingAttribute.getValue().equals(tickSpacing))
                {
                    return;
                }
            }
            // Stored as a fresh Double copy of the argument.
            spacingAttribute.setValue(new Double(tickSpacing.doubleValue()));
        }
        notifyChanged();
    }
 
    /**
     * Get the tick size.
     * The tick size determines the length of the tick mark.
     * Returns null if the size is not set.
     */
    public synchronized Double getTickSize()
    {
        if(tickSizeAttribute.getLocalSourceMode() == 
           AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        else
        {
            return new Double(tickSizeAttribute.getValue().doubleValue());
        }
    }
    
    /**
     * Set the tickSize
     */
    public synchronized void setTickSize(Double tickSize)
    {
        // Same rules as setTickSpacing: null unsets, and an equal user-set value is skipped.
        if (tickSize == null)
        {
            if(tickSizeAttribute.getLocalSourceMode() == 
               AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            else
            {
                tickSizeAttribute.setSourceMode(
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else
        {
            if(tickSizeAttribute.getLocalSourceMode() == 
               AttributeSourceModeEnum.SET_BY_USER)
            {
                if (tickSizeAttribute.getValue().equals(tickSize))
                {
                    return;
                }
            }
            tickSizeAttribute.setValue(new Double(tickSize.doubleValue()));
        }
        notifyChanged();
    }
   
    /**
     * Get the tick orientation.
     * The tick orientation determines which direction the tick marks
     * pointed with respect to the contours.
     * @default UPWARDS
     */
    public synchronized TickOrientationEnum getTickOrientation()
    {
        return this.tickOrientation;
    }

    /**
     * Set the tick orientation
     */
    public synchronized void setTickOrientation(
        TickOrientationEnum tickOrientation)
    {
        // No null check is made, so a null orientation is stored and announced like any other
        // value.
        if (tickOrientation == this.tickOrientation)
            return;
        this.tickOrientation = tickOrientation;
        notifyChanged();
    }
 
    /**
     * Get the tick symbol
     */
    public synchronized TickSymbolEnum getTickSymbol()
    {
        return this.tickSymbol;
    }

    /**
     * Set the tick symbol
     */
    public synchronized void setTickSymbol(
        TickSymbolEnum tickSymbol)
    {
        if (tickSymbol == this.tickSymbol)
            return;
        this.tickSymbol = tickSymbol;
        notifyChanged();
    }
    
    /**
     * Reset the value of one or more of the properties contained within this
     * object.  The properties are specified by using enumerators which
     * identify them.  Note that when the reset is complete the next time
     * getProperty is called on this object it will return the default property
     * value.
     * @param property Enumerator which specifies the properties to reset
     * @exception IllegalArgumentException 
     * Thrown if an incorrect enumerator is specified.
     */
    public synchronized void resetProperty(ContourTickAttributesPropertyEnum property)
    {    
        // A null argument also fails this test, so null throws IllegalArgumentException.
        if (!(property instanceof ContourTickAttributesPropertyEnum))
        {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

        // ALL spans SHOW_TICKS (2) to TICK_SYMBOL (6), which resets all five properties. A single
        // property gives a one-value range.
        int firstPropertyEnumId =  (property == ContourTickAttributesPropertyEnum.ALL) ? ContourTickAttributesPropertyEnum.SHOW_TICKS.getValue() : 
                    property.getValue();
        int lastPropertyEnumId =  (property == ContourTickAttributesPropertyEnum.ALL) ? ContourTickAttributesPropertyEnum.TICK_SYMBOL.getValue() : 
                    property.getValue();


        ContourTickAttributesPropertyEnum firstPropertyEnumeration = 
            ContourTickAttributesPropertyEnum.SHOW_TICKS;

        // Each property notifies on its own. ALL can therefore call tickAttributesChanged up to
        // five times, and never calls it when everything already has its default.
        for (int propIndex = firstPropertyEnumId; propIndex <= lastPropertyEnumId; propIndex++)
        {
            ContourTickAttributesPropertyEnum propertyID = ContourTickAttributesPropertyEnum.SHOW_TICKS;
            if (propIndex == propertyID.getValue())
            {
                // The default false matches the constructor.
                if (showTicks)
                {
                    showTicks = false; 
                    notifyChanged();
                }
            }
            else if (propIndex == ContourTickAttributesPropertyEnum.TICK_SPACING.getValue())
            {
                // Only user-set values are reset. Unset or otherwise-sourced values are left
                // alone.
                if (spacingAttribute.getLocalSourceMode() ==
                    AttributeSourceModeEnum.SET_BY_USER)  
                {
                    spacingAttribute.resetValue();
                    notifyChanged();
                }
            }
            else if (propIndex == ContourTickAttributesPropertyEnum.TICK_SIZE.getValue())
            {
                if (tickSizeAttribute.getLocalSourceMode() ==
                    AttributeSourceModeEnum.SET_BY_USER)  
                {
                    tickSizeAttribute.resetValue();
                    notifyChanged();
                }
            }
            else if (propIndex == ContourTickAttributesPropertyEnum.TICK_ORIENTATION.getValue())
            {
                // UPWARDS here and LINE below repeat the constructor defaults. Change them
                // together.
                if (tickOrientation != TickOrientationEnum.UPWARDS)  
                {
                    tickOrientation = TickOrientationEnum.UPWARDS;
                    notifyChanged();
                }
            }
            else if (propIndex == ContourTickAttributesPropertyEnum.TICK_SYMBOL.getValue())
            {
                if (tickSymbol != TickSymbolEnum.LINE)
                {
                    tickSymbol = TickSymbolEnum.LINE;
                    notifyChanged();
                }
            }
                    
        }
    }
    
    // Determine if tick spacing attribute is set.
    public boolean isSpacingSet()
    {
        // Any mode other than UNSET counts as set.
        return (spacingAttribute.getLocalSourceMode() ==
               AttributeSourceModeEnum.UNSET ? false : true);
    }

    // Determine if tick size attribute is set.
    public boolean isTickSizeSet()
    {
        return (tickSizeAttribute.getLocalSourceMode() ==
               AttributeSourceModeEnum.UNSET ? false : true);
    }
    
    /**
     * Set the parent chart containing these tick attributes.
     * This is needed so that the tick settings can interact with the
     * chart as necessary.
     */
    public void setParent(ContourChart parent)
    {
        parentChart = parent;
    }
    
    // Tell the parent chart, if any, that the tick settings changed.
    private void notifyChanged()
    {
        if (parentChart != null)
        {
            parentChart.tickAttributesChanged();
        }
    }
}
