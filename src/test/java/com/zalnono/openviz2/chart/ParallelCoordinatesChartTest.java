package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.RadarChartTest.connect;
import static com.zalnono.openviz2.chart.RadarChartTest.flat;
import static com.zalnono.openviz2.chart.RadarChartTest.lines;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 5: a parallel coordinates chart has one upright axis per variable and one line per record. */
public class ParallelCoordinatesChartTest {

    @Test
    public void axisPerVariableAndLinePerRecord() {
        // the data and connections of the radar chart's test: speed, range, cost on 0..10
        ParallelCoordinatesChart chart = new ParallelCoordinatesChart();
        connect(chart);
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();

        // axes at x = -1, 0 and 1, each from y -0.2 (value 0) to 0.2 (value 10)
        assertEquals(3, chart.getNumAxes());
        for (int i = 0; i < 3; i++) {
            RadarChartImpl.Axis axis = (RadarChartImpl.Axis) chart.getAxis(i);
            assertArrayEquals(flat(new PointFloat3(i - 1, -0.2f, 0), new PointFloat3(i - 1, 0.2f, 0)),
                    flat(axis.getStart(), axis.getEnd()), 1e-6f);
        }
        // one open line per record through its value on each axis
        List<PointFloat3[]> lines = lines(chart);
        assertEquals(2, lines.size());
        double[][] records = {{10, 6, 4}, {4, 8, 8}};
        for (int r = 0; r < 2; r++) {
            PointFloat3[] expected = new PointFloat3[3];
            for (int i = 0; i < 3; i++) expected[i] = new PointFloat3(i - 1, (float) (-0.2 + 0.04 * records[r][i]), 0);
            assertArrayEquals(flat(expected), flat(lines.get(r)), 1e-5f);
        }
        // the y map over -0.2..0.2 fills the image: halfway between the first two axes red is at
        // 0.12 (y 40) and blue at 0.04 (y 80); halfway between the last two red is at 0 (y 100)
        // and blue at 0.12 (y 40)
        assertTrue(near(image, 50, 40, Color.red));
        assertTrue(near(image, 50, 80, Color.blue));
        assertTrue(near(image, 150, 100, Color.red));
        assertTrue(near(image, 150, 40, Color.blue));
        assertFalse(near(image, 150, 80, Color.blue));
        // value labels at both ends of each axis
        String svg = svg(maker);
        assertEquals(3, svg.split(">10<", -1).length - 1);
        assertEquals(3, svg.split(">0<", -1).length - 1);
        assertTrue(errors.isEmpty());
    }
}
