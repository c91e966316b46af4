package com.zalnono.openviz2.viewer.renderer.paint;

public class Painter {
}
