package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * A region of a contour chart, bounded by a minimum and a maximum
 * isolevel.  It holds the surface color and stipple attributes of the
 * region and a flag telling whether the region is drawn.
 */
public class ContourRegion extends GeometrySceneNode
    implements IContourRegion
{

    /**
     * Held only here. The constructor adds just the two surface attributes to the node's attribute
     * list.
     */
    private AttributeBoolean drawRegionAttribute;
    private AttributeColor surfaceColorAttribute;
    private AttributeNumber surfaceStippleAttribute;
    
    private double minLevel;
    private double maxLevel;
    
    /**
     * Starts true, so the first check after construction reports a change. Only
     * resetRegionChangedFlag clears it.
     */
    private boolean regionChanged;
    
    private ContourChart parentChart;

    /**
     * Default Constructor
     */
    public ContourRegion()
    {
        super(null);

        drawRegionAttribute = new AttributeBoolean("drawRegion");
        surfaceColorAttribute = new AttributeColor("surfaceColor",
            AttributeBehaviorModeEnum.INHERITABLE);
        surfaceStippleAttribute = new AttributeNumber("surfaceStippleIndex",
            AttributeBehaviorModeEnum.INHERITABLE);

        AttributeList myAttributeList = this.getAttributeList();
        myAttributeList.addAttribute(surfaceColorAttribute);
        myAttributeList.addAttribute(surfaceStippleAttribute);
        
        regionChanged = true;
        
    } // constructor

    /**
     * Return the minimum isolevel defining this region.
     * @return the minimum isolevel.
     */
    public double getMinLevel()
    {
        return minLevel;
    }

    /**
     * Return the maximum isolevel defining this region.
     * @return the maximum isolevel.
     */
    public double getMaxLevel()
    {
        return maxLevel;
    }

    /**
     * Should this region be shown?
     * @return true if shown
     * false if not shown
     * null if not set
     */
    public Boolean getShowRegion()
    {
        // UNSET maps to null so that callers can tell "not set" apart from an explicit false.
        if (drawRegionAttribute.getLocalSourceMode() ==
            AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return drawRegionAttribute.getValue();
    }
    
    /**
     * Should this region be shown on the Chart?
     * @param showRegion
     * True = show the region
     * False = don't show the region
     * null = unset the value.
     *
     */
    public void setShowRegion(Boolean showRegion)
    {
        // Don't set the attribute if its already set to this value.
        if (showRegion == null)
        {
            // Unsetting a value that is already unset is a no-op: no flag change and no update.
            if (drawRegionAttribute.getLocalSourceMode() ==
                AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            else
                 drawRegionAttribute.setSourceMode(
                     AttributeSourceModeEnum.UNSET);
        }
        else
        {
            // Only a user-set value can short-circuit. A value in any other mode is overwritten
            // and counted as a change.
            if (drawRegionAttribute.getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER)
            {
                if (drawRegionAttribute.getValue().equals(showRegion))
                    return;
            }
            drawRegionAttribute.setValue(showRegion);
        }
        
        // Set private flag to indicate the region has changed.
        regionChanged = true;
        // Without a parent, the change is only recorded in the flag.
        if (parentChart != null)
        {
            parentChart.sendUpdateNeeded();
        }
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
    public synchronized void resetProperty(ContourRegionPropertyEnum property)
    {    
        // A null argument also fails this test, so null throws IllegalArgumentException.
        if (!(property instanceof ContourRegionPropertyEnum))
        {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

        // SHOW_REGION is the only property, so ALL and SHOW_REGION both give the range 2..2 and
        // the loop runs once.
        int firstPropertyEnumId =  (property == ContourRegionPropertyEnum.ALL) ? ContourRegionPropertyEnum.SHOW_REGION.getValue() : 
                    property.getValue();
        int lastPropertyEnumId =  (property == ContourRegionPropertyEnum.ALL) ? ContourRegionPropertyEnum.SHOW_REGION.getValue() : 
                    property.getValue();

        boolean needsUpdate = false;

        ContourRegionPropertyEnum firstPropertyEnumeration = 
            ContourRegionPropertyEnum.SHOW_REGION;

        // Indexed by enum value minus the value of SHOW_REGION, so SHOW_REGION (2) maps to index
        // 0. A new property needs an entry here, in enum order.
        IAttribute attributes[] = new IAttribute[] {
            drawRegionAttribute
        };

        for (int propIndex = firstPropertyEnumId; propIndex <= lastPropertyEnumId; propIndex++)
        {   
            // Only notify update is needed if a property was changed.
            needsUpdate = (needsUpdate) ? true : 
                (attributes[propIndex - firstPropertyEnumeration.getValue()].getLocalSourceMode() != 
                 AttributeSourceModeEnum.SET_BY_USER) ? false : true;
                
            // Values not set by the user are left as they are.
            if (attributes[propIndex - firstPropertyEnumeration.getValue()].getLocalSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
            {
                continue;
            }
            
            // Resetting the show-region property marks the region as changed.
            if (propIndex == 
                ContourRegionPropertyEnum.SHOW_REGION.getValue())
            {
                regionChanged = true;
            }
                        
            // Reset local value held by the attribute.
            attributes[propIndex - firstPropertyEnumeration.getValue()].resetValue();
                     
        }
        // Update the scenegraph if properties changed.
        if (needsUpdate)
        {
            // When no value was user-set, a reset sends no update.
            if (parentChart != null)
                parentChart.sendUpdateNeeded();
        }
    }
    
    /**
     * Set the minimum and maximum level defining this region.
     * @param min the minimum isolevel.
     * @param max the maximum isolevel.
     */
    void setLevelRange(double min, double max)
    {
        // Stored as given, without checking the order and without marking the region changed or
        // notifying the chart.
        minLevel = min;
        maxLevel = max;
    }

    /**
     * Set the parent chart containing this region.
     * This is needed so that the region can interact with the
     * chart as necessary.
     */
    public void setParent(ContourChart parent)
    {
        parentChart = parent;
    }
    
    /**
     * Reset the flag stating that the draw region has changed 
     */
    public void resetRegionChangedFlag()
    {
        regionChanged = false;
    }
    
    /**
     * Has this region changed since the last call to reset the Draw
     * Region Changed flag?
     */
    public boolean hasDrawRegionChanged()
    {
        // Stays true until resetRegionChangedFlag is called, no matter how many changes happen in
        // between.
        return regionChanged;
    }
    
    /**
     * Is DrawRegion set to a value?
     */
    public boolean isDrawRegionSet()
    {
        // Determine if attribute has been unset.
        return drawRegionAttribute.getLocalSourceMode() !=
            AttributeSourceModeEnum.UNSET ;
    } 
    
    /**
     * A user-set colour always wins. A computed colour is stored as CALCULATED so that
     * resetSurfaceColor can clear it later. color must not be null because getRGB is called on it.
     * The one-argument Color constructor makes an opaque colour, so any alpha is dropped.
     */
    public void setSurfaceColor(Color color)
    {
        if (surfaceColorAttribute.getSourceMode() ==
            AttributeSourceModeEnum.SET_BY_USER)
            return;
        surfaceColorAttribute.setValue(new Color(color.getRGB()),
            AttributeSourceModeEnum.CALCULATED);
    }
    
    public void resetSurfaceColor()
    {
        // Clears only a calculated colour. A user-set or unset colour stays as it is.
        if (surfaceColorAttribute.getSourceMode() ==
            AttributeSourceModeEnum.CALCULATED)
        {
            surfaceColorAttribute.setSourceMode(
                AttributeSourceModeEnum.UNSET);
        }
    }
    
    /**
     * Same rule as setSurfaceColor: a user-set stipple index is kept.
     */
    public void setSurfaceStipple(int stippleIndex)
    {
        if (surfaceStippleAttribute.getSourceMode() ==
            AttributeSourceModeEnum.SET_BY_USER)
        {
            return;
        }

        surfaceStippleAttribute.setValue(new Integer(stippleIndex),
            AttributeSourceModeEnum.CALCULATED);
    }
    
    public void resetSurfaceStipple()
    {
        // Clears only a calculated stipple index and leaves a user-set one.
        if (surfaceStippleAttribute.getSourceMode() ==
            AttributeSourceModeEnum.CALCULATED)
        {
            surfaceStippleAttribute.setSourceMode(
                AttributeSourceModeEnum.UNSET);
        }
    }

    
} // class ContourRegion
