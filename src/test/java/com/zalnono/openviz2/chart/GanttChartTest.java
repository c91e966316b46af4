package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.*;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;

public class GanttChartTest {

    static Date day(int d) {
        return new Date(1000L * 86400 * d);
    }

    @Test
    public void tasksPerResourceWithDependencies() throws Exception {
        TableMapper tasks = table(new String[] {"id", "start", "end", "done"},
                new Object[] {"t1", day(0), day(10), 50.0},
                new Object[] {"t2", day(10), day(20), 0.0},
                new Object[] {"t3", day(20), day(40), 0.0});
        TableMapper resources = table(new String[] {"resource", "task"},
                new Object[] {"A", "t1"}, new Object[] {"A", "t2"}, new Object[] {"B", "t3"});
        TableMapper project = table(new String[] {"resource"}, new Object[] {"A"}, new Object[] {"B"});
        TableMapper deps = table(new String[] {"from", "to"}, new Object[] {"t1", "t2"}, new Object[] {"t1", "t3"});

        GanttChart chart = new GanttChart();
        chart.setType(GanttChartTypeEnum.RESOURCE);
        chart.setInputField(project.getOutputField());
        chart.getTaskTable().setInputField(tasks.getOutputField());
        chart.getTaskTable().setTaskIDIndex(0);
        chart.getTaskTable().setStartIndex(1);
        chart.getTaskTable().setEndIndex(2);
        chart.getResourceTable().setInputField(resources.getOutputField());
        chart.getDependencyTable().setInputField(deps.getOutputField());
        chart.getTaskTable().setProgressIndex(3);
        chart.setShowArrows(true);
        ((com.zalnono.openviz2.fw.attribute.AttributeColor) chart.getTaskBarSceneNode().getAttributeList().lookupAttribute("surfaceColor")).setValue(Color.red);
        Domain domain = new Domain();
        domain.connectXAxisMap(chart.getOutputValueAxisMap());
        domain.connectYAxisMap(linear(-0.5, 1.5).getOutputAxisMap());
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);
        ImageIO.write(image, "png", new File("/tmp/gnt/gantt.png"));
        System.out.println(errors);
        for (Object n : ((GroupSceneNode) chart.getTaskBarSceneNode()).getChildren())
            System.out.println("bar " + java.util.Arrays.toString(extents((GeometrySceneNode) n)));
        for (Object n : ((GroupSceneNode) chart.getProgressBarSceneNode()).getChildren())
            System.out.println("prog " + java.util.Arrays.toString(extents((GeometrySceneNode) n)));
        for (Object n : ((GroupSceneNode) chart.getDependencySceneNode()).getChildren())
            System.out.println("dep " + java.util.Arrays.toString(xy((GeometrySceneNode) n)));
    }
}
