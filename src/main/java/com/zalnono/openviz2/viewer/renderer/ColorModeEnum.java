package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 *  The color mode affects the meaning of the color values provided when
 *  rendering a primitive.  The color mode is maintained in the RenderState object
 *  and determines the translations used in evaluating color state.
 *
 */

public class ColorModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	static Class enumClass;
	static Class editorClass;

	// the property editor is registered before the constants are created
	static
	{		
		// Static initializers run in textual order, so this block runs before the constants below
		// exist, and enumClass is still null on the first run. It registers EnumEditor as the
		// property editor for ColorModeEnum.
		Class cls0;
		if (enumClass != null)
		{
			cls0 = enumClass;
		}
		else
		{
			cls0 = loadClass ("com.zalnono.openviz2.viewer.renderer.ColorModeEnum");
			enumClass = cls0;
		}
		Class cls1;
		if (editorClass != null)
		{
			cls1 = editorClass;
		}
		else
		{
			cls1 = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor");
			editorClass = cls1;
		}
		PropertyEditorManager.registerEditor (cls0,cls1);
	}
	
	/**
	 *   Unset
	 */
	
	public static final ColorModeEnum UNSET = new ColorModeEnum ("UNSET", 1);

	/**
	 *   Use the current color to look up the texture color using the Red & Green components as texture S and T coordinates.
	 */
	
	public static final ColorModeEnum TEXTURE = new ColorModeEnum ("TEXTURE", 2);

	/**
	 *   Color used for polygon surfaces (other than explicit Line primitives with polygon mode set to "line")
	 *   Uses the color model directly and applies and color biases set in Renderer.
	 */
	
	public static final ColorModeEnum SURFACE = new ColorModeEnum ("SURFACE", 3);

	/**
	 *   Color used for edges of polygons and explicit lines.
	 *   Uses the color model directly and applies and color biases set in Renderer.
	 */
	
	public static final ColorModeEnum LINE = new ColorModeEnum ("LINE", 4);

	/**
	 *   Color used for drawing points
	 *   Uses the color model directly and applies and color biases set in Renderer.
	 */
	
	public static final ColorModeEnum POINT = new ColorModeEnum ("POINT", 5);

	/**
	 *   Color used for drawing text
	 *   Uses the color model directly and applies and color biases set in Renderer.
	 */
	
	public static final ColorModeEnum TEXT = new ColorModeEnum ("TEXT", 6);

	/**
	 *   Used for pickcubes
	 */
	
	public static final ColorModeEnum PICK_CUBE = new ColorModeEnum ("PICK_CUBE", 7);

	/**
	 *   Used for highlighting
	 */
	
	public static final ColorModeEnum HIGHLIGHT = new ColorModeEnum ("HIGHLIGHT", 8);

	/**
	 *   Constructor
	 *   @param name      name
	 *   @param val       value
	 */
	
	private ColorModeEnum						(String name, int val)
	{
		// The name and value go to the base Enum; each constant above passes a distinct value from
		// 1 to 8.
		super(name,val);
	}

	/**
	*        Load the specified class.
	*   @param className A String with the name of the class to load.
	*   @exception java.lang.NoClassDefFoundError Thrown in case of errors
	*/
	static Class loadClass (String className)
	{
		// A ClassNotFoundException becomes a NoClassDefFoundError, an Error. Thrown from the
		// static block, it makes class initialization fail.
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
} ;
