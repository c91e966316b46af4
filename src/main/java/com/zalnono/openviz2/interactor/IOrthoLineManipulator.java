package com.zalnono.openviz2.interactor;

/**
 * The manipulator type of OrthoLineManipulator.
 */
public interface IOrthoLineManipulator extends IManipulator {
}
