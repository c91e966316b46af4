package com.zalnono.openviz2.interactor;

/**
 * The interactor type of DragRectangleInteractor, which reports the extents of a rubber banding
 * frame.
 */
public interface IDragRectangleInteractor extends IInteractor {
}
