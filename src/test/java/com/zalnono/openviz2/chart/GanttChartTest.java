package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.assertQuads;
import static com.zalnono.openviz2.chart.SeriesCharts.geometry;
import static com.zalnono.openviz2.chart.SeriesCharts.points;
import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** Job 1: a Gantt chart of tasks per resource, with the dependencies between tasks. */
public class GanttChartTest {

    static Date day(int d) {
        return new Date(86400000L * d);
    }

    /** {minX, minY, maxX, maxY} of each bar of a group, through the bar's and the group's matrix. */
    static float[][] bars(IAttributeSceneNode group) {
        Matrix4x4 matrix = ((AttributeMatrix4x4) group.getAttributeList().lookupAttribute("matrix")).getLocalValue();
        List<GeometrySceneNode> nodes = geometry((GroupSceneNode) group);
        float[][] bars = new float[nodes.size()][];
        for (int b = 0; b < bars.length; b++) {
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (PointFloat3 p : points(nodes.get(b))) {
                matrix.transform(p, p);
                box[0] = Math.min(box[0], p.getX());
                box[1] = Math.min(box[1], p.getY());
                box[2] = Math.max(box[2], p.getX());
                box[3] = Math.max(box[3], p.getY());
            }
            bars[b] = box;
        }
        return bars;
    }

    @Test
    public void taskBarsPerResourceWithDependencies() {
        GanttChart chart = new GanttChart();
        chart.setType(GanttChartTypeEnum.RESOURCE);
        // one row per resource: A, then B
        chart.setInputField(table(new String[] {"resource"}, new Object[] {"A"}, new Object[] {"B"}).getOutputField());
        chart.getTaskTable().setInputField(table(new String[] {"id", "start", "end", "done"},
                new Object[] {"t1", day(0), day(10), 50.0},
                new Object[] {"t2", day(10), day(20), 0.0},
                new Object[] {"t3", day(20), day(40), 0.0}).getOutputField());
        chart.getTaskTable().setTaskIDIndex(0);
        chart.getTaskTable().setStartIndex(1);
        chart.getTaskTable().setEndIndex(2);
        chart.getTaskTable().setProgressIndex(3);
        chart.getResourceTable().setInputField(table(new String[] {"resource", "task"},
                new Object[] {"A", "t1"}, new Object[] {"A", "t2"}, new Object[] {"B", "t3"}).getOutputField());
        chart.getDependencyTable().setInputField(table(new String[] {"before", "after"},
                new Object[] {"t1", "t2"}, new Object[] {"t1", "t3"}).getOutputField());
        chart.setShowArrows(true);
        ((AttributeColor) chart.getTaskBarSceneNode().getAttributeList().lookupAttribute("surfaceColor")).setValue(Color.red);
        Viewport2D viewport = plot(chart.getOutputValueAxisMap(), linear(-0.5, 1.5).getOutputAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // the dates from day 0 to day 40 become the time axis 0..1
        ArrayDate days = new ArrayDate(new Dimensions(3));
        days.setValue(0, day(0));
        days.setValue(1, day(10));
        days.setValue(2, day(40));
        assertArrayEquals(new double[] {0, 0.25, 1}, (double[]) new ArrayDouble(chart.getOutputValueAxisMap().getAxisMap()
                .mapValuesToCoordinates(days, null).getResultArray()).getNativeArray(), 1e-6);
        // a bar from each task's start to its end in its resource's row, half a row high
        assertQuads(new float[][] {{0, -0.25f, 0.25f, 0.25f}, {0.25f, -0.25f, 0.5f, 0.25f}, {0.5f, 0.75f, 1, 1.25f}},
                bars(chart.getTaskBarSceneNode()), 1e-5f);
        // t1 is half done: a progress bar over its first half, half the bar's height
        assertQuads(new float[][] {{0, -0.125f, 0.125f, 0.125f}}, bars(chart.getProgressBarSceneNode()), 1e-5f);
        // each dependency runs from the end of t1 to an arrow whose tip is on the successor's start
        List<GeometrySceneNode> lines = geometry((GroupSceneNode) chart.getDependencySceneNode());
        assertEquals(2, lines.size());
        // t2 starts where t1 ends, in the same row: out past the end, round below the row, back
        // before the start and in
        assertArrayEquals(new float[] {0.25f, 0, 0.3f, 0, 0.3f, -0.375f, 0.1f, -0.375f, 0.1f, 0,
                0.2f, 0, 0.15f, -0.1f, 0.25f, 0, 0.15f, 0.1f, 0.2f, 0}, xy(lines.get(0)), 1e-5f);
        // t3, later in row B: up from t1 at the time halfway between, across to t3's start
        assertArrayEquals(new float[] {0.25f, 0.1875f, 0.375f, 0.1875f, 0.375f, 0.8125f,
                0.45f, 0.8125f, 0.4f, 0.7125f, 0.5f, 0.8125f, 0.4f, 0.9125f, 0.45f, 0.8125f}, xy(lines.get(1)), 1e-5f);

        // time 0..1 across the image, rows -0.5..1.5 up it
        assertTrue(is(image, 12, 150, Color.black));   // t1's progress
        assertTrue(is(image, 80, 140, Color.red));     // t2
        assertTrue(is(image, 150, 50, Color.red));     // t3
        assertTrue(is(image, 150, 150, Color.white));  // nothing for A after day 20
        int line = 0;
        for (int x = 73; x <= 77; x++) if (is(image, x, 100, Color.black)) line++;
        assertEquals(1, line);                         // the rise of t1 -> t3 between the rows
        assertTrue(errors.isEmpty());
    }
}
