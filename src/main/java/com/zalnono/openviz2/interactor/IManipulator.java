package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.viewer.ISelectionList;

/**
 * A manipulator: geometry in the scene that the user picks and drags. ManipulatorInteractor
 * updates the state of each of its manipulators from the picked scene nodes and starts the one
 * that became active.
 */
public interface IManipulator {
    /**
     * Sets each part to its active or inactive geometry, depending on whether it holds a scene
     * node of the selection.
     *
     * @param selection the picked scene nodes
     */
    public void updateState(ISelectionList selection);

    /**
     * Returns true if a part was selected in the last updateState call.
     */
    public boolean getActive();
}
