/*
 * Defines the four selectors that TransformInteractor.resetProperty accepts, each pairing a name
 * with an integer code. When the class loads, it registers a generic enum editor for this type
 * with the JavaBeans PropertyEditorManager.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TransformInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyright =
		"Copyright 1997-2000 Example Vendor";

	static Class enumClass;
	static Class enumEditorClass;

	static {
		// Resolves both classes by name through class$ and stores them in the static fields before
		// registering them; a missing editor class surfaces as NoClassDefFoundError while the
		// class initializes.
		PropertyEditorManager.registerEditor(enumClass == null ? TransformInteractorPropertyEnum.enumClass = class$("com.zalnono.openviz2.interactor.TransformInteractorPropertyEnum") : TransformInteractorPropertyEnum.enumClass,
		                                     enumEditorClass == null ? TransformInteractorPropertyEnum.enumEditorClass = class$("com.zalnono.openviz2.fw.editor.EnumEditor") : TransformInteractorPropertyEnum.enumEditorClass);
	}

	// Constructors
	private TransformInteractorPropertyEnum (String identifier, int intRep) {
		super(identifier, intRep);
	}

	/**
	 * The codes are consecutive so resetProperty can loop over them: ALL expands to the range
	 * SCALE_MAPPING (2) through MATRIX (4), which resets all three properties.
	 */
	public static final TransformInteractorPropertyEnum ALL =
		new TransformInteractorPropertyEnum ("ALL", 1);

	public static final TransformInteractorPropertyEnum SCALE_MAPPING =
		new TransformInteractorPropertyEnum ("SCALE_MAPPING", 2);

	public static final TransformInteractorPropertyEnum Z_TRANSLATION_MAPPING =
		new TransformInteractorPropertyEnum ("Z_TRANSLATION_MAPPING", 3);

	public static final TransformInteractorPropertyEnum MATRIX =
		new TransformInteractorPropertyEnum ("MATRIX", 4);

	static Class class$(String x0) {
		try {
			return Class.forName(x0);
		} catch (ClassNotFoundException x1) {
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
}	// end TransformInteractorPropertyEnum
