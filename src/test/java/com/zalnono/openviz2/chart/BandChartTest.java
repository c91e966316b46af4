package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 2: band charts fill the area between a low and a high series, with an optional midline. */
public class BandChartTest {

    /** Four rows at x = 0..3: a band lo..hi, and a band lo2..hi2 with its midline mid2. */
    static TableMapper ranges() {
        return table(new String[] {"lo", "hi", "lo2", "mid2", "hi2"},
                new Object[] {1.0, 3.0, 5.0, 6.0, 7.0},
                new Object[] {2.0, 4.0, 6.0, 7.0, 8.0},
                new Object[] {2.0, 5.0, 6.0, 7.0, 9.0},
                new Object[] {1.0, 3.0, 7.0, 8.0, 9.0});
    }

    @Test
    public void bandsBetweenLowAndHigh() {
        BandChart chart = new BandChart();
        chart.setInputField(ranges().getOutputField());
        BandChart.BandSeries plain = chart.newSeries(0, 1);
        plain.getSurfaceAttributes().setSurfaceColor(Color.red);
        BandChart.BandSeries withMid = chart.newSeries(2, 3, 4);
        withMid.getSurfaceAttributes().setSurfaceColor(Color.blue);
        ((AttributeSceneNode) withMid.getMidlineSceneNode()).getLineAttributes().setLineColor(Color.green);
        chart.connectInputValueAxisMap(linear(0, 10).getOutputAxisMap());
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputValueAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // one quad between neighbouring rows: low, high at x, then high, low at x + 1
        assertArrayEquals(new float[] {0, 1, 0, 3, 1, 4, 1, 2, 1, 2, 1, 4, 2, 5, 2, 2, 2, 2, 2, 5, 3, 3, 3, 1},
                xy(plain.getBandSceneNode()), 1e-6f);
        assertArrayEquals(new float[] {0, 6, 1, 7, 2, 7, 3, 8},
                xy(withMid.getMidlineSceneNode()), 1e-6f);
        // x 0..3 and values 0..10 fill the image
        assertTrue(is(image, 66, 140, Color.red));     // x 1, value 3
        assertTrue(is(image, 66, 100, Color.white));   // between the bands
        assertTrue(is(image, 66, 70, Color.blue));     // x 1, value 6.5
        boolean midline = false;
        for (int y = 55; y <= 65; y++) midline |= is(image, 100, y, Color.green);   // x 1.5, value 7
        assertTrue(midline);
        assertTrue(errors.isEmpty());
    }
}
