/*
 * Tests that JFieldViewer, a Swing component, lists a field as tree rows. Each test shows the
 * viewer in a scroll pane inside a frame and sets the viewer's input on the event thread with
 * invokeAndWait, so the change is done before rows reads the tree back as strings. The two tests
 * share one small triangle field, built fresh by triangles(). The frame is kept in a field so that
 * the @After method can dispose of it even when an assertion fails.
 */
package com.zalnono.openviz2.developer;

import static com.zalnono.openviz2.viewer.TestSupport.dispose;
import static com.zalnono.openviz2.viewer.TestSupport.rows;
import static com.zalnono.openviz2.viewer.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

public class JFieldViewerTest {

    /**
     * Set by each test once its window is shown, so close() can dispose of it.
     */
    private JFrame frame;

    @After
    public void close() throws Exception {
        dispose(frame);
    }

    /**
     * Seven nodes along x at (i, i % 2, 0), alternating y between 0 and 1, and one TRIANGLE cell
     * set with the index list {0,1,2} and {4,5,6}, so node 3 belongs to no cell. There is one int
     * node array whose values are 10 + node index, giving 7 values for the viewer to abbreviate.
     */
    private static UnstructuredFieldBuilder triangles() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        PointFloat3[] points = new PointFloat3[7];
        for (int i = 0; i < 7; i++) points[i] = new PointFloat3(i, i % 2, 0);
        builder.appendVerts(points);
        builder.addCellSetWithIndices(new int[] {0, 1, 2, 4, 5, 6}, CellTypeEnum.TRIANGLE);
        builder.addNodeDataArray(int.class, new int[] {10, 11, 12, 13, 14, 15, 16}, null, DataTagEnum.NONE);
        return builder;
    }

    /** Job: a connected field shown as a tree in a window: its mesh, cell sets and node data. */
    @Test
    public void showsFieldAsTreeInWindow() throws Exception {
        JFieldViewer viewer = new JFieldViewer();
        frame = shown(new JScrollPane(viewer));
        // Input changes go through invokeAndWait so the rows read next reflect the new field and
        // not a half-built tree.
        SwingUtilities.invokeAndWait(() -> viewer.setInputField(triangles().getOutputField()));

        List<String> rows = rows(viewer);

        assertEquals("Field", rows.get(0));
        assertEquals("Mesh: UNSTRUCTURED", rows.get(1));
        assertTrue(rows.contains("Number of Nodes: 7"));
        assertTrue(rows.contains("Number of Cell Sets: 1"));
        assertTrue(rows.contains("Cell Type: TRIANGLE"));
        assertTrue(rows.contains("Number of Cells: 2"));
        assertTrue(rows.contains("Number of Arrays: 1"));
        assertTrue(rows.contains("Type: int"));
        // 5 values shown of 7: the first three, a gap, then the last
        int data = rows.lastIndexOf("Data");
        // The five rows right after the last "Data" heading hold the values of the only node
        // array.
        assertEquals(List.of("[0] = 10", "[1] = 11", "[2] = 12", ".....", "[6] = 16"), rows.subList(data + 1, data + 6));
    }

    /** Showing all values, then no source: the rows follow the viewer's settings and input. */
    @Test
    public void followsShowAllDataAndAMissingSource() throws Exception {
        JFieldViewer viewer = new JFieldViewer();
        UnstructuredFieldBuilder builder = triangles();
        frame = shown(new JScrollPane(viewer));
        SwingUtilities.invokeAndWait(() -> {
            viewer.setInputField(builder.getOutputField());
            // With show-all set after the input, all seven values are listed, so index 5 appears
            // and no "....." gap row does.
            viewer.setShowAllData(true);
        });
        List<String> rows = rows(viewer);
        assertTrue(rows.contains("[5] = 15"));
        assertFalse(rows.contains("....."));

        // Clearing the input must rebuild the tree rather than keep the old rows, so the root row
        // reads "Null" and the mesh row reads "Unset".
        SwingUtilities.invokeAndWait(() -> viewer.setInputField(null));
        rows = rows(viewer);
        assertEquals("Null", rows.get(0));
        assertEquals("Mesh: Unset", rows.get(1));
    }
}
