/*
 * Checks the value extents of the axis maps that series charts output when no value axis map is
 * connected. Bar, band, stock, whisker and scatter charts are checked right after their series are
 * added. Line-area and bar charts are checked after rendering, before and after switching to
 * stacking. Extents are read through values(), which takes the first two entries of the map's
 * value extents.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.util.List;
import org.junit.Test;

/** Without a value axis map of their own, the charts hand their domain one that spans their data. */
public class SeriesChartAxisMapsTest {

    /** Columns a..e over x = 0, 1, 2. */
    static IFieldSource data() {
        // Each row is one x position, 0, 1 and 2, and each column is one array a..e.
        return table(new String[] {"a", "b", "c", "d", "e"},
                new Object[] {2.0, 5.0, 1.0, 4.0, 6.0},
                new Object[] {-1.0, 6.0, 3.0, 3.0, 8.0},
                new Object[] {3.0, 4.0, 2.0, 2.5, 7.0}).getOutputField();
    }

    static double[] values(IAxisMapSource source) {
        ArrayDouble extents = new ArrayDouble(source.getAxisMap().getValueExtents());
        return new double[] {extents.getValue(0), extents.getValue(1)};
    }

    @Test
    public void valueAxisMapsSpanTheData() {
        BarChart bar = new BarChart();
        bar.setInputField(data());
        bar.newSeries(0);
        bar.newSeries(1);
        // Columns a = 2, -1, 3 and b = 5, 6, 4 give -1..6.
        assertArrayEquals(new double[] {-1, 6}, values(bar.getOutputValueAxisMap()), 0);

        BandChart band = new BandChart();
        band.setInputField(data());
        band.newSeries(2, 1);
        // Columns c = 1, 3, 2 and b = 5, 6, 4 give 1..6.
        assertArrayEquals(new double[] {1, 6}, values(band.getOutputValueAxisMap()), 0);
        // The x map spans the three row positions.
        assertArrayEquals(new double[] {0, 2}, values(band.getOutputXAxisMap()), 0);

        StockChart stock = new StockChart();
        stock.setInputField(data());
        stock.newHighLowSeries(1, 2);
        stock.newHighLowSeries(4, 3);
        // The series use columns b, c, e and d; the lowest is c's 1 and the highest is e's 8.
        assertArrayEquals(new double[] {1, 8}, values(stock.getOutputValueAxisMap()), 0);

        WhiskerChart whisker = new WhiskerChart();
        whisker.setInputField(data());
        IWhiskerSeries box = whisker.newSeries();
        box.setBottomIndex(0);
        box.setLowerIndex(3);
        box.setMeanIndex(3);
        box.setUpperIndex(3);
        box.setTopIndex(4);
        // The series draws on columns a, d and e: -1 from a up to 8 from e.
        assertArrayEquals(new double[] {-1, 8}, values(whisker.getOutputValueAxisMap()), 0);

        ScatterChart scatter = new ScatterChart();
        scatter.setInputField(data());
        scatter.newSeries(0, 1, -1);
        scatter.newSeries(2, 4, -1);
        // The x columns a and c give -1..3, and the y columns b and e give 4..8.
        assertArrayEquals(new double[] {-1, 3}, values(scatter.getOutputXAxisMap()), 0);
        assertArrayEquals(new double[] {4, 8}, values(scatter.getOutputYAxisMap()), 0);
    }

    @Test
    public void stackingWidensTheValueAxisMap() {
        LineAreaChart lineArea = new LineAreaChart();
        lineArea.setInputField(data());
        lineArea.newSeries(0);
        lineArea.newSeries(1);
        BarChart bar = new BarChart();
        bar.setInputField(data());
        bar.newSeries(0);
        bar.newSeries(1);
        Domain lineDomain = new Domain();
        // Each chart's own value map is the y map of its domain, so the render uses the extents
        // under test.
        lineDomain.connectYAxisMap(lineArea.getOutputValueAxisMap());
        lineDomain.addChild(lineArea);
        Domain barDomain = new Domain();
        barDomain.connectYAxisMap(bar.getOutputValueAxisMap());
        barDomain.addChild(bar);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(lineDomain);
        viewport.addChild(barDomain);
        List<ComponentException> lineErrors = errors(lineArea);
        List<ComponentException> barErrors = errors(bar);
        TestImageMaker maker = maker(viewport);
        // The first render is unstacked and gives the same -1..6 as the plain bar chart.
        maker.render();
        assertArrayEquals(new double[] {-1, 6}, values(lineArea.getOutputValueAxisMap()), 0);

        // The type changes take effect in the second render, and the extents are read after it;
        // the minimum stays at a's -1.
        lineArea.setType(ChartTypeEnum.STACK);
        bar.setType(ChartTypeEnum.STACK);
        maker.render();
        // the stacked lines reach 2 + 5 and 3 + 4
        assertArrayEquals(new double[] {-1, 7}, values(lineArea.getOutputValueAxisMap()), 0);
        // stacked bars take the sum of each series' extremes: 3 + 6
        assertArrayEquals(new double[] {-1, 9}, values(bar.getOutputValueAxisMap()), 0);
        // Neither chart reports an error in either render.
        assertTrue(lineErrors.isEmpty() && barErrors.isEmpty());
    }
}
