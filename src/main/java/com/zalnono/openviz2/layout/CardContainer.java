/*
 * Stacks children over the same area: each layout pass gives every manageable child the
 * container's full bounds with insets. Adding or inserting accepts only manageable children and
 * marks them managed before passing them to the base class. Removing clears that mark. Every
 * change to the children sets layoutDirty, and layoutComponent clears it once the children are
 * placed and lastBounds is recorded.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/*
 * CardContainer essentially stacks all its children on top of each other.
 * The components take the size of the entire CardContainer.
 */
public class CardContainer extends ManageableComponentSceneNode implements ISimpleDispatched
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseInfo = "OV241/40419";

    private boolean layoutDirty = true;

    private ViewportBounds lastBounds = null;

/**
 * Constructs an empty <CODE>CardContainer</CODE>.
 * The name of this class instance defaults to that of the class.
 */
public CardContainer()
{
    this("CardContainer");
}

/**
 * Constructs an empty <CODE>CardContainer</CODE> of the given name.
 * @param name The name of this instance
 */
public CardContainer(String name)
{
    super(name);

    // Clear the inherited camera
    _camera = null;

    // Initialize the dispatcher
    _setDispatcher(new SimpleDispatcher(this));
}

public synchronized String getReleaseInfo()
{
    return releaseInfo;
}

public void addChild(ISceneNode child)
{
    // A null child is ignored silently, with no exception and layoutDirty left unchanged.
    if (child != null)
    {
        // A child that is not manageable is rejected with IllegalArgumentException before any
        // state changes.
        if (!(child instanceof IManageableComponentSceneNode))
            throw new IllegalArgumentException("Children of containers must be manageable");

        ((IManageableComponentSceneNode)child).setManaged(true);
        super.addChild(child);
        layoutDirty = true;
    }
        
}

public void insertChildAt(ISceneNode child, int index)
{
    if (child != null)
    {
        if (!(child instanceof IManageableComponentSceneNode))
            throw new IllegalArgumentException("Children of containers must be manageable");
        
        ((IManageableComponentSceneNode)child).setManaged(true);
        super.insertChildAt(child, index);
        layoutDirty = true;
    }
}

public void removeChild(ISceneNode child)
{
    super.removeChild(child);
    // The managed flag is cleared only for manageable children, but layoutDirty is set for any
    // argument.
    if (child instanceof IManageableComponentSceneNode)
        ((IManageableComponentSceneNode)child).setManaged(false);
    layoutDirty = true;
}

public void removeAllChildren()
{
    Vector children = getChildren();

    if (children != null)
    {
        // Managed flags are cleared in this walk over getChildren(), which runs before the base
        // call that empties the children.
        for (Enumeration e = children.elements() ; e.hasMoreElements() ; )
        {
            ISceneNode child = (ISceneNode)e.nextElement();
            
            if (child instanceof IManageableComponentSceneNode)
                ((IManageableComponentSceneNode)child).setManaged(false);
	    }
    }

    super.removeAllChildren();
    layoutDirty = true;
}

public void simpleUpdate() {}

protected TraverserResultEnum layoutComponent(Context context)
{
    // An unmanaged container skips layout and returns NO_DEEPER, so layoutDirty stays set.
    if (!_isManaged)
        return TraverserResultEnum.NO_DEEPER;

    ViewportBounds bounds = getBoundsWithInsets();
    // Without bounds there is nothing to place, so layout stops the same way and the dirty flag
    // stays set.
    if (bounds == null)
        return TraverserResultEnum.NO_DEEPER;

    Vector children = getChildren();

    if (children != null)
    {
        for (Enumeration e = children.elements() ; e.hasMoreElements() ; )
        {
            // Each manageable child gets the identical bounds, so with a 200x100 area every child
            // is placed at the same origin at 200x100. Other children are not placed.
            ISceneNode child = (ISceneNode)e.nextElement();

            // Layout children on top of each other
            if (child instanceof IManageableComponentSceneNode)
                ((IManageableComponentSceneNode)child).setBounds(bounds);
        }
    }

    lastBounds = new ViewportBounds(bounds);
    // The dirty flag is cleared only after every child has been placed.
    layoutDirty = false;

    return TraverserResultEnum.OK;
}

}
