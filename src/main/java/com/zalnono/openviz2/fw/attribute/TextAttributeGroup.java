/*
 * Builds six INHERITABLE attributes for font family, font size, text color, horizontal and
 * vertical alignment and justification, and registers each one with a caller-supplied
 * AttributeList. The two constructors differ only in whether initial values are passed to the
 * attribute constructors. Both register the attributes in the same order and keep the given
 * PropertyChangeSupport. The final getters return the very field objects that were handed to the
 * list.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.beans.PropertyChangeSupport;

public class TextAttributeGroup {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Each constructor call creates all six fields, and each one's name string is the same as its
	 * getter's suffix in lower camel case.
	 */
	protected AttributeString _fontFamily;
	protected AttributeNumber _fontSize;
	protected AttributeColor _textColor;
	protected AttributeEnum _textHorizontalAlignment;
	protected AttributeEnum _textVerticalAlignment;
	protected AttributeEnum _textJustification;

	/**
	 * This is only assigned, from the constructor argument, and no member shown here reads it.
	 */
	PropertyChangeSupport changeSupport = null;		

	/**
	 * Builds the attributes without initial values, so their contents are whatever the attribute
	 * classes give when no value is supplied.
	 */
	public TextAttributeGroup(AttributeList attributeList, 
		PropertyChangeSupport changeSupport) {

		_fontFamily = new AttributeString("fontFamily", 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_fontSize = new AttributeNumber("fontSize", 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textColor = new AttributeColor("textColor", 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textVerticalAlignment = new AttributeEnum("textVerticalAlignment", 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textJustification = new AttributeEnum("textJustification", 
			AttributeBehaviorModeEnum.INHERITABLE); 

		// Registers in a fixed order: font family, font size, color, horizontal, vertical,
		// justification. If attributeList is null, the first call throws a NullPointerException
		// before any field is registered.
		attributeList.addAttribute(_fontFamily);
		attributeList.addAttribute(_fontSize);
		attributeList.addAttribute(_textColor);
		attributeList.addAttribute(_textHorizontalAlignment);
		attributeList.addAttribute(_textVerticalAlignment);
		attributeList.addAttribute(_textJustification);

		this.changeSupport = changeSupport;
	}

	/**
	 * The int fontSize is wrapped in an Integer object before it reaches AttributeNumber, so 12 is
	 * passed as Integer(12). The enum and Color arguments are passed through unchanged.
	 */
	public TextAttributeGroup(AttributeList attributeList, 
		PropertyChangeSupport changeSupport, 
		String fontFamily, 
		int fontSize, 
		Color textColor, 
		TextHorizontalAlignmentEnum horizontalAlignment, 
		TextVerticalAlignmentEnum verticalAlignment, 
		TextJustificationEnum justification) {

		_fontFamily = new AttributeString("fontFamily", fontFamily, 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_fontSize = new AttributeNumber("fontSize", new Integer(fontSize), 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textColor = new AttributeColor("textColor", textColor, 
			AttributeBehaviorModeEnum.INHERITABLE); 
		_textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", 
			horizontalAlignment, AttributeBehaviorModeEnum.INHERITABLE); 
		_textVerticalAlignment = new AttributeEnum("textVerticalAlignment", 
			verticalAlignment, AttributeBehaviorModeEnum.INHERITABLE); 
		_textJustification = new AttributeEnum("textJustification", 
			justification, AttributeBehaviorModeEnum.INHERITABLE); 

		attributeList.addAttribute(_fontFamily);
		attributeList.addAttribute(_fontSize);
		attributeList.addAttribute(_textColor);
		attributeList.addAttribute(_textHorizontalAlignment);
		attributeList.addAttribute(_textVerticalAlignment);
		attributeList.addAttribute(_textJustification);

		this.changeSupport = changeSupport;
	}

	/**
	 * These getters are final, so subclasses cannot change which objects are exposed. Callers get
	 * the same instances the list holds.
	 */
	final public AttributeString getFontFamily() { return _fontFamily; }
	final public AttributeNumber getFontSize() { return _fontSize; }
	final public AttributeColor getTextColor() { return _textColor; }
	final public AttributeEnum getTextHorizontalAlignment() { return _textHorizontalAlignment; }
	final public AttributeEnum getTextVerticalAlignment() { return _textVerticalAlignment; }
	final public AttributeEnum getTextJustification() { return _textJustification; }
}
