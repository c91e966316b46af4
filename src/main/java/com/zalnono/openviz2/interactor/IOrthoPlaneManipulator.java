package com.zalnono.openviz2.interactor;

/**
 * The manipulator type of OrthoPlaneManipulator.
 */
public interface IOrthoPlaneManipulator extends IManipulator {
}
