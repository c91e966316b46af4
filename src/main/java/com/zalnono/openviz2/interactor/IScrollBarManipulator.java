package com.zalnono.openviz2.interactor;

/**
 * The manipulator type of ScrollBarManipulator.
 */
public interface IScrollBarManipulator extends IManipulator {
}
