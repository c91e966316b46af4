/*
 * Declares an interactor bound to a scene renderer that takes input events and notifies registered
 * InteractorListeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.viewer.ISceneTreeRenderer;

public interface IInteractor {
    public void setViewer(ISceneTreeRenderer v);
    public void addInteractorListener(InteractorListener listener);
    public void removeInteractorListener(InteractorListener listener);
    public boolean processInputEvents(InputEventBase event);
}
