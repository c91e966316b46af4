/*
 * Declares the fixed set of color gradient interpolation modes as singleton instances of a
 * framework enumeration type, with a property editor registered for bean tools.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

/**
 * An enumeration of interpolation types for a color gradient.
 */
public class GradientInterpolationEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private final static String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Runs once at class initialization and ties every GradientInterpolationEnum property to
	 * EnumEditor through PropertyEditorManager.
	 */
	static
	{
		PropertyEditorManager.registerEditor(GradientInterpolationEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	public static final GradientInterpolationEnum RGB = new GradientInterpolationEnum("RGB");
	public static final GradientInterpolationEnum HSV_CLOCKWISE = new GradientInterpolationEnum("HSV_CLOCKWISE");
	public static final GradientInterpolationEnum HSV_COUNTERCLOCKWISE = new GradientInterpolationEnum("HSV_COUNTERCLOCKWISE");
	public static final GradientInterpolationEnum HSV_LONGEST = new GradientInterpolationEnum("HSV_LONGEST");
	public static final GradientInterpolationEnum HSV_SHORTEST = new GradientInterpolationEnum("HSV_SHORTEST");

	/**
	 * With a private constructor, the five constants are the only instances, so modes can be
	 * compared by identity.
	 */
	private GradientInterpolationEnum(String name)
	{
		super(name);
	}
}
