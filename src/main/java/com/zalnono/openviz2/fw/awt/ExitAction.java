/*
 * An ActionListener that ends the JVM with status 0 whenever any action event reaches it, for
 * example from a menu item.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExitAction implements ActionListener {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public ExitAction() {
	}

	public void actionPerformed(ActionEvent event) {
		System.exit(0);
	}
}
