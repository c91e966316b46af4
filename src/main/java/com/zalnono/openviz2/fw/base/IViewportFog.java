package com.zalnono.openviz2.fw.base;

/**
 * IViewportFog is implemented by viewports that can fog their scene.
 */
public interface IViewportFog {
}
