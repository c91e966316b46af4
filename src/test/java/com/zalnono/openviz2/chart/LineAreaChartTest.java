package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 3: line and area charts: lines, areas, and areas stacked on the series before. */
public class LineAreaChartTest {

    /** Whether the colour is within two pixels above or below (x, y): lines are one pixel wide. */
    static boolean near(BufferedImage image, int x, int y, Color color) {
        for (int dy = -2; dy <= 2; dy++) if (is(image, x, y + dy, color)) return true;
        return false;
    }

    @Test
    public void linesAreasAndStackedAreas() {
        LineAreaChart chart = new LineAreaChart();
        chart.setInputField(table(new String[] {"a", "b"},
                new Object[] {1.0, 3.0},
                new Object[] {2.0, 1.0},
                new Object[] {4.0, 2.0},
                new Object[] {3.0, 2.0}).getOutputField());
        Color[] colors = {Color.red, Color.blue};
        for (int s = 0; s < 2; s++) {
            AttributeSceneNode node = (AttributeSceneNode) chart.newSeries(s).getChartSceneNode();
            node.getSurfaceAttributes().setSurfaceColor(colors[s]);
            node.getLineAttributes().setLineColor(colors[s]);
        }
        chart.connectInputValueAxisMap(linear(0, 8).getOutputAxisMap());
        Viewport2D viewport = plot(linear(0, 3).getOutputAxisMap(), chart.getOutputValueAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);

        // lines through the values at x = 0..3; x 0..3 and values 0..8 fill the image
        chart.setShowArea(false);
        BufferedImage image = maker.render();
        assertArrayEquals(new float[] {0, 1, 1, 2, 2, 4, 3, 3}, xy(chart.getSeries(0).getChartSceneNode()), 1e-6f);
        assertArrayEquals(new float[] {0, 3, 1, 1, 2, 2, 3, 2}, xy(chart.getSeries(1).getChartSceneNode()), 1e-6f);
        assertTrue(near(image, 133, 100, Color.red));    // a at x 2: 4
        assertTrue(near(image, 67, 175, Color.blue));    // b at x 1: 1
        assertTrue(is(image, 100, 150, Color.white));

        // areas down to 0; b is filled only where it rises above a, up to where the lines cross
        chart.setShowArea(true);
        image = maker.render();
        assertArrayEquals(new float[] {0, 0, 1, 0, 2, 0, 3, 0, 0, 1, 1, 2, 2, 4, 3, 3}, xy(chart.getSeries(0).getChartSceneNode()), 1e-6f);
        assertArrayEquals(new float[] {0, 1, 2 / 3f, 5 / 3f, 0, 3, 2 / 3f, 5 / 3f}, xy(chart.getSeries(1).getChartSceneNode()), 1e-5f);
        assertTrue(is(image, 100, 175, Color.red));      // x 1.5, value 1
        assertTrue(is(image, 6, 150, Color.blue));       // x 0.1, value 2
        assertTrue(is(image, 100, 60, Color.white));

        // stacked: b's area lies on a's line
        chart.setType(ChartTypeEnum.STACK);
        image = maker.render();
        assertArrayEquals(new float[] {0, 1, 1, 2, 2, 4, 3, 3, 0, 4, 1, 3, 2, 6, 3, 5}, xy(chart.getSeries(1).getChartSceneNode()), 1e-6f);
        assertTrue(is(image, 100, 150, Color.red));      // x 1.5, value 2
        assertTrue(is(image, 100, 106, Color.blue));     // x 1.5, value 3.75
        assertTrue(is(image, 100, 40, Color.white));
        assertTrue(errors.isEmpty());
    }
}
