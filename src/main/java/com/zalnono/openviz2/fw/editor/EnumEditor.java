package com.zalnono.openviz2.fw.editor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

/**
 * Property editor for com.zalnono.openviz2.fw.util.Enum classes.
 * Uses the tag list of the enum to present its values.
 *
 */
public class EnumEditor extends PropertyEditorSupport {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/** Storage for the value of this editor */
	private Enum value;

	/**
    * Gets the property value.
    * @return The value of the property. Primitive types such as "int" will
    * be wrapped as the corresponding object type such as "java.lang.Integer".
    */
	public Object getValue() {
		// Null until setValue is called.
		return value;
	}

	/**
    * Set (or change) the object that is to be edited.  Primitive
    * types such as "int" must be wrapped as the corresponding
    * object type such as "java.lang.Integer".
    * @param object The new target object to be edited.  Note that this
    * object should not be modified by the PropertyEditor, rather
    * the PropertyEditor should create a new object to hold any
    * modified value.
    */
	public void setValue(Object object) {
		// Only Enum instances or null are accepted; any other type fails the cast with
		// ClassCastException.
		value = (Enum)object;
	}

	/**
    * Gets the property value as a string suitable for presentation
    * to a human to edit.
    * @return The property value as a string suitable for presentation
    * to a human to edit.
    */
	public String getAsText() {
		// Needs a value to have been set first, because the text comes from the current value's
		// toString.
		return value.toString();
	}

	/**
    * Sets the property value by parsing a given String.  May raise
    * java.lang.IllegalArgumentException if either the String is
    * badly formatted or if this kind of property can't be expressed
    * as text.
    * @param text  The string to be parsed.
    * @throws IllegalArgumentException
    */
	public void setAsText(String text) {
		// The tag is looked up through the current value, so setValue must run before any text can
		// be parsed.
		Enum match = value.matchTag(text);
		if (match != null) {
			value = match;
			// Listeners are notified only after a tag has matched and the value has changed.
			firePropertyChange();
			return;
		}
		// When no tag matches, the value stays as it was.
		throw new IllegalArgumentException(text);
	}

	/**
    * If the property value must be one of a set of known tagged values,
    * then this method should return an array of the Tags.  This can
    * be used to represent (for example) enum values.  If a PropertyEditor
    * supports tags, then it should support the use of setAsText with
    * a tag value as a way of setting the value.
    * @return The tag values for this property.  May be null if
    * this property cannot be represented as a tagged value.
    */
	public String[] getTags() {
		// A size below 1 returns null, which tells the property sheet that this value has no tag
		// list.
		int size = value.getSize();
		if (size < 1) {
			return null;
		}
		// The array is sized from getSize(), so elements() must yield exactly that many entries.
		// Fewer entries leave null slots; more entries overrun the array.
		String [] tags = new String[size];
		int i = 0;
		Enumeration enumeration = value.elements();
		while (enumeration.hasMoreElements()) {
			tags[i++] = ((Enum)enumeration.nextElement()).toString();
		}
		return tags;
	}

	/**
    * Return a fragment of Java code that could be used to initialize
    * the property to its current value.  The code fragment may include
    * embedded "new" operators to create subcomponents.  If a property
    * value cannot be represented as a String, then this method should 
    * return null (rather than representing the value as a chunk of 
    * Java Beans XML streaming code).
    * @return A fragment of Java code to initialize a property
    * to the current value, or null if the value cannot be
    * represented as a string.
    */
	public String getJavaInitializationString() {
		if (value == null) {
			return "null";
		} else {
			// Builds a reference to a static field: if toString gives "LINE" for a CellTypeEnum,
			// the result is "com.zalnono.openviz2.fw.field.CellTypeEnum.LINE".
			return value.getClass().getName() + "." + value.toString();
		}
	}
}
