package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PickingProbingTest {

    @Test
    public void explorePick() {
        ViewerInput in = new ViewerInput();
        GeometrySceneNode square = ViewerInput.square(0f, 0f, 0.8f, 0.8f);
        in.root().addChild(square);
        PickInteractor pick = new PickInteractor();
        in.viewer.addInteractor(pick);
        in.viewer.render();
        final List<Object> events = new ArrayList<Object>();
        pick.addSelectionListener(e -> events.add(e));
        in.click(150, 50);
        System.out.println("events " + events.size() + " picked " + in.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes()
            + " " + in.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
        in.click(50, 150);
        System.out.println("events " + events.size() + " picked " + in.viewer.getPickedSceneNodes().getNumberSelectedSceneNodes()
            + " " + in.viewer.getPickedSceneNodes().isSceneNodeSelected(square));
    }

    @Test
    public void exploreProbe() {
        ViewerInput in = new ViewerInput();
        Viewport2D vp = new Viewport2D();
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(0f, 0f, 0.8f, 0.8f));
        vp.addChild(node);
        in.root().addChild(vp);
        PointProbeInteractor probe = new PointProbeInteractor();
        probe.setSceneNode(node);
        in.viewer.addInteractor(probe);
        in.viewer.render();
        probe.addPointProbeListener(new PointProbeAdapter() {
            public void onClick(PointProbeEvent e) { System.out.println("click " + e.getProbeX() + " " + e.getProbeY()); }
        });
        in.click(150, 50);
        DragProbeInteractor dprobe = new DragProbeInteractor();
        dprobe.setSceneNode(node);
        in.viewer.removeInteractor(probe);
        in.viewer.addInteractor(dprobe);
        dprobe.addDragProbeListener(new DragProbeAdapter() {
            public void onStartDrag(DragProbeEvent e) { System.out.println("start " + e.getProbeX() + " " + e.getProbeY()); }
            public void onExtendDrag(DragProbeEvent e) { System.out.println("ext " + e.getProbeX() + " " + e.getProbeY()); }
            public void onEndDrag(DragProbeEvent e) { System.out.println("end " + e.getProbeX() + " " + e.getProbeY()); }
        });
        in.dragFromTo(100, 100, 150, 50, 0);
        DragRectangleInteractor rect = new DragRectangleInteractor();
        rect.setSceneNode(node);
        in.viewer.removeInteractor(dprobe);
        in.viewer.addInteractor(rect);
        rect.addExtentsChangeListener(e -> System.out.println("extents " + e.getExtents()[0] + e.getExtents()[1] + e.getCompleted()));
        in.dragFromTo(100, 100, 150, 50, 0);
    }
}
