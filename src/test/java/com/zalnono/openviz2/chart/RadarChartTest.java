package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.GridCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ChartAttributes;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Job 4: a radar chart has one spoke per variable and one closed polygon per record. */
public class RadarChartTest {

    /** Three variables, two records. */
    static TableMapper cars() {
        return table(new String[] {"speed", "range", "cost"},
                new Object[] {10.0, 6.0, 4.0},
                new Object[] {4.0, 8.0, 8.0});
    }

    /** Every axis of the chart on values 0..10; the records red and blue by the series colour map. */
    static void connect(RadarChartImpl chart) {
        chart.setInputField(cars().getOutputField());
        chart.setGenerateAllAxes(true);
        chart.setGenerateAllSeries(true);
        for (int i = 0; i < chart.getNumAxes(); i++)
            chart.getAxis(i).setInputAxisMap(linear(0, 10).getOutputAxisMap());
        DiscreteDataMap colors = new DiscreteDataMap();
        colors.setSourceValues(int.class, new int[] {0, 1});
        colors.setDestinationValues(Color.class, new Color[] {Color.red, Color.blue});
        ((ChartAttributes) chart.getChartAttributes()).setSeriesDefaultColorMap(colors.getOutputDataMap());
    }

    /** The line vertices of each record, in order. */
    static List<PointFloat3[]> lines(RadarChartImpl chart) {
        List<PointFloat3[]> lines = new ArrayList<>();
        for (Object series : ((GroupSceneNode) chart.getSeriesSceneNode()).getChildren())
            lines.add(points((GeometrySceneNode) ((GroupSceneNode) series).getChildren().get(0)));
        return lines;
    }

    static float[] flat(PointFloat3... points) {
        float[] values = new float[points.length * 3];
        for (int i = 0; i < points.length; i++)
            for (int k = 0; k < 3; k++) values[i * 3 + k] = points[i].getValue(k);
        return values;
    }

    @Test
    public void spokePerVariableAndPolygonPerRecord() {
        RadarChart chart = new RadarChart();
        connect(chart);
        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();

        // spokes from the centre at 0, 120 and 240 degrees, titled by the columns
        float c = (float) Math.cos(Math.toRadians(120));
        float s = (float) Math.sin(Math.toRadians(120));
        PointFloat3[] ends = {new PointFloat3(1, 0, 0), new PointFloat3(c, s, 0), new PointFloat3(c, -s, 0)};
        String[] titles = {"speed", "range", "cost"};
        assertEquals(3, chart.getNumAxes());
        for (int i = 0; i < 3; i++) {
            RadarChartImpl.Axis axis = (RadarChartImpl.Axis) chart.getAxis(i);
            assertEquals(titles[i], axis.getTitle());
            assertArrayEquals(flat(new PointFloat3(), ends[i]), flat(axis.getStart(), axis.getEnd()), 1e-6f);
        }
        // each record's values, a tenth of the way per unit along the spokes, closed back on the first
        List<PointFloat3[]> lines = lines(chart);
        assertEquals(2, lines.size());
        double[][] records = {{10, 6, 4}, {4, 8, 8}};
        for (int r = 0; r < 2; r++) {
            PointFloat3[] expected = new PointFloat3[4];
            for (int i = 0; i < 4; i++) expected[i] = new PointFloat3(ends[i % 3]).multiply((float) records[r][i % 3] / 10);
            assertArrayEquals(flat(expected), flat(lines.get(r)), 1e-6f);
        }
        // the x and y maps over -1..1 fill the image: red from the tip of the speed spoke (200, 100)
        // to 0.6 up the range spoke (70, 48), blue from 0.4 along speed (140, 100) to 0.8 up
        // range (60, 31), the spokes in black over them
        assertTrue(near(image, 150, 80, Color.red));
        assertTrue(near(image, 100, 66, Color.blue));
        assertTrue(near(image, 170, 100, Color.black));
        String svg = svg(maker);
        for (String title : titles) assertTrue(title, svg.contains(">" + title + "<"));
        assertTrue(errors.isEmpty());
    }
}
