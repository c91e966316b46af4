/*
 * Declares setters for an AWT surface color and for a GenerateNormalsEnum setting that governs
 * normal generation.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import java.awt.Color;

public interface ISurfaceAttributes {
    public void setSurfaceColor(Color color);
    public void setGenerateNormals(GenerateNormalsEnum generateNormals);
}
