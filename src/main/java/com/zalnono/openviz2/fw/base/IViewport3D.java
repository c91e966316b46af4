package com.zalnono.openviz2.fw.base;

/**
 * IViewport3D is implemented by viewports that show a 3D scene through a camera and lights.
 */
public interface IViewport3D extends IViewport {
}
