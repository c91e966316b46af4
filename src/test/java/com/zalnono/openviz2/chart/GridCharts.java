package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.StructuredFieldBuilder;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.DefaultTableModel;

/**
 * Shared test data and scenes of the grid charts, the radar and parallel charts, legends and
 * labels: grids in through StructuredFieldBuilder, tables through TableMapper, the component under
 * the scene root of a 200 by 200 image maker, rendered behind the licence check.
 */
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

    /** A table turned into a field with one node data array per column. */
    static TableMapper table(String[] names, Object[]... rows) {
        TableMapper mapper = new TableMapper();
        mapper.setTableModel(new DefaultTableModel(rows, names));
        return mapper;
    }

    /** A linear axis map over the values from start to end, whose coordinates are the values. */
    static LinearAxisMap linear(double start, double end) {
        LinearAxisMap map = new LinearAxisMap();
        map.setStartValue(start);
        map.setEndValue(end);
        return map;
    }

    static TestImageMaker maker(ISceneNode node) {
        TestImageMaker maker = new TestImageMaker(200, 200);
        maker.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) maker.getSceneRoot()).addChild(node);
        return maker;
    }

    /** Exceptions the component reports as events while it is updated and drawn. */
    static List<ComponentException> errors(ComponentSceneNode component) {
        List<ComponentException> list = new ArrayList<>();
        component.addComponentExceptionListener(e -> list.add(e.getException()));
        return list;
    }

    /** The points of a field's mesh, in index order. */
    static PointFloat3[] points(IField field) {
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        PointFloat3[] points = new PointFloat3[coordinates.getNumValues()];
        for (int i = 0; i < points.length; i++) points[i] = new PointFloat3(coordinates.getValue(i));
        return points;
    }

    /** Whether the pixel is close to the colour. */
    static boolean is(BufferedImage image, int x, int y, Color color) {
        Color pixel = new Color(image.getRGB(x, y));
        return Math.abs(pixel.getRed() - color.getRed()) < 40
            && Math.abs(pixel.getGreen() - color.getGreen()) < 40
            && Math.abs(pixel.getBlue() - color.getBlue()) < 40;
    }

    /** Whether a pixel within 2 of (x, y) is close to the colour: for lines one pixel wide. */
    static boolean near(BufferedImage image, int x, int y, Color color) {
        for (int dy = -2; dy <= 2; dy++)
            for (int dx = -2; dx <= 2; dx++)
                if (is(image, x + dx, y + dy, color)) return true;
        return false;
    }

    /** The number of pixels of a colour inside the box [x0, x1) by [y0, y1). */
    static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (is(image, x, y, color)) n++;
        return n;
    }

    static int count(BufferedImage image, Color color) {
        return count(image, color, 0, 0, image.getWidth(), image.getHeight());
    }

    /** The bounding box {minX, minY, maxX, maxY} of the pixels of a colour, or null if none. */
    static int[] box(BufferedImage image, Color color) {
        int[] box = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (!is(image, x, y, color)) continue;
                if (box == null) box = new int[] {x, y, x, y};
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
            }
        }
        return box;
    }
}
