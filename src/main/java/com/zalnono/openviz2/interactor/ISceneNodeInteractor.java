package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.ISceneNode;

/**
 * An interactor that works on a node of the scene graph.
 */
public interface ISceneNodeInteractor {
    /**
     * Returns the scene node that this interactor works on.
     */
    public ISceneNode getSceneNode();

    /**
     * Sets the scene node that this interactor works on.
     */
    public void setSceneNode(ISceneNode sceneNode);

    /**
     * Resets the given property, or all properties, to the default value.
     */
    public void resetProperty(SceneNodeInteractorPropertyEnum property);
}
