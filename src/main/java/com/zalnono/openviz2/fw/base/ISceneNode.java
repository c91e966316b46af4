/*
 * Declares a scene-graph node: its parent group can be read and set, it accepts a TraverserBase
 * visitor, reports whether it is visible, and draws and picks with a viewer Context.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

public interface ISceneNode {
    public IGroupSceneNode getParentSceneNode();
    public void setParentSceneNode(IGroupSceneNode parentSceneNode);
    public TraverserResultEnum accept(TraverserBase visitor);
    public boolean getVisible();
    public void draw(Context ctx);
    public void pick(Context ctx);
}
