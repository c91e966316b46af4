package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.*;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;

public class NetworkChartTest {

    static void dump(ISceneNode n, String indent) {
        System.out.println(indent + n.getClass().getSimpleName() + (n instanceof GeometrySceneNode && ((GeometrySceneNode) n).getMesh() != null ? " " + java.util.Arrays.toString(xy((GeometrySceneNode) n)) : ""));
        if (n instanceof GroupSceneNode)
            for (Object c : ((GroupSceneNode) n).getChildren()) dump((ISceneNode) c, indent + "  ");
    }

    @Test
    public void nodesAndLinks() throws Exception {
        NetworkChart chart = new NetworkChart();
        chart.createNode("a").setPosition(new PointFloat3(0, 0, 0));
        chart.createNode("b").setPosition(new PointFloat3(2, 0, 0));
        chart.createNode("c").setPosition(new PointFloat3(2, 2, 0));
        chart.createEdge("a", "b");
        chart.createEdge("b", "c");
        com.zalnono.openviz2.fw.ArrayPointFloat3 path = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(1));
        path.setValue(0, new PointFloat3(0, 2, 0));
        chart.createEdge("a", "c").setPositions(path);
        chart.getNode("a").setData(Color.red);
        chart.getNode("b").setData(Color.green);
        chart.getNode("c").setData(Color.red);
        chart.setNodeColorIndex(0);
        chart.setShowEndArrows(true);
        chart.setEdgeColor(Color.blue);
        com.zalnono.openviz2.layout.Domain domain = new com.zalnono.openviz2.layout.Domain();
        domain.connectXAxisMap(chart.getOutputXAxisMap());
        domain.connectYAxisMap(chart.getOutputYAxisMap());
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);
        ImageIO.write(image, "png", new File("/tmp/gnt/network.png"));
        System.out.println(errors);
        dump(chart, "");
        com.zalnono.openviz2.fw.field.IField f = chart.getOutputField().getField();
        System.out.println(java.util.Arrays.toString((Object[]) f.getMesh().getCoordinates().getValues().getNativeArray()));
        System.out.println(java.util.Arrays.toString(f.getMesh().getCellSetCollection().getCellSet(0).getNodeConnectivityList().getNativeArrayInt()));
        System.out.println(f.getNodeDataCollection().getNumDataArrays());
    }
}
