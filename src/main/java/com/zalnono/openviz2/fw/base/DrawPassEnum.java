/*
 * Draw passes for a node: ForwardTraverser starts each group or component node at FIRST and
 * repeats pre-visit, visit and post-visit until postVisit returns DONE.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 *	Used by the DrawVisitor/Traversers to control order of node visits.
 *	@see com.zalnono.openviz2.fw.base.DrawVisitor
 */
public class DrawPassEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	static
	{
		PropertyEditorManager.registerEditor( DrawPassEnum.class,
			com.zalnono.openviz2.fw.editor.EnumEditor.class );
	}

	/**
	 * Private, so these three constants are the only instances, and traversers compare passes by
	 * identity.
	 */
	private DrawPassEnum ( String name, int code )
	{
		super( name, code );
	}

	public static final DrawPassEnum FIRST = new DrawPassEnum( "FIRST", 1 );
	public static final DrawPassEnum DONE  = new DrawPassEnum( "DONE", 2 );
	public static final DrawPassEnum LAYER_TRANSPARENT =new DrawPassEnum( "LAYER_TRANSPARENT", 3 );
}
