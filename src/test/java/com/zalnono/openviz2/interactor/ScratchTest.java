package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Point;
import java.awt.Rectangle;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        ViewerInput in = new ViewerInput();
        GeometrySceneNode square = ViewerInput.square(0f, 0f, 0.8f, 0.8f);
        com.zalnono.openviz2.layout.Viewport2D vp = new com.zalnono.openviz2.layout.Viewport2D(); vp.addChild(square); in.root().addChild(vp);
        javax.imageio.ImageIO.write(in.viewer.render(), "png", new java.io.File("/tmp/interactor_square.png"));
        int[][] pts = {{150, 50}, {50, 150}, {10, 10}, {190, 190}};
        for (int[] p : pts) {
            in.viewer.setPickRay(new Point(p[0], p[1]));
            in.viewer.pick();
            System.out.println("ray " + p[0] + "," + p[1] + " -> " + in.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
            in.viewer.setPickRectangle(new Rectangle(p[0] - 1, p[1] - 1, 2, 2));
            in.viewer.pickSceneNode();
            System.out.println("rect " + p[0] + "," + p[1] + " -> " + in.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
        }
    }
}
