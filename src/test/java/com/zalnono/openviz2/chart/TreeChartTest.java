package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.*;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.interim.TreeFieldBuilder;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;

public class TreeChartTest {

    static void dump(ISceneNode n, String indent) {
        System.out.println(indent + n.getClass().getSimpleName() + (n instanceof GeometrySceneNode && ((GeometrySceneNode) n).getMesh() != null ? " " + java.util.Arrays.toString(xy((GeometrySceneNode) n)) : ""));
        if (n instanceof GroupSceneNode)
            for (Object c : ((GroupSceneNode) n).getChildren()) dump((ISceneNode) c, indent + "  ");
    }

    @Test
    public void explore() throws Exception {
        ITreeLayoutAlgorithm[] algs = {new ClassicTreeLayoutAlgorithm(), new ConeTreeLayoutAlgorithm(), new RadialTreeLayoutAlgorithm(), new SimpleTreeLayoutAlgorithm(), new BalloonTreeLayoutAlgorithm()};
        for (ITreeLayoutAlgorithm alg : algs) {
            TreeFieldBuilder builder = new TreeFieldBuilder();
            builder.appendLabels(new String[] {"root", "a", "b", "c", "d"});
            builder.createEdge(0, 1);
            builder.createEdge(0, 2);
            builder.createEdge(1, 3);
            builder.createEdge(1, 4);
            TreeLayout layout = new TreeLayout();
            layout.setInputField(builder.getOutputField());
            layout.setTreeLayoutAlgorithm(alg);
            TreeChart chart = new TreeChart();
            chart.setInputField(layout.getOutputField());
            chart.setNodeColor(Color.red);
            chart.setEdgeColor(Color.blue);
            Domain domain = new Domain();
            domain.connectXAxisMap(layout.getOutputXAxisMap());
            domain.connectYAxisMap(layout.getOutputYAxisMap());
            domain.addChild(chart);
            Viewport2D viewport = new Viewport2D();
            viewport.addChild(domain);
            List<ComponentException> errors = errors(chart);
            List<ComponentException> lerrors = new java.util.ArrayList<>(); layout.addComponentExceptionListener(e -> lerrors.add(e.getException()));
            BufferedImage image = render(viewport);
            String name = alg.getClass().getSimpleName();
            ImageIO.write(image, "png", new File("/tmp/gnt/" + name + ".png"));
            System.out.println(name + " " + errors + lerrors);
            ArrayPointFloat3 c = (ArrayPointFloat3) layout.getOutputField().getField().getMesh().getCoordinates().getValues();
            for (int i = 0; i < c.getNumValues(); i++) System.out.println("  " + i + " " + c.getValue(i));
            dump(chart, "");
        }
    }
}
