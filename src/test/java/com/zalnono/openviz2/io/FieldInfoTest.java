/*
 * Checks FieldInfo and TreeInfo against fields built in memory. square() makes a small
 * unstructured field with float, nullable int and String node arrays plus one cell value, and
 * tree() makes a five-node tree from four edges. Each info object gets its field through
 * setInputField before it is queried. The tests compare counts, extents and traversals, and the
 * exceptions or error codes raised for missing input, out-of-range indices and wrong data types.
 */
package com.zalnono.openviz2.io;

import static com.zalnono.openviz2.viewer.TestSupport.thrown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class FieldInfoTest {

    /**
     * Three vertices (0,0,0), (2,0,0) and (2,1,0) are joined as one triangle. Node arrays land at
     * index 0 (float), 1 (int, last entry null) and 2 (String), and the double cell array goes to
     * the set returned by addCellSetWithIndices.
     */
    private static UnstructuredFieldBuilder square() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(2, 0, 0),
                new PointFloat3(2, 1, 0)});
        int set = builder.addCellSetWithIndices(new int[] {0, 1, 2}, CellTypeEnum.TRIANGLE);
        builder.addNodeDataArray(float.class, new float[] {1, -2, 3}, null, DataTagEnum.NONE);
        builder.addNodeDataArray(int.class, new Integer[] {7, 5, null}, null, DataTagEnum.NONE);
        builder.addNodeDataArray(String.class, new String[] {"a", "b", "c"}, null, DataTagEnum.NONE);
        builder.addCellDataArray(set, double.class, new double[] {0.5}, null, DataTagEnum.NONE);
        return builder;
    }

    /**
     * Wraps the given array indices in the Vector form that the stacked and combined extent
     * queries take.
     */
    private static Vector<Integer> indices(Integer... i) {
        return new Vector<>(Arrays.asList(i));
    }

    /** Job: what a connected field is made of, and the extents of its data, one and stacked. */
    @Test
    public void reportsMakeUpAndExtentsOfConnectedField() {
        FieldInfo info = new FieldInfo();
        info.setInputField(square().getOutputField());

        assertSame(MeshTypeEnum.UNSTRUCTURED, info.getMeshType());
        assertEquals(3, info.getNumCoordinates());
        PointFloat3[] extents = info.getCoordinatesExtents();
        // The second corner holds the largest coordinates: x 2 from the vertex (2,0,0) and y 1
        // from (2,1,0).
        assertEquals(2f, extents[1].getX(), 0f);
        assertEquals(1f, extents[1].getY(), 0f);
        assertEquals(3, info.getNumberNodeData());
        assertSame(float.class, info.getNodeDataClass(0));
        // Range of array 0, {1, -2, 3}: minimum -2, maximum 3.
        assertArrayEquals(new double[] {-2, 3}, info.getNodeDataExtentsAsNumber(0), 0);
        // Entries 1 and 2 of String array 2.
        assertArrayEquals(new String[] {"b", "c"}, info.getNodeDataSubarrayAsString(2, 1, 2));
        assertTrue(info.getNodeDataHasNullValues(1));
        assertTrue(info.getNodeDataEntryIsNull(1, 2));
        // The null third entry of the int array comes back as null, and entry 1 comes back as the
        // Integer 5.
        assertEquals(null, info.getNodeDataValueAsObject(1, 2));
        assertEquals(5, info.getNodeDataValueAsObject(1, 1));
        assertEquals(1, info.getNumCellSets());
        assertSame(CellTypeEnum.TRIANGLE, info.getCellSetType(0));
        assertEquals(1, info.getNumCellsInSet(0));
        assertArrayEquals(new double[] {0.5}, info.getCellDataSubarrayAsNumber(0, 0, 0, 1), 0);
        // stacked: positives and negatives summed per node; combined: one range over both arrays
        assertArrayEquals(new double[] {-2, 8}, info.getStackedExtentsAsReal(indices(0, 1)), 0);
        // For both extent queries, with arrays {1, -2, 3} and {7, 5, null}: stacking gives 1 + 7 =
        // 8 above zero at node 0, -2 below and 5 above at node 1, and 3 at node 2, so the range is
        // -2 to 8. Combining takes the plain range of 1, -2, 3, 7, 5, so it is -2 to 7.
        assertArrayEquals(new double[] {-2, 7}, info.getCombinedExtentsAsReal(indices(0, 1)), 0);
    }

    /** Mistakes FieldInfo checks for: no input, an index out of range, a query of the wrong type. */
    @Test
    public void reportsMissingInputBadIndexAndWrongType() {
        FieldInfo info = new FieldInfo();
        try {
            // No field has been set yet, so the first query throws IllegalStateException.
            info.getNumCoordinates();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("InputField not specified", e.getMessage());
        }
        info.setInputField(square().getOutputField());
        try {
            // Only arrays 0 to 2 exist, so index 3 is out of range.
            info.getNodeDataLabel(3);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid array index", e.getMessage());
        }
        try {
            // Array 2 holds Strings, which have no numeric extents.
            info.getNodeDataExtentsAsNumber(2);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid data type", e.getMessage());
        }
        try {
            // Array 0 is float, so a long-valued stack of arrays 0 and 1 is refused.
            info.getStackedExtentsAsLong(indices(0, 1));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("data arrays are not all integer", e.getMessage());
        }
    }

    /**
     * Edges r-a, r-b, a-c and a-d give a root r with children a and b, and leaves b, c and d.
     */
    private static TreeBuilder tree() {
        TreeBuilder builder = new TreeBuilder();
        builder.createEdge("r", "a");
        builder.createEdge("r", "b");
        builder.createEdge("a", "c");
        builder.createEdge("a", "d");
        return builder;
    }

    /** Job: the traversals, levels and links of a connected tree field. */
    @Test
    public void reportsMakeUpOfConnectedTree() {
        TreeInfo info = new TreeInfo();
        info.setInputField(tree().getOutputField());

        // nodes r=0, a=1, b=2, c=3, d=4
        assertEquals(5, info.getNumNodes());
        assertEquals(0, info.getRootNode());
        assertArrayEquals(new int[] {0, 1, 2, 3, 4}, info.getBreadthFirstNodes());
        // Depth-first goes down through a's subtree (c, d) before it visits b, while breadth-first
        // goes level by level.
        assertArrayEquals(new int[] {0, 1, 3, 4, 2}, info.getDepthFirstNodes());
        // The levels are {r}, {a, b} and {c, d}, so level 2 is the deepest.
        assertEquals(3, info.getNumLevels());
        assertArrayEquals(new int[] {3, 4}, info.getLevelNodes(2));
        assertArrayEquals(new int[] {3, 4}, info.getChildNodes(1));
        assertEquals(1, info.getParentNode(4));
        assertEquals(2, info.getNodeDepth(3));
        assertTrue(info.isLeaf(2));
        assertFalse(info.isLeaf(1));
        assertEquals(3, info.getNumLeafNodes());
        // Leaves come in depth-first order, c and d before b.
        assertArrayEquals(new int[] {3, 4, 2}, info.getLeafNodes());
    }

    /** An empty input field is told apart from an invalid one by its code. */
    @Test
    public void treeInfoReportsEmptyFieldByItsOwnCode() {
        TreeInfo info = new TreeInfo();
        // A builder with no edges gives an empty tree field.
        info.setInputField(new TreeBuilder().getOutputField());

        // thrown yields the ComponentException raised by the call, and its code is then compared.
        int code = thrown(info::getNumNodes).getCode();

        assertEquals(TreeInfo.E_EMPTY_FIELD, code);
        assertNotEquals(TreeInfo.E_INVALID_FIELD, code);
    }

    /** Mistakes TreeInfo checks for: no input, a field that is not a tree, a level or node out of range. */
    @Test
    public void treeInfoReportsMissingInputNonTreeAndRanges() {
        TreeInfo info = new TreeInfo();
        // With no input at all the code is E_INVALID_FIELD, the same code as for a field that is
        // not a tree.
        assertEquals(TreeInfo.E_INVALID_FIELD, thrown(info::getNumNodes).getCode());

        info.setInputField(square().getOutputField());
        ComponentException notTree = thrown(info::getNumNodes);
        assertEquals(TreeInfo.E_INVALID_FIELD, notTree.getCode());
        assertEquals("input field is not of type tree", notTree.getMessage());

        info.setInputField(tree().getOutputField());
        // Levels run from 0 to 2 and nodes from 0 to 4, so level 3 and node 5 are both out of
        // range.
        assertEquals(TreeInfo.E_INVALID_ARGUMENT, thrown(() -> info.getLevelNodes(3)).getCode());
        assertEquals(TreeInfo.E_INVALID_ARGUMENT, thrown(() -> info.getChildNodes(5)).getCode());
    }
}
