/*
 * Exercises four field builders. StructuredFieldBuilder makes uniform meshes,
 * UnstructuredFieldBuilder makes vertices and cell sets, TreeBuilder makes trees whose nodes and
 * edges are named by keys, and TableMapper turns a table model into node data. Each builder is
 * filled through set, add and append calls, and the result is read from getOutputField. Bad
 * arguments are refused at once with an exception that thrown hands back. Problems that depend on
 * the whole input surface when the field is read: the field is then null and the error goes to the
 * list returned by errors.
 */
package com.zalnono.openviz2.io;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.point;
import static com.zalnono.openviz2.viewer.TestSupport.thrown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import org.junit.Test;

public class FieldBuildersTest {

    /** Job: a uniform mesh with node and cell data and a transform, as the caller sets them. */
    @Test
    public void structuredBuilderMakesUniformFieldWithDataAndTransform() {
        StructuredFieldBuilder builder = new StructuredFieldBuilder();
        // Dimensions {3, 2} give 3 × 2 = 6 nodes and (3 − 1) × (2 − 1) = 2 cells, which is why the
        // node array below has six values and the cell array two; the two points are the extents'
        // near and far corners.
        builder.setUniformMesh(new int[] {3, 2}, new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(4, 2, 0)});
        builder.addNodeDataArray(double.class, new double[] {1, 2, 3, 4, 5, 6}, null, DataTagEnum.NONE);
        builder.addCellDataArray(int.class, new int[] {7, 8}, null, DataTagEnum.NONE);
        // Sixteen values make the 4 × 4 matrix; the first one, 2, is what the assertion further
        // down reads back.
        builder.setTransform(new double[] {2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1});

        IField field = builder.getOutputField().getField();

        assertSame(MeshTypeEnum.UNIFORM, field.getMesh().getType());
        assertEquals(6, field.getMesh().getCoordinates().getNumValues());
        IDataArray node = field.getNodeDataCollection().getDataArray(0);
        // The node array takes on the mesh's dimensions {3, 2} rather than staying flat.
        assertArrayEquals(new int[] {3, 2}, node.getDimensions().getDimensions());
        assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, (double[]) node.getValues().getNativeArray(), 0);
        ICellSet cells = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(2, cells.getNumCells());
        assertArrayEquals(new int[] {7, 8}, (int[]) cells.getCellDataCollection().getDataArray(0).getValues().getNativeArray());
        assertEquals(2.0, field.getTransform().getMatrix().getNativeArray()[0], 0);
        // Extents are stored as two points; index 1 is the far corner set above, still (4, 2)
        // after the transform was set.
        PointFloat3 far = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents()).getValue(1);
        assertEquals(4f, far.getX(), 0f);
        assertEquals(2f, far.getY(), 0f);
    }

    /** Mistakes the structured builder checks for, at once or when it builds. */
    @Test
    public void structuredBuilderReportsBadSizesAndArguments() {
        StructuredFieldBuilder builder = new StructuredFieldBuilder();
        // Each call here is refused as it is made: a negative dimension, three extent points where
        // two are expected, fifteen transform values instead of sixteen, and node data appended at
        // index 3 when no node array exists.
        assertEquals(StructuredFieldBuilder.E_INVALID_DIMENSIONS,
                thrown(() -> builder.setUniformMesh(new int[] {2, -1})).getCode());
        assertEquals(StructuredFieldBuilder.E_INVALID_EXTENTS, thrown(() -> builder.setUniformMesh(new int[] {2, 2},
                new PointFloat3[] {new PointFloat3(), new PointFloat3(), new PointFloat3()})).getCode());
        assertEquals(StructuredFieldBuilder.E_INVALID_TRANSFORM,
                thrown(() -> builder.setTransform(new double[15])).getCode());
        assertEquals(StructuredFieldBuilder.E_INVALID_INDEX,
                thrown(() -> builder.appendNodeData(3, new double[] {1}, null)).getCode());

        // From here errors are collected instead of thrown, so the size check below surfaces only
        // when the field is built.
        List<ComponentException> errors = errors(builder);
        builder.setUniformMesh(new int[] {2, 2});
        // A 2 × 2 mesh has four nodes, so three values fail, and the message names array index 0
        // and both counts.
        builder.addNodeDataArray(double.class, new double[] {1, 2, 3}, null, DataTagEnum.NONE);
        assertNull(builder.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(StructuredFieldBuilder.E_INVALID_NODE_DATA, errors.get(0).getCode());
        assertEquals("node data array (0) has a size of 3 which does not match the number of coordinates 4",
                errors.get(0).getMessage());
    }

    /** Building again after a change attaches each cell and cell-set array once, and no removed one. */
    @Test
    public void structuredBuilderRebuildsWithoutDoubledOrRemovedArrays() {
        StructuredFieldBuilder builder = new StructuredFieldBuilder();
        builder.setUniformMesh(new int[] {3, 2});
        // One cell-set value, and below two cell values, since a 3 × 2 mesh has two cells.
        builder.addCellSetDataArray(int.class, new int[] {9}, null, DataTagEnum.NONE);
        int cells = builder.addCellDataArray(int.class, new int[] {7, 8}, null, DataTagEnum.NONE);
        // This first build attaches both arrays; the build after the removal must not attach them
        // a second time.
        assertNotNull(builder.getOutputField().getField());

        builder.removeCellDataArray(cells);
        IField field = builder.getOutputField().getField();

        // Still one cell-set array after the rebuild, and no per-cell array once the only one was
        // removed.
        assertEquals(1, field.getMesh().getCellSetDataCollection().getNumDataArrays());
        assertEquals(0, field.getMesh().getCellSetCollection().getCellSet(0).getCellDataCollection().getNumDataArrays());
    }

    /** Job: vertices, an indexed triangle set and an offset strip set with their data. */
    @Test
    public void unstructuredBuilderMakesCellSetsFromIndicesAndOffsets() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0),
                new PointFloat3(1, 1, 0), new PointFloat3(0, 1, 0)});
        // Six indices for TRIANGLE make two cells of three nodes each.
        int triangles = builder.addCellSetWithIndices(new int[] {0, 1, 2, 0, 2, 3}, CellTypeEnum.TRIANGLE);
        // Offsets 0, 3 and 6 cut the six indices into two strips of three nodes; each three-node
        // strip has two segments, so the set counts four cells.
        int strips = builder.addCellSetWithOffsets(new int[] {0, 1, 2, 2, 3, 0}, new int[] {0, 3, 6},
                CellTypeEnum.LINE_STRIP);
        builder.addNodeDataArray(float.class, new float[] {1, 2, 3, 4}, null, DataTagEnum.NONE);
        // Cell data is attached by the cell-set index that addCellSetWithIndices returned; two
        // values for the two triangles.
        builder.addCellDataArray(triangles, int.class, new int[] {5, 6}, null, DataTagEnum.NONE);

        IField field = builder.getOutputField().getField();

        assertSame(MeshTypeEnum.UNSTRUCTURED, field.getMesh().getType());
        // point reads one coordinate from the field; node 2 was placed at (1, 1, 0).
        assertEquals(1f, point(field, 2).getY(), 0f);
        ICellSet tri = field.getMesh().getCellSetCollection().getCellSet(triangles);
        assertSame(CellTypeEnum.TRIANGLE, tri.getType());
        assertEquals(2, tri.getNumCells());
        assertArrayEquals(new int[] {0, 1, 2, 0, 2, 3}, tri.getNodeConnectivityList().getNativeArrayInt());
        assertArrayEquals(new int[] {5, 6}, (int[]) tri.getCellDataCollection().getDataArray(0).getValues().getNativeArray());
        ICellSet strip = field.getMesh().getCellSetCollection().getCellSet(strips);
        assertSame(CellTypeEnum.LINE_STRIP, strip.getType());
        assertEquals(4, strip.getNumCells());
        assertArrayEquals(new float[] {1, 2, 3, 4},
                (float[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray(), 0f);
    }

    /** An implicit triangle strip over four vertices holds two triangles, so cell data of two values fits. */
    @Test
    public void unstructuredBuilderSizesImplicitTriangleStripByItsTriangles() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        // Twelve floats are read as four x, y, z vertices.
        builder.appendVerts(new float[] {0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, 0});
        int strip = builder.addCellSet(2, 0, CellTypeEnum.TRIANGLE_STRIP);
        builder.addCellDataArray(strip, int.class, new int[] {5, 6}, null, DataTagEnum.NONE);

        IField field = builder.getOutputField().getField();

        assertNotNull(field);
        assertEquals(2, field.getMesh().getCellSetCollection().getCellSet(strip).getNumCells());
    }

    /** Mistakes the unstructured builder checks for, at once or when it builds. */
    @Test
    public void unstructuredBuilderReportsBadCellsAndIndices() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        // All four are refused at once: -1 as the first number of an implicit set, a
        // QUADRILATERAL_MESH with these numbers, offsets 0 and 2 for three indices, and cell data
        // for cell set 9, which does not exist.
        assertEquals(UnstructuredFieldBuilder.E_INVALID_IMPLICIT_CELLS,
                thrown(() -> builder.addCellSet(-1, 0, CellTypeEnum.POINT)).getCode());
        assertEquals(UnstructuredFieldBuilder.E_INVALID_NUM_MESH_DIMENSIONS,
                thrown(() -> builder.addCellSet(2, 0, CellTypeEnum.QUADRILATERAL_MESH)).getCode());
        assertEquals(UnstructuredFieldBuilder.E_INVALID_OFFSETS_ARRAY, thrown(() -> builder.addCellSetWithOffsets(
                new int[] {0, 1, 2}, new int[] {0, 2}, CellTypeEnum.LINE_STRIP)).getCode());
        assertEquals(UnstructuredFieldBuilder.E_INVALID_INDEX, thrown(() -> builder.addCellDataArray(
                9, int.class, new int[] {1}, null, DataTagEnum.NONE)).getCode());

        List<ComponentException> errors = errors(builder);
        // Three vertices, so valid node indices are 0 to 2.
        builder.appendVerts(new PointFloat3[] {new PointFloat3(), new PointFloat3(1, 0, 0), new PointFloat3(0, 1, 0)});
        // Index 3 is accepted here and reported only at build, with its position 2 in the message
        // and the builder as the component.
        int bad = builder.addCellSetWithIndices(new int[] {0, 1, 3}, CellTypeEnum.TRIANGLE);
        assertNull(builder.getOutputField().getField());
        // Removing the bad set lets the next build reach the next mistake: five indices do not
        // split into triangles of three.
        builder.removeCellSet(bad);
        builder.addCellSetWithIndices(new int[] {0, 1, 2, 0, 1}, CellTypeEnum.TRIANGLE);
        assertNull(builder.getOutputField().getField());

        // Each failed build added one error, in build order.
        assertEquals(2, errors.size());
        assertEquals(UnstructuredFieldBuilder.E_OUT_OF_RANGE_INDICE, errors.get(0).getCode());
        assertTrue(errors.get(0).getMessage().contains("indice[2] = 3"));
        assertSame(builder, errors.get(0).getComponent());
        assertEquals(UnstructuredFieldBuilder.E_INVALID_INDICES_ARRAY, errors.get(1).getCode());
    }

    /** Job: cells appended to a strip set and an implicit polygon set follow the stored ones; a short one is refused whole. */
    @Test
    public void unstructuredBuilderAppendsCellsAfterTheStoredOnes() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 2, 0, 0, 2, 1, 0});
        // Offsets 0, 2 and 4 make two strips of two nodes each from indices 0 to 3.
        int strips = builder.addCellSetWithOffsets(new int[] {0, 1, 2, 3}, new int[] {0, 2, 4}, CellTypeEnum.LINE_STRIP);
        // A single index appended as a strip is refused whole, so the strip set keeps only its
        // stored cells.
        assertEquals(UnstructuredFieldBuilder.E_INVALID_OFFSETS_ARRAY,
                thrown(() -> builder.appendIndices(strips, new int[] {5})).getCode());
        // Indices 4 and 5 become a third strip, so the offsets gain the end value 6.
        builder.appendIndices(strips, new int[] {4, 5});
        int polygons = builder.addCellSet(2, 0, CellTypeEnum.CONVEX_POLYGON); // one polygon over nodes 0 to 3
        // Appending to the implicit polygon set turns it into stored indices: the first polygon
        // keeps nodes 0 to 3 and 1, 4, 5 become a second, giving offsets 0, 4 and 7.
        builder.appendIndices(polygons, new int[] {1, 4, 5});

        IField field = builder.getOutputField().getField();

        ICellSet strip = field.getMesh().getCellSetCollection().getCellSet(strips);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5}, strip.getNodeConnectivityList().getNativeArrayInt());
        assertArrayEquals(new int[] {0, 2, 4, 6}, strip.getLoopConnectivityOffsets().getNativeArrayInt());
        ICellSet polygon = field.getMesh().getCellSetCollection().getCellSet(polygons);
        assertEquals(2, polygon.getNumCells());
        assertArrayEquals(new int[] {0, 1, 2, 3, 1, 4, 5}, polygon.getNodeConnectivityList().getNativeArrayInt());
        assertArrayEquals(new int[] {0, 4, 7}, polygon.getLoopConnectivityOffsets().getNativeArrayInt());
    }

    /** Indices appended to implicit points are checked against the coordinates too. */
    @Test
    public void unstructuredBuilderReportsAppendedIndexPastTheCoordinates() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        List<ComponentException> errors = errors(builder);
        builder.appendVerts(new PointFloat3[] {new PointFloat3(), new PointFloat3(1, 0, 0), new PointFloat3(0, 1, 0)});
        int points = builder.addCellSet(2, 0, CellTypeEnum.POINT);
        // Index 3 lies past the three vertices; the append does not throw, and the build reports
        // it.
        builder.appendIndices(points, new int[] {2, 3});

        assertNull(builder.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(UnstructuredFieldBuilder.E_OUT_OF_RANGE_INDICE, errors.get(0).getCode());
    }

    /** Job: nodes and edges given by key become a tree field, with data and labels. */
    @Test
    public void treeBuilderMakesTreeFieldFromKeyedNodesAndEdges() {
        TreeBuilder builder = new TreeBuilder();
        builder.setTreeLayout(SimpleTreeLayoutEnum.CONSTANT);
        builder.setAddLabelsAsNodeData(true);
        // createEdge takes the edge key, then the parent and child keys; setData on the returned
        // edge sets that edge's value.
        builder.createEdge("ra", "root", "a").setData(new Double(1.5));
        builder.createEdge("rb", "root", "b").setData(new Double(2.5));
        builder.createEdge("ac", "a", "c").setData(new Double(3.5));
        String[] keys = {"root", "a", "b", "c"};
        // Node data is set by key: 0, 10, 20 and 30 for root, a, b and c.
        for (int i = 0; i < keys.length; i++) builder.getNode(keys[i]).setData(new Integer(10 * i));

        IField field = builder.getOutputField().getField();

        assertSame(MeshTypeEnum.TREE, field.getMesh().getType());
        // Keys map to the indices used in the field: c is node 3, and edge 2 is the one keyed ac.
        assertEquals(3, builder.mapKeyToNodeIndex("c"));
        assertEquals("ac", builder.mapEdgeIndexToKey(2));
        ICellSet edges = field.getMesh().getCellSetCollection().getCellSet(0);
        assertArrayEquals(new int[] {0, 1, 0, 2, 1, 3}, edges.getNodeConnectivityList().getNativeArrayInt());
        // With setAddLabelsAsNodeData on, the node keys come first as a string array, and the data
        // set by key follows at index 1.
        assertArrayEquals(new String[] {"root", "a", "b", "c"},
                (String[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());
        assertArrayEquals(new int[] {0, 10, 20, 30},
                (int[]) field.getNodeDataCollection().getDataArray(1).getValues().getNativeArray());
        // Edge data given as Double objects comes out as a double array.
        assertArrayEquals(new double[] {1.5, 2.5, 3.5},
                (double[]) edges.getCellDataCollection().getDataArray(0).getValues().getNativeArray(), 0);
        // the root sits above its children and between them
        PointFloat3 root = point(field, 0), a = point(field, 1), b = point(field, 2), c = point(field, 3);
        assertTrue(root.getY() > a.getY() && a.getY() > c.getY());
        assertEquals((a.getX() + b.getX()) / 2, root.getX(), 1e-6f);
        assertFalse(a.getX() == b.getX());
        assertNotNull(builder.getOutputAxisMap().getAxisMap());
    }

    /** Mistakes the tree builder checks for: mixed keys, a self edge, two roots, uneven data. */
    @Test
    public void treeBuilderReportsBadKeysTreesAndData() {
        TreeBuilder builder = new TreeBuilder();
        // The two-argument createEdge names only the parent and the child, with no edge key.
        builder.createEdge("r", "a");
        // After that, createNode with no key is refused, as is an edge from a to itself.
        assertEquals(TreeBuilder.E_INVALID_KEY, thrown(() -> builder.createNode()).getCode());
        assertEquals(TreeBuilder.E_INVALID_KEY, thrown(() -> builder.createEdge("a", "a")).getCode());

        List<ComponentException> errors = errors(builder);
        // s and b form a second tree beside r and a, so the build finds more than one root.
        builder.createEdge("s", "b");
        assertNull(builder.getOutputField().getField());
        // After s is removed, the arrays given to r and a differ in length, two values against
        // one, and that is the only error the second build adds.
        builder.removeNode("s");
        builder.getNode("r").setData(new double[] {1, 2});
        builder.getNode("a").setData(new double[] {1});
        assertNull(builder.getOutputField().getField());

        assertEquals(2, errors.size());
        assertEquals(TreeBuilder.E_INVALID_INPUT_TREE, errors.get(0).getCode());
        assertTrue(errors.get(0).getMessage().contains("more than one root"));
        assertEquals(TreeBuilder.E_ARRAY_SIZE_MISMATCH, errors.get(1).getCode());
    }

    /** A loop hanging apart from the root is reported, not dropped from the field. */
    @Test
    public void treeBuilderReportsLoopApartFromRoot() {
        TreeBuilder builder = new TreeBuilder();
        builder.createEdge("r", "a");
        // c and d point at each other, so neither reaches root r; the build fails with one error
        // rather than building from r and a alone.
        builder.createEdge("c", "d");
        builder.createEdge("d", "c");
        List<ComponentException> errors = errors(builder);

        assertNull(builder.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(TreeBuilder.E_INVALID_INPUT_TREE, errors.get(0).getCode());
    }

    /** Job: an edge moved onto a child that had a parent replaces that child's old edge. */
    @Test
    public void treeBuilderMovesEdgeOntoParentedChild() {
        TreeBuilder builder = new TreeBuilder();
        ITreeEdge ra = builder.createEdge("ra", "r", "a");
        builder.createEdge("rb", "r", "b");
        // Moving ra onto b, which rb already parents, replaces rb: one edge remains, b becomes
        // node 1 and the connectivity is the single pair 0, 1.
        ra.setChildNodeKey("b");

        IField field = builder.getOutputField().getField();

        assertNotNull(field);
        assertEquals(1, builder.getNumEdges());
        assertEquals(1, builder.mapKeyToNodeIndex("b"));
        assertArrayEquals(new int[] {0, 1},
                field.getMesh().getCellSetCollection().getCellSet(0).getNodeConnectivityList().getNativeArrayInt());
    }

    /** Job: node data that widens to BigDecimal keeps the digits of longs and decimal fractions. */
    @Test
    public void treeBuilderKeepsExactValuesInBigDecimalData() {
        TreeBuilder builder = new TreeBuilder();
        builder.createEdge("r", "a");
        builder.createEdge("r", "b");
        // BigDecimal, Long and Double values together make the node array widen to BigDecimal.
        builder.getNode("r").setData(new BigDecimal("1.5"));
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so the assertion shows
        // the long did not pass through a double.
        builder.getNode("a").setData(new Long(9007199254740993L));
        // The double 0.1 must come out as 0.1 with scale 1, because BigDecimal equality compares
        // scale as well as value; the exact binary value of 0.1 would not match.
        builder.getNode("b").setData(new Double(0.1));

        IField field = builder.getOutputField().getField();

        assertArrayEquals(new BigDecimal[] {new BigDecimal("1.5"), new BigDecimal("9007199254740993"), new BigDecimal("0.1")},
                (Object[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());
    }

    /** Job: the axis map of a LINEAR tree has the bins its leaves were laid out in. */
    @Test
    public void treeBuilderAxisMapHasBinsOfLayoutStyle() {
        // No layout is set here, so these bins come from the builder's default style.
        TreeBuilder builder = new TreeBuilder();
        builder.createEdge("r", "a");
        builder.createEdge("r", "b");
        builder.createEdge("a", "c");

        HierarchicalAxisMapImpl map = (HierarchicalAxisMapImpl) builder.getOutputAxisMap().getAxisMap();

        // leaf c is one level high, b two: bins 1 and 2 wide from 0
        assertArrayEquals(new float[] {0, 1, 3}, map.getBinRangeCoordinates().getNativeArrayFloat(), 1e-6f);
    }

    /** Job: each table column becomes node data named after it, of the column's common type. */
    @Test
    public void tableMapperMapsColumnsToNodeData() {
        // count holds only Integers; share mixes 1.5 with the integer 2 and a null; code mixes a
        // string with numbers; region has a null in its last row.
        DefaultTableModel table = new DefaultTableModel(new Object[][] {
                {"north", 3, 1.5, "n1"},
                {"south", 4, 2, 2},
                {null, 5, null, 3.5}}, new Object[] {"region", "count", "share", "code"});
        TableMapper mapper = new TableMapper();
        mapper.setTableModel(table);

        IField field = mapper.getOutputField().getField();

        assertEquals(3, field.getMesh().getCoordinates().getNumValues());
        IDataArray region = field.getNodeDataCollection().getDataArray(0);
        assertEquals("region", region.getLabel());
        assertTrue(region.getNullMask().getNull(2));
        IDataArray count = field.getNodeDataCollection().getDataArray(1);
        // A column holding only Integers becomes an int array.
        assertArrayEquals(new int[] {3, 4, 5}, (int[]) count.getValues().getNativeArray());
        IDataArray share = field.getNodeDataCollection().getDataArray(2);
        // The integer 2 among doubles is widened to 2.0 and is not flagged null; only the real
        // null is.
        assertSame(double.class, share.getDataClass());
        assertEquals(2.0, ((double[]) share.getValues().getNativeArray())[1], 0);
        assertFalse(share.getNullMask().getNull(1));
        assertTrue(share.getNullMask().getNull(2));
        // strings mixed with numbers: the column is given as strings
        assertArrayEquals(new String[] {"n1", "2", "3.5"},
                (String[]) field.getNodeDataCollection().getDataArray(3).getValues().getNativeArray());

        // the mapper follows changes to its table
        table.setValueAt(9, 0, 1);
        // setValueAt on DefaultTableModel fires a cell-update event, and the next read of
        // getOutputField already shows 9 in the count column.
        assertEquals(9, ((int[]) mapper.getOutputField().getField().getNodeDataCollection()
                .getDataArray(1).getValues().getNativeArray())[0]);
    }

    /** Mistake the table mapper checks for: a column of values with no common type. */
    @Test
    public void tableMapperReportsColumnWithoutCommonType() {
        TableMapper mapper = new TableMapper();
        List<ComponentException> errors = errors(mapper);
        // A Color and an Integer have no common type, so the column is refused at build and the
        // field is null.
        mapper.setTableModel(new DefaultTableModel(new Object[][] {{java.awt.Color.red}, {1}}, new Object[] {"mixed"}));

        assertNull(mapper.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(TableMapper.E_INVALID_COLUMN, errors.get(0).getCode());
        assertTrue(errors.get(0).getMessage().startsWith("column \"mixed\" holds values of"));
    }
}
