package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.assertQuads;
import static com.zalnono.openviz2.chart.SeriesCharts.quads;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 6: stock charts: high-low bars with open and close ticks, and candles. */
public class StockChartTest {

    @Test
    public void highLowOpenCloseAndCandles() {
        StockChart chart = new StockChart();
        chart.setInputField(table(new String[] {"o", "h", "l", "c", "o2", "h2", "l2", "c2"},
                new Object[] {2.0, 5.0, 1.0, 4.0, 6.0, 9.0, 5.0, 8.0},
                new Object[] {4.0, 6.0, 3.0, 3.0, 8.0, 9.0, 6.0, 7.0},
                new Object[] {3.0, 4.0, 2.0, 2.5, 7.0, 8.0, 6.0, 7.5}).getOutputField());
        StockSeries ticks = chart.newOpenHighLowCloseSeries(0, 1, 2, 3);
        ticks.getSurfaceAttributes().setSurfaceColor(Color.green);
        StockSeries candles = chart.newCandleSeries(4, 5, 6, 7);
        chart.connectInputValueAxisMap(linear(0, 10).getOutputAxisMap());
        Viewport2D viewport = plot(linear(-0.5, 2.5).getOutputAxisMap(), chart.getOutputValueAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // the two series share each day's cell, side by side: the first at day - 0.25
        assertQuads(new float[][] {{-0.3125f, 1, -0.1875f, 5}, {0.6875f, 3, 0.8125f, 6}, {1.6875f, 2, 1.8125f, 4}},
                quads(ticks.getBars()));
        // ticks a fifth of a unit high (tick height 0.02 of the value range 0..10), kept within
        // the day's low and high: open left, close right
        assertQuads(new float[][] {{-0.35f, 1.9f, -0.3125f, 2.1f}, {0.65f, 3.9f, 0.6875f, 4.1f}, {1.65f, 2.9f, 1.6875f, 3.1f}},
                quads(ticks.getOpenTicks()));
        assertQuads(new float[][] {{-0.1875f, 3.9f, -0.15f, 4.1f}, {0.8125f, 3, 0.85f, 3.1f}, {1.8125f, 2.4f, 1.85f, 2.6f}},
                quads(ticks.getCloseTicks()));
        // candle bodies from open to close, rising (days 0 and 2) apart from falling (day 1)
        assertQuads(new float[][] {{0.1875f, 6, 0.3125f, 8}, {2.1875f, 7, 2.3125f, 7.5f}}, quads(candles.getRisingBars()));
        assertQuads(new float[][] {{1.1875f, 7, 1.3125f, 8}}, quads(candles.getFallingBars()));

        // x -0.5..2.5 and values 0..10 fill the image
        assertTrue(is(image, 83, 110, Color.green));    // day 1 bar, 4.5
        assertTrue(is(image, 78, 120, Color.black));    // day 1 open tick, 4
        assertTrue(is(image, 50, 60, Color.blue));      // day 0 rising body, 7
        assertTrue(is(image, 117, 50, Color.red));      // day 1 falling body, 7.5
        assertTrue(is(image, 50, 30, Color.black));     // day 0 wick, 8.5
        assertTrue(errors.isEmpty());
    }
}
