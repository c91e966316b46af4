/*
 * Adapts javax.swing.Timer to the ITimer interface. setDelay, start and stop forward straight to
 * the Swing timer, which fires its listeners on the AWT event thread.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionListener;

public class SwingTimer extends javax.swing.Timer implements ITimer {
	
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public SwingTimer(int delay, ActionListener listener) {
		super(delay, listener);
	}

	public void setDelay(int delay) {
		super.setDelay(delay);
	}
	
	public void start() {
		super.start();
	}
	public void stop() {
		super.stop();
	}
}
