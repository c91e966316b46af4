package com.zalnono.openviz2.fw.awt;

import java.awt.TextArea;

/**
 * A read-only TextArea. Every constructor repeats setEditable(false).
 */
public class TextDisplay extends TextArea {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public TextDisplay() {
		super();
		// make the text area read-only by default
		setEditable(false);
	}

	public TextDisplay(String text) {
		super(text);
		// make the text area read-only by default
		setEditable(false);
	}

	public TextDisplay(int rows, int columns) {
		super(rows, columns);
		// make the text area read-only by default
		setEditable(false);
	}

	public TextDisplay(String text, int rows, int columns) {
		super(text, rows, columns);
		// make the text area read-only by default
		setEditable(false);
	}

	public TextDisplay(String text, int rows, int columns, int scrollbars) {
		super(text, rows, columns, scrollbars);
		// make the text area read-only by default
		setEditable(false);
	}

	/**
		Stop the TextArea from getting keyboard focus.
	*/
	public boolean isFocusTraversable() {
		return false;
	}
}
