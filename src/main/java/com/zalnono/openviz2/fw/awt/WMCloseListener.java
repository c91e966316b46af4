/*
 * A WindowListener that registers itself on the given window. On a window-manager close request it
 * disposes the window. When exitOnClose is true it exits the JVM with status 0 instead, and
 * windowClosed also exits in that mode. All the other callbacks do nothing.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WMCloseListener implements WindowListener {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private boolean exitOnClose;

	public WMCloseListener(Window window) {
		this(window, false);
	}

	public WMCloseListener(Window window, boolean exitOnClose) {
		this.exitOnClose = exitOnClose;
		window.addWindowListener(this);
	}

	// WindowListener methods

	public void windowClosing(WindowEvent e) {
		if (exitOnClose) {
			System.exit(0);
		}
		e.getWindow().dispose();
	}
	public void windowClosed(WindowEvent e) {
		if (exitOnClose) {
			System.exit(0);
		}
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
}
