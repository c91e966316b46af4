package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.assertQuads;
import static com.zalnono.openviz2.chart.SeriesCharts.extents;
import static com.zalnono.openviz2.chart.SeriesCharts.geometry;
import static com.zalnono.openviz2.viewer.TestSupport.box;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.map;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 1: bar charts, side by side and stacked, flat in 2D and boxes in 3D. */
public class BarChartTest {

    /** Two series a and b over three categories at x = 0, 1, 2. */
    static TableMapper sales() {
        return table(new String[] {"a", "b"},
                new Object[] {1.0, 3.0},
                new Object[] {2.0, 1.0},
                new Object[] {4.0, 2.0});
    }

    /** A chart of both series, red and blue, on values 0..8, in a domain over x -0.5..2.5. */
    static BarChart chart(ChartTypeEnum type, Domain domain) {
        BarChart chart = new BarChart();
        chart.setType(type);
        chart.setInputField(sales().getOutputField());
        chart.newSeries(0).getSurfaceAttributes().setSurfaceColor(Color.red);
        chart.newSeries(1).getSurfaceAttributes().setSurfaceColor(Color.blue);
        chart.connectInputValueAxisMap(linear(0, 8).getOutputAxisMap());
        domain.connectXAxisMap(linear(-0.5, 2.5).getOutputAxisMap());
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        domain.addChild(chart);
        return chart;
    }

    /** {minX, minY, maxX, maxY} of each bar of a series, in data units. */
    static float[][] bars(BarChart chart, int series) {
        List<GeometrySceneNode> nodes = geometry(chart.getSeries(series));
        float[][] bars = new float[nodes.size()][];
        for (int i = 0; i < bars.length; i++) {
            float[] e = extents(nodes.get(i));
            bars[i] = new float[] {e[0], e[1], e[3], e[4]};
        }
        return bars;
    }

    @Test
    public void sideBySideAndStackedIn2D() {
        Domain domain = new Domain();
        BarChart chart = chart(ChartTypeEnum.CLUSTER, domain);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();

        // each category's slot is half a step wide, split between the two series
        assertQuads(new float[][] {{-0.25f, 0, 0, 1}, {0.75f, 0, 1, 2}, {1.75f, 0, 2, 4}}, bars(chart, 0));
        assertQuads(new float[][] {{0, 0, 0.25f, 3}, {1, 0, 1.25f, 1}, {2, 0, 2.25f, 2}}, bars(chart, 1));
        // x -0.5..2.5 and values 0..8 fill the image: red 0..4 beside blue 0..2 at x = 2
        assertTrue(is(image, 158, 150, Color.red));
        assertTrue(is(image, 158, 90, Color.white));
        assertTrue(is(image, 175, 175, Color.blue));
        assertTrue(is(image, 175, 140, Color.white));

        chart.setType(ChartTypeEnum.STACK);
        image = maker.render();
        // b's bars stand on a's
        assertQuads(new float[][] {{-0.25f, 0, 0.25f, 1}, {0.75f, 0, 1.25f, 2}, {1.75f, 0, 2.25f, 4}}, bars(chart, 0));
        assertQuads(new float[][] {{-0.25f, 1, 0.25f, 4}, {0.75f, 2, 1.25f, 3}, {1.75f, 4, 2.25f, 6}}, bars(chart, 1));
        assertTrue(is(image, 166, 150, Color.red));
        assertTrue(is(image, 166, 75, Color.blue));
        assertTrue(is(image, 166, 40, Color.white));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void gridOfBoxesIn3D() {
        Domain domain = new Domain();
        BarChart chart = chart(ChartTypeEnum.GRID, domain);
        chart.setStyle(BarChartStyleEnum.BOX);
        domain.connectZAxisMap(chart.getOutputSeriesAxisMap());
        Viewport3D viewport = new Viewport3D();
        viewport.getCamera().setPosition(new PointFloat3(1.5f, 1.5f, 4f));
        viewport.getCamera().pointAt(new PointFloat3(0f, 0f, 0f));
        viewport.addChild(domain);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // each series gets its own row of boxes, half a row deep, at its place on the series axis map
        float[] rows = {map(chart.getOutputSeriesAxisMap(), "a"), map(chart.getOutputSeriesAxisMap(), "b")};
        assertEquals(1f, rows[0] - rows[1], 1e-5f);
        float[][] heights = {{1, 2, 4}, {3, 1, 2}};
        for (int s = 0; s < 2; s++) {
            List<GeometrySceneNode> boxes = geometry(chart.getSeries(s));
            for (int i = 0; i < 3; i++) {
                assertEquals(8, boxes.get(i).getMesh().getCoordinates().getNumValues());
                float[] e = extents(boxes.get(i));
                assertArrayEquals(new float[] {i - 0.25f, 0, rows[s] - 0.25f, i + 0.25f, heights[s][i], rows[s] + 0.25f}, e, 1e-4f);
            }
        }
        // seen from above, the front row (a, red) reaches lower in the image than the row behind it
        int[] red = box(image, Color.red);
        int[] blue = box(image, Color.blue);
        assertTrue(red[3] > blue[3] && red[1] > blue[1]);
        assertTrue(errors.isEmpty());
    }

    /** Labels from each series' template: above the top of a bar, below the end of a negative one. */
    @Test
    public void labelsAboveAndBelowTheBars() {
        BarChart chart = new BarChart();
        chart.setInputField(table(new String[] {"a", "b"},
                new Object[] {1.0, 3.0},
                new Object[] {2.0, -1.0},
                new Object[] {4.0, 2.0}).getOutputField());
        chart.newSeries(0).setLabelTemplate("$Value$");
        chart.newSeries(1).setLabelTemplate("b=$Value$");
        chart.connectInputValueAxisMap(linear(-2, 6).getOutputAxisMap());
        Viewport2D viewport = plot(linear(-0.5, 2.5).getOutputAxisMap(), chart.getOutputValueAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        maker.render();
        String svg = svg(maker);

        // x -0.5..2.5 and values -2..6 fill the image; each label is centred on its bar's end
        String[] texts = {"1", "2", "4", "b=3", "b=-1", "b=2"};
        double[] x = {-0.125, 0.875, 1.875, 0.125, 1.125, 2.125};
        double[] end = {1, 2, 4, 3, -1, 2};
        Matcher m = Pattern.compile("translate\\(([-\\d.]+),([-\\d.]+)\\)\">\\s*<tspan[^>]* y=\"([-\\d.]+)\"[^>]*>([^<]*)</tspan>")
                .matcher(svg);
        for (int i = 0; i < texts.length; i++) {
            assertTrue(m.find());
            assertEquals(texts[i], m.group(4));
            assertEquals((x[i] + 0.5) * 200 / 3, Double.parseDouble(m.group(1)), 1.5);
            assertEquals(200 - (end[i] + 2) * 25, Double.parseDouble(m.group(2)), 1.5);
            // the text runs up from the anchor, or down from it under a negative bar
            assertTrue(texts[i], end[i] > 0 ? Double.parseDouble(m.group(3)) < 0 : Double.parseDouble(m.group(3)) > 0);
        }
        assertFalse(m.find());
        assertTrue(errors.isEmpty());
    }
}
