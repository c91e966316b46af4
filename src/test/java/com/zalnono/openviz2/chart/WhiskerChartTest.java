package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.assertQuads;
import static com.zalnono.openviz2.chart.SeriesCharts.quads;
import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 7: box-and-whisker charts: boxes from lower to upper, whiskers to bottom and top, medians. */
public class WhiskerChartTest {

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
        Viewport2D viewport = plot(linear(-0.5, 1.5).getOutputAxisMap(), chart.getOutputValueAxisMap(), chart);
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
        assertTrue(near(image, 30, 120, 1, Color.black));  // first median, item 0, 4
        assertTrue(near(image, 37, 60, 1, Color.black));   // first upper whisker, item 0, 7
        assertTrue(is(image, 37, 30, Color.white));     // above the first top, item 0
        assertTrue(errors.isEmpty());
    }
}
