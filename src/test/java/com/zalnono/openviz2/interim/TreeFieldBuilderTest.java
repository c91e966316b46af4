/*
 * Drives TreeFieldBuilder, which takes node labels, parent-child edges given by node index, and
 * arrays per node or per edge, then lays the tree out and returns a TREE field with an edge cell
 * set, plus an axis map from getOutputAxisMap. The tests cover a plain build and the reordering of
 * edges into tree order, where data and null flags move with their edges. They also cover three
 * inputs the build refuses: each time the field is null and one ComponentException reaches the
 * list that watch attached.
 */
package com.zalnono.openviz2.interim;

import static com.zalnono.openviz2.viewer.TestSupport.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TreeFieldBuilderTest {

    /** Job: labels and edges by node index become a laid-out tree field with node and edge data. */
    @Test
    public void buildsLaidOutTreeFieldFromLabelsAndEdges() {
        TreeFieldBuilder builder = new TreeFieldBuilder();
        builder.setTreeLayout(SimpleTreeLayoutEnum.CONSTANT);
        builder.appendLabels(new String[] {"root", "left", "right"});
        builder.createEdge(0, 1);
        builder.createEdge(0, 2);
        // Node data is matched to node indices, so 7, 8 and 9 belong to root, left and right; null
        // is passed in the place of a boolean mask.
        builder.addNodeDataArray(int.class, new int[] {7, 8, 9}, null, DataTagEnum.NONE);
        builder.addEdgeDataArray(double.class, new double[] {0.5, 0.25}, null, DataTagEnum.NONE);

        IField field = builder.getOutputField().getField();

        assertSame(MeshTypeEnum.TREE, field.getMesh().getType());
        ArrayPointFloat3 xyz = (ArrayPointFloat3) field.getMesh().getCoordinates().getValues();
        // CONSTANT gives each leaf a bin of width 1; the root sits over the middle, a level higher
        PointFloat3 root = xyz.getValue(0), left = xyz.getValue(1), right = xyz.getValue(2);
        // Worked numbers: left's bin runs from 0 to 1 and right's from 1 to 2, so their centres
        // are 0.5 and 1.5, and the root at 1 is the mean of the two.
        assertEquals(0.5f, left.getX(), 1e-6f);
        assertEquals(1.5f, right.getX(), 1e-6f);
        assertEquals(1f, root.getX(), 1e-6f);
        assertTrue(root.getY() > left.getY());
        ICellSet edges = field.getMesh().getCellSetCollection().getCellSet(0);
        // Each edge appears as a parent-child pair of node indices, here in the order createEdge
        // was called.
        assertArrayEquals(new int[] {0, 1, 0, 2}, edges.getNodeConnectivityList().getNativeArrayInt());
        assertArrayEquals(new double[] {0.5, 0.25},
                (double[]) edges.getCellDataCollection().getDataArray(0).getValues().getNativeArray(), 0);
        assertArrayEquals(new int[] {7, 8, 9},
                (int[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());
        // the axis map carries the labels level by level, and the leaves' bins
        HierarchicalAxisMapImpl axis = (HierarchicalAxisMapImpl) builder.getOutputAxisMap().getAxisMap();
        assertArrayEquals(new String[] {"left", "right"}, (String[]) axis.getValuesAtDepth(1).getNativeArray());
        // Three boundaries for two leaves: each leaf's bin ends where the next one starts.
        assertArrayEquals(new float[] {0, 1, 2}, axis.getBinRangeCoordinates().getNativeArrayFloat(), 0f);
        assertEquals(1, builder.getChildren().size());
    }

    /** Edge data, given in the order the edges were created, stays with its edge when the tree is reordered. */
    @Test
    public void edgeDataFollowsItsEdgeWhenEdgesAreCreatedOutOfTreeOrder() {
        TreeFieldBuilder builder = new TreeFieldBuilder();
        // The first edge created hangs below node 1, so creation order differs from the
        // parent-first order the field uses.
        builder.createEdge(1, 3);
        builder.createEdge(0, 1);
        builder.createEdge(0, 2);
        // Values follow creation order: 13 and its true mask flag belong to edge (1, 3), while 1
        // and 2 belong to (0, 1) and (0, 2).
        builder.addEdgeDataArray(int.class, new int[] {13, 1, 2}, new boolean[] {true, false, false}, DataTagEnum.NONE);

        ICellSet edges = builder.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        // Edges come out sorted: both edges from root 0 first, then the edge from node 1.
        assertArrayEquals(new int[] {0, 1, 0, 2, 1, 3}, edges.getNodeConnectivityList().getNativeArrayInt());
        IDataArray data = edges.getCellDataCollection().getDataArray(0);
        // Edge (1, 3) moved from position 0 to 2, so its value 13 moved to index 2 as well, and
        // the mask flag checked next moved with it.
        assertArrayEquals(new int[] {1, 2, 13}, (int[]) data.getValues().getNativeArray());
        assertTrue(data.getNullMask().getNull(2));
        assertFalse(data.getNullMask().getNull(0));
    }

    /** Mistakes the builder checks for when it builds: a node out of range, two roots, bad sizes. */
    @Test
    public void reportsBadEdgesAndMismatchedSizes() {
        // One list gathers errors from three builders, so its entries follow the order in which
        // each getOutputField call fails.
        List<ComponentException> errors = new ArrayList<>();
        TreeFieldBuilder outOfRange = new TreeFieldBuilder();
        watch(errors, outOfRange);
        outOfRange.appendLabels(new String[] {"a", "b"});
        // Only two labels exist, so node index 5 lies outside the tree and the build returns null
        // instead of a field.
        outOfRange.createEdge(0, 5);
        assertNull(outOfRange.getOutputField().getField());

        TreeFieldBuilder forest = new TreeFieldBuilder();
        watch(errors, forest);
        // These two edges share no node, leaving nodes 0 and 2 without a parent, which the message
        // below names as two roots.
        forest.createEdge(0, 1);
        forest.createEdge(2, 3);
        assertNull(forest.getOutputField().getField());

        TreeFieldBuilder sizes = new TreeFieldBuilder();
        watch(errors, sizes);
        sizes.appendLabels(new String[] {"a", "b"});
        // Three vertices against two labels is a size mismatch, reported under its own code and
        // not as an edge error.
        sizes.appendVerts(new PointFloat3[] {new PointFloat3(), new PointFloat3(), new PointFloat3()});
        sizes.createEdge(0, 1);
        assertNull(sizes.getOutputField().getField());

        assertEquals(3, errors.size());
        assertEquals(TreeFieldBuilder.E_INVALID_EDGE, errors.get(0).getCode());
        assertTrue(errors.get(0).getMessage().contains("node index 5"));
        assertEquals(TreeFieldBuilder.E_INVALID_EDGE, errors.get(1).getCode());
        assertTrue(errors.get(1).getMessage().contains("more than one root node identified; roots at 0, 2"));
        assertEquals(TreeFieldBuilder.E_ARRAY_SIZE_MISMATCH, errors.get(2).getCode());
    }
}
