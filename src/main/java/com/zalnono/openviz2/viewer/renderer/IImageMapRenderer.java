/*
 * Renderer contract whose getImageMap returns the image map built from the drawing, as a string.
 */
package com.zalnono.openviz2.viewer.renderer;

public interface IImageMapRenderer {
    public String getImageMap();
}
