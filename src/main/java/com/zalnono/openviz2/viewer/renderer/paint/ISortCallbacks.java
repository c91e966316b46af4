package com.zalnono.openviz2.viewer.renderer.paint;

public interface ISortCallbacks {
}
