/*
 * Checks the transform, tilt and zoom rectangle interactors. Each test drags or presses keys on a
 * viewer, then reads the node's matrix back with matrixOf and checks where moved takes chosen
 * points. Most tests use ViewerInput, whose pixels map to view units at 100 per unit around pixel
 * (100,100) with y up. One test instead dispatches AWT mouse events to a Viewer directly. The node
 * helper puts a group holding a unit square in a 3D or 2D viewport, and transform and zoomable add
 * an interactor and render once before any input.
 */
package com.zalnono.openviz2.interactor;

import static com.zalnono.openviz2.interactor.ViewerInput.matrixOf;
import static com.zalnono.openviz2.interactor.ViewerInput.moved;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import java.awt.event.InputEvent;
import com.zalnono.openviz2.viewer.Viewer;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

/**
 * Job 1, view navigation: the transform, tilt and zoom rectangle interactors, added to a viewer,
 * change the matrix of the scene node they act on as the user drags the mouse or presses keys.
 */
public class ViewNavigationTest {

    /** A group holding a square, in a viewport of the viewer; the interactor acts on it. */
    private static GroupSceneNode node(ViewerInput in, boolean threeD) {
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(quad(-0.5f, -0.5f, 0.5f, 0.5f));
        // Rotation and tilt tests use the 3D viewport; the pan and zoom tests use the 2D one.
        if (threeD) {
            in.viewport3D().addChild(node);
        } else {
            in.viewport2D().addChild(node);
        }
        return node;
    }

    private static void transform(ViewerInput in, GroupSceneNode node) {
        TransformInteractor transform = new TransformInteractor();
        transform.setTrackingEnabled(false); // no spin going on after the release
        transform.setSceneNode(node);
        in.viewer.addInteractor(transform);
        in.viewer.render();
    }

    @Test
    public void dragRotatesTheNodeTheWayThePointerMoves() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.dragFromTo(100, 100, 150, 100, 0);

        // the front of the node (+z) turns to the right, about the vertical axis
        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        // The front (0,0,1) moves past x 0.5 with y still 0, and the up vector keeps y 1, so the
        // turn is about the vertical axis only.
        assertTrue(front.getValue(0) > 0.5f);
        assertEquals(0, front.getValue(1), 1e-6);
        assertEquals(1, moved(matrixOf(node), 0, 1, 0).getValue(1), 1e-6);
    }

    @Test
    public void viewerPassesMouseEventsOnItsComponentToTheInteractor() {
        // A bare Viewer sized 200 by 200 with no render; the events reach the interactor through
        // dispatchEvent on the component.
        Viewer viewer = new Viewer();
        viewer.setSize(200, 200);
        GroupSceneNode node = new GroupSceneNode();
        ((GroupSceneNode) viewer.getSceneRoot()).addChild(node);
        TransformInteractor transform = new TransformInteractor();
        transform.setTrackingEnabled(false);
        transform.setSceneNode(node);
        viewer.addInteractor(transform);

        // Press at x 100, drags from 110 to 150 in steps of 10, release at 150, all at y 100.
        viewer.dispatchEvent(mouse(viewer, MouseEvent.MOUSE_PRESSED, 100));
        for (int x = 110; x <= 150; x += 10) {
            viewer.dispatchEvent(mouse(viewer, MouseEvent.MOUSE_DRAGGED, x));
        }
        viewer.dispatchEvent(mouse(viewer, MouseEvent.MOUSE_RELEASED, 150));

        assertTrue(moved(matrixOf(node), 0, 0, 1).getValue(0) > 0.5f);
    }

    private static MouseEvent mouse(Viewer viewer, int id, int x) {
        // Button 1 with BUTTON1_DOWN_MASK, time 0, click count 1 and no popup trigger; y is fixed
        // at 100, so only x varies.
        return new MouseEvent(viewer, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, 100, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void ctrlDragPansAndShiftDragZooms() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, false);
        transform(in, node);

        // a quarter of the width to the right, with ctrl: the node follows the pointer
        in.dragFromTo(100, 100, 150, 100, InputEvent.CTRL_DOWN_MASK);
        // The image of the origin is the node's translation, 0.5 after a 50-pixel pan.
        PointFloat3 centre = moved(matrixOf(node), 0, 0, 0);
        assertEquals(0.5, centre.getValue(0), 0.01);
        assertEquals(0, centre.getValue(1), 1e-6);

        // with shift, each step right by d grows it by 1 + d/2; the steps are .12 .13 .12 .13
        in.dragFromTo(100, 100, 150, 100, InputEvent.SHIFT_DOWN_MASK);
        // 1 + 0.12/2 = 1.06 and 1 + 0.13/2 = 1.065, so the product is about 1.274, the length each
        // unit axis grows to.
        double grown = 1.06 * 1.065 * 1.06 * 1.065;
        Matrix4x4 m = matrixOf(node);
        // Subtracting the origin's image removes the earlier pan. Checking both axes shows the
        // zoom is uniform.
        assertEquals(grown, moved(m, 1, 0, 0).getValue(0) - moved(m, 0, 0, 0).getValue(0), 0.01);
        assertEquals(grown, moved(m, 0, 1, 0).getValue(1) - moved(m, 0, 0, 0).getValue(1), 0.01);
    }

    @Test
    public void rightArrowKeyRotatesAsADragToTheRightWould() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.key(KeyEvent.VK_RIGHT, 0);
        // Two right-arrow presses turn the front toward +x, like a drag to the right, without
        // leaving the horizontal plane.
        in.key(KeyEvent.VK_RIGHT, 0);

        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        assertTrue(front.getValue(0) > 0.1f);
        assertEquals(0, front.getValue(1), 1e-6);
    }

    @Test
    public void aMoveWithinTheDragThresholdChangesNothing() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.press(100, 100, 0);
        in.drag(103, 100, 0); // 3 pixels, not beyond the threshold of 3
        in.release(103, 100, 0);

        assertTrue(matrixOf(node).isIdentity());
    }

    @Test
    public void tiltInteractorTwistsOnADragRightAndTiltsOnADragUp() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        TiltInteractor tilt = new TiltInteractor();
        tilt.setSceneNode(node);
        in.viewer.addInteractor(tilt);
        in.viewer.render();

        // a drag by 0.5 from the centre turns by 2 asin(s), s the sine of the angle at the eye
        double angle = 2 * Math.asin(0.5 / Math.sqrt(1.25));

        in.dragFromTo(100, 100, 150, 100, 0);
        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        // The drag right turns the front (0,0,1) to (0.8, 0, 0.6) about the vertical axis.
        assertEquals(Math.sin(angle), front.getValue(0), 1e-4);
        assertEquals(0, front.getValue(1), 1e-6);

        in.dragFromTo(100, 100, 100, 50, 0);
        front = moved(matrixOf(node), 0, 0, 1);
        // The drag up then tilts about x by the same angle, lifting the front's z of 0.6 to a y of
        // 0.6 × 0.8 = 0.48.
        assertEquals(Math.cos(angle) * Math.sin(angle), front.getValue(1), 1e-4);
    }

    @Test
    public void tiltLimitHoldsTheAngleAndEscapeUndoesADrag() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        TiltInteractor tilt = new TiltInteractor();
        tilt.setSceneNode(node);
        tilt.setTiltLimitsEnabled(true);
        // In this test, the minimum of -10 is what holds the upward tilt at 10 degrees.
        tilt.setMinTiltAngle(-10);
        in.viewer.addInteractor(tilt);
        in.viewer.render();

        // An 80-pixel drag up asks for far more than 10 degrees.
        in.dragFromTo(100, 100, 100, 20, 0);
        Matrix4x4 limited = new Matrix4x4(matrixOf(node));
        // tilted up by 10 degrees about x, no further
        assertEquals(Math.sin(Math.toRadians(10)), moved(limited, 0, 0, 1).getValue(1), 1e-5);

        in.press(100, 100, 0);
        in.drag(100, 180, 0);
        in.key(KeyEvent.VK_ESCAPE, 0);
        in.release(100, 180, 0);
        // Escape during the next drag, before the release, returns the matrix to the limited one.
        assertTrue(matrixOf(node).epsilonEquals(limited, 1e-6));
    }

    @Test
    public void cancelKeyUndoesOnlyADragInProgressAndCanBeChanged() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        TiltInteractor tilt = new TiltInteractor();
        tilt.setTrackingEnabled(false);
        tilt.setSceneNode(node);
        in.viewer.addInteractor(tilt);
        in.viewer.render();

        in.dragFromTo(100, 100, 150, 100, 0);
        Matrix4x4 turned = new Matrix4x4(matrixOf(node));
        in.key(KeyEvent.VK_ESCAPE, 0); // the drag is over: nothing to undo
        in.press(100, 100, 0); // nor after a press that has not moved
        in.key(KeyEvent.VK_ESCAPE, 0);
        in.release(100, 100, 0);
        // Neither Escape changed the matrix.
        assertTrue(matrixOf(node).epsilonEquals(turned, 1e-6));

        // With the cancel key set to Delete, Delete undoes the drag up in progress and the matrix
        // returns to the turned one.
        tilt.setDragCancelKey(KeyEvent.VK_DELETE);
        in.press(100, 100, 0);
        in.drag(100, 50, 0);
        in.key(KeyEvent.VK_DELETE, 0);
        in.release(100, 50, 0);
        assertTrue(matrixOf(node).epsilonEquals(turned, 1e-6));
    }

    /** A node under a zoom rectangle interactor in a rendered viewer. */
    private static GroupSceneNode zoomable(ViewerInput in) {
        GroupSceneNode node = node(in, false);
        ZoomRectangleInteractor zoom = new ZoomRectangleInteractor();
        zoom.setSceneNode(node);
        // The node's parent is the 2D viewport from node(in, false), cast to the type that
        // setViewport takes.
        zoom.setViewport((IManageableComponentSceneNode) node.getParentSceneNode());
        in.viewer.addInteractor(zoom);
        in.viewer.render();
        return node;
    }

    private static Matrix4x4 zoomedToTheUpperRightQuarter(int modifiers) {
        // A fresh ViewerInput for each call keeps the zoom-in and zoom-out results apart.
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = zoomable(in);

        in.dragFromTo(100, 100, 150, 50, modifiers); // from (0,0) to (0.5,0.5)
        return matrixOf(node);
    }

    @Test
    public void zoomRectangleFillsTheViewWithTheRectangleOrShrinksTheViewIntoIt() {
        Matrix4x4 in = zoomedToTheUpperRightQuarter(0);
        // Zooming in maps each coordinate c to 4c - 1: the rectangle's centre 0.25 goes to 0 and
        // its corner 0.5 goes to 1.
        assertPoint(0, 0, moved(in, 0.25f, 0.25f, 0));
        assertPoint(1, 1, moved(in, 0.5f, 0.5f, 0));

        Matrix4x4 out = zoomedToTheUpperRightQuarter(InputEvent.SHIFT_DOWN_MASK);
        // Shift zooms out, the inverse map c/4 + 0.25: the origin goes to 0.25 and (1,1) to 0.5,
        // so the view shrinks into the rectangle.
        assertPoint(0.25f, 0.25f, moved(out, 0, 0, 0));
        assertPoint(0.5f, 0.5f, moved(out, 1, 1, 0));
    }

    @Test
    public void escapeDuringAZoomRectangleDragLeavesTheZoomAsItWas() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = zoomable(in);

        in.press(100, 100, 0);
        in.drag(150, 50, 0);
        in.key(KeyEvent.VK_ESCAPE, 0);
        in.release(150, 50, 0);

        // Escape before the release leaves no zoom applied.
        assertTrue(matrixOf(node).isIdentity());
    }

    @Test
    public void zoomOutByAFlatRectangleLeavesTheViewAsItWas() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = zoomable(in);

        // A rectangle of no height, from row 100 to row 100, gives no zoom out and leaves the
        // identity.
        in.dragFromTo(100, 100, 150, 100, InputEvent.SHIFT_DOWN_MASK);

        assertTrue(matrixOf(node).isIdentity());
    }

    /**
     * Checks x and y only, each within 0.01; z is ignored.
     */
    private static void assertPoint(float x, float y, PointFloat3 p) {
        assertEquals(x, p.getValue(0), 0.01);
        assertEquals(y, p.getValue(1), 0.01);
    }
}
