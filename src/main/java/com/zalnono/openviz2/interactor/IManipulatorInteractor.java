package com.zalnono.openviz2.interactor;

/**
 * The interactor type of ManipulatorInteractor, which activates the manipulators whose parts are
 * picked.
 */
public interface IManipulatorInteractor extends IInteractor {
}
