package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PickingTest {

    @Test
    public void explore() { run(false); run(true); }

    void run(boolean inViewport) {
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        // two triangles: cell 0 on the left half, cell 1 on the right half
        UnstructuredField f = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
            new PointFloat3(-0.9f, -0.9f, 0), new PointFloat3(-0.1f, -0.9f, 0), new PointFloat3(-0.5f, 0.9f, 0),
            new PointFloat3(0.1f, -0.9f, 0), new PointFloat3(0.9f, -0.9f, 0), new PointFloat3(0.5f, 0.9f, 0)}));
        f.addCellSet(new TriangleCellSet(2));
        GeometrySceneNode node = new GeometrySceneNode(f);
        if (inViewport) {
            com.zalnono.openviz2.layout.Viewport2D vp = new com.zalnono.openviz2.layout.Viewport2D();
            ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
            vp.addChild(node);
        } else ((GroupSceneNode) im.getSceneRoot()).addChild(node);
        System.out.println("viewport " + inViewport);
        List<SelectionEvent> events = new ArrayList<>();
        im.addSelectionListener(events::add);
        try { javax.imageio.ImageIO.write(im.render(), "png", new java.io.File("/tmp/core_pick" + inViewport + ".png")); } catch (Exception e) { throw new RuntimeException(e); }

        im.setPickRay(new Point(150, 150));
        im.pick();
        ISelectionList nodes = im.getPickedSceneNodes();
        System.out.println("nodes " + nodes.getNumberSelectedSceneNodes() + " events " + events.size());
        ISelectionList cells = im.getPickedCells();
        System.out.println("cells node=" + cells.getNumberSelectedSceneNodes() + " c0=" + cells.isCellSelected(node, 0, 0) + " c1=" + cells.isCellSelected(node, 0, 1));

        im.setPickRectangle(10, 100, 190, 140);
        im.pick();
        cells = im.getPickedCells();
        System.out.println("rect node=" + cells.getNumberSelectedSceneNodes() + " c0=" + cells.isCellSelected(node, 0, 0) + " c1=" + cells.isCellSelected(node, 0, 1));

        im.setPickRay(new Point(100, 10));
        im.pick();
        System.out.println("empty " + im.getPickedSceneNodes().getNumberSelectedSceneNodes() + " " + im.getPickedCells().getNumberSelectedSceneNodes());
    }
}
