package com.zalnono.openviz2.fw.base;

import java.awt.Color;

public interface IViewport {
    public ViewportTypeEnum getViewportType();
    public Color getBackgroundColor();
}
