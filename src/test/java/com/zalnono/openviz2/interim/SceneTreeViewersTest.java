/*
 * Shows SceneTreeControl, SelectionListViewer and AboutAVS in real Swing windows and checks what
 * they display. Each viewer gets its data from update, run on the event thread through
 * invokeAndWait, and its JTree is then found by searching the component hierarchy and read row by
 * row. The shared frame field holds the window a test opened, and the @After method disposes it
 * after every test.
 */
package com.zalnono.openviz2.interim;

import static com.zalnono.openviz2.viewer.TestSupport.dispose;
import static com.zalnono.openviz2.viewer.TestSupport.rows;
import static com.zalnono.openviz2.viewer.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.SelectionList;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

public class SceneTreeViewersTest {

    /**
     * Set by each test to the window it shows, so that close can dispose it.
     */
    private JFrame frame;

    @After
    public void close() throws Exception {
        dispose(frame);
    }

    /**
     * The cast is checked by isInstance just before it, so the unchecked warning can be
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add((T) child);
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** The tree that the panel shows. */
    static JTree tree(Container panel) {
        // The first JTree found; the panels here must hold at least one, or get(0) throws.
        return find(panel, JTree.class).get(0);
    }

    /** Two triangles (one cell set) and a line (another), from the builder. */
    private static UnstructuredFieldBuilder mesh() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        // The four corners of the unit square: indices 0 1 2 and 0 2 3 make two triangles, and 0 2
        // one line along the diagonal.
        builder.appendVerts(new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0),
                new PointFloat3(1, 1, 0), new PointFloat3(0, 1, 0)});
        builder.addCellSetWithIndices(new int[] {0, 1, 2, 0, 2, 3}, CellTypeEnum.TRIANGLE);
        builder.addCellSetWithIndices(new int[] {0, 2}, CellTypeEnum.LINE);
        return builder;
    }

    /** Job: the scene of a viewer shown as a tree: groups, components, geometry and its cells. */
    @Test
    public void sceneTreeControlShowsSceneTree() throws Exception {
        TestImageMaker viewer = new TestImageMaker(100, 100);
        UnstructuredFieldBuilder builder = mesh();
        builder.setName("Mesh Builder");
        // The output is read once before the scene is shown, so the tree built below has the
        // builder's field, with its geometry and cell sets, to list.
        builder.getOutputField().getField();
        GroupSceneNode group = new GroupSceneNode();
        group.addChild(builder);
        ((GroupSceneNode) viewer.getSceneRoot()).addChild(group);
        SceneTreeControl control = new SceneTreeControl();
        frame = shown(control);

        // invokeAndWait returns only after update has run on the event thread, so the tree is
        // complete when rows reads it.
        SwingUtilities.invokeAndWait(() -> control.update(viewer.getSceneRoot()));
        List<String> rows = rows(tree(control));

        assertEquals("GroupSceneNode", rows.get(0));
        assertTrue(rows.toString(), rows.contains("Mesh Builder"));
        assertTrue(rows.contains("GeometrySceneNode"));
        assertTrue(rows.contains("UNSTRUCTURED"));
        assertTrue(rows.contains("Cell Sets"));
        assertTrue(rows.contains("TRIANGLE"));
        // the cell count of each cell set
        assertEquals("2 Cells", rows.get(rows.indexOf("TRIANGLE") + 1));
        assertEquals("1 Cells", rows.get(rows.indexOf("LINE") + 1));

        // nothing to show
        SwingUtilities.invokeAndWait(() -> control.update((com.zalnono.openviz2.fw.base.ISceneNode) null));
        // With a null scene, the cast above having picked the ISceneNode overload of update, the
        // tree shows a single Nothing row.
        assertEquals(List.of("Nothing"), rows(tree(control)));
    }

    /** Job: an updated tree shows the new entries under its root at once, before any expanding. */
    @Test
    public void treeViewersShowTheNewTreeAtOnce() throws Exception {
        GroupSceneNode group = new GroupSceneNode();
        group.addChild(new GroupSceneNode());
        group.addChild(new GroupSceneNode());
        SceneTreeControl control = new SceneTreeControl();
        GeometrySceneNode geometry = new GeometrySceneNode(mesh().getOutputField().getField());
        SelectionList selection = new SelectionList();
        selection.addCellSet(geometry, 1);
        SelectionListViewer viewer = new SelectionListViewer();
        JPanel both = new JPanel();
        both.add(control);
        both.add(viewer);
        frame = shown(both);

        SwingUtilities.invokeAndWait(() -> control.update(group));
        SwingUtilities.invokeAndWait(() -> viewer.update(selection));
        // Row counts are read on the event thread as well; the array lets the lambda hand them
        // back to the test thread.
        int[] shownRows = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            shownRows[0] = tree(control).getRowCount();
            shownRows[1] = tree(viewer).getRowCount();
        });

        assertEquals(3, shownRows[0]); // the group and its two children
        assertEquals(2, shownRows[1]); // the list and its one scene node
    }

    /** Job: a selection list shown as a tree: the node, its selected cell sets and cells. */
    @Test
    public void selectionListViewerShowsSelectedCells() throws Exception {
        GeometrySceneNode geometry = new GeometrySceneNode(mesh().getOutputField().getField());
        SelectionList selection = new SelectionList();
        // Cell 1 of cell set 0, the second triangle, then the whole of cell set 1, the line.
        selection.addCells(geometry, 0, new int[] {1});
        selection.addCellSet(geometry, 1);
        SelectionListViewer viewer = new SelectionListViewer();
        frame = shown(viewer);

        SwingUtilities.invokeAndWait(() -> viewer.update(selection));
        List<String> rows = rows(tree(viewer));

        // a geometry node is no component; the builder's cell sets have no labels
        assertEquals("Selection List", rows.get(0));
        assertEquals("Scene Node Component: None", rows.get(1));
        assertTrue(rows.toString(), rows.contains("CellSet: 1 : null"));
        assertEquals("Cell: 1", rows.get(rows.indexOf("CellSet: 0 : null") + 1));
        // Five rows: the list, the node, cell set 0, its cell 1, and cell set 1.
        assertEquals(5, rows.size());

        // The cast picks the ISelectionList overload; with no selection only the root row remains.
        SwingUtilities.invokeAndWait(() -> viewer.update((com.zalnono.openviz2.viewer.ISelectionList) null));
        assertEquals(List.of("Selection List"), rows(tree(viewer)));
    }

    /** Job: the about dialog shows over its window with the title and author given, OK hides it. */
    @Test
    public void aboutDialogShowsAndClosesOnOk() throws Exception {
        // A one-element array, so the lambdas below can both set and read the dialog.
        AboutAVS[] about = new AboutAVS[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("application");
            frame.setBounds(0, 0, 800, 600);
            frame.setVisible(true);
            about[0] = new AboutAVS(frame);
            about[0].setTitle("Field Tool");
            about[0].setAuthor("A. Writer");
        });
        // the dialog is modal: it is shown from the event thread, which it then keeps busy
        SwingUtilities.invokeLater(() -> about[0].setVisible(true));
        // Polls every 20 ms for up to five seconds until the dialog is on screen, so a dialog that
        // never appears fails the assertion instead of hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while (!about[0].isShowing() && System.currentTimeMillis() < end) Thread.sleep(20);

        assertTrue(about[0].isShowing());
        List<String> texts = new ArrayList<>();
        for (JLabel label : find(about[0].getContentPane(), JLabel.class)) texts.add(label.getText());
        assertTrue(texts.toString(), texts.contains("Field Tool"));
        assertTrue(texts.contains("Author: A. Writer"));
        // A 300 x 240 dialog centred in the window gives (800 - 300) / 2 = 250 and (600 - 240) / 2
        // = 180.
        assertEquals(250, about[0].getX()); // centred over the 800 x 600 window
        assertEquals(180, about[0].getY());

        JButton ok = find(about[0].getContentPane(), JButton.class).get(0);
        // The click runs on the event thread, which the modal dialog's own event loop keeps
        // serving.
        SwingUtilities.invokeAndWait(ok::doClick);
        // An empty task runs after any events the click queued, so the hide has taken effect
        // before isShowing is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(about[0].isShowing());
        // The dialog is disposed on the event thread; the frame itself goes in close.
        SwingUtilities.invokeAndWait(about[0]::dispose);
    }
}
