package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.interim.TreeFieldBuilder;
import org.junit.Test;

/** Job 3: a tree field laid out by TreeLayout with each of the five algorithms. */
public class TreeLayoutTest {

    static final int R = 0, A = 1, B = 2, L1 = 3, L2 = 4;
    static final int[] A_LEAVES = {5, 6, 7, 8, 9, 10}, B_LEAVES = {11, 12};

    /**
     * The root's children, in order, are A (six leaves), the leaves L1 and L2, and B (two
     * leaves); the node ids are not in that order. Nodes are 1 by 1 by 1.
     */
    static PointFloat3[] layout(ITreeLayoutAlgorithm algorithm) {
        TreeFieldBuilder tree = new TreeFieldBuilder();
        tree.appendLabels(new String[] {"r", "A", "B", "L1", "L2", "a1", "a2", "a3", "a4", "a5", "a6", "b1", "b2"});
        int[][] edges = {{R, A}, {R, L1}, {R, L2}, {R, B}, {A, 5}, {A, 6}, {A, 7}, {A, 8}, {A, 9}, {A, 10}, {B, 11}, {B, 12}};
        for (int[] e : edges) tree.createEdge(e[0], e[1]);
        TreeLayout layout = new TreeLayout();
        layout.setInputField(tree.getOutputField());
        layout.setTreeLayoutAlgorithm(algorithm);
        ArrayPointFloat3 xyz = (ArrayPointFloat3) layout.getOutputField().getField().getMesh().getCoordinates().getValues();
        PointFloat3[] points = new PointFloat3[xyz.getNumValues()];
        for (int i = 0; i < points.length; i++) points[i] = xyz.getValue(i);
        return points;
    }

    static float[] axis(PointFloat3[] p, int axis, int... nodes) {
        float[] values = new float[nodes.length];
        for (int i = 0; i < nodes.length; i++) values[i] = p[nodes[i]].getValue(axis);
        return values;
    }

    /** Distance of a node from a centre in the plane of axes u and v. */
    static double distance(PointFloat3[] p, int node, int centre, int u, int v) {
        return Math.hypot(p[node].getValue(u) - p[centre].getValue(u), p[node].getValue(v) - p[centre].getValue(v));
    }

    /** Angle in degrees of a node around a centre, measured from axis v towards axis u. */
    static double angle(PointFloat3[] p, int node, int centre, int u, int v) {
        return Math.toDegrees(Math.atan2(p[node].getValue(u) - p[centre].getValue(u), p[node].getValue(v) - p[centre].getValue(v)));
    }

    /** The angular steps between consecutive nodes, in (0, 360). */
    static double[] steps(PointFloat3[] p, int centre, int u, int v, int... nodes) {
        double[] steps = new double[nodes.length - 1];
        for (int i = 1; i < nodes.length; i++)
            steps[i - 1] = ((angle(p, nodes[i], centre, u, v) - angle(p, nodes[i - 1], centre, u, v)) % 360 + 360) % 360;
        return steps;
    }

    static void assertOnCircle(double radius, PointFloat3[] p, int centre, int u, int v, int... nodes) {
        for (int n : nodes) assertEquals(radius, distance(p, n, centre, u, v), 1e-4);
    }

    @Test
    public void eachAlgorithmPlacesTheNodesByItsRule() {
        // levels 3 units apart (1.5 times the node height on each side), the root level on top
        float[] levels = {7.5f, 4.5f, 4.5f, 4.5f, 4.5f, 1.5f};
        int[] levelNodes = {R, A, L1, L2, B, 5};

        // classic: slots 1.5 wide packed from the left, each parent over the mean of its
        // children, and the leaves between two subtrees spread evenly over the gap between them
        PointFloat3[] classic = layout(new ClassicTreeLayoutAlgorithm());
        assertArrayEquals(new float[] {0.75f, 2.25f, 3.75f, 5.25f, 6.75f, 8.25f}, axis(classic, 0, A_LEAVES), 1e-5f);
        assertArrayEquals(new float[] {9.75f, 11.25f}, axis(classic, 0, B_LEAVES), 1e-5f);
        // A spans 3.75..5.25 and B 9.75..11.25: 4.5 left for L1 and L2, 0.5 on each side of them
        assertArrayEquals(new float[] {4.5f, 6.5f, 8.5f, 10.5f, 7.5f}, axis(classic, 0, A, L1, L2, B, R), 1e-5f);
        assertArrayEquals(levels, axis(classic, 1, levelNodes), 1e-5f);

        // simple: each subtree is as wide as its leaves, side by side, each node centred on its own
        PointFloat3[] simple = layout(new SimpleTreeLayoutAlgorithm());
        assertArrayEquals(new float[] {4.5f, 9.75f, 11.25f, 13.5f, 7.5f}, axis(simple, 0, A, L1, L2, B, R), 1e-5f);
        assertArrayEquals(new float[] {12.75f, 14.25f}, axis(simple, 0, B_LEAVES), 1e-5f);
        assertArrayEquals(levels, axis(simple, 1, levelNodes), 1e-5f);

        // cone: the root on the y axis, each node's children on a ring around it one level down;
        // six leaves of half-diagonal sqrt(1/2) need a ring of sqrt(1/2) / sin(30 deg) = sqrt(2)
        PointFloat3[] cone = layout(new ConeTreeLayoutAlgorithm());
        assertEquals(0, Math.hypot(cone[R].getX(), cone[R].getZ()), 0);
        assertArrayEquals(levels, axis(cone, 1, levelNodes), 1e-5f);
        assertOnCircle(distance(cone, A, R, 0, 2), cone, R, 0, 2, L1, L2, B);
        assertOnCircle(Math.sqrt(2), cone, A, 0, 2, A_LEAVES);
        assertArrayEquals(new double[] {60, 60, 60, 60, 60}, steps(cone, A, 0, 2, A_LEAVES), 1e-3);
        assertEquals(180, steps(cone, B, 0, 2, B_LEAVES)[0], 1e-3);

        // radial: the root at the origin, each level on a ring round it; every leaf gets an
        // equal share of the circle (36 deg for ten leaves), but A's six leaves are squeezed
        // into a half turn
        PointFloat3[] radial = layout(new RadialTreeLayoutAlgorithm());
        assertEquals(0, Math.hypot(radial[R].getX(), radial[R].getY()), 0);
        for (PointFloat3 p : radial) assertEquals(0, p.getZ(), 0);
        double ring1 = distance(radial, A, R, 0, 1), ring2 = distance(radial, 5, R, 0, 1);
        assertOnCircle(ring1, radial, R, 0, 1, L1, L2, B);
        assertOnCircle(ring2, radial, R, 0, 1, 6, 7, 8, 9, 10, 11, 12);
        assertArrayEquals(new double[] {30, 30, 30, 30, 30}, steps(radial, R, 0, 1, A_LEAVES), 1e-3);
        assertEquals(36, steps(radial, R, 0, 1, B_LEAVES)[0], 1e-3);

        // balloon: all in the x-y plane, each node's children on a ring around the node itself
        PointFloat3[] balloon = layout(new BalloonTreeLayoutAlgorithm());
        assertEquals(0, Math.hypot(balloon[R].getX(), balloon[R].getY()), 0);
        for (PointFloat3 p : balloon) assertEquals(0, p.getZ(), 0);
        assertOnCircle(distance(balloon, A, R, 0, 1), balloon, R, 0, 1, L1, L2, B);
        assertOnCircle(Math.sqrt(2), balloon, A, 0, 1, A_LEAVES);
        assertArrayEquals(new double[] {60, 60, 60, 60, 60}, steps(balloon, A, 0, 1, A_LEAVES), 1e-3);
        assertEquals(180, steps(balloon, B, 0, 1, B_LEAVES)[0], 1e-3);
    }
}
