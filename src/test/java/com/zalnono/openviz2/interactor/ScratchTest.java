package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.viewer.Viewer;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void viewer() throws Exception {
        System.out.println("headless " + java.awt.GraphicsEnvironment.isHeadless());
        Viewer viewer = new Viewer();
        viewer.setSize(200, 200);
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        ((GroupSceneNode) viewer.getSceneRoot()).addChild(node);
        TransformInteractor t = new TransformInteractor();
        t.setTrackingEnabled(false);
        t.setSceneNode(node);
        viewer.addInteractor(t);
        long w = 1000;
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, w, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
        for (int x = 110; x <= 150; x += 10)
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, w, InputEvent.BUTTON1_DOWN_MASK, x, 100, 0, false, MouseEvent.BUTTON1));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, w, InputEvent.BUTTON1_DOWN_MASK, 150, 100, 1, false, MouseEvent.BUTTON1));
        System.out.println(ViewerInput.matrixOf(node));
    }
}
