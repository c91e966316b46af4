package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import java.awt.Component;
import java.awt.peer.ComponentPeer;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.X11DrawingSurface;

/**
 * Obtains the X11 drawable of a component's peer.
 *
 */
public class JoglX11Peer implements IJoglPeer {

    /**
     * Returns the X11 drawable of the canvas's peer, or 0 when the peer has no drawing surface
     * info or no X11 surface yet. Callers must treat 0 as unavailable.
     */
    public int getWindow(Component canvas)
    {
        ComponentPeer peer = (ComponentPeer)canvas.getPeer();

        DrawingSurface dsWrapper = (DrawingSurface) peer;

        // here, we obtain the drawing surface info
        DrawingSurfaceInfo dsinfowrapper = dsWrapper.getDrawingSurfaceInfo();

        if (dsinfowrapper == null) {
            return 0;
        }

        dsinfowrapper.lock();
        X11DrawingSurface dsx11wrapper = (X11DrawingSurface) dsinfowrapper.getSurface();
        dsinfowrapper.unlock();

        if (dsx11wrapper == null) {
            return 0;
        }


        // here, we read the X11 drawable of the surface
        dsinfowrapper.lock();
        int drawable = dsx11wrapper.getDrawable();
        dsinfowrapper.unlock();

        return drawable;
    }
}
