/*
 * Gets an AWT component's native window handle through the sun.awt drawing-surface peer classes.
 * It returns 0 when the peer has no surface info or the surface is absent, and it locks the
 * surface info around each read.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import java.awt.Component;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.Win32DrawingSurface;

public class JoglWindowsPeer implements IJoglPeer {
    public JoglWindowsPeer() {
    }
    public int getWindow(Component target) {
    	DrawingSurfaceInfo info = ((DrawingSurface)target.getPeer()).getDrawingSurfaceInfo();
		if (info == null) {
			return 0;	
		}
       	info.lock();
       	Win32DrawingSurface surface = (Win32DrawingSurface)info.getSurface();
        info.unlock();
		if (surface == null) {
			return 0;
		} else {
			info.lock();
			int hWnd = surface.getHWnd();
			info.unlock();
			return hWnd;
		}
    }
}
