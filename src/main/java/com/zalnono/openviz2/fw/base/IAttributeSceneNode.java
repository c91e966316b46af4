/*
 * Combines ISceneNode and IAttributeContainer, adding getters for scene-node and text attribute
 * sets.
 */
package com.zalnono.openviz2.fw.base;

public interface IAttributeSceneNode extends ISceneNode, IAttributeContainer {
    public ISceneNodeAttributes getSceneNodeAttributes();
    public ITextAttributes getTextAttributes();
}
