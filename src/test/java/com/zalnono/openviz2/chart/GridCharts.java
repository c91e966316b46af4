package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.StructuredFieldBuilder;

/** Shared test data of the grid charts: grids in through StructuredFieldBuilder, mesh points read back. */
final class GridCharts {

    private GridCharts() {
    }

    /** A uniform nx by ny grid over (x0, y0)..(x1, y1) at z = 0 with one double per node, row by row. */
    static StructuredFieldBuilder grid(int nx, int ny, float x0, float y0, float x1, float y1, double... values) {
        StructuredFieldBuilder builder = new StructuredFieldBuilder();
        builder.setUniformMesh(new int[] {nx, ny},
                new PointFloat3[] {new PointFloat3(x0, y0, 0), new PointFloat3(x1, y1, 0)});
        builder.addNodeDataArray(double.class, values, null, DataTagEnum.NONE);
        return builder;
    }

    /** The points of a field's mesh, in index order. */
    static PointFloat3[] points(IField field) {
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        PointFloat3[] points = new PointFloat3[coordinates.getNumValues()];
        for (int i = 0; i < points.length; i++) points[i] = new PointFloat3(coordinates.getValue(i));
        return points;
    }
}
