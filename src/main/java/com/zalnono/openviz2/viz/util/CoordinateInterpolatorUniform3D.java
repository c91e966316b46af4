/*
 * Places a point part of the way between two nodes of a uniform 3D grid, working only from their
 * flat node indices. The constructor reads the mesh's bounding box and node counts and precomputes
 * per-axis spacing and reciprocals. interpolatePoint then splits each index into x, y and slice
 * parts, adds the slice offset set by setRow, and blends the two grid positions.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorUniform3D implements CoordinateInterpolatorStructured
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private int row;
    private int xCount;
    private int yCount;
    private int zCount;
    /**
     * Nodes per z slice; a flat index is x + y*xCount + slice*sliceSize.
     */
    private int sliceSize;
    private double invX;
    private double invSlice;
    private double[] xRange = new double[2];
    private double[] yRange = new double[2];
    private double[] zRange = new double[2];
    private double xStep;
    private double yStep;
    private double zStep;

    public CoordinateInterpolatorUniform3D(IField field)
    {
        ArrayPointFloat3 coords = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
        PointFloat3 minFloat3 = coords.getValue(0);
        PointFloat3 maxFloat3 = coords.getValue(1);
        int[] dimensions = field.getMesh().getCoordinates().getDimensions().getDimensions();

        xCount = dimensions[0];
        yCount = dimensions[1];
        zCount = dimensions[2];
        sliceSize = xCount * yCount;

        row = 0;
        xRange[0] = minFloat3.getValue(0);
        xRange[1] = maxFloat3.getValue(0);
        yRange[0] = minFloat3.getValue(1);
        yRange[1] = maxFloat3.getValue(1);
        zRange[0] = minFloat3.getValue(2);
        zRange[1] = maxFloat3.getValue(2);

        // Reciprocals let interpolatePoint divide by multiplying; they stay 0 for a zero count so
        // the constructor never divides by zero.
        if (xCount != 0)
        {
            invX = 1 / (double) xCount;
        }
        else
        {
            invX = 0;
        }

        if (sliceSize != 0)
        {
            invSlice = 1 / (double) sliceSize;
        }
        else
        {
            invSlice = 0;
        }

        // Spacing between neighbouring nodes; with one node or none on an axis it is 0, so every
        // coordinate on that axis is the minimum. E.g. a range of 0..3 with 4 nodes gives a step
        // of 1.
        if (xCount > 1)
        {
            xStep = (xRange[1] - xRange[0]) / (xCount - 1);
        }
        else
        {
            xStep = 0;
        }

        if (yCount > 1)
        {
            yStep = (yRange[1] - yRange[0]) / (yCount - 1);
        }
        else
        {
            yStep = 0;
        }

        if (zCount > 1)
        {
            zStep = (zRange[1] - zRange[0]) / (zCount - 1);
        }
        else
        {
            zStep = 0;
        }
    }

    /**
     * Slice offset added to both decoded z indices by interpolatePoint.
     */
    public void setRow(int row)
    {
        this.row = row;
    }

    public PointFloat3 interpolatePoint(int index0, int index1, double fraction)
    {
        // Split the node indices into slice, y and x indices; 0.1 guards against rounding.
        int tIndex0 = (int)((index0 + 0.1) * invSlice);
        int tIndex1 = (int)((index1 + 0.1) * invSlice);
        // With xCount 4 and yCount 3, index 17 gives slice 1 and leaves 5, which then gives y 1
        // and x 1.
        index0 -= tIndex0 * sliceSize;
        index1 -= tIndex1 * sliceSize;
        int yIndex0 = (int)((index0 + 0.1) * invX);
        int yIndex1 = (int)((index1 + 0.1) * invX);
        index0 -= yIndex0 * xCount;
        index1 -= yIndex1 * xCount;

        // With row 2 that node's z index becomes 3; fraction 0.5 toward a node one x step further
        // puts x at xmin + 1.5*xStep.
        tIndex0 += row;
        tIndex1 += row;

        return new PointFloat3((float)(xRange[0] + (index0 + fraction * (index1 - index0)) * xStep),
                               (float)(yRange[0] + (yIndex0 + fraction * (yIndex1 - yIndex0)) * yStep),
                               (float)(zRange[0] + (tIndex0 + fraction * (tIndex1 - tIndex0)) * zStep));
    }
}
