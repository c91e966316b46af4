/*
 * A MessageDialog whose default buttons are OK and Cancel. getState is true only when the button
 * at index 0 was pressed, so Cancel or closing the window gives false.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Frame;

public class QuestionDialog extends MessageDialog {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private static String[] defaultButtons2 = { "OK", "Cancel" };
	
	public QuestionDialog(Frame parent, String title, String message, String[] buttonLabels) {
		super(parent, title, message, buttonLabels);
	}

	public QuestionDialog(Frame parent, String title, String message) {
		this(parent, title, message, defaultButtons2);
	}

	public boolean getState() {
		return getSelectedButton() == 0;
	}
}
