package com.zalnono.openviz2.fw.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

/**
 * A Frame that supports an awt menu bar.
*/
public class MenuFrame extends Frame {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private Font font;
	private MenuBar menuBar;

	public MenuFrame() {
		this(" ");
	}
	public MenuFrame(String title) {
		super(title);

		setBackground(SystemColor.control);

		// This font applies only to menus and items added through addMenu and addAction.
		font = new Font("SansSerif", Font.PLAIN, 12);

		menuBar = new MenuBar();
		setMenuBar(menuBar);
	}

	/**
	 * Paint the decorations.
	*/
	public void paint(Graphics g) {
		super.paint(g);
		Dimension size = getSize();
		Insets insets = getInsets();
		int x = insets.left;
		// drawLine includes both endpoints, hence the -1.
		int x2 = size.width - insets.right - 1;
		int y = insets.top;

		// draw line under menu bar

		g.setColor(getBackground().darker());
		g.drawLine(x, y, x2, y);
		g.setColor(getBackground().brighter());
		// The pre-increment draws the highlight one pixel below the shadow line, giving an etched
		// edge.
		g.drawLine(x, ++y, x2, y);
	}

	/**
	 * Utility to add a menu to the menu bar.
	*/
	public Menu addMenu(String menuLabel) {
		Menu result = new Menu(menuLabel);
		if (font != null) {
			result.setFont(font);
		}
		menuBar.add(result);
		return result;
	}
	
	/**
	 * Utility to add a menu action.
	 * @return New MenuItem.
	 */
	public MenuItem addAction(Menu menu, String label, ActionListener actionListener) {
		MenuItem item = new MenuItem(label);
		if (actionListener != null) {
			item.addActionListener(actionListener);
		}
		if (font != null) {
			item.setFont(font);
		}
		menu.add(item);
		return item;
	}
}
