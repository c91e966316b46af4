/*
 * Tests ScatterChart with two series, each built from an x and a y column. The chart's default
 * colour and glyph maps make every series a blue diamond, while the first series' own point colour
 * and glyph make it red squares. The test checks each series' glyph coordinates, then samples
 * pixels near each point to tell squares from diamonds. It also checks that no errors are
 * reported.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ChartAttributes;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GlyphAttributes;
import com.zalnono.openviz2.geometry.DiamondGlyph;
import com.zalnono.openviz2.geometry.SquareGlyph;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 5: scatter charts draw a glyph at each (x, y) point of each series. */
public class ScatterChartTest {

    @Test
    public void glyphAtEachPoint() {
        ScatterChart chart = new ScatterChart();
        chart.setInputField(table(new String[] {"x1", "y1", "x2", "y2"},
                new Object[] {1.0, 1.0, 2.0, 4.0},
                new Object[] {2.0, 3.0, 3.0, 1.0},
                new Object[] {4.0, 2.0, 1.0, 3.0}).getOutputField());
        // The first series reads columns x1 and y1 and the second x2 and y2; the third argument is
        // -1 for both.
        ScatterChart.ScatterSeries first = chart.newSeries(0, 1, -1);
        chart.newSeries(2, 3, -1);
        // series by default: blue diamonds...
        DiscreteDataMap colors = new DiscreteDataMap();
        // Both maps key on series indexes 0 and 1 and give the two series the same value, so
        // without the override below the series would look alike.
        colors.setSourceValues(int.class, new int[] {0, 1});
        colors.setDestinationValues(Color.class, new Color[] {Color.blue, Color.blue});
        DiscreteDataMap glyphs = new DiscreteDataMap();
        glyphs.setSourceValues(int.class, new int[] {0, 1});
        DiamondGlyph diamond = new DiamondGlyph();
        // A single DiamondGlyph's output field serves as the glyph for both series.
        glyphs.setDestinationValues(Object.class, new Object[] {diamond.getOutputField(), diamond.getOutputField()});
        ((ChartAttributes) chart.getChartAttributes()).setSeriesDefaultColorMap(colors.getOutputDataMap());
        ((ChartAttributes) chart.getChartAttributes()).setSeriesDefaultGlyphMap(glyphs.getOutputDataMap());
        // ...but the first series' own red squares
        AttributeSceneNode own = (AttributeSceneNode) first.getGlyphSceneNode();
        // These are set on the first series' own glyph node, and the pixel checks expect them to
        // win over the chart's default maps.
        own.getPointAttributes().setPointColor(Color.red);
        ((GlyphAttributes) own.getGlyphAttributes()).setGlyph(new SquareGlyph().getOutputField());

        // Both axes span 0..5, which puts 40 pixels to a unit across the 200-pixel image.
        chart.connectInputXAxisMap(linear(0, 5).getOutputAxisMap());
        chart.connectInputYAxisMap(linear(0, 5).getOutputAxisMap());
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // The pairs come back in row order: (1, 1), (2, 3) and (4, 2).
        assertArrayEquals(new float[] {1, 1, 2, 3, 4, 2}, xy(chart.getSeries(0).getGlyphSceneNode()), 1e-6f);
        assertArrayEquals(new float[] {2, 4, 3, 1, 1, 3}, xy(chart.getSeries(1).getGlyphSceneNode()), 1e-6f);
        // x and y 0..5 fill the image, 40 pixels a unit; the glyphs are wider than a point
        int[][] red = {{40, 160}, {80, 80}, {160, 120}};
        // A point (x, y) lands at pixel (40x, 200 - 40y): the second series' (2, 4) becomes (80,
        // 40).
        int[][] blue = {{80, 40}, {120, 160}, {40, 80}};
        // The second pixel, 3 right and 3 up, lies toward a square's corner, which a square fills.
        for (int[] p : red) assertTrue(is(image, p[0], p[1], Color.red) && is(image, p[0] + 3, p[1] - 3, Color.red));
        // Only a pixel 3 to the right, along the axis, is checked, since a diamond's corners are
        // empty.
        for (int[] p : blue) assertTrue(is(image, p[0], p[1], Color.blue) && is(image, p[0] + 3, p[1], Color.blue));
        // a diamond leaves its corners empty
        assertFalse(is(image, 80 + 4, 40 - 4, Color.blue));
        assertTrue(errors.isEmpty());
    }
}
