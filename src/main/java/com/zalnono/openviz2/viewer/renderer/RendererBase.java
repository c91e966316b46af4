package com.zalnono.openviz2.viewer.renderer;

public class RendererBase {
}
