package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.ArrayList;
import java.util.List;

/** Shared reading of the series charts' geometry: the nodes of a group, their points, boxes and quads. */
final class SeriesCharts {

    private SeriesCharts() {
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
        assertQuads(expected, actual, 1e-4f);
    }

    static void assertQuads(float[][] expected, float[][] actual, float delta) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], actual[i], delta);
    }
}
