package com.zalnono.openviz2.interactor;

/**
 * The manipulator type of RangeScrollBarManipulator.
 */
public interface IRangeScrollBarManipulator extends IManipulator {
}
