/*
 * Gives what a viewport is drawn with: its type, background color and camera.
 */
package com.zalnono.openviz2.fw.base;

import java.awt.Color;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

public interface IViewport {
    public ViewportTypeEnum getViewportType();
    public Color getBackgroundColor();
    public IReadOnlyCamera getCamera();
}
