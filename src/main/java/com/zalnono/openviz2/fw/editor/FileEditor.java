package com.zalnono.openviz2.fw.editor;

import com.zalnono.openviz2.fw.awt.AwtUtil;

import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Property editor for file names. Uses a widget with a "browse" button to
 * select the filename.
 * 
 */
public class FileEditor extends Panel implements ActionListener, PropertyEditor {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The value of the editor, which is the full path of the selected file.
	 */
	private String text;
	private Button browseButton;
	/**
	 * Remembered after each browse, so the next dialog opens in the folder used last time.
	 */
	private String directory;
	// Event management
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * When non-null, this is preset as the dialog's file name. Subclasses can set it.
	 */
	protected String _wildcard;

	/**
	 * Constructor
	 */

	public FileEditor() {
		super();
		// The panel holds only this button. actionPerformed ignores events from any other source.
		browseButton = new Button("Select file...");
		add(browseButton);
		browseButton.addActionListener(this);
	}

	/**
	 * Gets the property value.
	 * 
	 * @return The value of the property. Primitive types such as "int" will be
	 *         wrapped as the corresponding object type such as "java.lang.Integer".
	 */
	public Object getValue() {
		// The property value is the path string, and it is null until it is set.
		return text;
	}

	/**
	 * Set (or change) the object that is to be edited. Primitive types such as
	 * "int" must be wrapped as the corresponding object type such as "java.lang.Integer".
	 * 
	 * @param value
	 *            The new target object to be edited. Note that this object should
	 *            not be modified by the PropertyEditor, rather the
	 *            PropertyEditor should create a new object to hold any modified
	 *            value.
	 */
	public void setValue(Object value) {
		// Only a String or null is accepted; any other type fails the cast.
		text = (String) value;
	}

	/**
	 * Determines whether the class will honor the paintValue method.
	 * 
	 * @return True if the class will honor the paintValue method.
	 */
	public boolean isPaintable() {
		return true;
	}

	/**
	 * Paint a representation of the value into a given area of screen real
	 * estate. Note that the propertyEditor is responsible for doing its own
	 * clipping so that it fits into the given rectangle. If the PropertyEditor
	 * doesn't honor paint requests (see isPaintable) this method should be a
	 * no-op.
	 * 
	 * @param graphics
	 *            Graphics object to paint into.
	 * @param rectangle
	 *            Rectangle within graphics object into which we should paint.
	 */
	public void paintValue(Graphics graphics, Rectangle rectangle) {

		int margin = 3;
		// The border is 3 pixels smaller than the rectangle in each direction.
		graphics.drawRect(rectangle.x, rectangle.y, rectangle.width - margin, rectangle.height - margin);
		FontMetrics fm = graphics.getFontMetrics();
		int leftPadding = 5;
		// make sure the text is at least reasonably centered
		int bottomOffset = (rectangle.height - fm.getAscent()) / 2;

		String s;
		// A null or empty path is shown as "(unset)".
		if (text != null && text.length() >= 1) {
			s = text;
		} else {
			s = "(unset)";
		}

		// Text width is the rectangle width less the margin and the padding on both sides; a width
		// of 200 leaves 200-3-10 = 187 pixels.
		graphics.drawString(AwtUtil.clipStringFromLeft(s, fm, rectangle.width
		    - margin - leftPadding * 2, "... "), rectangle.x + leftPadding, rectangle.y
		    + rectangle.height - bottomOffset);

	}

	/**
	 * Return a fragment of Java code that could be used to initialize the
	 * property to its current value. The code fragment may include embedded
	 * "new" operators to create subcomponents. If a property value cannot be
	 * represented as a String, then this method should return null (rather than
	 * representing the value as a chunk of Java Beans XML streaming code).
	 * 
	 * @return A fragment of Java code to initialize a property to the current
	 *         value, or null if the value cannot be represented as a string.
	 */
	public String getJavaInitializationString() {
		// Puts the text between double quotes, with backslashes escaped. A null text gives null.
		if (text == null) {
			return "null";
		}
		return "\"" + text.replace("\\", "\\\\") + "\"";
	}

	/**
	 * Gets the property value as a string suitable for presentation to a human
	 * to edit.
	 * 
	 * @return The property value as a string suitable for presentation to a
	 *         human to edit.
	 */
	public String getAsText() {
		return text;
	}

	/**
	 * Sets the property value by parsing a given String. May raise
	 * java.lang.IllegalArgumentException if either the String is badly formatted
	 * or if this kind of property can't be expressed as text.
	 * 
	 * @param text
	 *            The string to be parsed.
	 */
	public void setAsText(String text) throws java.lang.IllegalArgumentException {
		// Accepts any string, including null, and fires no change event; only a browse notifies
		// listeners.
		this.text = text;
	}

	/**
	 * If the property value must be one of a set of known tagged values, then
	 * this method should return an array of the Tags. This can be used to
	 * represent (for example) enum values. If a PropertyEditor supports tags,
	 * then it should support the use of setAsText with a tag value as a way of
	 * setting the value.
	 * 
	 * @return The tag values for this property. May be null if this property
	 *         cannot be represented as a tagged value.
	 */
	public String[] getTags() {
		// There is no fixed list of values, so any text is allowed.
		return null;
	}

	/**
	 * A PropertyEditor may chose to make available a full custom Component that
	 * edits its property value. It is the responsibility of the PropertyEditor
	 * to hook itself up to its editor Component itself and to report property
	 * value changes by firing a PropertyChange event.
	 * <P>
	 * The higher-level code that calls getCustomEditor may either embed the
	 * Component in some larger property sheet, or it may put it in its own
	 * individual dialog, or ...
	 * 
	 * @return A java.awt.Component that will allow a human to directly edit the
	 *         current property value. May be null if this is not supported.
	 */
	public Component getCustomEditor() {
		// The panel itself, with its browse button, is the custom editor.
		return this;
	}

	/**
	 * Determines whether the class will provide a full custom GUI for
	 * editing the value.
	 * 
	 * @return True if the class will provide a custom GUI.
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Adds a listener for when the property value changes.
	 * 
	 * @param listener
	 *            Listener for when the value changes.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a listener for when the property value changes.
	 * 
	 * @param listener
	 *            Listener for when the value changes.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Responds to action events on the browse button by popping up a file
	 * browser.
	 * 
	 * @param event
	 *            Action event that has occurred on this Editor.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() != browseButton) {
			return;
		}

		// FileDialog needs an owning Frame. Without one, the error is printed and the value stays
		// unchanged.
		Frame parentFrame = AwtUtil.findFrameAncestor(this);
		if (parentFrame == null) {
			System.err.println("FileEditor.actionPerformed: " + "Can't find parent for dialog");
			return;
		}
		FileDialog dialog = new FileDialog(parentFrame, "Select File", FileDialog.LOAD);
		if (directory != null) {
			dialog.setDirectory(directory);
		}
		if (_wildcard != null) {
			dialog.setFile(_wildcard);
		}
		// FileDialog is modal, so show() returns only after the user closes the dialog.
		dialog.show();
		String name = dialog.getFile();
		dialog.dispose();
		// A null file name means the dialog was cancelled; the value and the remembered directory
		// stay unchanged.
		if (name == null) {
			return;
		}
		directory = dialog.getDirectory();
		// Directory and name are joined as they are, with no separator added.
		text = directory + name;
		// With both old and new values null, PropertyChangeSupport always fires. Listeners must
		// read getValue() to get the new path.
		changeSupport.firePropertyChange("", null, null);

	}
}
