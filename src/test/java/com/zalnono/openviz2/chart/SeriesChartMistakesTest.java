/*
 * Feeds each series chart a field that lacks an array its series refer to, renders the chart alone
 * in a viewport, and checks that the image stays fully white. It also checks which distinct error
 * codes the chart reported. reported() holds these shared steps, and each chart is expected to
 * report exactly one code.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.codes;
import static com.zalnono.openviz2.viewer.TestSupport.count;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertEquals;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

/** Each chart fed a field that lacks the arrays its series name reports it, and draws nothing. */
public class SeriesChartMistakesTest {

    /** The distinct codes the chart reports while it is rendered in a viewport. */
    static Set<Integer> reported(ComponentSceneNode chart) {
        // The list is taken before rendering, so codes reported while the chart renders are in it.
        List<ComponentException> errors = errors(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(chart);
        BufferedImage image = render(viewport);
        // The chart's class name is the failure message, naming the chart that drew something.
        assertEquals(chart.getClass().getSimpleName(), 200 * 200, count(image, Color.white));
        // The TreeSet keeps each code once, however often it was reported.
        return new TreeSet<>(codes(errors));
    }

    @Test
    public void seriesOnArraysTheFieldLacks() {
        // one array, v; the series ask for array 3
        IFieldSource field = table(new String[] {"v"}, new Object[] {1.0}, new Object[] {2.0}, new Object[] {3.0})
                .getOutputField();

        BarChart bar = new BarChart();
        bar.setInputField(field);
        // Index 3 lies past the field's single array, 0.
        bar.newSeries(3);
        assertEquals(Set.of(BarChart.E_BAD_INDEX), reported(bar));

        LineAreaChart lineArea = new LineAreaChart();
        lineArea.setInputField(field);
        lineArea.newSeries(3);
        assertEquals(Set.of(LineAreaChart.E_INVALID_VALUEINDEX), reported(lineArea));

        PieChart pie = new PieChart();
        pie.setInputField(field);
        pie.newSeries(3);
        assertEquals(Set.of(PieChart.E_BAD_INDEX), reported(pie));

        ScatterChart scatter = new ScatterChart();
        scatter.setInputField(field);
        // The x index 0 exists, but the y index 3 does not.
        scatter.newSeries(0, 3, -1);
        assertEquals(Set.of(ScatterChart.E_BAD_INDEX), reported(scatter));

        StockChart stock = new StockChart();
        stock.setInputField(field);
        // The first index, 3, is missing, while 0 exists.
        stock.newHighLowSeries(3, 0);
        assertEquals(Set.of(StockChart.E_BAD_INDEX), reported(stock));

        WhiskerChart whisker = new WhiskerChart();
        whisker.setInputField(field);
        whisker.newSeries(); // bottom, lower, mean, upper and top from arrays 0..4
        assertEquals(Set.of(WhiskerChart.E_BAD_INDEX), reported(whisker));

        // a band whose high array lies below its low array
        BandChart band = new BandChart();
        band.setInputField(table(new String[] {"lo", "hi"}, new Object[] {1.0, 2.0}, new Object[] {2.0, 3.0}).getOutputField());
        // Both arrays exist here, so the expected code is a data error rather than an index error.
        band.newSeries(1, 0);
        assertEquals(Set.of(BandChart.E_INVALID_SERIES_DATA), reported(band));
    }
}
