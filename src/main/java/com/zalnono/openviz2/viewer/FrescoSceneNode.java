package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;

/**
 * <p>
 * Group scene node whose children are drawn as a fresco.
 * </p>
 */
public class FrescoSceneNode extends GroupSceneNode
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Calls startFresco() on the context.
	 * 
	 * @param context The <a href="com.zalnono.openviz2.viewer.Context.html">Context</a> traversed upon.
	 * @param callingMode The mode that called this method.
	 * @param drawPassMask The current state of the draw pass.
	 * @return The result of startFresco().
	 */
	@Override
	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum callingMode, DrawPassEnum drawPassMask)
	{
		// The fresco is started here and finished in postDraw, so the two calls bracket the
		// children. The context's result is returned unchanged.
		return context.startFresco(this);
	}

	/**
	 * Calls finishFresco() on the context.
	 * 
	 * @param context The <a href="com.zalnono.openviz2.viewer.Context.html">Context</a> traversed upon.
	 * @param callingMode The mode that called this method.
	 * @param drawPassMask The current state of the draw pass.
	 * @return DrawPassEnum.DONE.
	 */
	@Override
	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum callingMode, DrawPassEnum drawPassMask)
	{
		context.finishFresco(this);
		// Always DONE, whatever drawPassMask is.
		return DrawPassEnum.DONE;
	}
}
