/*
 * An attribute scene node with children: it adds a child, returns the children as a Vector, lays
 * them out, and brackets drawing with preDraw and postDraw steps that take a traversal mode and a
 * draw pass.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public interface IGroupSceneNode extends IAttributeSceneNode {
    public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum tcme, DrawPassEnum pass);
    public DrawPassEnum postDraw(Context context, TraversalContextModeEnum tcme, DrawPassEnum pass);
    public Vector getChildren();
    public TraverserResultEnum layout(Context ctx);
    public void addChild(ISceneNode child);
}
