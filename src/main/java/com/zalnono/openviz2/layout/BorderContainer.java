package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportInsets;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.viewer.Context;

/**
 * <CODE>BorderContainer</CODE> arranges children components to fit in the
 * five regions: EAST, WEST, NORTH, SOUTH, and CENTER.
 * Each region can contain only one component at a time.
 */
public class BorderContainer extends ManageableComponentSceneNode implements ISimpleDispatched
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseInfo = "OV241/40419";

    /**
     * Set by every region or percentage change and cleared at the end of layoutComponent.
     */
    private boolean layoutDirty = true;

    private ViewportBounds lastBounds = null;

    /**
     * Each region holds at most one child. A non-null field is always managed and attached to this
     * node, because only the setters and resetProperty change these fields.
     */
    private IManageableComponentSceneNode north = null;
    private IManageableComponentSceneNode south = null;
    private IManageableComponentSceneNode east = null;
    private IManageableComponentSceneNode west = null;
    private IManageableComponentSceneNode center = null;

    /**
     * A percentage overrides the child's preferred size only when its source mode is SET_BY_USER.
     */
    private AttributeNumber northPercentAttr = new AttributeNumber("northPercent");
    private AttributeNumber southPercentAttr = new AttributeNumber("southPercent");
    private AttributeNumber eastPercentAttr = new AttributeNumber("eastPercent");
    private AttributeNumber westPercentAttr = new AttributeNumber("westPercent");

/**
 * Constructs an empty <CODE>BorderContainer</CODE>.
 * The name of this class instance defaults to that of the class.
 */
public BorderContainer()
{
    this("BorderContainer");
}

/**
 * Constructs an empty <CODE>BorderContainer</CODE> of the given name.
 * @param name The name of this instance
 */
public BorderContainer(String name)
{
    super(name);

    // Clear the inherited camera
    _camera = null;

    AttributeList attrs = getAttributeList();
    attrs.addAttribute(northPercentAttr);
    attrs.addAttribute(southPercentAttr);
    attrs.addAttribute(eastPercentAttr);
    attrs.addAttribute(westPercentAttr);

    // Initialize the dispatcher
    _setDispatcher(new SimpleDispatcher(this));
}

public synchronized String getReleaseInfo()
{
    return releaseInfo;
}

/**
 * Sets the child to be placed in the NORTH region of the panel
 * @param child the component to be placed in the NORTH region of the panel
 */
public void setNorth(IManageableComponentSceneNode child)
{
    // The old child is unmanaged and detached before the new one is attached, so a region never
    // holds two children. The super methods are called because this class's own addChild and
    // removeChild always throw. Null just empties the region, and passing the current child
    // detaches and reattaches it.
    if (north != null)
    {
        north.setManaged(false);
        // Remove the north component
        super.removeChild(north);
    }
    north = child;
    if (north != null)
    {
        north.setManaged(true);
        super.addChild(north);
    }
    layoutDirty = true;
}
/**
 * Sets the child to be placed in the SOUTH region of the panel
 * @param child the component to be placed in the SOUTH region of the panel
 */
public void setSouth(IManageableComponentSceneNode child)
{
    // Same replacement order as setNorth.
    if (south != null)
    {
        south.setManaged(false);
        // Remove the south component
        super.removeChild(south);
    }
    south = child;
    if (south != null)
    {
        south.setManaged(true);
        super.addChild(south);
    }
    layoutDirty = true;
}
/**
 * Sets the child to be placed in the EAST region of the panel
 * @param child the component to be placed in the EAST region of the panel
 */
public void setEast(IManageableComponentSceneNode child)
{
    // Same replacement order as setNorth.
    if (east != null)
    {
        east.setManaged(false);
        // Remove the east component
        super.removeChild(east);
    }
    east = child;
    if (east != null)
    {
        east.setManaged(true);
        super.addChild(east);
    }
    layoutDirty = true;
}
/**
 * Sets the child to be placed in the WEST region of the panel
 * @param child the component to be placed in the WEST region of the panel
 */
public void setWest(IManageableComponentSceneNode child)
{
    // Same replacement order as setNorth.
    if (west != null)
    {
        west.setManaged(false);
        // Remove the west component
        super.removeChild(west);
    }
    west = child;
    if (west != null)
    {
        west.setManaged(true);
        super.addChild(west);
    }
    layoutDirty = true;
}
/**
 * Sets the child to be placed in the CENTER region of the panel
 * @param child the component to be placed in the CENTER region of the panel
 */
public void setCenter(IManageableComponentSceneNode child)
{
    // Same replacement order as setNorth.
    if (center != null)
    {
        center.setManaged(false);
        // Remove the center component
        super.removeChild(center);
    }
    center = child;
    if (center != null)
    {
        center.setManaged(true);
        super.addChild(center);
    }
    layoutDirty = true;
}
/**
 * Sets the <CODE>BorderContainerPropertyEnum.NORTH_PERCENT</CODE> property of the container
 * @param value the <CODE>BorderContainerPropertyEnum.NORTH_PERCENT</CODE>
 */
public void setNorthPercent(Integer value)
{
    // A null value calls resetValue rather than storing null.
    if (value != null)
        northPercentAttr.setValue(value);
    else
        northPercentAttr.resetValue();

    layoutDirty = true;
}
/**
 * Returns the <CODE>BorderContainerPropertyEnum.NORTH_PERCENT</CODE> property of the container
 * @returns the <CODE>BorderContainerPropertyEnum.NORTH_PERCENT</CODE>
 */
public Integer getNorthPercent()
{
    return new Integer(northPercentAttr.getValue().intValue());
}

/**
 * Sets the <CODE>BorderContainerPropertyEnum.SOUTH_PERCENT</CODE> property of the container
 * @param value the <CODE>BorderContainerPropertyEnum.SOUTH_PERCENT</CODE>
 */
public void setSouthPercent(Integer value)
{
    if (value != null)
        southPercentAttr.setValue(value);
    else
        southPercentAttr.resetValue();

    layoutDirty = true;
}
/**
 * Returns the <CODE>BorderContainerPropertyEnum.SOUTH_PERCENT</CODE> property of the container
 * @returns the <CODE>BorderContainerPropertyEnum.SOUTH_PERCENT</CODE>
 */
public Integer getSouthPercent()
{
    return new Integer(southPercentAttr.getValue().intValue());
}

/**
 * Sets the <CODE>BorderContainerPropertyEnum.EAST_PERCENT</CODE> property of the container
 * @param value the <CODE>BorderContainerPropertyEnum.EAST_PERCENT</CODE>
 */
public void setEastPercent(Integer value)
{
    if (value != null)
        eastPercentAttr.setValue(value);
    else
        eastPercentAttr.resetValue();

    layoutDirty = true;
}
/**
 * Returns the <CODE>BorderContainerPropertyEnum.EAST_PERCENT</CODE> property of the container
 * @returns the <CODE>BorderContainerPropertyEnum.EAST_PERCENT</CODE>
 */
public Integer getEastPercent()
{
    return new Integer(eastPercentAttr.getValue().intValue());
}

/**
 * Sets the <CODE>BorderContainerPropertyEnum.WEST_PERCENT</CODE> property of the container
 * @param value the <CODE>BorderContainerPropertyEnum.WEST_PERCENT</CODE>
 */
public void setWestPercent(Integer value)
{
    if (value != null)
        westPercentAttr.setValue(value);
    else
        westPercentAttr.resetValue();

    layoutDirty = true;
}
/**
 * Returns the <CODE>BorderContainerPropertyEnum.WEST_PERCENT</CODE> property of the container
 * @returns the <CODE>BorderContainerPropertyEnum.WEST_PERCENT</CODE>
 */
public Integer getWestPercent()
{
    return new Integer(westPercentAttr.getValue().intValue());
}

/**
 * Resets a property.
 * @param property The <CODE> BorderContainerPropertyEnum </CODE> to be reset.  
 * @exception IllegalArgumentException thrown if an illegal property argument is passed
 */
public synchronized void resetProperty(BorderContainerPropertyEnum property)
{
    int startIdx;
    int endIdx;
    boolean propertyChanged = false;

    // A null property fails the instanceof test, so null throws IllegalArgumentException.
    if (!(property instanceof BorderContainerPropertyEnum))
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

    // ALL covers NORTH through WEST_PERCENT. Any other value covers only itself.
    startIdx = property == BorderContainerPropertyEnum.ALL ? BorderContainerPropertyEnum.NORTH.getValue() : property.getValue();
    endIdx = property == BorderContainerPropertyEnum.ALL ? BorderContainerPropertyEnum.WEST_PERCENT.getValue() : property.getValue();

    // Indexed by value minus NORTH's value. Entries 0 to 4 are the region ids (values 2 to 6) and
    // are handled by the branches below. Entries 5 to 8 are the percentages (values 7 to 10). For
    // example, SOUTH_PERCENT (8) maps to index 6, southPercentAttr. Renumbering the enum breaks
    // this mapping.
    IAttribute[] attrs = {
        null, null, null, null, null,
        northPercentAttr, southPercentAttr, eastPercentAttr, westPercentAttr
    };

    int startIndex = BorderContainerPropertyEnum.NORTH.getValue();

    for (int k = startIdx; k <= endIdx; k += 1)
    {
        if (attrs[k - startIndex] != null)
        {
            // The source mode is read before resetValue. A percentage that was never set by the
            // user is still reset but does not mark the layout dirty.
            propertyChanged = propertyChanged || (attrs[k - startIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[k - startIndex].resetValue();
        }
        else if (k == BorderContainerPropertyEnum.NORTH.getValue())
        {
            // Clearing a region counts as a change only if it held a child.
            if (north != null)
            {
                propertyChanged = true;
                north.setManaged(false);
                // Remove the north component
                super.removeChild(north);
                north = null;
            }
        }
        else if (k == BorderContainerPropertyEnum.SOUTH.getValue())
        {
            if (south != null)
            {
                propertyChanged = true;
                south.setManaged(false);
                // Remove the south component
                super.removeChild(south);
                south = null;
            }
        }
        else if (k == BorderContainerPropertyEnum.EAST.getValue())
        {
            if (east != null)
            {
                propertyChanged = true;
                east.setManaged(false);
                // Remove the east component
                super.removeChild(east);
                east = null;
            }
        }
        else if (k == BorderContainerPropertyEnum.WEST.getValue())
        {
            if (west != null)
            {
                propertyChanged = true;
                west.setManaged(false);
                // Remove the west component
                super.removeChild(west);
                west = null;
            }
        }
        else if (k == BorderContainerPropertyEnum.CENTER.getValue())
        {
            if (center != null)
            {
                propertyChanged = true;
                center.setManaged(false);
                // Remove the center component
                super.removeChild(center);
                center = null;
            }
        }
    }
    if (propertyChanged)
        layoutDirty = true;
}

public ViewportSize getMinimumSize()
{
    // A stored _minimumSize wins. Otherwise the heights of north, south and center are added, as
    // are the widths of east, west and center, plus the insets. Children with a null size count as
    // zero. Example: north 20 high, south 10 high, center 100x80 and west 30 wide, with zero
    // insets, give 130 wide by 110 high.
    if (_minimumSize == null)
    {
        double w = 0;
        double h = 0;

        if ((north != null) && (north.getMinimumSize() != null))
            h += north.getMinimumSize().getHeight();

        if ((south != null) && (south.getMinimumSize() != null))
            h += south.getMinimumSize().getHeight();

        if ((east != null) && (east.getMinimumSize() != null))
            w += east.getMinimumSize().getWidth();

        if ((west != null) && (west.getMinimumSize() != null))
            w += west.getMinimumSize().getWidth();
        
        if ((center != null) && (center.getMinimumSize() != null))
        {
            w += center.getMinimumSize().getWidth();
            h += center.getMinimumSize().getHeight();
        }

        ViewportInsets insets = getInsets();
        w += (insets.getLeft() + insets.getRight());
        h += (insets.getTop() + insets.getBottom());

        return new ViewportSize(w, h);
    }
    else
    {
        return _minimumSize;
    }
}

public ViewportSize getPreferredSize()
{
    // Same summation as getMinimumSize, using preferred sizes.
    if (_preferredSize == null)
    {
        double w = 0;
        double h = 0;

        if ((north != null) && (north.getPreferredSize() != null))
            h += north.getPreferredSize().getHeight();

        if ((south != null) && (south.getPreferredSize() != null))
            h += south.getPreferredSize().getHeight();

        if ((east != null) && (east.getPreferredSize() != null))
            w += east.getPreferredSize().getWidth();

        if ((west != null) && (west.getPreferredSize() != null))
            w += west.getPreferredSize().getWidth();
        
        if ((center != null) && (center.getPreferredSize() != null))
        {
            w += center.getPreferredSize().getWidth();
            h += center.getPreferredSize().getHeight();
        }

        ViewportInsets insets = getInsets();
        w += (insets.getLeft() + insets.getRight());
        h += (insets.getTop() + insets.getBottom());

        return new ViewportSize(w, h);
    }
    else
    {
        return _preferredSize;
    }
}

/**
 * Children are placed only through the region setters, so every generic child method throws.
 */
public void addChild(ISceneNode child)
{
    throw new RuntimeException("Can't add generic children to this container");
}

public void insertChildAt(ISceneNode child, int index)
{
    throw new RuntimeException("Can't add generic children to this container");
}

public void removeChild(ISceneNode child)
{
    throw new RuntimeException("Can't remove generic children to this container");
}

public void removeAllChildren(ISceneNode child)
{
    throw new RuntimeException("Can't remove generic children to this container");
}

/**
 * Nothing to do on dispatch, because the layout work happens in layoutComponent.
 */
public void simpleUpdate() {}

protected TraverserResultEnum layoutComponent(Context context)
{
    // An unmanaged container, or one without bounds, lays out nothing and stops traversal below
    // it.
    if (!_isManaged)
        return TraverserResultEnum.NO_DEEPER;

    ViewportBounds bounds = getBoundsWithInsets();
    if (bounds == null)
        return TraverserResultEnum.NO_DEEPER;

    // A user-set percentage reserves space even when its region has no child.
    double northHeight = computeHeight(bounds, north, northPercentAttr);
    double southHeight = computeHeight(bounds, south, southPercentAttr);
    double westWidth = computeWidth(bounds, west, westPercentAttr);
    double eastWidth = computeWidth(bounds, east, eastPercentAttr);

    // Layout the north component
    if (north != null)
    {
        // North and south span the full width, and east and west sit between them. Example: for
        // 400x300 bounds at the origin, with north 30, south 20, west 50 and east 60, south is at
        // y 280 and east at x 340. The center is at x 50, y 30, and is 290x250. Sizes are not
        // clamped, so regions larger than the bounds leave the center with a negative size.
        north.setBounds(new ViewportBounds(bounds.getX(),
                        bounds.getY(),
                        bounds.getWidth(),
                        northHeight));
    }

    // Layout the south component
    if (south != null)
    {
        south.setBounds(new ViewportBounds(bounds.getX(),
                        bounds.getY() + (bounds.getHeight() - southHeight),
                        bounds.getWidth(),
                        southHeight));
    }

    // Layout the east component
    if (east != null)
    {
        east.setBounds(new ViewportBounds(bounds.getX() + (bounds.getWidth() - eastWidth),
                       bounds.getY() + northHeight,
                       eastWidth,
                       bounds.getHeight() - northHeight - southHeight));
    }

    // Layout the west component
    if (west != null)
    {
        west.setBounds(new ViewportBounds(bounds.getX(),
                       bounds.getY() + northHeight,
                       westWidth,
                       bounds.getHeight() - northHeight - southHeight));
    }

    // Layout the center component
    if (center != null)
    {
        center.setBounds(new ViewportBounds(bounds.getX() + westWidth,
                         bounds.getY() + northHeight,
                         bounds.getWidth() - eastWidth - westWidth,
                         bounds.getHeight() - northHeight - southHeight));
    }

    lastBounds = new ViewportBounds(bounds);
    layoutDirty = false;

    return TraverserResultEnum.OK;
}

private double computeHeight(ViewportBounds bounds, IManageableComponentSceneNode component, AttributeNumber numberAttr)
{
    double h = 0;

    // Percent of the bounds height, so 25 of 400 gives 100. Without a user-set value, the child's
    // preferred height is used, or 0 when there is no child or no preferred size.
    if (numberAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        h = bounds.getHeight() * numberAttr.getValue().intValue()/100;
    else
    {
        if (component != null)
        {
            ViewportSize sz = component.getPreferredSize();
            if (sz != null)
                h = sz.getHeight();
        }
    }

    return h;
}

private double computeWidth(ViewportBounds bounds, IManageableComponentSceneNode component, AttributeNumber numberAttr)
{
    double w = 0;

    // Same rule as computeHeight, applied to the width.
    if (numberAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        w = bounds.getWidth() * numberAttr.getValue().intValue()/100;
    else
    {
        if (component != null)
        {
            ViewportSize sz = component.getPreferredSize();
            if (sz != null)
                w = sz.getWidth();
        }
    }

    return w;
}

}
