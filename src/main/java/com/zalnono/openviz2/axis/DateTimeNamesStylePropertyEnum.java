/*
 * Defines the fixed set of style properties that DateTimeNamesStyle.resetProperty hands to each
 * parent axis: ALL plus one constant for each label or unit property that DateTimeNamesStyle gets
 * and sets.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of the Style properties used by <code>DateTimeNamesStyle</code>.
 */
public class DateTimeNamesStylePropertyEnum extends Enum  {
	
	private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";
	
	static {
		Class cl = DateTimeNamesStylePropertyEnum.class;
		// Registers EnumEditor with the JavaBeans PropertyEditorManager when the class is first
		// initialised, so bean property sheets can find an editor for values of this type.
		PropertyEditorManager.registerEditor(cl, EnumEditor.class);
	}

	/**
	 * Each constant pairs a name with a distinct int from 1 to 9. ALL takes 1, and the rest follow
	 * the order of the getters in DateTimeNamesStyle.
	 */
	public final static DateTimeNamesStylePropertyEnum ALL = 
								new DateTimeNamesStylePropertyEnum("ALL",1);
	public final static DateTimeNamesStylePropertyEnum LABEL_SIZE = 
								new DateTimeNamesStylePropertyEnum("LABEL_SIZE",2);
	public final static DateTimeNamesStylePropertyEnum LABEL_ELEMENT = 
								new DateTimeNamesStylePropertyEnum("LABEL_ELEMENT",3);
	public final static DateTimeNamesStylePropertyEnum LABEL_ENDS = 
								new DateTimeNamesStylePropertyEnum("LABEL_ENDS",4);
	public final static DateTimeNamesStylePropertyEnum LABEL_LEVEL_FORMAT = 
								new DateTimeNamesStylePropertyEnum("LABEL_LEVEL_FORMAT",5);
	public final static DateTimeNamesStylePropertyEnum LABEL_NAMES = 
								new DateTimeNamesStylePropertyEnum("LABEL_NAMES",6);
	public final static DateTimeNamesStylePropertyEnum UNIT_SIZE = 
								new DateTimeNamesStylePropertyEnum("UNIT_SIZE",7);
	public final static DateTimeNamesStylePropertyEnum UNIT_ELEMENT = 
								new DateTimeNamesStylePropertyEnum("UNIT_ELEMENT",8);
	public final static DateTimeNamesStylePropertyEnum UNIT_NAME = 
								new DateTimeNamesStylePropertyEnum("UNIT_NAME",9);

    /**
     * Private, so these nine constants are the only instances and can be compared by identity.
     */
    private DateTimeNamesStylePropertyEnum(String s, int value) {
        super(s, value);
    }
 }
