package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;

/**
 * <p/>
 * Group scene node whose children are drawn as a billboard.
 * </p>
 * 
 */

public class BillboardSceneNode extends GroupSceneNode
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Starts the billboard on the context.
     * 
     * @see GroupSceneNode
     */
	@Override
	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum callingMode, DrawPassEnum drawPass)
    {
        // Billboard start and finish are paired across preDraw and postDraw, which bracket the
        // children; the context's result is returned unchanged.
        return context.startBillboard(this);
    }

    /**
     * Finishes the billboard on the context.
     * 
     * @see GroupSceneNode
     */
	@Override
	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum callingMode, DrawPassEnum drawPass)
    {
        context.finishBillboard(this);
        // Always DONE, whatever drawPass is.
        return DrawPassEnum.DONE;
    }
}
