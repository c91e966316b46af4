/*
 * Describes a builder of beveled bar geometry. The setters fix tessellation, bevel mode, render
 * modes, scaling, axis order, colour values and dimensions. The generate methods build a
 * rectangle, cylinder or truncated pyramid, and getField returns an IField.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IField;

import java.awt.Color;

/**
 * A builder of beveled bar shapes (rectangles, cylinders, truncated pyramids), as made by
 * {@link BeveledShapesFactory}.
 */
public interface IBeveledShapes
{
    public void setTesselations(int sections);

    public void setBevelMode(BeveledShapes.BevelMode mode, boolean retainDepth);

    public void setBevelSmooth(boolean smooth);

    public void setRenderMode(BeveledShapes.RenderMode surfacesMode, BeveledShapes.RenderMode borderMode);

    /**
     * Overload that gives the border mode as a boolean for line borders, instead of as a
     * RenderMode.
     */
    public void setRenderMode(BeveledShapes.RenderMode surfacesMode, boolean renderBordersAsLines);

    public void setScaleMatrix(Matrix4x4 scales);

    public void SetAxisOrder(AxisOrderEnum axisOrder);

    public void setColor(Array colorValues, NullMask nullMask);

    /**
     * Sizes are given for the base, the top and the tip.
     */
    public void setDimensions(double baseX, double baseY, double baseHeightY, double baseZ, double topHalfWidthX,
            double topHalfThickZ, double tipHalfWidthX, double tipHalfThickZ);

    public void generateRectangle(Color constantColor, double textureXToTileAlong, boolean textureYToTileAlong,
            boolean reverseTexture);

    public void generateCylinder(double textureXToTileAlong, boolean textureYToTileAlong, boolean reverseTexture);

    public void generateTruncatedPyramid(double textureXToTileAlong, boolean textureYToTileAlong,
            boolean reverseTexture);

    /**
     * Returns the field holding the generated geometry.
     */
    public IField getField();
}
