/*
 * Tests PieChart on small tables, one pie per series. The first test checks sector percentages,
 * label-anchor angles, sampled pixel colours and the SVG label text. The second checks that an SVG
 * template receives each sector's id and its start and stop angles. The third renders a chart with
 * no input field and checks that there are no errors and the image stays white. Each test builds
 * the chart, connects a table's output field, adds series, then plots and renders through the
 * shared helpers before asserting.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.geometry;
import static com.zalnono.openviz2.chart.SeriesCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.count;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 4: pie charts, one pie per series, sectors in proportion to the values, with labels. */
public class PieChartTest {

    /**
     * Sector i of every series gets COLORS[i], so the pixel checks below expect red, green and
     * blue for the first, second and third values.
     */
    static final Color[] COLORS = {Color.red, Color.green, Color.blue};

    /** The angle in degrees, 0..360, of the sector's label anchor around the pie's centre. */
    static double labelAngle(PieChart.PieSector sector, double centerX) {
        // Scans the sector's child geometry nodes in order and takes the first one holding a
        // single point as the label anchor.
        for (GeometrySceneNode node : geometry(sector)) {
            PointFloat3[] p = points(node);
            if (p.length == 1) {
                // The angle is measured from the pie's centre at (centerX, 0), with y taken as it
                // is. For example, an anchor at (-2, 1) with centre -2 gives atan2(1, 0) = 90
                // degrees.
                double angle = Math.toDegrees(Math.atan2(p[0].getValue(1), p[0].getValue(0) - centerX));
                // atan2 returns -180..180, so a negative angle is wrapped by adding 360: -90
                // becomes 270, the third sector of the first pie.
                return angle < 0 ? angle + 360 : angle;
            }
        }
        // Reached only when no geometry node of the sector has exactly one point.
        throw new AssertionError("no label anchor");
    }

    @Test
    public void sectorsInProportionWithLabels() {
        PieChart chart = new PieChart();
        // Two columns, a and b, of three rows; newSeries(s) below takes column s as one pie's
        // values.
        chart.setInputField(table(new String[] {"a", "b"},
                new Object[] {1.0, 2.0},
                new Object[] {1.0, 1.0},
                new Object[] {2.0, 1.0}).getOutputField());
        for (int s = 0; s < 2; s++) {
            PieChart.PieSeries series = chart.newSeries(s);
            for (int i = 0; i < 3; i++) series.getSector(i).getSurfaceAttributes().setSurfaceColor(COLORS[i]);
        }
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        // The error list is taken before rendering, so errors reported while the chart is rendered
        // are in it when it is checked at the end.
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();
        String svg = svg(maker);

        // a = 1, 1, 2 and b = 2, 1, 1: the pies stand side by side at x = -2 and 2, sectors
        // counter-clockwise from 0 degrees, each label at the middle of its sector
        double[][] percents = {{25, 25, 50}, {50, 25, 25}};
        // a = 1, 1, 2 sums to 4, so its sectors span 0..90, 90..180 and 180..360, with midpoints
        // 45, 135 and 270. b = 2, 1, 1 gives 0..180, 180..270 and 270..360, with midpoints 90, 225
        // and 315.
        double[][] angles = {{45, 135, 270}, {90, 225, 315}};
        for (int s = 0; s < 2; s++) {
            for (int i = 0; i < 3; i++) {
                PieChart.PieSector sector = chart.getSeries(s).getSector(i);
                // The percent is the value over the series total: 2 of 4 is 50.
                assertEquals(percents[s][i], sector.getPercent(), 1e-9);
                assertEquals(angles[s][i], labelAngle(sector, s == 0 ? -2 : 2), 1e-3);
            }
        }
        // the pies span -3..3 across the image
        assertTrue(is(image, 50, 83, Color.red));
        // At about 33 pixels a unit, with y growing downward, the first pie's centre falls at
        // pixel (33, 100). (50, 83) lies up and right at 45 degrees, in red; (17, 83) lies up and
        // left at 135 degrees, inside green's 90..180.
        assertTrue(is(image, 17, 83, Color.green));
        // Straight below the first centre, at 270 degrees, inside blue's 180..360.
        assertTrue(is(image, 33, 117, Color.blue));
        // The second pie's centre is at pixel (167, 100); straight above it is 90 degrees, the
        // middle of b's red 0..180.
        assertTrue(is(image, 167, 83, Color.red));
        // Down and left of the second centre, at 225 degrees, inside green's 180..270.
        assertTrue(is(image, 150, 117, Color.green));
        // Down and right, at 315 degrees, inside blue's 270..360.
        assertTrue(is(image, 183, 117, Color.blue));
        // the labels are the percents, as SVG text
        List<String> labels = new ArrayList<>();
        // Captures the text of each tspan in document order, so labels run pie by pie, sector by
        // sector.
        Matcher m = Pattern.compile("<tspan[^>]*>([^<]*)</tspan>").matcher(svg);
        while (m.find()) labels.add(m.group(1));
        assertEquals(List.of("25%", "25%", "50%", "50%", "25%", "25%"), labels);
        assertTrue(errors.isEmpty());
    }

    /** An SVG template gets each sector's id and its start and stop angles, a quarter turn on. */
    @Test
    public void svgTemplateGetsSectorAngles() {
        PieChart chart = new PieChart();
        // One column, a = 1, 1, 2, so the sectors take a quarter, a quarter and a half of the
        // turn.
        chart.setInputField(table(new String[] {"a"}, new Object[] {1.0}, new Object[] {1.0}, new Object[] {2.0})
                .getOutputField());
        chart.newSeries(0);
        // For each surface the template inserts its item id and its sector's start and stop
        // angles, which the regex below reads back.
        chart.getSVGProperties().addTemplate("<insert tag='g' foreach='surface'> id=\"surface_<var type='itemId'/>\""
                + " start=\"<var type='sectorAngleStart'/>\" stop=\"<var type='sectorAngleStop'/>\" </insert>");
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        maker.render();
        String svg = svg(maker);

        Matcher m = Pattern.compile("id=\"surface_(\\w+)\" start=\"([^\"]+)\" stop=\"([^\"]+)\"").matcher(svg);
        String[] ids = {"PieChart_0_0", "PieChart_0_1", "PieChart_0_2"};
        // A quarter turn is 0.5 half turns and a half turn is 1, accumulated from 0.5: 0.5, 1,
        // 1.5, 2.5. Sector i spans bounds[i]..bounds[i + 1] times pi radians, so the last runs
        // from 1.5 pi to 2.5 pi without wrapping.
        double[] bounds = {0.5, 1, 1.5, 2.5};   // in half turns, from the quarter turn
        for (int i = 0; i < 3; i++) {
            // Fewer than three matches in the SVG fail here.
            assertTrue(m.find());
            assertEquals(ids[i], m.group(1));
            assertEquals(bounds[i] * Math.PI, Double.parseDouble(m.group(2)), 1e-9);
            assertEquals(bounds[i + 1] * Math.PI, Double.parseDouble(m.group(3)), 1e-9);
        }
        assertTrue(errors.isEmpty());
    }

    /** With no input field connected the pie stays empty, without an error. */
    @Test
    public void noInputFieldLeavesThePieEmpty() {
        PieChart chart = new PieChart();
        // A series is added, but there is no field for it to read.
        chart.newSeries(0);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        assertEquals(List.of(), errors);
        // All 200 x 200 pixels are white, so nothing was drawn.
        assertEquals(200 * 200, count(image, Color.white));
    }
}
