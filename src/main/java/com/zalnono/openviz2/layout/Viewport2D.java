package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.ViewportSize;

/** 
* The <code>Viewport2D</code> class is a 2D viewport scene node with
 * a default preferred size of 2.0 by 2.0.
 * 
*/

public class Viewport2D extends ManageableComponentSceneNode implements ISimpleDispatched
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseInfo = "OV241/40419";

    // Returns the release identifier.
    public synchronized String getReleaseInfo() { return releaseInfo; }

    /**
    * Default constructor creates a Viewport2D with a name.
     */
    public Viewport2D() { this("Viewport2D"); };
    /** 
    * Assigns a name for the Viewport2D and creates a Viewport2D.
     */
    public Viewport2D(String name)
    {
        super(name);
        setPreferredSize(new ViewportSize(2.0, 2.0)); // Default preferred size of 2.0 by 2.0.
        // The dispatcher wraps this instance and is installed last, so the name and the preferred
        // size are already set when it is attached.
        _setDispatcher(new SimpleDispatcher(this));
    }
    /**
     * Required by ISimpleDispatched; a Viewport2D does nothing on this update.
     */
    public void simpleUpdate() {}
    public void normalizeView()
    {
        super.normalizeView();
    }

    
} // End public class Viewport2D
