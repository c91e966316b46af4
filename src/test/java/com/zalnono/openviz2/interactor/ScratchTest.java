package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class ScratchTest {
    ViewerInput in;
    ManipulatorInteractor mi;

    void setup(ManipulatorBase m, String name) throws Exception {
        in = new ViewerInput();
        Viewport2D vp = new Viewport2D();
        in.root().addChild(vp);
        m.setParent(vp);
        mi = new ManipulatorInteractor();
        mi.addManipulator(m);
        in.viewer.addInteractor(mi);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_" + name + ".png"));
    }

    @Test
    public void orthoLine() throws Exception {
        OrthoLineManipulator m = new OrthoLineManipulator();
        setup(m, "line");
        m.addValueChangeListener(e -> System.out.println("line value " + e.getValue() + " " + e.getLast()));
        in.dragFromTo(100, 100, 100, 75, 0);
        System.out.println("line active " + m.getActive() + " value " + m.getValue() + " n " + in.viewer.getNumberInteractors());
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_line2.png"));
    }

    @Test
    public void orthoPlane() throws Exception {
        OrthoPlaneManipulator m = new OrthoPlaneManipulator();
        m.setAxis(com.zalnono.openviz2.fw.AxisEnum.Y);
        setup(m, "plane");
        m.addValueChangeListener(e -> System.out.println("plane value " + e.getValue() + " " + e.getLast()));
        in.dragFromTo(100, 100, 100, 75, 0);
        System.out.println("plane active " + m.getActive() + " value " + m.getValue());
    }

    @Test
    public void others() throws Exception {
        setup(new ScrollBarManipulator(), "scroll");
        setup(new RangeScrollBarManipulator(), "range");
        setup(new TiltManipulator(), "tilt");
        setup(new RectangleManipulator(), "rect");
        setup(new ButtonManipulator(), "button");
    }

    @Test
    public void drags() throws Exception {
        ScrollBarManipulator sb = new ScrollBarManipulator();
        setup(sb, "scroll");
        sb.addValueChangeListener(e -> System.out.println("scroll " + e.getValue() + " " + e.getLast()));
        in.dragFromTo(120, 100, 160, 100, 0);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_scroll2.png"));
        System.out.println("--- arrow");
        in.click(195, 100);
        System.out.println("scroll value " + sb.getValue());

        RangeScrollBarManipulator rs = new RangeScrollBarManipulator();
        setup(rs, "range");
        rs.addRangeChangeListener(e -> System.out.println("range " + e.getRange()[0] + " " + e.getRange()[1] + " " + e.getLast()));
        in.dragFromTo(186, 100, 150, 100, 0);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_range2.png"));

        TiltManipulator tm = new TiltManipulator();
        GroupSceneNode target = new GroupSceneNode();
        tm.setSceneNode(target);
        setup(tm, "tilt");
        tm.addTiltListener(new TiltManipulatorListener() {
            public void reset(TiltManipulatorEvent e) { System.out.println("tilt reset"); }
            public void rotateUp(TiltManipulatorEvent e) { System.out.println("tilt up " + tm.getTiltAngle()); }
            public void rotateDown(TiltManipulatorEvent e) { System.out.println("tilt down " + tm.getTiltAngle()); }
            public void rotateLeft(TiltManipulatorEvent e) { System.out.println("tilt left " + tm.getTwistAngle()); }
            public void rotateRight(TiltManipulatorEvent e) { System.out.println("tilt right " + tm.getTwistAngle()); }
        });
        in.click(100, 60);
        in.click(140, 100);
        in.click(100, 100);
        System.out.println("tilt matrix " + ((com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4) target.getAttributeList().lookupAttribute("matrix")).getFullMatrix());

        RectangleManipulator rm = new RectangleManipulator();
        setup(rm, "rect");
        rm.addExtentsChangeListener(e -> System.out.println("rect " + e.getExtents()[0] + e.getExtents()[1] + e.getCompleted()));
        in.dragFromTo(100, 100, 120, 80, 0);
        System.out.println("--- corner");
        in.dragFromTo(150, 50, 170, 30, 0);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_rect2.png"));

        ButtonManipulator bm = new ButtonManipulator();
        setup(bm, "button");
        bm.addButtonListener(new ButtonManipulatorListener() {
            public void buttonPressed(ButtonManipulatorEvent e) { System.out.println("button pressed"); }
            public void buttonReleased(ButtonManipulatorEvent e) { System.out.println("button released"); }
        });
        in.click(100, 100);
    }

    @Test
    public void grid() throws Exception {
        in = new ViewerInput();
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
        bottom.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        mi = new ManipulatorInteractor();
        mi.addManipulator(m);
        in.viewer.addInteractor(mi);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_grid.png"));
        System.out.println("top bounds " + top.getBounds() + " bottom " + bottom.getBounds() + " res " + in.viewer.getResolution());
        m.addValueChangeListener(e -> System.out.println("grid line value " + e.getValue() + " " + e.getLast()));
        in.dragFromTo(100, 50, 100, 25, 0);
        ImageIO.write(in.viewer.render(), "png", new File("/tmp/interactor_grid2.png"));
    }
}
