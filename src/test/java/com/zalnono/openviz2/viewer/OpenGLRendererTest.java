package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.Frame;
import org.junit.Test;

public class OpenGLRendererTest {

    @Test
    public void explore() throws Exception {
        Frame frame = new Frame();
        Viewer viewer = new Viewer();
        viewer.setRenderer(new OpenGLRenderer(viewer));
        frame.add(viewer);
        frame.setSize(200, 200);
        frame.setVisible(true);
        try {
            Viewport2D vp = new Viewport2D();
            viewer.addChild(vp);
            for (GeometrySceneNode n : Scenes.shapes()) vp.addChild(n);
            System.out.println("canvas " + viewer.getCanvas() + " size " + viewer.getSize());
            ViewerPaint.paintAfterCheck(viewer);
            ViewerPaint.paintAfterCheck(viewer);
            System.out.println("done");
        } finally {
            frame.dispose();
        }
    }
}
