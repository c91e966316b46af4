package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void grid() throws Exception {
        ViewerInput in = new ViewerInput();
        com.zalnono.openviz2.layout.GridContainer grid = new com.zalnono.openviz2.layout.GridContainer();
        grid.setNumRows(2);
        grid.setNumColumns(1);
        Viewport2D top = new Viewport2D();
        Viewport2D bottom = new Viewport2D();
        grid.addChild(top);
        grid.addChild(bottom);
        in.root().addChild(grid);
        OrthoLineManipulator m = new OrthoLineManipulator();
        m.setParent(top);
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        bottom.addChild(node);
        ManipulatorInteractor mi = new ManipulatorInteractor();
        mi.addManipulator(m);
        in.viewer.addInteractor(mi);
        PointProbeInteractor probe = new PointProbeInteractor();
        probe.setSceneNode(node);
        in.viewer.addInteractor(probe);
        probe.addPointProbeListener(new PointProbeAdapter() {
            public void onClick(PointProbeEvent e) { System.out.println("probe " + e.getProbeX() + " " + e.getProbeY()); }
        });
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_grid.png"));
        System.out.println("top bounds " + top.getBounds() + " bottom " + bottom.getBounds() + " res " + in.viewer.getResolution());
        m.addValueChangeListener(e -> System.out.println("grid line value " + e.getValue() + " " + e.getLast()));
        in.dragFromTo(100, 50, 100, 25, 0);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_grid2.png"));
        in.click(100, 150);
        in.click(150, 125);
    }

    @Test
    public void keys() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        in.viewport2D().addChild(node);
        TransformInteractor t = new TransformInteractor();
        t.setSceneNode(node);
        in.viewer.addInteractor(t);
        in.viewer.render();
        in.key(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
        System.out.println("ctrl right " + ViewerInput.matrixOf(node));
        in.key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
        System.out.println("shift up " + ViewerInput.matrixOf(node));
        in.key(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK);
        System.out.println("alt up " + ViewerInput.matrixOf(node));
        in.dragFromTo(100, 100, 150, 100, InputEvent.ALT_DOWN_MASK);
        System.out.println("alt drag " + ViewerInput.matrixOf(node));
    }
}
