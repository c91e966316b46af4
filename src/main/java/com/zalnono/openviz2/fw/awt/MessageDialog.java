/*
 * A modal dialog that is built and shown inside its constructor. The message is split at newlines
 * into one centered Label per line, and each button label becomes a Button that reports back to
 * this dialog. The window is sized from the line and button counts and centered over the parent
 * frame. Because show() on a modal dialog blocks until it is disposed, the constructor returns
 * only after the dialog closes; getSelectedButton then gives the pressed index, or -1. With a null
 * layout, doLayout stacks the labels from the top and puts the buttons in an equal-width centered
 * row at the bottom.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
	A simple message dialog that can be created and shown in a single call.
 
	@see com.zalnono.openviz2.fw.awt.ErrorDialog
*/
public class MessageDialog extends Dialog implements ActionListener {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private static final String defaultTitle = "Message";
	private static final String[] defaultButtons = { "OK" };
	private static final int minWidth = 50;
	private static final int minHeight = 50;
	private static final int spacing = 10;

	private Label[] labels;

	private Button[] buttons;

	/**
	 * Stays -1 until a button is pressed. Closing through the window manager leaves it at -1,
	 * because WMCloseListener only disposes the window.
	 */
	private int selectedButton = -1;

	public MessageDialog(Frame parentFrame, String title, String message, String[] buttonLabels) {
		super(parentFrame, title, true);

		// With a null layout, components get positions only from the overridden doLayout.
		setLayout(null);

		// The listener registers itself on this dialog, so no reference needs to be kept. A
		// window-manager close disposes the dialog without recording a button.
		new WMCloseListener(this);

    
		// The line count is the number of newlines plus one, so "a\nb\n" gives 3 lines and the
		// last one is empty. A null message gives no labels at all.
		int numMessageLines = 0;
		if (message != null) {
			numMessageLines = 1;
			for (int ch = 0; ch < message.length(); ch++) {
				if (message.charAt(ch) == '\n') {
					numMessageLines += 1;
				}
			}
		}

		if (numMessageLines > 0) {
			labels = new Label[numMessageLines];
			for (int line = 0; line < numMessageLines; line++) {
				String messageLine;
				// Each pass cuts the text before the next newline off the front of message, and
				// the last pass takes whatever remains.
				int nextNL = message.indexOf('\n');
				if (nextNL >= 0) {
					messageLine = message.substring(0, nextNL);
					message = message.substring(nextNL + 1);
				}
				else {
					messageLine = message;
				}

				labels[line] = new Label(messageLine, Label.CENTER);
				add(labels[line]);
			}
		}

		if (buttonLabels != null) {
			buttons = new Button[buttonLabels.length];
			for (int button = 0; button < buttonLabels.length; button++) {
				buttons[button] = new Button(buttonLabels[button]);
				buttons[button].addActionListener(this);
				add(buttons[button]);
			}
		}

		// Fixed size estimate: width 400, base height 50, plus 20 per line and one spacing when
		// there are labels, plus 40 when there are buttons. For example, 2 lines with buttons
		// gives 50 + 40 + 10 + 40 = 140.
		int width = 400;
		int height = 50;
		if (labels != null) {
			height += labels.length * 20 + spacing;
		}
		if (buttons != null) {
			height += 40;
		}
		setSize(width, height);

		// parentFrame must be non-null here or getBounds throws. The dialog's center is placed on
		// the parent's center.
		Rectangle parentBounds = parentFrame.getBounds();
		setLocation(parentBounds.x + parentBounds.width / 2 - width / 2, 
			parentBounds.y + parentBounds.height / 2 - height / 2);

		// On a modal dialog this call blocks until _doButton or the close listener disposes the
		// window.
		show();
	}

	public MessageDialog(Frame parent, String title, String message) {
		this(parent, title, message, defaultButtons);
	}
	public MessageDialog(Frame parent, String message) {
		this(parent, defaultTitle, message, defaultButtons);
	}

	/**
		From the ActionListener interface.
	*/
	public void actionPerformed(ActionEvent event) {
		// buttons is null only when buttonLabels was null, and then no event can come from a
		// button.
		if (buttons == null) {
			return;
		}

		Object source = event.getSource();
		// The source is compared by identity with each button, and the index of the first match is
		// passed to _doButton.
		for (int button = 0; button < buttons.length; button++) {
			if (source == buttons[button]) {
				_doButton(button);
				break;
			}
		}
	}

	/**
		Return the preferred size.
	*/
	public Dimension getPreferredSize() {
		Insets insets = getInsets();

		int labelWidth = 0;
		int labelHeight = 0;
		if (labels != null) {
			for (int label = 0; label < labels.length; label++) {
				Dimension pSize = labels[label].getPreferredSize();
				if (pSize.width > labelWidth) {
					labelWidth = pSize.width;
				}
				labelHeight += pSize.height;
			}
		}

		int buttonWidth = 0;
		int buttonHeight = 0;
		if (buttons != null) {
			// The row height comes from the first button alone, so a non-null but empty button
			// array makes this index fail.
			buttonHeight = buttons[0].getPreferredSize().height;
			for (int button = 0; button < buttons.length; button++) {
				buttonWidth += buttons[button].getPreferredSize().width;
				if (button > 0) {
					buttonWidth += spacing;
				}
			}
		}

		int totalWidth = insets.left + insets.right;
		int totalHeight = insets.top + insets.bottom;

		// Width is the wider of the widest label and the sum of the button widths with spacing
		// between them. Spacing on each side and the insets are then added, with a minimum of 50
		// by 50.
		totalWidth += Math.max(labelWidth, buttonWidth);
		totalHeight += labelHeight;
		if (buttonHeight > 0) {
			totalHeight += buttonHeight + spacing;
		}

		totalWidth += spacing * 2;
		totalHeight += spacing * 2;

		totalWidth = Math.max(totalWidth, minWidth);
		totalHeight = Math.max(totalHeight, minHeight);

		return new Dimension(totalWidth, totalHeight);
	}

	/**
		Layout subcomponents.
	*/
	public void doLayout() {
		Dimension size = getSize();
		Insets insets = getInsets();

		int x = insets.left + spacing;
		int y = insets.top;
		if (labels != null) {
			y += spacing;
			// Labels stretch across the inner width minus spacing on each side and stack downward
			// after one spacing gap.
			int labelWidth = size.width - insets.left - insets.right - spacing * 2;
			for (int label = 0; label < labels.length; label++) {
				int labelHeight = labels[label].getPreferredSize().height;
				labels[label].setBounds(x, y, labelWidth, labelHeight);
				y += labelHeight;
			}
		}

		if (buttons != null) {
			int maxButtonWidth = 0;
			int buttonHeight = buttons[0].getPreferredSize().height;

			for (int button = 0; button < buttons.length; button++) {
				maxButtonWidth = Math.max(maxButtonWidth, buttons[button].getPreferredSize().width);
			}

			// Every button gets the widest button's width. Widths 60 and 80 with spacing 10 give a
			// row 2*80+10 = 170 wide, centered horizontally.
			int totalButtonWidth = buttons.length * maxButtonWidth + (buttons.length - 1) * spacing;
			x = size.width / 2 - totalButtonWidth / 2;
			// The button row sits one spacing above the bottom inset.
			y = size.height - insets.bottom - spacing - buttonHeight;

			for (int button = 0; button < buttons.length; button++) {
				buttons[button].setBounds(x, y, maxButtonWidth, buttonHeight);
				x += maxButtonWidth + spacing;
			}
		}
	}

	public int getSelectedButton() {
		return selectedButton;
	}
    
	/**
		Handle the button action.
	*/
	protected void _doButton(int button) {
		// The index is recorded before dispose, which ends the constructor's modal wait.
		// Subclasses can override this to react to a button in another way.
		selectedButton = button;
		dispose();
	}

}
