/*
 * A Panel that calls onShow, an empty hook for subclasses, on its first paint and again whenever a
 * componentShown event arrives for it. The shown flag limits only the paint path to one call;
 * componentShown does not check it, so onShow can run more than once.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
	A panel that knows when it has just been shown on the screen for the first time.
*/
public class ShowListenerPanel extends Panel implements ComponentListener {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private boolean shown;

	public ShowListenerPanel() {
		super();
		addComponentListener(this);
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (shown) {
			return;
		}

		shown = true;

		onShow();
	}

	public void componentResized(ComponentEvent e) {
	}
	public void componentMoved(ComponentEvent e) {
	}
	public void componentHidden(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		ShowListenerPanel source = (ShowListenerPanel)e.getSource();
		if (source == this) {
			onShow();
		}
	}

	public void onShow() {
	}
}
