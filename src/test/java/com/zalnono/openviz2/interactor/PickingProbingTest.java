/*
 * Checks the pick, point probe, drag probe and drag rectangle interactors. Each test builds a
 * scene in its own ViewerInput viewer, renders once, then sends simulated clicks, drags and keys
 * and checks the selection state or the listener calls. Pixels map to view units at 100 per unit
 * around pixel (100,100), with y growing upward. scaledNode adds a matrix so that the probe tests
 * can check the conversion into a node's own coordinates.
 */
package com.zalnono.openviz2.interactor;

import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Job 2, picking and probing: the pick interactor selects what lies under the pointer, the point
 * and drag probe interactors report the pointer in the coordinates of their scene node, and the
 * drag rectangle interactor reports the extents of the dragged rectangle.
 */
public class PickingProbingTest {

    /** A square from (0,0) to (0.8,0.8), pixels 100..180 across and 20..100 down. */
    private static GeometrySceneNode squareInView(ViewerInput in) {
        GeometrySceneNode square = quad(0f, 0f, 0.8f, 0.8f);
        in.viewport2D().addChild(square);
        return square;
    }

    /** A group in a 2D viewport whose matrix doubles sizes and then moves right by 0.5. */
    private static GroupSceneNode scaledNode(ViewerInput in) {
        GroupSceneNode node = new GroupSceneNode();
        // The BINARY_OPERATION matrix scales by 2 and then shifts x by 0.5. A node point p is
        // therefore at 2p + (0.5,0) in the view, and a view point v is at ((vx-0.5)/2, vy/2) in
        // the node.
        node.getAttributeList().addAttribute(new AttributeMatrix4x4("matrix", Matrix4x4.createScale(2),
                new PointFloat3(0.5f, 0, 0), AttributeBehaviorModeEnum.BINARY_OPERATION));
        // The quad spans ±0.25 in the node, which is view x 0..1 and y ±0.5: pixels 100..200
        // across and 50..150 down.
        node.addChild(quad(-0.25f, -0.25f, 0.25f, 0.25f));
        in.viewport2D().addChild(node);
        return node;
    }

    @Test
    public void clickSelectsTheNodeUnderThePointerAndNothingElsewhere() {
        ViewerInput in = new ViewerInput();
        GeometrySceneNode square = squareInView(in);
        PickInteractor pick = new PickInteractor();
        in.viewer.addInteractor(pick);
        final List<Object> selections = new ArrayList<Object>();
        // The source is recorded but only the count is checked; what is selected is read from the
        // viewer's picked nodes.
        pick.addSelectionListener(e -> selections.add(e.getSource()));
        in.viewer.render();

        // (150,50) is view (0.5,0.5), inside the square.
        in.click(150, 50);
        assertEquals(1, selections.size());
        assertTrue(in.viewer.getPickedSceneNodes().isSceneNodeSelected(square));

        // (50,150) is view (-0.5,-0.5), off the square. The click still sends a selection event,
        // but the picked set becomes empty.
        in.click(50, 150);
        assertEquals(2, selections.size());
        assertEquals(0, in.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes());
    }

    @Test
    public void pickInteractorLimitedToAViewportIgnoresClicksOutsideIt() {
        ViewerInput in = new ViewerInput();
        GridContainer grid = new GridContainer(); // two viewports, one above the other
        grid.setNumRows(2);
        grid.setNumColumns(1);
        Viewport2D top = new Viewport2D();
        Viewport2D bottom = new Viewport2D();
        grid.addChild(top);
        grid.addChild(bottom);
        in.root().addChild(grid);
        GeometrySceneNode below = quad(-0.5f, -0.5f, 0.5f, 0.5f);
        top.addChild(quad(-0.5f, -0.5f, 0.5f, 0.5f));
        bottom.addChild(below);
        PickInteractor pick = new PickInteractor();
        // Limited to the bottom viewport, the interactor ignores presses in the upper row of the
        // grid.
        pick.setViewport(bottom);
        in.viewer.addInteractor(pick);
        final List<Object> selections = new ArrayList<Object>();
        pick.addSelectionListener(e -> selections.add(e));
        in.viewer.render();

        in.click(100, 50); // on the square in the top viewport
        assertTrue(selections.isEmpty());

        // (100,150) is the centre of the bottom viewport, on its square.
        in.click(100, 150);
        assertEquals(1, selections.size());
        assertTrue(in.viewer.getPickedSceneNodes().isSceneNodeSelected(below));
    }

    @Test
    public void pressDraggedAwayBeforeTheReleaseIsNoClick() {
        ViewerInput in = new ViewerInput();
        squareInView(in);
        PickInteractor pick = new PickInteractor();
        in.viewer.addInteractor(pick);
        final List<Object> selections = new ArrayList<Object>();
        pick.addSelectionListener(e -> selections.add(e));
        in.viewer.render();

        in.press(150, 50, 0);
        // A 4-pixel move between press and release makes this a drag, so no selection event
        // follows.
        in.drag(154, 50, 0);
        in.release(154, 50, 0);

        assertTrue(selections.isEmpty());
    }

    @Test
    public void pointProbeReportsTheClickInTheCoordinatesOfItsNode() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = scaledNode(in);
        PointProbeInteractor probe = new PointProbeInteractor();
        probe.setSceneNode(node);
        in.viewer.addInteractor(probe);
        final List<PointProbeEvent> clicks = new ArrayList<PointProbeEvent>();
        probe.addPointProbeListener(new PointProbeAdapter() {
            public void onClick(PointProbeEvent event) {
                clicks.add(event);
            }
        });
        in.viewer.render();

        in.click(150, 50); // the view's (0.5,0.5): the node's (0,0.25)

        assertEquals(1, clicks.size());
        // Tracing back through 2p + (0.5,0), view (0.5,0.5) is the node's (0,0.25).
        assertEquals(0f, clicks.get(0).getProbeX(), 0.01);
        assertEquals(0.25f, clicks.get(0).getProbeY(), 0.01);
    }

    @Test
    public void secondPressWithinTheDoubleClickTimeIsADoubleClickNotAMouseDown() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = scaledNode(in);
        PointProbeInteractor probe = new PointProbeInteractor();
        probe.setSceneNode(node);
        probe.addTrigger(1, 0, PointEventTypeEnum.MOUSE_DOWN, null);
        // With only these two triggers, the first press fires onMouseDown and the second fires
        // onDoubleClick instead of a second down.
        probe.addTrigger(1, 0, PointEventTypeEnum.DOUBLE_CLICK, null);
        in.viewer.addInteractor(probe);
        final List<String> calls = new ArrayList<String>();
        probe.addPointProbeListener(new PointProbeAdapter() {
            public void onMouseDown(PointProbeEvent event) {
                calls.add("down");
            }
            public void onDoubleClick(PointProbeEvent event) {
                calls.add("double " + event.getProbeX());
            }
        });
        in.viewer.render();

        // gap spaces the simulated events; 100 keeps the second press within the double-click
        // time, as the expected calls need.
        in.gap = 100;
        in.press(150, 50, 0);
        in.release(150, 50, 0);
        in.press(150, 50, 0);
        in.release(150, 50, 0);

        // The probe x of 0.0 is view x 0.5 in the node's coordinates.
        assertEquals("[down, double 0.0]", calls.toString());
    }

    @Test
    public void dragProbeReportsThePointerFromStartToEndInItsNodesCoordinates() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = scaledNode(in);
        DragProbeInteractor probe = new DragProbeInteractor();
        probe.setSceneNode(node);
        in.viewer.addInteractor(probe);
        final List<String> calls = new ArrayList<String>();
        probe.addDragProbeListener(new DragProbeAdapter() {
            public void onStartDrag(DragProbeEvent e) {
                calls.add(String.format("start %.2f %.2f", e.getProbeX(), e.getProbeY()));
            }
            public void onExtendDrag(DragProbeEvent e) {
                calls.add(String.format("extend %.2f %.2f", e.getProbeX(), e.getProbeY()));
            }
            public void onEndDrag(DragProbeEvent e) {
                calls.add(String.format("end %.2f %.2f", e.getProbeX(), e.getProbeY()));
            }
            public void onCancelDrag(DragProbeEvent e) {
                calls.add("cancel");
            }
        });
        in.viewer.render();

        in.dragFromTo(100, 100, 140, 60, 0); // the view's (0,0) to (0.4,0.4) in four steps
        // View steps of 0.1 halve to 0.05 in the node. x starts at (0-0.5)/2 = -0.25 and y at 0,
        // and end repeats the last extend point.
        assertEquals("[start -0.25 0.00, extend -0.20 0.05, extend -0.15 0.10, extend -0.10 0.15,"
                + " extend -0.05 0.20, end -0.05 0.20]", calls.toString());

        calls.clear();
        in.press(100, 100, 0);
        in.drag(120, 100, 0);
        in.key(KeyEvent.VK_ESCAPE, 0);
        // A 20-pixel drag is view 0.2, node -0.15. Escape before any release ends the drag with
        // cancel instead of end.
        assertEquals("[start -0.25 0.00, extend -0.15 0.00, cancel]", calls.toString());
    }

    @Test
    public void dragRectangleShowsAFrameWhileDraggingAndReportsItsExtents() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = new GroupSceneNode();
        // The group has no matrix, so the extents come out in view units, with the press at
        // (100,100) as (0,0).
        in.viewport2D().addChild(node);
        DragRectangleInteractor rectangle = new DragRectangleInteractor();
        rectangle.setSceneNode(node);
        in.viewer.addInteractor(rectangle);
        final List<ExtentsChangeEvent> events = new ArrayList<ExtentsChangeEvent>();
        rectangle.addExtentsChangeListener(e -> events.add(e));
        in.viewer.render();

        in.press(100, 100, 0);
        in.drag(150, 50, 0);
        // Rendered mid-drag with the pointer at (150,50), so the frame's right edge is column 150
        // from row 50 to 100.
        BufferedImage during = in.viewer.render();
        in.drag(140, 60, 0);
        in.release(140, 60, 0);
        BufferedImage after = in.viewer.render();

        // a dashed black frame from the press to the pointer while dragging, none after
        assertTrue(blackPixels(during, 148, 152, 55, 95) > 10);
        // The whole image is checked after the release, so no black pixel may remain anywhere.
        assertEquals(0, blackPixels(after, 0, 199, 0, 199));

        // The release at (140,60) is view (0.4,0.4), which sets the far corner; the first event
        // came during the drag and is not completed.
        ExtentsChangeEvent last = events.get(events.size() - 1);
        assertTrue(last.getCompleted());
        assertFalse(events.get(0).getCompleted());
        assertEquals("{0.0,0.0,0.0}", last.getExtents()[0].toString());
        assertEquals(0.4f, last.getExtents()[1].getValue(0), 0.01);
        assertEquals(0.4f, last.getExtents()[1].getValue(1), 0.01);
    }

    /**
     * Counts pixels whose RGB channels are all zero, ignoring alpha, over inclusive x and y
     * bounds.
     */
    private static int blackPixels(BufferedImage image, int x0, int x1, int y0, int y1) {
        int n = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                if ((image.getRGB(x, y) & 0xffffff) == 0) {
                    n++;
                }
            }
        }
        return n;
    }
}
