/*
 * Renderer contract with an initialize step and getSVG, which returns the drawing as SVG text.
 */
package com.zalnono.openviz2.viewer.renderer;

public interface ISVGRenderer {
    public void initialize();
    public String getSVG();
}
