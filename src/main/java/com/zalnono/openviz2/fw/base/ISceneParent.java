/*
 * Declares adding and removing ISceneNode children.
 */
package com.zalnono.openviz2.fw.base;

public interface ISceneParent {
    public void addChild(ISceneNode child);
    public void removeChild(ISceneNode child);
}
