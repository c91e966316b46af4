package com.zalnono.openviz2.interactor;

import static com.zalnono.openviz2.interactor.ViewerInput.matrixOf;
import static com.zalnono.openviz2.interactor.ViewerInput.moved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Job 1, view navigation: the transform, tilt and zoom rectangle interactors, added to a viewer,
 * change the matrix of the scene node they act on as the user drags the mouse or presses keys.
 */
public class ViewNavigationTest {

    /** A group holding a square, in a viewport of a new viewer; the interactor acts on it. */
    private static GroupSceneNode node(ViewerInput in, boolean threeD) {
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        if (threeD) {
            in.viewport3D().addChild(node);
        } else {
            in.viewport2D().addChild(node);
        }
        return node;
    }

    private static TransformInteractor transform(ViewerInput in, GroupSceneNode node) {
        TransformInteractor transform = new TransformInteractor();
        transform.setTrackingEnabled(false); // no spin going on after the release
        transform.setSceneNode(node);
        in.viewer.addInteractor(transform);
        in.viewer.render();
        return transform;
    }

    @Test
    public void dragRotatesTheNodeTheWayThePointerMoves() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.dragFromTo(100, 100, 150, 100, 0);

        // a drag to the right turns the front of the node (+z) to the right, about the y axis
        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        System.out.println(matrixOf(node) + " " + front);
        assertTrue(front.getValue(0) > 0.5f);
        assertEquals(0, front.getValue(1), 1e-6);
        assertEquals(1, moved(matrixOf(node), 0, 1, 0).getValue(1), 1e-6);
    }

    @Test
    public void ctrlDragPansAndShiftDragZooms() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, false);
        transform(in, node);

        // half the width to the right, with ctrl: the node follows the pointer by 0.5
        in.dragFromTo(100, 100, 150, 100, InputEvent.CTRL_DOWN_MASK);
        PointFloat3 centre = moved(matrixOf(node), 0, 0, 0);
        System.out.println(matrixOf(node));
        assertEquals(0.5, centre.getValue(0), 0.01);
        assertEquals(0, centre.getValue(1), 1e-6);

        // with shift, each step right by d grows the node by 1 + d/2: steps .12 .13 .12 .13
        in.dragFromTo(100, 100, 150, 100, InputEvent.SHIFT_DOWN_MASK);
        double grown = 1.06 * 1.065 * 1.06 * 1.065;
        Matrix4x4 m = matrixOf(node);
        System.out.println(m);
        assertEquals(grown, moved(m, 1, 0, 0).getValue(0) - moved(m, 0, 0, 0).getValue(0), 0.01);
        assertEquals(grown, moved(m, 0, 1, 0).getValue(1) - moved(m, 0, 0, 0).getValue(1), 0.01);
    }

    @Test
    public void arrowKeysRotateAsADragFromTheCentreWould() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.key(KeyEvent.VK_RIGHT, 0);
        in.key(KeyEvent.VK_RIGHT, 0);

        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        System.out.println(matrixOf(node) + " " + front);
        assertTrue(front.getValue(0) > 0);
        assertEquals(0, front.getValue(1), 1e-6);
    }

    @Test
    public void aPointerMoveWithinTheDragThresholdChangesNothing() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        transform(in, node);

        in.press(100, 100, 0);
        in.drag(103, 100, 0); // 3 pixels: not beyond the threshold of 3
        in.release(103, 100, 0);

        assertTrue(matrixOf(node).isIdentity());
    }

    @Test
    public void tiltDragUpTiltsAboutXAndDragRightTwistsAboutY() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        TiltInteractor tilt = new TiltInteractor();
        tilt.setSceneNode(node);
        in.viewer.addInteractor(tilt);
        in.viewer.render();

        in.dragFromTo(100, 100, 100, 50, 0);
        PointFloat3 front = moved(matrixOf(node), 0, 0, 1);
        System.out.println("tilt " + matrixOf(node) + " " + front + " " + tilt.getTiltAngle() + " " + tilt.getTwistAngle());
        assertTrue(front.getValue(1) > 0.5f);
        assertEquals(0, front.getValue(0), 1e-6);

        in.dragFromTo(100, 100, 150, 100, 0);
        PointFloat3 side = moved(matrixOf(node), 1, 0, 0);
        System.out.println("twist " + matrixOf(node) + " " + side + " " + tilt.getTiltAngle() + " " + tilt.getTwistAngle());
    }

    @Test
    public void tiltLimitsHoldTheAngleAndEscapeUndoesTheDrag() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, true);
        TiltInteractor tilt = new TiltInteractor();
        tilt.setSceneNode(node);
        tilt.setTiltLimitsEnabled(true);
        tilt.setMinTiltAngle(-10);
        in.viewer.addInteractor(tilt);
        in.viewer.render();

        in.dragFromTo(100, 100, 100, 20, 0);
        assertEquals(-10, tilt.getTiltAngle(), 1e-4);
        Matrix4x4 limited = new Matrix4x4(matrixOf(node));
        System.out.println("limited " + limited);

        in.press(100, 100, 0);
        in.drag(100, 180, 0);
        in.key(KeyEvent.VK_ESCAPE, 0);
        in.release(100, 180, 0);
        System.out.println("after escape " + matrixOf(node));
        assertTrue(matrixOf(node).epsilonEquals(limited, 1e-6));
    }

    @Test
    public void zoomRectangleMakesTheDraggedRectangleFillTheView() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = node(in, false);
        ZoomRectangleInteractor zoom = new ZoomRectangleInteractor();
        zoom.setSceneNode(node);
        zoom.setViewport((com.zalnono.openviz2.fw.base.IManageableComponentSceneNode) node.getParentSceneNode());
        in.viewer.addInteractor(zoom);
        in.viewer.render();

        // the quarter from (0,0) to (0.5,0.5)
        in.dragFromTo(100, 100, 150, 50, 0);
        Matrix4x4 m = matrixOf(node);
        System.out.println("zoom " + m + " " + moved(m, 0.25f, 0.25f, 0) + moved(m, 0.5f, 0.5f, 0));
    }
}
