/*
 * A MessageDialog titled "Error" with the single default OK button, shown modally when it is
 * constructed.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Frame;

public class ErrorDialog extends MessageDialog
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public ErrorDialog(Frame parent, String message) {
		super(parent, "Error", message);
	}
}
