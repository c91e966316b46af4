package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.assertQuads;
import static com.zalnono.openviz2.chart.SeriesCharts.errors;
import static com.zalnono.openviz2.chart.SeriesCharts.is;
import static com.zalnono.openviz2.chart.SeriesCharts.linear;
import static com.zalnono.openviz2.chart.SeriesCharts.quads;
import static com.zalnono.openviz2.chart.SeriesCharts.render;
import static com.zalnono.openviz2.chart.SeriesCharts.table;
import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 7: box-and-whisker charts: boxes from lower to upper, whiskers to bottom and top, medians. */
public class WhiskerChartTest {

    /** Whether the colour is within a pixel of (x, y): lines are one pixel wide. */
    static boolean near(BufferedImage image, int x, int y, Color color) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (is(image, x + dx, y + dy, color)) return true;
        return false;
    }

    @Test
    public void boxesWhiskersAndMedians() {
        WhiskerChart chart = new WhiskerChart();
        // two items of two series: bottom, lower, mean, upper, top and median of each
        chart.setInputField(table(new String[] {"b", "lo", "mean", "up", "top", "med", "b2", "lo2", "mean2", "up2", "top2", "med2"},
                new Object[] {1.0, 3.0, 4.5, 6.0, 8.0, 4.0, 0.5, 2.0, 3.0, 4.0, 6.0, 3.5},
                new Object[] {2.0, 4.0, 5.0, 7.0, 9.0, 5.5, 3.0, 5.0, 6.0, 8.0, 9.5, 6.5}).getOutputField());
        Color[] colors = {Color.red, Color.blue};
        for (int s = 0; s < 2; s++) {
            IWhiskerSeries series = chart.newSeries();
            series.setBottomIndex(6 * s);
            series.setLowerIndex(6 * s + 1);
            series.setMeanIndex(6 * s + 2);
            series.setUpperIndex(6 * s + 3);
            series.setTopIndex(6 * s + 4);
            series.setMedianIndex(6 * s + 5);
            ((AttributeSceneNode) series).getSurfaceAttributes().setSurfaceColor(colors[s]);
        }
        chart.connectInputValueAxisMap(linear(0, 10).getOutputAxisMap());
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(-0.5, 1.5).getOutputAxisMap());
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        IWhiskerSeries first = chart.getSeries(0);
        IWhiskerSeries second = chart.getSeries(1);
        // the series share each item's cell side by side, boxes a quarter wide
        assertQuads(new float[][] {{-0.25f, 3, 0, 6}, {0.75f, 4, 1, 7}}, quads(first.getBars()));
        assertQuads(new float[][] {{0, 2, 0.25f, 4}, {1, 5, 1.25f, 8}}, quads(second.getBars()));
        // whiskers up from the box to the top and down from the box to the bottom, at the box's middle
        assertArrayEquals(new float[] {-0.125f, 6, -0.125f, 8, -0.125f, 1, -0.125f, 3, 0.875f, 7, 0.875f, 9, 0.875f, 2, 0.875f, 4},
                xy(first.getWhiskers()), 1e-6f);
        // a tick across each box at the median, another at the mean
        assertArrayEquals(new float[] {-0.25f, 4, 0, 4, 0.75f, 5.5f, 1, 5.5f}, xy(first.getMedian()), 1e-6f);
        assertArrayEquals(new float[] {0, 3.5f, 0.25f, 3.5f, 1, 6.5f, 1.25f, 6.5f}, xy(second.getMedian()), 1e-6f);
        assertArrayEquals(new float[] {-0.25f, 4.5f, 0, 4.5f, 0.75f, 5, 1, 5}, xy(first.getMean()), 1e-6f);

        // x -0.5..1.5 and values 0..10 fill the image
        assertTrue(is(image, 37, 90, Color.red));       // first box, item 0, 5.5
        assertTrue(is(image, 62, 150, Color.blue));     // second box, item 0, 2.5
        assertTrue(near(image, 30, 120, Color.black));  // first median, item 0, 4
        assertTrue(near(image, 37, 60, Color.black));   // first upper whisker, item 0, 7
        assertTrue(is(image, 37, 30, Color.white));     // above the first top, item 0
        assertTrue(errors.isEmpty());
    }
}
