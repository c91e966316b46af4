/*
 * Declares setters for a glyph size given as a point and for a glyph data map source.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;

public interface IGlyphAttributes {
    public void setGlyphSize(PointFloat3 size);
    public void setGlyphMap(IDataMapSource value);
}
