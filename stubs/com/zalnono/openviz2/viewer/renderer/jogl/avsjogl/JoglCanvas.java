package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

/**
 * Stand-in for the JNI OpenGL canvas, whose native library can't be had: a plain AWT canvas
 * with the members that the OpenGL renderer calls. It draws nothing.
 */
public class JoglCanvas extends java.awt.Canvas {
}
