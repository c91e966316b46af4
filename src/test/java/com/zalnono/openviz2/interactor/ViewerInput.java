package com.zalnono.openviz2.interactor;

import static com.zalnono.openviz2.viewer.TestSupport.maker;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A 200 x 200 image maker with a pointer and a key input mapper, as a viewer is set up, and the
 * AWT events that a user's mouse and keyboard would send to those mappers.
 */
class ViewerInput {
    static final int SIZE = 200;

    final TestImageMaker viewer = maker(SIZE, SIZE);
    final PointerInputMapper pointer = new PointerInputMapper();
    final KeyInputMapper keys = new KeyInputMapper();
    private final Component source = new Canvas();
    private long when = 1000;
    /** Milliseconds between one mouse event and the next; far apart, no double clicks. */
    long gap = 1000;

    ViewerInput() {
        viewer.addInputMapper(pointer);
        viewer.addInputMapper(keys);
    }

    GroupSceneNode root() {
        return (GroupSceneNode) viewer.getSceneRoot();
    }

    /** A 2D viewport over the whole image, under the scene root: x and y from -1 to 1, y up. */
    Viewport2D viewport2D() {
        return add(new Viewport2D());
    }

    /** A 3D viewport over the whole image, under the scene root, its camera 4 units up +z. */
    Viewport3D viewport3D() {
        return add(new Viewport3D());
    }

    private <V extends ManageableComponentSceneNode> V add(V viewport) {
        root().addChild(viewport);
        return viewport;
    }

    /** The full "matrix" attribute of a scene node. */
    static Matrix4x4 matrixOf(IAttributeSceneNode node) {
        return ((IAttributeMatrix4x4) node.getAttributeList().lookupAttribute("matrix")).getFullMatrix();
    }

    /** The point (x,y,z) moved by m. */
    static PointFloat3 moved(Matrix4x4 m, float x, float y, float z) {
        PointFloat3 p = new PointFloat3(x, y, z);
        m.transform(p, p);
        return p;
    }

    private MouseEvent mouse(int id, int x, int y, int modifiers, int clicks) {
        when += gap;
        return new MouseEvent(source, id, when, InputEvent.BUTTON1_DOWN_MASK | modifiers, x, y, clicks,
                false, MouseEvent.BUTTON1);
    }

    void press(int x, int y, int modifiers) {
        pointer.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers, 1));
    }

    void drag(int x, int y, int modifiers) {
        pointer.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y, modifiers, 0));
    }

    void release(int x, int y, int modifiers) {
        pointer.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, 1));
    }

    /** Press at (x0,y0), drag in four steps to (x1,y1) and release there. */
    void dragFromTo(int x0, int y0, int x1, int y1, int modifiers) {
        press(x0, y0, modifiers);
        for (int i = 1; i <= 4; i++) {
            drag(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, modifiers);
        }
        release(x1, y1, modifiers);
    }

    void click(int x, int y) {
        press(x, y, 0);
        release(x, y, 0);
        pointer.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, x, y, 0, 1));
    }

    void key(int keyCode, int modifiers) {
        when += 1000;
        keys.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, when, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        keys.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, when, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }
}
