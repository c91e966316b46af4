/*
 * Gets an AWT component's native window handle from its com.ms.awt peer via getNearestHwnd,
 * returning 0 while the component has no peer.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import com.ms.awt.peer.ComponentPeerX;

import java.awt.Component;

public class JoglMSPeer implements IJoglPeer {
    public JoglMSPeer() {
    }
    public int getWindow(Component target) {
    	ComponentPeerX peer  = (ComponentPeerX)target.getPeer();
		if (peer == null) {
			return 0;
		}
		int nhWnd =  peer.getNearestHwnd();
		return nhWnd;
    }
}
