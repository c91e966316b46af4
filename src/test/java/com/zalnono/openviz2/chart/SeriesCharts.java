package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.DefaultTableModel;

/**
 * Shared test data and scenes of the series charts: tables in through TableMapper, the chart
 * under a viewport of the scene root, rendered behind the licence check.
 */
final class SeriesCharts {

    private SeriesCharts() {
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

    /** The coordinate of a value on an axis map. */
    static float coordinate(IAxisMapSource source, Object value) {
        Array values;
        if (value instanceof String) {
            values = new ArrayString(new Dimensions(1));
            ((ArrayString) values).setValue(0, (String) value);
        } else {
            values = new ArrayDouble(new Dimensions(1));
            ((ArrayDouble) values).setValue(0, ((Number) value).doubleValue());
        }
        return ((ArrayFloat) source.getAxisMap().mapValuesToCoordinates(values, null).getResultArray()).getValue(0);
    }

    /** Renders the viewport under the scene root of a new 200 by 200 image maker. */
    static BufferedImage render(ISceneNode viewport) {
        return maker(viewport).render();
    }

    static TestImageMaker maker(ISceneNode viewport) {
        TestImageMaker maker = new TestImageMaker(200, 200);
        maker.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) maker.getSceneRoot()).addChild(viewport);
        return maker;
    }

    /** Exceptions the component reports as events while it is drawn. */
    static List<ComponentException> errors(ComponentSceneNode component) {
        List<ComponentException> list = new ArrayList<>();
        component.addComponentExceptionListener(e -> list.add(e.getException()));
        return list;
    }

    static List<Integer> codes(List<ComponentException> errors) {
        List<Integer> codes = new ArrayList<>();
        for (ComponentException e : errors) codes.add(e.getCode());
        return codes;
    }

    /** The child geometry nodes of a group, in order. */
    static List<GeometrySceneNode> geometry(GroupSceneNode group) {
        List<GeometrySceneNode> nodes = new ArrayList<>();
        for (Object child : group.getChildren())
            if (child instanceof GeometrySceneNode) nodes.add((GeometrySceneNode) child);
        return nodes;
    }

    /** The coordinates of a geometry node, through its own (local) matrix. */
    static PointFloat3[] points(GeometrySceneNode node) {
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(node.getMesh().getCoordinates().getValues());
        AttributeMatrix4x4 attribute = (AttributeMatrix4x4) node.getAttributeList().lookupAttribute("matrix");
        Matrix4x4 matrix = attribute == null ? null : attribute.getLocalValue();
        PointFloat3[] points = new PointFloat3[coordinates.getNumValues()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointFloat3(coordinates.getValue(i));
            if (matrix != null) matrix.transform(points[i], points[i]);
        }
        return points;
    }

    /** The x, y pairs of the points of a geometry node, through its matrix. */
    static float[] xy(IAttributeSceneNode node) {
        PointFloat3[] points = points((GeometrySceneNode) node);
        float[] xy = new float[2 * points.length];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = points[i].getValue(0);
            xy[2 * i + 1] = points[i].getValue(1);
        }
        return xy;
    }

    /** The bounding box {minX, minY, minZ, maxX, maxY, maxZ} of a geometry node, through its matrix. */
    static float[] extents(GeometrySceneNode node) {
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (PointFloat3 p : points(node)) {
            for (int k = 0; k < 3; k++) {
                box[k] = Math.min(box[k], p.getValue(k));
                box[k + 3] = Math.max(box[k + 3], p.getValue(k));
            }
        }
        return box;
    }

    /** {minX, minY, maxX, maxY} of each run of four points (one quad) of a geometry node. */
    static float[][] quads(IAttributeSceneNode node) {
        PointFloat3[] p = points((GeometrySceneNode) node);
        float[][] quads = new float[p.length / 4][];
        for (int q = 0; q < quads.length; q++) {
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int i = 4 * q; i < 4 * q + 4; i++) {
                box[0] = Math.min(box[0], p[i].getValue(0));
                box[1] = Math.min(box[1], p[i].getValue(1));
                box[2] = Math.max(box[2], p[i].getValue(0));
                box[3] = Math.max(box[3], p[i].getValue(1));
            }
            quads[q] = box;
        }
        return quads;
    }

    static void assertQuads(float[][] expected, float[][] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], actual[i], 1e-4f);
    }

    /** Whether the pixel is close to the colour. */
    static boolean is(BufferedImage image, int x, int y, Color color) {
        Color pixel = new Color(image.getRGB(x, y));
        return Math.abs(pixel.getRed() - color.getRed()) < 40
            && Math.abs(pixel.getGreen() - color.getGreen()) < 40
            && Math.abs(pixel.getBlue() - color.getBlue()) < 40;
    }

    /** The number of pixels of a colour. */
    static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (is(image, x, y, color)) n++;
        return n;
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
